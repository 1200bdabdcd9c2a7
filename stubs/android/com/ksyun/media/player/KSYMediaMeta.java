// A stand-in for the KSYun player SDK (not that SDK): the timings the player measured while
// opening the stream.
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {
    static final String KEY_HTTP_CONNECT_TIME = "http_connect_time";
    static final String KEY_ANALYZE_DNS_TIME = "analyze_dns_time";

    /** Milliseconds taken to connect to the stream's host. */
    public long mHttpConnectTime;
    /** Milliseconds taken to resolve the stream's host name. */
    public int mAnalyzeDnsTime;

    /**
     * Reads the timings from a player's getMediaMeta(); null when there is none yet.
     */
    public static KSYMediaMeta parse(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        KSYMediaMeta meta = new KSYMediaMeta();
        meta.mHttpConnectTime = bundle.getLong(KEY_HTTP_CONNECT_TIME);
        meta.mAnalyzeDnsTime = bundle.getInt(KEY_ANALYZE_DNS_TIME);
        return meta;
    }
}
