/*
 * Animated check mark with three chained stages of 400 ms linear animators. setChecked picks a
 * tick or a cross and starts the chain. The first stage sweeps a coloured arc around a grey ring.
 * The second shrinks an end-colour disc to reveal a filled circle. The third draws the tick or
 * both cross strokes a little further each frame through PathMeasure segments. The animators only
 * write sweepAngle, circleRadius and tickProgress and request a redraw, and onDraw reads those
 * fields to decide what to paint.
 */
package com.tellara.keepchat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.qyxt.qyxim.R;

/**
 * 绘制打钩的控件
 */
public class DrawHookView extends View {

    /**
     * One Paint is shared by every draw call; preparePaint rewrites its colour, style, flags and
     * cap before each use, so no draw can rely on earlier settings.
     */
    public Paint paint;
    /**
     * Bounds for both ring arcs, recomputed from the view width on every draw.
     */
    public RectF arcRect;
    /**
     * Degrees of the coloured arc, driven from 0 to 360 by checkAnimator; reaching 360 switches
     * onDraw from the arc to filled circles.
     */
    public float sweepAngle = 0;
    /**
     * Scratch path that receives the visible part of a stroke each frame; it is created in
     * computePaths, which runs before onDraw can reach the tick branch.
     */
    public Path tickPath;
    //斜着的勾或交叉勾
    public Path checkedTickPath, crossPath1, crossPath2;

    /**
     * Measures checkedTickPath or the first cross stroke; its length also limits the second cross
     * stroke, which works because both cross strokes are equally long.
     */
    public PathMeasure tickMeasure;
    //未选中时交叉勾的第二笔
    public PathMeasure crossMeasure;
    /**
     * Fraction from 0 to 1 of each stroke's length currently drawn.
     */
    public float tickProgress;//勾路径动画
    public float tickSize;//勾的大小

    public ValueAnimator circleAnimator,
            checkAnimator, tickAnimator;

    /**
     * Radius of the end-colour disc drawn over the filled circle: -1 while the arc sweeps, then
     * shrinking from width/2 - 5 to 0; the tick appears only once it is exactly 0.
     */
    public float circleRadius = 0;
    //是否盖住外圈
    public boolean cover;

    /**
     * Also insets the ring from the view edge; change it through setStrokeWidth so the paint stays
     * in step.
     */
    public int strokeWidth = 5;//画笔默认5px
    public int normalRingColor;//普通时外圈rgb
    public int tickCircleColor;// 勾底部圈圈rgb
    public int unTickCircleColor;//非勾底部圈圈rgb
    public int endTickColor;//动画结束后小勾勾rgb
    public boolean checked;

    public DrawHookView(Context context) {
        this(context, null);
    }


    /**
     * Converts dp to pixels rounding half up, with density 1.5 when no context is given; 12dp at
     * density 3 gives 36.5, truncated to 36.
     */
    public final int dp2px(Context context, float value) {
        float factor = 1.5f;
        if (context != null) {
            factor = context.getResources().getDisplayMetrics().density;
        }
        return (int) (value * factor + 0.5f);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and ring size come from the width alone, so the view is expected to be square;
        // the radius is inset by the stroke width so the stroke stays inside the bounds.
        float position = getWidth() / 2f;
        float radius = position - strokeWidth;
        arcRect.left = arcRect.top = position - radius;
        arcRect.right = arcRect.bottom = position + radius;
        // Full grey ring first; the coloured progress arc starts at the same 235° and draws over
        // it.
        canvas.drawArc(arcRect, 235, 360, false, preparePaint(normalRingColor, true));
        if (sweepAngle < 360) {
            canvas.drawArc(arcRect, 235, sweepAngle, false,
                    preparePaint(checked ? tickCircleColor : unTickCircleColor, true));
        } else {
            // Once the sweep is complete a filled disc replaces the arc: with cover it grows by
            // one stroke width to hide the ring, otherwise it shrinks by one and leaves the ring
            // showing.
            canvas.drawCircle(position, position, radius + (cover ? strokeWidth : -strokeWidth),
                    preparePaint(checked ? tickCircleColor : unTickCircleColor, false));
            canvas.drawCircle(position, position, circleRadius,
                    preparePaint(endTickColor, false));

            // The tick waits until the shrinking disc is gone; circleRadius is -1 during the
            // sweep, which also keeps this branch away from tickPath before computePaths creates
            // it.
            if (circleRadius == 0) {
                tickPath.reset();
                tickMeasure.getSegment(0, tickProgress * tickMeasure.getLength(), tickPath, true);
                canvas.drawPath(tickPath, preparePaint(endTickColor, true));
                if (!checked) {
                    tickPath.reset();
                    // Second cross stroke, cut to the first stroke's length; both strokes have the
                    // same length, so they grow together.
                    crossMeasure.getSegment(0, tickProgress * tickMeasure.getLength(), tickPath, true);
                    canvas.drawPath(tickPath, preparePaint(endTickColor, true));
                }
            }
        }

    }

    /**
     * style true selects STROKE and false selects FILL; setFlags replaces any other flags with
     * anti-aliasing alone.
     */
    public final Paint preparePaint(int color, boolean style) {
        Paint paint = this.paint;
        paint.setColor(color);
        paint.setStyle(style ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * Stage two: shrinks circleRadius from the value that checkAnimator's end handler passes to
     * setFloatValues down to 0, then starts the tick stage.
     */
    public final void initCircleAnimator() {
        circleAnimator = new ValueAnimator();
        circleAnimator.setInterpolator(new LinearInterpolator());
        circleAnimator.setDuration(400);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleRadius = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener hears the start here, when the disc stage begins, not when
                // setChecked is called.
                super.onAnimationStart(animation);
                if (listener != null)
                    listener.onHookStart(checked);
                circleRadius = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tickAnimator.start();
            }

        });
    }

    /**
     * Default colours; the setters below override them without invalidating, so a change shows on
     * the next redraw.
     */
    public final void initColors(Context context) {
        normalRingColor = ContextCompat.getColor(context,R.color.hook_normal_ring_color);
        tickCircleColor = ContextCompat.getColor(context,R.color.teal_200);
        unTickCircleColor = ContextCompat.getColor(context,R.color.hook_un_tick_color);
        endTickColor = ContextCompat.getColor(context,R.color.hook_end_color);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    /**
     * All animators are created here, before any can start, because each stage's end handler
     * starts the next one.
     */
    public DrawHookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors(context);
        initPaint();
        initRect();
        initCheckAnimator();
        initCircleAnimator();
        initTickAnimator();
    }

    public interface DrawHookListener {
        void onHookStart(boolean check);

        void onHookEnd(boolean check);
    }

    public DrawHookListener listener;

    public DrawHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDrawHookViewListener(DrawHookListener listener) {
        this.listener = listener;
    }

    public void setEndTickColor(int endTickColor) {
        this.endTickColor = endTickColor;
    }

    public void setNormalRingColor(int normalRingColor) {
        this.normalRingColor = normalRingColor;
    }


    /**
     * Keeps the field used for geometry and the paint width in step.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setTickCircleColor(int tickCircleColor) {
        this.tickCircleColor = tickCircleColor;
    }

    public void setUnTickCircleColor(int unTickCircleColor) {
        this.unTickCircleColor = unTickCircleColor;
    }

    /**
     * Stage three: tickProgress runs from 0 to 1. Its start handler points the measures at the
     * paths computePaths built for the current state, and its end reports completion to the
     * listener.
     */
    public final void initTickAnimator() {
        tickAnimator = ValueAnimator.ofFloat(0, 1);
        tickAnimator.setInterpolator(new LinearInterpolator());
        tickAnimator.setDuration(400);
        tickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tickProgress = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        tickAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tickProgress = 0;
                if (checked) {
                    tickMeasure.nextContour();
                    tickMeasure.setPath(checkedTickPath, false);
                } else {
                    tickMeasure.setPath(crossPath1, false);
                    crossMeasure.nextContour();
                    crossMeasure.setPath(crossPath2, false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null)
                    listener.onHookEnd(checked);
            }
        });
    }

    public final void initRect() {
        arcRect = new RectF();
    }

    /**
     * Stage one: sweeps the arc from 0 to 360°; its end builds the paths for the current size and
     * state and hands the starting radius to the disc stage.
     */
    public final void initCheckAnimator() {
        checkAnimator = ValueAnimator.ofFloat(0, 360);
        checkAnimator.setInterpolator(new LinearInterpolator());
        checkAnimator.setDuration(400);
        checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        checkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                sweepAngle = 0;
                // -1 holds back the tick branch of onDraw while the sweep runs, and also after it
                // reaches 360.
                circleRadius = -1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                computePaths();
                // Starts the disc from the radius computePaths just set.
                circleAnimator.setFloatValues(circleRadius, 0);
                circleAnimator.start();

            }
        });
    }

    /**
     * Entry point: the value chooses a tick or a cross and the circle colour, then the chain runs
     * from the sweep.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkAnimator.start();
    }

    /**
     * For width 100 at density 2: center 50 and tickSize min(25, 24) = 24, so the tick runs
     * (34,58) to (50,74) to (74,26). A cross half-length of 12 gives the strokes (38,38)-(62,62)
     * and (62,38)-(38,62).
     */
    public final void computePaths() {
        // The disc starts a fixed 5px inside half the width, whatever strokeWidth is.
        circleRadius = getWidth() / 2f - 5;
        tickProgress = 0;
        float center = getWidth() / 2f;
        tickSize = Math.min(center / 2, dp2px(getContext(), 12));
        if (tickPath == null) {
            tickPath = new Path();
        }
        if (tickMeasure == null) {
            tickMeasure = new PathMeasure();
        }
        // Only the figure for the current state is rebuilt; crossMeasure is created in the
        // unchecked branch, where it is first needed.
        if (checked) {
            float x1 = center - 2 * tickSize / 3;
            float y1 = center + tickSize / 3;
            float x2 = center;
            float y2 = center + tickSize;
            float x3 = center + tickSize;
            float y3 = center - tickSize;
            if (checkedTickPath == null) checkedTickPath = new Path();
            checkedTickPath.reset();
            checkedTickPath.moveTo(x1, y1);
            checkedTickPath.lineTo(x2, y2);
            checkedTickPath.lineTo(x3, y3);
        } else {
            if (crossMeasure == null) {
                crossMeasure = new PathMeasure();
            }
            float slide = 2f / 4;//交叉勾半长相对于勾大小的系数
            float x1 = center - slide * tickSize;
            float y1 = center - slide * tickSize;
            float x2 = center + slide * tickSize;
            float y2 = center + slide * tickSize;
            if (crossPath1 == null) {
                crossPath1 = new Path();
            }
            crossPath1.reset();
            crossPath1.moveTo(x1, y1);
            crossPath1.lineTo(x2, y2);

            if (crossPath2 == null) {
                crossPath2 = new Path();
            }
            crossPath2.reset();
            crossPath2.moveTo(x2, y1);
            crossPath2.lineTo(x1, y2);
        }
    }
}
