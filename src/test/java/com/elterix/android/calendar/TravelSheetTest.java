/*
 * Exercises the calendar's appointment drawer against the test server. travelSheetTabOpens waits
 * for the day view and paints it onto a canvas that records where the Olivia Bennett text is
 * drawn. It then taps that point and opens the notes switcher, expecting the customer appointments
 * list. pastItemAsksToJoinTheOrder confirms adding a past service, then polls the server's Orders
 * until appointment 6001's order gains the item. The tap point lives in two fields that
 * recordTapPoint writes during drawing and the test reads right after.
 */
package com.elterix.android.calendar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;


/**
 * The appointment drawer's third tab, the travel sheet, is
 * inflated through DataBindingUtil (the generated mapper hands travel_sheet_fragment to
 * AppointmentsBinding) and shows its header.
 */
@Config(qualifiers = "h2400dp")
public class TravelSheetTest extends CalendarTestBase {
    /**
     * Below zero until a match is recorded; recordTapPoint keeps only the first painted text that
     * matches, so later draws of the same name don't move the point.
     */
    private float tapX = -1;
    private float tapY = -1;

    @Test
    public void travelSheetTabOpens() {
        signIn();
        idleUntil(() -> activity.findViewById(id("day_view")) != null
                && activity.findViewById(id("loading")).getVisibility() != View.VISIBLE, 30000);
        View day = activity.findViewById(id("day_view"));
        // Find where the day view paints the appointment, then tap it there.
        day.draw(new Canvas(Bitmap.createBitmap(day.getWidth(), day.getHeight(), Bitmap.Config.ARGB_8888)) {
            // Each text overload the day view may paint with routes to recordTapPoint, so the
            // point is found whichever one draws the name.
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                recordTapPoint(this, new String(text, index, count), x, y);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                recordTapPoint(this, text, x, y);
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int ci, int cc, float x, float y,
                    boolean rtl, Paint paint) {
                recordTapPoint(this, new String(text, index, count), x, y);
            }
        });
        long t = SystemClock.uptimeMillis();
        // Down and up share the point, nudged 5 pixels right of where the text starts so the touch
        // lands inside the appointment.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tapX + 5, tapY, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, tapX + 5, tapY, 0));
        idleUntil(() -> activity.findViewById(id("calendar_switcher_notes")) != null, 20000);
        click(id("calendar_switcher_notes"));
        idleUntil(() -> activity.findViewById(id("customer_appointments")) != null, 20000);
        assertTrue(screenTexts().toString(), screenTexts().contains("Appointments"));
    }

    /** Yes puts the past service (of seeded order 8001) on the appointment's order in the stand-in. */
    @Test
    public void pastItemAsksToJoinTheOrder() {
        signInToCalendar();
        tapAppointment("Olivia Bennett");
        click(id("calendar_switcher_notes"));
        idleUntil(() -> screenTexts().contains("Hot Stone Massage"), 20000);
        clickText("Hot Stone Massage");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Add Hot Stone Massage to this appointment's order?"));
        clickText("Yes");
        // The order id is read from the appointment's record after Yes; the poll then waits for
        // that order's Items to hold RefID 4005.
        long orderId = appointment(6001).get("OrderID").getAsLong();
        idleUntil(() -> server.rows("Orders").stream().filter(o -> o.get("ID").getAsLong() == orderId)
                .anyMatch(o -> o.getAsJsonArray("Items").toString().contains("\"RefID\":4005")), 20000);
    }

    private void recordTapPoint(Canvas canvas, String text, float x, float y) {
        if (tapX < 0 && text.contains("Olivia Bennett")) {
            float[] point = {x, y};
            // Maps the text's local origin through the canvas's current matrix, so the point is in
            // the view's own coordinates even when drawing has translated the canvas.
            canvas.getMatrix().mapPoints(point);
            tapX = point[0];
            tapY = point[1];
        }
    }
}
