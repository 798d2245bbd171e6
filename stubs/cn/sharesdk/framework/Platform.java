// Stand-in for cn.sharesdk.framework.Platform (a third-party sharing service that is not rebuilt),
// written from its caller ShareHelperMng: share() records the share in ShareSDK.lastSharePlatform /
// lastShareParams and reports completion to the listener on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	private static final int ACTION_SHARE = 1;
	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing is sent, and onComplete runs at once on the calling thread in this stub. The real
	 * ShareSDK Platform passes the share to the platform's service and reports the outcome later.
	 */
	public void share(ShareParams params) {
		ShareSDK.lastShareParams = params;
		ShareSDK.lastSharePlatform = getName();
		if (listener != null)
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	/** What is shared; the fields can be read back from ShareSDK.lastShareParams. */
	public static class ShareParams {
		public String text;
		public String title;
		public String imageUrl;
		public String url;
		public String titleUrl;
		public String site;
		public String siteUrl;
		public int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
