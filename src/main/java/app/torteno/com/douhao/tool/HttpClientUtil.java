package app.torteno.com.douhao.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;

import com.google.gson.JsonParseException;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpClientUtil {

	private static final OkHttpClient httpsClient = new OkHttpClient();
	private static final OkHttpClient httpClient = new OkHttpClient();
	public static final MediaType jsonMediaType;


	/**
	 * These three flags are shared by all callers. They are reset together whenever a response's
	 * isSuccessful() is true.
	 */
	public static boolean loginExpiredShown = false; //token过期提示显示过了
	public static boolean requestFailed = false;
	public static boolean requestInvalid = false;

	static {
		httpClient.setConnectTimeout(20, TimeUnit.SECONDS);
		httpsClient.setConnectTimeout(20, TimeUnit.SECONDS);
		jsonMediaType = MediaType.parse("application/json; charset=utf-8");
	}
	/**
	 * Unlike executeRequestChecked, no toast or logout happens here.
	 */
	public static Response executeRequest(Request request) throws IOException {
		Response response = httpClient.newCall(toServer(request)).execute();
		if (response.isSuccessful()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}
		return response;
	}

	public static Response executeRequestChecked(Request request, Context context) throws IOException {
		Response response = httpClient.newCall(toServer(request)).execute();
		if(response.isSuccessful()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}else {
			// loginExpiredShown limits the 401 toast and logout to once, until a later response
			// resets it. The 502 toast shows on every occurrence.
			if(response.code()==401){
				if(!loginExpiredShown){
					loginExpiredShown = true;
					Toast.makeText(context,context.getText(R.string.error_login_out_of_date),Toast.LENGTH_SHORT).show();
					InitApplication.logout(context);
				}
			}else if(response.code()==502){
				Toast.makeText(context,context.getText(R.string.error_bad_server),Toast.LENGTH_SHORT).show();
			}
		}
		return response;
	}

	public static Response executeHttps(Request request) throws IOException {
		// Every HTTPS call rebuilds the pinner and reapplies it to the shared httpsClient before
		// sending.
		ConnectionSpec pinner = new ConnectionSpec.Builder(
				ConnectionSpec.MODERN_TLS).build();
		httpsClient.setConnectionSpecs(
				specs(pinner)
		);
		Response response = httpsClient.newCall(toServer(request)).execute();
		if (response.isSuccessful()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}
		return response;
	}

	/**
	 * The enqueue methods never reset the three flags.
	 */
	public static void enqueueRequest(Request request, Callback callback) {
		httpClient.newCall(toServer(request)).enqueue(callback);
	}

	public static void enqueueHttps(Request request, Callback callback) {
		ConnectionSpec pinner = new ConnectionSpec.Builder(
				ConnectionSpec.MODERN_TLS).build();
		httpsClient.setConnectionSpecs(
				specs(pinner)
		);
        httpsClient.newCall(toServer(request)).enqueue(callback);
	}

	public static String executeHttpsForBody(Request request) throws IOException {

		String mResult;
		request.urlString();

		ConnectionSpec pinner = new ConnectionSpec.Builder(
				ConnectionSpec.MODERN_TLS).build();
		HttpClientUtil.httpsClient.setConnectionSpecs(
				specs(pinner)
		);
		Response response = HttpClientUtil.httpsClient.newCall(toServer(request)).execute();

		// Both branches return response.body().string(). Only the false case is logged.
		if (response.isSuccessful()) {
			mResult = response.body().string();
		}else{
			mResult =  response.body().string();
			Log.e("postHttps错误","Unexpected code "+mResult);

		}
		return mResult;
	}

	public static Response executeHttpsWithPreCheck(Request request) throws IOException {
		request.urlString();

		ConnectionSpec pinner = new ConnectionSpec.Builder(
				ConnectionSpec.MODERN_TLS).build();
		httpsClient.setConnectionSpecs(
				specs(pinner)
		);
		Response response = httpsClient.newCall(toServer(request)).execute();
		if (response.isSuccessful()) {
			loginExpiredShown = false;
			requestFailed = false;
			requestInvalid = false;
		}
		return response;
	}

	/**
	 * Logs the errorMessage of a failed reply, for paths that show the user only a generic error.
	 * An empty body, one that is no JSON, or one without a message does not throw here.
	 */
	public static void logErrorMessage(String body) {
		try {
			NullPayloadReturnPOJO reply = InitApplication.gson.fromJson(body, NullPayloadReturnPOJO.class);
			Log.e("", String.valueOf(reply == null ? null : reply.getErrorMessage()));
		} catch (JsonParseException e) {
			Log.e("", "Unparseable error body: " + body);
		}
	}

	/**
	 * The app.server setting: while the system property holds a base URL, every request is sent to
	 * that base instead (scheme, host and port replaced; path and query kept).
	 */
	public static Request toServer(Request request) {
		HttpUrl base = server();
		if (base == null) {
			return request;
		}
		return request.newBuilder().url(request.httpUrl().newBuilder()
				.scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
	}

	private static HttpUrl server() {
		String base = System.getProperty("app.server");
		return base == null ? null : HttpUrl.parse(base);
	}

	/** The pinned spec, and cleartext as well while app.server is set, since that base may be plain http. */
	private static List<ConnectionSpec> specs(ConnectionSpec pinner) {
		List<ConnectionSpec> specs = new ArrayList<ConnectionSpec>(Collections.singletonList(pinner));
		if (server() != null) {
			specs.add(ConnectionSpec.CLEARTEXT);
		}
		return specs;
	}
}
