/*
 * Runs the app's first launch against an OlderServer started fresh before each test and stopped
 * after it. It then checks which screen was reached, that the start screen is closing, and what
 * was saved locally.
 */
package so.isu.douhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.util.SchoolListDownloadHelper;
import so.isu.douhao.util.file.FileManager;
import stubserver.OlderServer;
import testsupport.Screens;

/** The first start downloads the emotions and the school list, then shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private OlderServer server;

    @Before
    public void startServer() throws Exception {
        server = (OlderServer) new OlderServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartDownloadsThenShowsLogin() {
        Activity start = Screens.launch();
        // The long limit covers the whole first-start sequence, up to the login screen.
        Activity account = Screens.next(60000);
        System.out.println(Screens.describe(account));
        assertEquals(AccountActivity.class, account.getClass());
        assertTrue(start.isFinishing());
        // File.list returns null when the emotion directory does not exist, so a missing download
        // fails here with an exception instead of an assertion.
        assertTrue(new File(FileManager.getEmotionDir()).list().length > 0);
        assertTrue(SchoolListDownloadHelper.readSchoolPyListMaps().containsKey("北京大学"));
    }
}
