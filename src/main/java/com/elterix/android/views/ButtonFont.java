/*
 * A Button whose typeface comes from AppFonts. Built in code it uses the light font; built from
 * XML it uses the font named by the textFont attribute, defaulting to id 0, which is REGULAR. The
 * nested FontEnum maps the id to a typeface.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import app.util.AppFonts;

import com.elterix.bookerandroid.R;

public class ButtonFont extends Button {
	
	/**
	 * Has no FONTAWESOME constant, so a textFont of 100 throws here.
	 */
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
		ICON(50) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getIcon(context);
			}
		};
		
		/**
		 * An unknown id throws IllegalArgumentException; there is no fallback font.
		 */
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
	
	private static final String TAG = "Button";
	
	public ButtonFont(Context context) {
		super(context);
		setTypeface(AppFonts.getLight(getContext()));
	}
	
	public ButtonFont(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    setCustomFont(context, attrs);
    }
	
	public ButtonFont(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    setCustomFont(context, attrs);
    }
	
	/**
	 * Inside the edit-mode check the id is neither resolved nor applied, so the layout editor
	 * never throws on an unknown id while a running app does. The array is recycled in both cases.
	 */
	private void setCustomFont(Context ctx, AttributeSet attrs) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
		if (!isInEditMode()) {
			FontEnum font = FontEnum.fromId(typedArray.getInt(R.styleable.TextViewFont_textFont, 0));
			setTypeface(font.getTypeFace(getContext()));
		}
		typedArray.recycle();
	}

}
