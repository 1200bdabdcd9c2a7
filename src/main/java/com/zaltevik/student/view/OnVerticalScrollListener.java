/*
 * Turns RecyclerView scroll events into edge callbacks for subclasses. onScrolledToBottom forwards
 * to onScrolledDown, so an override that skips super cuts that path.
 */
package com.zaltevik.student.view;

import android.support.v7.widget.RecyclerView;

/**
 * 竖直列表的滚动监听：向上滚到顶部时回调 onScrolledToTop()，
 * 向下滚到底部时回调 onScrolledToBottom()，它再回调一次 onScrolledDown()（加载下一页）。
 * 只在真正滚动（dy 不为 0）时判断，布局刷新不会触发。
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // onScrolled comes after the scroll is applied, so the event that lands on an edge finds
        // canScrollVertically false there. dx is ignored, and -1 checks for room above.
        if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    /**
     * 滚到顶部
     */
    public abstract void onScrolledToTop();

    /**
     * 向下滚动到了底部（每到一次底部回调一次）
     */
    public abstract void onScrolledDown();

    /**
     * 滚到底部；重写时调用 super 才会回调 onScrolledDown()
     */
    public void onScrolledToBottom() {
        onScrolledDown();
    }
}
