/*
 * Prepares Universal Image Loader and loads images into ImageViews. Each init method initializes
 * the shared ImageLoader with the default configuration. It pairs the loader with display options
 * whose placeholder covers loading, empty URLs and failures, caching in memory and on disk.
 * loadImage takes that pair back and displays a URL with it.
 */
package com.mitevia.jzsq.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanvezo.activity.R;

public class ImageLoadUtils {

	public static Object[] initImageLoad(Context context) {
		ImageLoader imageLoader;
		DisplayImageOptions options;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.signin_local_gallry)
				.showImageForEmptyUri(R.drawable.signin_local_gallry)
				.showImageOnFail(R.drawable.signin_local_gallry).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Index 0 holds the loader and index 1 the options; loadImage casts by these positions, so
		// the order must stay.
		return new Object[] { imageLoader, options };
	}

	/**
	 * Returns the same loader as initImageLoad; only the placeholder differs, the personal
	 * drawable instead of signin_local_gallry.
	 */
	public static Object[] initImageLoadHead(Context context) {
		ImageLoader imageLoader;
		DisplayImageOptions options;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.personal)
				.showImageForEmptyUri(R.drawable.personal)
				.showImageOnFail(R.drawable.personal).cacheInMemory(true)
				.cacheOnDisc(true).build();

		return new Object[] { imageLoader, options };
	}

	public static void loadImage(Object[] mImgLoad, String url, ImageView imageView) {
		ImageLoader loader = (ImageLoader) mImgLoad[0];
		DisplayImageOptions options = (DisplayImageOptions) mImgLoad[1];
		loader.displayImage(url, imageView, options);
	}

}
