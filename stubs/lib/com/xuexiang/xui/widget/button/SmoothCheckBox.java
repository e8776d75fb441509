// Stand-in for XUI's SmoothCheckBox (com.xuexiang:xui): a round check box drawn in code; the app sets its
// state and its click listener.
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SmoothCheckBox extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws at once with no animation, and a tap does not toggle it; the library box animates
     * the change and toggles itself on click.
     */
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f - 2;
        mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(mChecked ? Color.rgb(0x2B, 0x9E, 0xE4) : Color.GRAY);
        canvas.drawCircle(w / 2f, h / 2f, radius, mPaint);
        if (mChecked) {
            mTick.reset();
            mTick.moveTo(w * 0.28f, h * 0.52f);
            mTick.lineTo(w * 0.44f, h * 0.68f);
            mTick.lineTo(w * 0.74f, h * 0.36f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mTick, mPaint);
        }
    }
}
