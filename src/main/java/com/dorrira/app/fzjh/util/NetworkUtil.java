/*
 * Classifies the active connection into the Network enum in three steps: connected or not, then
 * Wi-Fi, then the mobile generation taken from the telephony subtype.
 */
package com.dorrira.app.fzjh.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    /**
     * The kind of the active connection: NT_NONE without one, NT_UNKNOWN for a mobile type that
     * is none of 2G, 3G and 4G or for another kind of connection.
     */
    public static Network getCurrentNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is null when there is no default network, and a network that is still
        // connecting also counts as none.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NT_NONE;
        }
        // Wi-Fi is tested before mobile, and the subtype is read only for mobile, because only
        // there does it carry the generation.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Network.NT_WIFI;
        }
        // Ethernet, Bluetooth and other types end here as NT_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return Network.NT_UNKNOWN;
        }
        // For example, a mobile network with subtype NETWORK_TYPE_LTE returns NT_4G, while any
        // subtype not listed, newer ones included, falls to default and returns NT_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return Network.NT_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return Network.NT_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return Network.NT_4G;
            default:
                return Network.NT_UNKNOWN;
        }
    }
}
