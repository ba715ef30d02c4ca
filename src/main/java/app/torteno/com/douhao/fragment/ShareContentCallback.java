/*
 * Adjusts OneKeyShare content for the target platform. WeChat Moments gets the share_content
 * string as its title. Sina Weibo gets that string as text with a download link appended. Other
 * platforms keep their default content.
 */
package app.torteno.com.douhao.fragment;

import app.torteno.com.douhao.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareContentCallback  implements ShareContentCustomizeCallback {

    final SettingFragment fragment;

    ShareContentCallback (SettingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onShare(Platform plat, Platform.ShareParams paramsToShare) {
        // This is an identity comparison against the platform object returned by
        // ShareSDK.getPlatform.
        if (plat == ShareSDK.getPlatform(WechatMoments.NAME)) {
            paramsToShare.setTitle(fragment.getString(R.string.share_content));
        }
        if (plat == ShareSDK.getPlatform(SinaWeibo.NAME)) {
            // The link is appended straight after the text, with no space between them.
            paramsToShare.setText(fragment.getText(R.string.share_content).toString() + "http://app.example/share/#download");
        }
    }
}
