/*
 * Caches generated BitmapFonts keyed by character set, size and color, and builds missing or
 * no-longer-valid ones through a BitmapFontFactory. getFont normalizes the requested characters
 * before the lookup, so equivalent requests reach the same entry. Counts in ResourceTracker follow
 * the cache itself and every font it generates. disposeUnused frees cached fonts that no
 * TextEntity in the current or overlay games' worlds still draws, while dispose frees every one of
 * them.
 */
package com.obmebex.gdx.text;

import app.drawable.TextDrawable;
import app.drawable.text.BitmapFontTextDrawable;
import app.locale.TextCodes;
import app.resource.tracking.ResourceTracker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.font.BitmapFontFactory;
import com.obmebex.gdx.text.font.FileFontGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class BitmapFontCache implements Disposable {

	public static final String CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$\u20ac-%+=#_&~*\u007f";
	public static final String DEFAULT_CHARACTER = "?";

	/**
	 * A value is overwritten when getFont finds the cached font no longer valid and generates a
	 * new one.
	 */
	private HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	private BitmapFontFactory generator;
	private FontConfig owner;

	public BitmapFontCache(FontConfig owner, BitmapFontFactory generator) {
		this.owner = owner;
		this.generator = generator;
		ResourceTracker.freeTypeFontCount++;
	}

	/**
	 * "abc", 32 and opaque white give "abc-32-ffffffff", since libGDX prints a Color as RRGGBBAA
	 * hex.
	 */
	private String makeKey(String text, int size, Color color) {
        return text + "-" + size + "-" + color.toString();
	}

	private FreeTypeFontParameter createParameter(String characters, int size, Color color) {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.characters = characters;
		parameter.size = size;
		parameter.color = color;

		parameter.flip = true;
		parameter.genMipMaps = false;

		// 同样使用线性过滤器来保证清晰度
		parameter.magFilter = parameter.minFilter = Texture.TextureFilter.Linear;
		return parameter;
	}

	@Override
	public void dispose() {
		for (BitmapFont font : fonts.values()) {
			if (font != null) {
				font.dispose();
				ResourceTracker.bitmapFontCount--;
			}
		}
		fonts.clear();
		ResourceTracker.freeTypeFontCount--;
	}

	public BitmapFont getFont(FreeTypeFontParameter parameter) {
		// Null or empty text falls back to DEFAULT_CHARACTER before normalizing, and the caller's
		// parameter object is changed in place.
		if (parameter.characters == null || parameter.characters.equals("")) {
			parameter.characters = DEFAULT_CHARACTER;
		}
		parameter.characters = distinctCharacters(parameter.characters);

		String key = makeKey(parameter.characters, parameter.size, parameter.color);
		// A cached font whose texture is no longer a live GL texture is not returned; the code
		// falls through to generate a replacement under the same key.
		if (fonts.containsKey(key)) {
			BitmapFont font = fonts.get(key);
			if (isValid(font)) {
				return font;
			}
		}

		BitmapFont font = generator.generateFont(parameter);
		// Counted before the validity check, so a build that fails still raises the count before
		// the exception is thrown.
		ResourceTracker.bitmapFontCount++;
		if (isValid(font)) {
			fonts.put(key, font);
		} else {
			throw new GdxRuntimeException("Failed to create bitmap font, font:" + getOwner().getFontName() + ", size:" + parameter.size + ", color:" + parameter.color + ", characters:" + parameter.characters);
		}

		return font;
	}

	public BitmapFontFactory getGenerator() {
		return generator;
	}

	public boolean isFreeType() {
		// True only when the factory is a FileFontGenerator.
		return generator instanceof FileFontGenerator;
	}

	public FontConfig getOwner() {
		return owner;
	}

	public BitmapFont getFont(String characters, int size, Color color) {
		return getFont(createParameter(characters, size, color));
	}

	public String distinctCharacters(String characters) {
		char[] arr = characters.toCharArray();
		boolean isAscii = true;
		for (char c : arr) {
			// A single char that fails TextCodes.isAscii sends the whole text down the sorted
			// path.
			if (!TextCodes.isAscii(c)) {				
				isAscii = false;
			}
		}

		// pure ASCII text shares one font built from the full charset
		if (isAscii) {
			return CHARSET;
		}

		// Sorted by char value with duplicates dropped, so the same characters in any order or
		// count produce the same string and thus the same cache key.
		SortedSet<Character> set = new TreeSet<Character>();

		for (int i = 0; i < arr.length; ++i) {
			set.add(arr[i]);
		}

		StringBuilder builder = new StringBuilder();
		for (Character c : set) {
			builder.append(c);
		}

		return builder.toString();
	}

	private boolean isValid(BitmapFont font) {
		// Calls glIsTexture, so it needs a current GL context.
		return font != null && font.getRegion() != null && font.getRegion().getTexture() != null && Gdx.gl20.glIsTexture(font.getRegion().getTexture().getTextureObjectHandle());
	}

	/**
	 * 释放不使用的字体纹理
	 */
	public void disposeUnused() {
		// Only fonts held by BitmapFontTextDrawable drawables count as used; a cached font used
		// anywhere else, or by an entity outside these worlds, is disposed anyway.
		Set<BitmapFont> usedSet = new HashSet<BitmapFont>();

		List<JadeGame> games = new ArrayList<JadeGame>();
		games.addAll(GameLauncher.getInstance().getOverlayGames());
		games.add(GameLauncher.getInstance().getCurrentGame());
		for (JadeGame currentGame : games) {
			// getCurrentGame may be null, and a game without a world is skipped.
			if (currentGame != null && currentGame.getWorld() != null) {
				for (Entity entity : currentGame.getWorld().getAllEntities()) {
					if (entity instanceof TextEntity) {
						TextDrawable drawable = ((TextEntity) entity).getTextDrawable();
						if (drawable instanceof BitmapFontTextDrawable) {
							usedSet.add(((BitmapFontTextDrawable) drawable).getBitmapFont());
						}
					}
				}
			}
		}

		for (Iterator<BitmapFont> it = fonts.values().iterator(); it.hasNext();) {
			BitmapFont font = it.next();
			if (font != null && !usedSet.contains(font)) {
				font.dispose();
				// Removing through the iterator keeps the map consistent while it is being walked.
				it.remove();
			}
		}
	}
}
