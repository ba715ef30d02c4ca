/*
 * Wraps the app's HTTP API as static methods, each of which builds a parameter map for one
 * endpoint. Most request methods pass the map to doApiRequest, which starts a new
 * DoApiRequestAsyncTask on MyAsyncTask's thread pool. That task sends a GET through HttpUtility,
 * parses the body with Gson into the caller's bean class and hands the bean, or null, to an
 * OnDataArrive listener. Authenticated calls read approveKey and deviceParam from the account bean
 * held by GlobalContext. getVerifyCode derives and stores the usingKey that registerUser and
 * forgetPasswd later send. The two upload methods instead run synchronously on the calling thread
 * and return the parsed bean directly.
 */
package so.isu.douhao.api;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.AvatarBean;
import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.bean.ContentImgBean;
import so.isu.douhao.bean.EmotionListBean;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.bean.InfoWrapperBean;
import so.isu.douhao.bean.MsgListBean;
import so.isu.douhao.bean.MsgWrapperBean;
import so.isu.douhao.bean.UserInfoWrapperBean;
import so.isu.douhao.bean.UserLoginBean;
import so.isu.douhao.util.CyptoUtils;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.MyAsyncTask;
import so.isu.douhao.util.debug.AppLogger;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.file.FileUploaderHttpHelper;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

public class ApiWrapper {

	/**
	 * 
	 * Description : 执行API请求的异步任务工作线程
	 * 
	 */
	private static class DoApiRequestAsyncTask<T extends CommonBean>
			extends
			MyAsyncTask<DoApiRequestAsyncTaskParam, Void, DoApiRequestAsyncTaskResult> {
		/**
		 * Stays null until onPostExecute runs, and stays null after it if parsing failed.
		 */
		private T bean = null;
		private OnDataArrive<T> mListener = null;
		/**
		 * Gson needs the concrete class at runtime because the generic T is erased.
		 */
		private Class<T> classtype;

		private DoApiRequestAsyncTask(OnDataArrive<T> mListener,
				Class<T> classtype) {
			this.mListener = mListener;
			this.classtype = classtype;
		}

		public T getBean() {

			return bean;
		}

		@Override
		protected DoApiRequestAsyncTaskResult doInBackground(
				DoApiRequestAsyncTaskParam... params) {
			// Starts with an empty body and no error, so a failed request leaves result as "" with
			// e set.
			DoApiRequestAsyncTaskResult result = new DoApiRequestAsyncTaskResult(
					"", null);
			try {
				// Only params[0] is read and the method is always GET; any further params are
				// ignored.
				result.result = HttpUtility.getInstance().executeNormalTask(
						HttpMethod.Get, params[0].url, params[0].urlparam);
			} catch (DouhaoException e) {
				AppLogger.e(e.getMessage());
				// The error is stored on the result, but onPostExecute never reads it, so
				// listeners learn of a failure only through a null bean.
				result.e = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(DoApiRequestAsyncTaskResult result) {
			super.onPostExecute(result);

			try {

				Gson gson = new Gson();
				// Parsing runs here rather than in doInBackground. For an empty body, as after a
				// caught DouhaoException, Gson returns null instead of throwing.
				bean = gson.fromJson(result.result, classtype);
			} catch (JsonSyntaxException e) {
				// On malformed JSON, bean keeps its previous null value and the listener still
				// fires with null.
				AppLogger.e(e.getMessage());

			}
			// A null listener is allowed; the request still runs, but its result is dropped.
			if (mListener != null) {
				mListener.onDataArrive(getBean());
			}
		}
	}

	/**
	 * 
	 * Description : 数据请求完毕后的回调
	 * 
	 */
	public interface OnDataArrive<T extends CommonBean> {
		/**
		 * Called once per request with the parsed bean, which is null when the network call failed
		 * or the body could not be parsed into the requested class.
		 */
		public void onDataArrive(T bean);
	}

	/**
	 * 
	 * Description : 执行API请求的异步任务返回值
	 * 
	 */
	private static class DoApiRequestAsyncTaskResult {
		// 请求返回值
		public String result;
		public DouhaoException e;

		public DoApiRequestAsyncTaskResult(String result, DouhaoException e) {
			this.result = result;
			this.e = e;
		}

	}

	/**
	 * 
	 * Description : 执行API请求的异步任务参数
	 * 
	 */
	private static class DoApiRequestAsyncTaskParam {
		// 请求的url地址
		public String url;
		// 请求的参数
		public Map<String, String> urlparam;

		/**
		 * urlparam may be null, as getEmotion passes, and is handed to HttpUtility unchanged.
		 */
		public DoApiRequestAsyncTaskParam(String url,
				Map<String, String> urlparam) {
			this.url = url;
			this.urlparam = urlparam;
		}

	}

	/**
	 * Creates a fresh task for every call because a task instance runs only once. Running on the
	 * shared thread pool lets several requests proceed concurrently, so listeners may be called in
	 * any order.
	 */
	private static <T extends CommonBean> void doApiRequest(
			DoApiRequestAsyncTaskParam param, OnDataArrive<T> listener,
			Class<T> typeclass) {
		DoApiRequestAsyncTask<T> doApiRequest = new DoApiRequestAsyncTask<T>(
				listener, typeclass);
		doApiRequest.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, param);
	}

	/**
	 * 注册用户
	 * 
	 * @param phoneNumber
	 * @param passwd
	 * @param verifyCode
	 * @param rememberPasswd
	 * @param listener
	 */
	public static void registerUser(final String phoneNumber,
			final String passwd, final String verifyCode,
			final boolean rememberPasswd, OnDataArrive<UserLoginBean> listener) {
		// 接口地址
		String url = "https://www.campusapp.example/user/mobi_reg";
		// 请求参数
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("mobile", phoneNumber);
		urlparam.put("password", passwd);
		// usingKey is whatever getVerifyCode last stored in GlobalContext, so getVerifyCode must
		// run first for the same device.
		urlparam.put("usingKey", GlobalContext.getInstance().getUsingKey());
		urlparam.put("deviceID", GlobalContext.getInstance().getDeviceID());
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		// Appending "" turns the valid time into its string form, whatever its numeric type.
		urlparam.put("validTime", GlobalContext.getInstance().getAccountBean()
				.getValidTime()
				+ "");
		urlparam.put("verifyCode", verifyCode);
		urlparam.put("rememberPassword", rememberPasswd ? "true" : "false");

		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				UserLoginBean.class);
	}

	/**
	 * Same as registerUser, minus verifyCode, usingKey and deviceID; the username is sent under
	 * the "mobile" key.
	 */
	public static void userLogin(String usesrname, String passwd,
			boolean rememberPasswd, OnDataArrive<UserLoginBean> listener) {
		String url = "https://www.campusapp.example/user/mobi_login";

		// 请求参数
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("mobile", usesrname);
		urlparam.put("password", passwd);
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		urlparam.put("validTime", GlobalContext.getInstance().getAccountBean()
				.getValidTime()
				+ "");
		urlparam.put("rememberPassword", rememberPasswd ? "true" : "false");

		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				UserLoginBean.class);
	}

	/**
	 * 更改用户信息
	 * 
	 * @param param
	 * @param listener
	 */
	public static void changeUserInfo(Map<String, String> param,
			OnDataArrive<UserInfoWrapperBean> listener) {
		String url = "https://www.campusapp.example/user/mobi_edit";
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		// Caller entries are added last, so a caller key named approveKey or deviceParam replaces
		// the stored credential.
		urlparam.putAll(param);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				UserInfoWrapperBean.class);
	}

	/**
	 * 忘记密码
	 * 
	 * @param phoneNumber
	 * @param passwd
	 * @param confirmPasswd
	 * @param verifyCode
	 * @param listener
	 */
	public static void forgetPasswd(final String phoneNumber,
			final String passwd, final String confirmPasswd,
			final String verifyCode, OnDataArrive<CommonBean> listener) {

		String url = "https://www.campusapp.example/validate_center/reset_passwd_bym";
		// 请求参数
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("mobile", phoneNumber);
		urlparam.put("password", passwd);
		// Like registerUser, this depends on getVerifyCode having stored usingKey first.
		urlparam.put("usingKey", GlobalContext.getInstance().getUsingKey());
		urlparam.put("deviceID", GlobalContext.getInstance().getDeviceID());
		urlparam.put("confirmPassword", confirmPasswd);
		urlparam.put("code", verifyCode);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * 获取用户自己的信息
	 * 
	 * @param listener
	 */
	public static void getMyDetail(OnDataArrive<UserInfoWrapperBean> listener) {
		String url = "https://www.campusapp.example/user/mobi_getdetail";
		// 请求参数
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				UserInfoWrapperBean.class);
	}

	/**
	 * 获取其他用户信息
	 * 
	 * @param userID
	 * @param listener
	 */
	public static void getOtherDetail(String userID,
			OnDataArrive<UserInfoWrapperBean> listener) {
		String url = "https://www.campusapp.example/user/mobi_getdetail_by_userid";
		// 请求参数
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		urlparam.put("userId", userID);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				UserInfoWrapperBean.class);
	}

	/**
	 * 获取信息信息
	 * 
	 * @param id
	 * @param listener
	 */
	public static void getInfo(String id, OnDataArrive<InfoWrapperBean> listener) {
		String url = "https://www.campusapp.example/info/get";
		Map<String, String> urlparam = new HashMap<String, String>();
		// Sends no approveKey or deviceParam, so this lookup does not depend on the account bean.
		urlparam.put("id", id);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				InfoWrapperBean.class);
	}

	/**
	 * 查找信息
	 * @param param
	 * @param listener
	 */
	public static void getInfoList(Map<String, String> param,
			OnDataArrive<InfoListBean> listener) {
		String url = "https://www.campusapp.example/info/mobi_find2";

		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		// Caller entries are applied after the credentials and override them on matching keys,
		// e.g. paging or filters.
		urlparam.putAll(param);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				InfoListBean.class);
	}

	/**
	 * 发布信息
	 * @param category
	 * @param title
	 * @param content
	 * @param listener
	 */
	public static void pubInfo(InfoCatagory category, String title,
			String content, OnDataArrive<CommonBean> listener) {
		String url = "https://www.campusapp.example/info/mobi_add";

		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		// Passing InfoCatagory.all sends an empty category string, because mapInfoCatagory2String
		// has no case for it.
		urlparam.put("category", mapInfoCatagory2String(category));
		urlparam.put("title", title);
		urlparam.put("content", content);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * 获取我的消息
	 * @param id
	 * @param listener
	 */
	public static void getMsg(String id, OnDataArrive<MsgWrapperBean> listener) {
		String url = "https://www.campusapp.example/msg/get";
		Map<String, String> urlparam = new HashMap<String, String>();
		// Like getInfo, this sends only the id with no credentials.
		urlparam.put("id", id);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				MsgWrapperBean.class);
	}

	/**
	 * 查找我的消息
	 * @param page
	 * @param rows
	 * @param rid
	 * @param listener
	 */
	public static void getMsgList(int page, int rows, String rid,
			OnDataArrive<MsgListBean> listener) {
		String url = "https://www.campusapp.example/msg/find";
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("page", String.valueOf(page));
		urlparam.put("rows", String.valueOf(rows));
		urlparam.put("rid", rid);
		// Results are ordered newest first by pub_time; page and rows go out as decimal strings,
		// e.g. page 2, rows 20 becomes "2" and "20".
		urlparam.put("sort", "pub_time");
		urlparam.put("order", "desc");
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				MsgListBean.class);
	}

	/**
	 * Every argument is put into the map as given, including replytoId and replytoNick.
	 */
	public static void pubMsg(String infoid, String title, String content,
			String replytoId, String replytoNick,
			OnDataArrive<CommonBean> listener) {
		String url = "https://www.campusapp.example/msg/add";
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		urlparam.put("infoId", infoid);
		urlparam.put("title", title);
		urlparam.put("content", content);
		urlparam.put("replytoId", replytoId);
		urlparam.put("replytoNick", replytoNick);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * The reply is parsed only as CommonBean, so the caller reads any counts from that bean.
	 */
	public static void getUnreadNums(OnDataArrive<CommonBean> listener) {
		String url = "https://www.campusapp.example/msg/get_unread_nums";
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * 设置消息为已读
	 * @param id
	 * @param listener
	 */
	public static void setMsgReaded(String id,
			OnDataArrive<CommonBean> listener) {
		String url = "https://www.campusapp.example/msg/set_msg_read";
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		urlparam.put("id", id);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * 全部设置为已读
	 * @param id
	 * @param listener
	 */
	public static void setAllMsgReaded(String id,
			OnDataArrive<CommonBean> listener) {
		String url = "https://www.campusapp.example/msg/set_msg_all_read";
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("approveKey", GlobalContext.getInstance()
				.getAccountBean().getApproveKey());
		urlparam.put("deviceParam", GlobalContext.getInstance()
				.getAccountBean().getDeviceParam());
		// Same endpoint shape as setMsgReaded, including an id parameter, but a different path.
		urlparam.put("id", id);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * 获取验证码
	 * @param phoneNumber
	 * @param listener
	 */
	public static void getVerifyCode(String phoneNumber,
			OnDataArrive<CommonBean> listener) {
		String url = "https://www.campusapp.example/sms_api/req";
		// The device ID is read once and used both for the key and as its own parameter, so both
		// values come from the same read.
		String deviceID = GlobalContext.getInstance().getDeviceID();
		// 由设备ID生成usingKey并保存，供注册和重置密码使用
		String usingKey = CyptoUtils.getMD5Str("douhao" + deviceID);
		// Stored before the request is sent, so the key is kept even if the SMS request later
		// fails. The key is a pure function of the device ID, so repeated calls store the same
		// value.
		GlobalContext.getInstance().setUsingKey(usingKey);
		// 请求参数
		Map<String, String> urlparam = new HashMap<String, String>();
		urlparam.put("mobile", phoneNumber);
		urlparam.put("deviceID", deviceID);
		urlparam.put("usingKey", usingKey);
		doApiRequest(new DoApiRequestAsyncTaskParam(url, urlparam), listener,
				CommonBean.class);
	}

	/**
	 * 获取表情
	 * @param listener
	 */
	public static void getEmotion(OnDataArrive<EmotionListBean> listener) {
		String url = "https://www.campusapp.example/api/getEmotion";
		// No parameters are sent, and no credentials are needed.
		doApiRequest(new DoApiRequestAsyncTaskParam(url, null), listener,
				EmotionListBean.class);
	}

	/**
	 * 上传头像
	 * @param path
	 * @param listener
	 * @return
	 */
	public static AvatarBean uploadAvatar(String path,
			FileUploaderHttpHelper.ProgressListener listener) {
		String url = "https://www.campusapp.example/upload/img_up";
		Map<String, String> param = new HashMap<String, String>();
		AvatarBean value = null;
		Gson gson = new Gson();
		// Runs on the caller's thread and blocks until the upload finishes, so it must not be
		// called from the UI thread. Any exception, including a parse failure, is logged and turns
		// into a null return.
		try {
			// The same fixed string is passed as both the file name and the form field name,
			// whatever the local file is called.
			String jsonData = HttpUtility.getInstance().executeUploadTask(url,
					param, path, "__avatar1", "__avatar1", listener);
			value = gson.fromJson(jsonData, AvatarBean.class);
		} catch (Exception e) {
			AppLogger.e(e.getMessage());
		}

		return value;
	}

	/**
	 * 上传头像
	 * @param path
	 * @param listener
	 * @return
	 */
	public static AvatarBean uploadAvatar(Uri path,
			FileUploaderHttpHelper.ProgressListener listener) {
		// Passes only the Uri's path component to the String overload.
		return uploadAvatar(path.getPath(), listener);
	}

	/**
	 * 上传图片
	 * @param path
	 * @param listener
	 * @return
	 */
	public static ContentImgBean uploadImg(String path,
			FileUploaderHttpHelper.ProgressListener listener) {
		String url = "https://www.campusapp.example/jsp/imageUp.jsp";
		Map<String, String> param = new HashMap<String, String>();
		ContentImgBean value = null;
		Gson gson = new Gson();
		try {
			String jsonData = HttpUtility.getInstance().executeUploadTask(url,
					param, path, new File(path).getName(), "upfile", listener);
			value = gson.fromJson(jsonData, ContentImgBean.class);
			// If Gson returned null, this toString throws a NullPointerException. The catch below
			// logs it, and the method returns null.
			AppLogger.d("UploadRetInfo" + value.toString());

		} catch (Exception e) {
			AppLogger.e(e.getMessage());
		}
		return value;

	}

	/**
	 * Each constant except all has the same spelling as the string the server receives for it.
	 */
	public enum InfoCatagory {
		huodong, // 活动
		yueme, // 约么
		shetuan, // 社团
		bisai, // 比赛
		jiangzuo, // 讲座
		chihuo, // 吃货
		tongzhi, // 通知
		shichang, // 市场
		xunwu, // 寻物
		chedan, // 车单
		qiuzu, // 求组
		tuodan, // 拖单
		all
	}

	/**
	 * Returns the constant's own name for every listed category and "" for all. A null argument
	 * throws a NullPointerException at the switch.
	 */
	private static String mapInfoCatagory2String(InfoCatagory cata) {
		String s;
		switch (cata) {
		case huodong:
			s = "huodong";
			break;
		case yueme:
			s = "yueme";
			break;
		case shetuan:
			s = "shetuan";
			break;
		case bisai:
			s = "bisai";
			break;
		case jiangzuo:
			s = "jiangzuo";
			break;
		case chihuo:
			s = "chihuo";
			break;
		case tongzhi:
			s = "tongzhi";
			break;
		case shichang:
			s = "shichang";
			break;
		case xunwu:
			s = "xunwu";
			break;
		case chedan:
			s = "chedan";
			break;
		case qiuzu:
			s = "qiuzu";
			break;
		case tuodan:
			s = "tuodan";
			break;
		default:
			s = "";
			break;

		}

		return s;
	}

}
