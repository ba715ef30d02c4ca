/*
 * Hosts the screen for writing or editing a post of one of three kinds, lecture, activity or short
 * post, each on its own ReleaseFragment page in a pager. On creation it asks the AMap location
 * library for the user's position; the first fix is stored in locationMap and in the
 * application-wide coordinates, and a 12 s delayed callback gives up if none arrives. Map picks
 * arrive as EventBus events: setPos keeps the chosen point in posMap and posts it again so
 * setAddress can reverse-geocode a description off the main thread. Photos returned from the
 * gallery or camera are turned upright, shrunk, saved as JPEG and handed to the current page. The
 * release button checks the current page's fields in a fixed order and packs them into an Intent
 * for ReleaseService.
 */
package app.torteno.com.douhao.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.fragment.ReleaseFragment;
import app.torteno.com.douhao.pojo.InfoDetailPOJO;
import app.torteno.com.douhao.service.ReleaseService;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.UriPathUtil;
import app.torteno.com.douhao.widget.CustomViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import com.stats.agent.ActivityStatistics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as click, touch, location and delayed-task listener for itself, so one instance owns all
 * callbacks; run is what the 12 s delayed post in onCreate invokes.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,AMapLocationListener,Runnable{

    private TextView cancelText,releaseText;
    private ImageView lectureButton,activityButton,nonsenseButton;
    private TextView lectureLabel,activityLabel,nonsenseLabel;
    private LinearLayout buttonBar;
    /**
     * Page 0 holds lecture, 1 activity and 2 short post, matching the order ReleaseFragmentAdapter
     * adds them and the indexes used by the tab buttons and edit mode.
     */
    CustomViewPager viewPager;
    ReleaseFragmentAdapter pagerAdapter;
    private ReleaseFragment lectureFragment,activityFragment,nonsenseFragment;
    private String[] typeNames={"lecture","activity","funny"};
    /**
     * Non-null once a fix has arrived; run checks it to decide whether the 12 s timeout still has
     * to stop locating.
     */
    private AMapLocation lastLocation;
   /**
    * Read from the launching Intent; true means an existing post from releaseInfo is being edited,
    * which hides the tab bar and sends the post's id with the release.
    */
   boolean editable;
   int requestCode;
    /**
     * Event position with keys lat and lon, from setPos or from the edited post; it stays null
     * until one of these sets it, and the release check relies on that to report a missing
     * position.
     */
    private HashMap<String,Double> posMap=null;
    /**
     * Publisher's own position with keys lat and lon, from the first location fix or a setLocation
     * event; null means the application-wide coordinates are used instead.
     */
    private  HashMap<String,Double > locationMap=null;
    /**
     * posDesc is the reverse-geocoded address written by setAddress on a background thread;
     * posText is the user's own place text, read from the page at release time.
     */
    private String posText="",posDesc ="";
    /**
     * Set to null by stopLocating, which makes repeated stops harmless.
     */
    private LocationManagerProxy locationManager =null;
private ProgressDialog progressDialog=null;
    /**
     * Created in onCreate on the main thread, so posts and messages sent to it from setAddress's
     * background thread run on the main thread.
     */
    Handler handler;
    InfoDetailPOJO releaseInfo=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        // Both extras may be absent: releaseInfo is then null and editable false, which gives an
        // empty new post.
        releaseInfo=(InfoDetailPOJO)this.getIntent().getSerializableExtra("data");
        editable=getIntent().getBooleanExtra("editable",false);
        // Messages sent here go to ReleaseImageMessageHandler: -1 after a failed photo, and what 0
        // with a posDesc bundle after reverse geocoding.
        handler= new Handler(new ReleaseImageMessageHandler(this));
        try {
            // Asks for repeated updates to this activity's onLocationChanged; the first fix stops
            // them, and run, posted for 12 s later, stops them if no fix has come by then.
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData("lbs", 2000, 10, this);
handler.postDelayed(this,12*1000);
        } catch (IllegalArgumentException e) {
            // A location failure is only logged; the screen still opens and release falls back to
            // the stored application coordinates.
            e.printStackTrace();
            Log.e("地理位置信息获取失败", e.getLocalizedMessage());
        }
        // Must run after editable and releaseInfo are read, since it chooses the fragments and
        // hides the tab bar based on them.
        initViews();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here ends location updates for good, since onCreate is the only place that
        // starts them.
        stopLocating();
        ActivityStatistics.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatistics.onActivityResume(this);
        // When the time since the last token refresh exceeds the interval, the stored refresh
        // token is posted under the refreshToken tag; with none stored an empty string is posted.
        if(DateUtil.now()-InitApplication.lastRefreshTime>InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""),"refreshToken");
        }

    }

    /**
     * Binds the views and builds the three pages; when editing, it fills the page of the post's
     * type with the saved post and shows that page.
     */
    private void initViews() {
        cancelText = (TextView) findViewById(R.id.textView_cancel);
        // Cancel and release get both listeners: onTouch dims them while pressed and onClick acts
        // on them.
        cancelText.setOnTouchListener(this);
        cancelText.setOnClickListener(this);
        releaseText=(TextView)findViewById(R.id.textView_release);
        releaseText.setOnTouchListener(this);
        releaseText.setOnClickListener(this);
        lectureButton=(ImageView)findViewById(R.id.button_lecture);
        lectureButton.setOnClickListener(this);
        activityButton=(ImageView)findViewById(R.id.button_activity);
        activityButton.setOnClickListener(this);
        nonsenseButton=(ImageView)findViewById(R.id.button_nonsense);
        nonsenseButton.setOnClickListener(this);
        lectureLabel=(TextView)findViewById(R.id.textView_lecture);
        activityLabel=(TextView)findViewById(R.id.textView_activity);
        nonsenseLabel=(TextView)findViewById(R.id.textView_nonsense);
        viewPager=(CustomViewPager)findViewById(R.id.customViewPager);

        buttonBar=(LinearLayout)findViewById(R.id.linearLayout);
        // In edit mode the tab bar is hidden, so the user stays on the page of the edited post's
        // type.
        if(editable){
            buttonBar.setVisibility(View.GONE);
            //填写各表单控件内容
if(releaseInfo!=null){
   // Copies the saved position into posMap so a re-release passes the position check without a new
   // map pick.
   if(releaseInfo.getPayload().getPos()!=null){
       if(posMap==null){
           posMap=new HashMap<String,Double>();
       }
       posMap.put("lat",releaseInfo.getPayload().getPos().getLat());
       posMap.put("lon",releaseInfo.getPayload().getPos().getLon());

   }

    // Pre-fills the place texts from the saved post; posDesc is sent as it is unless a later map
    // pick replaces it.
    posText=releaseInfo.getPayload().getPosText();
    posDesc=releaseInfo.getPayload().getPosDesc();
    // Only the page matching infoType (LECTURE, ACTIVITY or FUNNY) receives releaseInfo; the other
    // two start empty.
    if(releaseInfo.getPayload().getInfoType().equals("LECTURE")){
    lectureFragment=ReleaseFragment.newInstance(3,releaseInfo);
    activityFragment=ReleaseFragment.newInstance(2);
    nonsenseFragment=ReleaseFragment.newInstance(1);

}else if(releaseInfo.getPayload().getInfoType().equals("ACTIVITY")){
    lectureFragment=ReleaseFragment.newInstance(3);
    activityFragment=ReleaseFragment.newInstance(2,releaseInfo);
    nonsenseFragment=ReleaseFragment.newInstance(1);

} else if(releaseInfo.getPayload().getInfoType().equals("FUNNY")){
    lectureFragment=ReleaseFragment.newInstance(3);
    activityFragment=ReleaseFragment.newInstance(2);
    nonsenseFragment=ReleaseFragment.newInstance(1,releaseInfo);

}

}

        }else {

            // Type numbers 3, 2 and 1 go to the lecture, activity and short-post pages; onClick's
            // toasts treat 2 as activity and 3 as lecture.
            lectureFragment= ReleaseFragment.newInstance(3);
            activityFragment= ReleaseFragment.newInstance(2);
            nonsenseFragment= ReleaseFragment.newInstance(1);
        }
        // Must come after the three fragment fields are set, since the adapter's constructor
        // copies them into its list.
        pagerAdapter=new ReleaseFragmentAdapter(this.getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
//将编辑内容设为当前显示
        if(releaseInfo!=null){
        if(releaseInfo.getPayload().getInfoType().equals("LECTURE")){
            viewPager.setCurrentItem(0,false);
        }else if(releaseInfo.getPayload().getInfoType().equals("ACTIVITY")){
            viewPager.setCurrentItem(1,false);
        }else if(releaseInfo.getPayload().getInfoType().equals("FUNNY")){
            viewPager.setCurrentItem(2,false);
        }}
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case(R.id.textView_cancel):
finish();
                break;

            case(R.id.textView_release):
                // The page on screen decides what is sent, and its type field selects the check
                // sequence below.
                ReleaseFragment currentFragment =  pagerAdapter.fragments.get(viewPager.getCurrentItem());
                int infoType=currentFragment.type;
                switch (infoType){
                    //瞬息
                    case(1):
                        // Short post: only the content text is required; images, the edit id and
                        // the publisher position are optional or filled in automatically.
                        final Intent  nonsenseReleaseIntent=new Intent( ReleaseActivity.this,ReleaseService.class);
                                    nonsenseReleaseIntent.putExtra("editable",editable);
                                    nonsenseReleaseIntent.putExtra("type",infoType);
                                    // imageCount is always sent, and the image list only when the
                                    // count is above zero.
                                    int imageCount=currentFragment.getAdapter().getImageCount();
                                    nonsenseReleaseIntent.putExtra("imageCount",imageCount);
                        if(imageCount>0) nonsenseReleaseIntent.putStringArrayListExtra("imageList", currentFragment.getAdapter().getImages());
                        // In edit mode the id tells the service which existing post to update.
                        if(editable) nonsenseReleaseIntent.putExtra("id",releaseInfo.getPayload().getId());

                                    String contentText = currentFragment.getContentText();
                                    // Empty content keeps the activity open with a toast;
                                    // otherwise the service is started and the screen closes.
                                    if (!contentText.equals("") && contentText != null) {
                                        nonsenseReleaseIntent.putExtra("content", contentText);
                                        if (locationMap != null) {
                                            double latitude = locationMap.get("lat");
                                            double longitude = locationMap.get("lon");
                                            nonsenseReleaseIntent.putExtra("locationLat", latitude);
                                            nonsenseReleaseIntent.putExtra("locationLon", longitude);
                                        }else {
                                            // Without a fix of its own, the publisher position
                                            // comes from the shared application coordinates as
                                            // they are, even if they are zero.
                                            double latitude = InitApplication.latitude;
                                            double longitude = InitApplication.longitude;
                                            nonsenseReleaseIntent.putExtra("locationLat", latitude);
                                            nonsenseReleaseIntent.putExtra("locationLon", longitude);
                                        }

                                        startService(nonsenseReleaseIntent);
                                        Toast.makeText(this, getText(R.string.message_sending), Toast.LENGTH_SHORT).show();
                                     finish();
                                    }else{
                                        Toast.makeText(this,getText(R.string.error_no_content),Toast.LENGTH_SHORT).show();
                                    }
                        break;

                    default:
                        // Lecture and activity: each check below shows a type-specific toast and
                        // breaks out of the inner switch on failure, so the service starts only
                        // after every check has passed.
                        Intent releaseIntent=new Intent(ReleaseActivity.this,ReleaseService.class);
                        releaseIntent.putExtra("editable",editable);
                        releaseIntent.putExtra("type",infoType);
                        if(editable) releaseIntent.putExtra("id",releaseInfo.getPayload().getId());

                        int imageCount2=currentFragment.getAdapter().getImageCount();
                            releaseIntent.putExtra("imageCount", imageCount2);
                        if(imageCount2>0) releaseIntent.putStringArrayListExtra("imageList", currentFragment.getAdapter().getImages());

                                    String title=currentFragment.getTitleText();
                                    if(!title.equals("") && title!=null){
                                        // Titles longer than 28 characters are refused; a
                                        // 29-character title, for example, reaches the limit toast
                                        // in the else branch.
                                        if (title.length() <= 28) {

                                        releaseIntent.putExtra("title", title);
                                        try {
                                            // getStartDateTime reports a problem by throwing; a
                                            // message of noStartTime gets its own toast, and any
                                            // other exception gets a toast chosen by type.
                                            String startDateTime = currentFragment.getStartDateTime();
                                            releaseIntent.putExtra("startDate", startDateTime);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (e.getMessage().equals("noStartTime")) {
                                                Toast.makeText(this, getText(R.string.error_no_StartTime), Toast.LENGTH_SHORT).show();
                                            } else if (infoType == 2) {
                                                Toast.makeText(this, getText(R.string.error_no_startDate_activity), Toast.LENGTH_SHORT).show();
                                            } else if (infoType == 3) {
                                                Toast.makeText(this, getText(R.string.error_no_startDate_lecture), Toast.LENGTH_SHORT).show();
                                            }
                                            // This break sits inside the catch but still leaves
                                            // the inner switch, skipping all later checks.
                                            break;
                                        }
                                        try {
                                            String endDateTime = currentFragment.getEndDateTime();
                                            releaseIntent.putExtra("endDate", endDateTime);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (e.getMessage().equals("noEndTime")) {
                                                Toast.makeText(this, getText(R.string.error_no_EndTime), Toast.LENGTH_SHORT).show();
                                            } else if (infoType == 2) {
                                                Toast.makeText(this, getText(R.string.error_no_endDate_activity), Toast.LENGTH_SHORT).show();
                                            } else if (infoType == 3) {
                                                Toast.makeText(this, getText(R.string.error_no_endDate_lecture), Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        }


                                        // Checked only once both dates have been read; an invalid
                                        // range is refused.
                                        if (!currentFragment.isTimeRangeValid()) {
                                            Toast.makeText(this, getText(R.string.error_endTime_early_to_startTime), Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                        try {
                                            // Unboxing throws NullPointerException when posMap is
                                            // null or lacks a key; the catch below turns that into
                                            // the missing-position toast.
                                            double latitude = posMap.get("lat");
                                            double longitude = posMap.get("lon");
                                            releaseIntent.putExtra("posLat", latitude);
                                            releaseIntent.putExtra("posLon", longitude);

                                        // posDesc goes out as whatever setAddress or the edited
                                        // post last left in it, possibly empty; only posText, the
                                        // user's own place text, must be non-empty.
                                        releaseIntent.putExtra("posDesc",posDesc);
                                        posText=currentFragment.getLocationDescribe();
                                        if(posText.equals("")){
                                            Toast.makeText(this, getText(R.string.error_no_pos_desc), Toast.LENGTH_SHORT).show();

                                            break;
                                        }
                                        releaseIntent.putExtra("posText", posText);

                                    } catch (NullPointerException e) {
                                            e.printStackTrace();
                                            if(infoType==2){
                                               Toast.makeText(this,getText(R.string.error_no_pos_activity),Toast.LENGTH_SHORT).show();
                                           }else if(infoType==3) {
                                               Toast.makeText(this, getText(R.string.error_no_pos_lecture), Toast.LENGTH_SHORT).show();
                                           }
                                        break;
                                    }


                        // Publisher position: the activity's own fix first, then the application
                        // coordinates, and finally 0,0 with a log when the application longitude
                        // is zero.
                        if (locationMap != null) {
                            double latitude = locationMap.get("lat");
                            double longitude = locationMap.get("lon");
                            releaseIntent.putExtra("locationLat", latitude);
                            releaseIntent.putExtra("locationLon", longitude);
                        } else {
                            double latitude=0,longitude=0;
                            if (InitApplication.longitude!= 0) {
                                latitude = InitApplication.latitude;
                                longitude = InitApplication.longitude;
                            }else {
                            Log.e("获取信息错误","无法获取发布者的位置,置0");
                            }
                            releaseIntent.putExtra("locationLat", latitude);
                            releaseIntent.putExtra("locationLon", longitude);
                        }



                        // The leader field must be non-empty for both types.
                        String leaderText=currentFragment.getLeaderText();
                        if(leaderText.equals("")){
                                           if(infoType==2){
                                               Toast.makeText(this,getText(R.string.error_no_leader_activity),Toast.LENGTH_SHORT).show();
                                           }else if(infoType==3){
                                               Toast.makeText(this, getText(R.string.error_no_leader_lecture), Toast.LENGTH_SHORT).show();
                                           }
                            break;
                        }
                        releaseIntent.putExtra("leader",leaderText);

                                    String contentText2=currentFragment.getContentText();
                                    // Content is the last check; passing it starts ReleaseService
                                    // and closes the screen, leaving the upload to the service.
                                    if(!contentText2.equals("") && contentText2!=null){
                                        releaseIntent.putExtra("content", contentText2);
                                        startService(releaseIntent);
                                        Toast.makeText(this, getText(R.string.message_sending), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else{
                                       if(infoType==2){
                                           Toast.makeText(this,getText(R.string.error_no_content_activity),Toast.LENGTH_SHORT).show();
                                       }else if(infoType==3){
                                           Toast.makeText(this, getText(R.string.error_no_content_lecture),Toast.LENGTH_SHORT).show();
                                       }
                                        break;
                                    }

                                        } else {
                                            // The message is built from two strings around the
                                            // literal 28, the same limit tested above.
                                            Toast.makeText(this, getString(R.string.limit_title_length) + "28" + getString(R.string.limit_text), Toast.LENGTH_SHORT).show();
                                            break;
                                        }

                                }else {
                                        Toast.makeText(this,getText(R.string.error_no_title),Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                        break;
                }
                break;

            case(R.id.button_lecture):
                // Each tab button jumps to its page without animation, resets all tabs to grey,
                // highlights the chosen one in pink and scrolls its form to the top.
                viewPager.setCurrentItem(0,false);
                resetTabs();
                lectureButton.setImageResource(R.mipmap.button_lecture_effect);
                lectureLabel.setTextColor(getResources().getColor(R.color.pink));
                lectureFragment.scrollToTop();



                break;
            case(R.id.button_activity):
                viewPager.setCurrentItem(1,false);
                resetTabs();
                activityButton.setImageResource(R.mipmap.button_activity_effect);
                activityLabel.setTextColor(getResources().getColor(R.color.pink));
                activityFragment.scrollToTop();

                break;
            case(R.id.button_nonsense):
                viewPager.setCurrentItem(2,false);
                resetTabs();
                nonsenseButton.setImageResource(R.mipmap.button_nonsense_effect);
                nonsenseLabel.setTextColor(getResources().getColor(R.color.pink));
                nonsenseFragment.scrollToTop();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the pressed view to half opacity and restores it on release or cancel.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            v.setAlpha(0.5f);
        }
        if(event.getAction()==MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_UP){
            v.setAlpha(1.0f);
        }

        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The first non-null fix is stored both locally and application-wide, and locating then
        // stops, so later movement is not tracked.
        if(amapLocation!=null){
            lastLocation=amapLocation;
            // A fresh map replaces any position set earlier by a setLocation event.
            locationMap=new HashMap<String,Double>();
            locationMap.put("lat",amapLocation.getLatitude());
            locationMap.put("lon",amapLocation.getLongitude());
            InitApplication.latitude=amapLocation.getLatitude();
            InitApplication.longitude=amapLocation.getLongitude();
            stopLocating();

        }
    }

    /**
     * These four android location callbacks are required by the listener interface and do nothing;
     * only the AMapLocation fixes above are used.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Runs on the main thread 12 s after onCreate; if no fix has arrived by then, locating is
     * given up.
     */
    @Override
    public void run() {
        //停止定位

        if(lastLocation==null) stopLocating();
    }
    /**
     * removeUpdates and then destroy release the proxy; setting the field to null makes later
     * calls from onPause, the fix or the timeout do nothing.
     */
    private void stopLocating(){
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;


    }
    /**
     * Returns all three tabs to the unselected icon and grey label before the clicked one is
     * highlighted.
     */
    private void resetTabs(){
        lectureButton.setImageResource(R.mipmap.button_lecture);
        activityButton.setImageResource(R.mipmap.button_activity);
        nonsenseButton.setImageResource(R.mipmap.button_nonsense);
        lectureLabel.setTextColor(getResources().getColor(R.color.grey_select));
        activityLabel.setTextColor(getResources().getColor(R.color.grey_select));
        nonsenseLabel.setTextColor(getResources().getColor(R.color.grey_select));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
        // Kept in a field because saveAndAttachPhoto reads it to choose between addImage for codes
        // 0 and 1 and replaceImage for codes 2 and 3.
        this.requestCode=requestCode;
        // Codes 0 and 2 read the picked image from the Intent's Uri, and codes 1 and 3 read the
        // camera file path kept in CacheUtil.lastPath; every failure sends -1 to the handler.
        switch (requestCode){
            //从图库选择单张
            case(0):
                // A null Intent means nothing came back from the gallery.
                if(imageIntent!=null){
                    try {
                        String imagePath= UriPathUtil.getPathFromUri(this,imageIntent.getData());
                        Log.e("path",imagePath);
                        saveAndAttachPhoto(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }

                }else{
                    handler.sendEmptyMessage(-1);
                    Log.e("","没有从图库获取图片");
                }
                break;


            //单张拍照
            case (1):
                try {
                    // A null path means no camera file path was stored before the photo was taken.
                    if(CacheUtil.lastPath!=null){
                      saveAndAttachPhoto(CacheUtil.lastPath);
                    }else{
                        handler.sendEmptyMessage(-1);
                       Log.e("","拍照文件地址获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
                break;

//选择多张图片
            case (2):
                try {
                    if (imageIntent != null) {
                        saveAndAttachPhoto(UriPathUtil.getPathFromUri(this, imageIntent.getData()));

                    } else {
                        handler.sendEmptyMessage(-1);
                        Log.e("", "没有从图库获取图片");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
                break;

            case (3):
                try {
                    if (CacheUtil.lastPath != null) {
                      saveAndAttachPhoto(CacheUtil.lastPath);
                    } else {
                        handler.sendEmptyMessage(-1);
                        Log.e("", "拍照文件地址获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);

                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, imageIntent);


    }

    /**
     * Re-encodes the photo upright and at most 1080 px wide into a new cache JPEG, then adds it
     * to, or replaces an image in, the current page's adapter.
     */
    private void saveAndAttachPhoto(String path) {
        // Taken first, so the image goes to the page shown when the result came back.
        final ReleaseFragment currentFragment =  pagerAdapter.fragments.get(viewPager.getCurrentItem());
        try {

            ExifInterface exifInterface;
            exifInterface = new ExifInterface(path);
            int rotation;
            // EXIF orientation 6, 3 and 8 mean the stored image must be turned 90, 180 and 270
            // degrees; a missing tag reads as -1 and, like any other value, gives no rotation.
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation == 6) {
rotation=90;
            } else if (orientation == 3) {
rotation=180;
            } else if (orientation == 8) {
rotation=270;
            }else {
                rotation=0;
            }
            Log.e("照片的旋轉方向",rotation+" "+orientation);
// 文件压缩
            Bitmap bitmap1 = BitmapFactory.decodeFile(path);
            // decodeFile returns null for an unreadable file, so getWidth then throws
            // NullPointerException, which the first catch handles.
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            //图片宽度超过1080，把图片变为1080
            if (width > 1080) {
                int newWidth = 1080;
                // Keeps the aspect ratio with integer math: a 4000x3000 photo becomes 1080 wide
                // and 3000*1080/4000 = 810 high.
                int newHeight = height * newWidth / width;
                // extractThumbnail scales to the given size; since the ratio is kept, almost
                // nothing is cropped.
                bitmap1 = ThumbnailUtils.extractThumbnail(bitmap1, newWidth, newHeight);
            }

            Matrix  matrix = new Matrix();
            matrix.setRotate(rotation);

            Bitmap bitmap2=null;
            // A rotated copy is made only when needed; rotation happens after the resize, so the
            // 1080 limit applies to the stored width, not the upright one.
            if(rotation!=0) bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
                    matrix, true);
            //将图片以缓冲流的形式写入文件
            File tempFile = new File(CacheUtil.cachePath + System.currentTimeMillis() + ".jpg");
            BufferedOutputStream os = null;


            // The file name is the current time in milliseconds under CacheUtil.cachePath, so each
            // save writes a new file.
            os = new BufferedOutputStream(new FileOutputStream(tempFile));
if(bitmap2==null) {
    // Writes a quality 80 JPEG of whichever bitmap holds the upright image.
    bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, os);
}else {
    bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, os);
}
            try {
                // close in finally runs even if flush throws, and the IOException then reaches the
                // catch below.
                os.flush();
            } finally {
                os.close();
            }
            bitmap1.recycle();
             Log.e("tempFile", tempFile.getPath());

            if (requestCode == 0||requestCode==1) {
                currentFragment.getAdapter().addImage("file://" + tempFile.getPath());
            } else if (requestCode == 2||requestCode==3) {

currentFragment.getAdapter().replaceImage("file://" + tempFile.getPath());



            }

        } catch (NullPointerException e) {
            Log.e("NullPointerException", "没有数据,用户取消选择图片");
            handler.sendEmptyMessage(-1);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        }


    }

    /**
     * Receives a map-picked event position; posting it again under getAddress makes setAddress
     * look up its address on a background thread.
     */
    @Subscriber(tag="setPos")
    private void setPos(HashMap<String,Double> muapMap){
        posMap=muapMap;
       EventBus.getDefault().post(muapMap,"getAddress");
        Log.e("点击的地图位置是","lat="+String.valueOf(posMap.get("lat"))+"lon="+String.valueOf(posMap.get("lon")));
    }
    /**
     * Replaces the publisher position that onLocationChanged or the fallback would otherwise
     * supply.
     */
    @Subscriber(tag="setLocation")
    private void setLocation(HashMap<String,Double> muapMap){
        locationMap=muapMap;
        Log.e("消息发布者的地图位置是","lat="+String.valueOf(locationMap.get("lat"))+"lon="+String.valueOf(locationMap.get("lon")));
    }
    /**
     * ThreadMode.ASYNC runs this off the main thread, so the blocking getFromLocation call is
     * allowed here and any UI work goes through handler.
     */
    @Subscriber(mode= ThreadMode.ASYNC,tag="getAddress")
    private void setAddress(HashMap<String,Double> mapHashMap){

        GeocodeSearch geocodeSearch=new GeocodeSearch(this);

        // A zero latitude or longitude is taken as no position: posDesc is left as it is and no
        // message is sent.
        if(mapHashMap.get("lat")==0||mapHashMap.get("lon")==0){
            return ;
        }else {

            LatLonPoint latLonPoint = new LatLonPoint(mapHashMap.get("lat"), mapHashMap.get("lon"));
            //搜索范围是50m
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, "autonavi");
            try {
                RegeocodeAddress address = geocodeSearch.getFromLocation(query);
                // Any missing or empty address leaves posDesc empty; only the empty-string case
                // also shows a toast, posted to the main thread.
                if(address!=null){
                    if(address.getFormatAddress()!=null) {
                        if(!address.getFormatAddress().equals("")){
                            posDesc= address.getFormatAddress();
                        }else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),getString(R.string.error_no_location_name),Toast.LENGTH_SHORT).show();
                                }
                            });
                            posDesc = "";

                        }
                }else {
                    posDesc="";
                }

                }else {
                    posDesc="";
                }

                // Delivers the result as what 0 with posDesc in the data bundle, the same shape
                // the failure path sends.
                Message message=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("posDesc",posDesc);
                message.setData(bundle);
                message.what=0;
                handler.sendMessage(message);
                Log.e("posDesc",posDesc);


            } catch (AMapException e) {
                e.printStackTrace();
                posDesc="";
                // getData creates the bundle on demand, so putString fills the message's own data
                // before sendToTarget.
                Message message=handler.obtainMessage(0);
                message.getData().putString("posDesc",posDesc);
                message.sendToTarget();
            }
        }


    }
    /**
     * Serves the three pages from a fixed list built once in the constructor from the activity's
     * fragment fields.
     */
    class ReleaseFragmentAdapter extends FragmentPagerAdapter{
        /**
         * Public so onClick and saveAndAttachPhoto can look up the page on screen by pager index.
         */
        public  ArrayList<ReleaseFragment> fragments=new ArrayList<ReleaseFragment>();
        public ReleaseFragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(lectureFragment);
            fragments.add(activityFragment);
            fragments.add(nonsenseFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        /**
         * Left empty instead of calling super, so pages scrolled out of range stay attached and
         * keep their typed text and images.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
