/*
 * Syncs the inbox in the background each time the service is started, then stops the service. The
 * InboxSyncTask pages through the REVIEW inbox and then the AT inbox, 40 items per request, and
 * merges every page into one InBoxMessagePOJO. When any messages arrived, it sorts them with
 * MessageTimeComparator and writes the first message's small avatar URL into
 * InitApplication.currentUserId. It writes the total message count into
 * InitApplication.unreadCount and posts the tag "reciveXGmessage" on EventBus. A 401 from either
 * endpoint sends the user to login and skips everything that follows. The service stays registered
 * on EventBus from its constructor until onDestroy.
 */
package app.torteno.com.douhao.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import app.torteno.com.douhao.pojo.InBoxMessagePOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.MessageTimeComparator;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class BootService extends Service {
    public BootService() {
        // EventBus:注册一个实例
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy removes the EventBus reference to this instance, so
        // later posts no longer reach the destroyed service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 分页同步收件箱中的回复提醒和@提醒
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command launches its own sync task. The service is stopped from that task's
        // onPostExecute, not here.
        new InboxSyncTask().execute(new String[]{""});

        /**
         START_STICKY:当service因内存不足被kill，当内存又有时，service又被重新创建
         START_NOT_STICKY:当service因内存不足被kill，不会被重新创建
         START_REDELIVER_INTENT:当service因内存不足被kill,那么相当于调用了onStart()，当调用stopSelf()方法时，将不再创建
         */
        return START_REDELIVER_INTENT;
    }

    /**
     * doInBackground does the network work off the main thread. onPostExecute runs on the main
     * thread and calls stopSelf, so the service lives until the sync ends.
     */
    private class InboxSyncTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            // Casts the varargs array back to String[]. fetchInboxMessages returns null on every
            // path, and onPostExecute passes that null on.
            return fetchInboxMessages((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            stopAfterSync((String)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The merged payload list starts as null and is taken from the first non-empty page, then
         * extended with addAll. Another page is requested only while the previous page returned
         * exactly 40 items. For example, REVIEW pages of 40, 40 and 12 items take three requests
         * and give 92 messages before AT starts again at page 0.
         */
        protected String fetchInboxMessages(String... params) {
            InBoxMessagePOJO inBoxMessagePOJO = new InBoxMessagePOJO();
            //消息中心一次获取40条
            int page = 0;
            int countShouldReturn = 0;
            do {
                Request inboxRequest = new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())

                        .url("https://app.campus-board.example/inbox/REVIEW/?page=" + page + "&size=40")
                        .get()
                        .build();
                // Reset before each request so that an error status, an empty page or an
                // IOException leaves it at 0 and ends the loop instead of retrying the same page.
                countShouldReturn = 0;
                try {
                    Response response = HttpClientUtil.executeRequestChecked(inboxRequest, getApplicationContext());

                    String responseString = response.body().string();

                    if (response.isSuccessful()) {
                        InBoxMessagePOJO inBoxMessagePOJOTemp = InitApplication.gson.fromJson(responseString, InBoxMessagePOJO.class);
                        if (inBoxMessagePOJOTemp.getPayload() != null && (inBoxMessagePOJOTemp.getPayload().size() != 0)) {
                            if (inBoxMessagePOJO.getPayload() == null) {
                                inBoxMessagePOJO.setPayload(inBoxMessagePOJOTemp.getPayload());
                            }
                            else {
                                inBoxMessagePOJO.getPayload().addAll(inBoxMessagePOJOTemp.getPayload());
                            }
                            countShouldReturn = inBoxMessagePOJOTemp.getPayload().size();
                        }
                        else {
                            countShouldReturn = 0;
                        }
                        // The page number advances only after a successful response. A short or
                        // empty page then ends the loop through countShouldReturn.
                        page++;
                    }
                    else if (response.code() == 401) {
                        InitApplication.redirectToLogin(getApplicationContext());
                        // Returning here skips the AT loop and the publishing step, but
                        // onPostExecute still stops the service.
                        return null;
                    }
                    else if (response.code() == 502) {
                        Log.e("", "后台获取到推送但是服务器挂了");
                    }
                    else {
                        Log.e("", "后台获取到推送但是" + response.code());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (40 == countShouldReturn);

            // Both counters are reset so that the AT inbox is paged from 0 into the same merged
            // POJO as the REVIEW messages.
            page = 0;
            countShouldReturn = 0;
            do {
                Request inboxRequest = new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())

                        .url("https://app.campus-board.example/inbox/AT/?page=" + page + "&size=40")
                        .get()
                        .build();
                countShouldReturn = 0;
                try {
                    Response response = HttpClientUtil.executeRequestChecked(inboxRequest, getApplicationContext());

                    String responseString = response.body().string();

                    if (response.isSuccessful()) {
                        InBoxMessagePOJO inBoxMessagePOJOTemp = InitApplication.gson.fromJson(responseString, InBoxMessagePOJO.class);
                        if (inBoxMessagePOJOTemp.getPayload() != null && (inBoxMessagePOJOTemp.getPayload().size() != 0)) {
                            if (inBoxMessagePOJO.getPayload() == null) {
                                inBoxMessagePOJO.setPayload(inBoxMessagePOJOTemp.getPayload());
                            }
                            else {
                                inBoxMessagePOJO.getPayload().addAll(inBoxMessagePOJOTemp.getPayload());
                            }
                            countShouldReturn = inBoxMessagePOJOTemp.getPayload().size();
                        }
                        else {
                            countShouldReturn = 0;
                        }
                        page++;
                    }
                    else if (response.code() == 401) {
                        InitApplication.redirectToLogin(getApplicationContext());
                        return null;
                    }
                    else if (response.code() == 502) {
                        Log.e("", "后台获取到推送但是服务器挂了");
                    }
                    else {
                        Log.e("", "后台获取到推送但是" + response.code());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (40 == countShouldReturn);

            // Nothing is published when both inboxes were empty or every request failed. In that
            // case the earlier currentUserId and unreadCount stay as they were.
            if (inBoxMessagePOJO.getPayload() != null && inBoxMessagePOJO.getPayload().size() > 0) {
                // 所有获取到的消息排好序
                Collections.sort(inBoxMessagePOJO.getPayload(), new MessageTimeComparator());
                // 取排序后第一条消息发送者的头像
                if (inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl() != null) {
                    InitApplication.currentUserId = inBoxMessagePOJO.getPayload().get(0).getFrom().getAvatarUrl().getSmall();
                }
                else {
                    // Without an avatar the field is cleared, rather than keeping the value from
                    // an earlier sync.
                    InitApplication.currentUserId = "";
                }
                // The count covers both inboxes together, e.g. 92 REVIEW messages plus 5 AT
                // messages gives 97.
                InitApplication.unreadCount = inBoxMessagePOJO.getPayload().size();
                // 发送一个消息,传递通知
                EventBus.getDefault().post(0, "reciveXGmessage");
            }
            return null;
        }



        /**
         * stopSelf ends the service after each sync. The super call only runs AsyncTask's default
         * onPostExecute.
         */
        protected void stopAfterSync(String result) {
            stopSelf();
            super.onPostExecute(result);
        }
    }
}
