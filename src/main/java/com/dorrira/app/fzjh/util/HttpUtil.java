/*
 * HTTP helpers built on HttpURLConnection. The string-URL entry points parse the URL, returning
 * null if it is malformed, and may add a fixed set of identifying headers. fzjhRequest adds a
 * signed time and nonce, while updateRequest and uuidRequest send blank signing fields. They all
 * end in one of two core request methods: one sends no body and one writes requestValue first. The
 * core methods always return an HttpResult, which keeps its default fields when anything fails,
 * and they store the response's Date header in sCurrentTime.
 */
package com.dorrira.app.fzjh.util;

import android.text.TextUtils;

import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.jni.JniNative;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HttpUtil {
    /**
     * Milliseconds from the Date header of the last fully read response, overwritten on each one.
     * It is 0 when the header is absent, because getDate returns 0.
     */
    public static long sCurrentTime;
    /**
     * Time value that fzjhRequest advances by 0.0001 on each call; it is not set anywhere in this
     * file.
     */
    public static double sFzjhLocalWebTime;

    /**
     * Joins entries as key=value with "&" and no URL encoding, in the map's iteration order. A
     * null map gives null, an empty map gives "", and a null value gives "key=". For example, an
     * ordered {a:"1", b:null} gives "a=1&b=".
     */
    public static String concatRequestParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        try {
            int i = 0;
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value == null)
                    value = "";
                i++;
                sb.append(key);
                sb.append("=");
                sb.append(value);
                if (i < params.size()) {
                    sb.append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public static HttpResult request(String strUrl, String method,
                                     HashMap<String, String> headers, String readCharsetName) {
        try {
            URL url = new URL(strUrl);
            return request(url, method, headers, readCharsetName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Mutates the caller's headers map when one is given. An empty requestValue selects the
     * overload that sends no body.
     */
    public static HttpResult fzjhRequest(String strUrl, String method,
                                         HashMap<String, String> headers, String readCharsetName,String requestValue) {
        try {
            URL url = new URL(strUrl);
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            Log.e("年龄 = ", FzjhApplication.age);
            headers.put("uuid", AndroidSdkProvider.getIdfv()); // 唯一值
            headers.put("userid", JniNative.GetUserValue("userid"));
            headers.put("channel", AndroidSdkProvider.getChannel());//渠道
            headers.put("pkname", AndroidSdkProvider.getPackageName());//包名
            headers.put("pksig", AndroidSdkProvider.getSignature());//签名
            headers.put("platform", AndroidSdkProvider.getPlatformName());//平台
            headers.put("age", FzjhApplication.age);

            // The increment makes each request's time string differ even when the base value has
            // not been refreshed; with four decimals, 12.5 becomes "12.5001".
            sFzjhLocalWebTime += 0.0001;//每次时间自增
            String time = new DecimalFormat("#0.0000").format(sFzjhLocalWebTime);//时间
            // sig is computed from this exact time string, so the "time" header must carry the
            // same string that was signed.
            String[] nonceAndSig = getNonceAndSig(time);
            headers.put("nouce", nonceAndSig[0]);
            headers.put("sig", nonceAndSig[1]);
            headers.put("time", time);
            headers.put("device", AndroidSdkProvider.getDevInfo());//手机信息
            headers.put("ver", AndroidSdkProvider.getVersion());//版本号
            headers.put("hotver", JniNative.UpdateManagerGetVersion());//热更新版本
            Log.w("http", headers.toString());
            if (TextUtils.isEmpty(requestValue)) {
                return request(url, method, headers, readCharsetName);
            }
            return request(url, method, headers, readCharsetName, requestValue);


        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the same identity headers as fzjhRequest, but with empty nonce, sig and userid and
     * with time and hotver set to "0".
     */
    public static HttpResult updateRequest(String strUrl, String method,
                                           HashMap<String, String> headers, String readCharsetName,String requestValue) {
        try {
            URL url = new URL(strUrl);
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("uuid", AndroidSdkProvider.getIdfv()); // 唯一值
            headers.put("device", AndroidSdkProvider.getDevInfo());//手机信息
            headers.put("ver", AndroidSdkProvider.getVersion());//版本号
            headers.put("channel", AndroidSdkProvider.getChannel());//渠道
            headers.put("pkname", AndroidSdkProvider.getPackageName());//包名
            headers.put("pksig", AndroidSdkProvider.getSignature());//签名
            headers.put("platform", AndroidSdkProvider.getPlatformName());//平台

            headers.put("nouce", "");
            headers.put("sig", "");
            headers.put("time", "0");
            headers.put("hotver", "0");//热更新版本
            headers.put("userid", "");

            Log.w("http", headers.toString());
            if(TextUtils.isEmpty(requestValue)){
                return request(url, method, headers, readCharsetName);
            }
            return request(url, method, headers, readCharsetName,requestValue);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same headers as updateRequest, except that uuid comes from getUuidByDeviceInfo instead of
     * getIdfv.
     */
    public static HttpResult uuidRequest(String strUrl, String method,
                                           HashMap<String, String> headers, String readCharsetName,String requestValue) {
        try {
            URL url = new URL(strUrl);
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            Log.e("---1234--",AndroidSdkProvider.getUuidByDeviceInfo());
            headers.put("uuid", AndroidSdkProvider.getUuidByDeviceInfo()); // 唯一值
            headers.put("device", AndroidSdkProvider.getDevInfo());//手机信息
            headers.put("ver", AndroidSdkProvider.getVersion());//版本号
            headers.put("channel", AndroidSdkProvider.getChannel());//渠道
            headers.put("pkname", AndroidSdkProvider.getPackageName());//包名
            headers.put("pksig", AndroidSdkProvider.getSignature());//签名
            headers.put("platform", AndroidSdkProvider.getPlatformName());//平台

            headers.put("nouce", "");
            headers.put("sig", "");
            headers.put("time", "0");
            headers.put("hotver", "0");//热更新版本
            headers.put("userid", "");

            Log.w("http", headers.toString());
            if(TextUtils.isEmpty(requestValue)){
                return request(url, method, headers, readCharsetName);
            }
            return request(url, method, headers, readCharsetName,requestValue);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String tinmeOflong2double(long l) {
        long seconds = l / 1000;
        long millis = l - seconds * 1000;

        return seconds + "." + millis;
    }


    /**
     * Returns {nonce, sig}. The nonce is six characters drawn from codes 65–121 ('A'–'y'),
     * redrawing codes 91–96 and 101, so it holds only A–Z and a–y without 'e'. A draw of 93 ('[')
     * is redrawn, for example. sig is doMd5ForHttpRequest(nonce, time).
     */
    public static String[] getNonceAndSig(String time) {
        String[] nonceAndSig = new String[2];
        StringBuilder nonceSb = new StringBuilder();
        Random random = new SecureRandom();

        // 6位字母,不含 '[' 到 '`' 之间的符号和 'e'
        for (int i = 0; i < 6; i++) {
            // nextInt(57) yields 0–56, so adding 65 gives 65–121.
            int charCode = random.nextInt(57) + 65;

            while (charCode > 90 && charCode < 97 || charCode == 101) {
                charCode = random.nextInt(57) + 65;
            }
            nonceSb.append((char) charCode);
        }

        nonceAndSig[0] = nonceSb.toString();
        nonceAndSig[1] = JniNative.doMd5ForHttpRequest(nonceAndSig[0], time);

        return nonceAndSig;
    }

    public static HttpResult request(String strUrl, String method,
                                     HashMap<String, String> headers, String readCharsetName, String requestValue) {
        try {
            URL url = new URL(strUrl);
            return request(url, method, headers, readCharsetName, requestValue);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the connect timeout is set, so reads use the connection's default timeout.
     */
    public static HttpResult request(URL url, String method,
                                     HashMap<String, String> headers, String readCharsetName) {
        HttpResult result = new HttpResult();
        StringBuffer sb = new StringBuffer();

        Log.w("HttpUtil", "request url = " + url.toString());

        HttpURLConnection conn;
        InputStreamReader reader = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.addRequestProperty(key, headers.get(key));
                }
            }
            conn.connect();
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            Log.w("HttpUtil", url + " " + method + " " + code + " " + message);

            // HttpURLConnection throws here for error statuses (400 and above), which sends
            // control to the outer catch, so code stays 0 and content stays null in the returned
            // result.
            InputStream is = conn.getInputStream();
            if (TextUtils.isEmpty(readCharsetName)) {
                readCharsetName = "UTF-8";
            }
            reader = new InputStreamReader(is, readCharsetName);

            try {
                char[] buf = new char[4096];
                int count;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = reader.read(buf)) > 0) {
                    for (int i = 0; i < count; i++) {
                        sb.append(buf[i]);
                    }
                }

                long dateLong = conn.getDate();
                Date date = new Date(dateLong);
                Log.w("HttpUtil", date.getHours() + "时" + date.getMinutes() + "分" + date.getSeconds() + "秒");
                sCurrentTime = date.getTime();

                // Fields are assigned only after the whole body has been read, so a failure
                // part-way leaves all of them at their defaults.
                result.code = code;
                result.content = sb.toString();
                result.message = message;

            } catch (Exception e) {
                Log.e("HttpUtil", e.toString(), e);
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("HttpUtil", e.toString(), e);
            e.printStackTrace();
        } finally {
            StorageUtil.closeSilently(reader);
        }
        return result;
    }

    // 发送请求体并读取响应
    public static HttpResult request(URL url, String method,
                                     HashMap<String, String> headers, String readCharsetName, String requestValue) {
        // The writer below is created without a charset, so the body is encoded with the platform
        // default, not with readCharsetName, which is used only to decode the response.
        HttpResult result = new HttpResult();
        StringBuffer sb = new StringBuffer();

        Log.w("HttpUtil", "request url = " + url.toString() + " content = " + requestValue);

        HttpURLConnection conn;
        InputStreamReader reader = null;

        try {

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.addRequestProperty(key, headers.get(key));
                }
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();

            OutputStream os = conn.getOutputStream();
            if (TextUtils.isEmpty(readCharsetName)) {
                readCharsetName = "UTF-8";
            }
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                    os));
            writer.write(requestValue);
            // Closing flushes the body and completes the request output; getResponseCode must come
            // after this.
            writer.close();

            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();

            Log.w("HttpUtil", url + " " + method + " " + code + " " + message);

            InputStream is = conn.getInputStream();
            reader = new InputStreamReader(is, readCharsetName);

            try {
                char[] buf = new char[4096];
                int count;
                while ((count = reader.read(buf)) > 0) {
                    Log.hex("http", buf, count);
                    for (int i = 0; i < count; i++) {
                        sb.append(buf[i]);
                    }
                }

                long dateLong = conn.getDate();
                Date date = new Date(dateLong);
                Log.w("HttpUtil", date.getHours() + "时" + date.getMinutes() + "分" + date.getSeconds() + "秒");
                sCurrentTime = date.getTime();

                result.code = code;
                result.content = sb.toString();
                result.message = message;

            } catch (Exception e) {
                Log.e("HttpUtil", e.toString(), e);
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.e("HttpUtil", e.toString(), e);
            e.printStackTrace();
        } finally {
            StorageUtil.closeSilently(reader);
        }

        return result;
    }

    private URL asURL(String strURL) throws MalformedURLException {
        return new URL(strURL);
    }

    /**
     * When a request fails, code stays 0 and content and message stay null. No method in this
     * class assigns bytes.
     */
    public static class HttpResult {
        public int code;
        public byte[] bytes;
        public String content;
        public String message;

        @Override
        public String toString() {
            return
                    "code=" + code +
                            "," + "message=" + message +
                            "," + "content=" + content +
                            "," + (bytes == null ? "byte=null" : ("byte length=" + bytes.length));
        }
    }

    /**
     * Returns "" for null or empty input and form-encodes the rest, so "a b&c" becomes "a+b%26c".
     */
    public static String UrlEncoder(String value)
    {
        if(TextUtils.isEmpty(value)){
            return "";
        }

        String ret = "";
        try {
            ret = URLEncoder.encode(value, "UTF-8");
            Log.w("url", "en: " + value + " --> " + ret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
