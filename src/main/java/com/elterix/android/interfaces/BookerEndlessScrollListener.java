/*
 * Triggers paged loading for a list view when the user scrolls to the bottom. onScroll sets the
 * loading flag before calling the subclass's onLoadNextPage, so repeated scroll events request
 * nothing more until setLoading(false) is called. The page counter, the can-load-more flag and the
 * loading flag can be saved into and restored from a Bundle.
 */
package com.elterix.android.interfaces;

import android.os.Bundle;
import android.widget.AbsListView;

public abstract class BookerEndlessScrollListener implements AbsListView.OnScrollListener {
    private boolean loading = false;
    private boolean canLoadMore = false;
    private int lastPageLoaded = 0;

    public BookerEndlessScrollListener(int lastPageLoaded) {
        this.lastPageLoaded = lastPageLoaded;
        this.canLoadMore = true;
    }

    public abstract void onLoadNextPage(BookerEndlessScrollListener listener, int lastLoadedPage);

    /**
     * Store and load state.
     */
    public Bundle getSaveInstanceState() {
        Bundle values = new Bundle();
        values.putInt("LastPageLoaded", this.lastPageLoaded);
        values.putBoolean("CanLoadMore", this.canLoadMore);
        values.putBoolean("Loading", this.loading);

        return values;
    }

    /**
     * Set the last page loaded.
     */
    public void setLastLoaded(int lastLoaded) {
        this.lastPageLoaded = lastLoaded;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public void loadSaveInstanceState(Bundle values) {
        if (values != null) {
            // Restoring from a Bundle that lacks these keys yields page 0, no further loading and
            // not loading.
            this.lastPageLoaded = values.getInt("LastPageLoaded", 0);
            this.canLoadMore = values.getBoolean("CanLoadMore", false);
            this.loading = values.getBoolean("Loading", false);
        }
    }

    /**
     * Can use this to disable further loading
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    // -----------------------------------------------------------------------------------------------------

    // Basic OnScrollListener Override.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Are there more results to load in list view.
        if (totalItemCount > visibleItemCount && canLoadMore) {
            // Load more.
            if (!loading && (firstVisibleItem >= (totalItemCount - visibleItemCount))) {
                loading = true;
                onLoadNextPage(this, lastPageLoaded);
            }
        }
    }
}
