/*
 * Runs the in-app update against the local game server, and each test starts from a 2.0.2 package
 * offered with its true MD5. Accepting the size prompt must download, store and install the
 * package. A matching package that is already stored must install with no download. No free
 * storage must end the update with a message. offerVersion202 and acceptTheUpdate also bring the
 * other UpdateTool test classes to the same starting point.
 */
package com.dorrira.app.fzjh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.dorrira.app.fzjh.AppTestBase;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.host.Device;
import com.dorrira.app.fzjh.host.GameServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/**
 * One download a test class: FileDownloader keeps per-process state that Robolectric carries from
 * test to test, and each test class runs in a JVM of its own.
 */
public class UpdateToolTest extends AppTestBase {
    private JSONObject data;

    /** The server offers 2.0.2 for an in-app update; the package is update/fzjh-2.0.2.apk. */
    static JSONObject offerVersion202() throws Exception {
        // A new temporary folder on each call keeps a package written by one test from being
        // served in another.
        GameServer.packageDir = Files.createTempDirectory("update").toFile();
        File update = new File(GameServer.packageDir, "fzjh-2.0.2.apk");
        Files.write(update.toPath(), "the package of 2.0.2".getBytes());
        JSONObject data = data();
        // The md5 is computed from the file just written, so the check passes unless a caller
        // overwrites it.
        data.getJSONObject("version").put("versionCode", 202).put("versionName", "2.0.2")
                .put("url", "update/fzjh-2.0.2.apk").put("md5", Md5.md5sum(update.getPath())).put("updateWay", "local");
        FzjhPreference.setUUID(Device.app(), "stored");
        FzjhPreference.setValue1(Device.app(), "isAgree", "Y");
        return data;
    }

    static AlertDialog acceptTheUpdate(JSONObject data) throws Exception {
        serve(data);
        // The first alert after launch must be the size prompt; clicking its positive button
        // starts the update, and the alert that follows is returned.
        AlertDialog size = alertAfter(Device::launch);
        assertEquals("更新包大小:20m，建议在wifi环境下更新，是否继续？", message(size));
        return alertAfter(() -> click(size, DialogInterface.BUTTON_POSITIVE));
    }

    private static void assertInstallIntent() {
        // Polls without consuming: peek leaves the started intent queued for the get on the next
        // line.
        assertTrue(Device.waitFor(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
        Intent install = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorrira.app.fzjh.test.fzjh.files.provider", install.getData().getAuthority());
    }

    @Before
    public void offer() throws Exception {
        data = offerVersion202();
    }

    @Test
    public void aGoodPackageIsDownloadedCheckedStoredAndInstalled() throws Exception {
        acceptTheUpdate(data);
        assertInstallIntent();
        assertEquals(202, FzjhPreference.getCurrentApkCode(Device.app(), 0));
        File downloaded = new File(FzjhPreference.getCurrentApkPath(Device.app()));
        assertEquals("the package of 2.0.2", new String(Files.readAllBytes(downloaded.toPath())));
    }

    @Test
    public void aStoredMatchingPackageInstallsWithoutDownload() throws Exception {
        File stored = new File(Device.app().getFilesDir(), "fzjh-2.0.2.apk");
        Files.copy(new File(GameServer.packageDir, stored.getName()).toPath(), stored.toPath());
        FzjhPreference.setCurrentApkCodeAndPath(Device.app(), 202, stored.getPath());
        serve(data);
        Device.launch();
        assertInstallIntent();
        // Exactly one request reached the server, so the stored package was not fetched again.
        assertEquals(1, GameServer.requests.size());
    }

    @Test
    public void tooLittleSpaceEndsTheUpdate() throws Exception {
        // ShadowStatFs takes a block count, then free and available blocks; zero free blocks
        // leaves no room on external storage or in the files folder.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        ShadowStatFs.registerStats(Device.app().getFilesDir(), 100, 0, 0);
        assertEquals("存储空间不足", message(acceptTheUpdate(data)));
    }
}
