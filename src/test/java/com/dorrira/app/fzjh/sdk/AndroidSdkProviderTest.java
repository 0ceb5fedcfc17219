/*
 * Starts the game screen and checks the entry points the native game calls on AndroidSdkProvider:
 * login, purchase, WeChat share, rewarded ads, anti-addiction notices, the back key, local
 * notifications, device info and crash details. Each answer sent to the game is recorded in calls
 * as CallFunc, the handle the test registered and the argument, so a test registers a handle and
 * then compares the list in order. Asynchronous answers and server requests are polled with
 * Device.waitFor.
 */
package com.dorrira.app.fzjh.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import com.dorrira.app.fzjh.AppTestBase;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.WeixinHelper;
import com.dorrira.app.fzjh.activity.BaseActivity;
import com.dorrira.app.fzjh.base.R;
import com.dorrira.app.fzjh.host.Device;
import com.dorrira.app.fzjh.host.GameServer;
import com.dorrira.app.fzjh.service.MainService;
import com.dorrira.app.fzjh.test.YSDKCallback;
import com.dorrira.app.fzjh.util.MassUtil;
import com.dorrira.app.fzjh.wxapi.WXShareActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The calls that the game's native code makes once the game screen runs.
 */
public class AndroidSdkProviderTest extends AppTestBase {
    /**
     * This list is shared with Cocos2dxHelper, so answers land here as they are sent; handle 7
     * with success, for example, is recorded as "CallFunc 7 success".
     */
    private static final List<String> calls = Cocos2dxHelper.sCalls;
    private AppActivity game;

    @Before
    public void startTheGameScreen() {
        // Loads the web config before the screen starts, so request URLs point at GameServer.
        FzjhApplication.getWebConfig();
        // setup runs create, start and resume, so AppActivity registers itself with the provider
        // and forwards its onCreate.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Reset because the field is static and would otherwise carry over from an earlier test.
        YSDKCallback.mAntiAddictExecuteState = false;
        // Cleared after the screen starts, so only answers caused by the test are compared.
        calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes a drawable as PNG bytes, to compare with the goods picture YSDKApi last received.
     */
    private static byte[] picture(int drawable) {
        return MassUtil.bmpToByteArray(BitmapFactory.decodeResource(Device.app().getResources(), drawable), true);
    }

    /**
     * Purchase answers arrive asynchronously, so this waits for a new entry and checks it is on
     * handle 8; buy("yuanbao_6", "4"), for example, expects "CallFunc 8 4".
     */
    private static void buy(String item, String answer) {
        int before = calls.size();
        AndroidSdkProvider.Purchase_BuyItem(item);
        assertTrue(Device.waitFor(() -> calls.size() > before));
        assertEquals("CallFunc 8 " + answer, calls.get(calls.size() - 1));
    }

    @Test
    public void theGameLogsInReadsTheLoginAndLogsOut() {
        // startLogin answers at once on handle 7, and loginInfo reports the platform and its
        // display name.
        AndroidSdkProvider.setLoginCallBack(7);
        AndroidSdkProvider.startLogin("qq");
        assertEquals(Arrays.asList("CallFunc 7 success"), calls);
        assertEquals("{\"login\":true,\"platform\":\"qq\",\"platformName\":\"QQ登录\"}", AndroidSdkProvider.loginInfo());
        AndroidSdkProvider.logout();
        assertEquals("{\"login\":false}", AndroidSdkProvider.loginInfo());
    }

    @Test
    public void loginNotifiesAnswerByFlag() {
        AndroidSdkProvider.setLoginCallBack(7);
        UserLoginRet failed = new UserLoginRet();
        // Flag 1002 gives a failure toast and a faild answer; a WX login then succeeds and reports
        // platform weixin.
        failed.flag = 1002;
        YSDKApi.sUserListener.OnLoginNotify(failed);
        assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());
        YSDKApi.login(ePlatform.WX);
        assertEquals(Arrays.asList("CallFunc 7 faild", "CallFunc 7 success"), calls);
        assertTrue(AndroidSdkProvider.loginInfo().contains("\"platform\":\"weixin\""));
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        // Of the two wakeup flags only one adds an answer, the third entry, a success.
        YSDKApi.sUserListener.OnWakeupNotify(wakeup);
        wakeup.flag = 3303;
        YSDKApi.sUserListener.OnWakeupNotify(wakeup);
        assertEquals(Arrays.asList("CallFunc 7 faild", "CallFunc 7 success", "CallFunc 7 success"), calls);
    }

    @Test
    public void aPurchaseOrdersFromTheServerAndPaysThroughYsdk() {
        AndroidSdkProvider.Purchase_SetCallback(8);
        AndroidSdkProvider.startLogin("qq");
        // Before setNextPayPaid the purchase answers 4, yet the order still reaches payBaseApi and
        // YSDK still gets the product's picture.
        buy("yuanbao_6", "4");
        assertArrayEquals(picture(R.drawable.yidaiyuanbao), YSDKApi.sLastGoodsPicture);
        assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/service_android/payBaseApi {") && r.contains("\"product_key\":\"yuanbao_6\"")));
        YSDKApi.setNextPayPaid();
        // After setNextPayPaid the purchase answers 0, and YSDK gets the mingshi picture.
        buy("mingshi_30", "0");
        assertArrayEquals(picture(R.drawable.mingshi), YSDKApi.sLastGoodsPicture);
    }

    @Test
    public void aPurchaseFailsForAnUnknownProductOrWithoutLogin() {
        AndroidSdkProvider.Purchase_SetCallback(8);
        AndroidSdkProvider.setLoginCallBack(7);
        AndroidSdkProvider.startLogin("qq");
        YSDKApi.sLastGoodsPicture = null;
        // An unknown product answers 4 without reaching YSDK, so the picture stays null.
        buy("no_such_product", "4");
        assertNull(YSDKApi.sLastGoodsPicture);
        AndroidSdkProvider.logout();
        buy("yuanbao_6", "4");
        // The entry just before the failed answer is a login success on handle 7, so a login
        // answer precedes the refusal.
        assertEquals("CallFunc 7 success", calls.get(calls.size() - 2));
    }

    @Test
    public void aShareToTheTimelineAnswersTheGame() {
        AndroidSdkProvider.WeiXin_SetCallback(9);
        // The timeline share returns true and answers twice, first its title and then success; the
        // other two targets return false.
        assertTrue(AndroidSdkProvider.shareToWeixinFriends());
        assertEquals(Arrays.asList("CallFunc 9 分享到微信朋友圈", "CallFunc 9 成功"), calls);
        assertFalse(AndroidSdkProvider.shareToWeixinFriend());
        assertFalse(AndroidSdkProvider.shareToWeixinCollect());
    }

    @Test
    public void weChatAnswersMapToResults() {
        AndroidSdkProvider.WeiXin_SetCallback(9);
        WeixinHelper.init(Device.app());
        WXShareActivity share = Robolectric.buildActivity(WXShareActivity.class).setup().get();
        // OK, user cancel and send failure map, in that order, to the three answers checked below.
        for (int code : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            share.onResp(resp);
        }
        assertEquals(Arrays.asList("CallFunc 9 成功", "CallFunc 9 取消", "CallFunc 9 失败"), calls);
        // Handling a response finishes the share screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void aRewardedAdLoadsPlaysAndIsReported() {
        AndroidSdkProvider.UPLTV_SetCallback(10);
        assertTrue(AndroidSdkProvider.UPLTV_isReady());
        // Showing on CSJ answers five stages in order: loaded, started, completed, reward given
        // and closed.
        AndroidSdkProvider.UPLTV_show("CSJ");
        assertEquals(Arrays.asList("CallFunc 10 广告加载成功", "CallFunc 10 广告展示开始", "CallFunc 10 广告展示完成",
                "CallFunc 10 广告发放奖励", "CallFunc 10 广告关闭完成"), calls);
        // The report to the server is asynchronous, so it is polled; status 9 is the value
        // expected after a full showing.
        assertTrue(Device.waitFor(() -> GameServer.requests.stream().anyMatch(
                r -> r.startsWith("/api/service_android/report_ads_info {") && r.contains("\"status\":9"))));
    }

    @Test
    public void anAntiAddictionDialogShowsOneAtATimeAndModalOneExits() {
        AntiAddictRet limit = new AntiAddictRet();
        limit.type = 1;
        limit.modal = 1;
        limit.title = "健康游戏提示";
        limit.content = "今日游戏时间已用完";
        YSDKApi.sReportedAntiAddicts.clear();
        // A notice of type 1 with modal 1 shows its title and content in a dialog.
        AlertDialog dialog = alertAfter(() -> {
            YSDKApi.sAntiAddictListener.onTimeLimitNotify(limit);
            idle();
        });
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle());
        assertEquals("今日游戏时间已用完", message(dialog));
        // A second notice while the dialog is open neither replaces it nor is reported again.
        YSDKApi.sAntiAddictListener.onLoginLimitNotify(limit);
        idle();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, YSDKApi.sReportedAntiAddicts.size());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming a modal notice finishes the game screen and stops MainService.
        assertTrue(game.isFinishing());
        assertEquals(MainService.class.getName(), shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aWebInstructionShowsThePopup() {
        AntiAddictRet web = new AntiAddictRet();
        web.type = 3;
        web.url = "http://anti.example/";
        // Type 3 with a url shows a popup instead of a dialog.
        YSDKApi.sAntiAddictListener.onLoginLimitNotify(web);
        PopupWindow popup = shadowOf(Device.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(com.dorrira.app.fzjh.test.R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        // After closing, the execute state is false.
        assertFalse(YSDKCallback.mAntiAddictExecuteState);
    }

    @Test
    public void theBackKeyAsksAndLeavesTheGame() {
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AlertDialog ask = alertAfter(() -> {
            // This key event asks for confirmation before quitting.
            AndroidSdkProvider.platformProcessKeyEvent(6, 39);
            idle();
        });
        assertEquals("确定退出游戏？", message(ask));
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // Confirming finishes both the game and the other BaseActivity.
        assertTrue(other.isFinishing());
    }

    @Test
    public void aLocalNotificationIsPosted() {
        // The notification is posted under id 100, with the given text as its body.
        AndroidSdkProvider.postLocalNotification("体力已恢复", 2.1, "");
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("体力已恢复", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theGameReadsDeviceAndAppInfo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject info = new JSONObject(AndroidSdkProvider.getDevInfo());
        assertEquals("fzjh", info.getString("app_name"));
        assertEquals("yyb", info.getString("app_channel"));
        // The Wi-Fi network reads as WIFI, and the LTE network below reads as 4G.
        assertEquals("WIFI", info.getString("dev_net"));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", AndroidSdkProvider.GetNetWorkType());
        AndroidSdkProvider.setChannel("other");
        assertEquals("other", AndroidSdkProvider.getChannel());
        // setUUID is read back through getIdfv.
        AndroidSdkProvider.setUUID("device-1");
        assertEquals("device-1", AndroidSdkProvider.getIdfv());
    }

    @Test
    public void crashDetailsCarryTheDate() {
        // The crash message carries today's date in yyyy-MM-dd form, and the extra data is empty.
        assertTrue(YSDKApi.sBuglyListener.OnCrashExtMessageNotify().contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals(0, YSDKApi.sBuglyListener.OnCrashExtDataNotify().length);
        // A relation notice with default values must not throw.
        YSDKApi.sUserListener.OnRelationNotify(new UserRelationRet());
    }
}
