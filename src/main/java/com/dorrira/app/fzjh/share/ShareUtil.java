/*
 * Shares a web link to WeChat through the WeChat open SDK. shareToWeixin wraps the url in a
 * webpage object and adds the title, the description and a thumbnail decoded from a bundled
 * drawable. It then sends the request with a transaction id from buildTransaction and returns the
 * boolean that sendReq gives back. It uses the IWXAPI instance held by WeixinHelper and passes a
 * step label to AndroidSdkProvider.WeiXin_CallFunc before each stage.
 */
package com.dorrira.app.fzjh.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dorrira.app.fzjh.WeixinHelper;
import com.dorrira.app.fzjh.base.R;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.util.MassUtil;

public class ShareUtil {

    private static final String TAG = "ShareUtil";

    private static final boolean sEnableFirstOpenApp = false;

    /**
     * Appends the current time in milliseconds to make the id differ per request: at 12345 ms,
     * "webpage" gives "webpage12345", and null gives just "12345".
     */
    private static String buildTransaction(final String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    public static boolean shareToWeixin(Context context, String url, String title, String desc, int scene) {
        AndroidSdkProvider.WeiXin_CallFunc("构建微信网页对象");
        IWXAPI weixinApi = WeixinHelper.getWeixinApi();

        // 初始化一个WXWebpageObject对象，填写要分享的url
        AndroidSdkProvider.WeiXin_CallFunc("设置链接");
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = url;

        // 用WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        AndroidSdkProvider.WeiXin_CallFunc("传递消息内容");
        AndroidSdkProvider.WeiXin_CallFunc("分享内容的传送");
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = desc;

        // The thumbnail is always this one drawable, whatever page is shared; it is turned into
        // bytes for thumbData.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_main_photo);
        msg.thumbData = MassUtil.bmpToByteArray(bmp, true);  // 设置缩略图
        // 构造一个Req

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // scene is passed straight through, so the caller picks the share target with the SDK's
        // scene constants.
        req.scene = scene;
        // 调用api接口发送数据到微信
        AndroidSdkProvider.WeiXin_CallFunc("接收返回结果");
        return weixinApi.sendReq(req);
    }
}
