// Stand-in for the ShareSDK platform cn.sharesdk.tencent.qzone.QZone (a third-party sharing service that is not
// rebuilt), written from its caller ShareHelperMng.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
