/*
 * Startup screen that either forwards straight to MainActivity or keeps a repeating timer task
 * running, and that prepares the local school database. On first use, when the school table is
 * empty, onCreate posts to the loadDbFile tag so that loadDBfile copies a bundled raw database
 * over the "schoollist" file on a background thread. Otherwise dbReady is set at once.
 * loadDbFromServer, on the loadDbFromServer tag, downloads a school list as JSON and inserts its
 * cities, countries, provinces and schools through the DAO session, then fetches one more list by
 * calling itself. Copy failures reach the user as a toast through the toastInBootActivity tag,
 * which runs on the main thread.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.dao.CityEntity;
import app.torteno.com.douhao.dao.Country;
import app.torteno.com.douhao.dao.Province;
import app.torteno.com.douhao.dao.School;
import app.torteno.com.douhao.pojo.SchoolListUpadatePOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BootActivity extends BaseActivity {

    /**
     * Created only when InitApplication.initData is still null; onDestroy cancels it when present.
     */
    Timer timer;
    Intent mainIntent;
    String databaseDir = "/data/data/com.example.campus/databases/";
    /**
     * Counts successful server loads. The first success triggers the second request, and the
     * second success leaves the count at 2, so the chain stops there.
     */
    int loadCount = 0;
    int retryCount = 0;
    /**
     * Becomes true when the school table already has rows at start, or once loadDBfile has
     * finished writing and closing the copied file.
     */
    boolean dbReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        mainIntent = new Intent(this, MainActivity.class);
        if (InitApplication.initData == null) {
            timer = new Timer();
            // With initData still null, the BootTimerTask built with this activity runs at once
            // and then every 499 ms until the timer is cancelled.
            timer.schedule(new BootTimerTask(this), 0, 499);
        } else {
            startActivity(mainIntent);
            // finish() does not return from onCreate, so the school-table check that follows runs
            // on this path as well and may still start the database copy.
            finish();
        }
        //加载升级数据库
        if (InitApplication.daoSession.getSchoolDao().count() == 0) {
            //首次使用时需重载数据库文件
            EventBus.getDefault().post(Integer.valueOf(0), "loadDbFile");
        } else {
            //已非首次启动
            dbReady = true;
        }


    }

    @Override
    protected void onDestroy() {
        // timer stays null when the activity went straight to MainActivity, hence the check;
        // cancelling keeps the periodic task from outliving the activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs off the UI thread and copies raw schoollist_v6 over this program's database "schoollist".
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "loadDbFile")
    private void loadDBfile(int value) {

        InputStream rawDbFile = getResources().openRawResource(R.raw.schoollist_v6);
        FileOutputStream fos = null;
        // getDatabasePath resolves the app's database file named schoollist; a FileOutputStream on
        // it truncates any existing content, so the raw copy replaces it whole.
        File file = getDatabasePath("schoollist");
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        try {
            // read returns -1 at end of stream, which ends the loop. Each pass writes exactly the
            // bytes just read, so a short last chunk of 300 bytes in the 1024-byte buffer is
            // written as 300 bytes.
            while ((byteCount = rawDbFile.read(buffer)) > 0) {
                Log.i("数据库加载中", "+++");
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            fos.close();
            rawDbFile.close();
            // Set only after the flush and both closes succeed, so a failed copy leaves dbReady as
            // it was.
            dbReady = true;

        } catch (IOException e) {
            e.printStackTrace();
            // A Toast cannot be shown from this async thread, so the message goes through the bus
            // to toast, which runs on the main thread.
            EventBus.getDefault().post("ERROR-IO", "toastInBootActivity");
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post("ERROR", "toastInBootActivity");
        }

    }

    /**
     * MAIN mode delivers on the UI thread, which Toast.makeText needs.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "toastInBootActivity")
    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "loadDbFromServer")
    private void loadDbFromServer(String url) {
        Log.e("", "获取学校地理位置数据");

        // HttpClientUtil sends the request synchronously on this ASYNC bus thread, so the blocking
        // call stays off the UI thread.
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = HttpClientUtil.executeRequest(request);
            // The body is read in full before the status is checked. It is wrapped as the value of
            // a schoolList key so that Gson can map it onto the schoolList field of
            // SchoolListUpadatePOJO.
            String schoolListJson = "{\"schoolList\":" + response.body().string() + "}";
            Log.e("", "正在写入数据库中" + schoolListJson.length());
            // Nothing is parsed or written, and loadCount stays unchanged, unless response.isSuccessful() is
            // true.
            if (response.isSuccessful()) {
                SchoolListUpadatePOJO schoolListUpder = InitApplication.gson.fromJson(schoolListJson
                        , SchoolListUpadatePOJO.class);
                int n = 0;
                // Each entry becomes a School plus optional city, country and province rows. The
                // geo rows are inserted before the school, so the ids it stores point at rows that
                // were just added or were already there.
                for (n = 0; n < schoolListUpder.getSchoolList().size(); n++) {
                    School s = new School();  //新建学校
                    if (schoolListUpder.getSchoolList().get(n).getAddress().getCity() != null) {
                        // City data is stored as a CityEntity. Its ID is the server geoId rather
                        // than a generated one, so the school can reference it even when the
                        // insert is skipped as a duplicate.
                        CityEntity ce = new CityEntity();
                        ce.setId(schoolListUpder.getSchoolList().get(n).getAddress()
                                .getCity().getGeoId());  //为城市对象传入ID
                        // An "en" entry sets the English name and any other location sets the
                        // plain name, so later entries overwrite earlier ones of the same kind.
                        // For example, [zh "A", en "B", ja "C"] leaves name "C" and nameEn "B".
                        for (int i = 0; i < schoolListUpder.getSchoolList().get(n).getAddress()
                                .getCity().getNameByLocation().size(); i++) {
                            if (schoolListUpder.getSchoolList().get(n).getAddress()
                                    .getCity().getNameByLocation().get(i).getLocation().equals("en")) {
                                ce.setNameEn(schoolListUpder.getSchoolList().get(n).getAddress()
                                        .getCity().getNameByLocation().get(i).getName());

                            } else {
                                ce.setName(schoolListUpder.getSchoolList().get(n).getAddress()
                                        .getCity().getNameByLocation().get(i).getName());

                            }
                        }
                        ce.setTimeZone(schoolListUpder.getSchoolList().get(n).getAddress()
                                .getCity().getTimeZone());
                        try {
                            // A constraint failure, such as a city id already stored, is
                            // swallowed, so the existing row is kept and not updated with this
                            // response's names or time zone.
                            InitApplication.daoSession.getCityDao().insert(ce);
                        } catch (android.database.sqlite.SQLiteConstraintException se) {
                            //已存在的记录忽略
                        }

                        // Uses the geoId set above, so the link holds whether or not the insert
                        // went through.
                        s.setCityId(ce.getId());  //将插入的数据的ID传入
                    }
                    if (schoolListUpder.getSchoolList().get(n).getAddress().getCountry() != null) {
                        // Country data is stored as a Country, together with its ISO code.
                        Country cr = new Country();
                        cr.setId(schoolListUpder.getSchoolList().get(n).getAddress()
                                .getCountry().getGeoId());
                        cr.setCode(schoolListUpder.getSchoolList().get(n).getAddress()
                                .getCountry().getCountryIsoCode());
                        // Country names follow the same en-versus-other rule as city names.
                        for (int i = 0; i < schoolListUpder.getSchoolList().get(n).getAddress()
                                .getCountry().getNameByLocation().size(); i++) {
                            if (schoolListUpder.getSchoolList().get(n).getAddress()
                                    .getCountry().getNameByLocation().get(i).getLocation().equals("en")) {
                                cr.setNameEn(schoolListUpder.getSchoolList().get(n).getAddress()
                                        .getCountry().getNameByLocation().get(i).getName());

                            } else {
                                cr.setName(schoolListUpder.getSchoolList().get(n).getAddress()
                                        .getCountry().getNameByLocation().get(i).getName());

                            }
                        }
                        try {
                            // Duplicate country ids are skipped the same way, and the stored row
                            // is kept.
                            InitApplication.daoSession.getCountryDao().insert(cr);
                        } catch (android.database.sqlite.SQLiteConstraintException se) {
                            //已存在的记录忽略
                        }

                        s.setCountryId(cr.getId());

                    }
                    if (schoolListUpder.getSchoolList().get(n).getAddress().getProvince() != null) {
                        // Province data is held in a Province object and stored through
                        // getProvinceDao.
                        Province country = new Province();   //创建省对象
                        // The province row also takes the server geoId as its id; unlike city and
                        // country, it gets no time zone or code.
                        country.setId(schoolListUpder.getSchoolList().get(n).getAddress()
                                .getProvince().getGeoId());  //将原始数值传入对象中的ID
                        for (int i = 0; i < schoolListUpder.getSchoolList().get(n).getAddress()
                                .getProvince().getNameByLocation().size(); i++) {
                            if (schoolListUpder.getSchoolList().get(n).getAddress()
                                    .getProvince().getNameByLocation().get(i).getLocation().equals("en")) {
                                country.setNameEn(schoolListUpder.getSchoolList().get(n).getAddress()
                                        .getProvince().getNameByLocation().get(i).getName());

                            } else {
                                country.setName(schoolListUpder.getSchoolList().get(n).getAddress()
                                        .getProvince().getNameByLocation().get(i).getName());

                            }
                        }
                        try {
                            InitApplication.daoSession.getProvinceDao().insert(country);
                        } catch (android.database.sqlite.SQLiteConstraintException se) {
                            //已存在的记录忽略
                        }
                        s.setProvinceId(country.getId());     //将省对象的ID传入学校对象中
                    }

                    // These scalar fields are copied straight from the server entry. Because the
                    // school id also comes from the server, downloading the same school again hits
                    // the constraint catch below.
                    s.setDesc(schoolListUpder.getSchoolList().get(n).getAddress().getDesc()); //传入desc数据
                    s.setId(schoolListUpder.getSchoolList().get(n).getId()); //传入 学校ID
                    s.setInitializeDate(schoolListUpder.getSchoolList().get(n).getInitializeDate()); //传入 初始化日期
                    s.setLastModifyDate(schoolListUpder.getSchoolList().get(n).getLastModifyDate());
                    s.setIsDelete(schoolListUpder.getSchoolList().get(n).isIsDelete());
                    s.setLevel(schoolListUpder.getSchoolList().get(n).getLevel());


                    // School names use the same en-versus-other rule as the geo names above.
                    for (int i = 0; i < schoolListUpder.getSchoolList().get(n).getNameByLocation().size(); i++) {
                        if (schoolListUpder.getSchoolList().get(n).getNameByLocation().get(i)
                                .getLocation().equals("en")) {
                            s.setNameEn(schoolListUpder.getSchoolList().get(n).getNameByLocation().get(i)
                                    .getName());
                        } else {
                            s.setName(schoolListUpder.getSchoolList().get(n).getNameByLocation().get(i)
                                    .getName());
                        }

                    }

                    try {
                        // Duplicate school ids are skipped, so a repeated load adds only new
                        // schools and does not refresh existing ones.
                        InitApplication.daoSession.getSchoolDao().insert(s);  //将对象插入数据库
                    } catch (android.database.sqlite.SQLiteConstraintException se) {
                        //已存在的记录忽略
                    }
                }

                // Reached only after every entry has been processed; an exception in the middle of
                // the loop skips it, so no second request follows.
                loadCount++;
                if (loadCount == 1) {                                     //判断是否为第二波加载
                    // A direct call, not a bus post, so the second download runs on this same
                    // thread inside the first call. On success it raises loadCount to 2, which
                    // stops further calls.
                    loadDbFromServer("http://app.campus.example/base/school/listByCountry?by=100000237");     //如果是第二波，则加载国家数据
                }
                Log.e("", "写入完成");
            }
        } catch (java.net.SocketTimeoutException e) {

            Log.e("", "请求超时" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }


}
