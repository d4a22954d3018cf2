/*
 * Keeps one static map from image URL to decoded Bitmap. loadBitmap fills it, evict and clearCache
 * remove entries, and preload rebuilds it around a list position. Every method shares this single
 * map.
 */
package com.obmebex.babyutil.widget.category;

import android.graphics.Bitmap;

import com.obmebex.babyutil.bitmap.BitmapLoader.Options;
import com.obmebex.babyutil.image.ImageUtil;
import com.obmebex.gdx.log.ExceptionLogger;

import java.util.HashMap;
import java.util.List;

/**
 * 统一的图片cache 目前为单例模式
 * 
 * 
 *
 */
public class BitmapCache {
	private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static boolean isCached(CategoryItem item) {
		return cache.containsKey(item.getImageUrl());
	}

	/**
	 * 由cache内剔除某张图片
	 */
	public static void evict(CategoryItem item) {
		cache.remove(item.getImageUrl());
	}
	/**
	 * clear the cache
	 */
	public static void clearCache(){
		cache.clear();
	}

	/**
	 * Items with a null URL return null and never touch the map. On a cache miss, the item's type
	 * is used as the decode sample size. A failed decode is logged and not stored, so the next
	 * call tries again.
	 */
	public static Bitmap loadBitmap(CategoryItem item) {
		if(item.getImageUrl()!=null){
			if (cache.containsKey(item.getImageUrl())) {
				return cache.get(item.getImageUrl());
			}else{
				Options option=new Options();
				option.sampleSize=item.getType();
				Bitmap result = ImageUtil.loadBitmap(item.getImageUrl(),option);
				if (result != null) {
					cache.put(item.getImageUrl(), result);
				} else {
					ExceptionLogger.log(new Exception(item.getImageUrl() + " bitmap is null"));
				}
				return result;
			}
		}
		return null;

	}
	
	/**
	 * Clears the cache, then loads outward from currentPosition in both directions, one step per
	 * iteration. Example: with 5 items at position 1, the loop bound is max(3, 1) = 3, so i runs
	 * from 0 to 2 and loads indices 1, 0, 2 and 3.
	 */
	public static <I extends CategoryItem> void preload(List<I> items, int currentPosition){
		cache.clear();
		
		for(int i=0; i < Math.max(items.size()-1 - currentPosition, currentPosition); i++){
			if(currentPosition - i >= 0){
				loadBitmap(items.get(currentPosition - i));
			}
			if(currentPosition + i < items.size()){
				loadBitmap(items.get(currentPosition + i));
			}
		}
	}
	
}
