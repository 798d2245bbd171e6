// Stand-in for the ShareSDK platform cn.sharesdk.wechat.moments.WechatMoments (a third-party sharing service that is not
// rebuilt), written from its caller ShareHelperMng.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
