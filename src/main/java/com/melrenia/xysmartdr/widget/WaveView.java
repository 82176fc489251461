package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Expanding, fading circles from the centre while a search runs (start/stop).
 */
public class WaveView extends View {

    private static final long DURATION = 2000;
    private static final long SPEED = 500;
    private static final long FRAME = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private boolean running;
    private long lastCreateTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = System.currentTimeMillis();
                if (now - lastCreateTime >= SPEED) {
                    circles.add(now);
                    lastCreateTime = now;
                }
                invalidate();
                postDelayed(this, FRAME);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        if (!running) {
            running = true;
            lastCreateTime = 0;
            post(frame);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        circles.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        int baseAlpha = Color.alpha(paint.getColor());
        for (int i = circles.size() - 1; i >= 0; i--) {
            float progress = (now - circles.get(i)) / (float) DURATION;
            if (progress >= 1f) {
                circles.remove(i);
                continue;
            }
            paint.setAlpha((int) (baseAlpha * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
