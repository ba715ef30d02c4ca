package app.torteno.com.douhao.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.InfoUploadImagePOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.body.InfoActivityBodyPOJO;
import app.torteno.com.douhao.pojo.body.InfoFunnyBodyPOJO;
import app.torteno.com.douhao.pojo.body.InfoLectureBodyPOJO;
import app.torteno.com.douhao.tool.ChineseNameParser;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 发布信息服务
 * 外部调用者只需要构造该 Service的 Intent并且传递所有参数, 然后调用该 Service即可完成上传所有数据
 */
public class ReleaseService extends Service {
    /**
     * Every image is uploaded with this media type, whatever its file extension.
     */
    final MediaType jpegMediaType = MediaType.parse("image/jpg");
    final MediaType pngMediaType = MediaType.parse("image/png; charset=utf-8");

    Intent intent;
    // 信息的类型:情感/活动/讲座
    int type;
    // 标题
    String title;
    /**
     * Starts as an empty string, but onStartCommand overwrites it with null when the Intent lacks
     * the extra.
     */
    String posText = "";
    String posDesc = "";
    // 帖子是否在编辑中
    boolean editable = false;
    // 内容
    String content;
    // 图片数量
    int imageCount;
    // 编辑中的帖子ID
    String releaseId;
    // 地点坐标
    double posLat;
    double posLon;
    // 活动和讲座的活动开始时间/活动结束时间
    String startDate;
    String endDate;
    // 活动和讲座的主持人/演讲嘉宾
    String leader;
    // 活动和讲座的地点
    double locationLat;
    double locationLon;

    /**
     * Used only for the blocking image uploads. The final post goes through
     * HttpClientUtil.enqueueRequest instead.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Set once onUploadFinished has triggered the release, so later task completions cannot start
     * a second release.
     */
    boolean releaseSent = false;

    // 待上传的图片路径列表
    ArrayList<String> imageUrls;

    // 上传成功后所有的图片请求的路径
    ArrayList<String> uploadedImages;

    //大于等于400的 Toast提示
    Handler handler;

    // 构造函数
    public ReleaseService() {
        // EventBus:注册一个实例

        EventBus.getDefault().registerSticky(this);
        // Created here so that the list exists before any UploadImageTask adds to it.
        uploadedImages = new ArrayList<>();
        // Handler(Callback) binds to the looper of the thread that constructs the service. Toasts
        // requested from upload tasks and OkHttp callbacks are therefore shown on that thread.
        handler = new Handler(new ReleaseMessageHandler(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported.
        return null;
    }

    /**
     * 读取发布参数并上传所有的图片
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Missing number extras fall back to 0 or 0.0, and missing string extras to null. A type
        // of 0 matches no case in sendReleaseData.
        this.intent = intent;


        type = intent.getIntExtra("type", 0);
        editable = intent.getBooleanExtra("editable", false);

        imageCount = intent.getIntExtra("imageCount", 0);
        // imageList must hold at least imageCount entries, because the loop below indexes it from
        // 0 to imageCount - 1.
        imageUrls = intent.getStringArrayListExtra("imageList");

        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        posLat = intent.getDoubleExtra("posLat", 0.0);
        posLon = intent.getDoubleExtra("posLon", 0.0);
        posDesc = intent.getStringExtra("posDesc");
        posText = intent.getStringExtra("posText");

        locationLat = intent.getDoubleExtra("locationLat", 0.0);
        locationLon = intent.getDoubleExtra("locationLon", 0.0);
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");

        leader = intent.getStringExtra("leader");

        // With images, the release waits until the uploads finish. Without images, it is triggered
        // at once.
        if (imageCount > 0) {
            // 开始上传所有的图片

            for (int i = 0; i < imageCount; i++) {
                Log.e("", "开始第" + i + "个TASK");

                // One task per image, e.g. an imageCount of 3 starts three tasks whose URLs all
                // land in uploadedImages.
                new UploadImageTask().execute(new String[]{imageUrls.get(i)});
            }

        } else {
            // Clears any URLs gathered earlier, so the post is sent without images.
            uploadedImages = new ArrayList<>();
            // 发送一个消息,传递通知 开始上传其他数据
            EventBus.getDefault().post(0, "sendReleaseData");
        }

        if (editable) {
            // The id is read only for edits, where sendReleaseData puts it in the PUT URL.
            releaseId = intent.getStringExtra("id");
        }

        // If the process is killed, the same Intent is delivered again, so every parameter is
        // reread and the uploads start over.
        return START_REDELIVER_INTENT;

    }


    @Override
    public void onDestroy() {
        // Removes the subscriber so that a later "sendReleaseData" post does not reach a destroyed
        // service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 当所有图片都已经上传完毕的时候触发
     */
    @Subscriber(tag = "sendReleaseData")
    void sendReleaseData(int info) {
        // 开始发布信息的访问
        Log.e("帖子是否在编辑中", "" + editable);
        // Types 1, 2 and 3 build funny, activity and lecture bodies, and any other value sends
        // nothing. Each case sends a PUT to the id URL when editing and a POST to the collection
        // URL otherwise, with the same Accept, language and Authorization headers.
        switch (type) {
            // 把对应的 json提交
            case 1: {
                // 本帖子属于情感分享
                InfoFunnyBodyPOJO infoFunnyBodyPOJO = new InfoFunnyBodyPOJO();
                infoFunnyBodyPOJO.setContent(this.content);
                infoFunnyBodyPOJO.setTitle(this.title);
                // Images are attached only when at least one exists. A post without images leaves
                // the field unset, and Gson omits it by default.
                if (uploadedImages.size() > 0) {
                    // 设置好所有的图片
                    infoFunnyBodyPOJO.setImages(uploadedImages);
                }
                String json = InitApplication.gson.toJson(infoFunnyBodyPOJO);

                Log.e("infoFunnyBodyPOJO", json);
                RequestBody infoFunnyRequestBody =
                        RequestBody.create(InitApplication.jsonMediaType, json);

                Request infoActivityRequest = editable ? new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://app.campus-board.example/info/funny/" + releaseId)
                        .put(infoFunnyRequestBody)
                        .build() : new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://app.campus-board.example/info/funny/")
                        .post(infoFunnyRequestBody)
                        .build();

                // ReleaseCallback reports the result and stops the service.
                HttpClientUtil.enqueueRequest(infoActivityRequest, new ReleaseCallback(this));
                break;
            }
            case 2: {
                // 本帖子属于活动
                InfoActivityBodyPOJO infoActivityBodyPOJO = new InfoActivityBodyPOJO();
                infoActivityBodyPOJO.setContent(this.content);
                infoActivityBodyPOJO.setTitle(this.title);

                // The inner-class entities need an enclosing body instance, hence the .new syntax.
                InfoActivityBodyPOJO.PosEntity posEntity = infoActivityBodyPOJO.new PosEntity();
                posEntity.setLat(this.posLat);
                posEntity.setLon(this.posLon);
                infoActivityBodyPOJO.setPos(posEntity);

                // 写进去描述和文字
                infoActivityBodyPOJO.setPosDesc(this.posDesc);
                infoActivityBodyPOJO.setPosText(this.posText);



                // The location is filled separately from pos, using the locationLat and
                // locationLon extras.
                InfoActivityBodyPOJO.LocationEntity locationEntity = infoActivityBodyPOJO.new LocationEntity();
                locationEntity.setLat(this.locationLat);
                locationEntity.setLon(this.locationLon);
                infoActivityBodyPOJO.setLocation(locationEntity);

                InfoActivityBodyPOJO.ActivityLeaderEntity activityLeaderEntity = infoActivityBodyPOJO.new ActivityLeaderEntity();

                // The single leader string is split into a given name and a family name, stored as
                // firstName and lastName. The list holds exactly this one leader.
                ChineseNameParser chineseNameParser = new ChineseNameParser(leader);
                activityLeaderEntity.setFirstName(chineseNameParser.getGivenName());
                activityLeaderEntity.setLastName(chineseNameParser.getFamilyName());
                List<InfoActivityBodyPOJO.ActivityLeaderEntity> activityLeaderEntityList = new ArrayList<>();
                activityLeaderEntityList.add(activityLeaderEntity);
                infoActivityBodyPOJO.setActivityLeader(activityLeaderEntityList);

                // The start and end times are passed through unchanged, as the strings received in
                // the Intent.
                infoActivityBodyPOJO.setStartTime(startDate);
                infoActivityBodyPOJO.setEndTime(endDate);
                if (uploadedImages.size() > 0) {
                    // 设置好所有的图片
                    infoActivityBodyPOJO.setImages(uploadedImages);
                }

                String json = InitApplication.gson.toJson(infoActivityBodyPOJO);

                Log.e("infoActivityBodyPOJO", json);
                RequestBody infoActivityRequestBody =
                        RequestBody.create(InitApplication.jsonMediaType, json);


                // Same PUT-or-POST choice as in case 1, against the activity endpoint.
                Request infoActivityRequest = editable ? new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://app.campus-board.example/info/activity/" + releaseId)
                        .put(infoActivityRequestBody)
                        .build() : new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://app.campus-board.example/info/activity/")
                        .post(infoActivityRequestBody)
                        .build();

                HttpClientUtil.enqueueRequest(infoActivityRequest, new ReleaseCallback(this));

                break;
            }
            case 3: {
                // 本帖子属于讲座
                InfoLectureBodyPOJO infoLectureBodyPOJO = new InfoLectureBodyPOJO();
                infoLectureBodyPOJO.setContent(this.content);
                infoLectureBodyPOJO.setTitle(this.title);

                infoLectureBodyPOJO.setPosDesc(this.posDesc);
                infoLectureBodyPOJO.setPosText(this.posText);

                InfoLectureBodyPOJO.PosEntity posEntity = infoLectureBodyPOJO.new PosEntity();
                posEntity.setLat(this.posLat);
                posEntity.setLon(this.posLon);
                infoLectureBodyPOJO.setPos(posEntity);

                InfoLectureBodyPOJO.LocationEntity locationEntity = infoLectureBodyPOJO.new LocationEntity();
                locationEntity.setLat(this.locationLat);
                locationEntity.setLon(this.locationLon);
                infoLectureBodyPOJO.setLocation(locationEntity);

                InfoLectureBodyPOJO.LectureGuestsEntity lectureGuestsEntity = infoLectureBodyPOJO.new LectureGuestsEntity();
                // As with activities, one guest entry is built from the leader string.
                ChineseNameParser chineseNameParser = new ChineseNameParser(leader);
                lectureGuestsEntity.setFirstName(chineseNameParser.getGivenName());
                lectureGuestsEntity.setLastName(chineseNameParser.getFamilyName());
                List<InfoLectureBodyPOJO.LectureGuestsEntity> lectureGuestsEntityList = new ArrayList<>();
                lectureGuestsEntityList.add(lectureGuestsEntity);
                infoLectureBodyPOJO.setLectureGuests(lectureGuestsEntityList);

                infoLectureBodyPOJO.setStartTime(startDate);
                infoLectureBodyPOJO.setEndTime(endDate);

                // 设置好所有的图片
                infoLectureBodyPOJO.setImages(uploadedImages);

                // Unlike the other cases, images are set even when the list is empty, so the JSON
                // carries an empty array rather than leaving the field out.
                String json = InitApplication.gson.toJson(infoLectureBodyPOJO);

                Log.e("infoLectureBodyPOJO", json);
                RequestBody infoLectureRequestBody =
                        RequestBody.create(InitApplication.jsonMediaType, json);

                // These lecture requests set no Content-Type header. The JSON media type comes
                // only from the request body.
                Request infoActivityRequest = editable ? new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://app.campus-board.example/info/lecture/" + releaseId)
                        .put(infoLectureRequestBody)
                        .build() : new Request.Builder()
                        //语言，中国大陆为zh-CN
                        .header("Accept", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .url("https://app.campus-board.example/info/lecture/")
                        .post(infoLectureRequestBody)
                        .build();

                // Lectures use LectureReleaseCallback, which handles the response in the same way
                // as ReleaseCallback.
                HttpClientUtil.enqueueRequest(infoActivityRequest, new LectureReleaseCallback(this));
                break;
            }
        }

    }

    /**
     * Each instance uploads one image in the background. Back on the main thread, it checks
     * whether all images are done.
     */
    private class UploadImageTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            return uploadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onUploadFinished((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Integer[]) values);
        }

        protected String uploadImage(String... params) {

            // 将为获取到的本地路径写入
            Log.e("File", "上传的路径：" + params[0]);
            String imagePath = params[0];
            if (imagePath.startsWith("file://")) {
                StringBuffer sb = new StringBuffer(imagePath);
                sb.delete(0, "file://".length());

                Log.e("File", "文件的路径：" + sb.toString());

                File file = new File(sb.toString());

                // A single multipart form part named file, with the file name taken from the local
                // file.
                RequestBody multipartRequestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=" + file.getName()),
                                RequestBody.create(jpegMediaType, file))
                        .build();

                Request imageUploadRequest = new Request.Builder()
                        .url("https://app.campus-board.example/info/uploadInfoImage")
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .post(multipartRequestBody)
                        .build();
                try {
                    // The synchronous execute runs on doInBackground's worker thread, off the main
                    // thread.
                    Response imageUploadResponse = httpClient.newCall(HttpClientUtil.toServer(imageUploadRequest)).execute();

                    InfoUploadImagePOJO infoUploadImagePOJO = new InfoUploadImagePOJO();
                    String imageUploadResponseString = imageUploadResponse.body().string();
                    if (imageUploadResponse.isSuccessful()) {
                        infoUploadImagePOJO = InitApplication.gson.fromJson(imageUploadResponseString, InfoUploadImagePOJO.class);
                        // A 2xx status alone is not enough. The URL is accepted only when
                        // isHundredsDigitOne holds for the body's errorCode and a payload is
                        // present.
                        if (HundredsDigitChecker.isHundredsDigitOne(infoUploadImagePOJO.getErrorCode())) {
                            if (infoUploadImagePOJO.getPayload() != null) {
                                String imageUrl = infoUploadImagePOJO.getPayload().getFileUrl().getBig();
                                Log.e("图片上传成功", "网址是" + imageUrl);
                                // The big variant of the returned file URL is what the post body
                                // will reference.
                                uploadedImages.add(imageUrl);
                                return imageUrl;
                            }
                        } else {
                            // A rejected upload shows the server's errorMessage through the 400
                            // toast branch.
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", infoUploadImagePOJO.getErrorMessage());
                            Message msg = new Message();
                            msg.what = 400;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } else if (imageUploadResponse.code() == 400) {
                        NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(imageUploadResponseString, NullPayloadReturnPOJO.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                        Message msg = new Message();
                        msg.what = 400;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else if (imageUploadResponse.code() == 401) {
                        handler.sendEmptyMessage(401);
                        InitApplication.redirectToLogin(getApplicationContext());
                    } else {
                        handler.sendEmptyMessage(500);
                        Log.e("", imageUploadResponse.code() + imageUploadResponseString);
                    }
                } catch (IOException e) {
                    handler.sendEmptyMessage(500);
                    e.printStackTrace();
                } catch (Exception e){
                    // Also catches runtime failures, such as a malformed body or a missing
                    // fileUrl, and reports them as a network error.
                    handler.sendEmptyMessage(500);
                    e.printStackTrace();
                }
            } else if (imagePath.startsWith("http://")) {
                // An image that is already hosted counts toward imageCount without any request.
                uploadedImages.add(imagePath);
                Log.e("", "uploadImageList:" + uploadedImages.size());
            }

            return null;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread after each task finishes, so completions reach this check one at
         * a time. E.g. with an imageCount of 2, the first finish sees a size of 1 and waits; the
         * second sees 2 and posts the release once.
         */
        protected void onUploadFinished(String result) {
            if (uploadedImages.size() == imageCount && !releaseSent) {
                // 标志已经启动过上传过了,防止调用两次
                releaseSent = true;
                Log.e("图片上传完成", "开始上传其他数据");
                // 发送一个消息,传递通知 开始上传其他数据
                EventBus.getDefault().post(0, "sendReleaseData");
            }
            // The super call only runs AsyncTask's default onPostExecute.
            super.onPostExecute(result);
        }

        protected void reportProgress(Integer... values) {


            super.onProgressUpdate(values);
        }


    }
}
