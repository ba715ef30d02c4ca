/*
 * Adjusts the share parameters for each platform just before ShareSDK sends them. For
 * WechatMoments it replaces the title, and for SinaWeibo the text, with a version built from the
 * item in the owning listener's list. FUNNY items get the prefix plus their possibly shortened
 * content, and other types get their title; the Weibo text also has the share link appended
 * directly.
 */
package app.torteno.com.douhao.adapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

// 为微信朋友圈和新浪微博定制分享内容
class ShareContentCallback implements ShareContentCustomizeCallback {
    final ShareClickListener owner;
    final String prefix;
    final String url;

    ShareContentCallback(ShareClickListener owner, String prefix, String url) {
        this.owner = owner;
        this.prefix = prefix;
        this.url = url;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        // Platforms are matched by identity against the instances ShareSDK returns. The two checks
        // are independent ifs, and any other platform keeps the parameters set in
        // ShareClickListener.
        if (platform == ShareSDK.getPlatform(WechatMoments.NAME)) {


            if (owner.owner.infoList.getPayload().get(owner.position).getInfoType().equals("FUNNY")) {
                // The cut matches ShareClickListener's, so the prefix plus a shortened content
                // always totals 139 characters, for example 4 + 132 + 3.
                if (owner.owner.infoList.getPayload().get(owner.position).getContent().length() < 140 - prefix.length())
                    shareParams.setTitle(prefix + owner.owner.infoList.getPayload().get(owner.position).getContent());
                else
                    shareParams.setTitle(prefix + owner.owner.infoList.getPayload().get(owner.position).getContent().substring(0, 140 - prefix.length() - 4) + "...");

            } else {
                shareParams.setTitle(owner.owner.infoList.getPayload().get(owner.position).getTitle());

            }
        }
        if (platform == ShareSDK.getPlatform(SinaWeibo.NAME)) {

            if (owner.owner.infoList.getPayload().get(owner.position).getInfoType().equals("FUNNY")) {
                if (owner.owner.infoList.getPayload().get(owner.position).getContent().length() < 140 - prefix.length())
                    shareParams.setText(prefix + owner.owner.infoList.getPayload().get(owner.position).getContent() + url);
                else
                    shareParams.setText(prefix + owner.owner.infoList.getPayload().get(owner.position).getContent().substring(0, 140 - prefix.length() - 4) + "..." + url);
            } else {
                shareParams.setText(owner.owner.infoList.getPayload().get(owner.position).getTitle() + url);
            }
        }
    }
}
