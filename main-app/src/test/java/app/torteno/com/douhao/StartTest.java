/*
 * Checks the first start against a fresh MainServer: the launch activity is started, then the next
 * activity it starts is run, and the test expects MainActivity with the launcher finishing, page 2
 * of the custom view pager selected and at least one row in the school table.
 */
package app.torteno.com.douhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.tool.InitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MainServer;
import testsupport.Screens;

/** The first start copies the school database, then shows MainActivity on its info tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainServer server;

    @Before
    public void startServer() throws Exception {
        server = (MainServer) new MainServer().start();
    }

    @After
    public void stopServer() {
        Screens.settle(300);
        server.stop();
    }

    @Test
    public void bootLeadsToMainOnInfoTab() {
        Activity boot = Screens.launch();
        // The 60-second limit covers the first-start work done before MainActivity is opened.
        Activity main = Screens.next(60000);
        System.out.println(Screens.describe(main));
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(boot.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.customViewPager)).getCurrentItem());
        assertTrue(InitApplication.daoSession.getSchoolDao().count() > 0);
    }
}
