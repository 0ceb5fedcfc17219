package com.dorrira.app.fzjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.host.Device;
import com.dorrira.app.fzjh.host.GameServer;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Before
    public void setUp() throws Exception {
        GameServer.start();
        AndroidSdkProvider.setActivity(null);
        Device.install();
    }

    @Test
    public void firstLaunchAsksForAgreementAndRemembersIt() {
        Device.launch();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("《用户协议与隐私政策》", shadowOf(agreement).getTitle());
        assertEquals("拒绝", agreement.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Y", FzjhPreference.getValue1(FzjhApplication.sContext, "isAgree"));

        ShadowAlertDialog.reset();
        Device.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
