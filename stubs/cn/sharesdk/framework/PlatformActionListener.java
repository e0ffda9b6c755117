// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.PlatformActionListener): the callback a platform
// reports a share's outcome to. ShareSDK is a vendor SDK for remote sharing services, not served here.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
