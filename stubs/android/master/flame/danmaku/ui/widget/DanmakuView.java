// A stand-in for DanmakuFlameMaster (not that library): the overlay view that draws the comments,
// each sliding from the right edge to the left in its own line, over DURATION ms of play time.
// Play time stops while paused; hidden, nothing is drawn but time goes on.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 6000;

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF iconRect = new RectF();
    private boolean shown = true;
    private boolean paused;
    private boolean released;
    private long playTime;
    private long lastUptime = -1;

    private static class Item {
        BaseDanmaku danmaku;
        long enterTime;
        int line;
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (released) {
            return;
        }
        tick();
        Item item = new Item();
        item.danmaku = danmaku;
        // Entry time is counted from this add. In DanmakuFlameMaster, a comment instead carries
        // its own absolute time on the play clock, and nothing is added until the view has been
        // prepared.
        item.enterTime = playTime + danmaku.delay;
        item.line = freeLine(item.enterTime, lineHeight(danmaku));
        items.add(item);
        invalidate();
    }

    @Override
    public void show() {
        shown = true;
        invalidate();
    }

    @Override
    public void hide() {
        shown = false;
        invalidate();
    }

    @Override
    public void pause() {
        tick();
        paused = true;
    }

    @Override
    public void resume() {
        tick();
        paused = false;
        invalidate();
    }

    @Override
    public void release() {
        released = true;
        items.clear();
        invalidate();
    }

    /**
     * Moves play time on by the time passed since the last tick, unless paused.
     */
    private void tick() {
        long now = SystemClock.uptimeMillis();
        if (lastUptime >= 0 && !paused) {
            playTime += now - lastUptime;
        }
        lastUptime = now;
    }

    /**
     * The first line where no comment entered in the DURATION / 3 before enterTime, else the
     * line with the fewest comments.
     */
    private int freeLine(long enterTime, float lineHeight) {
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        int[] count = new int[lines];
        boolean[] busy = new boolean[lines];
        for (Item item : items) {
            int line = item.line % lines;
            count[line]++;
            if (enterTime - item.enterTime < DURATION / 3) {
                busy[line] = true;
            }
        }
        int best = 0;
        for (int i = 0; i < lines; i++) {
            if (!busy[i]) {
                return i;
            }
            if (count[i] < count[best]) {
                best = i;
            }
        }
        return best;
    }

    private static float lineHeight(BaseDanmaku danmaku) {
        return danmaku.textSize * 1.4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tick();
        int width = getWidth();
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            BaseDanmaku danmaku = item.danmaku;
            long elapsed = playTime - item.enterTime;
            if (elapsed > DURATION) {
                iterator.remove();
                continue;
            }
            if (elapsed < 0 || !shown) {
                continue;
            }
            float lineHeight = lineHeight(danmaku);
            int lines = Math.max(1, (int) (getHeight() / lineHeight));
            paint.setTextSize(danmaku.textSize);
            float iconSize = danmaku.icon != null ? danmaku.textSize : 0;
            float gap = iconSize / 4;
            float itemWidth = iconSize + gap + paint.measureText(danmaku.text);
            float x = width - (width + itemWidth) * elapsed / DURATION;
            float top = (item.line % lines) * lineHeight + (lineHeight - danmaku.textSize) / 2;
            if (danmaku.icon != null) {
                iconRect.set(x, top, x + iconSize, top + iconSize);
                canvas.drawBitmap(danmaku.icon, null, iconRect, null);
            }
            paint.setColor(danmaku.textColor);
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            canvas.drawText(danmaku.text, x + iconSize + gap, top - paint.ascent(), paint);
        }
        if (!items.isEmpty() && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
