/*
 * Downloads an APK from the URL given in the start intent, shows its progress in a custom
 * notification and opens the package installer when it is done. onStartCommand turns away a second
 * start while status is false, creates the target file, builds the notification and then starts
 * DownLoadThread. That thread streams the file through downloadUpdateFile and posts DOWN_OK or
 * DOWN_ERROR to a Handler on the main thread. The handler updates the notification, installs or
 * deletes the file, resets status and stops the service.
 */
package com.melmevex.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.melmevex.R;
import com.melmevex.android.common.FileMng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	public static final String DOWN_URL = "down_url";
	public static final String APP_NAME = "melmevex.apk";
	/**
	 * 每次下载完成5%的内容就更新到通知栏
	 */
	private final static int down_step_custom = 5;
	private String app_name = "青稞";
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * Static; it is written in onStartCommand and read later by the download thread.
	 */
	private static String down_url;
	private File file;
	/**
	 * true while idle; false from the start of a download until the handler receives its result.
	 */
	private boolean status = true;

	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 2;

	// 通知栏相关
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private RemoteViews contentView;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!status) {
		
			Toast.makeText(this, "当前有下载任务,请等待下载完成", Toast.LENGTH_SHORT).show();
		} else {
			
			down_url = intent.getStringExtra(DOWN_URL);
			// The name is appended with no separator, so the directory string must already end
			// with one.
			file = new File(FileMng.getInstance().getDownDir() + APP_NAME);
			if (!file.exists()) {
				// Creation failures are ignored; the exists() check below decides whether to go
				// on.
				try {
					file.createNewFile();
				} catch (Exception e) {
				}
			}
			if (file.exists()) {
				// status is set before the thread starts, so a second start during the download
				// only shows the toast. createNotification must run before createThread, because
				// the download loop writes to contentView, notification and notificationManager.
				status = false;
				// 创建通知
				createNotification();
				// 创建线程
				createThread();
			} else {
				Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
				stopSelf();// 结束服务
			}
		}
		// Not sticky: a restart by the system would come without the intent and its url.
		return START_NOT_STICKY;
	}

	/**
	 * 更新UI
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		// The Handler is created with the service on the main thread, so this runs there and can
		// start the installer activity.
		public void handleMessage(android.os.Message msg) {
			System.out.println("msg.what->" + msg.what);
			switch (msg.what) {
			case DOWN_OK:
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(UpdateService.this, app_name,getString(R.string.down_success), pendingIntent);
				// The layout id serves as the notification id, so every notify call replaces the
				// same entry.
				notificationManager.notify(R.layout.notifaication_item, notification);
			
				installApk();
				// status is reset before stopSelf, so a later start request is accepted again.
				status = true;
				stopSelf();
				break;
			case DOWN_ERROR:
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(UpdateService.this, app_name,getString(R.string.down_fail), pendingIntent);
				notificationManager.notify(R.layout.notifaication_item, notification);
			
				// Removes the partial or empty file, so a failed download leaves nothing to
				// install.
				file.delete();
				status = true;
				stopSelf();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 下载完成自动安装apk
	 */
	private void installApk() {
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在非Activity环境下启动Activity需要此标签
		installIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		startActivity(installIntent);
	}

	public void createThread() {
		new DownLoadThread().start();
	}

	/**
	 * 创建通知
	 */
	public void createNotification() {


		notification = new Notification(R.drawable.ic_logo, app_name+getString(R.string.is_downing), System.currentTimeMillis());
		// FLAG_AUTO_CANCEL is OR-ed in below, so both flags end up set while downloading.
		notification.flags = Notification.FLAG_NO_CLEAR;
		// 设置通知栏显示内容
		contentView = new RemoteViews(getPackageName(), R.layout.notifaication_item);
		contentView.setTextViewText(R.id.notification_title, app_name+getString(R.string.is_downing));
		contentView.setTextViewText(R.id.notification_percent, "0%");
		contentView.setProgressBar(R.id.progress, 100, 0, false);
		notification.contentView = contentView;
		
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Tapping the notification opens the downloaded file with the installer; the handler
		// reuses this pendingIntent for its final messages.
		pendingIntent = PendingIntent.getActivity(this, 0, installIntent, 0); 
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(UpdateService.this, app_name, getString(R.string.is_downing), pendingIntent);
		// 发出通知
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.notifaication_item, notification);
	}

	private class DownLoadThread extends Thread {
		@Override
		public void run() {
			try {
				// 下载文件
				long downSize = -1;
				downSize = downloadUpdateFile(down_url, file.toString());
				// A download of zero bytes is reported as DOWN_ERROR, just like an exception.
				if (downSize > 0) {
					// 下载成功
					Message message = new Message();
					message.what = DOWN_OK;
					handler.sendMessage(message);
				} else {
					// 下载失败
					Message message = new Message();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				Message message = new Message();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 下载apk文件
	 * 
	 * @param down_url
	 *            地址
	 * @param file
	 *            文件
	 * @return 下载计数
	 */
	public long downloadUpdateFile(String down_url, String file)
			throws Exception {
		int down_step = down_step_custom;// 提示step
		int totalSize; // 文件总大小
		int downloadCount = 0; // 已经下载好的大小
		int updateCount = 0; // 已经显示的下载进度百分比

		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			// 连接
			URL url = new URL(down_url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(TIMEOUT);
			httpURLConnection.setReadTimeout(TIMEOUT);

			// Read before the status check; it is the denominator of the progress percentage.
			totalSize = httpURLConnection.getContentLength(); // 获取文件总大小,以计算下载进度

			// Only 404 is tested here; any other error status makes getInputStream throw, and the
			// catch below also turns that into "fail".
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail");
			}

			inputStream = httpURLConnection.getInputStream();
			// false truncates any earlier file at the same path.
			outputStream = new FileOutputStream(file, false);

			byte buffer[] = new byte[1024];
			int readsize = 0;

			while ((readsize = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readsize);
				downloadCount += readsize;// 时时获取下载到的大小

				// The first chunk always shows 5%. After that the display rises one 5-point step
				// whenever the real percentage is at least five above it. With totalSize 100000,
				// at 10240 bytes 10240*100/100000 = 10, and 10-5 >= 5, so it shows 10%. The 100L
				// keeps the product in long arithmetic.
				if (updateCount == 0
						|| (downloadCount * 100L / totalSize - down_step) >= updateCount) {
					updateCount += down_step;

					contentView.setTextViewText(R.id.notification_percent, updateCount + "%");
					contentView.setProgressBar(R.id.progress, 100, updateCount,false);
					notification.contentView = contentView;
					notificationManager.notify(R.layout.notifaication_item, notification);
					
				
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}

			inputStream.close();
			outputStream.close();

		} catch (Exception e) {
			if (inputStream != null) inputStream.close();
			if (outputStream != null) outputStream.close();
			// Every failure is rethrown as a plain "fail" exception after the streams are closed,
			// and DownLoadThread maps it to DOWN_ERROR.
			throw new Exception("fail");
		}
		// The count of bytes actually written, not the Content-Length header.
		return downloadCount;
	}
}
