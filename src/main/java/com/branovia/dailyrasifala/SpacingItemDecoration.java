/*
 * Gives every item the same gap on all four sides, in pixels given directly or read from a
 * dimension resource. Neighbouring items each add their own gap, so with spacing 8 px, cells sit
 * 16 px apart and 8 px from the list edge.
 */
package com.branovia.dailyrasifala;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * @param spacing gap between items
     */
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * @param context    Context to fetch dimension
     * @param dimensResId dimension res id
     */
    public SpacingItemDecoration(Context context, int dimensResId) {
        this(context.getResources().getDimensionPixelSize(dimensResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
