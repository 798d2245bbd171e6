/*
 * Sets up the application process and runs its network callbacks. On creation it registers a
 * network-change observer with NetworkStateReceiver and gives the receiver the current connection
 * state. It then installs a process-wide crash handler that relaunches LauncherUI and kills the
 * process. Connect and disconnect events update networkAvailable and go on to the activity last
 * reported through onActivityCreated. baseInit is a separate step: it sets up settings, the image
 * loader with its disk cache, the picture mode and the share helper, so a caller has to invoke it
 * before those services are used.
 */
package com.melmevex.android;

import android.content.Context;
import android.content.Intent;

import com.ehoo.app.BaseApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melmevex.android.common.FileMng;
import com.melmevex.android.common.NoPicImageLoader;
import com.melmevex.android.common.ShareHelperMng;
import com.melmevex.android.common.setting.AppSetting;
import com.melmevex.android.common.setting.SettingMng;
import com.melmevex.android.ui.BaseActivity;
import com.melmevex.android.ui.LauncherUI;
import com.melmevex.android.util.entity.DisplayInfo;
import com.melmevex.android.utils.netstate.NetChangeObserver;
import com.melmevex.android.utils.netstate.NetWorkUtil;
import com.melmevex.android.utils.netstate.NetworkStateReceiver;

import java.io.File;

public class QKApplication extends BaseApplication {
	@SuppressWarnings("unused")
	private static final String TAG = "QKApplication";
	private boolean inited = false;
	/**
	 * Held only through setDisplayInfo.
	 */
	private DisplayInfo displayInfo;
	protected NoPicImageLoader imageLoader;
	private BaseActivity currentActivity;
	private NetChangeObserver netChangeObserver;
	/**
	 * Starts false and changes only when the observer reports a connect or a disconnect.
	 */
	private boolean networkAvailable = false;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate so the base application is set up before the observer is
		// registered.
		doOncreate();
		
		// The handler is installed after the network setup and replaces the default handler
		// without calling it. Any uncaught exception on any thread therefore ends in restartApp
		// instead of the usual crash handling.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);
	}
	
	/**
	 * An instance field initializer, so it already exists when onCreate reads it.
	 */
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// if exception is caught, take appropriate action
			restartApp();
		}
	};
	
	/**
	 * Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. The launch
	 * request goes to the system before this process kills itself, so LauncherUI comes up in a new
	 * process.
	 */
	public void restartApp() {
		Intent intent = new Intent(this, LauncherUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Only one activity is tracked. Each call replaces the previous one, and only that activity
	 * gets network callbacks.
	 */
	public void onActivityCreated(BaseActivity currentActivity)
	{
		this.currentActivity = currentActivity;
	}
	
	private void doOncreate()
	{
		// Each override calls the observer's own handling first and then forwards the event to
		// this application.
		netChangeObserver = new NetChangeObserver()
		{
			@Override
			public void onConnect(NetWorkUtil.netType type)
			{
				super.onConnect(type);
				QKApplication.this.onConnect(type);
			}

			@Override
			public void onDisConnect()
			{
				super.onDisConnect();
				QKApplication.this.onDisConnect();
			}
		};
		NetworkStateReceiver.registerObserver(netChangeObserver);
		// Reads the current connectivity once at start-up and hands it to the receiver.
		NetworkStateReceiver.initNetworkAvailable(NetWorkUtil.isNetworkConnected(this));
	}

	public void onDisConnect()
	{
		this.networkAvailable = false;
		// May be null if no activity has reported itself yet; the flag is still updated.
		if (currentActivity != null)
			currentActivity.onDisConnect();
	}
	
	protected void onConnect(NetWorkUtil.netType type)
	{
		this.networkAvailable = true;
		if (currentActivity != null)
			currentActivity.onConnect(type);
	}
	
	public void baseInit()
	{
		SettingMng.init(getApplicationContext());
		initImageLoader(getApplicationContext());
		imageLoader = NoPicImageLoader.getInstance();
		imageLoader.setNoPicMode(AppSetting.current().picMode);
		ShareHelperMng.init(getApplicationContext());
	}
	
	public void setDisplayInfo(DisplayInfo displayInfo) {
		this.displayInfo = displayInfo;
	}

	/** 初始化ImageLoader */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this); method.
		File cacheDir = new File(FileMng.getInstance().getCacheDir());

		// The thread priority is MIN_PRIORITY + 2, which is 3. With LIFO order the most recently
		// requested image loads first. Cache files get MD5-hashed names. The size argument is 100
		// × 1024 × 1024 = 104,857,600 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.MIN_PRIORITY + 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024) // 100 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiscCache(cacheDir)).writeDebugLogs()
				.build();

		// Initialize ImageLoader with configuration.
		NoPicImageLoader.getInstance().init(config);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
