/*
 * Opens two settings screens directly by intent and checks one action on each. On the
 * authentication screen, tapping the picture and choosing the gallery option must toast that
 * option's label joined by "+" to the tapped view's id. On the social id screen, the back label
 * must finish the activity.
 */
package app.torteno.com.douhao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.SettingAuthenticationActivity;
import app.torteno.com.douhao.activity.SettingSocialIdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SettingAuthenticationActivity and SettingSocialIdActivity: nothing starts them, but they open. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest extends SettingsTestBase {

    @Test
    public void authenticationAndSocialIdOpen() {
        Activity authentication = start(new Intent(app(), SettingAuthenticationActivity.class));
        authentication.findViewById(R.id.simpleDraweeView_pic).performClick();
        choose("照片图库");
        // The expected text includes the integer resource id, so it follows the id's value and not
        // a fixed string.
        assertEquals("照片图库+" + R.id.simpleDraweeView_pic, ShadowToast.getTextOfLatestToast());

        Activity socialId = start(new Intent(app(), SettingSocialIdActivity.class));
        socialId.findViewById(R.id.textView_back).performClick();
        assertTrue(socialId.isFinishing());
    }
}
