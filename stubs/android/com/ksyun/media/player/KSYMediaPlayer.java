// A stand-in for the KSYun player SDK (not that SDK): only the decode-mode choice the app names.
package com.ksyun.media.player;

public class KSYMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }
}
