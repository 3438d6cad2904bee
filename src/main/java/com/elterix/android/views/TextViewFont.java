/*
 * A TextView that takes its typeface from AppFonts. The font is chosen by the textFont attribute,
 * defaulting to id 2, which is LIGHT; a view built in code gets the light font. Italic choices are
 * remembered so onMeasure can widen the view by a fixed 5 px.
 */
package com.elterix.android.views;

import com.elterix.bookerandroid.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.AppFonts;


public class TextViewFont extends TextView {
	
	public enum FontEnum {
		REGULAR(0) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getRegular(context);
			}
		},
		BOLD(1) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getBold(context);
			}
		},
		LIGHT(2) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getLight(context);
			}
		},
		ITALIC(3) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getItalic(context);
			}
		},
		LIGHT_ITALIC(4) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getLightItalic(context);
			}
		},
		/**
		 * Id 5 exists only in this enum. It loads Linearicons.ttf through AppFonts.loadTypeface
		 * and stores the result in the shared AppFonts.linearIconTypeface field, which is also the
		 * value passed on the next call.
		 */
		LINEAR_ICON(5) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.linearIconTypeface = AppFonts.loadTypeface(
						context, AppFonts.linearIconTypeface, "fonts/Linearicons.ttf");
			}
		},
		ICON(50) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getIcon(context);
			}
		},
		FONTAWESOME(100) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getFontAwesome(context);
			}
		};
		
		public static FontEnum fromId(int id) {
			for (FontEnum f : values()) {
				if (f.id == id) {
					return f;
				}
			}
			throw new IllegalArgumentException();
		}
		int id = 0;
		FontEnum(int id) {
			this.id = id;
		}
		public abstract Typeface getTypeFace(Context context);
	}
	
	private static final String TAG = "TextView";
	/**
	 * True only for ids 3 and 4, set while reading attributes; it stays false for views built in
	 * code, and later setTypeface calls don't update it.
	 */
	private boolean isItalic;
	
	public TextViewFont(Context context) {
		super(context);
		setTypeface(AppFonts.getLight(getContext()));
	}
	
	public TextViewFont(Context context, AttributeSet attrs) {
	    super(context, attrs);
		setCustomFont(context, attrs);
    }
	
	public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		setCustomFont(context, attrs);
    }
	
	/**
	 * There is no edit-mode check here, unlike ButtonFont and SwitchFont, so the typeface also
	 * loads in the layout editor and an unknown id throws there as well.
	 */
	private void setCustomFont(Context ctx, AttributeSet attrs) {
		isItalic = false;
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
		FontEnum font = FontEnum.fromId(typedArray.getInt(R.styleable.TextViewFont_textFont, 2));
		if (font.id == FontEnum.ITALIC.id || font.id == FontEnum.LIGHT_ITALIC.id) {
			isItalic = true;
		}
		setTypeface(font.getTypeFace(getContext()));
		typedArray.recycle();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a measured width of 120 px becomes 125 px for an italic font, while the else
		// branch stores the measured size unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// italic glyphs overhang their advance, so leave a little extra room
		if (isItalic)
			setMeasuredDimension(getMeasuredWidth() + 5, getMeasuredHeight());
		else setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

}
