/*
 * Offers the 2.0.2 update with an MD5 that the served package cannot match, then accepts the size
 * prompt. It checks that the app shows its failure message, leaves no fzjh-2.0.2.apk in its
 * external downloads folder and stores no package code.
 */
package com.dorrira.app.fzjh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorrira.app.fzjh.AppTestBase;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.host.Device;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateToolBadPackageTest extends AppTestBase {
    @Test
    public void aPackageWithAnotherMd5IsDeleted() throws Exception {
        JSONObject data = UpdateToolTest.offerVersion202();
        // Only the advertised sum changes; the package bytes on the server stay as offerVersion202
        // wrote them.
        data.getJSONObject("version").put("md5", "0123456789abcdef0123456789abcdef");
        UpdateToolTest.acceptTheUpdate(data);
        assertTrue(Device.waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("更新失败，请稍后再试")));
        File downloads = Device.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads, "fzjh-2.0.2.apk").exists());
        assertEquals(0, FzjhPreference.getCurrentApkCode(Device.app(), 0));
    }
}
