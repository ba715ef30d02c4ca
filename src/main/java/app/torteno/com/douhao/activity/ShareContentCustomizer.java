/*
 * Adjusts share content for each platform: WechatMoments gets a title and SinaWeibo gets text,
 * both built from the shown item. Items of type FUNNY use their prefixed content cut to fit 140
 * characters, and other types use their title. Other platforms are left unchanged.
 */
package app.torteno.com.douhao.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareContentCustomizer implements ShareContentCustomizeCallback {
    final InformationDetailActivity activity;
    final String prefix;
    final String suffix;

    ShareContentCustomizer(InformationDetailActivity activity, String prefix, String suffix) {
        this.activity = activity;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Platforms are matched by identity with the instances ShareSDK returns.
        if (platform == ShareSDK.getPlatform(WechatMoments.NAME)) {
            if (activity.infoDetail.getPayload().getInfoType().equals("FUNNY")) {
                // Content shorter than 140 minus the prefix length is used whole; otherwise it is
                // cut to 140 - prefix - 4 characters plus three dots. With a 10-character prefix,
                // 129 characters fit, while 200 become 126 plus ... for 139 in all.
                if (activity.infoDetail.getPayload().getContent().length() < 140 - prefix.length()) {
                    paramsToShare.setTitle(prefix + activity.infoDetail.getPayload().getContent());
                } else {
                    paramsToShare.setTitle(prefix + activity.infoDetail.getPayload().getContent().substring(0, 140 - prefix.length() - 4) + "...");
                }

            } else {
                paramsToShare.setTitle(activity.infoDetail.getPayload().getTitle());
            }
        }
        if (platform == ShareSDK.getPlatform(SinaWeibo.NAME)) {
            if (activity.infoDetail.getPayload().getInfoType().equals("FUNNY")) {
                if (activity.infoDetail.getPayload().getContent().length() < 140 - prefix.length()) {
                    // The Weibo text adds the suffix after the cut, so its total can exceed 140
                    // characters.
                    paramsToShare.setText(prefix + activity.infoDetail.getPayload().getContent() + suffix);
                } else {
                    paramsToShare.setText(prefix + activity.infoDetail.getPayload().getContent().substring(0, 140 - prefix.length() - 4) + "..." + suffix);
                }
            } else {
                paramsToShare.setText(activity.infoDetail.getPayload().getTitle() + suffix);
            }
        }
    }
}
