/*
 * Shows the users who praised one post, whose id arrives in the intent's id extra. onCreate makes
 * the back image and text finish the screen, sets a vertical RecyclerView with a
 * PraiseListAdapter, and sends one authorized GET for the list. The OkHttp callback runs off the
 * main thread: an accepted reply goes to the adapter through runOnUiThread, and an HTTP error code
 * goes as an empty message to the handler built on PraiseListHandler. onResume posts the stored
 * refresh token on the EventBus under the refreshToken tag once more than the refresh interval has
 * passed since InitApplication.lastRefreshTime.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.adapter.PraiseListAdapter;
import app.torteno.com.douhao.pojo.PraiseListJB;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * The users who praised a post (extra id): GET http://backend.example/info/{id}/praise/list
 * answers a PraiseListJB.
 */
public class InformationPraiseListActivity extends BaseActivity implements View.OnClickListener {

    ImageView backImage;
    TextView backText;
    RecyclerView recyclerView;
    PraiseListAdapter adapter;
    Handler handler;
    String infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_praise_list);
        infoId = getIntent().getStringExtra("id");
        // The handler exists before the request is sent, so the error branch of the callback can
        // post to it.
        handler = new Handler(new PraiseListHandler(this));

        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PraiseListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The list is loaded once per creation; returning to this screen through onResume does not
        // load it again.
        loadPraiseList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, with lastRefreshTime at 10000 and an interval of 5000, any now above 15000
        // posts the token, and exactly 15000 does not.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            // An empty string is posted when no refresh token is stored.
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        // The back image and the back text share this listener, so a click on either closes the
        // screen.
        finish();
    }

    private void loadPraiseList() {
        Request request = new Request.Builder()
                .url("https://backend.example/info/" + infoId + "/praise/list")
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .get()
                .build();
        HttpClientUtil.enqueueRequest(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is only logged, and the list stays empty.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read once, before the status check, because an OkHttp body can only
                // be consumed once and both branches use it.
                String json = response.body().string();
                if (response.isSuccessful()) {
                    final PraiseListJB praiseList = InitApplication.gson.fromJson(json, PraiseListJB.class);
                    // A successful HTTP reply whose errorCode the checker rejects is dropped
                    // without any message.
                    if (HundredsDigitChecker.isHundredsDigitOne(praiseList.getErrorCode())) {
                        // The adapter changes views, so it is updated on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setPraiseList(praiseList);
                            }
                        });
                    }
                } else {
                    Log.e("InformationPraiseList", response.code() + json);
                    // The HTTP status itself becomes the message's what, so a 401 reply arrives at
                    // the handler as 401.
                    handler.sendEmptyMessage(response.code());
                }
            }
        });
    }
}
