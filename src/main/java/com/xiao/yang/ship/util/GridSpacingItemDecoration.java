/*
 * Adds gaps between grid cells. Each column gets left and right offsets that split the horizontal
 * spacing so that all cells keep equal widths, and every row after the first gets a top gap.
 */
package com.xiao.yang.ship.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//列数
    private int topSpacing;
    private int spacing;//单个元素之间的间距

    public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // item column
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // item top
        if (position >= spanCount) {
            outRect.top = topSpacing;
        }
    }
}
