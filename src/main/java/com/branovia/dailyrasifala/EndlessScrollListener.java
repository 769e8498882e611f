package com.branovia.dailyrasifala;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Requests the next page when the user scrolls near the end of the list. Subclasses do the fetch
 * in onLoadMore.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 1; // The minimum amount of items to have below your current scroll position before loading more.
    int totalItemCount;
    int firstVisiblePosition,childCount;

    private int currentPage = 1;

    private LinearLayoutManager layoutManager;
    public static String TAG = "b";

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
       childCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // Loading ends only when the item count grows past the last recorded total. If a load adds
        // no items, loading stays true and no further page is ever requested.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With visibleThreshold 1, 20 items and 6 children on screen, this fires once the first
        // visible position reaches 13, since 20 - 6 <= 13 + 1.
        if (!loading && (totalItemCount - childCount) <= (firstVisiblePosition + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
    /**
     * Receives the already incremented page, so the first call passes 2.
     */
    protected abstract void onLoadMore(int currentPage);
}
