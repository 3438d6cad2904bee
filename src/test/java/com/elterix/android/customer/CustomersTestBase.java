package com.elterix.android.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elterix.android.AppTest;

/**
 * Steps the customer tests share: sign in, open Customers from the drawer, search, open a
 * customer's profile.
 */
public abstract class CustomersTestBase extends AppTest {

    /** Signs in, opens the drawer with the action bar's hamburger and taps its Customers entry. */
    protected void openCustomers() {
        signIn();
        ViewGroup toolbar = activity.findViewById(id("toolbar"));
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in as frames are drawn.
        drawFramesUntil(() -> activity.findViewById(id("left_drawer")).getVisibility() == View.VISIBLE);
        View item = findByText(activity.findViewById(id("left_drawer")), "Customers");
        ((View) item.getParent()).performClick();
        idleUntil(() -> currentPage() != null
                && currentPage().getClass().getSimpleName().equals("CustomerSearchFragment"), 20000);
    }

    /** Draws frames, 50 ms of animation apart, until the condition holds (at most two seconds). */
    protected void drawFramesUntil(java.util.function.BooleanSupplier condition) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Types into the search field and waits until the search has answered. */
    protected void search(String text) {
        typeInto(id("customer_search_text"), text);
        idleUntil(() -> activity.findViewById(id("customer_search_progress")).getVisibility() != View.VISIBLE, 20000);
    }

    protected RecyclerView resultList() {
        return activity.findViewById(id("customer_search_list"));
    }

    /** Waits for a result row showing the name and taps it. */
    protected void openProfile(String query, String fullName) {
        search(query);
        idleUntil(() -> findByText(resultList(), fullName) != null, 20000);
        RecyclerView list = resultList();
        View row = list.getChildAt(0);
        row.performClick();
        idleUntil(() -> currentPage() != null
                && currentPage().getClass().getSimpleName().equals("CrmChildPresenterImpl"), 20000);
    }

    protected Fragment profile() {
        return currentPage();
    }

    /** The profile's tab (a toggle button of its tab bar) with this label; its info page lists the same labels as rows. */
    protected TextView findTab(String label) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(activity.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof android.widget.ToggleButton && view.isShown()
                    && label.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** The first visible TextView (or descendant) whose text is exactly the given one. */
    protected static TextView findByText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
