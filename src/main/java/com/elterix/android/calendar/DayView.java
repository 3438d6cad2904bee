/*
 * Draws a scrollable, pinch-zoomable calendar grid and handles touch on it; each row is an hour
 * and each column is a resource, or a day of one employee or room in the week view types. Callers
 * set the columns with setColumnResources, then pass each resource's data through setAppointments,
 * setLunches, setEmployeeSchedule and the shape maps, and most of these setters rebuild shapes,
 * run computePositionsFor and mark the layout dirty. The next onDraw then recomputes sizes before
 * painting. Scroll and pinch gestures change viewStartX, viewStartY, cellWidth and cellHeight, and
 * every draw pass and hit test reads them, so shape rectangles live in grid pixels shifted by
 * those two starts. A tap runs a fixed order of hit tests and then selects a shape, opens a
 * details drawer through the listener, or offers a floating action menu for an empty slot.
 */
package com.elterix.android.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Appointment;
import com.elterix.android.bookerobject.AppointmentTreatment;
import com.elterix.android.bookerobject.BusyTimeBlock;
import com.elterix.android.bookerobject.EmployeeDaySchedule;
import com.elterix.android.bookerobject.Event;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.LocationCloseDates;
import com.elterix.android.bookerobject.LocationDaySchedule;
import com.elterix.android.bookerobject.LocationTime;
import com.elterix.android.bookerobject.Lunch;
import com.elterix.android.bookerobject.Resource;
import com.elterix.android.bookerobject.Room;
import com.elterix.android.bookerobject.UnscheduledTime;
import com.elterix.android.bookerobject.User;
import com.elterix.android.calendar.Shapes.AppointmentLinkShape;
import com.elterix.android.calendar.Shapes.AppointmentPackageShape;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.calendar.Shapes.BusyBlockShape;
import com.elterix.android.calendar.Shapes.ClassShape;
import com.elterix.android.calendar.Shapes.EmptyShape;
import com.elterix.android.calendar.Shapes.EventShape;
import com.elterix.android.calendar.Shapes.LunchShape;
import com.elterix.android.calendar.Shapes.UnscheduledShape;
import com.elterix.android.calendar.drawer.classes.ClassDetailsBaseFragment;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;

import app.util.AppFonts;
import app.util.FieldUtils;
import app.util.FragmentNavigator;
import app.util.BookerStorageManager;

/**
 * Implements the pinch listener itself. The static onScrolled and onSingleTap take the view as an
 * explicit parameter and change its public fields directly, so every field below can be changed
 * from outside and is read on the next draw.
 */
public class DayView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The maximum height a cell should expand to.
     */
    public static int maxCellHeight = 1000;
    /**
     * Static, so all DayView instances share it. The constructor resets it to 5% of maxCellHeight,
     * and updateTimeLayout overwrites it again from the measured height, so it holds whichever of
     * those writes came last.
     */
    public static int minCellHeight = 100;
    /**
     * Static and shared. The constructor sets it from a dimension, but onDraw overwrites it with
     * half the gutter width on every frame.
     */
    public static int hoursLeftMargin;
    /**
     * Replaced in the constructor by the min_hours_width dimension, and used as the lower bound of
     * leftGutterWidth.
     */
    public static int minHoursWidth = 96; // min gutter size
    /**
     * First minute of the day shown. setVisibleHours sets it, and addAppointmentShapes lowers it
     * when a treatment starts earlier.
     */
    public int startMinute;
    /**
     * Animates fadeAlpha from its current value toward 150; onDraw copies the animated value into
     * fadeAlpha on each frame.
     */
    public ValueAnimator fadeAnimator;
    /**
     * When true, pinch zoom stays enabled, the slot menu is not drawn and setVisibleHours scrolls
     * to the selected shape rather than to the current time.
     */
    public boolean detailsOpen;
    /**
     * Alpha of the dark overlay drawn behind a selected shape, from 0 (none) to 150.
     */
    public int fadeAlpha;
    public int maxCellWidth;
    /**
     * Vertical finger span when the pinch began, never below 100 px; onScale divides the current
     * span by it to get the zoom factor.
     */
    public float startSpanY;
    public float startSpanX;
    /**
     * Every resource, hidden ones included. Columns are the resources that are not hidden, kept in
     * list order, as getResourceAt counts them.
     */
    public List resourceList;
    public int startCellHeight;
    /**
     * Resources filtered out of the columns; matched by ID, never by identity.
     */
    public ArrayList hiddenResources;
    public float startCellWidth;
    /**
     * Largest horizontal scroll: total column width past the gutter minus the calendar width,
     * never below 0.
     */
    public int maxScrollX;
    public int gridHeight;
    /**
     * Sum of the scroll distances since the gesture started; onScrolled compares the X and Y sums
     * to lock the gesture to one axis.
     */
    public int scrollAccumY;
    public int scrollAccumX;
    public String[] resourceNames;
    /**
     * Horizontal scroll in pixels, kept between 0 and maxScrollX. Drawing translates the canvas by
     * its negative, and hit tests add it to the touch x.
     */
    public int viewStartX;
    public CharSequence[] ellipsizedNames;
    /**
     * Set to dayHeaderHeight by updateTimeLayout; onSingleTap subtracts it to turn a view y into a
     * grid y.
     */
    public float headerOffsetY;
    /**
     * Set on ACTION_DOWN so the first onScrolled of a gesture resets the scroll sums before adding
     * to them.
     */
    public boolean isNewTouchGesture;
    /**
     * Floating action menu for the selected shape or empty slot; onDraw positions and draws it
     * only while details are closed.
     */
    public ShapeLayout slotButton;
    /**
     * Set on down, up and pointer changes so the next scroll recomputes viewStartRowRatio from the
     * new focus point and the grid does not jump when the finger count changes.
     */
    public boolean needsScrollYSync;
    public ScrollToTimeRunnable scrollRunnable;
    public boolean isScrolling;
    /**
     * Posted by scrollToShape to bring a shape's rectangle into view.
     */
    public ScrollToRectRunnable edgeScrollRunnable;
    public boolean isFlinging;
    /**
     * Selected shape. While it is non-null, onDraw dims everything else and redraws this shape
     * above the overlay.
     */
    public EventShape editEventShape;
    public Handler handler;
    /**
     * Scratch buffer of x0,y0,x1,y1 quads that onDraw refills for both grid passes;
     * setColumnResources sizes it.
     */
    public float[] linePoints;
    /**
     * onSingleTap casts this to CalendarFragment, so taps need a listener of that type.
     */
    public DatePickListener dateChangedListener;
    public boolean showCurrentTime;
    public boolean isDraggingStart;
    public boolean isDraggingEnd;
    /**
     * Chosen once in onScaleBegin: true when the vertical span is larger, so onScale zooms rows;
     * false means it zooms columns.
     */
    public boolean isVerticalScale;
    /**
     * Number of visible (not hidden) columns; every draw loop and column clamp uses it.
     */
    public int resourceCount;
    /**
     * Last hour row shown, rounded up from endMinute; getMaxY multiplies cellHeight by it.
     */
    public int endHour;
    /**
     * First hour row shown; minViewStartY is cellHeight times this.
     */
    public int startHour;
    /**
     * Y of the current time in grid pixels, recomputed on each draw.
     */
    public float nowY;
    /**
     * Fractional hour row under the gesture focus. Scroll and pinch solve viewStartY from it, so
     * the time under the fingers stays under them.
     */
    public float viewStartRowRatio;
    public float nowOffsetY;
    /**
     * Fractional column under the pinch focus, used like viewStartRowRatio for horizontal zoom.
     */
    public float viewStartColumnRatio;
    public float nowStartX;
    /**
     * Minute of day, snapped to the interval, where the last empty-slot tap starts; reset to 0
     * when a shape is selected or a tap hits something.
     */
    public int slotStartMinute;
    /**
     * Smallest viewStartY: the top of the first visible hour, cellHeight * startHour.
     */
    public int minViewStartY;
    /**
     * Posted when the view attaches and removed when it detaches.
     */
    public final DayViewTicker timeTickRunnable = new DayViewTicker(this, null);
    /**
     * Axis lock state for scrolling. onScrolled picks an axis only while it is 1, stores 64 for
     * horizontal and 32 for vertical, and moves X only while bit 0x40 is set.
     */
    public int touchMode = 0;
    public Paint linePaint = new Paint();
    public int endMinute;
    /**
     * Hour count that updateTimeLayout uses to fit rows to the height; setVisibleHours sets it to
     * endHour.
     */
    public float visibleHours;
    /**
     * Height of one hour row in pixels. It is clamped between minCellHeight and maxCellHeight
     * while pinching, and stored as a preference when the pinch ends.
     */
    public int cellHeight;
    /**
     * Set by data changes and onMeasure; onDraw then recomputes time layout, scroll limits and
     * gridHeight once before painting.
     */
    public boolean needsLayout;
    public final Rect clipRect;
    public final Paint headerPaint;
    public final DayViewTicker clockTickRunnable;
    public boolean isScaleAnimating;
    public boolean isEmployeeView; // special rules apply to calendar when viewing empoyee calendar
    /**
     * Keyed by resource ID when useResourceIds is true, otherwise by column index; the same rule
     * holds for the other per-resource maps.
     */
    public final SparseArray appointmentsByResource;
    public final SparseArray classesByResource;
    public final SparseArray lunchByResource;
    public final SparseArray busyBlocksByResource;
    /**
     * Key -1 holds one schedule shared by all columns; otherwise getScheduleForColumn reads it by
     * column index, never by resource ID.
     */
    public final SparseArray locationSchedulesByResource;
    public final SparseArray employeeSchedulesByResource;
    /**
     * Zoom thresholds: above halfHourHeight, rows get :30 labels and 30-minute slots; above
     * fifteenMinuteHeight, :15 and :45; above fiveMinuteHeight, every five minutes.
     */
    public int halfHourHeight;
    public int fifteenMinuteHeight;
    public int fiveMinuteHeight;
    /**
     * Width cut from the right of the view; getCalendarWidth subtracts it.
     */
    public int rightMargin;
    /**
     * Employee whose treatments the EMPLOYEEWEEK view shows; -1 until set.
     */
    public long viewEmployeeID;
    /**
     * Room whose treatments the ROOMWEEK view shows; -1 until set.
     */
    public long viewRoomID;
    public boolean allowPastAppointments;
    public boolean allowCreateAppointments;
    public final Path nowPath;
    public final RectF nowLabelRect;
    public final DecelerateInterpolator interpolator;
    /**
     * Chooses how the per-resource maps are keyed: by resource ID when true, by column index when
     * false.
     */
    public boolean useResourceIds;
    /**
     * Date this view shows; week views add the column index in days when creating a slot.
     */
    public final DateTime viewDate;
    public final Resources systemResources;
    public final OverScroller scroller;
    public final DayView.DayViewType viewType;
    public ValueAnimator scaleAnimator;
    public Matrix scaleMatrix;
    /**
     * Only when true does tapping a lunch offer the Delete Lunch action.
     */
    public final boolean canEditSchedule;
    public final DateTime today;
    /**
     * Positions shapes: each draw and hit test calls layoutShape with a column x and width before
     * reading the shape's rectangle.
     */
    public final AppointmentLayout shapeLayout;
    public final TextPaint resourceTextPaint;
    /**
     * Computed once at construction, so a view kept open past midnight keeps its value.
     */
    public final boolean isToday;
    public final int redColor;
    public final int blueColor;
    public final int whiteColor;
    public final int lightGrayColor;
    public final int darkGrayColor;
    public final int whiteGrayColor;
    public final int blackColor;
    public final int timeDotRadius;
    public final int timeLineWidth;
    public final String nowText;
    public DateTime currentDateTime;
    public final Rect startHandleRect;
    public final Rect endHandleRect;
    /**
     * How many units wide each resource is.
     */
    public int cellWidth;
    /**
     * Floor for cellWidth, from a dimension; updateColumnWidths never lets columns shrink below
     * it.
     */
    public int calendarMinWidth;
    public final int headerBackgroundColor;
    public final int headerHeightPx;
    public final int hoursTextSize;
    public final int hoursRightMargin;
    public final float ampmTextSize;
    public final int welcomeTextSize;
    public int minCellWidth;
    /**
     * Text shown, one line per newline, in place of the grid when there are no columns or
     * forceShowEmptyWarning is set.
     */
    public String emptyColumnWarning;
    public boolean forceShowEmptyWarning;
    public final String amString;
    public final Paint overlayTextPaint;
    public final ScaleGestureDetector mScaleDetector;
    public final GestureDetector mGestureDetector;
    /**
     * Indexed by hour 0 to 23 and drawn at the top of each hour row.
     */
    public final String[] hourLabels;
    /**
     * Prefix drawn before the minute suffixes such as ":30" for each hour.
     */
    public final String[] hourLabelSuffixes;
    public int maxViewStartY;
    public final int overflingDistance;
    /**
     * Left plus right hour margins; the starting candidate for leftGutterWidth.
     */
    public final int calendarStartX;
    /**
     * Width of the hour gutter at the left; column 0 starts here, and taps left of it are ignored.
     */
    public int leftGutterWidth;
    public final int dayHeaderHeight;
    /**
     * Shared drawing state handed to every shape's visit call: paints, paddings, tiled textures, a
     * cache and the time format.
     */
    public final ShapePainter shapeDrawContext;
    public final Paint overlayPaint;
    public final Paint gridPaint;
    /**
     * Dash pattern of 5 px on and 10 px off for the current-time line.
     */
    public final DashPathEffect dashedLineEffect;
    /**
     * Vertical scroll in grid pixels, kept between minViewStartY and getMaxY by scroll and pinch.
     */
    public int viewStartY;

    /**
     * Reads user permissions and general settings through FragmentNavigator's data block at
     * construction, so that data must be loaded before a DayView is built. The constructor then
     * builds the paints, gesture detectors, zoom thresholds and shape drawing context.
     */
    public DayView(FragmentActivity activity, DateTime date, DayView.DayViewType viewType) {
        super(activity);
        new Rect();
        // Defaults to the full day (1440 minutes) until setVisibleHours narrows it.
        endMinute = 1440;
        visibleHours = 24.0F;
        // Fallback row height, used only as the default when the saved preference is read below.
        cellHeight = 301;
        needsLayout = true;
        clipRect = new Rect();
        headerPaint = new Paint();
        clockTickRunnable = new DayViewTicker(this);
        new Paint();
        isScaleAnimating = false;
        isEmployeeView = false;
        appointmentsByResource = new SparseArray<>();
        classesByResource = new SparseArray<>();
        lunchByResource = new SparseArray<>();
        new SparseArray<>();
        busyBlocksByResource = new SparseArray<>();
        new SparseArray<>();
        locationSchedulesByResource = new SparseArray<>();
        employeeSchedulesByResource = new SparseArray<>();
        halfHourHeight = 150;
        fifteenMinuteHeight = 300;
        fiveMinuteHeight = 800;
        rightMargin = 0;
        viewEmployeeID = -1L;
        viewRoomID = -1L;
        allowPastAppointments = false;
        allowCreateAppointments = true;
        nowPath = new Path();
        nowLabelRect = new RectF();
        Pattern.compile("[\t\n],");
        interpolator = new DecelerateInterpolator();
        useResourceIds = true;
        viewDate = date;
        systemResources = activity.getResources();
        scroller = new OverScroller(activity);
        setContentDescription("DayView for: " + date);
        this.viewType = viewType;
        isScaleAnimating = false;
        scaleAnimator = null;
        scaleMatrix = new Matrix();
        // Starts with no columns so that resourceNames, ellipsizedNames and linePoints exist
        // before real resources arrive.
        setColumnResources(new ArrayList<>());

        User currentUser = FragmentNavigator.getDataBlock().getUser();
        // Empty-slot taps, busy-block taps and class taps are all gated on this permission.
        allowCreateAppointments = currentUser.isAllowCreateAppointment();
        canEditSchedule = currentUser.isAllowEditSchedule();

        GeneralSettings generalSettings = FragmentNavigator.getDataBlock().getGeneralSettings();
        // An empty slot on a past date is offered only when this setting and the user's
        // past-creation permission both allow it.
        allowPastAppointments = generalSettings.allowAppointmentsInPast();
        generalSettings.allowResourceOverbooking();
        today = LocationTime.getCurrentLocationTime();

        AppointmentLayout layout = new AppointmentLayout();
        layout.viewType = viewType; //sets the context for appointment layouts
        // When overbooking is allowed, the layout reserves a top band of overbooking_margin pixels
        // inside each shape.
        if (FragmentNavigator.getDataBlock().getGeneralSettings().allowResourceOverbooking()) {
            layout.headerHeight = activity.getResources().getDimensionPixelOffset(R.dimen.overbooking_margin);
        }
        shapeLayout = layout;

        resourceTextPaint = new TextPaint();
        resourceTextPaint.setTextAlign(Align.CENTER);
        resourceTextPaint.setTypeface(AppFonts.getAvertaLight(getContext()));
        resourceTextPaint.setColor(Color.WHITE);
        resourceTextPaint.setAntiAlias(true);

        // Compares start-of-day instants in the location's time zone.
        isToday = isToday(date);

        redColor = this.getResources().getColor(R.color.booker_red);
        blueColor = this.getResources().getColor(R.color.booker_blue);
        this.getResources().getColor(R.color.booker_dark_blue);
        whiteColor = this.getResources().getColor(R.color.white);
        lightGrayColor = this.getResources().getColor(R.color.booker_light_gray_advance);
        darkGrayColor = this.getResources().getColor(R.color.booker_dark_gray);
        whiteGrayColor = this.getResources().getColor(R.color.booker_white_gray);
        this.getResources().getColor(R.color.light_green);
        blackColor = this.getResources().getColor(R.color.black);
        maxCellHeight = this.getResources().getDimensionPixelOffset(R.dimen.max_cell_size);
        // For example, a max_cell_size of 1000 px gives a minimum row of 50 px.
        minCellHeight = (int) (maxCellHeight * .05f);
        // With a 50 px minimum these become 600, 300 and 100 px. A row must be taller than each
        // threshold to get finer slots and labels.
        fiveMinuteHeight = minCellHeight * 12;
        fifteenMinuteHeight = minCellHeight * 6;
        halfHourHeight = minCellHeight * 2;
        timeDotRadius = this.getResources().getDimensionPixelSize(R.dimen.time_dot_radius);
        timeLineWidth = this.getResources().getDimensionPixelSize(R.dimen.time_line_width);
        BookerStorageManager settings = ApplicationController.getInstance().getBookerStorageManager();
        nowText = this.getResources().getString(R.string.Global_Now_Text);
        this.currentDateTime = LocationTime.getCurrentLocationTime();
        startHandleRect = new Rect();
        endHandleRect = new Rect();

        // The stored height wins; the 301 px default applies only when none was saved.
        cellHeight = settings.getInt(cellHeight, "CALENDAR_CELL_HEIGHT_PREFERENCE");
        cellWidth = calendarMinWidth;
        calendarMinWidth = (int) systemResources.getDimension(R.dimen.calendar_min_width);
        // The stored width wins, with calendarMinWidth as the default; the assignment two lines up
        // is replaced here.
        cellWidth = settings.getInt(calendarMinWidth, "CALENDAR_CELL_WIDTH_PREFERENCE");
        headerBackgroundColor = blueColor;
        headerHeightPx = (int) systemResources.getDimension(R.dimen.day_header_height);
        hoursTextSize = (int) systemResources.getDimension(R.dimen.hours_text_size);
        hoursLeftMargin = (int) systemResources.getDimension(R.dimen.hours_left_margin);
        hoursRightMargin = (int) systemResources.getDimension(R.dimen.hours_right_margin);
        minHoursWidth = (int) systemResources.getDimension(R.dimen.min_hours_width);
        ampmTextSize = (int) systemResources.getDimension(R.dimen.ampm_text_size);
        welcomeTextSize = this.getResources().getDimensionPixelSize(R.dimen.welcome_text_size);

        resourceTextPaint.setTextSize((int) systemResources.getDimension(R.dimen.calendar_header_font));
        minCellWidth = calendarMinWidth;
        emptyColumnWarning = "";
        forceShowEmptyWarning = false;

        // Localized AM and PM strings, upper-cased; they are measured below to size the gutter.
        amString = DateUtils.getAMPMString(0).toUpperCase();
        String[] ampm = new String[2];
        String pm = DateUtils.getAMPMString(1).toUpperCase();
        ampm[0] = amString;
        ampm[1] = pm;

        linePaint = new Paint();
        overlayTextPaint = new Paint();
        Context context = getContext();
        // Pinch events come back to this view's onScale methods; the other detector hands taps and
        // scrolls to DayViewGestureListener.
        mScaleDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(activity, new DayViewGestureListener(this));

        hourLabels = HourLabels.LABELS;
        hourLabelSuffixes = HourLabels.PREFIXES;

        visibleHours = 24.0F;
        // The view is not measured yet, so this early value is replaced once onDraw runs its
        // layout pass.
        maxViewStartY = getMaxY();
        overflingDistance = ViewConfiguration.get(activity).getScaledOverflingDistance();

        calendarStartX = hoursLeftMargin + hoursRightMargin;

        headerPaint.setTextSize(ampmTextSize);
        headerPaint.setTypeface(AppFonts.getAvertaLight(activity));

        // Width needed for the AM/PM labels
        float max = 0;
        // Keeps the wider of the two AM/PM widths in the header text size.
        for (int i = 0; i < 2; i++) {
            max = Math.max(headerPaint.measureText(ampm[i]), max);
        }
        // Rounds the measured width to the nearest pixel before the right margin is added.
        int maxDateTextWidth = (int) (max + 0.5);
        if (maxDateTextWidth < leftGutterWidth) {
            maxDateTextWidth = leftGutterWidth;
        }
        maxDateTextWidth += hoursRightMargin;

        // The gutter is the largest of three widths. For example, margins of 20 and 10 give 30, a
        // 40 px AM/PM label plus 10 gives 50, and a 96 px minimum gives 96.
        leftGutterWidth = calendarStartX;
        leftGutterWidth = Math.max(leftGutterWidth, maxDateTextWidth);
        leftGutterWidth = Math.max(minHoursWidth, leftGutterWidth);
        getResources().getDimensionPixelOffset(R.dimen.event_margin);

        dayHeaderHeight = headerHeightPx;

        Paint shapePaint = linePaint;

        shapeDrawContext = new ShapePainter();
        shapeDrawContext.topPadding = 0;
        shapeDrawContext.label = Room.getRoomLabel();
        TextPaint textPaint = new TextPaint();
        shapeDrawContext.textPaint = textPaint;
        shapeDrawContext.layoutRect = new Rect();
        shapeDrawContext.textBounds = new Rect();
        shapeDrawContext.context = context;
        shapeDrawContext.viewType = viewType;

        Resources res = context.getResources();

        int calendarTextSize = (int) res.getDimension(R.dimen.day_view_event_text_size);
        // The icon font size is also stored as the draw context's topPadding.
        int iconTextSize = shapeDrawContext.topPadding = (int) res.getDimension(R.dimen.calendar_icon_font_size);
        shapeDrawContext.leftPadding = res.getDimensionPixelOffset(R.dimen.event_left_border);
        shapeDrawContext.textPadding = res.getDimensionPixelOffset(R.dimen.event_text_horizontal_margin);
        shapeDrawContext.paint = shapePaint;
        new Paint();

        textPaint.setTextSize(calendarTextSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setAntiAlias(true);

        shapePaint.setColor(Color.BLACK);
        new SparseArray<>();

        // Both stripe drawables are scaled to 12x12 tiles so they can repeat across any shape
        // size.
        Bitmap lockIcon = Bitmap.createScaledBitmap(
                BitmapFactoryInstrumentation.decodeResource(res, R.drawable.backgroundstrips), 12, 12, true);
        Bitmap bc = Bitmap.createScaledBitmap(
                BitmapFactoryInstrumentation.decodeResource(res, R.drawable.darkbackgroundstrips), 12, 12, true);
        BitmapDrawable drawable = new BitmapDrawable(res, lockIcon);
        shapeDrawContext.lockIcon = drawable;
        // Repeating in both axes fills the whole bounds with the stripe pattern, not one stretched
        // bitmap.
        drawable.setTileModeX(Shader.TileMode.REPEAT);
        drawable.setTileModeY(Shader.TileMode.REPEAT);

        BitmapDrawable bmDw = new BitmapDrawable(res, bc);
        shapeDrawContext.blockIcon = bmDw;
        bmDw.setTileModeX(Shader.TileMode.REPEAT);
        bmDw.setTileModeY(Shader.TileMode.REPEAT);

        Paint iconPaint = new Paint();
        iconPaint.setTextSize(iconTextSize);
        iconPaint.setAntiAlias(true);
        iconPaint.setTypeface(AppFonts.getBookerIcon(context));

        // Fresh cache for the shapes' drawing, owned by this view's draw context.
        shapeDrawContext.cache = new HashMap<>();
        new HashMap<>();
        shapeDrawContext.borderWidth = context.getResources().getDimensionPixelOffset(R.dimen.event_border);
        // Formats shape times as 12-hour clock text with an AM/PM marker.
        shapeDrawContext.timeFormatter = DateTimeFormat.forPattern("hh:mm a");

        overlayTextPaint.setAntiAlias(true);
        overlayTextPaint.setColor(Color.BLACK);
        overlayTextPaint.setTextSize(100);
        overlayPaint = new Paint();
        gridPaint = new Paint();
        gridPaint.setColor(lightGrayColor);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);

        overlayPaint.setColor(Color.BLACK);
        // Semi-opaque black; onDraw replaces the alpha with fadeAlpha on each frame.
        overlayPaint.setAlpha(150);
        overlayPaint.setStyle(Style.FILL);
        dashedLineEffect = new DashPathEffect(new float[]{5f, 10f}, 0f);

        // Starts at the top of the first allowed row; minViewStartY is still 0 here.
        viewStartY = minViewStartY;
    }

    /**
     * Applies one scroll step. X moves by distanceX only once the gesture is locked horizontal. Y
     * is solved from the anchored row ratio and the average finger y, so it follows the fingers
     * rather than summing distances.
     */
    public static void onScrolled(DayView view, MotionEvent event, float distanceX, float distanceY) {
        // The first step of a gesture clears the sums left over from the last one.
        if (view.isNewTouchGesture) {
            view.scrollAccumX = 0;
            view.scrollAccumY = 0;
            view.isNewTouchGesture = false;
        }
        int accumX = view.scrollAccumX = (int) (view.scrollAccumX + distanceX);
        int accumY = view.scrollAccumY = (int) (view.scrollAccumY + distanceY);
        int pointerCount = event.getPointerCount();
        float sumY = 0.0F;
        // Averages all pointer y values so that a two-finger drag anchors at their midpoint.
        for (int i = 0; i < pointerCount; i++) {
            sumY += event.getY(i);
        }
        float focusY = sumY / pointerCount;
        // After a pointer change, re-anchors the ratio to the time now under the focus. For
        // example, viewStartY 600, focus 400, header 100 and cellHeight 100 give (600 + 400 - 100)
        // / 100 = 9.0 rows.
        if (view.needsScrollYSync) {
            view.viewStartRowRatio = (view.viewStartY + focusY - view.dayHeaderHeight) / view.cellHeight;
            view.needsScrollYSync = false;
        }
        int mode = view.touchMode;
        // Locks to whichever sum is larger; a tie counts as vertical.
        if (mode == 1) {
            // Lock the gesture to the dominant direction
            if (Math.abs(accumX) > Math.abs(accumY)) {
                // The call's result is not used; only the two lines after it act.
                view.mScaleDetector.isInProgress();
                view.viewStartX = (int) (view.viewStartX + distanceX);
                view.touchMode = 64;
            } else {
                view.touchMode = 32;
            }
        } else if ((mode & 0x40) != 0) {
            // Once locked horizontal (bit 0x40), every later step moves X by the raw distance.
            view.viewStartX = (int) (view.viewStartX + distanceX);
        }
        // Keeps X within 0..maxScrollX.
        if (view.viewStartX < 0) {
            view.viewStartX = 0;
        }
        if (view.viewStartX > view.maxScrollX) {
            view.viewStartX = view.maxScrollX;
        }
        // Continuing the example, with ratio 9.0 and the focus moved to y 350, viewStartY becomes
        // 900 - 350 + 100 = 650, so the grid moves up by the same 50 px the finger moved.
        int newViewStartY = (int) (view.viewStartRowRatio * view.cellHeight - focusY + view.dayHeaderHeight);
        view.viewStartY = newViewStartY;
        // At either limit Y is clamped, and the sync flag re-anchors the ratio right below, so
        // dragging back moves at once with no dead zone.
        if (newViewStartY < view.minViewStartY) {
            view.viewStartY = view.minViewStartY;
            view.needsScrollYSync = true;
        } else if (newViewStartY > view.getMaxY()) {
            view.viewStartY = view.getMaxY();
            view.needsScrollYSync = true;
        }
        if (view.needsScrollYSync) {
            view.viewStartRowRatio = (view.viewStartY + focusY - view.dayHeaderHeight) / view.cellHeight;
            view.needsScrollYSync = false;
        }
        int firstVisibleHour = (view.viewStartY + view.cellHeight - 1) / view.cellHeight;
        // Marks a scroll as in progress; scrollToShape returns at once while it is set.
        view.isScrolling = true;
        view.invalidate();
    }

    /**
     * Resolves a tap at view coordinates in a fixed order: appointments, then busy blocks,
     * classes, lunches, closed time, and finally an empty slot. Each stage runs only if no earlier
     * stage hit. Within a list, every shape that hits is handled in turn, so the last one in list
     * order ends up selected.
     */
    public static void onSingleTap(DayView view, int x, int y) {
        int gutterWidth = view.leftGutterWidth;
        // Taps in the hour gutter do nothing.
        if (x >= gutterWidth) {
            // Turns the view y into a grid y. For example, viewStartY 600, header offset 100 and
            // tap y 250 give 750.
            int touchY = (int) (view.viewStartY - view.headerOffsetY + y);
            int touchX = x + view.viewStartX;
            // For example, tap x 300, viewStartX 200, gutter 100 and cellWidth 250 give (500 -
            // 100) / 250 = column 1.
            int column = (touchX - gutterWidth) / view.cellWidth;
            // The +1 matches the x offset drawShapes uses, so hit rectangles line up with what is
            // drawn.
            int shapeX = view.getColumnX(column) + 1;
            // Tolerance square of 20x20 px around the tap in grid coordinates.
            Rect touchRect = new Rect();
            touchRect.left = touchX - 10;
            touchRect.right = touchX + 10;
            touchRect.top = touchY - 10;
            touchRect.bottom = touchY + 10;
            AppointmentLayout layout = view.shapeLayout;
            // Null when the column has no appointment list; the hit flag then stays false.
            List appointments = view.getAppointmentsForColumn(column);
            boolean appointmentHit;
            if (appointments != null) {
                int size = appointments.size();
                appointmentHit = false;
                for (int i = 0; i < size; i++) {
                    AppointmentShape shape = (AppointmentShape) appointments.get(i);
                    // Shapes are re-laid out here because their rectangles depend on the current
                    // zoom and column width.
                    layout.layoutShape(shapeX, view.cellWidth, shape);
                    Rect rectangle = shape.getRectangle();
                    hitTest:
                    {
                        // A treatment with processing time may only be touchable outside its
                        // processing band.
                        if (shape.getTreatment().isRequiresProcessingTime()) {
                            AppointmentTreatment treatment = shape.getTreatment();
                            DayView.DayViewType type = layout.viewType;
                            // True unless this is an employee view and the processing time counts
                            // for the employee.
                            boolean notAppliedToEmployee = type != DayView.DayViewType.EMPLOYEE
                                    && type != DayView.DayViewType.EMPLOYEEWEEK
                                    || !treatment.isProcessingTimeAppliedToEmployee().booleanValue();
                            // The restricted test applies only when the processing time counts for
                            // neither the employee nor the room in this view. Otherwise the plain
                            // rectangle test below is used.
                            if ((type != DayView.DayViewType.ROOM && type != DayView.DayViewType.ROOMWEEK
                                    || !treatment.isProcessingTimeAppliedToRoom()) && notAppliedToEmployee) {
                                // Only the parts outside the processing time can be touched
                                int left = rectangle.left;
                                int right = touchRect.right;
                                // Hits if the tap square overlaps the part from the shape's top
                                // down to processingStartY, or the part from processEndY down to
                                // its bottom, and overlaps the shape horizontally as well.
                                if (left < right && rectangle.right >= touchRect.left && rectangle.top < touchRect.bottom
                                        && shape.processingStartY >= touchRect.top || left < right
                                        && rectangle.right >= touchRect.left && shape.processEndY < touchRect.bottom
                                        && rectangle.bottom >= touchRect.top) {
                                    // Leaves the labeled block so the shape counts as hit.
                                    break hitTest;
                                }
                                // A tap that lands only in the processing band skips this shape.
                                continue;
                            }
                        }
                        // Plain overlap test; a shape with no overlap on either axis is skipped.
                        if (rectangle.left >= touchRect.right || rectangle.right < touchRect.left
                                || rectangle.top >= touchRect.bottom || rectangle.bottom < touchRect.top) {
                            continue;
                        }
                    }
                    // A part of a package or linked appointment selects the parent shape and
                    // records which part was tapped, so the whole group is highlighted.
                    if (shape.getPackageParent() != null) {
                        shape.getPackageParent().setSelectedShape(shape);
                        view.selectShape(shape.getPackageParent());
                    } else if (shape.getParentLinkAppointmentShape() != null) {
                        // The linked-appointment parent is handled the same way as a package
                        // parent.
                        shape.getParentLinkAppointmentShape().setSelectedShape(shape);
                        view.selectShape(shape.getParentLinkAppointmentShape());
                    } else {
                        view.selectShape(shape);
                    }
                    // The details panel receives the tapped part itself, with the schedule of the
                    // tapped column.
                    DatePickListener listener = view.dateChangedListener;
                    LocationDaySchedule schedule = view.getScheduleForColumn(column);
                    ((CalendarFragment) listener).showAppointmentDetails(shape, schedule);
                    // Marks the tap as handled so the busy-block, class, lunch, closed-time and
                    // empty-slot stages are skipped.
                    appointmentHit = true;
                }
            } else {
                appointmentHit = false;
            }
            // Without permission to create appointments, busy blocks, classes, closed time and
            // empty slots are all ignored; lunches are still tested.
            boolean canCreate = view.allowCreateAppointments;
            boolean busyBlockHit;
            if (!appointmentHit && canCreate) {
                boolean useIds = view.useResourceIds;
                SparseArray busyBlocksByResource = view.busyBlocksByResource;
                List busyBlocks;
                // Uses the same keying rule as getAppointmentsForColumn.
                if (useIds) {
                    busyBlocks = (List) busyBlocksByResource.get(view.getResourceIdAt(column));
                } else {
                    busyBlocks = (List) busyBlocksByResource.get(column);
                }
                if (busyBlocks != null) {
                    int size = busyBlocks.size();
                    busyBlockHit = false;
                    for (int i = 0; i < size; i++) {
                        BusyBlockShape shape = (BusyBlockShape) busyBlocks.get(i);
                        layout.layoutShape(shapeX, view.cellWidth, shape);
                        // A hit selects the block and opens its details for the column's schedule.
                        if (AppointmentLayout.intersects(shape, touchRect)) {
                            view.selectShape(shape);
                            DatePickListener listener = view.dateChangedListener;
                            LocationDaySchedule schedule = view.getScheduleForColumn(column);
                            ((CalendarFragment) listener).showBlockTimeDetails(shape, schedule);
                            busyBlockHit = true;
                        }
                    }
                } else {
                    busyBlockHit = false;
                }
            } else {
                busyBlockHit = false;
            }
            boolean classHit;
            // Classes are tested only when neither an appointment nor a busy block was hit.
            if (!appointmentHit && !busyBlockHit && canCreate) {
                boolean useIds = view.useResourceIds;
                SparseArray classesByResource = view.classesByResource;
                List classes;
                if (useIds) {
                    classes = (List) classesByResource.get(view.getResourceIdAt(column));
                } else {
                    classes = (List) classesByResource.get(column);
                }
                if (classes != null) {
                    int size = classes.size();
                    classHit = false;
                    for (int i = 0; i < size; i++) {
                        ClassShape shape = (ClassShape) classes.get(i);
                        layout.layoutShape(shapeX, view.cellWidth, shape);
                        if (AppointmentLayout.intersects(shape, touchRect)) {
                            // Selects the class directly, without selectShape, so it keeps its own
                            // column and no slot menu is built.
                            view.editEventShape = shape;
                            view.detailsOpen = true;
                            view.startFadeAnimation();
                            DatePickListener listener = view.dateChangedListener;
                            LocationDaySchedule schedule = view.getScheduleForColumn(column);
                            CalendarFragment fragment = (CalendarFragment) listener;
                            // Stores the column's schedule in the fragment's appointment view
                            // model.
                            fragment.getAppointmentViewModel().locationDaySchedule = schedule;
                            // Shows the tapped class in the details drawer; the shape is passed as
                            // a serializable argument under ClassInstanceTag.
                            ClassDetailsBaseFragment detailsFragment = new ClassDetailsBaseFragment();
                            // the details show the roster of the class tapped
                            Bundle classArgs = new Bundle();
                            classArgs.putSerializable("ClassInstanceTag", shape);
                            detailsFragment.setArguments(classArgs);
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            childFragmentManager.beginTransaction()
                                    .replace(R.id.details_drawer, detailsFragment, null).commit();
                            // Opens the drawer once the details fragment has been committed into
                            // it.
                            fragment.setDetailsDrawerVisible(true);
                            classHit = true;
                        }
                    }
                } else {
                    classHit = false;
                }
            } else {
                classHit = false;
            }
            boolean lunchHit;
            // Lunches are tested even without create permission.
            if (!appointmentHit && !busyBlockHit && !classHit) {
                boolean useIds = view.useResourceIds;
                SparseArray lunchByResource = view.lunchByResource;
                List lunches;
                if (useIds) {
                    lunches = (List) lunchByResource.get(view.getResourceIdAt(column));
                } else {
                    lunches = (List) lunchByResource.get(column);
                }
                if (lunches != null) {
                    int size = lunches.size();
                    lunchHit = false;
                    for (int i = 0; i < size; i++) {
                        LunchShape shape = (LunchShape) lunches.get(i);
                        layout.layoutShape(shapeX, view.cellWidth, shape);
                        if (AppointmentLayout.intersects(shape, touchRect)) {
                            // Without permission to edit schedules, a tapped lunch still counts as
                            // hit but shows no menu.
                            if (view.canEditSchedule) {
                                view.selectShape(shape);
                                view.detailsOpen = false;
                                ArrayList actions = new ArrayList<>();
                                actions.add(new ActionItem("Delete Lunch",
                                        new LunchTimeDeleter(view, column, shape, lunches)));
                                // The menu's single action removes this lunch from the column's
                                // list through LunchTimeDeleter.
                                view.slotButton = view.createSlotButton(shape, actions);
                            }
                            lunchHit = true;
                        }
                    }
                } else {
                    lunchHit = false;
                }
            } else {
                lunchHit = false;
            }
            boolean closedTimeHit;
            // Only closed-time shapes count. A hit here just blocks slot creation, since closed
            // time cannot be booked.
            if (!appointmentHit && !busyBlockHit && !classHit && !lunchHit && canCreate) {
                closedTimeHit = false;
                for (UnscheduledShape shape : (ArrayList<UnscheduledShape>) view.createUnscheduledShapes(column)) {
                    // Other unscheduled shapes, such as the time before opening, do not stop a
                    // slot from being created.
                    if (!shape.isCloseTime()) {
                        continue;
                    }
                    layout.layoutShape(shapeX, view.cellWidth, shape);
                    if (AppointmentLayout.intersects(shape, touchRect)) {
                        closedTimeHit = true;
                    }
                }
            } else {
                closedTimeHit = false;
            }
            if (!appointmentHit && !busyBlockHit && !classHit && !lunchHit && !closedTimeHit && canCreate) {
                // Empty slot: offer to create an appointment or block the time
                ((CalendarFragment) view.dateChangedListener).setDetailsDrawerVisible(false);
                // Clears any selection before building the placeholder slot.
                view.editEventShape = null;
                // The slot starts at the tap snapped to the current interval. For example, grid y
                // 750 with cellHeight 300 is 2 h and 30 min, or minute 150; with a 30-minute
                // interval the slot is 2:30 to 3:00.
                int slotEnd = (view.slotStartMinute = view.yToMinute(touchY, true)) + view.getInterval();
                int slotStart = view.slotStartMinute;
                int startHour = slotStart / 60;
                int endHour = slotEnd / 60;
                int startMin = slotStart % 60;
                int endMin = slotEnd % 60;
                // Minute 1440 would make hour 24, so the time is pinned to 23:59. For example, a
                // 23:00 slot at a 60-minute interval ends at 23:59.
                if (startHour == 24) {
                    startMin = 59;
                    startHour = 23;
                }
                if (endHour == 24) {
                    endMin = 59;
                    endHour = 23;
                }
                HashMap zoneMap = FieldUtils.timeZoneIds;
                DateTimeZone zone = LocationTime.getCurrentLocationTime().getZone();
                // Keeps the viewed date's wall-clock fields and reads them in the location's zone.
                DateTime day = view.viewDate.withZoneRetainFields(zone);
                // Both ends share the viewed date; only the hour and minute come from the slot.
                DateTime startTime = day.withTime(startHour, startMin, 0, 0);
                DateTime endTime = day.withTime(endHour, endMin, 0, 0);
                DayView.DayViewType type = view.viewType;
                // In week views each column is one day after the view date, so the slot is moved
                // by the column index in days.
                if (type == DayView.DayViewType.EMPLOYEEWEEK || type == DayView.DayViewType.ROOMWEEK) {
                    startTime = startTime.plusDays(column);
                    endTime = endTime.plusDays(column);
                }
                DateTime currentLocationTime = LocationTime.getCurrentLocationTime();
                // Only dates are compared, so a slot earlier today still counts as not in the
                // past.
                boolean inPast = endTime.withTimeAtStartOfDay().isBefore(currentLocationTime.withTimeAtStartOfDay())
                        || startTime.withTimeAtStartOfDay().isBefore(currentLocationTime.withTimeAtStartOfDay());
                User currentUser = User.getCurrentUser();
                // Past slots need both the location setting and the user's past permission; other
                // slots need only the user's create permission. A null user gets no menu in either
                // case.
                if (inPast ? view.allowPastAppointments && currentUser != null
                        && currentUser.isAllowCreateAppointmentsInPast()
                        : currentUser != null && currentUser.isAllowCreateAppointment()) {
                    // Placeholder appointment with a single treatment spanning the slot; it is
                    // drawn as an EmptyShape so the slot appears selected.
                    Appointment appointment = new Appointment();
                    List<AppointmentTreatment> appointmentTreatments = appointment.getAppointmentTreatments();
                    AppointmentTreatment treatment = new AppointmentTreatment();
                    treatment.setStartDateTime(startTime);
                    treatment.setEndDateTime(endTime);
                    appointmentTreatments.add(treatment);
                    EventShape shape = new EmptyShape(appointment, treatment);
                    shape.setColumn(column);
                    // Laid out now so createSlotButton can read the rectangle when choosing where
                    // to place the menu.
                    view.shapeLayout.layoutShape(view.getColumnX(column), view.cellWidth, shape);
                    view.editEventShape = shape;
                    ArrayList actions = new ArrayList<>();
                    // Code 0 is the New Appointment action and code 1 is the Block Time action,
                    // both for this column.
                    ActionItem newAppointment = new ActionItem("New Appointment", new AppointmentCreator(view, column, 0));
                    ActionItem blockTime = new ActionItem("Block Time", new AppointmentCreator(view, column, 1));
                    actions.add(newAppointment);
                    actions.add(blockTime);
                    view.slotButton = view.createSlotButton(shape, actions);
                    // Fades in the overlay so the placeholder and its menu stand out.
                    view.startFadeAnimation();
                }
            } else {
                // Something was hit or nothing may be created, so no slot stays pending.
                view.slotStartMinute = 0;
            }
            view.invalidate();
        }
    }

    /**
     * Static access to the private getMaxY for code that holds only the view.
     */
    public static int maxScrollY(DayView view) {
        return view.getMaxY();
    }

    /**
     * Slot length in minutes, chosen by zoom. With thresholds of 100, 300 and 600 px, a 350 px row
     * gives 15 and a 300 px row gives 30, because each threshold must be strictly exceeded.
     */
    private int getInterval() {
        int interval = 60;

        if (cellHeight > getFIVE_MINUTE_HEIGHT()) {
            interval = 5;
        } else if (cellHeight > getFIFTEEN_MINUTE_HEIGHT()) {
            interval = 15;
        } else if (cellHeight > getHALF_HOUR_HEIGHT()) {
            interval = 30;
        }

        return interval;
    }

    public static int getMaxCellHeight() {
        return maxCellHeight;
    }

    /**
     * The last visible hour's bottom edge minus the grid height. For example, a 100 px row,
     * endHour 18 and a 900 px grid allow scrolling to 900.
     */
    private int getMaxY() {
        return (cellHeight * endHour) - getGridHeight();
    }

    public static int getmMinCellHeight() {
        return minCellHeight;
    }

    /**
     * Compares the start of each date's day as instants, so a date in another zone than the
     * location's can compare unequal.
     */
    public boolean isToday(DateTime date) {
        DateTime nowDate = LocationTime.getCurrentLocationTime().withTimeAtStartOfDay();
        date = date.withTimeAtStartOfDay();
        if (nowDate.isEqual(date)) {
            return true;
        }
        return false;
    }

    /**
     * Trims each visible name to one column width; call it again after cellWidth or the text size
     * changes.
     */
    public final void ellipsizeResourceNames() {
        for (int i = 0; i < resourceCount; i++) {
            ellipsizedNames[i] = TextUtils.ellipsize(resourceNames[i], resourceTextPaint, cellWidth, TruncateAt.END);
        }
    }

    /**
     * Updates resource layout according to filters.
     */
    public final void updateResources() {
        // Nothing to do until both lists exist; setColumnResources creates the hidden list.
        if (resourceList == null || hiddenResources == null) {
            return;
        }

        // Assumes every hidden resource is also in resourceList; the count is a plain subtraction.
        resourceCount = resourceList.size() - hiddenResources.size();
        resourceNames = new String[resourceCount + 1];
        ellipsizedNames = new String[resourceCount + 1];
        int i = 0;
        for (Resource r : (List<Resource>) resourceList) {
            boolean add = true;
            // Hidden resources are matched by ID.
            for (Resource hide : (ArrayList<Resource>) hiddenResources) {
                if (hide.getID() == r.getID()) {
                    add = false;
                    break;
                }
            }

            if (add) {
                resourceNames[i++] = r.toString();
            }
        }

        // Column widths must be recomputed first, because ellipsizing reads the new cellWidth.
        updateColumnWidths();
        ellipsizeResourceNames();
        markLayoutDirty();
    }

    /**
     * Recomputes the current-time offset and the row height floor from the current measurements,
     * then keeps viewStartY and the layout's pixels-per-minute in line with cellHeight.
     */
    public final void updateTimeLayout() {
        AbstractDateTime now = currentDateTime;

        // For example, 14:30 with 100 px rows gives 1400 + 30 * 100 / 60 = 1450 px.
        float nowHoursOffset = now.getHourOfDay() * cellHeight;
        nowOffsetY = (float) now.getMinuteOfHour() * cellHeight / 60f + nowHoursOffset;
        nowStartX = getNowStartX();

        // The cells must at least fill the visible hours
        minCellHeight = (int) Math.max((getMeasuredHeight() - dayHeaderHeight) / (visibleHours - (startMinute / 60f)) + 1f, 50);
        // For example, a measured height of 1100, a 100 px header, visibleHours 18 and startMinute
        // 510 give 1000 / 9.5 + 1, about 106, so any smaller cellHeight is raised to 106. The
        // floor is never below 50.
        if (cellHeight < minCellHeight) {
            cellHeight = minCellHeight;
        }

        if (viewStartY < minViewStartY) {
            viewStartY = minViewStartY;
        }

        // Shapes take their height and top from this rate. For example, 300 px rows give 5 px per
        // minute.
        shapeLayout.pixelsPerMinute = (cellHeight / 60f);
        headerOffsetY = dayHeaderHeight;
        getMaxY();

        invalidate();
    }

    /**
     * Defers the layout work to the next onDraw rather than doing it now.
     */
    public final void markLayoutDirty() {
        needsLayout = true;
        invalidate();
    }

    /**
     * Removes every shape of this appointment from all resources, then recomputes positions for
     * each resource so the remaining shapes spread out again.
     */
    public final void removeAppointment(Appointment appt) {
        for (int i = 0; i < appointmentsByResource.size(); i++) {
            int resourceId = appointmentsByResource.keyAt(i);
            List shapes = (List) appointmentsByResource.get(resourceId);
            // Matches are collected first and removed afterwards, so the list is not changed while
            // it is being indexed.
            int count = shapes.size();
            List<AppointmentShape> toRemove = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                AppointmentShape s = (AppointmentShape) shapes.get(j);
                if (s.getAppointment().getId() == appt.getId()) {
                    toRemove.add(s);
                }
            }
            // For each collected shape, removes the first shape with the same treatment ID and
            // breaks right away, before the iterator can run on.
            for (AppointmentShape remove : toRemove) {
                for (AppointmentShape shape : (List<AppointmentShape>) shapes) {
                    if (shape.getTreatment().getID() == remove.getTreatment().getID()) {
                        shapes.remove(shape);
                        break;
                    }
                }
            }
            computePositionsFor(resourceId);
        }
        markLayoutDirty();
    }

    /**
     * Posts a runnable that scrolls the given shape into view. It does nothing while a scroll is
     * in progress or when the shape has not been laid out yet.
     */
    public final void scrollToShape(EventShape shape) {
        if (isScrolling) {
            return;
        }
        Rect rect;
        // For a package, the selected part is the target rather than the whole group.
        if (shape instanceof AppointmentPackageShape) {
            rect = new Rect(((AppointmentPackageShape) shape).getSelectedShape().getRectangle());
        } else {
            rect = new Rect(shape.getRectangle());
        }
        int right = rect.right;
        int left = rect.left;
        // A zero-width rectangle means the shape was never laid out, so there is nothing to scroll
        // to.
        if (right == left) {
            return;
        }
        int maxX = maxScrollX;
        // The target's left is capped at maxScrollX, so the scroll cannot pass the right end.
        rect.left = left > maxX ? maxX : left;
        edgeScrollRunnable = new ScrollToRectRunnable(this, rect);
        isScrolling = true;
        // The cached handler is preferred; otherwise the view's current handler is taken and
        // cached.
        Handler handler = this.handler;
        if (handler == null) {
            handler = getHandler();
        }
        this.handler = handler;
        if (handler != null) {
            // Removing first keeps one pending scroll instead of queuing duplicates.
            handler.removeCallbacks(edgeScrollRunnable);
            this.handler.post(edgeScrollRunnable);
        }
        invalidate();
    }

    /**
     * Makes the shape the selection. For appointments it moves the shape to the column of its
     * employee (in employee views) or its room (otherwise), then clears any pending slot and fades
     * in the overlay.
     */
    public final void selectShape(EventShape shape) {
        this.editEventShape = shape;
        boolean employeeView = isEmployeeView;
        if (employeeView && shape instanceof AppointmentShape) {
            AppointmentShape appointmentShape = (AppointmentShape) shape;
            if (appointmentShape.getTreatment().getEmployee() != null) {
                // Resources not shown fall back to column 0, as getColumnForResource does.
                int column = getColumnForResource((int) appointmentShape.getTreatment().getEmployee().getID());
                this.editEventShape.setColumn(column);
            }
        } else if (!employeeView && shape instanceof AppointmentShape) {
            AppointmentShape appointmentShape = (AppointmentShape) shape;
            if (appointmentShape.getTreatment().getRoom() != null) {
                int column = getColumnForResource((int) appointmentShape.getTreatment().getRoom().getID());
                this.editEventShape.setColumn(column);
            }
        }
        this.editEventShape.getColumn();
        startFadeAnimation();
        // A selected shape replaces any empty-slot placeholder and its menu.
        slotStartMinute = 0;
        slotButton = null;
        // Only shapes with an event are laid out here; others keep their previous rectangle.
        if (this.editEventShape.getEvent() != null) {
            shapeLayout.layoutShape(getColumnX(this.editEventShape.getColumn()), cellWidth, this.editEventShape);
        }
        invalidate();
    }

    /**
     * Sets the visible minute range, rounds it out to whole hours, refits the rows, and optionally
     * posts a scroll to the current time. For example, (510, 1050) gives startMinute 510,
     * endMinute 1050, startHour 8 and endHour 18, because 1050 is not a whole hour.
     */
    public final void setVisibleHours(int start, int end, boolean scrollToNow) {
        // Clamps the range to 0..1440 minutes.
        if (start <= 0) {
            start = 0;
        }
        if (end > 1440) {
            end = 1440;
        }
        // The smaller of the two values becomes the start, so swapped arguments still give a
        // range.
        int first;
        if (start < end) {
            first = start;
        } else {
            first = end;
        }
        startMinute = first;
        // From here start holds the larger value, which becomes endMinute.
        if (start < end) {
            start = end;
        }
        endMinute = start;
        startHour = first / 60;
        int lastHour = endHour = start / 60;
        // Any minutes past a whole hour add one more row.
        if (end % 60 != 0) {
            endHour = lastHour + 1;
        }
        visibleHours = endHour;
        getCalendarWidth();
        getHeight();
        updateTimeLayout();
        maxViewStartY = getMaxY();
        // The top scroll limit is the start of the first hour row.
        this.minViewStartY = cellHeight * startHour;
        getCalendarWidth();
        getMeasuredHeight();
        updateTimeLayout();
        // With details open, the selected shape is scrolled into view; otherwise, only for today
        // with the current time shown, the view scrolls to the current time.
        if (!detailsOpen) {
            if (isToday && scrollToNow && showCurrentTime) {
                isScrolling = true;
                ScrollToTimeRunnable runnable = scrollRunnable = new ScrollToTimeRunnable(this);
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post(runnable);
                }
            }
        } else {
            scrollToShape(editEventShape);
        }
    }

    /**
     * Stops the fade and scale animations, clears their state and redraws without the overlay.
     */
    public final void cancelAnimations() {
        ValueAnimator a = fadeAnimator;
        if (a != null) {
            a.cancel();
            fadeAnimator.end();
            fadeAnimator.setIntValues(0);
            invalidate();
            fadeAnimator = null;
        }
        ValueAnimator scale = scaleAnimator;
        if (scale != null) {
            scale.end();
            invalidate();
            scaleMatrix = null;
        }
        isScaleAnimating = false;
        invalidate();
    }

    /**
     * Turns one appointment into shapes for one resource and inserts them at startPos in
     * newShapes. It also widens startMinute and endMinute to cover the treatments shown, calling
     * setVisibleHours whenever the range grows.
     */
    public final void addAppointmentShapes(List newShapes, Appointment event, int startPos, int resourceID) {
        // Reuse the appointment instance already shown in another column
        search:
        for (int col = 0; col < resourceList.size(); col++) {
            // If another column already shows this appointment, its Appointment instance is
            // reused, so every shape of one appointment shares one object.
            List columnShapes = getAppointmentsForColumn(col);
            if (columnShapes != null) {
                for (Object o : columnShapes) {
                    AppointmentShape appt = (AppointmentShape) o;
                    if (appt.getAppointment() != null && appt.getAppointment().getId() == event.getId()) {
                        event = appt.getAppointment();
                        break search;
                    }
                }
            }
        }

        // A package becomes one group shape, and each of its treatments becomes a child shape of
        // that group.
        if (event.isPackage()) {
            AppointmentPackageShape aps = new AppointmentPackageShape(event.getPackage(), event);
            aps.clearTreatmentLeft();
            for (int i = 0; i < event.getAppointmentTreatments().size(); i++) {
                AppointmentTreatment apt = (AppointmentTreatment) event.getAppointmentTreatments().get(i);
                AppointmentShape tshape = aps.addAppointmentTreatment(apt, i);

                boolean draw = false;
                // Package rules: employee views match either employee ID, room views match the
                // room ID, employee-week views take any treatment with a null ID or a match on the
                // viewed employee, and room-week views match the viewed room.
                if (viewType == DayView.DayViewType.EMPLOYEE) {
                    draw = (((apt.getEmployeeID() != null) && (apt.getEmployeeID() == resourceID)) || ((apt.getEmployee2ID() != null) && (apt.getEmployee2ID() == resourceID)));
                } else if (viewType == DayView.DayViewType.ROOM) {
                    draw = (apt.getRoomID() == resourceID);
                } else if (viewType == DayView.DayViewType.EMPLOYEEWEEK) {
                    draw = (apt.getEmployeeID() == null) || (apt.getEmployeeID().equals(getViewEmployeeID())) || (apt.getEmployee2ID() == null) || (apt.getEmployee2ID().equals(getViewEmployeeID()));
                } else {
                    draw = (apt.getRoomID() == getViewRoomID());
                }

                // Only treatments that belong to this appointment become shapes.
                if (draw && (apt != null) && apt.getAppointmentID() == event.getId()) {
                    tshape.setColumn(getColumnForResource(resourceID));
                    // Each part is inserted at the same index, so later parts go before earlier
                    // ones in the list.
                    newShapes.add(startPos, tshape);

                    //Update the visible times to show the range of appointments shown
                    if (tshape.getTreatment() != null && tshape.getTreatment().getStartTime() != null && tshape.getTreatment().getEndTime() != null) {
                        boolean start = true;
                        int treatmentStartMinute = tshape.getTreatment().getStartTime().getMinuteOfDay();
                        // For example, with startMinute 540 a treatment starting at 8:15 (495)
                        // lowers it to 495, and setVisibleHours then opens the 8:00 row.
                        if (treatmentStartMinute < startMinute) {
                            startMinute = tshape.getTreatment().getStartTime().getMinuteOfDay();
                            start = false;
                        }
                        int treatmentEndMinute = tshape.getTreatment().getEndTime().getMinuteOfDay();
                        if (treatmentEndMinute > endMinute) {
                            endMinute = tshape.getTreatment().getEndTime().getMinuteOfDay();
                        } else if (start) {
                            continue;
                        }
                        setVisibleHours(startMinute, endMinute, false);
                        invalidate();
                    }
                }
            }
            return;
        }
        // Without a package, each treatment becomes one AppointmentShape.
        for (AppointmentTreatment apt : event.getAppointmentTreatments()) {
            boolean draw;
            if (viewType == DayView.DayViewType.EMPLOYEE) {
                // A treatment with an employee object but no employee ID is not drawn in employee
                // views.
                if (apt.getEmployee() != null && apt.getEmployeeID() == null) {
                    draw = false;
                } else if (apt.getEmployeeID() != null) {
                    long employeeID = apt.getEmployeeID();
                    // The treatment is hidden only when its primary employee differs and a
                    // secondary employee is set that also differs.
                    draw = !(employeeID != resourceID && apt.getEmployee2ID() != null && apt.getEmployee2ID() != resourceID);
                } else {
                    draw = true;
                }
            } else if (viewType == DayView.DayViewType.ROOM) {
                draw = (apt.getRoomID() == resourceID);
            } else if (viewType == DayView.DayViewType.EMPLOYEEWEEK) {
                // Hidden only when both employee IDs are set and neither matches the viewed
                // employee.
                draw = !((apt.getEmployeeID() != null) && !apt.getEmployeeID().equals(getViewEmployeeID()) && (apt.getEmployee2ID() != null) && !apt.getEmployee2ID().equals(getViewEmployeeID()));
            } else {
                draw = (apt.getRoomID() == getViewRoomID());
            }

            if (draw && (apt != null) && apt.getAppointmentID() == event.getId()) {
                //Create the apt shape
                AppointmentShape newShape = new AppointmentShape(event, apt);
                newShape.setColumn(getColumnForResource(resourceID));
                newShapes.add(startPos, newShape);

                //Update the visible times to show the range of appointments shown
                if (newShape.getTreatment() != null && newShape.getTreatment().getStartTime() != null && newShape.getTreatment().getEndTime() != null) {
                    boolean start = true;
                    int treatmentStartMinute = newShape.getTreatment().getStartTime().getMinuteOfDay();
                    if (treatmentStartMinute < startMinute) {
                        startMinute = newShape.getTreatment().getStartTime().getMinuteOfDay();
                        start = false;
                    }
                    int treatmentEndMinute = newShape.getTreatment().getEndTime().getMinuteOfDay();
                    if (treatmentEndMinute > endMinute) {
                        endMinute = newShape.getTreatment().getEndTime().getMinuteOfDay();
                    } else if (start) {
                        continue;
                    }
                    setVisibleHours(startMinute, endMinute, false);
                    invalidate();
                }
            }
        }
    }

    /**
     * Replaces all appointment shapes of one resource. Cancelled appointments are skipped, each
     * remaining one is added at the end of the list, and positions are then recomputed.
     */
    public final void setAppointments(int resourceId, List appointments) {
        ArrayList shapes = new ArrayList();
        for (Appointment event : (List<Appointment>) appointments) {
            if (event.isCancelled()) {
                continue;
            }
            addAppointmentShapes(shapes, event, shapes.size(), resourceId);
        }
        appointmentsByResource.put(resourceId, shapes);
        computePositionsFor(resourceId);
        markLayoutDirty();
    }

    /**
     * Stores the employee's schedule for this resource, and when the schedule has lunch times,
     * replaces the resource's lunches with that one lunch.
     */
    public final void setEmployeeSchedule(EmployeeDaySchedule employeeDaySchedule, int resourceId) {
        if (employeeDaySchedule == null) { //if no schedule exists, block the whole day
            // Both ends at midnight give an empty working span, so createUnscheduledShapes shades
            // the whole day.
            employeeDaySchedule = new EmployeeDaySchedule(resourceId, new DateTime().withTime(0, 0, 0, 0), new DateTime().withTime(0, 0, 0, 0));
        }
        if ((employeeDaySchedule.getLunchStartTime() != null) && (employeeDaySchedule.getLunchEndTime() != null)) {
            ArrayList lunches = new ArrayList();
            lunches.add(new Lunch(employeeDaySchedule.getLunchStartTime(), employeeDaySchedule.getLunchEndTime()));
            setLunches(resourceId, lunches);
        }
        employeeSchedulesByResource.put(resourceId, employeeDaySchedule);
        invalidate();
    }

    /**
     * Replaces the lunch shapes of one resource and recomputes positions together with the
     * resource's other shapes.
     */
    public final void setLunches(int resourceId, ArrayList lunches) {
        ArrayList shapes = new ArrayList();
        for (Lunch lunch : (ArrayList<Lunch>) lunches) {
            EventShape s = new LunchShape(lunch);
            // A resource not among the visible columns gets column 0.
            s.setColumn(getColumnForResource(resourceId));
            shapes.add(s);
        }
        lunchByResource.put(resourceId, shapes);
        computePositionsFor(resourceId);
        markLayoutDirty();
    }

    public SparseArray<List<AppointmentShape>> getAppointmentsByResource() {
        return appointmentsByResource;
    }

    public SparseArray<List<BusyBlockShape>> getBusyBlocksByResource() {
        return busyBlocksByResource;
    }

    /**
     * Width available to the grid once the right margin is removed.
     */
    public int getCalendarWidth() {
        return getWidth() - rightMargin;
    }

    public DateTime getCurrentDateTime() {
        return currentDateTime;
    }

    public int getDAY_HEADER_HEIGHT() {
        return dayHeaderHeight;
    }

    public EventShape getEditEventShape() {
        return editEventShape;
    }

    public int getFIFTEEN_MINUTE_HEIGHT() {
        return fifteenMinuteHeight;
    }

    public int getFIVE_MINUTE_HEIGHT() {
        return fiveMinuteHeight;
    }

    /**
     * Height of the scrollable grid, with the header height adjusted by display density. Tablets
     * and landscape phones add header / density after subtracting header * density; portrait
     * phones subtract both.
     */
    public int getGridHeight() {
        Resources resources = getContext().getResources();
        float headerHeight = resources.getDimension(R.dimen.day_header_height);
        boolean tablet = getContext().getResources().getBoolean(R.bool.isTablet);
        Resources systemResources = this.systemResources;
        float gridHeight;
        if (tablet) {
            float scaledHeader = systemResources.getDisplayMetrics().density * headerHeight;
            headerHeight /= systemResources.getDisplayMetrics().density;
            int measuredHeight = getMeasuredHeight();
            gridHeight = measuredHeight - scaledHeader + headerHeight;
        } else if (resources.getConfiguration().orientation != 2) {
            // Not landscape
            float scaledHeader = systemResources.getDisplayMetrics().density * headerHeight;
            float unscaledHeader = headerHeight / systemResources.getDisplayMetrics().density;
            gridHeight = getMeasuredHeight() - scaledHeader - unscaledHeader;
        } else {
            float scaledHeader = systemResources.getDisplayMetrics().density * headerHeight;
            int measuredHeight = getMeasuredHeight();
            gridHeight = measuredHeight - scaledHeader + headerHeight;
        }
        return (int) gridHeight;
    }

    public int getHALF_HOUR_HEIGHT() {
        return halfHourHeight;
    }

    public SparseArray<List<LunchShape>> getLunchByResource() {
        return lunchByResource;
    }

    /**
     * The time dot sits at column 0's left edge.
     */
    public int getNowStartX() {
        return getColumnX(0);
    }

    public DayView.DayViewType getResourceType() {
        return viewType;
    }

    public int getResourcesColumnCount() {
        return resourceCount;
    }

    /**
     * Saves the scroll position as values that survive zoom changes: the first visible minute, the
     * resource in the first visible column, and the x offset within that column. For example,
     * viewStartX 700 with 250 px columns gives column 2 and offset 200, stored as 202.
     */
    public Bundle getSaveState() {
        Bundle bundle = new Bundle();
        int startX = viewStartX;
        int column = startX / cellWidth;
        int startY = this.viewStartY;
        int offsetX = startX - (getColumnX(column) - leftGutterWidth);
        bundle.putInt("Time", yToMinute(startY, false) + 1);
        bundle.putInt("Resource", getResourceIdAt(column));
        bundle.putInt("CellWidth", cellWidth);
        bundle.putInt("CellOffsetX", offsetX + 2);
        return bundle;
    }

    public ShapeLayout getSlotButton() {
        return slotButton;
    }

    public long getViewEmployeeID() {
        return viewEmployeeID;
    }

    public long getViewRoomID() {
        return viewRoomID;
    }

    public int getmCellHeight() {
        return cellHeight;
    }

    public int getmMaxViewStartY() {
        return maxViewStartY;
    }

    public int getmMinViewStartY() {
        return minViewStartY;
    }

    public int getmViewStartX() {
        return viewStartX;
    }

    public int getmViewStartY() {
        return viewStartY;
    }

    /**
     * Starts from the current alpha, so a selection made mid-fade continues without a jump;
     * reaches 150 in 600 ms.
     */
    public final void startFadeAnimation() {
        (fadeAnimator = ValueAnimator.ofInt(fadeAlpha, 150)).setDuration(600);
        fadeAnimator.addUpdateListener(new ViewInvalidator(this, 0));
        fadeAnimator.start();
    }

    /**
     * Closes the selected shape, drops the selection and removes the overlay at once, with no
     * fade.
     */
    public final void clearEditShape() {
        EventShape shape = editEventShape;
        if (shape != null) {
            shape.setOpen(false);
        }

        editEventShape = null;
        detailsOpen = false;
        fadeAlpha = 0;
        invalidate();
    }

    /**
     * Sort event list and compute/layout events correctly.
     */
    public final void computePositionsFor(int resourceId) {
        // Positions are computed across all shape kinds of one resource together, so overlapping
        // classes, appointments, blocks and lunches share the column width.
        List shapes = new ArrayList();
        List appointment = (List) appointmentsByResource.get(resourceId);
        List lunches = (List) lunchByResource.get(resourceId);
        List locks = (List) busyBlocksByResource.get(resourceId);
        List classes = (List) classesByResource.get(resourceId);
        if (classes != null) {
            shapes.addAll(classes);
        }

        if (appointment != null) {
            shapes.addAll(appointment);
        }
        if (locks != null) {
            shapes.addAll(locks);
        }
        if (lunches != null) {
            shapes.addAll(lunches);
        }

        // Sorts a fresh merged list, so the stored per-type lists keep their own order.
        Collections.sort(shapes);
        // Employee views use separate overlap rules, chosen by the flag.
        EventShape.computePositions(shapes, isEmployeeView);
    }

    public final void updateColumnWidths() {
        //if we have more then one resource we need to make sure
        //that them each take equal space to not expand past calandar boundaries
        maxCellWidth = getCalendarWidth() - leftGutterWidth;
        // The minimum width is raised so that all columns together can fill the calendar width.
        if (resourceCount > 0 && minCellWidth < (this.maxCellWidth / resourceCount)) {
            minCellWidth = this.maxCellWidth / resourceCount;
        }

        // One or two columns split the width evenly; more columns use a third each. For example,
        // 1100 px with four columns gives 366 px, so the grid scrolls.
        int cell = (resourceCount == 1 || resourceCount == 2) ? maxCellWidth / resourceCount : maxCellWidth / 3;

        if (cellWidth < minCellWidth) {
            cellWidth = cell;
        }

        // calendarMinWidth overrides both values, keeping columns readable even when they no
        // longer fit.
        if (cellWidth < calendarMinWidth) {
            cellWidth = calendarMinWidth;
            minCellWidth = calendarMinWidth;
        }
    }

    /**
     * Computes the start X of the given column.
     */
    public final int getColumnX(int column) {
        // For example, a 96 px gutter and 250 px columns put column 2 at 96 + 500 = 596.
        return leftGutterWidth + (cellWidth * column);
    }

    /**
     * Draws a resource name centered in its header cell, trimmed to the column width.
     */
    public final void drawResourceName(CharSequence name, int column, Canvas canvas, TextPaint paint) {
        int x = getColumnX(column);
        final int resourceCenterX = x + (cellWidth / 2);
        // Moves the baseline so the text's vertical center falls at half the header height.
        final float nameY = (dayHeaderHeight / 2) - ((paint.descent() + paint.ascent()) / 2);
        CharSequence n = TextUtils.ellipsize(name, resourceTextPaint, cellWidth, TruncateAt.END);
        canvas.drawText(n, 0, n.length(), resourceCenterX, nameY, paint);
    }

    /**
     * Draws every visible column's name and a separator line on its right edge, in the header
     * band.
     */
    public void drawResourceHeaders(Canvas c, TextPaint p) {
        // Empty or missing resource lists draw no header.
        if (resourceList == null || resourceList.size() < 1) {
            return;
        }

        //  Draw the resource names
        for (int col = 0; col < resourceCount; col++) {
            drawResourceName(ellipsizedNames[col], col, c, p);
            //Draw seperator lines
            if (col < resourceCount) {
                //Draw border to the right of the resource title;
                float x = getColumnX(col + 1);
                // The line sits at the next column's left edge, which is this column's right edge.
                c.drawLine(x, 0, x, (float) dayHeaderHeight, p);
            }
        }
    }

    /**
     * Draws one appointment shape in the given column, unless it lacks an event or start time or
     * lies wholly outside the visible area.
     */
    public final void drawAppointmentShape(AppointmentShape shape, int column, Canvas c) {
        if (shape.getEvent() == null || shape.getEvent().getStartTime() == null) {
            return;
        }
        shape.setColumn(column);
        int shapeX = getColumnX(column) + 1;
        // The extra 3 px width matches drawShapes, so shapes drawn here line up with the others.
        shapeLayout.layoutShape(shapeX, cellWidth + 3, shape);
        int bottomLimit = viewStartY + getHeight() - dayHeaderHeight;
        int rightLimit = viewStartX + getCalendarWidth();

        Rect r = shape.getRectangle();
        // Culls against the visible window in grid coordinates: from viewStartY to viewStartY plus
        // the view height minus the header, and from viewStartX to viewStartX plus the calendar
        // width.
        if (r.bottom < viewStartY || r.top > bottomLimit || r.right < viewStartX || r.left > rightLimit) {
            return;
        }
        shape.visit(c, shapeDrawContext);
    }

    /**
     * The ticker is posted on the handler cached here.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler stays cached after detach, and the ticker is posted again on every attach.
        // scrollToShape, setVisibleHours and createSlotButton use this cached handler.
        if (handler == null) {
            handler = getHandler();
        }
        handler.post(timeTickRunnable);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
    }

    /**
     * Stops the ticker so it does not run while the view is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (handler != null) {
            // Removes only the ticker; other runnables posted on this handler stay queued.
            handler.removeCallbacks(timeTickRunnable);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Paints in layers: header and gutter bands, resource names, hour labels, the current-time
     * label, unscheduled time, the grid, the current-time line, shapes, then the selection overlay
     * with its menu and outlines. The canvas is first shifted by -viewStartY and then by
     * -viewStartX, so grid content is drawn in grid coordinates.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // With no columns, or when forced, only the warning text is drawn on a white background.
        if (getResourcesColumnCount() <= 0 || forceShowEmptyWarning) {
            resourceTextPaint.setTextSize(welcomeTextSize);
            if (emptyColumnWarning == null) {
                emptyColumnWarning = "";
            }
            resourceTextPaint.setColor(whiteColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), resourceTextPaint);
            resourceTextPaint.setColor(blackColor);
            float x = getWidth() / 2;
            float y = getHeight() / 2;
            String[] lines = emptyColumnWarning.split("\n");
            for (String line : lines) {
                canvas.drawText(line, x, y, resourceTextPaint);
                // The ascent is negative, so each line sits two ascents lower than the one before.
                y -= resourceTextPaint.ascent() * 2f;
            }
            return;
        }

        // Runs the deferred layout once per change: time layout, scroll limits and grid height all
        // use the current measurements.
        if (needsLayout) {
            int width = getCalendarWidth();
            int height = getHeight();
            updateTimeLayout();
            maxViewStartY = getMaxY();
            gridHeight = getGridHeight();
            // For example, a 96 px gutter, four 366 px columns and a 1200 px width give 1560 -
            // 1200 = 360.
            this.maxScrollX = Math.max(0, (getColumnX(resourceCount) - getCalendarWidth()));
            needsLayout = false;
        }
        canvas.save();
        Paint p = headerPaint;
        p.setColor(headerBackgroundColor);
        // Header band over the columns; the gutter's corner is painted below by the gutter fill.
        canvas.drawRect(leftGutterWidth, 0, getWidth(), dayHeaderHeight, p);

        p.setAntiAlias(true);
        p.setColor(whiteGrayColor);
        // The gutter background spans the full height and is not clipped.
        canvas.drawRect(0, 0, leftGutterWidth, getHeight(), p);

        canvas.save();
        // Names are clipped to the header and move only horizontally, so they stay aligned with
        // their columns.
        canvas.clipRect(leftGutterWidth, 0, getWidth(), dayHeaderHeight);
        canvas.translate(-viewStartX, 0);
        resourceTextPaint.setColor(whiteColor);
        drawResourceHeaders(canvas, resourceTextPaint);
        canvas.restore();

        // Shifting the canvas by this amount puts grid row 0 right under the header at scroll 0.
        float headerOffsetY = -viewStartY + dayHeaderHeight;

        // Move the label down according to rules, and draw
        canvas.translate(0, headerOffsetY);

        p.setStrokeWidth(1);

        p.setTextSize(hoursTextSize);
        // Static field rewritten on every frame to half the gutter.
        hoursLeftMargin = leftGutterWidth / 2;
        p.setTextAlign(Align.CENTER);
        p.setAntiAlias(true);
        p.setTypeface(AppFonts.getAvertaBold(getContext()));
        float descent = p.descent();
        // Baseline offset that centers the label on each hour line; it then grows by cellHeight
        // per hour.
        int nowTime = (int) -((p.ascent() + descent) / 2);
        int halfGutter = leftGutterWidth / 2;
        int labelX = halfGutter + 3;
        int xLine = halfGutter + 23;
        int xLineEnd = leftGutterWidth;

        // Draws hour labels and minute marks in the gutter at a density that follows the zoom
        // thresholds.
        for (int hour = 0; hour < 24; hour++) {
            // Skips hours whose rows lie outside the visible range.
            if (nowTime > viewStartY - cellHeight && nowTime < getHeight() + viewStartY) {
                String hourString = hourLabels[hour];
                String hourSuffix = hourLabelSuffixes[hour];
                p.setColor(blackColor);
                canvas.drawText(hourString, labelX, nowTime, p);
                //Draw fractional time lines if possible
                p.setColor(darkGrayColor);
                // Rows below halfHourHeight show only short ticks at :15, :30 and :45.
                if (cellHeight < halfHourHeight) {
                    //Draw :30 points
                    float y30 = cellHeight / 2 + nowTime - 6;
                    // The :15 and :45 ticks start 10 px further right than the :30 tick.
                    canvas.drawLine(xLine, y30, xLineEnd, y30, p);
                    //draw :15 points
                    float y15 = cellHeight / 4 + nowTime - 6;
                    canvas.drawLine(xLine + 10, y15, xLineEnd, y15, p);
                    //draw :45 points
                    float y45 = OrderPriceHelpers.scaleAndOffset(cellHeight, 3, 4, nowTime - 6);
                    canvas.drawLine(xLine + 10, y45, xLineEnd, y45, p);
                }
                // Above halfHourHeight a :30 label appears, with :15 and :45 ticks until the next
                // threshold.
                if (cellHeight > halfHourHeight) {
                    //Draw :30 label
                    canvas.drawText(hourSuffix + ":30", labelX, cellHeight / 2 + nowTime, p);
                    //If we have more room draw :15 :45 points
                    if (cellHeight < fifteenMinuteHeight) {
                        //draw :15 points
                        float y15 = cellHeight / 4 + nowTime - 6;
                        canvas.drawLine(xLine, y15, xLineEnd, y15, p);
                        //draw :45 points
                        float y45 = OrderPriceHelpers.scaleAndOffset(cellHeight, 3, 4, nowTime - 6);
                        canvas.drawLine(xLine, y45, xLineEnd, y45, p);
                    }
                }
                // Above fifteenMinuteHeight the :15 and :45 get labels; the 3/4 position comes
                // from the helper given cellHeight, 3 and 4.
                if (cellHeight > fifteenMinuteHeight) {
                    //draw :15 label
                    canvas.drawText(hourSuffix + ":15", labelX, cellHeight / 4 + nowTime, p);
                    //draw :45 label
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":45").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 3, 4, nowTime), p);
                    //If we have more room draw :05 points
                    if (cellHeight < fiveMinuteHeight) {
                        //5 Minutes points
                        int lineBase = nowTime - 6;
                        // Below fiveMinuteHeight the remaining five-minute marks are ticks, placed
                        // at n/12 of the row.
                        float y5 = cellHeight / 12 + lineBase;
                        canvas.drawLine(xLine, y5, xLineEnd, y5, p);
                        float y10 = OrderPriceHelpers.scaleAndOffset(cellHeight, 2, 12, lineBase);
                        canvas.drawLine(xLine, y10, xLineEnd, y10, p);
                        float y20 = OrderPriceHelpers.scaleAndOffset(cellHeight, 4, 12, lineBase);
                        canvas.drawLine(xLine, y20, xLineEnd, y20, p);
                        float y25 = OrderPriceHelpers.scaleAndOffset(cellHeight, 5, 12, lineBase);
                        canvas.drawLine(xLine, y25, xLineEnd, y25, p);
                        float y35 = OrderPriceHelpers.scaleAndOffset(cellHeight, 7, 12, lineBase);
                        canvas.drawLine(xLine, y35, xLineEnd, y35, p);
                        float y40 = OrderPriceHelpers.scaleAndOffset(cellHeight, 8, 12, lineBase);
                        canvas.drawLine(xLine, y40, xLineEnd, y40, p);
                        float y50 = OrderPriceHelpers.scaleAndOffset(cellHeight, 10, 12, lineBase);
                        canvas.drawLine(xLine, y50, xLineEnd, y50, p);
                        float y55 = OrderPriceHelpers.scaleAndOffset(cellHeight, 11, 12, lineBase);
                        canvas.drawLine(xLine, y55, xLineEnd, y55, p);
                    }
                }
                // Above fiveMinuteHeight every five-minute mark gets a label.
                if (cellHeight > fiveMinuteHeight) {
                    //draw :05, :10, :20, :25, :35, :40, :50, and :55 label
                    canvas.drawText(hourSuffix + ":05", labelX, cellHeight / 12 + nowTime, p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":10").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 2, 12, nowTime), p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":20").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 4, 12, nowTime), p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":25").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 5, 12, nowTime), p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":35").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 7, 12, nowTime), p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":40").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 8, 12, nowTime), p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":50").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 10, 12, nowTime), p);
                    canvas.drawText(new StringBuilder().append(hourSuffix).append(":55").toString(), labelX,
                            OrderPriceHelpers.scaleAndOffset(cellHeight, 11, 12, nowTime), p);
                }
            }
            // Moves to the next hour row.
            nowTime += cellHeight;
        }

        AbstractDateTime now = currentDateTime;
        if (now != null) {
            float nowHoursOffset = now.getHourOfDay() * cellHeight;
            nowY = (float) currentDateTime.getMinuteOfHour() * cellHeight / 60f + nowHoursOffset;
        }

        DateTime current = currentDateTime;
        if (current == null) {
            // With no stored time, the device's current time is used.
            current = new DateTime();
        }
        currentDateTime = current;

        float nowHoursOffset = current.getHourOfDay() * cellHeight;
        float nowOffset = (float) currentDateTime.getMinuteOfHour() * cellHeight / 60f + nowHoursOffset;
        nowY = nowOffset;

        // Draws the red Now label in the gutter; it is drawn before the horizontal shift, so it
        // stays fixed while columns scroll.
        if (isToday && showCurrentTime) {
            float endX = leftGutterWidth - 16;
            float textHeight = hoursTextSize + 10;

            //Draw the 'Now' text
            p.setStyle(Style.FILL);
            p.setPathEffect(null);
            p.setStrokeWidth(1);
            p.setAntiAlias(true);
            p.setTextSize(hoursTextSize);
            p.setTypeface(AppFonts.getAvertaLightItalic(getContext()));
            p.setTextAlign(Align.CENTER);
            p.setColor(redColor);
            float halfTextHeight = textHeight / 2f;
            // The label's rounded rectangle is centered on nowOffset and is hoursTextSize + 10 px
            // tall.
            nowLabelRect.set(5f, nowOffset - halfTextHeight, endX + 5f, halfTextHeight + nowOffset);
            canvas.drawRoundRect(nowLabelRect, 10f, 10f, p);
            float nowTextY = p.ascent() / 2f;
            p.setColor(whiteColor);
            canvas.drawText(nowText, endX / 2f + 3f, nowOffset - nowTextY, p);
        }

        // Draw the events
        canvas.translate(-viewStartX, 0);
        // Paired with the restore after the selection block, so the clip below is undone
        // afterwards.
        canvas.save();

        // Clip to the grid area
        clipRect.top = (int) (dayHeaderHeight - headerOffsetY);
        // Because headerOffsetY is header - viewStartY, the clip spans grid y from viewStartY to
        // viewStartY + height - header, the visible grid, across all columns.
        clipRect.bottom = (int) (getHeight() - headerOffsetY);
        clipRect.left = getColumnX(0) + viewStartX;
        clipRect.right = getColumnX(resourceCount) + viewStartX;
        canvas.clipRect(clipRect);

        p.setTextSize(ampmTextSize);

        // Takes the fade's current value so the overlay follows the animation.
        if (fadeAnimator != null) {
            fadeAlpha = (Integer) (fadeAnimator.getAnimatedValue());
        }

        overlayPaint.setAlpha(fadeAlpha);
        LocationCloseDates.getLocationCloseDates();
        //Draw unscheduled time for every column
        for (int col = 0; col < resourceCount; col++) {
            // Unscheduled time is drawn first so the grid lines and events paint over it.
            drawShapes(createUnscheduledShapes(col), col, canvas);
        }

        // Grid (hours and columns)
        gridPaint.setStrokeWidth(3);

        // Hour and column lines are batched into one drawLines call, four floats per line.
        float gridRight = getColumnX(resourceCount);
        int rowHeight = cellHeight;
        float gridBottom = rowHeight * 24;
        float gridLeft = leftGutterWidth;
        int point = 0;
        float offsetY = 0f;

        // 25 horizontal lines, one at each hour from 0 to 24.
        for (int hour = 0; hour <= 24; hour++) {
            linePoints[point] = gridLeft;
            linePoints[point + 1] = offsetY;
            linePoints[point + 2] = gridRight;
            linePoints[point + 3] = offsetY;
            point += 4;
            offsetY += rowHeight;
        }

        // resourceCount + 1 vertical lines, one at each column edge including the last.
        for (int col = 0; col <= resourceCount; col++) {
            float x = getColumnX(col);
            linePoints[point] = x;
            linePoints[point + 1] = 0f;
            linePoints[point + 2] = x;
            linePoints[point + 3] = gridBottom;
            point += 4;
        }

        canvas.drawLines(linePoints, 0, point, gridPaint);
        gridPaint.setStrokeWidth(1);

        // Grid (fractions of an hour)
        float dividerRight = getColumnX(resourceCount);
        float dividerLeft = leftGutterWidth;
        int hourDividers;

        // Lines per hour: 12 above the five-minute threshold, 4 above fifteen, 2 above half hour,
        // otherwise none beyond the hour line.
        if (cellHeight > fiveMinuteHeight) {
            hourDividers = 12;
        } else if (cellHeight > fifteenMinuteHeight) {
            hourDividers = 4;
        } else if (cellHeight > halfHourHeight) {
            hourDividers = 2;
        } else {
            hourDividers = 0;
        }

        // At 12 lines per hour this is 288 steps, or 289 lines; linePoints must hold four floats
        // for each of them.
        int total = hourDividers * 24;
        float step = (cellHeight + 0f) / hourDividers;

        point = 0;
        offsetY = 0f;

        // With no dividers the step is infinite, and a single line is written at y 0.
        for (int i = 0; i <= total; i++) {
            linePoints[point] = dividerLeft;
            linePoints[point + 1] = offsetY;
            linePoints[point + 2] = dividerRight;
            linePoints[point + 3] = offsetY;
            point += 4;
            offsetY += step;
        }
        canvas.drawLines(linePoints, 0, point, gridPaint);

        // Draw Current Time
        if (isToday) {
            float lineY = this.nowY;
            p.setStrokeWidth(timeLineWidth);
            p.setColor(redColor);
            p.setStyle(Style.STROKE);
            p.setPathEffect(dashedLineEffect);

            Path dotLinePath = nowPath;
            dotLinePath.reset();
            int nowX = getNowStartX();
            // The dashed line spans the visible width at the current time's y.
            dotLinePath.moveTo(viewStartX, lineY);
            dotLinePath.lineTo(getCalendarWidth() + viewStartX, lineY);

            canvas.drawPath(dotLinePath, p);
            p.setStyle(Style.FILL);
            p.setPathEffect(null);
            // The dot is drawn only in the week views.
            if (viewType == DayView.DayViewType.EMPLOYEEWEEK || viewType == DayView.DayViewType.ROOMWEEK) {
                canvas.drawCircle(nowX, lineY, timeDotRadius, p);
            }
        }

        //Draw the events
        p.setStyle(Style.FILL);
        p.setPathEffect(null);
        // Shapes per column in this order: appointments, classes, lunches, busy blocks; later
        // kinds paint over earlier ones.
        for (int col = 0; col < resourceCount; col++) {
            Resource r = getResourceAt(col);
            // Stops at the first column that has no visible resource.
            if (r == null) {
                break;
            }
            int resourceID = (int) r.getID();
            int colID = col;
            // The map key follows useResourceIds, as in getAppointmentsForColumn.
            if (useResourceIds) {
                colID = resourceID;
            }

            List appointments = (List) appointmentsByResource.get(colID);
            drawShapes(appointments, col, canvas);

            List classes = ((List) classesByResource.get(colID));
            drawShapes(classes, col, canvas);

            List lunches = (List) lunchByResource.get(colID);
            drawShapes(lunches, col, canvas);

            List locks = (List) busyBlocksByResource.get(colID);
            drawShapes(locks, col, canvas);
        }

        // Labeled block so a package or link with no selected part can skip the highlight.
        selected:
        {
            if (editEventShape != null) {
                // With no fade running, the overlay is forced to its full 150 alpha.
                if ((fadeAnimator == null || !fadeAnimator.isRunning()) && overlayPaint.getAlpha() < 150) {
                    overlayPaint.setAlpha(150);
                }

                EventShape selectedShape = editEventShape;
                // The group's other parts are redrawn above the overlay so the whole package stays
                // visible, then the selected part is highlighted.
                if (selectedShape instanceof AppointmentPackageShape) {
                    for (AppointmentShape unselectShape : ((AppointmentPackageShape) selectedShape).getUnSelectedShape()) {
                        drawAppointmentShape(unselectShape, unselectShape.getColumn(), canvas);
                    }
                    selectedShape = ((AppointmentPackageShape) editEventShape).getSelectedShape();
                    if (selectedShape == null) {
                        break selected;
                    }
                } else if (selectedShape instanceof AppointmentLinkShape) {
                    for (AppointmentShape unselectShape : ((AppointmentLinkShape) selectedShape).getUnSelectedAndUnbookedShape()) {
                        drawAppointmentShape(unselectShape, unselectShape.getColumn(), canvas);
                    }
                    selectedShape = ((AppointmentLinkShape) editEventShape).getSelectedShape();
                    if (selectedShape == null) {
                        break selected;
                    }
                }
                Rect selectedRect = selectedShape.getRectangle();
                // Laid out again so the highlight tracks the current zoom and column width.
                shapeLayout.layoutShape(getColumnX(selectedShape.getColumn()), cellWidth, selectedShape);
                // Dims the whole visible area; the selection is then drawn over it.
                canvas.drawRect(viewStartX, viewStartY, getRight() + viewStartX, getHeight() + viewStartY, overlayPaint);
                //Draw selected Shape
                p.setColor(headerBackgroundColor);
                p.setStyle(Style.STROKE);
                p.setStrokeWidth(10);
                // Outline 5 px outside the shape with a 10 px stroke in the header color.
                canvas.drawRect(selectedRect.left - 5, selectedRect.top - 5, selectedRect.right + 5, selectedRect.bottom + 5, p);
                p.setStyle(Style.FILL);
                selectedShape.visit(canvas, shapeDrawContext);
                // The menu is hidden while the details panel is open.
                if (!detailsOpen) {
                    ShapeLayout button = slotButton;
                    if (button != null) {
                        // set colors
                        p.setColor(Color.LTGRAY);
                        p.setTextAlign(Align.CENTER);
                        p.setTextSize(button.textSize);
                        // layout depending on direction
                        Rect r = selectedShape.getRectangle();
                        int marginWidth = 50;
                        // button.top holds the menu's bottom edge; the menu grows upward from it
                        // as progress rises.
                        switch (button.direction) {
                            case RIGHT: {
                                // RIGHT and LEFT center the menu vertically on the shape, 50 px to
                                // its side. It moves up by half its height past the grid bottom,
                                // or down by half above the top limit.
                                button.left = r.right + marginWidth;
                                int halfHeight = button.totalHeight / 2;
                                int top = r.centerY() - halfHeight;
                                button.right = button.left + button.buttonWidth;
                                int bottom = top + button.totalHeight;
                                button.top = bottom;
                                // adjust to keep inside grid
                                if (bottom > button.maxViewStartY + button.gridHeight) {
                                    button.top = bottom - halfHeight;
                                    break;
                                }
                                if (top < button.minViewStartY) {
                                    button.top = halfHeight + bottom;
                                }
                                break;
                            }
                            case LEFT: {
                                button.left = r.left - marginWidth - button.buttonWidth;
                                int halfHeight = button.totalHeight / 2;
                                int top = r.centerY() - halfHeight;
                                button.right = button.left + button.buttonWidth;
                                int bottom = top + button.totalHeight;
                                button.top = bottom;
                                // adjust to keep inside grid
                                if (bottom > button.maxViewStartY + button.gridHeight) {
                                    button.top = bottom - halfHeight;
                                    break;
                                }
                                if (top < button.minViewStartY) {
                                    button.top = halfHeight + bottom;
                                }
                                break;
                            }
                            case TOP:
                                button.left = r.centerX() - button.buttonWidth / 2;
                                button.right = button.left + button.buttonWidth;
                                // TOP places the bottom edge 50 px above the shape, so the menu
                                // rises above it.
                                button.top = (r.top - marginWidth - button.totalHeight) + (button.totalHeight);
                                break;
                            case BOTTOM:
                                button.left = r.centerX() - button.buttonWidth / 2;
                                button.right = button.left + button.buttonWidth;
                                // BOTTOM places the bottom edge 50 px plus the menu height below
                                // the shape, so the full menu starts 50 px under it.
                                button.top = (r.bottom + marginWidth) + button.totalHeight;
                                break;
                            case TOPLEFT:
                                // Corner cases pin the menu to the grid's left or right edge at
                                // the current scroll, above or below the shape.
                                button.left = button.viewStartX + button.gutterWidth;
                                button.right = button.left + button.buttonWidth;
                                button.top = (r.top - marginWidth - button.totalHeight) + (button.totalHeight);
                                break;
                            case TOPRIGHT:
                                button.right = button.viewStartX + button.calendarWidth;
                                button.left = button.right - button.buttonWidth;
                                button.top = (r.top - marginWidth - button.totalHeight) + (button.totalHeight);
                                break;
                            case BOTTOMLEFT:
                                button.left = button.viewStartX + button.gutterWidth;
                                button.right = button.left + button.buttonWidth;
                                button.top = (r.bottom + marginWidth) + (button.totalHeight);
                                break;
                            case BOTTOMRIGHT:
                                button.right = button.viewStartX + button.calendarWidth;
                                button.left = button.right - button.buttonWidth;
                                button.top = (r.bottom + marginWidth) + (button.totalHeight);
                                break;
                            default:
                                break;
                        }

                        // draw animation
                        float buttonTop = button.top;
                        // At progress 0 the menu has no height; at 1 it reaches its full height
                        // upward from buttonTop.
                        button.bounds.top = buttonTop - button.progress * button.totalHeight;
                        button.bounds.bottom = buttonTop;
                        int halfWidth = button.buttonWidth / 2;
                        float scaledHalfWidth = halfWidth * button.scale;
                        // The width is scaled around the menu's center by button.scale.
                        button.bounds.left = button.left + halfWidth - scaledHalfWidth;
                        button.bounds.right = scaledHalfWidth + (button.right - halfWidth);
                        canvas.drawRoundRect(button.bounds, 15, 15, p);

                        // draw text
                        canvas.save();
                        canvas.clipRect(button.bounds);
                        p.setColor(Color.DKGRAY);
                        p.setStrokeWidth(0);
                        p.setColor(Color.BLACK);
                        p.setTypeface(button.typeface);
                        // The text fades in with the menu's growth.
                        p.setAlpha((int) (button.progress * 255));
                        int buttonHeight = button.buttonHeight;
                        int y = buttonHeight;
                        for (ActionItem a : (ArrayList<ActionItem>) button.actions) {
                            final float textX = button.bounds.centerX();
                            // Each action takes one row, buttonHeight tall, with its text centered
                            // in the row.
                            final float textY = (button.bounds.top - buttonHeight / 2) + y;
                            final float nameY = -(p.descent() + p.ascent()) / 2;
                            canvas.drawText(a.label, textX, textY + nameY, p);
                            y += buttonHeight;
                        }
                        canvas.restore();
                    }
                }
            }
        }
        // Drops the grid clip and the horizontal shift.
        canvas.restore();

        canvas.translate(0, -headerOffsetY);

        canvas.save();
        canvas.restore();
        // Pops the very first save, undoing both shifts, so the overlays below use plain view
        // coordinates.
        canvas.restore();
        // The gutter and header are dimmed as well while a shape is selected.
        if (editEventShape != null) {
            canvas.drawRect(0, 0, leftGutterWidth, this.getBottom(), overlayPaint);
            canvas.drawRect(leftGutterWidth, 0, this.getRight(), dayHeaderHeight, overlayPaint);
        }

        // Dims the whole view while a scale animation runs.
        if (scaleAnimator != null && isScaleAnimating) {
            canvas.drawRect(0, 0, getRight(), getHeight(), overlayPaint);
            if (scaleMatrix == null) {
                scaleMatrix = new Matrix();
            }
        }
    }

    /**
     * New measurements call for a layout pass on the next draw.
     */
    @Override
    public final void onMeasure(int widthSize, int heightSize) {
        super.onMeasure(widthSize, heightSize);
        getMaxY();
        needsLayout = true;
    }

    /**
     * Zooms rows or columns by the ratio of the current span to the starting span. The row or
     * column under the focus is kept still by solving the scroll offset from the ratio saved in
     * onScaleBegin.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // Vertical span is floored at 100 px, as in onScaleBegin, so the ratio never divides by a
        // tiny span.
        float spanY = Math.max(100, Math.abs(detector.getCurrentSpanY()));
        float spanX = detector.getCurrentSpanX();

        // While a shape is selected with details closed, pinching does not zoom.
        if (editEventShape == null || detailsOpen) {
            if (isVerticalScale) {
                // For example, a start height of 200 with spans going from 300 to 450 gives 300 px
                // rows.
                cellHeight = (int) (startCellHeight * spanY / startSpanY);

                // Limit the cell height to its min and max.
                if (cellHeight < minCellHeight) {
                    cellHeight = minCellHeight;
                    // At a limit the start span and height are reset, so reversing the pinch
                    // responds at once.
                    startSpanY = spanY;
                    startCellHeight = minCellHeight;
                } else if (cellHeight > maxCellHeight) {
                    cellHeight = maxCellHeight;
                    startSpanY = spanY;
                    startCellHeight = maxCellHeight;
                }

                // Focus y measured from the top of the grid, below the header.
                int focusY = (int) detector.getFocusY() - dayHeaderHeight;

                // Adjust the start row so that the time under focusY remains more or less at focusY.
                this.viewStartY = (int) (viewStartRowRatio * cellHeight) - (focusY);
                // Continuing the example, a ratio of 9.0 at focus 400 gives viewStartY 2700 - 400
                // = 2300, before clamping.
                maxViewStartY = getMaxY();
                minViewStartY = cellHeight * startHour;
                // Make sure that we don't go beyond the maximum or minimum scrolling
                // range.
                if (viewStartY < minViewStartY) {
                    this.viewStartY = minViewStartY;
                    // At a limit, the ratio is recomputed so later steps anchor to what is now
                    // under the focus.
                    viewStartRowRatio = (minViewStartY + focusY) / (float) cellHeight;
                } else if (viewStartY > getMaxY()) {
                    viewStartY = maxViewStartY;
                    viewStartRowRatio = (viewStartY + focusY) / (float) cellHeight;
                }
            } else {
                // Horizontal zoom works the same way, on cellWidth and the X span.
                cellWidth = (int) (startCellWidth * spanX / startSpanX);
                // Clamped between minCellWidth and maxCellWidth, with the start values reset at
                // either limit.
                if (cellWidth < minCellWidth) {
                    cellWidth = minCellWidth;
                    startSpanX = spanX;
                    startCellWidth = minCellWidth;
                } else if (cellWidth > maxCellWidth) {
                    cellWidth = maxCellWidth;
                    startSpanX = spanX;
                    startCellWidth = maxCellWidth;
                }
                ellipsizeResourceNames();
                // Focus x measured from the first column, past the gutter.
                int focusX = (int) detector.getFocusX() - (leftGutterWidth);
                // Adjust the start column so that the resource under focusX remains more
                // or less at focusX.
                this.viewStartX = (int) (viewStartColumnRatio * cellWidth) - (focusX);
                // Make sure that we don't go beyond the maximum or minimum scrolling range.
                maxScrollX = Math.max(0, (getColumnX(resourceCount) - getCalendarWidth()));
                if (viewStartX < 0) {
                    viewStartX = 0;
                    // The ratio is recomputed after clamping X, as on the vertical axis.
                    viewStartColumnRatio = focusX / (float) cellWidth;
                } else if (viewStartX > maxScrollX) {
                    viewStartX = maxScrollX;
                    viewStartColumnRatio = (maxScrollX + focusX) / (float) cellWidth;
                }
            }
        }

        int max = (viewStartY + cellHeight - 1) / cellHeight;

        // Scroll limits depend on the new sizes, so the next draw recomputes them.
        needsLayout = true;

        invalidate();
        return true;
    }

    /**
     * Captures the starting span, sizes and focus ratios for the whole pinch, and chooses the axis
     * from whichever span is larger.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        float focusY = detector.getFocusY() - dayHeaderHeight;
        float focusX = detector.getFocusX() - leftGutterWidth;

        // Use the midpoint between the touch points to scale the cells.
        viewStartColumnRatio = (focusX + viewStartX) / cellWidth;
        viewStartRowRatio = (focusY + viewStartY) / cellHeight;
        startSpanY = Math.max(100, Math.abs(detector.getCurrentSpanY()));
        startSpanX = detector.getCurrentSpanX();
        startCellHeight = cellHeight;
        startCellWidth = cellWidth;
        // The axis is fixed for the rest of the gesture.
        isVerticalScale = Math.abs(detector.getCurrentSpanY()) > Math.abs(detector.getCurrentSpanX());
        return true;
    }

    /**
     * Clears scroll sums and stores the final row height and column width so the next view starts
     * at this zoom.
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        scrollAccumY = 0;
        scrollAccumX = 0;
        startSpanY = 0;

        //save our scale settings
        BookerStorageManager settings = ApplicationController.getInstance().getBookerStorageManager();
        settings.putInt(cellHeight, "CALENDAR_CELL_HEIGHT_PREFERENCE");
        settings.putInt(cellWidth, "CALENDAR_CELL_WIDTH_PREFERENCE");
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes column widths and names for the new size, and pulls X back inside the new
        // scroll range.
        updateColumnWidths();
        ellipsizeResourceNames();
        this.maxScrollX = Math.max(0, (getColumnX(resourceCount) - getCalendarWidth()));
        if (this.viewStartX > maxScrollX) {
            this.viewStartX = maxScrollX;
        }
    }

    /**
     * Handles dragging of start and end handles directly and passes all other events to the
     * gesture and pinch detectors. Always returns true so the view keeps getting the gesture's
     * later events.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // During a scale animation every event is consumed and ignored.
        if (isScaleAnimating) {
            return true;
        }

        int action = ev.getAction();

        // Any change in the pointers asks the next scroll to re-anchor its row ratio.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                || ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                || ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            needsScrollYSync = true;
        }

        // getAction keeps the pointer index, so pointer-down and pointer-up events match none of
        // these cases and go straight to the detectors.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the scroll sums, then falls through to the move handling.
                isNewTouchGesture = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (isDraggingStart || isDraggingEnd) {
                    // Hour and minute under the finger, each clamped to a valid range.
                    int hour = Math.max(Math.min(23, (int) ((ev.getY() + viewStartY) / cellHeight)), 0);
                    float touchY = ev.getY() + viewStartY;
                    float minute = Math.max(Math.min(59f, touchY % cellHeight * 60f / cellHeight), 0f);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isNewTouchGesture = false;
                // Ends a handle drag and consumes the event.
                if (isDraggingStart || isDraggingEnd) {
                    Collections.sort(null);
                    EventShape.computePositions(null, isEmployeeView);
                    invalidate();
                    isDraggingStart = false;
                    isDraggingEnd = false;
                    return true;
                }
                break;
            default:
                break;
        }

        //Let the gesture detector handle it
        mGestureDetector.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);

        // Consumes every event so the view keeps the gesture stream.
        return true;
    }

    /**
     * Lays out and draws each shape in one column, skipping shapes outside the visible window;
     * null or empty lists draw nothing.
     */
    public final void drawShapes(List shapes, int column, Canvas c) {
        if (shapes == null || shapes.size() == 0) {
            return;
        }

        int shapeX = getColumnX(column) + 1;
        // The extra 3 px width matches drawAppointmentShape.
        int shapeWidth = cellWidth + 3;
        int numShapes = shapes.size();
        for (int i = 0; i < numShapes; i++) {
            EventShape shape = (EventShape) shapes.get(i);
            // The column is rewritten on every draw, so it always matches the column being drawn.
            shape.setColumn(column);
            shapeLayout.layoutShape(shapeX, shapeWidth, shape);
            int bottomLimit = viewStartY + getHeight() - dayHeaderHeight;
            int rightLimit = viewStartX + getCalendarWidth();
            Rect r = shape.getRectangle();
            // Same visible-window culling as drawAppointmentShape.
            if (r.bottom < viewStartY || r.top > bottomLimit || r.right < viewStartX || r.left > rightLimit) {
                continue;
            }
            shape.visit(c, shapeDrawContext);
        }
    }

    /**
     * Returns the list of appointments, depending on whether useResourceIds is true or false.
     *
     * @param column The current column
     */
    public final List getAppointmentsForColumn(int column) {
        // With IDs, the column is mapped to its visible resource's ID first; a column past the end
        // maps to ID 0.
        if (useResourceIds) {
            return (List) appointmentsByResource.get(getResourceIdAt(column));
        } else {
            return (List) appointmentsByResource.get(column);
        }
    }

    /**
     * Returns the visible column of a resource ID, or 0 when it is not visible, so unknown
     * resources land in the first column.
     */
    public final int getColumnForResource(int resourceId) {
        for (int i = 0; i < resourceCount; i++) {
            Resource r = getResourceAt(i);
            if (r != null && r.getID() == resourceId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A schedule under key -1 applies to every column; otherwise the column index is the key.
     */
    public final LocationDaySchedule getScheduleForColumn(int column) {
        if (locationSchedulesByResource.get(-1) != null) {
            return (LocationDaySchedule) locationSchedulesByResource.get(-1);
        } else {
            return (LocationDaySchedule) locationSchedulesByResource.get(column);
        }
    }

    public void setCalendarListener(DatePickListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * Replaces all columns and shows every resource, clearing the hidden list, then sizes the name
     * arrays and the line buffer.
     */
    public void setColumnResources(List<? extends Resource> resources) {
        resourceList = resources;
        hiddenResources = new ArrayList();
        resourceCount = resources.size();
        resourceNames = new String[resourceCount + 1];
        ellipsizedNames = new CharSequence[resourceCount + 1];
        // The grid pass needs four floats for each of its 25 + resourceCount + 1 lines, and the
        // divider pass up to four for each of its 289 lines; this buffer holds either.
        linePoints = new float[(312 + resourceCount) * 4 + 1];
        int i = 0;
        for (Resource r : resources) {
            resourceNames[i++] = r.toString();
        }
    }

    public void setEmptyColumnWarningString(String warning) {
        emptyColumnWarning = warning;
        invalidate();
    }

    public void setForceShowEmptyColumnWarningString(boolean show) {
        forceShowEmptyWarning = show;
        invalidate();
    }

    public void setIsEmployeeView(boolean isEmployee) {
        isEmployeeView = isEmployee;
    }

    /**
     * Narrows the grid from the right and clamps X into the new scroll range.
     */
    public void setRightMargin(int margin) {
        this.rightMargin = margin;
        // if it's now negative, readjust
        this.maxScrollX = Math.max(0, (getColumnX(resourceCount) - getCalendarWidth()));
        // Keeps X between 0 and the new maxScrollX.
        if (this.viewStartX < 0) {
            this.viewStartX = 0;
        }
        if (this.viewStartX > maxScrollX) {
            this.viewStartX = maxScrollX;
        }
        invalidate();
    }

    public void setUseResourceIDForColumn(boolean useIds) {
        useResourceIds = useIds;
        invalidate();
    }

    public void setViewEmployeeID(long viewEmployeeID) {
        this.viewEmployeeID = viewEmployeeID;
    }

    public void setViewRoomID(long viewRoomID) {
        this.viewRoomID = viewRoomID;
    }

    /**
     * Scrolls back to the first visible row.
     */
    public final void scrollToTop() {
        setViewStartY(minViewStartY);
    }

    public void setViewStartY(int viewStartY) {
        // No clamping is done here; postInvalidate may be called from any thread.
        this.viewStartY = viewStartY;
        postInvalidate();
    }

    /**
     * Converts a y position in the grid into minutes of the day, optionally snapped to the current interval.
     */
    public final int yToMinute(int y, boolean snap) {
        int rowHeight = cellHeight;
        int hour = y / rowHeight;
        // For example, y 750 with 300 px rows gives hour 2 and minute 30, so 150; snapping at a
        // 15-minute interval leaves 150.
        int minute = y % rowHeight * 60 / rowHeight;
        return hour * 60 + (snap ? minute - minute % getInterval() : minute);
    }

    /**
     * Maps a visible column to its resource by counting only resources that are not hidden. For
     * example, with IDs 1, 2, 3 and 2 hidden, position 1 returns the resource with ID 3. A
     * position past the end returns null.
     */
    public Resource getResourceAt(int position) {
        int r = 0;
        for (int i = 0; i < resourceList.size(); i++) {
            Resource res = (Resource) resourceList.get(i);
            long id = res.getID();

            if (isResourceHidden((int) id)) {
                continue;
            }

            if (r == position) {
                return res;
            }

            r++;
        }
        return null;
    }

    /**
     * Only the per-resource day views read the block's resource; other views and null blocks give
     * 0.
     */
    public long getBlockResourceId(BusyTimeBlock block) {
        if (block == null) {
            return 0L;
        }

        if (viewType == DayView.DayViewType.ROOM || viewType == DayView.DayViewType.EMPLOYEE) {
            return block.getResourceID();
        } else {
            return 0L;
        }
    }

    /**
     * Returns 0 for a column with no visible resource.
     */
    public final int getResourceIdAt(int column) {
        Resource r = getResourceAt(column);
        if (r != null) {
            return (int) r.getID();
        }
        return 0;
    }

    /**
     * Builds the floating menu for a shape and picks which side of the shape it appears on, from
     * the current scroll and grid size. It posts an animation ticker on the handler cached at
     * attach, so the view must be attached first.
     */
    public final ShapeLayout createSlotButton(EventShape eventShape, ArrayList actions) {
        Context c = getContext();
        DecelerateInterpolator interpolator = this.interpolator;
        final Handler handler = this.handler;
        final int maxViewStartY = this.maxViewStartY;
        final int minViewStartY = this.minViewStartY;
        final int gridHeight = this.gridHeight;
        final int viewStartY = this.viewStartY;
        final int viewStartX = this.viewStartX;
        final int leftGutterWidth = this.leftGutterWidth;
        final int calendarWidth = getCalendarWidth();
        ShapeLayout button = new ShapeLayout();
        button.bounds = new RectF();
        button.handler = handler;
        button.maxViewStartY = maxViewStartY;
        button.minViewStartY = minViewStartY;
        button.gridHeight = gridHeight;
        button.viewStartX = viewStartX;
        button.gutterWidth = leftGutterWidth;
        button.view = this;
        button.interpolator = interpolator;
        button.actions = actions;
        button.calendarWidth = calendarWidth;

        button.typeface = AppFonts.getAvertaRegular(c);
        // Starts the menu's animation as soon as it is created.
        handler.post(new AnimationTicker(button));
        // set local metrics
        button.buttonWidth = c.getResources().getDimensionPixelOffset(R.dimen.calendar_slot_button_width);
        button.buttonHeight = c.getResources().getDimensionPixelOffset(R.dimen.calendar_slot_button_height);
        // The menu is one row per action.
        button.totalHeight = actions.size() * button.buttonHeight;
        button.textSize = (int) c.getResources().getDimension(R.dimen.calendar_header_font);
        int vMargin = 50;
        // A side is allowed only if the menu fits with a 50 px margin. For example, viewStartY
        // 600, a 900 px grid and a 160 px menu put the top limit at 810 and the bottom limit at
        // 1290.
        int topLimit = viewStartY + button.totalHeight + vMargin;
        int bottomLimit = viewStartY + gridHeight - vMargin - button.totalHeight;
        int leftLimit = viewStartX + button.buttonWidth + leftGutterWidth + vMargin;
        int rightLimit = viewStartX + calendarWidth - button.buttonWidth - vMargin;
        int horizontalLeft = eventShape.getRectangle().centerX() - button.buttonWidth / 2;
        int horizontalRight = eventShape.getRectangle().centerX() + button.buttonWidth / 2;
        int verticalTop = eventShape.getRectangle().centerY() - button.totalHeight / 2;
        int verticalBottom = eventShape.getRectangle().centerY() + button.totalHeight / 2;
        // decide orientation relative to appointment rect
        if (eventShape.getRectangle().top > topLimit && horizontalLeft > viewStartX + leftGutterWidth
                && horizontalRight < viewStartX + calendarWidth) {
            // Preference order: above, below, left, right, then the four corners; the first side
            // that fits wins.
            button.direction = SlotButtonDirection.TOP;
        } else if (eventShape.getRectangle().bottom < bottomLimit && horizontalLeft > viewStartX + leftGutterWidth
                && horizontalRight < viewStartX + calendarWidth) {
            button.direction = SlotButtonDirection.BOTTOM;
        } else if (eventShape.getRectangle().left > leftLimit && verticalTop > viewStartY
                && verticalBottom < viewStartY + gridHeight) {
            button.direction = SlotButtonDirection.LEFT;
        } else if (eventShape.getRectangle().right < rightLimit && verticalTop > viewStartY
                && verticalBottom < viewStartY + gridHeight) {
            button.direction = SlotButtonDirection.RIGHT;
        } else // corner cases
        if (eventShape.getRectangle().top > topLimit && horizontalRight < viewStartX + calendarWidth) {
            button.direction = SlotButtonDirection.TOPRIGHT;
        } else if (eventShape.getRectangle().top > topLimit
                && horizontalLeft > viewStartX + leftGutterWidth) {
            button.direction = SlotButtonDirection.TOPLEFT;
        } else if (eventShape.getRectangle().bottom < bottomLimit
                && horizontalLeft > viewStartX + leftGutterWidth) {
            button.direction = SlotButtonDirection.BOTTOMLEFT;
        } else if (eventShape.getRectangle().bottom < bottomLimit
                && horizontalRight < viewStartX + calendarWidth) {
            button.direction = SlotButtonDirection.BOTTOMRIGHT;
        } else { // default
            // When no side fits, the menu goes toward whichever side has the most free space, with
            // below as the fallback.
            int top = eventShape.getRectangle().top - viewStartY;
            int bottom = viewStartY + gridHeight - eventShape.getRectangle().bottom;
            int left = eventShape.getRectangle().left - viewStartX - leftGutterWidth;
            int right = viewStartX + leftGutterWidth + calendarWidth - eventShape.getRectangle().right;
            // Ties fall through to the next check and end at BOTTOM.
            if (top > bottom && top > left && top > right) {
                button.direction = SlotButtonDirection.TOP;
            } else if (right > bottom && right > left && right > top) {
                button.direction = SlotButtonDirection.RIGHT;
            } else if (left > bottom && left > right && left > top) {
                button.direction = SlotButtonDirection.LEFT;
            } else {
                button.direction = SlotButtonDirection.BOTTOM;
            }
        }

        return button;
    }

    /**
     * Builds the shaded shapes for hours outside working time in one column. The span is the
     * location schedule's hours narrowed by the employee's schedule, with separate overage shapes
     * after the location's closing time.
     */
    public final ArrayList createUnscheduledShapes(int column) {
        ArrayList shapes = new ArrayList();

        LocationDaySchedule locSchedule = getScheduleForColumn(column);
        DateTime start = null;
        DateTime end = null;
        DateTime overageEnd = null;
        DateTime overageStart = null;
        // With no location schedule, only the employee schedule can set the span.
        if (locSchedule != null) {
            start = locSchedule.getStartDateTime();
            end = locSchedule.getEndDateTime();
            if (GeneralSettings.getLocationGeneralSettings() != null && end != null) {
                // Overage extends past closing by the setting's minutes. For example, a close at
                // 18:00 with 30 minutes ends overage at 18:30.
                overageEnd = end.plusMinutes(GeneralSettings.getLocationGeneralSettings().getOverageDuration());
                // An overage that runs into the next day is capped at 23:59:59.999 of the opening
                // day.
                if (start != null && overageEnd.getDayOfYear() != start.getDayOfYear()) {
                    overageEnd = start.withTime(23, 59, 59, 999);
                }
            } else {
                overageEnd = end;
            }
            // Overage starts at opening time.
            overageStart = start;
        }

        // Same keying rule as the other per-resource maps.
        int resourceID = useResourceIds ? getResourceIdAt(column) : column;
        EmployeeDaySchedule empSchedule = ((EmployeeDaySchedule) employeeSchedulesByResource.get(resourceID));
        if (empSchedule != null) {
            DateTime eStart = empSchedule.getStartDateTime();
            DateTime eEnd = empSchedule.getEndDateTime();
            if (eStart != null && eEnd != null) {
                if (start != null) {
                    // The span is narrowed to the later start and earlier end. For example,
                    // location 9:00 to 18:00 with employee 10:00 to 19:00 gives 10:00 to 18:00.
                    if (eStart.getMinuteOfDay() <= start.getMinuteOfDay()) {
                        eStart = start;
                    }
                    start = start.withTime(eStart.getHourOfDay(), eStart.getMinuteOfHour(), eStart.getSecondOfMinute(), eStart.getMillisOfSecond());
                } else {
                    start = eStart;
                }

                if (end != null) {
                    // End times are compared by minute of day only.
                    if (eEnd.getMinuteOfDay() >= end.getMinuteOfDay()) {
                        eEnd = end;
                    }
                    end = end.withTime(eEnd.getHourOfDay(), eEnd.getMinuteOfHour(), eEnd.getSecondOfMinute(), eEnd.getMillisOfSecond());
                } else {
                    end = eEnd;
                }

            } else { //employee has no schedule
                // Both ends set to the end of the day leave no working span for this employee.
                start = new DateTime().withTime(23, 59, 59, 999);
                end = new DateTime().withTime(23, 59, 59, 999);
            }
        }

        //Show Closing Dates
        LocationCloseDates closeDates = LocationCloseDates.getLocationCloseDates();
        // A closed date, or a missing start, is handled the same way.
        if (closeDates != null && (closeDates.isDateClose(start) || start == null)) {
            start = new DateTime().withTime(23, 59, 59, 999);
            end = new DateTime().withTime(23, 59, 59, 999);
        }

        // If the schedule has no start time, shade off the entire day
        if ((locSchedule != null) && (locSchedule.getStartTime() == null)) {
            // A single whole-day shape replaces all others.
            UnscheduledTime time = new UnscheduledTime(new DateTime().withTime(23, 59, 59, 999), true);
            UnscheduledShape shape = new UnscheduledShape(time, true);
            shapes.add(shape);
            return shapes;
        }
        // Adds the shapes in order: start, overage start, end, overage end. The overage shapes are
        // built with the shape flag true and the others with it false.
        if (start != null && end != null) {

            UnscheduledTime startTime = new UnscheduledTime(start, true);
            UnscheduledShape startShape = new UnscheduledShape(startTime, false);
            shapes.add(startShape);
            if (overageStart != null) {
                UnscheduledTime overageStartTime = new UnscheduledTime(overageStart, true);
                UnscheduledShape overageStartShape = new UnscheduledShape(overageStartTime, true);
                shapes.add(overageStartShape);
            }

            UnscheduledTime time = new UnscheduledTime(end, false);
            UnscheduledShape shape = new UnscheduledShape(time, false);
            shapes.add(shape);

            if (overageEnd != null) {
                UnscheduledTime overageEndTime = new UnscheduledTime(overageEnd, false);
                UnscheduledShape overageEndShape = new UnscheduledShape(overageEndTime, true);
                shapes.add(overageEndShape);
            }
        }

        return shapes;
    }

    /**
     * Matches by ID; null entries are skipped and a missing list means nothing is hidden.
     */
    public final boolean isResourceHidden(int resourceID) {
        ArrayList hidden = hiddenResources;
        if (hidden != null) {
            for (Resource r : (ArrayList<Resource>) hidden) {
                if (r != null && r.getID() == resourceID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * What the columns stand for: one column per employee or room in day views, one column per day
     * for a single employee or room in week views.
     */
    public enum DayViewType {
        EMPLOYEE, EMPLOYEEWEEK, ROOM, ROOMWEEK
    }
}
