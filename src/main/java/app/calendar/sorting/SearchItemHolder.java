package app.calendar.sorting;

import android.widget.TextView;

/**
 * The views of one search row (booker_search_item): its title, the contact or price line and the
 * arrow or expand symbol, kept as the row's tag.
 */
public class SearchItemHolder {
    public TextView title;
    public TextView contact;
    public TextView arrow;
}
