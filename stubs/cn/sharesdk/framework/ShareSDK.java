// Stand-in for the ShareSDK sharing service (cn.sharesdk, a third-party service that is not rebuilt),
// written from its caller ShareHelperMng. Nothing leaves the machine: Platform.share records the last
// share here and reports completion to the platform's listener.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	/** Name of the platform of the last share, or null. */
	public static volatile String lastSharePlatform;
	/** Parameters of the last share, or null. */
	public static volatile Platform.ShareParams lastShareParams;

	/**
	 * This stub does nothing here. The real initSDK sets up the SDK before any platform is used.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/**
	 * The context is ignored in this stub.
	 */
	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** A platform by its NAME, or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo();
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments();
		if (Wechat.NAME.equals(name))
			return new Wechat();
		if (QQ.NAME.equals(name))
			return new QQ();
		if (QZone.NAME.equals(name))
			return new QZone();
		return null;
	}
}
