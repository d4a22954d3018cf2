/*
 * Converts between pixels, dp and sp using the application's display metrics, reports the default
 * display's size in pixels or dp, and scales a canvas against a design size. The metrics and
 * display are looked up once, when the class loads, from the application context. setDesignSize
 * must be called before any getScaledCanvas method, because both design dimensions start at zero.
 */
package com.obmebex.babyutil.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import platform.android.app.AppContext;

public class ScreenUtil {
	
	public static final DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
	public static final Display display = ((WindowManager) AppContext.getContext().getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
	
	/**
	 * Design dimensions set by setDesignSize. While they are still zero, the canvas ratios divide
	 * by zero and give infinity, or NaN for a zero-sized canvas.
	 */
	public static int designWidth;
	public static int designHeight;

	// 将px值转换为dip或dp值，保证尺寸大小不变
	public static float pxToDp(int pxValue) {
		return pxValue / getDensity();
	}

	public static int dpToPx(int dpValue) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 rather than 4.
		return (int) (dpValue * getDensity() + 0.5f);
	}
	
	public static int spToPx(int spValue) {
		// Truncates without rounding, unlike dpToPx: 13 sp at a scaled density of 1.5 is 19.5 and
		// becomes 19.
		return (int) (spValue * metrics.scaledDensity);
	}

	/**
	 * @return dp
	 */
	public static int getScreenHeightDp() {
		// Divides by density and then truncates: 1920 px at density 3.0 gives 640 dp.
		return (int) (getScreenHeightPx() / getDensity());
	}

	public static int getScreenHeightPx() {
		return display.getHeight();
	}


	/**
	 * @return dp
	 */
	public static int getScreenWidthDp() {
		return (int) (getScreenWidthPx() / getDensity());
	}

	public static int getScreenWidthPx() {
		return display.getWidth();
	}
	
	/**
	 * 判断应用是否处于大屏模式
	 */
	public static boolean isLargeScreen() {
        // Masks the size bits out of screenLayout before comparing, so both the large and the
        // xlarge size classes count as large.
        return (AppContext.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}	

	public static float getDensity() {
		return metrics.density;
	}

	public static int getDensityDpi() {
		return metrics.densityDpi;
	}

	public static Display getDisplay() {
		return display;
	}

	public static void getRealScreenSize(Point outSize) {
		// getRealSize includes system decoration areas and exists from API 17. Older versions fall
		// back to the display's reported width and height.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getDisplay().getRealSize(outSize);
		} else {
			outSize.x = getScreenWidthPx();
			outSize.y = getScreenHeightPx();
		}
	}

	@SuppressLint("NewApi")
	public static void getScreenSize(Point outSize) {
		// getSize exists from API 13; earlier versions use the legacy width and height getters
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			getDisplay().getSize(outSize);
		} else {
			outSize.x = getScreenWidthPx();
			outSize.y = getScreenHeightPx();
		}
	}
	public static float getScaledCanvasHeight(Canvas canvas){
		return canvas.getHeight()/(float)designHeight;
	}
	/**
	 * 设置设计稿宽高
	 */
	public static void setDesignSize(int width,int height){
		designWidth=width;
		designHeight=height;
	}

	public static float getScaledCanvasWidth(Canvas canvas){
		return canvas.getWidth()/(float)designWidth;
	}
	/**
	 * Returns the smaller of the two ratios so that design content fits in both directions.
	 * Example: with a 720x1280 design on a 1080x1600 canvas, the width ratio is 1.5 and the height
	 * ratio is 1.25, so the result is 1.25.
	 */
	public static float getScaledCanvasScale(Canvas canvas){
		if(getScaledCanvasWidth(canvas)<getScaledCanvasHeight(canvas)){
			return getScaledCanvasWidth(canvas);
		}else{
			return getScaledCanvasHeight(canvas);
		}
		
	}
}
