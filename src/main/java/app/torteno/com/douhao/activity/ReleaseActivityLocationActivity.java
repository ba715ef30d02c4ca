/*
 * Lets the user pick an event location on an AMap 2D map and hands the chosen coordinates back
 * over EventBus. A map tap or marker tap fills selectedLocation. Each edit of the search box
 * requests input tips for the current cityCode, and searchPoi draws the POI results it gets as an
 * overlay. The activity is also the map's location source: activate starts location updates, and
 * onLocationChanged forwards each fix to the map, records the first one and refreshes cityCode.
 * Confirm posts the selected and current positions under "setPos" and "setLocation" and then
 * finishes.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import com.analytics.tracking.ActivityStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 添加活动的地址页面，选择地址来获取活动地址经纬度
 */
public class ReleaseActivityLocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource, PoiSearch.OnPoiSearchListener {

    /**
     * The map view gets the activity's lifecycle calls forwarded from onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy.
     */
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * The map supplies this in activate and deactivate clears it; both onLocationChanged overloads
     * drop fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so the next activate
     * makes a fresh one.
     */
    private LocationManagerProxy locationManager;
    TextView backTextView;
    ImageView backImageView;
    ClearEditText searchEditText;
    TextView confirmTextView;
    MarkerOptions markerOptions;
    /**
     * The user's own marker. It stays null until the first map tap, and a successful POI search
     * nulls it again, so onMapClick knows whether to create a marker or move it.
     */
    Marker marker;
    /**
     * The query text used by searchPoi and shown in the progress message.
     */
    String keyword = "";
    private ProgressDialog progressDialog = null;// 搜索时进度条
    /**
     * Passed as the city argument of requestInputtips; onLocationChanged replaces this starting
     * value with the "citycode" from the location extras.
     */
    String cityCode = "北京";
    private PoiResult poiResult; // poi返回的结果
    /**
     * searchPoi resets this to 0, so each search asks for the first page.
     */
    private int pageIndex = 0;// 第一页从0开始，第二页为1
    /**
     * Kept so onPoiSearched can ignore results that belong to an earlier query.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;

    ArrayList<Map<String, String>> cityTips;

    /**
     * Position of the first location fix, keyed "lat"/"lon"; later fixes do not overwrite it.
     */
    private HashMap<String, Double> currentLocation = null;
    /**
     * Chosen position keyed "lat"/"lon"; confirm refuses to finish while this is null.
     */
    private HashMap<String, Double> selectedLocation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_activity_location);
        mapView = (MapView) findViewById(R.id.map);
        // Must run before initMap calls getMap, and it gets the saved state so the map can restore
        // itself.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        ActivityStatistics.onActivityResumed(this);
        // If more time than the refresh interval has passed since the last refresh, the stored
        // refresh token is posted under "refreshToken"; the token falls back to "" when none is
        // stored.
        if ((DateUtil.now() - InitApplication.lastRefreshTime) > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while paused; deactivate nulls the manager, so a later activate
        // starts a new request.
        deactivate();
        ActivityStatistics.onActivityPaused(this);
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
        // Dismissing first keeps a search spinner from staying attached to a finished activity.
        dismissProgressDialog();
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnClickListener(this);
        backImageView.setOnTouchListener(this);
        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnTouchListener(this);
        backTextView.setOnClickListener(this);
        confirmTextView = (TextView) findViewById(R.id.textView_confirm);
        confirmTextView.setOnClickListener(this);
        confirmTextView.setOnTouchListener(this);
        searchEditText = (ClearEditText) findViewById(R.id.clearEditText);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnKeyListener(new LocationSearchKeyListener(this));
        searchEditText.setOnItemClickListener(new LocationItemClickListener(this));

        // The guard means the map and its UI settings are fetched and set up only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);

        // Registering this activity as the location source and then enabling my-location makes the
        // map call activate, which starts the updates.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_back:
            // 返回到release页面
            ReleaseActivityLocationActivity.this.finish();
            break;
        case R.id.textView_back:
            // 返回到release页面
            ReleaseActivityLocationActivity.this.finish();
            break;
        case R.id.textView_confirm:
            // Example: after a tap at (39.9, 116.4) with no fix yet, "setPos" carries that point
            // and "setLocation" carries InitApplication's stored coordinates.
            if (selectedLocation != null) {
                EventBus.getDefault().post(selectedLocation, "setPos");
                if (currentLocation != null) {
                    EventBus.getDefault().post(currentLocation, "setLocation");
                } else {
                    // With no fix received on this page, the app-wide coordinates are used as the
                    // current location.
                    currentLocation = new HashMap<>();
                    currentLocation.put("lat", InitApplication.latitude);
                    currentLocation.put("lon", InitApplication.longitude);
                    EventBus.getDefault().post(currentLocation, "setLocation");
                }
                ReleaseActivityLocationActivity.this.finish();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_no_location), Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Touch事件监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The back icon and the back text dim together, so they behave as one button.
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_confirm) {
                v.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }

        // 松开
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(1.0f);
                backImageView.setAlpha(1.0f);
            } else if (v.getId() == R.id.textView_confirm) {
                v.setAlpha(1.0f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so the click listeners still fire.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 输入框的文字改变监听事件，动态提示内容
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change sends a new tips request with the trimmed text and the current cityCode; an
        // AMapException is printed and otherwise ignored.
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(ReleaseActivityLocationActivity.this, new LocationInputtipsListener(this));
        try {
            inputTips.requestInputtips(newText, cityCode);// 第一个参数表示提示关键字，第二个参数为城市
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves the info window to the map's default
        // rendering.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on any marker, such as a POI overlay marker, sets the selection to that marker's
        // position without creating or moving the user's own marker.
        if (selectedLocation == null) {
            selectedLocation = new HashMap<>();
            selectedLocation.put("lat", marker.getPosition().latitude);
            selectedLocation.put("lon", marker.getPosition().longitude);
        } else {
            selectedLocation.put("lat", marker.getPosition().latitude);
            selectedLocation.put("lon", marker.getPosition().longitude);
            Log.e("onMapClick", marker.getPosition() + "");
        }
        marker.showInfoWindow();
        // Returning false lets the map also run its default marker-tap handling.
        return false;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void searchPoi() {
        showProgressDialog();// 显示进度框
        pageIndex = 0;
        // An empty type and area mean an untyped, nationwide search, as the trailing comment
        // states.
        poiQuery = new PoiSearch.Query(keyword, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageIndex);// 设置查询页码

        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches; only its message changes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so it stays up until onPoiSearched dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + keyword);
        progressDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dismissProgressDialog();// 隐藏对话框
        // Only code 0 is handled as success. Codes 27 and 32 get network and key messages, and any
        // other code gets a generic message that includes the code.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result whose query differs from the latest poiQuery is dropped silently.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键词相关联的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing also removes the user's marker, so it is nulled and the next
                        // map tap creates a new one; selectedLocation keeps its previous value.
                        aMap.clear();// 清理之前的图标
                        marker = null;
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                    } else if (suggestionCities == null || suggestionCities.size() <= 0) {
                        Toast.makeText(ReleaseActivityLocationActivity.this, "对不起，没有搜索到相关数据！" + rcode, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(ReleaseActivityLocationActivity.this, "对不起，没有搜索到相关数据！" + rcode, Toast.LENGTH_SHORT).show();
            }
        } else if (rcode == 27) {
            Toast.makeText(ReleaseActivityLocationActivity.this, "搜索失败,请检查网络连接！" + rcode, Toast.LENGTH_SHORT).show();
        } else if (rcode == 32) {
            Toast.makeText(ReleaseActivityLocationActivity.this, "key验证无效！" + rcode, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ReleaseActivityLocationActivity.this, "未知错误，请稍后重试!错误码为" + rcode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // 选中位置可能来自点击的poi标记，此时尚未创建自己的标记
        if (selectedLocation == null || marker == null) {
            // The marker is centred on the tapped point. Example: a first tap at (31.2, 121.5)
            // creates the marker and sets lat=31.2, lon=121.5, and a second tap only moves it.
            markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).draggable(true);
            marker = aMap.addMarker(markerOptions);
            selectedLocation = new HashMap<>();
            selectedLocation.put("lat", latLng.latitude);
            selectedLocation.put("lon", latLng.longitude);
        } else {
            marker.setPosition(latLng);
            selectedLocation.put("lat", latLng.latitude);
            selectedLocation.put("lon", latLng.longitude);
            Log.e("onMapClick", latLng + "");
        }
    }

    /**
     * AMapLocationListener接口重写方法
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes are forwarded to the map so it can draw the my-location icon, and only the first
        // fix is recorded locally and globally.
        if (locationChangedListener != null && location != null) {
            locationChangedListener.onLocationChanged(location);
            if (currentLocation == null) {
                currentLocation = new HashMap<>();
                currentLocation.put("lat", location.getLatitude());
                currentLocation.put("lon", location.getLongitude());
                InitApplication.latitude = location.getLatitude();
                InitApplication.longitude = location.getLongitude();
            }
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                // The city code feeds later input-tip requests in onTextChanged.
                cityCode = bundle.getString("citycode");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // This overload forwards plain Location fixes to the map but records nothing and leaves
        // cityCode unchanged.
        if (locationChangedListener != null && location != null) {
            Log.e("onLocationChanged", "pos");
            locationChangedListener.onLocationChanged(location);
        }
    }

    /**
     * AMapLocationListener接口重写方法
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * AMapLocationListener接口重写方法
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * AMapLocationListener接口重写方法
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * LocationSource接口重写方法
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every activate, but location data is requested only when no
        // manager exists yet.
        locationChangedListener = listener;
        if (locationManager == null) {
            // The request uses the "lbs" provider, a 2000 ms interval and a 10 m distance, with
            // this activity as the listener.
            locationManager = LocationManagerProxy.getInstance(this);
            // 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
            locationManager.requestLocationData("lbs", 2000L, 10.0f, this);
        }
    }

    /**
     * LocationSource接口重写方法
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any fix that still arrives a no-op.
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }
}
