/*
 * Grid spacing decoration: left and right offsets are split by column so every inner gap equals
 * columnSpacing and the outer edges get none, and rows after the first get rowSpace on top.
 */
package com.ralrelix.book.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private float rowSpace; //竖直方向间隔
    private float columnSpacing; //水平方向间隔
    private int spaceCount; //列数

    public GridSpaceItemDecoration(int spanCount, float space,float columnSpacing)
    {
        this.spaceCount = spanCount;
        this.rowSpace = space;
        this.columnSpacing = columnSpacing;
    }

    //Rect是Item四周的偏移值（padding值）
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //Item位置
        int column = position % spaceCount; //Item所在列

        //水平间隔计算
        outRect.left = (int) (column * columnSpacing / spaceCount);
        outRect.right = (int) (columnSpacing - (column + 1) * columnSpacing / spaceCount);

        // Only positions from spanCount onward get a top offset, so the first row sits flush.
        if (position >= spaceCount) //如果行数超过1
        {
            outRect.top = (int) rowSpace; //竖直间隔
        }
    }

}
