/*
 * Loads images into ImageViews through the shared Universal Image Loader instance, always with the
 * same display options. with returns a lazily created, double-checked singleton, so later calls
 * get that first instance and their context argument is ignored.
 */
package com.ralremex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralremex.R;

public class ImageFrame {

	private Context context;
	/**
	 * volatile makes the double-checked lock in with publish a fully constructed instance to other
	 * threads.
	 */
	private volatile static ImageFrame imageFrame;

	
	public static ImageFrame with(Context context) {
		if (imageFrame == null) {
			synchronized (ImageFrame.class) {
				if (imageFrame == null) {
					imageFrame = new ImageFrame(context);
				}
			}
		}
		return imageFrame;
	}
	
	public ImageFrame(Context context) {
		this.context = context;
	}



	
	public void displayImage(String url,ImageView imageView){
		String httpUrl=null;
		if (url.startsWith("https://")) {
			httpUrl=url.replace("https://", "http://");
		}else {
			httpUrl=url;
		}
		ImageLoader.getInstance().displayImage(httpUrl, imageView, getOption());
	}
	
	/**
	 * Passes the URL through unchanged, keeping https.
	 */
	public void displayImageWithHttps(String url,ImageView imageView){
		ImageLoader.getInstance().displayImage(url, imageView, getOption());
	}
	/**
	 * Builds a new options object on each call: the default logo is shown while loading, for an
	 * empty URI and on failure, with RGB_565 bitmaps, exactly stretched scaling, and memory and
	 * disc caching.
	 */
	private DisplayImageOptions getOption(){
		DisplayImageOptions options=null;
		options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.logo_default)
		.showImageForEmptyUri(R.drawable.logo_default)
		.showImageOnFail(R.drawable.logo_default)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		return options;
	}
	
}
