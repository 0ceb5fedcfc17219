/*
 * The README's start: a phone's home screen and a user who agrees, on the device's part. It starts
 * the game-server stand-in, installs the app, launches its launcher activity, prints each dialog
 * and answers with its positive button until the game screen runs or an exit alert shows; then it
 * makes the game's first call (login) and prints what the game received.
 */
package com.dorrira.app.fzjh.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
    @Test
    public void start() throws Exception {
        GameServer.start();
        System.out.println("game server at " + GameServer.ADDRESS);
        Device.install();
        System.out.println("launched " + Device.launch().getClass().getName());
        AlertDialog alert = null;
        for (;;) {
            AlertDialog shown = alert;
            boolean moved = Device.waitFor(() -> shadowOf(Device.app()).peekNextStartedActivity() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != shown);
            Activity started = Device.startNext();
            if (started != null) {
                System.out.println("started " + started.getClass().getName());
                if (started instanceof AppActivity) {
                    break;
                }
                continue;
            }
            if (!moved) {
                System.out.println("nothing more happened");
                return;
            }
            alert = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence message = shadowOf(alert).getMessage();
            if (TextUtils.isEmpty(message) && shadowOf(alert).getView() instanceof TextView) {
                message = ((TextView) shadowOf(alert).getView()).getText();
            }
            System.out.println("dialog: " + shadowOf(alert).getTitle() + "\n  " + message);
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = alert.getButton(which);
                if (button != null && button.getText().length() > 0) {
                    System.out.println("  [" + button.getText() + "]");
                }
            }
            Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            System.out.println("  pressed [" + positive.getText() + "]");
            if ("退出".contentEquals(positive.getText())) {
                return;
            }
            positive.performClick();
        }
        System.out.println("the game screen runs; the game logs in:");
        AndroidSdkProvider.setLoginCallBack(1);
        AndroidSdkProvider.startLogin("qq");
        Device.waitFor(() -> true);
        System.out.println("loginInfo " + AndroidSdkProvider.loginInfo());
        System.out.println("the game received " + Cocos2dxHelper.sCalls.size() + " call(s), each printed above as CallFunc <id> <result>");
    }
}
