/*
 * A plain SurfaceView subclass with the two constructors used from code and from layout inflation,
 * plus a read accessor for line_off.
 */
package com.renronor.idtma.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 绘制接收音频波形的 SurfaceView，line_off 为中线的偏移
 */
public class WaveSurfaceView extends SurfaceView {
    private int line_off;

    public WaveSurfaceView(Context context) {
        super(context);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLine_off() {
        return line_off;
    }
}
