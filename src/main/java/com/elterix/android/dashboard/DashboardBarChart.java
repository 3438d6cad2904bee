/*
 * Draws a horizontal bar chart with a vertical axis at x=120 and one 70-pixel row per item, each
 * row's label placed left of the axis. When values are set, each row also gets a bar from the axis
 * to its value, with its count drawn beside the bar. Callers fill labels, values, counts and
 * itemCount directly. onMeasure sizes the view from itemCount, and onDraw reads each list by index
 * up to itemCount, so every list it reads must hold at least that many entries.
 */
package com.elterix.android.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppFonts;

import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DashboardBarChart extends View {
   public DashboardFragment.BarChartMode barChartMode;
   public final String[] dayLabels = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
   /**
    * Filled in the constructor with full English day names, Monday as 0 through Sunday as 6.
    */
   public final HashMap<String, Integer> dayIndexes;
   public final String[] hourLabels = new String[]{"12am", "1am", "2am", "3am", "4am", "5am", "6am", "7am", "8am", "9am", "10am", "11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm", "6pm", "7pm", "8pm", "9pm", "10pm", "11pm"};
   /**
    * Number of rows both measured and drawn; it must not exceed the size of labels, or of values
    * and counts when bars are drawn.
    */
   public int itemCount;
   public ArrayList<String> labels;
   public final Paint paint;
   /**
    * Each entry is the absolute x coordinate where a bar ends, not a length from the axis, because
    * every bar starts at x=120.
    */
   public ArrayList<Float> values;
   public ArrayList<Integer> counts;

   public DashboardBarChart(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint();
      this.paint.setColor(Color.BLUE);
      this.paint.setStyle(Paint.Style.FILL);
      AppFonts.getAvertaRegular(this.getContext());
      this.dayIndexes = new HashMap<>();
      this.dayIndexes.put("Monday", 0);
      this.dayIndexes.put("Tuesday", 1);
      this.dayIndexes.put("Wednesday", 2);
      this.dayIndexes.put("Thursday", 3);
      this.dayIndexes.put("Friday", 4);
      this.dayIndexes.put("Saturday", 5);
      this.dayIndexes.put("Sunday", 6);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // Nothing at all is drawn until labels is set, so a chart given only values stays blank.
      if (this.labels != null) {
         Paint paint = this.paint;
         paint.setColor(this.getResources().getColor(R.color.black));
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(2.0F);
         // Vertical axis at x = 120
         canvas.drawLine(120.0F, 0.0F, 120.0F, (float) this.getMeasuredHeight(), paint);
         paint.setTextSize(38.0F);
         paint.setStrokeWidth(1.0F);
         paint.setTextAlign(Paint.Align.RIGHT);
         paint.setStyle(Paint.Style.FILL);
         int top;
         // Row labels, right-aligned left of the axis; each row is 70 px tall
         if (this.barChartMode == DashboardFragment.BarChartMode.DAY) {
            // Rows start at y=1 and step by 70, with text baselines 35 px below each row top;
            // three rows give baselines 36, 106 and 176.
            top = 1;

            for (int index = 0; index < this.itemCount; ++index) {
               canvas.drawText(this.labels.get(index), 110.0F, (float) (top + 35), paint);
               top += 70;
            }
         } else {
            top = 1;

            for (int index = 0; index < this.itemCount; ++index) {
               canvas.drawText(this.labels.get(index), 110.0F, (float) (top + 35), paint);
               top += 70;
            }
         }

         // Bars are skipped when values is null or empty, and counts is read only inside this
         // block, so it needs entries only when values has them.
         if (this.values != null && this.values.size() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            top = 1;

            // Bars from the axis to their value, with the count drawn just past the bar end
            for (int index = 0; index < this.itemCount; ++index) {
               paint.setColor(this.getResources().getColor(R.color.booker_blue_transparent));
               float barTop = (float) top;
               float barBottom = (float) (top + 35);
               // Example: a value of 420 on the second row fills x 120 to 420 and y 71 to 106, and
               // its count is then drawn at x 428 on baseline 106.
               canvas.drawRect(120.0F, barTop, this.values.get(index), barBottom, paint);
               paint.setColor(this.getResources().getColor(R.color.black));
               canvas.drawText(this.counts.get(index).toString(), this.values.get(index).floatValue() + 8.0F, barBottom, paint);
               top += 70;
            }
         }
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int count = this.itemCount;
      // Height is 70 px per row plus 1 for the starting offset, so itemCount 3 gives 211. The
      // width is taken from the spec whatever its mode.
      this.setMeasuredDimension(width, count * 35 + count * 35 + 1);
   }

   /**
    * Only stores the mode and requests no redraw, so the change shows on the next onDraw.
    */
   public void setBarChartMode(DashboardFragment.BarChartMode barChartMode) {
      this.barChartMode = barChartMode;
   }
}
