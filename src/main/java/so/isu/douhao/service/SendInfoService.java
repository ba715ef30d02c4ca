package so.isu.douhao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.bean.ContentImgBean;
import so.isu.douhao.util.MyAsyncTask;

/**
 * Publishes an info: uploads each local picture of the content (an img whose src is a file path)
 * through jsp/imageUp.jsp, puts the uploaded URL in its src, then posts info/mobi_add.
 */
public class SendInfoService extends Service {
    private static final Pattern IMG_SRC = Pattern.compile("(<img\\b[^>]*?\\bsrc\\s*=\\s*)([\"'])(.*?)\\2",
            Pattern.CASE_INSENSITIVE);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String category = intent.getStringExtra("category");
        final String title = intent.getStringExtra("title");
        final String content = intent.getStringExtra("content");
        new MyAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return uploadPictures(content);
            }

            @Override
            protected void onPostExecute(String html) {
                if (html == null) {
                    finish(false, startId);
                    return;
                }
                ApiWrapper.InfoCatagory catagory = category == null || category.isEmpty()
                        ? ApiWrapper.InfoCatagory.all : ApiWrapper.InfoCatagory.valueOf(category);
                ApiWrapper.pubInfo(catagory, title, html, new ApiWrapper.OnDataArrive<CommonBean>() {
                    @Override
                    public void onDataArrive(CommonBean bean) {
                        finish(bean != null && bean.isSuccess(), startId);
                    }
                });
            }
        }.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
        return START_NOT_STICKY;
    }

    private void finish(boolean ok, int startId) {
        Toast.makeText(getApplicationContext(), ok ? "发布成功" : "发布失败", Toast.LENGTH_SHORT).show();
        stopSelf(startId);
    }

    /**
     * The content with each local picture replaced by its uploaded URL; null when an upload fails.
     */
    static String uploadPictures(String content) {
        Matcher m = IMG_SRC.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String src = m.group(3);
            if (!src.startsWith("http://") && !src.startsWith("https://")) {
                String path = src.startsWith("file://") ? src.substring("file://".length()) : src;
                ContentImgBean img = ApiWrapper.uploadImg(path, null);
                if (img == null || !"SUCCESS".equals(img.getState())) {
                    return null;
                }
                src = img.getUrl();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2) + src + m.group(2)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
