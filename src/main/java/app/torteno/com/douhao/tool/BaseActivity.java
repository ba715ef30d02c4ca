package app.torteno.com.douhao.tool;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's screens: registers the screen's @Subscriber methods with EventBus while it
 * exists.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
