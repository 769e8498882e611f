/*
 * A DividerItemDecoration with its orientation fixed to VERTICAL, so callers pass only a context.
 */
package com.branovia.dailyrasifala;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider drawn below each row of a vertical list.
 */
public class LineDividerDecoration extends DividerItemDecoration {

    public LineDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
