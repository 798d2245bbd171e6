// Stand-in for the ShareSDK platform cn.sharesdk.tencent.qq.QQ (a third-party sharing service that is not
// rebuilt), written from its caller ShareHelperMng.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
