/*
 * Image view that keeps the width chosen by normal measuring and sets its height to 132 percent of
 * that width.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    int measuredHeight = 0;
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Multiplying before dividing keeps the fraction in integer arithmetic, and the result is
        // truncated: width 300 gives 39600/100 = 396, and width 101 gives 13332/100 = 133.
        measuredHeight = getMeasuredWidth()*132;
        measuredHeight = measuredHeight /100;
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }
}
