/*
 * Category item backed by an image URL, with an id and an optional label that defaults to the
 * empty string. It has no description.
 */
package com.obmebex.babyutil.widget.category;

public class ImageCategoryItem implements CategoryItem {
	String key;
	String imageUrl;
	String label;
	public ImageCategoryItem(String id, String url) {
		this(id, url, "");
	}
	public ImageCategoryItem(String id, String url, String label) {
		this.key = id;
		this.imageUrl = url;
		this.label = label;
	}
	@Override
	public int getType(){
		// BitmapCache uses this type of 1 as the decode sample size for the item's image.
		return 1;
	}

	@Override
	public String getId() {
		return key;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

}
