// Stand-in for cn.sharesdk.framework.PlatformActionListener (a third-party sharing service that is
// not rebuilt), written from its callers' implementations.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
