/*
 * Draws a ring chart in which each item takes a stroke arc sized by its share of the sum of all
 * item totals. Arcs run clockwise from the top, over a light gray full ring. A legend of colored
 * squares with "label: amount" lines sits at the top left, and a title is centered in the ring.
 * onDraw passes a running start angle through each inner item view in turn, so each arc begins
 * where the previous one ended. A ValueAnimator pushes a growing shownAngle into every item view,
 * which reveals the arcs progressively, and addItem replays that reveal.
 */
package com.elterix.android.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elterix.android.bookerobject.BookerPieItem;
import com.elterix.android.bookerobject.Currency;
import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import java.util.ArrayList;

public class BookerPieChartView extends View {

	/**
	 * Per-slice view objects in the order they were added; both arc order and legend row order
	 * follow this list.
	 */
	ArrayList<BookerPieItemView> items;
	Paint arcPaint;
	Paint textPaint;
	String totalTitle = "";
	/**
	 * Colors resolved once in init: defaultColor for the centered title, defaultArcColor for the
	 * background ring.
	 */
	int defaultColor = 0, defaultArcColor = 0;
	ValueAnimator animator;
	
	public BookerPieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookerPieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerPieChartView(Context context) {
		super(context);
		init();
	}

	/**
	 * Per-slice drawing state: the arc angles and legend text position from the last onDraw, plus
	 * the selection flag that picks full or faded alpha.
	 */
	public class BookerPieItemView {
		Context context;
		BookerPieItem item;
		float startAngle;
		float sweepAngle;
		RectF pieArea;
		float textX;
		float textY;
		boolean selected = true;
		String text = "";
		Rect parentArea;
		/**
		 * Canvas angle up to which this slice's arc may be drawn; 360 from init means fully shown
		 * until the animator writes a value.
		 */
		int shownAngle;
		
		float parentX, parentY;

		public BookerPieItemView(Context c) {
			context = c;
			init();
		}
		
		private void init(){
			shownAngle = 360;
		}


		
		/**
		 * Draws one slice and returns the start angle for the next one. Items with no canvas or
		 * data, or with a total of zero or below, draw nothing and return totalAngleUsed
		 * unchanged. Example: totals 30 and 90 sum to 120, so the first sweep is 30/120*360 = 90
		 * from -90, and the next slice starts at -90 + 90 - 1 = -1, overlapping by one degree.
		 */
		private float drawPieItem(float totalAngleUsed, float totalAngle,
				Canvas canvas, Paint paint, RectF area) {
			if (canvas != null && item != null && item.getTotal() > 0) {
				paint.setColor(BookerPieChartView.this.getContext().getResources()
						.getColor(item.getColor()));

				if (selected) {
					paint.setAlpha(255);
				} else {
					paint.setAlpha(50);
				}
				
				pieArea = area;

				sweepAngle = (item.getTotal()/totalAngle) * 360f;

				startAngle = totalAngleUsed;
				// Clips at shownAngle: with shownAngle -45 and a slice from -90 sweeping 90, only
				// -45 - (-90) = 45 degrees are drawn. A slice starting past shownAngle is skipped
				// but still advances the running angle.
				if((int)totalAngleUsed <= shownAngle){
					canvas.drawArc(area, totalAngleUsed,
							(shownAngle < totalAngleUsed + sweepAngle) ? shownAngle - totalAngleUsed : sweepAngle, false, paint);
				}
				totalAngleUsed = startAngle + sweepAngle - 1;
			}
			return totalAngleUsed;
		}

		
		private void drawPieItemText(Canvas canvas, Paint paint, float startX, float startY, int index){
			if(canvas != null && item != null){
				paint.setColor(BookerPieChartView.this.getContext().getResources()
						.getColor(item.getColor()));
				paint.setTextAlign(Paint.Align.LEFT);
				if (selected) {
					paint.setAlpha(255);
				} else {
					paint.setAlpha(50);
				}
				// With h = ascent + descent, the legend row at index i has a square of side h at
				// startX and text after h + 10 px. For h = 20, startY 30 and index 0: textY = 30 +
				// 20 - 10 = 40, so the square spans y 20 to 40 and the text baseline sits at 40.
				textX = startX + getTextHeight(paint) + 10f;
				textY = startY  + ((index+1) * getTextHeight(paint)) + (-(getTextHeight(paint) / 2));
				text = item.getLabel() + ": " + new Currency(item.getTotal());
				
				
				canvas.drawRect(startX, textY - getTextHeight(paint) ,
						startX + getTextHeight(paint), textY, paint);
				canvas.drawText(text, textX, textY, paint);
			}
		}
		
		private boolean onClick(float x, float y){
			selected = false;
			return false;
		}
		
		
		private boolean isSelected(){
			return selected;
		}
		
		private void setParentArea(Rect r){
			parentArea = r;
		}

		public float getTextHeight(Paint paint) {
			return Math.abs(paint.ascent()) + Math.abs(paint.descent());
		}
		
		public float getTextWidth(Paint paint){
			return paint.measureText(item.getLabel() +": " + new Currency(item.getTotal()));
		}
		
		/**
		 * Full legend row width: the square, the 10 px gap and the text, matching the offsets in
		 * drawPieItemText.
		 */
		public float getWidth(Paint paint){
			return getTextHeight(paint) + getTextWidth(paint) + 10f;
		}

		public BookerPieItem getBookerPieItem() {
			return item;
		}

		public void setBookerPieItem(BookerPieItem item) {
			this.item = item;
		}
		
		private void setParentCoordinate(float x, float y){
			parentX = x;
			parentY = y;
		}
		
		public float getTotal(){
			if(item != null){
				return item.getTotal();
			} else {
				return 0;
			}
		}

		public void setShownAngle(int shownAngle) {
			this.shownAngle = shownAngle;
		}
		
		
	}

	/**
	 * Arcs are 30 px anti-aliased strokes, and getPieArea subtracts this same width. The custom
	 * typeface is not set while isInEditMode is true.
	 */
	private void init() {
		items = new ArrayList<BookerPieItemView>();

		arcPaint = new Paint();
		arcPaint.setStrokeWidth(30f);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		
		textPaint = new Paint();
		textPaint.setStrokeWidth(1f);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getResources().getDimension(R.dimen.booker_normal_text_size));
		textPaint.setTextAlign(Paint.Align.LEFT);
		if(!isInEditMode())
		textPaint.setTypeface(AppFonts.getAvertaLight(getContext()));
		
		defaultColor = getResources().getColor(R.color.black);
		defaultArcColor = getResources().getColor(R.color.booker_light_gray_advance);
		
		// Runs from -90, the top where onDraw starts the first slice, to 270, one full turn, in
		// 1000 ms. Each frame copies the value into every item's shownAngle and redraws.
		animator = ValueAnimator.ofInt(-90, 270);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				if(items != null){
					for(BookerPieItemView item : items){
						item.setShownAngle(value);
					}
				}
				invalidate();
				requestLayout();
			}
		});
		animator.start();
	}

	/**
	 * A null item is not added, but the animation still restarts and the view still redraws.
	 */
	public void addItem(BookerPieItem item) {
		if (items == null) {
			items = new ArrayList<BookerPieItemView>();
		}
		if (item != null) {
			BookerPieItemView pi = new BookerPieItemView(getContext());
			pi.setBookerPieItem(item);
			items.add(pi);
		}
		if(animator != null){
			// Rewinding to time 0 before start replays the reveal from the top even when it is
			// mid-run.
			animator.setCurrentPlayTime(0);
			animator.start();
		}
		invalidate();
		requestLayout();
	}
	
	public void clear(){
		items = new ArrayList<BookerPieItemView>();
		invalidate();
		requestLayout();
	}

	/**
	 * Largest centered square that fits, shrunk by the stroke width because the stroke straddles
	 * the oval edge. For 400 by 300 px: size = 300 - 30 = 270, left = 200 - 135 = 65, top = 150 -
	 * 135 = 15.
	 */
	private RectF getPieArea() {
		float size = (getWidth() < getHeight() ? getWidth() : getHeight()) - arcPaint.getStrokeWidth();
		return new RectF((getWidth() / 2) - (size / 2f), (getHeight() / 2)
				- (size / 2f), 
				(getWidth() / 2) - (size / 2f) +  size, (getHeight() / 2)
				- (size / 2f) + size);
	}

	/**
	 * Sum of item totals, the denominator for each slice's share; it is 360 only when the list is
	 * null.
	 */
	private float getTotal() {
		float res = 360;
		if (items != null) {
			res = 0;
			for (BookerPieItemView bpi : items) {
				res += bpi.getTotal();
			}
		}
		return res;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null && items != null) {

			// Canvas angle -90 points straight up, so slices start at twelve o'clock and run
			// clockwise.
			float totalAngleUsed = -90;
			RectF pieRect = getPieArea();
			Rect textRect = new Rect();
			
			arcPaint.setColor(defaultArcColor);
			// The gray ring goes down first, so any part no arc covers, including the part the
			// animation has not reached, shows gray.
			canvas.drawArc(pieRect, -90, 360,
					false, arcPaint);

			if (items.size() > 0) {
				int count = 0;
				for(BookerPieItemView pieItemView : items){
					if (pieItemView != null) {
						pieItemView.setParentArea(new Rect(0, 0, getWidth(),
								getHeight()));
						totalAngleUsed = pieItemView.drawPieItem(totalAngleUsed,
								getTotal(), canvas, arcPaint, pieRect);
						// Legend rows start at (0, 30) and stack by count, which counts only
						// non-null items.
						pieItemView.drawPieItemText(canvas, textPaint, 0,
								30, count);
						pieItemView.setParentCoordinate(getX(), getY());
						count ++;
					}
				}
			}
			// The title is drawn last and centered; the alignment is reset because drawPieItemText
			// leaves the paint aligned LEFT.
			textPaint.setColor(defaultColor);
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(totalTitle, pieRect.centerX(), pieRect.centerY(), textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is acted on; returning true for every action keeps the whole gesture
		// coming to this view.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			boolean noAreaClicked = true;
			if(items != null){
				for(BookerPieItemView pieView : items){
					if(pieView.onClick(event.getX(), event.getY())){
						noAreaClicked = false;
					}
				}
				
				// If no item reports the tap, every item is marked selected, so all slices and
				// legend rows return to full alpha.
				if(noAreaClicked){
					for(BookerPieItemView pieView : items){
						pieView.selected = true;
					}
				}
			}
			
			invalidate();
			requestLayout();
			break;
		}
		return true;
	}

	public void setTotalTitle(String totalTitle) {
		this.totalTitle = totalTitle;
	}

}
