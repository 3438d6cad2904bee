/*
 * Wraps a subclass's item list in a BaseAdapter that appends one extra row at the end while
 * loading is on. Subclasses supply the real items, ids, item views and the loading view. The base
 * class routes the last position to the loading view and keeps that recycled view from being
 * reused for normal rows.
 */
package com.elterix.android.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base ListAdapter for added items.
 */
public abstract class BookerEndlessScrollBaseAdapter extends BaseAdapter {

    private boolean loading = false;
    private View loadingView = null;

    public abstract int getItemsCount();

    public abstract Object getItemObject(int position);

    public abstract long getItemObjectID(int position);

    public abstract View getLoadingView(View convertView);

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 5 items and loading on, the count is 6, and position 5 is the loading row, with a
        // null item and id -1.
        return getItemsCount() + (loading ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return loading && position == getCount() - 1 ? null : getItemObject(position);
    }

    @Override
    public long getItemId(int position) {
        return loading && position == getCount() - 1 ? -1 : getItemObjectID(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check for loading view.
        if (loading && position == (getCount() - 1)) {
            return loadingView = getLoadingView(loadingView);
        }

        return getItemView(position, convertView == loadingView ? null : convertView, parent);
    }
}
