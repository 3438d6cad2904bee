package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.elterix.android.AppTest;

/**
 * Issue 6: the appointment calendar and the appointment drawer, reached after sign-in. A tall
 * phone screen, so that the grid shows the whole working day.
 */
@Config(qualifiers = "h2400dp")
public class CalendarTest extends AppTest {

    /** Records every text the day view paints, the way it reaches the screen. */
    static final class TextCanvas extends Canvas {
        final StringBuilder texts = new StringBuilder();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.append(text).append('\n');
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.append(text, start, end).append('\n');
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.append(text, index, count).append('\n');
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            texts.append(text, start, end).append('\n');
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                float x, float y, boolean isRtl, Paint paint) {
            texts.append(text, start, end).append('\n');
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                float x, float y, boolean isRtl, Paint paint) {
            texts.append(text, index, count).append('\n');
        }
    }

    protected DayView dayView() {
        return activity.findViewById(id("day_view"));
    }

    /** What the day grid paints: resource names, appointment texts, blocks. */
    protected String gridTexts() {
        DayView view = dayView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        TextCanvas canvas = new TextCanvas(bitmap);
        view.draw(canvas);
        return canvas.texts.toString();
    }

    protected void signInToCalendar() {
        signIn();
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
        idleUntil(() -> {
            View loading = activity.findViewById(id("loading"));
            return loading.getVisibility() != View.VISIBLE && dayView() != null;
        }, 30000);
    }

    @Test
    public void calendarShowsTodaysAppointments() {
        signInToCalendar();
        String grid = gridTexts();
        for (String name : new String[]{"Olivia Bennett", "Marcus Hale", "Sofia Alvarez", "Ethan Brooks"}) {
            assertTrue(name + " in " + grid, grid.contains(name));
        }
        assertTrue(grid, grid.contains("Swedish Massage"));
        assertTrue(grid, grid.contains("09:00 AM") && grid.contains("Blocked"));
        // another location's appointment stays off this calendar
        assertTrue(grid, !grid.contains("Hannah Kim"));
    }
}
