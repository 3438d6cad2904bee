package com.elterix.android.drawerFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.elterix.android.AppTest;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.calendar.DayView;
import com.elterix.android.calendar.Shapes.ClassShape;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Issue 4, job 5: the drawer's customer search adds a customer to a class roster. Waits: the class
 * drawer's layouts (class_details_base_fragment, class_roster_fragment, …) hold no views yet.
 */
@Config(qualifiers = "h2400dp")
public class ClassCustomerSearchTest extends AppTest {

    @Test
    public void customerFoundIsAddedToTheClass() {
        signIn();
        tapClass();
        idleUntil(() -> activity.findViewById(id("addToClassButton")) != null, 20000);
        click(id("addToClassButton"));
        idleUntil(() -> activity.findViewById(id("booker_quick_search_text")) != null, 20000);
        typeInto(id("booker_quick_search_text"), "Olivia");
        ListView results = activity.findViewById(id("booker_quick_search_list"));
        idleUntil(() -> screenTexts().contains("Olivia Bennett"), 20000);
        int row = 0;
        while (!(results.getAdapter().getItem(row) instanceof Customer)
                || !"Olivia Bennett".equals(((Customer) results.getAdapter().getItem(row)).getFullName())) {
            row++;
        }
        results.performItemClick(results.getChildAt(row), row, results.getItemIdAtPosition(row));
        idleUntil(() -> activity.findViewById(id("addToClassButton")) != null, 20000);
        boolean added = false;
        for (JsonObject a : server.rows("Appointments")) {
            added |= a.has("ClassInstanceID") && a.get("ClassInstanceID").getAsLong() == 6701
                    && a.get("CustomerID").getAsLong() == 5001;
        }
        assertTrue(added);
    }

    /** Draws the day grid (which lays out its shapes) and taps today's class on it. */
    private void tapClass() {
        idleUntil(() -> activity.findViewById(id("day_view")) != null
                && todaysClass(activity.findViewById(id("day_view"))) != null, 20000);
        DayView view = activity.findViewById(id("day_view"));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect r = todaysClass(view).getRectangle();
        // the grid is scrolled until the class shows, as a finger would
        view.setViewStartY(Math.max(0, r.top - 100));
        idle();
        float x = r.centerX() - view.viewStartX;
        float y = r.top + 15 - view.viewStartY + view.headerOffsetY;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is told from a double tap once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    private static ClassShape todaysClass(DayView view) {
        for (int i = 0; i < view.classesByResource.size(); i++) {
            List<?> shapes = (List<?>) view.classesByResource.valueAt(i);
            if (shapes != null && !shapes.isEmpty()) {
                return (ClassShape) shapes.get(0);
            }
        }
        return null;
    }
}
