/*
 * Holds the app's process-wide static state, filled in by onCreate: the default SharedPreferences
 * with one shared editor, Gson, the DAO session and the IM SDK setup. Every static helper here
 * depends on onCreate having run first. Login state lives both in the static fields and in
 * preferences. saveLoginToken and saveUserDetail write through the shared editor, clearLoginState
 * wipes both, and getRongUserInfo reads them back for the IM SDK. The refreshToken subscriber
 * compares lastRefreshTime with tokenRefreshIntervalMillis and stores any new token through
 * saveLoginToken.
 */
package app.torteno.com.douhao.tool;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.dao.DaoMaster;
import app.torteno.com.douhao.dao.DaoSession;
import app.torteno.com.douhao.pojo.GetUserDetailPOJO;
import app.torteno.com.douhao.pojo.LoginTokenPOJO;
import app.torteno.com.douhao.pojo.UserTendencyList;
import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendListPOJO;
import app.torteno.com.douhao.pojo.sub.PraiseListEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The application: shared preferences, Gson, the school database session, the login token and
 * the state the screens share. It also refreshes the access token when a screen posts the refresh
 * token under "refreshToken".
 */
public class InitApplication extends Application {

    public static SharedPreferences preferences;
    /**
     * One editor is shared by every save here; each method ends with commit, which writes
     * synchronously on the calling thread.
     */
    public static SharedPreferences.Editor editor;
    public static Gson gson;
    public static DaoSession daoSession;
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * An empty string means no token; onCreate derives loggedIn from this test, and with no token
     * the header is just "Bearer ".
     */
    public static String accessToken = "";
    /** When the access token was last saved, in milliseconds; 0 makes the next screen refresh it. */
    public static long lastRefreshTime = 0;
    /** The access token's lifetime, from the server's expires_in. */
    public static long tokenRefreshIntervalMillis = 30 * 60 * 1000L;
    public static boolean loggedIn;
    /** True while the IM connection is up. */
    public static boolean busy;
    /**
     * Set true after a successful refresh and false after a refused one or in clearLoginState; an
     * IOException during a refresh leaves it as it was.
     */
    public static boolean tokenRefreshed;
    public static GetUserDetailPOJO userDetail;
    public static Object initData;

    public static double latitude;
    public static double longitude;
    public static int pendingCount;
    public static int unreadCount;
    /** The avatar URL of the sender of the newest inbox message. */
    public static String currentUserId;
    public static List<PayloadEntityInFriendListPOJO> friendList;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        gson = new Gson();
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "schoollist", null).getWritableDatabase()).newSession();
        RongIM.init(this);
        RongIM.setUserInfoProvider(new RongUserInfoProvider(), true);
        accessToken = preferences.getString("access_token", "");
        // Only the presence of a saved token counts and its age is not checked here; since
        // lastRefreshTime starts at 0, the first refreshToken post after start-up goes to the
        // server.
        loggedIn = !accessToken.equals("");
        // Registering is what lets EventBus find the private @Subscriber method below; without it,
        // posts under "refreshToken" reach nothing.
        EventBus.getDefault().register(this);
    }

    public static String getAuthorizationHeader() {
        return "Bearer " + accessToken;
    }

    /**
     * Ends the session after the server refused the token, then opens the login screen.
     */
    public static void logout(Context context) {
        // State is cleared before the "logout" post, so subscribers already see the logged-out
        // fields.
        clearLoginState();
        EventBus.getDefault().post(0, "logout");
        redirectToLogin(context);
    }

    public static void redirectToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("backType", 2);
        // Needed because the context may be the application or a service rather than an activity,
        // and Android refuses to start an activity from such a context without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Forgets the tokens and the saved user.
     */
    public static void clearLoginState() {
        loggedIn = false;
        accessToken = "";
        tokenRefreshed = false;
        lastRefreshTime = 0;
        userDetail = null;
        // clear() drops every key in the default preferences, including the refresh token,
        // accountId and all the keys written by saveUserDetail.
        editor.clear().commit();
    }

    public static void saveLoginToken(LoginTokenPOJO tokenData) {
        accessToken = tokenData.getAccess_token();
        lastRefreshTime = DateUtil.now();
        // expires_in is in seconds, so 7200 becomes 7,200,000 ms; a zero or negative value keeps
        // the previous lifetime, which is 1,800,000 ms by default.
        if (tokenData.getExpires_in() > 0) {
            tokenRefreshIntervalMillis = tokenData.getExpires_in() * 1000;
        }
        editor.putString("access_token", tokenData.getAccess_token());
        // The refresh token and accountId are overwritten only when the reply carries them, so a
        // reply without a new refresh token keeps the old one.
        if (tokenData.getRefresh_token() != null) {
            editor.putString("refresh_token", tokenData.getRefresh_token());
        }
        if (tokenData.getAccountId() != null) {
            editor.putString("accountId", tokenData.getAccountId());
        }
        editor.commit();
    }

    public static void saveUserDetail(GetUserDetailPOJO detail) {
        PraiseListEntity user = detail.getPayload();
        if (user.getAccountId() != null) {
            editor.putString("accountId", user.getAccountId());
        }
        editor.putString("phoneNumber", detail.getPhoneNumber());
        editor.putString("firstName", user.getFirstName());
        editor.putString("lastName", user.getLastName());
        editor.putString("gender", user.getGender());
        // Keys whose source can be absent are removed rather than left alone, so a previous user's
        // birthday or descriptions are not read back; the avatar keys, by contrast, keep their old
        // values when avatarUrl is null.
        if (user.getBirthday() != null) {
            editor.putLong("birthday", user.getBirthday());
        } else {
            editor.remove("birthday");
        }
        editor.putString("college", user.getCollege());
        editor.putString("department", user.getDepartment());
        editor.putString("major", user.getMajor());
        editor.putString("schoolDepartment", user.getSchoolDepartment());
        editor.putInt("term", user.getTerm());
        editor.putString("description", user.getDescription());
        editor.putString("introduce", user.getIntroduce());
        editor.putInt("genderChangedNumber", user.getGenderChangedNumber());
        editor.putInt("schoolChangedNumber", user.getSchoolChangedNumber());
        if (user.getAvatarUrl() != null) {
            editor.putString("avatarUrlBig", user.getAvatarUrl().getBig());
            editor.putString("avatarUrlMiddle", user.getAvatarUrl().getMiddle());
            editor.putString("avatarUrlSmall", user.getAvatarUrl().getSmall());
        }
        editor.putString("school", user.getSchool() == null ? "" : gson.toJson(user.getSchool()));
        // The tendency list is saved through the UserTendencyList wrapper, so readers must parse
        // the saved JSON into that type.
        UserTendencyList tendencies = new UserTendencyList();
        tendencies.setUserTendency(user.getUserTendency());
        editor.putString("userTendency", gson.toJson(tendencies));
        UserDescriptionEntity description = user.getUserDescription();
        if (description != null && description.getATTACHED() != null) {
            editor.putString("ATTACHED_desc", description.getATTACHED().getDesc());
            editor.putBoolean("ATTACHED_fix", description.getATTACHED().isFix());
        } else {
            editor.remove("ATTACHED_desc").remove("ATTACHED_fix");
        }
        if (description != null && description.getPOSITION() != null) {
            editor.putString("POSITION_desc", description.getPOSITION().getDesc());
            editor.putBoolean("POSITION_fix", description.getPOSITION().isFix());
        } else {
            editor.remove("POSITION_desc").remove("POSITION_fix");
        }
        editor.commit();
    }

    public static void connectRongIm(String token) {
        RongIM.connect(token, new RongConnectCallback());
    }

    /**
     * The IM name and avatar of a user: the logged-in user from the saved detail, a friend from
     * the friend list; null for anyone else.
     */
    public static UserInfo getRongUserInfo(String userId) {
        // The name is lastName followed directly by firstName, so "A" and "B" give "AB"; missing
        // keys give "" and an empty avatar Uri.
        if (userId.equals(preferences.getString("accountId", ""))) {
            return new UserInfo(userId, preferences.getString("lastName", "") + preferences.getString("firstName", ""),
                    Uri.parse(preferences.getString("avatarUrlSmall", "")));
        }
        // The first friend with a matching accountId wins, and friends without a profile are
        // skipped.
        if (friendList != null) {
            for (PayloadEntityInFriendListPOJO friend : friendList) {
                PayloadEntityInFriendListPOJO.UserProfileEntity profile = friend.getUserProfile();
                if (profile != null && userId.equals(profile.getAccountId())) {
                    Uri avatar = profile.getAvatarUrl() == null ? null : Uri.parse(profile.getAvatarUrl().getSmall());
                    return new UserInfo(userId, profile.getLastName() + profile.getFirstName(), avatar);
                }
            }
        }
        return null;
    }

    public static boolean isAmapInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Trades the refresh token for a new access token once the current one has reached its
     * lifetime: POST https://login.example/user/refreshToken with the form field refresh_token.
     */
    @Subscriber(tag = "refreshToken", mode = ThreadMode.ASYNC)
    private synchronized void refreshToken(String refreshToken) {
        // Runs on an EventBus worker thread, so the blocking network call is allowed. synchronized
        // makes concurrent posts wait; once one refresh succeeds, saveLoginToken moves
        // lastRefreshTime to now and the next waiting call returns here. Example: with an interval
        // of 1,800,000, a last save at 1,000,000 and now at 2,500,000, the difference 1,500,000 is
        // not over the interval, so nothing is sent.
        if (refreshToken.equals("") || DateUtil.now() - lastRefreshTime <= tokenRefreshIntervalMillis) {
            return;
        }
        Request request = new Request.Builder()
                .url("https://login.example/user/refreshToken")
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .post(new FormEncodingBuilder().add("refresh_token", refreshToken).build())
                .build();
        try {
            Response response = HttpClientUtil.executeHttps(request);
            // The body is read before the status check so that a failing reply can be logged with
            // its code.
            String json = response.body().string();
            JsonObject reply = gson.fromJson(json, JsonObject.class);
            // Success needs both an HTTP 2xx status and an errorCode accepted by
            // HundredsDigitChecker.isHundredsDigitOne; the token itself sits under payload.
            if (response.isSuccessful() && HundredsDigitChecker.isHundredsDigitOne(reply.get("errorCode").getAsInt())) {
                saveLoginToken(gson.fromJson(reply.get("payload"), LoginTokenPOJO.class));
                tokenRefreshed = true;
            } else {
                tokenRefreshed = false;
                Log.e("refreshToken", response.code() + json);
            }
        } catch (IOException e) {
            // A network failure changes no state, so lastRefreshTime stays old and the next post
            // tries again.
            e.printStackTrace();
        }
    }
}
