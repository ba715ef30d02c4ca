/*
 * Opens the ShareSDK one-key share dialog for the item at the captured position, or the adapter's
 * login dialog when the user is logged out. It builds a share link from the item id and makes sure
 * a JPEG copy of the bundled logo exists in the cache directory to use as the share image. It then
 * fills in the title, text and links, and hands per-platform changes to ShareContentCallback with
 * the same prefix and link.
 */
package app.torteno.com.douhao.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.InitApplication;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class ShareClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    final int position;

    ShareClickListener(InfoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (InitApplication.loggedIn) {
            final String url = "http://www.infofeed.example/share/#/main?infoId=" +
                    owner.infoList.getPayload().get(position).getId();
            final String prefix = owner.context.getString(R.string.information_funny) + ": ";

            Bitmap logo = BitmapFactory.decodeResource(owner.context.getResources(), R.raw.sharelogo);
            // The cached file is reused across clicks; if writing it throws, the error is only
            // printed and the dialog still points at this path.
            File file = new File(CacheUtil.cachePath + "shareLogo.jpg");
            // 如果文件不存在进行保存
            if (!file.exists()) {
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    logo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(true);
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setDialogMode();
            oks.disableSSOWhenAuthorize(); // 去除SSO 用于调用网页分享

            oks.setTitleUrl(url);
            oks.setImagePath(file.getPath());
            oks.setUrl(url);

            oks.setSite(owner.context.getString(R.string.app_name));
            oks.setSiteUrl("http://www.sitelink.example/");

            oks.setShareFromQQAuthSupport(false);
            // FUNNY items are shared under the fixed resource title and other types under their
            // own title; both cut the text the same way.
            if (owner.infoList.getPayload().get(position).getInfoType().equals("FUNNY")) {
                oks.setTitle(owner.context.getString(R.string.information_funny));

                // Content shorter than 140 minus the prefix length is sent whole; otherwise it is
                // cut to leave room for the prefix and "...". With a 4-character prefix, a
                // 100-character text passes unchanged, while a 200-character text becomes its
                // first 132 characters plus "...", 135 in all.
                if (owner.infoList.getPayload().get(position).getContent().length() < 140 - prefix.length())
                    oks.setText(owner.infoList.getPayload().get(position).getContent());
                else
                    oks.setText(owner.infoList.getPayload().get(position).getContent().substring(0, 140 - prefix.length() - 4) + "...");
            } else {

                oks.setTitle(owner.infoList.getPayload().get(position).getTitle());

                if (owner.infoList.getPayload().get(position).getContent().length() < 140 - prefix.length())
                    oks.setText(owner.infoList.getPayload().get(position).getContent());
                else
                    oks.setText(owner.infoList.getPayload().get(position).getContent().substring(0, 140 - prefix.length() - 4) + "...");
            }
            oks.setShareContentCustomizeCallback(new ShareContentCallback(this, prefix, url));

            oks.show(owner.context);

        } else {
            owner.showLoginDialog();
        }

    }
}
