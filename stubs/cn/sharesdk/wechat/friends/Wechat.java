// Stand-in for the ShareSDK platform cn.sharesdk.wechat.friends.Wechat (a third-party sharing service that is not
// rebuilt), written from its caller ShareHelperMng.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
