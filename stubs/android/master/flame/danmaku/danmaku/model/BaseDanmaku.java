// A stand-in for DanmakuFlameMaster (not that library): one comment of the overlay.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

public class BaseDanmaku {
    /** What is written. */
    public String text;
    /** Drawn before the text, scaled to the text height; may be null. */
    public Bitmap icon;
    public int textColor;
    /** Text size in px. */
    public float textSize;
    /** Milliseconds after being added that the comment enters the overlay. */
    public long delay;

    public BaseDanmaku(String text, Bitmap icon, int textColor, float textSize, long delay) {
        this.text = text;
        this.icon = icon;
        this.textColor = textColor;
        this.textSize = textSize;
        this.delay = delay;
    }
}
