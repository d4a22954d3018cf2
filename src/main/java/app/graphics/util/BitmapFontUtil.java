/*
 * Helpers over libGDX BitmapFont: reading the nominal size from the first line of a font's .fnt
 * file, cutting one glyph's texture region, reading a glyph's x advance, and locating a
 * pre-generated .fnt file. The file search builds candidate names from a base path and FreeType
 * parameters, then checks each one through the game's asset manager.
 */
package app.graphics.util;

import app.asset.GameAssetManager;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 位图字体相关工具类
 */
public class BitmapFontUtil {
    static final String tag = "BitmapFontUtil";

    /*** 获取字体大小,仅供参考 */
    public static int getFontSize(BitmapFont asyncBitmapFont) {
        // Re-reads the font file from disk on every call, so this is not a cheap per-frame query.
        FileHandle fontFile = asyncBitmapFont.getData().getFontFile();

        BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read()), 512);
        try {
            String line = reader.readLine();

            // Example: the first line 'info face="A" size=-32 bold=0' yields the substring "-32",
            // and abs gives 32. Any parse failure, including a missing "size=" field or no space
            // after the number, surfaces as a GdxRuntimeException.
            int startIndex = line.indexOf("size=") + 5;
            int endIndex = line.indexOf(" ", startIndex);
            return Math.abs(Integer.parseInt(line.substring(startIndex, endIndex)));
        } catch (Exception ex) {
            throw new GdxRuntimeException("Error reading font file: " + fontFile, ex);
        } finally {
            // Runs on both the success and failure paths, so the reader is always closed.
            StreamUtils.closeQuietly(reader);
        }
    }

    public static TextureRegion getGlyphRegion(BitmapFont asyncBitmapFont, char ch) {
        // getGlyph yields null for a character the font lacks, and the field accesses that follow
        // then throw NullPointerException.
        BitmapFont.Glyph glyph = asyncBitmapFont.getData().getGlyph(ch);
        TextureRegion region = new TextureRegion(asyncBitmapFont.getRegion().getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height);
        region.flip(false, true);
        return region;
    }

    /**
     * 返回查找字体文件路径
     */
    public static FileHandle findFontFile(String path, FreeTypeFontGenerator.FreeTypeFontParameter parameter) {
        int fontSize = parameter.size;
        com.badlogic.gdx.graphics.Color fontColor = parameter.color;
        // parameter.characters is dereferenced below, so it must not be null.
        String fontCharacters = parameter.characters;

        // 按从具体到一般的顺序尝试候选文件名
        String[] possibleFileNames = fontCharacters.equals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$\u20ac-%+=#_&~*\u007f") ?
                new String[]{
                        path + "_" + fontSize + "_" + fontColor.toString() + ".fnt",
                        path + "_" + fontSize + ".fnt",
                        path + ".fnt"} :
                new String[]{
                        path + "_" + fontSize + "_" + fontColor.toString() + "_" + fontCharacters + ".fnt",
                        path + "_" + fontSize + "_" + fontCharacters + ".fnt",
                        path + "_" + fontCharacters + ".fnt"};

        // 根据可能路径进行寻找
        GameAssetManager assets = ServiceLocator.gdxGame.getAssetManager();
        // Candidates are tried from most to least specific, and the first valid one wins. For path
        // "fonts/a" at size 24 with the literal default character set, the candidates are
        // "fonts/a_24_<color hex>.fnt", "fonts/a_24.fnt", then "fonts/a.fnt".
        for (String possibleFileName : possibleFileNames) {
            try {
                FileHandle file = assets.resolve(possibleFileName);
                if (assets.isValid(file)) {
                    return file;
                }
            } catch (AppRuntimeException e) {
                // A resolve failure is logged and the search continues with the next candidate;
                // null is returned if none is valid.
                ExceptionLogger.log(tag, e);
            }
        }

        return null;
    }

    /**
     * 获取字符X方向偏移
     */
    public static int getGlyphXAdvance(BitmapFont asyncBitmapFont, char ch) {
        // As in getGlyphRegion, a character without a glyph causes a NullPointerException here.
        BitmapFont.Glyph glyph = asyncBitmapFont.getData().getGlyph(ch);

        return glyph.xadvance;
    }
}
