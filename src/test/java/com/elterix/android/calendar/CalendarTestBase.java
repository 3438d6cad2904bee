package com.elterix.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import com.elterix.android.AppTest;
import com.elterix.android.calendar.Shapes.AppointmentShape;
/**
 * What the calendar's tests share: signing in to the calendar, reading what the day grid paints,
 * tapping it and the drawer's pages as a finger would. A tall phone screen, so that the grid shows
 * the whole working day.
 */
@Config(qualifiers = "h2400dp")
public abstract class CalendarTestBase extends AppTest {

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

    /** Taps the grid at a point given in the grid's own coordinates, as a finger would. */
    protected void tapGrid(int gridX, int gridY) {
        DayView view = dayView();
        float x = gridX - view.viewStartX;
        float y = gridY - view.viewStartY + view.headerOffsetY;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        userPause();
    }

    /** The painted appointment of that customer. */
    protected AppointmentShape shapeOf(String customerName) {
        return shapeOf(customerName, null);
    }

    /** The painted appointment of that customer for that service (any service when null). */
    protected AppointmentShape shapeOf(String customerName, String serviceName) {
        gridTexts();
        SparseArray<List<AppointmentShape>> byResource = dayView().getAppointmentsByResource();
        for (int i = 0; i < byResource.size(); i++) {
            for (AppointmentShape shape : byResource.valueAt(i)) {
                if (customerName.equals(shape.getAppointmentFullCustomerName())
                        && (serviceName == null || serviceName.equals(shape.getTreatment().getTreatmentName()))) {
                    return shape;
                }
            }
        }
        throw new AssertionError("no appointment of " + customerName);
    }

    /** Taps the appointment of that customer on the grid. */
    protected void tapAppointment(String customerName) {
        Rect r = shapeOf(customerName).getRectangle();
        tapGrid(r.centerX(), r.top + 15);
    }

    /** The texts of the dialog on top, if one shows. */
    protected List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the free slot in the column of that appointment, hours after its start. */
    protected void tapFreeSlotBeside(String customerName, int hoursLater) {
        Rect r = shapeOf(customerName).getRectangle();
        int hour = r.height();
        tapGrid(r.centerX(), r.top + hoursLater * hour + hour / 4);
    }

    /** Taps an item of the slot menu the grid paints over a tapped slot. */
    protected void tapSlotMenu(String item) {
        String grid = gridTexts();
        assertTrue(item + " in " + grid, grid.contains(item));
        ShapeLayout menu = dayView().slotButton;
        for (int i = 0; i < menu.actions.size(); i++) {
            if (item.equals(((ActionItem) menu.actions.get(i)).label)) {
                tapGrid((int) menu.bounds.centerX(), (int) menu.bounds.top + i * menu.buttonHeight + menu.buttonHeight / 2);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Taps the shown text (or the row holding it), as a finger would. */
    protected void clickText(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = findText(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no " + text + " in " + screenTexts() + dialogTexts());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: the list reports the tap on that row
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                userPause();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        userPause();
    }

    /** The moment a user takes before the next touch: posted and delayed work runs. */
    protected void userPause() {
        idle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the field that shows that hint. */
    protected void typeIntoHint(String hint, String text) {
        View field = findHint(activity.getWindow().getDecorView(), hint);
        if (field == null) {
            throw new AssertionError("no field " + hint + " in " + screenTexts());
        }
        ((android.widget.EditText) field).setText(text);
        idle();
    }

    private static View findHint(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.EditText && ((android.widget.EditText) view).getHint() != null
                && hint.equals(((android.widget.EditText) view).getHint().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void signInToCalendar() {
        signIn();
        assertEquals("CalendarFragment", currentPage().getClass().getSimpleName());
        calendarLoaded();
    }

    /** Waits until the calendar's day has loaded. */
    protected void calendarLoaded() {
        idleUntil(() -> {
            View loading = activity.findViewById(id("loading"));
            return loading.getVisibility() != View.VISIBLE && dayView() != null;
        }, 30000);
    }


    /** The seeded appointment's record as the stand-in now holds it. */
    protected JsonObject appointment(long id) {
        for (JsonObject a : server.rows("Appointments")) {
            if (a.get("ID").getAsLong() == id) {
                return a;
            }
        }
        throw new AssertionError("no appointment " + id);
    }
}
