/*
 * Item decoration that insets every cell by half the gap on all four sides and paints that inset.
 * Neighbouring cells show one full gap, and the outer edge shows half a gap. It never reads
 * positions, so any layout manager works.
 */
package com.zaltevik.student.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间隔：每个格子四周各留 space/2，格子之间合起来为 space，并用 color 填充间隔
 */
public class DividerGridView extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int space;// 间隔(px)

    public DividerGridView(int space, int color) {
        this.space = space;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: an odd space of 5 gives 2 per side, so neighbours end up 4 px apart
        // and not 5.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft() - half;
            int top = child.getTop() - half;
            int right = child.getRight() + half;
            int bottom = child.getBottom() + half;
            // Top and bottom bands span the full width, corners included, and the side bands fill
            // only between them, so no area is painted twice.
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
