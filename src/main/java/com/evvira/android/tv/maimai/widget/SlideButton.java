/*
 * Draws an on/off switch entirely in onDraw: a filled rounded track, an outline in the stroke
 * color, and a ball at the right end when on or the left end when off, with colors chosen by the
 * checked state. A click goes through performClick and flips the state through setChecked, which
 * redraws and notifies the listener only on a real change. The default size is 50 by 28 dp unless
 * the parent fixes it.
 */
package com.evvira.android.tv.maimai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：圆角底框里一个圆球，开时球在右、关时球在左。点击（或遥控器确认键）切换。
 */
public class SlideButton extends View {

    private boolean isChecked;
    private SlideButtonOnCheckedListener listener;

    private int bgNoCheckedColor = Color.parseColor("#cccccc");
    private int bgCheckedColor = Color.parseColor("#FF4040");
    private int strokeColor = Color.TRANSPARENT;
    private int ballNoCheckedColor = Color.WHITE;
    private int ballCheckedColor = Color.WHITE;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable and focusable lets D-pad focus reach the view, and the center key then
        // triggers performClick.
        setClickable(true);
        setFocusable(true);
    }

    /**
     * 设置颜色
     *
     * @param bgNoCheckedColor   关闭时底框颜色
     * @param bgCheckedColor     打开时底框颜色
     * @param strokeColor        底框边线颜色
     * @param ballNoCheckedColor 关闭时圆球颜色
     * @param ballCheckedColor   打开时圆球颜色
     */
    public void setBigCircleModel(int bgNoCheckedColor, int bgCheckedColor, int strokeColor,
                                  int ballNoCheckedColor, int ballCheckedColor) {
        this.bgNoCheckedColor = bgNoCheckedColor;
        this.bgCheckedColor = bgCheckedColor;
        this.strokeColor = strokeColor;
        this.ballNoCheckedColor = ballNoCheckedColor;
        this.ballCheckedColor = ballCheckedColor;
        invalidate();
    }

    /**
     * 设置开关状态，状态改变时通知监听
     */
    public void setChecked(boolean checked) {
        // Setting the current value does nothing, so there is no redraw and no listener call.
        if (isChecked == checked) return;
        isChecked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChangeListener(checked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state changes before super.performClick, so any OnClickListener already sees the new
        // value.
        setChecked(!isChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses 50 x 28 dp when unspecified, takes the smaller of that and the limit
        // under AT_MOST, and the given size under EXACTLY; at density 2 the default is 100 x 56
        // px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The stroke is a twentieth of the height, at least 1 px: a height of 56 px gives 2.8 px.
        float stroke = Math.max(1f, h / 20f);
        // A radius of half the height makes both ends of the track semicircles.
        float radius = h / 2f;
        // Inset by half the stroke so the outline, drawn centered on the rect edge, stays inside
        // the padding.
        rect.set(left + stroke / 2, top + stroke / 2, left + w - stroke / 2, top + h - stroke / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? bgCheckedColor : bgNoCheckedColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 圆球比底框略小，留出一圈边距
        float ballRadius = radius - stroke * 2;
        // The ball center sits one track radius from the chosen end, concentric with the end cap.
        // At width 100 and height 56 with no padding, x is 72 when on and 28 when off, and the
        // ball radius is 28 - 5.6 = 22.4.
        float cx = isChecked ? left + w - radius : left + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? ballCheckedColor : ballNoCheckedColor);
        canvas.drawCircle(cx, top + radius, ballRadius, paint);
    }

    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }
}
