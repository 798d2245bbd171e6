/*
 * Wraps the shared Universal Image Loader instance so that a global no-picture flag can swap every
 * requested URI for one bundled drawable. Every displayImage overload checks the flag first. Most
 * overloads then show the default drawable straight away. The plain ImageView overloads, with or
 * without options and listener, go through picDisplayMode, which still loads the real image when
 * Wi-Fi is up. init must run with a configuration before any display call, and setNoPicMode
 * broadcasts the change through the application context so screens can redraw.
 */
package com.melmevex.android.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.melmevex.R;
import com.melmevex.android.QKApplication;
import com.melmevex.android.utils.netstate.NetWorkUtil;

public class NoPicImageLoader {
	public static final String BROADCAST_PICMODE_CHANGED = "picmode_changed";	
	private static NoPicImageLoader instance = null;
	/**
	 * Starts false, so real images load until setNoPicMode(true) is called; the flag lives only in
	 * memory and resets when the process restarts.
	 */
	private boolean isNoPicMode = false;
	private String defaultPicUri = "drawable://" + R.drawable.default_m_cover_item;
	/**
	 * Public, so callers using it directly bypass the no-picture check entirely.
	 */
	public ImageLoader loader = ImageLoader.getInstance();
	private Context mContext = null;
	
	protected void notifyPicModeChanged() {		
		Intent intent = new Intent(BROADCAST_PICMODE_CHANGED);
		// Uses the application context captured in the constructor, so the broadcast does not
		// depend on any Activity being alive.
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Lazily creates the singleton on first call; every later call returns that same object and
	 * its flag.
	 */
	public static NoPicImageLoader getInstance() {
		if (instance == null) {
			instance = new NoPicImageLoader();
		}
		return instance;
	}

	private NoPicImageLoader() {
		mContext = QKApplication.getAppContext();
	}

	public boolean isNoPicMode() {
		return isNoPicMode;
	}

	/**
	 * Broadcasts on every call, even when the new value equals the old one, so receivers may
	 * refresh without any real change.
	 */
	public void setNoPicMode(boolean isNoPicMode) {
		this.isNoPicMode = isNoPicMode;
		notifyPicModeChanged();
	}

	public void init(ImageLoaderConfiguration configuration) {
		loader.init(configuration);
	}
	
	/**
	 * ImageAware overloads never check Wi-Fi: in no-picture mode they always show the default
	 * drawable.
	 */
	public void displayImage(String uri, ImageAware imageAware) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware);
		} else {
			loader.displayImage(uri, imageAware);
		}
	}

	// In no-picture mode real images are only loaded over Wi-Fi
	private void picDisplayMode(String uri, ImageView imageView, DisplayImageOptions options) {
		// Connectivity is read on every call, so switching networks affects the next image without
		// re-setting the mode.
		if (NetWorkUtil.isWifiConnected(QKApplication.getAppContext())) {
			// A null options value selects the overload without options, which falls back to the
			// defaults from the loader's configuration.
			if (options == null) {
				loader.displayImage(uri, imageView);
			} else {
				loader.displayImage(uri, imageView, options);
			}
		} else {
			if (options == null) {
				loader.displayImage(defaultPicUri, imageView);
			} else {
				loader.displayImage(defaultPicUri, imageView, options);
			}
		}
	}
	
	/**
	 * Same Wi-Fi rule as above; the listener also receives callbacks when the default drawable is
	 * what gets loaded.
	 */
	private void picDisplayMode(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		if (NetWorkUtil.isWifiConnected(QKApplication.getAppContext())) {
			if (options == null) {
				loader.displayImage(uri, imageView, listener);
			} else {
				loader.displayImage(uri, imageView,options, listener);
			}
		} else {
			if (options == null) {
				loader.displayImage(defaultPicUri, imageView, listener);
			} else {
				loader.displayImage(defaultPicUri, imageView, options, listener);
			}
		}
	}
	
	public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware, options);
		} else {
			loader.displayImage(uri, imageAware, options);
		}
	}

	public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options,
			ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware, options, listener);
		} else {
			loader.displayImage(uri, imageAware, options, listener);
		}
	}

	public void displayImage(String uri, ImageAware imageAware, ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageAware, listener);
		} else {
			loader.displayImage(uri, imageAware, listener);
		}
	}

	/**
	 * With the flag on, this goes through picDisplayMode, so a Wi-Fi connection still shows the
	 * real image.
	 */
	public void displayImage(String uri, ImageView imageView) {
		if (isNoPicMode()) {
			picDisplayMode(uri,imageView, null);
		} else {
			loader.displayImage(uri, imageView);
		}
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		if (isNoPicMode()) {
			picDisplayMode(uri,imageView, options);
		} else {
			loader.displayImage(uri, imageView, options);
		}
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		if (isNoPicMode()) {
			picDisplayMode(uri,imageView, options,listener);
		} else {
			loader.displayImage(uri, imageView, options, listener);
		}
	}

	/**
	 * Unlike the other ImageView overloads, this one and the listener-only one below skip the
	 * Wi-Fi check and always show the default drawable in no-picture mode.
	 */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView, options, listener, progressListener);
		} else {
			loader.displayImage(uri, imageView, options, listener, progressListener);
		}
	}
	
	public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		if (isNoPicMode()) {
			loader.displayImage(defaultPicUri, imageView, listener);
		} else {
			loader.displayImage(uri, imageView, listener);
		}
	}
	
	/**
	 * Builds a fresh options object on each call. loadingRes shows while loading, and defaultRes
	 * shows when the URI is null or empty. Results are cached in memory and on disk, and loading
	 * starts after a 10 ms delay. RGB_565 stores 2 bytes per pixel instead of 4, so a 100×100
	 * bitmap takes 20,000 bytes. new Handler() binds to the calling thread's Looper, so this must
	 * be called on a thread that has one, such as the main thread.
	 */
	public DisplayImageOptions getImageOptions(int loadingRes,int defaultRes){
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(loadingRes)
		.showImageForEmptyUri(defaultRes)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(10)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.handler(new Handler())
		.build();
	}
}
