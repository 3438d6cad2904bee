package com.elterix.android.drawerFragment;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.ListView;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.calendar.CalendarTestBase;
import com.elterix.android.calendar.Shapes.ClassShape;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/**
 * Issue 6, job 6 (class roster): tapping today's class on the grid opens its roster, whose
 * customer search adds a customer to the class.
 */
public class ClassCustomerSearchTest extends CalendarTestBase {

    @Test
    public void customerFoundIsAddedToTheClass() {
        signInToCalendar();
        idleUntil(() -> todaysClass() != null, 20000);
        gridTexts();
        Rect r = todaysClass().getRectangle();
        // the grid is scrolled until the class shows, as a finger would
        dayView().setViewStartY(Math.max(0, r.top - 100));
        idle();
        assertTrue(gridTexts().contains("Morning Yoga"));
        tapGrid(r.centerX(), r.top + 15);
        idleUntil(() -> activity.findViewById(id("addToClassButton")) != null, 20000);
        idleUntil(() -> screenTexts().contains("Morning Yoga"), 20000);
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
        idleUntil(() -> screenTexts().contains("Olivia Bennett") && activity.findViewById(id("addToClassButton")) != null, 20000);
        boolean added = false;
        for (JsonObject a : server.rows("Appointments")) {
            added |= a.has("ClassInstanceID") && a.get("ClassInstanceID").getAsLong() == 6701
                    && a.get("CustomerID").getAsLong() == 5001;
        }
        assertTrue(added);
    }

    private ClassShape todaysClass() {
        if (dayView() == null) {
            return null;
        }
        for (int i = 0; i < dayView().classesByResource.size(); i++) {
            List<?> shapes = (List<?>) dayView().classesByResource.valueAt(i);
            if (shapes != null && !shapes.isEmpty()) {
                return (ClassShape) shapes.get(0);
            }
        }
        return null;
    }
}
