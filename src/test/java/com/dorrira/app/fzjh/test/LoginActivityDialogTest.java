/*
 * Checks that the login dialog ties each of its three option views to its own listener: clicking
 * them in turn must record exactly qq, wx, yk.
 */
package com.dorrira.app.fzjh.test;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dorrira.app.fzjh.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityDialogTest extends AppTestBase {
    @Test
    public void eachButtonCallsItsOwnListener() {
        List<String> clicked = new ArrayList<String>();
        LoginActivityDialog dialog = new LoginActivityDialog(Robolectric.buildActivity(AppActivity.class).setup().get(), true, null);
        dialog.setClickListener(v -> clicked.add("qq"), v -> clicked.add("wx"), v -> clicked.add("yk"));
        dialog.show();
        for (int id : new int[] {R.id.qq_view, R.id.wx_view, R.id.yk_view}) {
            dialog.findViewById(id).performClick();
        }
        // Comparing the whole list catches a swapped listener, and also a click that fires no
        // listener or more than one.
        assertEquals(Arrays.asList("qq", "wx", "yk"), clicked);
    }
}
