/*
 * Drives the launcher through start-up against GameServer: the agreement dialog, permission
 * results, fetching and confirming the device id, and the version check that either starts the
 * game or asks for an update. Each test first shapes the server's data or the stored preferences,
 * then launches and checks the dialogs, requests and stored values that follow. Requests are
 * recorded as the path, a space and the body, and the assertions compare that text exactly.
 */
package com.dorrira.app.fzjh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorrira.app.fzjh.AppTestBase;
import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.host.Device;
import com.dorrira.app.fzjh.host.GameServer;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LauncherActivityTest extends AppTestBase {
    /**
     * Path prefix shared by the launcher's requests in GameServer.requests.
     */
    private static final String API = "/api/service_android/";

    /**
     * Marks the agreement as accepted so a launch skips its dialog.
     */
    private static void agreed() {
        FzjhPreference.setValue1(Device.app(), "isAgree", "Y");
    }

    @Test
    public void firstLaunchAsksForAgreementAndRemembersIt() {
        Device.launch();
        // The first launch binds exactly one service before the dialog is answered.
        assertEquals(1, shadowOf(Device.app()).getBoundServiceConnections().size());
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("《用户协议与隐私政策》", shadowOf(agreement).getTitle());
        assertEquals("拒绝", agreement.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(agreement, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Y", FzjhPreference.getValue1(Device.app(), "isAgree"));

        // Clears the recorded dialogs so that a null below proves the second launch showed none.
        ShadowAlertDialog.reset();
        Device.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void webConfigComesFromTheNativeConfig() {
        // getWebConfig succeeds, and the request URLs are then built on GameServer.ADDRESS.
        assertTrue(FzjhApplication.getWebConfig());
        assertEquals(GameServer.ADDRESS + "api/service_android/get_uuid", Constants.GET_UUID);
        assertEquals(GameServer.ADDRESS + "api/service_android/payBaseApi", Constants.PAY_BASE);
    }

    @Test
    public void aDeniedPermissionEndsTheGame() {
        shadowOf(Device.app()).denyPermissions("android.permission.INTERNET");
        agreed();
        LauncherActivity launcher = (LauncherActivity) Device.launch();
        // Three permissions are requested even though only INTERNET was denied.
        assertEquals(3, shadowOf(launcher).getLastRequestedPermission().requestedPermissions.length);
        // Request code 1 comes back with -1 (denied) for the first permission and 0 (granted) for
        // the rest; one denial is enough to end the game.
        launcher.onRequestPermissionsResult(1, FzjhApplication.permissions, new int[] {-1, 0, 0});
        assertEquals("缺少必须权限，游戏退出", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void theDeviceIdIsFetchedConfirmedAndStored() {
        agreed();
        Device.launch();
        // The id arrives asynchronously, so the test polls until it is stored.
        assertTrue(Device.waitFor(() -> FzjhPreference.getUUID(Device.app()) != null));
        String uuid = FzjhPreference.getUUID(Device.app());
        assertEquals(API + "get_uuid ", GameServer.requests.get(0));
        // The confirming request echoes the stored id, which shows both steps ran in order.
        assertEquals(API + "update_uuid {\"new_uuid\": \"" + uuid + "\"}", GameServer.requests.get(1));
    }

    @Test
    public void aRefusedDeviceIdEndsTheGame() throws Exception {
        // An error code of 1 for get_uuid makes the server refuse that call.
        serve(data().put("errcodes", new JSONObject().put("get_uuid", 1)));
        agreed();
        assertEquals("未成功获取到设备ID，请稍后再试。", message(alertAfter(Device::launch)));
        // Nothing is stored when the fetch fails.
        assertNull(FzjhPreference.getUUID(Device.app()));
    }

    @Test
    public void withAStoredIdTheVersionCheckTakesTheSettingsAndStartsTheGame() throws Exception {
        JSONObject data = data();
        data.getJSONObject("version").put("ads", "test-ads").put("payChannel", "test-pay").put("shareLink", "http://share.example/test");
        serve(data);
        // Cleared first, so the last assertion shows that the version check set it.
        AndroidSdkProvider.SHARE_TEXT = "";
        // A stored id skips the id fetch, which is why get_version_info is the first request.
        FzjhPreference.setUUID(Device.app(), "stored");
        agreed();
        Device.launch();
        assertTrue(Device.waitFor(() -> shadowOf(Device.app()).peekNextStartedActivity() != null));
        // Polling with peek leaves the intent in place for getNextStartedActivity to read.
        assertEquals(AppActivity.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(API + "get_version_info ", GameServer.requests.get(0));
        assertEquals("test-ads", Constants.ADS_DEFAULT_PLAT);
        assertEquals("test-pay", FzjhPreference.getValue(Device.app(), "payChannel"));
        assertEquals("http://share.example/test", AndroidSdkProvider.SHARE_TEXT);
    }

    @Test
    public void aVersionErrorEndsTheGame() throws Exception {
        serve(data().put("errcodes", new JSONObject().put("get_version_info", 1)));
        FzjhPreference.setUUID(Device.app(), "stored");
        agreed();
        assertEquals("客户端版本异常，请联系客服。", message(alertAfter(Device::launch)));
    }

    @Test
    public void aNewVersionWithoutAnMd5EndsInTheFailedAlert() throws Exception {
        JSONObject data = data();
        // With versionCode 202 the server offers a new version, and the empty md5 leads to the
        // failure alert.
        data.getJSONObject("version").put("versionCode", 202).put("md5", "");
        serve(data);
        FzjhPreference.setUUID(Device.app(), "stored");
        agreed();
        // endsWith is used because the message carries text before the failure notice.
        assertTrue(message(alertAfter(Device::launch)).endsWith("更新失败，请稍后再试"));
    }

    @Test
    public void aNewVersionFromAnotherAppOpensItsUrl() throws Exception {
        JSONObject data = data();
        data.getJSONObject("version").put("versionCode", 202).put("versionName", "2.0.2")
                .put("updateWay", "market").put("url", "market://details?id=fzjh").put("md5", "x");
        serve(data);
        FzjhPreference.setUUID(Device.app(), "stored");
        agreed();
        AlertDialog update = alertAfter(Device::launch);
        assertEquals("更新提示", shadowOf(update).getTitle());
        assertTrue(message(update).endsWith("新版本2.0.2，必须更新后进入游戏。\n跳转到market进行更新？"));
        // Confirming opens the url as an ACTION_VIEW intent.
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent jump = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("market://details?id=fzjh", jump.getDataString());
    }
}
