/*
 * Gap decoration for a GridLayoutManager. getItemOffsets splits the horizontal gap between
 * neighbouring columns and adds space above every row after the first. onDraw paints strips to the
 * right of and above each child. The column comes from position modulo span count, so each item is
 * taken to fill exactly one span.
 */
package com.zaltevik.student.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridLayoutManager 的格子间隔：只在格子之间留 space（四周不留），各列宽度相同，并用 color 填充间隔
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int space;// 间隔(px)

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the RecyclerView uses any other layout manager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // 每列左右偏移之和相同，例如 3 列、space 9：0+6、3+3、6+0
        outRect.left = column * space / spanCount;
        // The gap between columns c and c+1 always adds up to space: right of c is space -
        // (c+1)*space/n and left of c+1 is (c+1)*space/n. With space 10 and 3 columns the offsets
        // are 0+7, 3+4, 6+0.
        outRect.right = space - (column + 1) * space / spanCount;
        // Positions below spanCount form the first row and get no top gap, so the grid starts
        // flush with the top.
        outRect.top = position >= spanCount ? space : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // 格子右侧和上方的间隔
            c.drawRect(child.getRight(), child.getTop() - space, child.getRight() + space, child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getTop() - space, child.getRight(), child.getTop(), paint);
        }
    }
}
