package app.torteno.com.douhao.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.torteno.com.douhao.R;

import com.d.a.ad;
import com.d.a.af;
import com.d.a.ai;
import com.d.a.ao;
import com.d.a.k;
import com.d.a.s;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class HttpClientUtil {

	private static final af httpsClient = new af();
	private static final af httpClient = new af();
	public static final ad jsonMediaType;


	/**
	 * These three flags are shared by all callers. They are reset together whenever a response's
	 * d() is true.
	 */
	public static boolean loginExpiredShown = false; //token过期提示显示过了
	public static boolean requestFailed = false;
	public static boolean requestInvalid = false;

	static {
		httpClient.a(20, TimeUnit.SECONDS);
		httpsClient.a(20, TimeUnit.SECONDS);
		jsonMediaType = ad.a("application/json; charset=utf-8");
	}
	/**
	 * Unlike executeRequestChecked, no toast or logout happens here.
	 */
	public static ao executeRequest(ai request) throws IOException {
		ao response = httpClient.a(request).a();
		if (response.d()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}
		return response;
	}

	public static ao executeRequestChecked(ai request, Context context) throws IOException {
		ao response = httpClient.a(request).a();
		if(response.d()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}else {
			// loginExpiredShown limits the 401 toast and logout to once, until a later response
			// resets it. The 502 toast shows on every occurrence.
			if(response.c()==401){
				if(!loginExpiredShown){
					loginExpiredShown = true;
					Toast.makeText(context,context.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();
					InitApplication.logout(context);
				}
			}else if(response.c()==502){
				Toast.makeText(context,context.getText(R.string.error_bad_server),Toast.LENGTH_SHORT).show();
			}
		}
		return response;
	}

	public static ao executeHttps(ai request) throws IOException {
		// Every HTTPS call rebuilds the pinner and reapplies it to the shared httpsClient before
		// sending.
		s pinner = new s.a_2(
				s.a).a();
		httpsClient.a(
				Collections.singletonList(pinner)
		);
		ao response = httpsClient.a(request).a();
		if (response.d()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}
		return response;
	}

	/**
	 * The enqueue methods never reset the three flags.
	 */
	public static void enqueueRequest(ai request, k callback) {
		httpClient.a(request).a(callback);
	}

	public static void enqueueHttps(ai request, k callback) {
		s pinner = new s.a_2(
				s.a).a();
		httpsClient.a(
				Collections.singletonList(pinner)
		);
        httpsClient.a(request).a(callback);
	}

	public static String executeHttpsForBody(ai request) throws IOException {

		String mResult;
		request.d();

		s pinner = new s.a_2(
				s.a).a();
		HttpClientUtil.httpsClient.a(
				Collections.singletonList(pinner)
		);
		ao response = HttpClientUtil.httpsClient.a(request).a();

		// Both branches return response.h().f(). Only the false case is logged.
		if (response.d()) {
			mResult = response.h().f();
		}else{
			mResult =  response.h().f();
			Log.e("postHttps错误","Unexpected code "+mResult);

		}
		return mResult;
	}

	public static ao executeHttpsWithPreCheck(ai request) throws IOException {
		request.d();

		s pinner = new s.a_2(
				s.a).a();
		httpsClient.a(
				Collections.singletonList(pinner)
		);
		ao response = httpsClient.a(request).a();
		if (response.d()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}
		return response;
	}
}
