// Stand-in for the ShareSDK platform cn.sharesdk.sina.weibo.SinaWeibo (a third-party sharing service that is not
// rebuilt), written from its caller ShareHelperMng.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
