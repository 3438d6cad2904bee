/*
 * Draws a row of dots for a paged view: size dots, with the selected one in onColor and the rest
 * in offColor. Colours, diameter and count can come from XML attributes through init, with the
 * field values as defaults. setSelected only redraws. setSize also requests a new layout, because
 * the measured width depends on the count.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elterix.bookerandroid.R;

/**
 * Viewpager indicator
 * 
 */
public class ViewPagerIndicator
		extends	View
{
	// Viewpager values.
	private int onColor = Color.RED;
	private int offColor = Color.BLACK;
	private int size = 1;
	private int selected = 0;
	private int dotDiameter = 10;
	private Paint paint;

	public ViewPagerIndicator(Context context)
	{
		super(context);
		paint = new Paint();
		init(null, 0);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
		init(attrs, 0);

	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint = new Paint();
		init(attrs, defStyle);

	}

	private void init(AttributeSet attrs, int defStyle)
	{

		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.ViewPagerIndicator, defStyle, 0);

		onColor = a.getColor(
				R.styleable.ViewPagerIndicator_dotOnColor,
				onColor);

		offColor = a.getColor(
				R.styleable.ViewPagerIndicator_dotOffColor,
				offColor);

		// getDimensionPixelOffset truncates the converted dimension to whole pixels.
		dotDiameter = a.getDimensionPixelOffset(
				R.styleable.ViewPagerIndicator_dotDiameter,
				dotDiameter);

		size = a.getInt(
				R.styleable.ViewPagerIndicator_dotCount,
				size);

		a.recycle();

	}

	public int getSize()
	{
		return this.size;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth();
		int contentHeight = getHeight();

		int radius = dotDiameter / 2;

		for (int x = 0; x < size; x++)
		{
			if (x == selected)
			{
				paint.setColor(onColor);
			}
			else
			{
				paint.setColor(offColor);
			}

			// Each dot takes a slot twice its diameter wide, so the centres sit at radius, radius
			// plus two diameters, and so on. With a diameter of 10, dot 2 is centred at 45.
			float xPos = (x * (2 * dotDiameter)) + radius;

			// All dots share one vertical centre, one radius below the top edge.
			canvas.drawCircle(xPos, radius, radius, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width covers size slots of two diameters each, minus one pixel, and the parent's
		// measure specs are ignored. For 3 dots of 10 pixels the view is 59 pixels wide and 10
		// high.
		this.setMeasuredDimension(size * 2 * dotDiameter - 1, dotDiameter);
	}

	/**
	 * Set the selected view objects index
	 * 
	 * @param sel the selected object, this is a zero index
	 */
	public void setSelected(int sel)
	{
		this.selected = sel;
		this.invalidate();
	}

	/**
	 * Set the size of the indicator
	 * 
	 * @param size size objects we want to show
	 */
	public void setSize(int size)
	{
		// The width follows the count, so the view is measured and drawn again.
		this.size = size;
		this.requestLayout();
		this.invalidate();
	}
}
