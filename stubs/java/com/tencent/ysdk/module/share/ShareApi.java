/*
 * Stand-in for Tencent YSDK's share API (not served): a share to the WeChat timeline is kept and
 * reported to the registered callback as a success.
 */
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.ShareRet;

public class ShareApi {
    private static final ShareApi sInstance = new ShareApi();
    private ShareCallBack mCallBack;
    /** What the last share was given: title, description and ext info. */
    public String[] lastShare;
    public Bitmap lastThumb;

    public static ShareApi getInstance() {
        return sInstance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        mCallBack = callBack;
    }

    public void shareToWXTimeline(Bitmap thumb, String title, String desc, String extInfo) {
        lastShare = new String[] {title, desc, extInfo};
        lastThumb = thumb;
        ShareRet ret = new ShareRet();
        ret.shareType = ShareRet.ShareType.WX_TIMELINE;
        ret.extInfo = extInfo;
        if (mCallBack != null) {
            mCallBack.onSuccess(ret);
        }
    }
}
