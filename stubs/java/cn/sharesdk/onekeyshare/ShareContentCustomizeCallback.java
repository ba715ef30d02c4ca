// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback (not served): changes the parameters per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
