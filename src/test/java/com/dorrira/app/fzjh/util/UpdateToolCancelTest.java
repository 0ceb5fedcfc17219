/*
 * Starts the 2.0.2 download directly through UpdateTool, skipping launch and its prompts, and
 * checks that cancelling it while it runs closes the progress dialog it opened.
 */
package com.dorrira.app.fzjh.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dorrira.app.fzjh.AppTestBase;
import com.dorrira.app.fzjh.host.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateToolCancelTest extends AppTestBase {
    @Test
    public void cancellingARunningDownloadClosesItsProgress() throws Exception {
        UpdateToolTest.offerVersion202();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateTool update = new UpdateTool(launcher, "2.0.2", "x", 202, 20480);
        update.download(GameServer.ADDRESS + "update/fzjh-2.0.2.apk");
        // The latest dialog is taken to be the progress one, so nothing else may show a dialog
        // between the download call and here.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        update.cancel(true);
        assertFalse(progress.isShowing());
    }
}
