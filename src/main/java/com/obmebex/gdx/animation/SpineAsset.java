/*
 * Holds a Spine skeleton's data together with its texture atlas and a name. dispose releases the
 * atlas and clears all three references, so every getter returns null afterwards.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Spine 资源
 */
public class SpineAsset implements Disposable {

	/**
	 * A minimal skeleton JSON with just a root bone and one empty animation; the backticks are
	 * replaced with double quotes.
	 */
	static final String EMPTY_SKELETON_JSON = "{ `skeleton`: { `hash`: `3YDo0tv7e1Y5VdSTs8M/HgNSD1Y`, `spine`: `2.1.27`, `width`: 0, `height`: 0 }, `bones`: [ { `name`: `root` } ], `animations`: { `animation`: {} }}"
			.replace('`', '"');

	private String name;
	private TextureAtlas atlas;
	private SkeletonData skeletonData;

	public SpineAsset(TextureAtlas atlas, String name,
			SkeletonData skeletonData) {
		super();
		this.atlas = atlas;
		this.name = name;
		this.skeletonData = skeletonData;
	}

	@Override
	public void dispose() {
		// Errors from disposing the atlas are ignored, so the fields are still cleared.
		try {
			atlas.dispose();
		} catch (Throwable t) {

		}
		atlas = null;
		name = null;
		skeletonData = null;
	}

	public String getName() {
		return name;
	}

	public SkeletonData getSkeletonData() {
		return skeletonData;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}
}
