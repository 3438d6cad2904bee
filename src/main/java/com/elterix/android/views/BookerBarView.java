/*
 * A RelativeLayout that inflates a bar layout holding three TextViews (left, middle, right) and
 * offers setters that style each one. Every setter does nothing if its view is missing. Every
 * constructor runs init. init loads a gray color and the More string, inflates the layout, finds
 * and hides the three items, then applies any text, color, size and font given as XML attributes.
 * The right item also has a "next" mode, entered by setRightTextNext, where its text is followed
 * by a space and the More string in gray. The nextText flag and nextTextString record that mode so
 * a later color change can rebuild the styled text.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.bookerandroid.R;

import app.util.AppFonts;


/**
 * Header bar with a left, middle and right text item.
 */
public class BookerBarView extends RelativeLayout {

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Enums

    public enum FontEnum {
        /**
         * Id 0 is also the default init uses when no font attribute is set, so an unset font
         * resolves to REGULAR.
         */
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
         * Ids are not contiguous (0–4, then 50 and 100), so integer attribute values must match
         * one of these exactly.
         */
        ICON(50) {
            @Override
            public Typeface getTypeFace(Context context) {
                return AppFonts.getIcon(context);
            }
        },
        FONTAWESOME(100) {
            @Override
            public Typeface getTypeFace(Context context){
                return AppFonts.getFontAwesome(context);
            }
        };

        /**
         * Each constant returns its typeface from AppFonts, using the given context.
         */
        public abstract Typeface getTypeFace(Context context);
        /**
         * Value that fromId compares against the integer font attributes read in init.
         */
        int id;

        /**
         * Linear scan over values(), returning the first constant whose id equals the argument.
         * For example, 50 gives ICON, while 5 matches nothing and reaches the throw.
         */
        public static FontEnum fromId(int id){
            for(FontEnum value: FontEnum.values()){
                if(value.id == id){
                    return value;
                }
            }

            // The exception carries no message and is not caught in init, so a bad font attribute
            // value makes the constructor fail.
            throw new IllegalArgumentException();
        }

        FontEnum(int id){
            this.id = id;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Attributes

    private boolean nextText = false;
    /**
     * Plain string of the text last given to setRightText or setRightTextNext, or null if null was
     * given. It is kept so setRightTextColor can rebuild the suffixed text.
     */
    private String nextTextString;
    /**
     * Suffix loaded from R.string.More in init and appended by getBarNextVersion. It must be
     * loaded before any call to setRightTextNext.
     */
    private String More;
    /**
     * A resolved color value, not a resource id, used for the span over the suffix.
     */
    private int lightGray;

    private ViewGroup container;
    private TextView leftText;
    private TextView midText;
    private TextView rightText;
    /**
     * inflate with attachToRoot true returns the root passed in, which is this view. Lookups on it
     * therefore search the inflated children.
     */
    private ViewGroup rootView;

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Public Methods

    public void setColor(int colorId){
        // Resources.getColor throws NotFoundException when the int is not a color resource id. The
        // catch then uses the int as a raw ARGB color, so callers may pass either form.
        try {
            setBackgroundColor(getContext().getResources().getColor(colorId));
        } catch (Exception e){
            setBackgroundColor(colorId);
        }
    }

    public void setLeftText(CharSequence text){
        if(leftText == null){
            return;
        }

        // The text is set before the visibility check, so null or empty input also clears the old
        // text.
        leftText.setText(text);

        if(text != null && text.length() > 0){
            leftText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the left slot's space in the layout. The middle item uses GONE
            // instead.
            leftText.setVisibility(View.INVISIBLE);
        }
    }

    public void setLeftTextClick(OnClickListener clickListener){
        if(leftText != null)
            leftText.setOnClickListener(clickListener);
    }

    /**
     * Calls the same setEnabled as setLeftTextEnabled, so the two methods have the same effect.
     */
    public void setLeftTextClickEnable(boolean enabled){
        if(leftText != null){
            leftText.setEnabled(enabled);
        }
    }

    public void setLeftTextColor(int colorId){
        if(leftText == null){
            return;
        }

        try {
            leftText.setTextColor(getContext().getResources().getColor(colorId));
        } catch (Exception e){
            leftText.setTextColor(colorId);
        }
    }

    public void setLeftTextEnabled(boolean enabled){
        if(leftText != null){
            leftText.setEnabled(enabled);
        }
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled sp.
     */
    public void setLeftTextSize(float size){
        if(leftText != null) {
            leftText.setTextSize(size);
        }
    }

    /**
     * The value is taken as pixels. init uses this variant because TypedArray.getDimension returns
     * pixels.
     */
    public void setLeftTextSizeRaw(float size){
        if(leftText != null) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    public void setLeftTextTypeface(Typeface typeFace){
        // A null typeface is ignored and the current one is kept.
        if(leftText != null && typeFace != null){
            leftText.setTypeface(typeFace);
        }
    }

    public void setMiddleText(CharSequence text){

        if(midText == null){
            return;
        }

        midText.setText(text);

        if(text != null && text.length() > 0){
            midText.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the middle slot from layout, so it takes no space when empty.
            midText.setVisibility(View.GONE);
        }
    }

    public void setMiddleTextClick(OnClickListener clickListener){
        if(midText != null)
            midText.setOnClickListener(clickListener);
    }

    public void setMiddleTextColor(int colorId){
        if(midText == null){
            return;
        }

        try {
            midText.setTextColor(getContext().getResources().getColor(colorId));
        } catch (Exception e){
            midText.setTextColor(colorId);
        }
    }

    public void setMiddleTextSize(float size){
        if(midText != null)
            midText.setTextSize(size);
    }

    public void setMiddleTextSizeRaw(float size){
        if(midText != null)
            midText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setMiddleTextTypeface(Typeface typeFace){
        if(midText != null && typeFace != null){
            midText.setTypeface(typeFace);
        }
    }

    public void setRightText(CharSequence text){
        if(rightText == null){
            return;
        }

        // Leaving next mode here stops setRightTextColor from replacing this text with the
        // suffixed version.
        nextText = false;
        // toString keeps only the characters, so any spans in the argument are not kept in this
        // field.
        this.nextTextString = text != null ? text.toString() : null;

        rightText.setText(text);

        if(text != null && text.length() > 0){
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightTextClick(OnClickListener clickListener){
        if(rightText != null)
            rightText.setOnClickListener(clickListener);
    }

    public void setRightTextClickEnable(boolean enabled){
        if(rightText != null)
            rightText.setEnabled(enabled);
    }

    public void setRightTextColor(int colorId){
        if(rightText == null){
            return;
        }

        try {
            rightText.setTextColor(getContext().getResources().getColor(colorId));
        } catch (Exception e){
            rightText.setTextColor(colorId);
        }

        // In next mode the span over the main text holds the color read when it was built. The
        // text is rebuilt so that span picks up the new color from getCurrentTextColor.
        if(nextText) {
            if(nextTextString == null){
                nextTextString = "";
            }

            rightText.setText(getBarNextVersion(nextTextString));
        }
    }

    public void setRightTextEnabled(boolean enabled){
        if(rightText != null){
            rightText.setEnabled(enabled);
        }
    }

    public void setRightTextNext(CharSequence text){
        if(rightText == null){
            return;
        }

        // The flag is set so later setRightTextColor calls rebuild the suffixed text.
        nextText = true;
        nextTextString = text != null ? text.toString() : null;

        // This local shadows the field nextText. The result always holds at least the space and
        // the suffix, so in practice the item is shown even for null or empty text.
        CharSequence nextText = getBarNextVersion(text);

        rightText.setText(nextText);

        if(nextText != null && nextText.length() > 0){
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public void setRightTextSize(float size){
        if(rightText != null) {
            rightText.setTextSize(size);
        }
    }

    public void setRightTextSizeRaw(float size){
        if(rightText != null) {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    public void setRightTextTypeface(Typeface typeFace){
        if(rightText != null && typeFace != null){
            rightText.setTypeface(typeFace);
        }
    }

    /**
     * The same int goes to all three setters. Each one separately decides whether it is a resource
     * id or a raw color. The right item also rebuilds its suffix when in next mode.
     */
    public void setTextColor(int color){
        setLeftTextColor(color);
        setMiddleTextColor(color);
        setRightTextColor(color);
    }

    public void setTextSize(float size){
        setLeftTextSize(size);
        setMiddleTextSize(size);
        setRightTextSize(size);
    }

    public void setTypeface(Typeface typeFace){
        setLeftTextTypeface(typeFace);
        setMiddleTextTypeface(typeFace);
        setRightTextTypeface(typeFace);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods

    private SpannableString getBarNextVersion(CharSequence text){
        // Null or whitespace-only text becomes "", so the concatenation never contains "null" and
        // span bounds start at 0. For example, "  " becomes "", but " a " is kept as it is.
        if(text == null || text.toString().trim().equalsIgnoreCase("")){
            text = "";
        }

        // For text "Edit" the result is "Edit", a space, then More. The space sits at index 4 and
        // the suffix starts at 5.
        SpannableString styledText = new SpannableString(text + " " + More);

        ForegroundColorSpan textSpan = new ForegroundColorSpan(rightText.getCurrentTextColor()); //specify color here

        // Colors indices [0, 4) for "Edit" with the right view's current text color. The separator
        // at index 4 gets neither span.
        styledText.setSpan(textSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan moreSpan = new ForegroundColorSpan(lightGray); //specify color here
        // The suffix span starts one past the separator and runs to the end, so only the More text
        // is gray.
        styledText.setSpan(moreSpan, text.length() + 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styledText;
    }

    private void init(AttributeSet attrs, int defStyle) {
        int textSize;
        CharSequence leftTextStr, middleTextStr, rightTextStr;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (inflater != null) {
            // The color and suffix are read before any setter can reach getBarNextVersion.
            lightGray = getResources().getColor(R.color.booker_light_gray_advance);
            More = getResources().getString(R.string.More);

            rootView = (ViewGroup) inflater.inflate(R.layout.booker_bar, BookerBarView.this, true);

            leftText = (TextView) rootView.findViewById(R.id.booker_bar_left);
            leftTextStr = "";
            // setLeftText("") would make the item INVISIBLE. The explicit GONE that follows makes
            // all three slots start collapsed.
            setLeftText(leftTextStr);
            leftText.setVisibility(View.GONE);

            midText = (TextView) rootView.findViewById(R.id.booker_bar_middle);
            middleTextStr = "";
            setMiddleText(middleTextStr);
            midText.setVisibility(View.GONE);

            rightText = (TextView) rootView.findViewById(R.id.booker_bar_right);
            rightTextStr = "";
            // Calling setRightText also clears next mode and stores "" as nextTextString.
            setRightText(rightTextStr);
            rightText.setVisibility(View.GONE);

            container = (ViewGroup) rootView.findViewById(R.id.booker_bar);

            // With no attributes, as from the one-argument constructor, all items stay hidden with
            // the layout's default styling.
            if (attrs != null) {

                // Load attributes
                final TypedArray a = getContext().obtainStyledAttributes(
                        attrs, R.styleable.BookerBarView, defStyle, defStyle);

                // getText returns null for an absent attribute. The setters then turn left and
                // right from GONE to INVISIBLE, so once attributes exist those slots take space
                // even when empty.
                leftTextStr = a.getText(R.styleable.BookerBarView_leftText);
                middleTextStr = a.getText(R.styleable.BookerBarView_middleText);
                rightTextStr = a.getText(R.styleable.BookerBarView_rightText);

                setLeftText(leftTextStr);
                setMiddleText(middleTextStr);
                setRightText(rightTextStr);

                // The default passed is the resource id R.color.black, not a resolved color.
                // setLeftTextColor then resolves it. An explicit attribute color is a raw value,
                // which goes through the catch path.
                int leftTextColor = a.getColor(R.styleable.BookerBarView_leftTextColor,
                        R.color.black);

                int midTextColor = a.getColor(R.styleable.BookerBarView_middleTextColor,
                        R.color.black);

                int rightTextColor = a.getColor(R.styleable.BookerBarView_rightTextColor,
                        R.color.black);

                setLeftTextColor(leftTextColor);
                setMiddleTextColor(midTextColor);
                // Right is still in plain mode here, so this call does not rebuild any suffix.
                setRightTextColor(rightTextColor);

                // The pixel size is truncated to int before being used as the default. For
                // example, 15.75 px becomes 15.
                textSize = (int)getResources().getDimension(R.dimen.booker_normal_text);

                float leftTextSize = a.getDimension(R.styleable.BookerBarView_leftTextSize,
                        textSize);

                setLeftTextSizeRaw(leftTextSize);

                float midTextSize = a.getDimension(R.styleable.BookerBarView_middleTextSize,
                        textSize);

                setMiddleTextSizeRaw(midTextSize);

                float rightTextSize = a.getDimension(R.styleable.BookerBarView_rightTextSize,
                        textSize);

                setRightTextSizeRaw(rightTextSize);

                // Font attributes are integers matched against FontEnum ids. A default of 0
                // selects REGULAR.
                int leftTextTypeface = a.getInt(R.styleable.BookerBarView_leftTextFont,
                        0);

                int midTextTypeface = a.getInt(R.styleable.BookerBarView_middleTextFont,
                        0);

                int rightTextTypeface = a.getInt(R.styleable.BookerBarView_rightTextFont,
                        0);

                // All three lookups run before recycle, so an unknown id throws while the
                // TypedArray is still unrecycled.
                BookerBarView.FontEnum leftFont = BookerBarView.FontEnum.fromId(leftTextTypeface);
                BookerBarView.FontEnum midFont = BookerBarView.FontEnum.fromId(midTextTypeface);
                BookerBarView.FontEnum rightFont = BookerBarView.FontEnum.fromId(rightTextTypeface);

                // isInEditMode is true inside layout preview tools. Fonts are applied only at real
                // runtime.
                if(!isInEditMode()) {
                    setLeftTextTypeface(leftFont.getTypeFace(getContext()));
                    setMiddleTextTypeface(midFont.getTypeFace(getContext()));
                    setRightTextTypeface(rightFont.getTypeFace(getContext()));
                }

                // Returns the TypedArray for reuse, so `a` must not be read after this.
                a.recycle();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // LifeCycle

    public BookerBarView(Context context) {
        super(context);
        // Created from code with no attributes, so only the hidden default items are set up.
        init(null, 0);
    }

    public BookerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BookerBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Returns the raw left TextView. Changes made on it bypass the visibility rules in
     * setLeftText.
     */
    public TextView getLeftText() {
        return leftText;
    }
}
