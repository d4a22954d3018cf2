/*
 * Placeholder files of the paid word pack, which the game server stand-in serves as the pack zip
 * (ossUrl/enpirate/v1.0/package/bundle-1.4.9.zip). The pack holds the picture and the voice of every
 * word of every category the level picker offers, save the free animal one (its files ship with the
 * app): enpirate/graphic/<category>/<key>.png, a solid square with the word on it, and
 * enpirate/voice/<category>/<key>.mp3, half a second of silence (key = TextCodes.toKeyFormat(word)).
 * They are made at run time from the game's own word lists (raw.WordData<Category><1|2>). The zip is
 * unpacked into local storage, where the game looks for these paths before its assets.
 */
package server;

import app.locale.TextCodes;

import com.obmebex.lms.enpirate.handler.WordDataPicker;
import com.obmebex.lms.enpirate.raw.WordDataBase;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectWorld;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class WordPack {

    /** The game's asset root (BaseEnpirateGame.getName()). */
    public static final String ROOT = "enpirate";

    /** The category whose levels are free; its files ship with the app. */
    public static final String FREE_CATEGORY = "animal";

    private static final int PICTURE_SIZE = 120;

    private static final Color[] COLOURS = {new Color(250, 220, 120), new Color(170, 210, 250), new Color(200, 240, 180),
            new Color(250, 190, 190), new Color(220, 200, 250)};

    private WordPack() {
    }

    /** The categories the pack holds, in the picker's order. */
    public static List<String> categories() {
        List<String> categories = new ArrayList<String>();
        for (String category : UiDialogSelectWorld.categories) {
            if (!category.equals(FREE_CATEGORY)) {
                categories.add(category);
            }
        }
        return categories;
    }

    /** The words of a category: its first list, then its second (the two that level 3 joins). */
    public static List<String> words(String category) {
        List<String> words = new ArrayList<String>();
        for (int level = 1; level <= 2; level++) {
            try {
                WordDataBase data = (WordDataBase) WordDataPicker.findWordDataClass(category, level).newInstance();
                words.addAll(WordDataPicker.extractWords(data.list));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no word list " + category + level, e);
            }
        }
        return words;
    }

    /** The pack's files: path under local storage, then content. */
    public static Map<String, byte[]> files() throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        byte[] voice = silence(0.5f);
        List<String> categories = categories();
        for (int i = 0; i < categories.size(); i++) {
            String category = categories.get(i);
            for (String word : words(category)) {
                String key = TextCodes.toKeyFormat(word);
                files.put(ROOT + "/graphic/" + category + "/" + key + ".png", picture(word, COLOURS[i % COLOURS.length]));
                files.put(ROOT + "/voice/" + category + "/" + key + ".mp3", voice);
            }
        }
        return files;
    }

    /** The pack as the zip that the download fetches. */
    public static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> file : files().entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue());
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** A solid square of this colour with the word on it, as PNG. */
    static byte[] picture(String word, Color colour) throws IOException {
        BufferedImage image = new BufferedImage(PICTURE_SIZE, PICTURE_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, PICTURE_SIZE, PICTURE_SIZE);
        g.setColor(new Color(60, 40, 20));
        int size = Math.min(28, PICTURE_SIZE * 3 / 2 / Math.max(1, word.length()));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(word, (PICTURE_SIZE - metrics.stringWidth(word)) / 2,
                (PICTURE_SIZE - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Silent MPEG-1 layer III frames (32 kbit/s, 44.1 kHz, mono) lasting about this long. */
    static byte[] silence(float seconds) {
        byte[] frame = new byte[104];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC4;
        int count = Math.max(1, Math.round(seconds * 44100 / 1152));
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            mp3.write(frame, 0, frame.length);
        }
        return mp3.toByteArray();
    }
}
