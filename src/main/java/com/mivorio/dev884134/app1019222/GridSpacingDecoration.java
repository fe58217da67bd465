package com.mivorio.dev884134.app1019222;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid items the given number of dp apart: half of it on each side of every item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public GridSpacingDecoration(Context context, float dp) {
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Half is rounded once. For example, 5 dp at density 1.5 is 7.5 px, half is 3.75, rounded
        // to 4, so neighbours sit 8 px apart.
        halfSpace = Math.round(space / 2);
    }

    // The parent is the framework RecyclerView that the support stand-in extends.
    @Override
    public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent, RecyclerView.State state) {
        // Every side gets half, so the grid's outer edge gets half a space, not a full one.
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
