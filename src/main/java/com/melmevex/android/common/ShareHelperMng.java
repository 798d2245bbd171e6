/*
 * Static helpers that send a share through ShareSDK to Weibo, WeChat friends, WeChat Moments, QQ
 * or QZone. Each method fills that platform's ShareParams, gets the Platform, attaches the
 * caller's listener and calls share. The result arrives later through the listener, not as a
 * return value. init must run before any share call, and free stops the SDK.
 */
package com.melmevex.android.common;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ehoo.debug.log.LogUtils;
import com.ehoo.utils.StringUtils;

public class ShareHelperMng {
	/**
	 * @param context
	 *            SDK 初始化，在集成sdk时需要在主入口Application或者程序入口Activity里添加初始化代码
	 */
	public static void init(Context context) {
		ShareSDK.initSDK(context);
	}

	public static void free(Context context) {
		ShareSDK.stopSDK(context);
	}

	/**
	 * All three text parts are joined with no separator, so "Hi", "there" and "u" become
	 * "Hithereu".
	 */
	public static void shareSinaWeibo(String title, String description, String url, String imgUrl,
			Activity ac, PlatformActionListener listener) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

		sp.text = title + description + url;
		// A null or empty imgUrl sends text only; the same check guards the image in every method
		// below.
		if (!StringUtils.isEmpty(imgUrl))
			sp.setImageUrl(imgUrl);

		Platform weibo = ShareSDK.getPlatform(ac, SinaWeibo.NAME);
		weibo.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);

	}

	/**
	 * 微信朋友圈
	 * */
	public static void shareWeiXinCircle(String title, String description, String url,
			String imgUrl, Activity ac, PlatformActionListener listener) {
		// Logs the share fields at error level with loge.
		LogUtils.loge("ShareHelperMng", "title=" + title + "\r description=" + description
				+ "\r url=" + url + "\r imgUrl" + imgUrl);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Both WeChat targets pass the same numeric share type.
		sp.setShareType(4);
		if (!StringUtils.isEmpty(imgUrl))
			sp.setImageUrl(imgUrl);
		sp.setTitle(title);
		// Moments puts title, description and URL together in the text, while the WeChat friend
		// share at setText(description) sends the description alone.
		sp.setText(title + description + url);
		sp.setUrl(url);

		Platform circle = ShareSDK.getPlatform(ac, WechatMoments.NAME);
		circle.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		circle.share(sp);

	}

	/**
	 * 
	 * *微信好友
	 * */
	public static void shareWeiXin(String title, String description, String url, String imgUrl,
			Activity ac, PlatformActionListener listener) {
		LogUtils.loge("ShareHelperMng", "title=" + title + "\r description=" + description
				+ "\r url=" + url + "\r imgUrl" + imgUrl);

		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(4);
		if (!StringUtils.isEmpty(imgUrl))
			sp.setImageUrl(imgUrl);
		sp.setTitle(title);
		sp.setText(description);
		sp.setUrl(url);

		Platform weixin = ShareSDK.getPlatform(ac, Wechat.NAME);
		weixin.setPlatformActionListener(listener); // 设置分享事件回调
		// 执行图文分享
		weixin.share(sp);

	}
/**
 * QQ好友
 * */
	public static void shareQQ(String title, String description, String url, String imgUrl,
			Activity ac, PlatformActionListener listener) {
		QQ.ShareParams sp = new QQ.ShareParams();
		if (!StringUtils.isEmpty(imgUrl))
			sp.setImageUrl(imgUrl);
		sp.setTitle(title);
		sp.setText(description);
		// QQ shares link through the title via setTitleUrl rather than through setUrl.
		sp.setTitleUrl(url); // 标题的超链接

		// Here the platform is looked up by name alone, without the Activity passed in.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener); // 设置分享事件回调
		qq.share(sp);
	}
/**
 * QQ空间
 * */
	public static void shareQQSpace(String title, String description, String url, String imgUrl,
			Activity ac, PlatformActionListener listener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		if (!StringUtils.isEmpty(imgUrl))
			sp.setImageUrl(imgUrl);
		sp.setTitle(title);
		sp.setText(description);
		sp.setTitleUrl(url);
		// The QZone site name and site URL reuse the share title and URL.
		sp.setSite(title);
		sp.setSiteUrl(url);

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener); // 设置分享事件回调
		qzone.share(sp);
	}
}
