/*
 * A FrameLayout that always measures as a square. Its side is the smaller of the positive offered
 * width and height, or whichever one is positive when the other is zero. The chosen side is passed
 * to FrameLayout as an exact size for both dimensions.
 */
package com.elterix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedRatioFrameLayout extends FrameLayout {
    @SuppressWarnings("unused")
    public FixedRatioFrameLayout(Context context) {
        super(context);
        init(context,null);
    }
    @SuppressWarnings("unused")
    public FixedRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,null);
    }
    @SuppressWarnings("unused")
    public FixedRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,null);
    }
    @SuppressWarnings("unused")
    private void init(Context context, AttributeSet attrs){

    }
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Examples: width 300 and height 500 give 300; width 0 and height 200 give 200; both 0
        // stay 0.
        if ( height > 0 ){
            if ( width > 0 ) {
                if ( width < height ) {
                    height = width;
                }else{
                    width = height;
                }
            }else{
                width = height;
            }
        }else{
            if ( width > 0 ) {
                height = width;
            }
        }
        // The width is used for both specs because every branch above leaves width equal to
        // height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
