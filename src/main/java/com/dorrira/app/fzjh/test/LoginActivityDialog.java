/*
 * Shows a login picker dialog with QQ, WeChat and guest options and forwards each tap to a
 * listener supplied by the caller. Only the three-argument constructor inflates the layout and
 * wires the click handlers; the other two constructors set neither. setClickListener must be
 * called before the dialog can be tapped, because each handler calls its stored listener without a
 * check. show widens the window to the screen width every time it appears.
 */
package com.dorrira.app.fzjh.test;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class LoginActivityDialog extends Dialog {
    /**
     * Set only by setClickListener and null until then.
     */
    private View.OnClickListener qqListener, wxListener, ykListener;

    public LoginActivityDialog(Context context) {
        super(context);
    }

    public LoginActivityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoginActivityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.dialog_login);

        findViewById(R.id.qq_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (YybApp.isDebug()) {
                    Toast.makeText(getContext(), "点击QQ", Toast.LENGTH_SHORT).show();
                }

                qqListener.onClick(view);
            }
        });
        findViewById(R.id.wx_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (YybApp.isDebug()) {
                    Toast.makeText(getContext(), "点击微信", Toast.LENGTH_SHORT).show();
                }

                wxListener.onClick(view);
            }
        });
        findViewById(R.id.yk_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (YybApp.isDebug()) {
                    Toast.makeText(getContext(), "点击游客", Toast.LENGTH_SHORT).show();
                }

                ykListener.onClick(view);
            }
        });

        // Touching outside does not close the dialog; whether Back cancels it follows the
        // cancelable argument passed to the constructor.
        setCanceledOnTouchOutside(false);
        setTitle(getContext().getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width becomes the display width in pixels, so the dialog spans the screen edge to edge;
        // the height keeps the window's own value.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(params);
    }

    public void setClickListener(View.OnClickListener qqLis, View.OnClickListener wxLis, View.OnClickListener ykLis) {
        qqListener = qqLis;
        wxListener = wxLis;
        ykListener = ykLis;
    }
}
