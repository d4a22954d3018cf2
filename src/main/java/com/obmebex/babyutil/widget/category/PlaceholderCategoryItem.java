/*
 * Empty grid slot with no id, label or description, and an optional image URL. CategoryGridAdapter
 * draws it blank and disabled.
 */
package com.obmebex.babyutil.widget.category;

public class PlaceholderCategoryItem implements CategoryItem {
		
	private String imageUrl;	
	
	public PlaceholderCategoryItem(){
		this.imageUrl=null;
	}
	public PlaceholderCategoryItem(String url){
		this.imageUrl=url;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}
	@Override
	public int getType(){
		// This 0 becomes the decode sample size if BitmapCache loads the slot's URL; with the
		// no-argument constructor the URL is null, so nothing is loaded.
		return 0;
	}

}
