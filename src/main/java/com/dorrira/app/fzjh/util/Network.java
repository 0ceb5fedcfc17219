package com.dorrira.app.fzjh.util;

/**
 * Connection kinds that NetworkUtil.getCurrentNetwork maps the active network to.
 */
public enum Network {
    NT_NONE,
    NT_2G,
    NT_3G,
    NT_4G,
    NT_WIFI,
    NT_UNKNOWN
}
