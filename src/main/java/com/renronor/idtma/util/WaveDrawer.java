/*
 * Draws an audio waveform onto a SurfaceView through one shared instance: init builds the paints,
 * then each SimpleDraw call starts a thread that rewrites the sample list, locks the canvas,
 * paints the background, centre line and bars, and posts the frame. SimpleDraw uses center and
 * mPaint, which only init assigns, so init must run first.
 */
package com.renronor.idtma.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;

import java.util.ArrayList;

public class WaveDrawer {
    private int mWaveColor;

    private int mStrokeWidth;

    private float mDivider = 1.5f;

    private int marginRight = 0;

    private Paint mPaint;

    private Paint circlePaint;

    private Paint center;

    private Paint paintLine;

    private Thread drawThread;

    public static boolean initialized = false;

    private static WaveDrawer waveDrawer = new WaveDrawer();

    public void init() {
        initialized = true;
        circlePaint = new Paint();
        circlePaint.setColor(Color.rgb(246, 131, 126));// 设置颜色
        center = new Paint();//定义画笔
        center.setColor(Color.rgb(39, 199, 175));
        center.setStrokeWidth(1);//笔宽
        center.setAntiAlias(true);//设置抗锯齿效果
        center.setFilterBitmap(true);//对位图进行滤波处理
        center.setStyle(Paint.Style.FILL);//设置实心

        paintLine = new Paint();
        paintLine.setColor(Color.rgb(169, 169, 169));

        mPaint = new Paint();//定义画笔
        mPaint.setColor(Color.rgb(24, 47, 61));
        mPaint.setStrokeWidth(1);//笔宽
        mPaint.setAntiAlias(true);//设置抗锯齿效果
        mPaint.setFilterBitmap(true);//对位图进行滤波处理
        mPaint.setStyle(Paint.Style.FILL);//设置实心

    }

    public static WaveDrawer getInstance() {
        return waveDrawer;
    }

    /** 波形绘制实现方法 */
    public void SimpleDraw(final ArrayList<Short> buf, final SurfaceView sfv) {
        drawThread = new Thread() {
            @Override
            public void run() {

                int baseLine = sfv.getHeight() / 2;
                Paint circlePaint = new Paint();
                circlePaint.setColor(Color.rgb(246, 131, 126));// 设置颜色
                // Requires sfv to be a WaveSurfaceView, or this cast throws ClassCastException.
                int line_off = ((WaveSurfaceView) sfv).getLine_off();

                for (int i = 0; i < buf.size(); i++) {
                    byte[] bus = getBytes(buf.get(i));
                    // Rebuilds each sample from its low byte, masked to stay unsigned, ORed with
                    // its sign-extended high byte shifted up; for -2, bytes FE and FF give 0xFE |
                    // 0xFFFFFF00 = -2.
                    buf.set(i, (short) ((bus[0] & 0xff) | bus[1] << 8));
                }
                Canvas canvas = sfv.getHolder()
                        .lockCanvas(new Rect(0, 0, sfv.getWidth(), sfv.getHeight()));
                if (canvas == null) {
                    return;
                }
                canvas.drawARGB(255, 239, 239, 239);
                // Height 400 and line_off 20 give 190 + 10 = 200; line_off / 2 is integer
                // division.
                canvas.drawLine(0, (sfv.getHeight() - line_off) * 0.5f + line_off / 2,
                        sfv.getWidth(), (sfv.getHeight() - line_off) * 0.5f + line_off / 2,
                        center);
                // Only every second sample is drawn, each as a bar from y to height - y, symmetric
                // about the middle; with height 400 and sample 30, y = 220 and the bar runs to
                // 180.
                for (int i = 0; i < buf.size(); i += 2) {
                    float y = buf.get(i) / 1.5f + baseLine;
                    float x = i * mDivider;
                    // Once a bar would pass the right edge it is pinned to width - marginRight;
                    // with width 300 and i = 202, 300 - 301.5 <= 0, so x = 300.
                    if ((sfv.getWidth() - (i - 1) * mDivider) <= marginRight) {
                        x = sfv.getWidth() - marginRight;
                    }
                    canvas.drawLine(x, y, x, sfv.getHeight() - y, mPaint);
                }
                sfv.getHolder().unlockCanvasAndPost(canvas);
            }
        };
        drawThread.start();
    }

    public byte[] getBytes(short data) {
        byte[] bytes = new byte[2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (data & 0xff);
            data = (short) (data >> 8);
        }
        return bytes;
    }
}
