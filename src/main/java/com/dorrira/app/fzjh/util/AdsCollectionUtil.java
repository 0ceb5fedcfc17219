/*
 * Collects ad lifecycle events into one JSON record held by a lazily created shared instance, and
 * uploads that record encrypted to the report endpoint. getUtil creates the instance and stamps it
 * with an "adid" built from JniNative.getWebTime plus a running counter. Each report call
 * overwrites the event fields, adds a snapshot keyed by status to the accumulated "text" object,
 * and forwards a message to AndroidSdkProvider. For the twelve known statuses it then posts the
 * record on a new thread. destory posts once more and drops the instance, so the next getUtil
 * starts a fresh record with the next counter value.
 */
package com.dorrira.app.fzjh.util;

import android.text.TextUtils;

import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.jni.JniNative;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsCollectionUtil {

    /**
     * Status codes passed to report. Only these twelve values cause an upload; any other value is
     * still recorded and forwarded as "未知错误" but is not sent.
     */
    public final static int AD_INIT_SUCCESS = 1;//初始化成功
    public final static int AD_INIT_FAILED = 2;//初始化失败
    public final static int AD_LOAD_SUCCESS = 3;//广告加载成功
    public final static int AD_LOAD_FAILED = 4;//广告加载失败
    public final static int AD_CLICK = 5;//广告点击成功
    public final static int AD_SHOW_BEGIN = 6;//广告展示开始
    public final static int AD_SHOW_SUCCESS = 7;//广告播放完成
    public final static int AD_SHOW_FAILED = 8;//广告播放失败
    public final static int AD_CLOSED = 9;//广告关闭成功
    public final static int AD_SEND_REWARD = 10;//广告发放奖励
    public final static int AD_PAGE_OPEN = 1001;//广告页面打开
    public final static int AD_PAGE_CLOSE = 1002;//广告页面关闭

    private static String TAG = "AdsCollectionUtil";

    private static AdsCollectionUtil util;

    /**
     * Incremented once per new instance and never reset here, so it gives adid its four-digit
     * suffix and keeps ids created in the same second distinct.
     */
    public static int counter = 0;
    /**
     * The record being built. Each report overwrites errcode, errmsg, extra, status and text,
     * while adid stays for the instance's lifetime.
     */
    private JSONObject data = new JSONObject();
    /**
     * Maps a status (as a string) to the record serialized at that report. It lives as long as the
     * instance, so reporting the same status again replaces its earlier entry.
     */
    private JSONObject text = new JSONObject();
    /**
     * Encrypted payload of the last upload, written from the send threads; a payload equal to it
     * is not posted again.
     */
    private String lastContent;

    /**
     * Not synchronized. util is assigned before init runs, and it must be, because init writes
     * through util.setData.
     */
    public static AdsCollectionUtil getUtil() {
        if (util == null) {
            util = new AdsCollectionUtil();
            util.init();
        }
        return util;
    }

    /**
     * Flushes the current record with one last send, then clears the instance so later events
     * start a new record.
     */
    public static void destory() {
        if (util != null) {
            util.send();
            util = null;
        }
    }

    /**
     * Builds "yyyyMMddHHmmss" from getWebTime (seconds, scaled to milliseconds for Date) and
     * appends counter padded to at least four digits; counter 7 gives suffix "0007", and 12345
     * gives "12345".
     */
    private String getAdid() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date((long) JniNative.getWebTime() * 1000L);
        DecimalFormat decimalFormat = new DecimalFormat("0000");//不足4位以0补足
        String suffix = decimalFormat.format(counter);//format 返回的是字符串
        return format.format(date) + suffix;
    }

    private void init() {
        try {
            // Incremented before getAdid, so the first instance gets suffix "0001".
            counter++;
            util.setData("adid", getAdid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setData(JSONObject jsonObject) {
        this.data = jsonObject;
    }

    private void setData(String key, Object value) throws JSONException {
        data.put(key, value);
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * JSONObject.get throws for a missing key, so an absent key returns null here.
     */
    public Object getData(String key) {
        try {
            return data.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void send() {
        // data is serialized when send() is called, as report() goes on changing it while the
        // thread runs.
        final String record = data.toString();
        new Thread("send") {
            @Override
            public void run() {
                try {
                    // The comparison below is done on the encrypted text, so an unchanged record
                    // posts nothing only if Encrypt returns the same output for the same input.
                    String content = JniNative.Encrypt(record);
                    if (content.equals(lastContent))
                        return;
                    lastContent = content;
                    // fzjhRequest adds the identity and signing headers; because the body is
                    // non-empty, it is written as the request body.
                    HttpUtil.HttpResult result = HttpUtil.fzjhRequest(Constants.URL_BASE + "/report_ads_info", "POST", null, "UTF-8", content);
                    // A failed or empty response ends the thread silently; nothing is retried.
                    if (result == null || TextUtils.isEmpty(result.content))
                        return;
                    Log.w(TAG, "data = " + record);
                    Log.w(TAG, "content = " + result.content);
                    Log.w(TAG, "decode: " + JniNative.Decrypt(result.content));
                    try {
                        // The decrypted reply is only parsed and logged; no field of it is read
                        // back into this class.
                        JSONObject jsonObject = new JSONObject(JniNative.Decrypt(result.content));
                        Log.w(TAG, "result: " + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Maps each status to a fixed Chinese message, logs it and passes it to
     * AndroidSdkProvider.UPLTV_CallFunc; unlisted values pass "未知错误".
     */
    private void callFunc(int status) {
        switch (status) {
            case AD_INIT_SUCCESS:
                Log.e(TAG, "初始化成功");
                AndroidSdkProvider.UPLTV_CallFunc("初始化成功");
                break;
            case AD_INIT_FAILED:
                Log.e(TAG, "初始化失败");
                AndroidSdkProvider.UPLTV_CallFunc("初始化失败");

                break;
            case AD_LOAD_SUCCESS:
                Log.e(TAG, "广告加载成功");
                AndroidSdkProvider.UPLTV_CallFunc("广告加载成功");

                break;
            case AD_LOAD_FAILED:
                Log.e(TAG, "广告加载失败");
                AndroidSdkProvider.UPLTV_CallFunc("广告加载失败");

                break;
            case AD_CLICK:
                Log.e(TAG, "广告点击成功");
                AndroidSdkProvider.UPLTV_CallFunc("广告点击成功");

                break;
            case AD_SHOW_BEGIN:
                Log.e(TAG, "广告展示开始");
                AndroidSdkProvider.UPLTV_CallFunc("广告展示开始");

                break;
            case AD_SHOW_SUCCESS:
                Log.e(TAG, "广告展示完成");
                AndroidSdkProvider.UPLTV_CallFunc("广告展示完成");

                break;
            case AD_SHOW_FAILED:
                Log.e(TAG, "广告展示失败");
                AndroidSdkProvider.UPLTV_CallFunc("广告展示失败");

                break;
            case AD_CLOSED:
                Log.e(TAG, "广告关闭完成");
                AndroidSdkProvider.UPLTV_CallFunc("广告关闭完成");

                break;
            case AD_SEND_REWARD:
                Log.e(TAG, "广告发放奖励");
                AndroidSdkProvider.UPLTV_CallFunc("广告发放奖励");
                break;
            case AD_PAGE_OPEN:
                Log.e(TAG, "广告页面打开");
                AndroidSdkProvider.UPLTV_CallFunc("广告页面打开");
                break;
            case AD_PAGE_CLOSE:
                Log.e(TAG, "广告页面关闭");
                AndroidSdkProvider.UPLTV_CallFunc("广告页面关闭");
                break;
            default:
                Log.e(TAG, "未知错误");
                AndroidSdkProvider.UPLTV_CallFunc("未知错误");
                break;
        }
    }

    public void report(int status) {
        report(status, 0, "", "");
    }

    /**
     * "text" is removed before the snapshot so that each stored snapshot does not contain the
     * previous text. For example, report(1) then report(3) leaves text as {"1": record at status
     * 1, "3": record at status 3}, and neither entry nests the other. The combined text is then
     * stored back as a string.
     */
    public void report(int status, int errcode, String errmsg, String extra) {

        try {

            setData("errcode", errcode);
            setData("errmsg", errmsg);
            setData("extra", extra);
            setData("status", status);
            data.remove("text");
            text.put(status + "", data.toString());
            setData("text", text.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even if building the JSON failed above.
        callFunc(status);

        // Unknown statuses return here without uploading.
        switch (status) {
            case AD_INIT_SUCCESS:
            case AD_INIT_FAILED:
            case AD_LOAD_SUCCESS:
            case AD_LOAD_FAILED:
            case AD_CLICK:
            case AD_SHOW_BEGIN:
            case AD_SHOW_SUCCESS:
            case AD_SHOW_FAILED:
            case AD_CLOSED:
            case AD_SEND_REWARD:
            case AD_PAGE_OPEN:
            case AD_PAGE_CLOSE:
                break;
            default:
                return;
        }
        send();
    }

    /**
     * Reports AD_INIT_SUCCESS, which posts once, then destory posts the same record again and
     * clears the instance.
     */
    public static void unityTest() {
        AdsCollectionUtil util = getUtil();
        util.report(AD_INIT_SUCCESS);
        destory();
    }
}
