// A stand-in for DanmakuFlameMaster (not that library): the comment overlay as DanmuControl
// drives it.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {
    /**
     * Queues a comment; it crosses the overlay from right to left once its time comes.
     */
    void addDanmaku(BaseDanmaku danmaku);

    void show();

    void hide();

    void pause();

    void resume();

    /**
     * Drops every comment; the overlay shows nothing more.
     */
    void release();
}
