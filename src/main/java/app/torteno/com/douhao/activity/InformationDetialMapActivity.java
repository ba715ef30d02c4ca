/*
 * Shows a map route from the user's position to a destination passed in the Intent as "lat", "lon"
 * and "posDesc", and can hand the route to the AMap app. onCreate starts AMap location updates and
 * schedules this activity as a Runnable 12 s later. The first fix replaces the start point and
 * searches a route; if no fix has come by then, the delayed run searches from the position last
 * stored in InitApplication. RouteSearch callbacks draw the first returned path or show a toast.
 * The drive and walk tabs set routeType and search again, and the activity's lifecycle calls are
 * forwarded to the MapView.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.nav.CustomDrivingRoute;
import app.torteno.com.douhao.widget.nav.CustomWalkRoute;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;

public class InformationDetialMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener, Runnable {
    private AMap aMap;
    private MapView mapView;
    TextView navigateButton, driveTab, walkTab, backText;
    ImageView backIcon;
    Handler handler;

    private UiSettings uiSettings;

    /**
     * Each mode keeps its last result here, set only when the query returned at least one path.
     */
    private BusRouteResult busRouteResult;// 公交模式查询结果
    private DriveRouteResult driveRouteResult;// 驾车模式查询结果
    private WalkRouteResult walkRouteResult;// 步行模式查询结果

    private ProgressDialog progressDialog = null;// 搜索时进度条
    /**
     * Passed unchanged into the queries; nothing in this class sets them to anything but 0.
     */
    private int busMode = 0;// 公交默认模式
    private int driveMode = 0;// 驾车默认模式
    private int walkMode = 0;// 步行默认模式
    /**
     * Also sent as the t parameter of the navigation URI, so the external app gets the mode of the
     * selected tab. Because it starts at 4, the automatic first search is a walking route.
     */
    private int routeType = 4;// 1代表公交 2代表驾车 4代表步行


    private LatLonPoint startPoint = null;// 起点
    private LatLonPoint endPoint = null;// 终点
    /**
     * Destination read from the Intent; a missing coordinate extra becomes 0.
     */
    double destLatitude, destLongitude;
    String destDescription;
    /**
     * Set by the first location fix so that only that fix triggers a route search; later fixes
     * only update the stored position.
     */
    boolean located = false;

    private RouteSearch routeSearch;
    private LocationManagerProxy locationManager = null;
    /**
     * Last fix received. run() checks it for null to decide whether the fallback search is needed.
     */
    private AMapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detial_map);

        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.imageView_back);
        backIcon.setOnClickListener(this);

        navigateButton = (TextView) findViewById(R.id.textView);
        navigateButton.setOnClickListener(this);

        driveTab = (TextView) findViewById(R.id.textView0);
        driveTab.setOnClickListener(this);

        walkTab = (TextView) findViewById(R.id.textView1);
        walkTab.setOnClickListener(this);

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // aMap is null on a fresh instance, so this always runs in onCreate; the built-in zoom
        // buttons are hidden.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }
        handler = new Handler();//延迟定位记录器
        // If getInstance or requestLocationData throws, the 12 s run is never posted, and no route
        // is searched until a tab is tapped.
        try {
            locationManager = LocationManagerProxy.getInstance(this);
            // Asks the "lbs" provider for updates with 2000 and 10 as the time and distance
            // arguments, with this activity as the listener.
            locationManager.requestLocationData("lbs", 2000, 10, this);
            //延迟12秒进行Run()操作，若定位仍未成功，则使用上次记录的位置
            handler.postDelayed(this, 12000);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("地理位置信息获取失败", e.getLocalizedMessage());
        }
        // The listener is set before any search, so every asynchronous result arrives in the route
        // callbacks below.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        destLatitude = getIntent().getDoubleExtra("lat", 0);
        destLongitude = getIntent().getDoubleExtra("lon", 0);
        destDescription = getIntent().getStringExtra("posDesc");

        // The initial start point is the last position stored in InitApplication. It is used as it
        // stands when no fix arrives before the 12 s fallback.
        startPoint = new LatLonPoint(InitApplication.latitude, InitApplication.longitude);
        endPoint = new LatLonPoint(destLatitude, destLongitude);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
        mapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Removing the pending run and stopping location first keeps the fallback or a later fix
        // from starting a search after the map is destroyed.
        handler.removeCallbacks(this);
        stopLocating();
        super.onDestroy();
        mapView.onDestroy();
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {

        Log.e("startPoint", startPoint.getLatitude() + "," + startPoint.getLongitude());
        Log.e("endPoint", endPoint.getLatitude() + "," + endPoint.getLongitude());

        // routeType must be 1, 2 or 4. Any other value sends no query, so the dialog stays up
        // until the user cancels it.
        showProgress();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, "北京", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 4) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 显示进度框
     */
    private void showProgress() {
        // The dialog is created once and reused. setCancelable(true) lets the back key close it
        // while a search is still running.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.message_searching_nav));
        progressDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 公交路线查询回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Each route callback first dismisses the dialog. On code 0 with at least one path, it
        // clears the map so the old route goes, then adds an overlay for the first path and zooms
        // to fit it.
        dismissProgress();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                busRouteResult = result;
                BusPath busPath = busRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
                busRouteOverlay.removeFromMap();
                busRouteOverlay.addToMap();
                busRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(getApplicationContext(), "没有结果", Toast.LENGTH_SHORT).show();
            }
        } else if (errorCode == 27) {
            Toast.makeText(getApplicationContext(), "网络问题", Toast.LENGTH_SHORT).show();
        } else if (errorCode != 32) {
            Toast.makeText(getApplicationContext(), errorCode + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 驾车路线查询回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Same flow as the bus callback, drawn with CustomDrivingRoute; code 36 shares the
        // no-route text with an empty result.
        dismissProgress();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                CustomDrivingRoute drivingRouteOverlay = new CustomDrivingRoute(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_no_route), Toast.LENGTH_SHORT).show();
            }
        } else if (errorCode == 27) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 36) {//找不到路线
            Toast.makeText(getApplicationContext(), getString(R.string.error_no_route), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 步行路线查询回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Same flow again with CustomWalkRoute.
        dismissProgress();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                CustomWalkRoute walkRouteOverlay = new CustomWalkRoute(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_no_route), Toast.LENGTH_SHORT).show();
            }
        } else if (errorCode == 27) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_bad_internet), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 36) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_no_route_or_too_far), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both back controls finish the activity. The two tabs swap their colours, set routeType and
     * search again from startPoint, which is the located position once a fix has arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            case R.id.textView:
                // Navigation needs both the AMap app and a non-empty destination name. The URI
                // carries the stored position as the source, the destination with its name encoded
                // by Uri.encode, and routeType as t.
                if (InitApplication.isAmapInstalled(this)) {
                    if (destDescription == null || destDescription.equals("")) {
                        Toast.makeText(this, getString(R.string.error_no_name_nav), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://route?sourceApplication=douhao&" + "slat=" + InitApplication.latitude + "&slon=" + InitApplication.longitude + "&sname=我的位置&dlat=" + destLatitude + "&dlon=" + destLongitude + "&dname=" + Uri.encode(destDescription) + "&dev=0&m=0&t=" + routeType));
                        // Restricts the VIEW intent to that package, so only its activities can
                        // handle it.
                        intent.setPackage("com.autonavi.minimap");
                        intent.addCategory("android.intent.category.DEFAULT");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.error_no_amap), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView0:
                driveTab.setTextColor(getResources().getColor(R.color.dark_green));
                walkTab.setTextColor(getResources().getColor(R.color.grey_replytext));
                routeType = 2;
                searchRoute(startPoint, endPoint);
                break;
            case R.id.textView1:
                walkTab.setTextColor(getResources().getColor(R.color.dark_green));
                driveTab.setTextColor(getResources().getColor(R.color.grey_replytext));
                routeType = 4;
                searchRoute(startPoint, endPoint);
                break;
        }
    }

    /**
     * 延迟进行指令
     */
    @Override
    public void run() {
        // Runs 12 s after onCreate. If no fix has arrived, it stops locating and searches from the
        // stored start point; if a fix did arrive, that fix already searched, and nothing happens
        // here.
        if (this.location == null) {
            stopLocating();
            searchRoute(startPoint, endPoint);
        }
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        // Can run several times: after a fix, from run() and from onDestroy. Once locationManager
        // is null, the removal is skipped.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * 地理位置接收
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A non-null fix also becomes the app-wide position in InitApplication, and locating stops
        // right after it, so this method starts at most one search.
        if (amapLocation != null) {
            this.location = amapLocation;
            if (!located) {
                located = true;
                // Example: a fix at 39.9, 116.4 replaces the stored start point, so this search
                // and any later tab search both start there.
                startPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                searchRoute(startPoint, endPoint);
            }
            InitApplication.latitude = amapLocation.getLatitude();
            InitApplication.longitude = amapLocation.getLongitude();
            stopLocating();
        }
    }

    /**
     * The android.location callbacks required by the listener interface do nothing here; only
     * AMapLocation fixes are used.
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
}
