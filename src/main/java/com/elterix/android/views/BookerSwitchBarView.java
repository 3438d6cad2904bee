/*
 * A horizontal bar made of a left label, a middle label and a right SwitchCompat, inflated from
 * R.layout.booker_switchbar into the view itself. Every constructor runs init, which looks up the
 * child views and hides both labels. When XML attributes are present, init then applies texts,
 * switch captions, colors, pixel sizes and fonts through the same public setters callers use
 * later. Every setter checks its child view for null first, so a call made before the children are
 * found does nothing. The nested FontEnum turns a numeric font attribute into an AppFonts
 * typeface.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elterix.bookerandroid.R;

import app.util.AppFonts;


public class BookerSwitchBarView extends RelativeLayout {
	
	/**
	 * Each constant pairs a numeric id, matched against the font attribute values read in init,
	 * with the AppFonts loader for that typeface; the ids are not contiguous (0 to 4, then 50 and
	 * 100).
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
		},
		FONTAWESOME(100) {
			@Override
			public Typeface getTypeFace(Context context) {
				return AppFonts.getFontAwesome(context);
			}
		};
		
		/**
		 * Linear search over values(); an id with no constant, such as 5, throws
		 * IllegalArgumentException instead of falling back.
		 */
		public static FontEnum fromId(int id) {
			for (FontEnum f : values()) {
				if (f.id == id) {
					return f;
				}
			}
			throw new IllegalArgumentException();
		}
		/**
		 * Set by the constructor for every constant, so the initializer 0 is always overwritten.
		 */
		int id = 0;
		FontEnum(int id) {
			this.id = id;
		}
		/**
		 * Each constant overrides this; the typeface setters below ignore a null result.
		 */
		public abstract Typeface getTypeFace(Context context);
	}
	
	/**
	 * Result of inflate with attachToRoot true, which is this view itself, so lookups through it
	 * search the inflated children.
	 */
	private ViewGroup rootView;
	/**
	 * The layout's booker_switchbar group, whose background setColor paints.
	 */
	private ViewGroup container;
	private TextView leftText;
	private SwitchCompat rightSwitch;
	private TextView midText;
	
	/**
	 * Built from code with no attributes, the labels stay hidden and the switch keeps
	 * SwitchCompat's own captions and fonts.
	 */
	public BookerSwitchBarView(Context context) {
		super(context);
		init(null);
	}
	
	public BookerSwitchBarView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(attrs);
    }
	
	public BookerSwitchBarView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(attrs);
    }
	
	/**
	 * Children must be looked up before any setter runs, because each setter does nothing while
	 * its field is still null.
	 */
	private void init(AttributeSet attrs) {
	    LayoutInflater inflater = LayoutInflater.from(getContext());
	    if (inflater != null) {
		    rootView = (ViewGroup) inflater.inflate(R.layout.booker_switchbar, this, true);
		    leftText = (TextView) rootView.findViewById(R.id.booker_switchbar_left);
		    // setLeftText always makes the label visible, so the label is hidden again right
		    // after; the middle label gets the same two steps.
		    setLeftText("");
		    leftText.setVisibility(View.GONE);
		    midText = (TextView) rootView.findViewById(R.id.booker_switchbar_middle);
		    setMiddleText("");
		    midText.setVisibility(View.GONE);
		    rightSwitch = (SwitchCompat) rootView.findViewById(R.id.booker_switchbar_right);
	
		    rightSwitch.setChecked(false);
		    rightSwitch.setVisibility(View.VISIBLE);
	
		    container = (ViewGroup) rootView.findViewById(R.id.booker_switchbar);
	
		    // Because setLeftText and setMiddleText mark their labels visible, both labels show
		    // whenever an attribute set exists, even if leftText or middleText is absent and
		    // getText returns null.
		    if (attrs != null) {
			    TypedArray typedArrayBarView =
					    getContext().obtainStyledAttributes(attrs, R.styleable.BookerBarView);
			    
			    TypedArray typedArraySwitchBarView =
					    getContext().obtainStyledAttributes(attrs, R.styleable.BookerSwitchBarView);
		
			    TypedArray typedArrayMajorTextView =
					    getContext().obtainStyledAttributes(attrs, R.styleable.TextViewFont);
			    
			    setLeftText(typedArrayBarView.getText(R.styleable.BookerBarView_leftText));
			    setMiddleText(typedArrayBarView.getText(R.styleable.BookerBarView_middleText));
			    
			    // A missing switchTextOn or switchTextOff attribute falls back to the literal
			    // caption YES or NO.
			    if (typedArraySwitchBarView.hasValue(R.styleable.BookerSwitchBarView_switchTextOn))
				    setRightSwitchTextOn(typedArraySwitchBarView.getText(R.styleable.BookerSwitchBarView_switchTextOn));
			    else setRightSwitchTextOn("YES");
			    
			    if (typedArraySwitchBarView.hasValue(R.styleable.BookerSwitchBarView_switchTextOff))
				    setRightSwitchTextOff(typedArraySwitchBarView.getText(R.styleable.BookerSwitchBarView_switchTextOff));
			    else setRightSwitchTextOff("NO");
			    // text color
			    setLeftTextColor(typedArrayBarView.getColor(R.styleable.BookerBarView_leftTextColor,
					    R.color.black));
			    // The default given to getColor is the R.color.black resource id, not a color; the
			    // color setters try their argument as a resource id first, so an absent attribute
			    // resolves to that black resource.
			    setMiddleTextColor(typedArrayBarView.getColor(R.styleable.BookerBarView_middleTextColor,
					    R.color.black));
			    setRightTextColor(typedArrayBarView.getColor(R.styleable.BookerBarView_rightTextColor,
					    R.color.black));
			    
			    // text size
			    int normalSize = (int) getResources().getDimension(R.dimen.booker_normal_text);
			    // getDimensionPixelSize returns pixels, hence the Raw setters, which use
			    // COMPLEX_UNIT_PX; the fallback is booker_normal_text truncated to an int.
			    setLeftTextSizeRaw(typedArrayBarView.getDimensionPixelSize(R.styleable.BookerBarView_leftTextSize,
					    normalSize));
			    setMiddleTextSizeRaw(typedArrayBarView.getDimensionPixelSize(R.styleable.BookerBarView_middleTextSize,
					    normalSize));
			    setRightTextSizeRaw(typedArrayBarView.getDimensionPixelSize(R.styleable.BookerBarView_rightTextSize,
					    normalSize));
			    
			    // a common font overrides the per-text fonts
			    FontEnum fontLeft, fontMiddle, fontRight;
			    // Each per-text font attribute defaults to id 2, which is LIGHT. Ids resolve here,
			    // before the edit-mode check, so an id this enum lacks, for example 5, throws even
			    // in the layout editor.
			    if (typedArrayMajorTextView.hasValue(R.styleable.TextViewFont_textFont)) {
				    int boldId = typedArrayMajorTextView.getInt(R.styleable.TextViewFont_textFont, 2);
				    fontLeft = FontEnum.fromId(boldId);
				    fontMiddle = FontEnum.fromId(boldId);
				    fontRight = FontEnum.fromId(boldId);
			    } else {
				    fontLeft = FontEnum.fromId(typedArrayBarView.getInt(R.styleable.BookerBarView_leftTextFont, 2));
				    fontMiddle = FontEnum.fromId(typedArrayBarView.getInt(R.styleable.BookerBarView_middleTextFont, 2));
				    fontRight = FontEnum.fromId(typedArrayBarView.getInt(R.styleable.BookerBarView_rightTextFont, 2));
			    }
			    // Only typeface loading is skipped in the layout editor, where the preview keeps
			    // the default font.
			    if (!this.isInEditMode()) {
				    setLeftTextTypeface(fontLeft.getTypeFace(getContext()));
				    setMiddleTextTypeface(fontMiddle.getTypeFace(getContext()));
				    setRightTextTypeface(fontRight.getTypeFace(getContext()));
			    }
			    // Every value has been read by now; a TypedArray must not be read after recycle.
			    typedArrayBarView.recycle();
			    typedArraySwitchBarView.recycle();
			    typedArrayMajorTextView.recycle();
		    }
	    }
    }
	
	/**
	 * resId must be a color resource id; unlike the text color setters, there is no raw-color
	 * fallback.
	 */
	public void setColor(int resId) {
		if (container != null) {
			container.setBackgroundColor(getContext().getResources().getColor(resId));
		}
	}
	
	/**
	 * Also makes the label visible, whatever the text, including empty or null.
	 */
	public void setLeftText(CharSequence text) {
		if (leftText != null) {
			leftText.setText(text);
			leftText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftTextClick(OnClickListener listener) {
		if (leftText != null) {
			leftText.setOnClickListener(listener);
		}
	}
	
	/**
	 * color may be a color resource id or a packed color: the resource lookup is tried first and,
	 * if it throws, the value is applied as given. The middle and right color setters follow the
	 * same rule.
	 */
	public void setLeftTextColor(int color) {
		if (leftText != null) {
			try {
				leftText.setTextColor(getContext().getResources().getColor(color));
			} catch (Exception e) {
				leftText.setTextColor(color);
			}
		}
	}
	
	/**
	 * Uses TextView's default unit, sp; setLeftTextSizeRaw takes pixels instead.
	 */
	public void setLeftTextSize(float fontSize) {
		if (leftText != null) {
			leftText.setTextSize(fontSize);
		}
	}
	
	public void setLeftTextSizeRaw(float fontSize) {
		if (leftText != null) {
			leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
	}
	
	/**
	 * A null typeface is ignored and the current font stays.
	 */
	public void setLeftTextTypeface(Typeface typeface) {
		if (typeface != null) {
			if (leftText != null) {
				leftText.setTypeface(typeface);
			}
		}
	}
	
	public void setMiddleText(CharSequence text) {
		if (midText != null) {
			midText.setText(text);
			midText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setMiddleTextClick(OnClickListener listener) {
		if (midText != null) {
			midText.setOnClickListener(listener);
		}
	}
	
	public void setMiddleTextColor(int color) {
		if (midText != null) {
			try {
				midText.setTextColor(getContext().getResources().getColor(color));
			} catch (Exception e) {
				midText.setTextColor(color);
			}
		}
	}
	
	public void setMiddleTextSize(float fontSize) {
		if (midText != null) {
			midText.setTextSize(fontSize);
		}
	}
	
	public void setMiddleTextSizeRaw(float fontSize) {
		if (midText != null) {
			midText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
	}
	
	public void setMiddleTextTypeface(Typeface typeface) {
		if (typeface != null) {
			if (midText != null) {
				midText.setTypeface(typeface);
			}
		}
	}
	
	/**
	 * Gets this bar's right switch.
	 *
	 * @return the right switch
	 */
	public SwitchCompat getRightSwitch() {
		return rightSwitch;
	}
	
	/**
	 * Setting either caption also forces the switch visible.
	 */
	public void setRightSwitchTextOff(CharSequence text) {
		if (rightSwitch != null) {
			rightSwitch.setTextOff(text);
			rightSwitch.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightSwitchTextOn(CharSequence text) {
		if (rightSwitch != null) {
			rightSwitch.setTextOn(text);
			rightSwitch.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightTextColor(int color) {
		if (rightSwitch != null) {
			try {
				rightSwitch.setTextColor(getContext().getResources().getColor(color));
			} catch (Exception e) {
				rightSwitch.setTextColor(color);
			}
		}
	}
	
	public void setRightTextSize(float fontSize) {
		if (rightSwitch != null) {
			rightSwitch.setTextSize(fontSize);
		}
	}
	
	public void setRightTextSizeRaw(float fontSize) {
		if (rightSwitch != null) {
			rightSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
	}
	
	public void setRightTextTypeface(Typeface typeface) {
		if (typeface != null) {
			if (rightSwitch != null) {
				rightSwitch.setTypeface(typeface);
			}
		}
	}
	
	/**
	 * Fans one value out to the three color setters, so each applies the resource-id-then-raw
	 * rule.
	 */
	public void setTextColor(int color) {
		setLeftTextColor(color);
		setMiddleTextColor(color);
		setRightTextColor(color);
	}
	
	/**
	 * Values are in sp, through the non-Raw setters.
	 */
	public void setTextSize(float fontSize) {
		setLeftTextSize(fontSize);
		setMiddleTextSize(fontSize);
		setRightTextSize(fontSize);
	}
	
	/**
	 * A null typeface leaves all three fonts unchanged.
	 */
	public void setTypeface(Typeface typeface) {
		setLeftTextTypeface(typeface);
		setMiddleTextTypeface(typeface);
		setRightTextTypeface(typeface);
	}
	
}
