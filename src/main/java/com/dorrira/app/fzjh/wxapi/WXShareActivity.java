/*
 * Receives the WeChat share callback. onCreate hands the launching intent to the shared API
 * object, which calls back onReq or onResp on this activity. onResp maps the response code to a
 * result word for AndroidSdkProvider.WeiXin_CallFunc and to a user-facing message. It then either
 * finishes the activity or, when enableShow is set, shows that message with an icon.
 */
package com.dorrira.app.fzjh.wxapi;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dorrira.app.fzjh.WeixinHelper;
import com.dorrira.app.fzjh.base.R;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.util.Log;

public class WXShareActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXShareActivity";


    /**
     * Obtained from WeixinHelper in onCreate; it must be set before handleIntent runs.
     */
    private IWXAPI api;

    /**
     * Controls whether onCreate inflates the result layout and onResp fills it in. Both methods
     * must see the same value, because onResp looks up views that exist only when the layout was
     * set.
     */
    private boolean enableShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int version = Build.VERSION.SDK_INT;
        // On any SDK level other than 21 or 22, the flag is forced off.
        if(version != Build.VERSION_CODES.LOLLIPOP && version != Build.VERSION_CODES.LOLLIPOP_MR1) {
            enableShow = false;
        }

        super.onCreate(savedInstanceState);

        if(enableShow) {
            setContentView(R.layout.activity_share);
        }

        api = WeixinHelper.getWeixinApi();
        // Dispatches the intent's request or response to onReq or onResp, with this activity as
        // the handler.
        api.handleIntent(getIntent(), this);
    }

    public void onBackView(View v) {
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.w(TAG, "onReq :" + baseReq + " " + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.w(TAG, "onResp : " + baseResp.errStr + " " + baseResp.errCode);

        // Default text meaning "unknown error, share aborted". It is kept for ERR_COMM,
        // ERR_SENT_FAILED, ERR_UNSUPPORT and unlisted codes, which all report failure.
        String des = "未知异常，分享被终止";
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                des = "授权未通过，分享失败";
                AndroidSdkProvider.WeiXin_CallFunc("失败");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                AndroidSdkProvider.WeiXin_CallFunc("失败");
                break;
            case BaseResp.ErrCode.ERR_OK:
                des = "分享成功";
                AndroidSdkProvider.WeiXin_CallFunc("成功");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                AndroidSdkProvider.WeiXin_CallFunc("失败");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                AndroidSdkProvider.WeiXin_CallFunc("失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                des = "分享已被用户取消";
                AndroidSdkProvider.WeiXin_CallFunc("取消");
                break;
            default:
                AndroidSdkProvider.WeiXin_CallFunc("失败");
                break;
        }

        if(!enableShow) {
            finish();
        } else {

            TextView tv = (TextView) findViewById(R.id.text_view);
            ImageView iv = (ImageView) findViewById(R.id.image_view);

            // Only the ERR_OK branch sets this text, so a user cancel, for example, shows the
            // timeout icon.
            if("分享成功".equals(des)) {
                iv.setImageResource(R.drawable.grab_ticket_success);
            } else {
                iv.setImageResource(R.drawable.grab_ticket_outtime);
            }
            tv.setText(des);
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }
}
