package com.dorrira.app.fzjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.dorrira.app.fzjh.host.Device;
import com.dorrira.app.fzjh.host.GameServer;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A fresh install on the device's part, with the game server answering from its own data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final File DATA = new File("stubs/host/game-data.json");

    @Before
    public void installApp() throws Exception {
        GameServer.start();
        GameServer.dataFile = DATA;
        GameServer.requests.clear();
        Cocos2dxHelper.sCalls.clear();
        AndroidSdkProvider.setActivity(null);
        Device.install();
    }

    /**
     * Lets the app's own threads end and runs what they post, so that no launch or request of one
     * test reaches the main looper during the next one's setup, when there is no application.
     */
    @After
    public void letTheAppsThreadsEnd() {
        Device.waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith("com.dorrira.")));
    }

    /** The server's data, for a test to change and hand to serve. */
    protected static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
    }

    protected static void serve(JSONObject data) throws Exception {
        File file = File.createTempFile("game-data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        GameServer.dataFile = file;
    }

    /** Does action, then waits for an alert dialog other than the latest one before it. */
    protected static AlertDialog alertAfter(Runnable action) {
        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
