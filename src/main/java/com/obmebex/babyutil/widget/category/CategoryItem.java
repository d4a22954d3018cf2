package com.obmebex.babyutil.widget.category;

/**
 * Data shown by one cell of CategoryGridAdapter.
 */
public interface CategoryItem {
	public String getId();
	
	/**
	 * @return Label of this item
	 */
	public String getLabel();
	
	public String getDescription();
	
	/**
	 * @return Url of the image
	 */
	public String getImageUrl();
	
	/**
	 * BitmapCache uses this value as the bitmap sample size.
	 */
	public int getType();
}
