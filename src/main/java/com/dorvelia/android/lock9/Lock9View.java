package com.dorvelia.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 pattern pad. The dots are drawn with the icons saved through IconManager: the normal
 * icon, and the selected one once the finger has passed over a dot. Dots are numbered 1 to 9 row
 * by row; when the finger lifts, the joined numbers (e.g. "1235") go to the CallBack. The view
 * keeps showing the drawn pattern until clear() or the next touch.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    Drawable normalIcon, selectIcon;
    Paint linePaint;
    /**
     * Centres of the nine dots, set in onSizeChanged; index 0 is dot 1.
     */
    float[] centerX = new float[9];
    float[] centerY = new float[9];
    float radius;
    boolean[] selected = new boolean[9];
    StringBuilder password = new StringBuilder();
    CallBack callBack;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        IconManager iconManager = new IconManager(context);
        normalIcon = iconManager.GetLockIcon();
        selectIcon = iconManager.GetLockSelectIcon();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0x99FFFFFF);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Unselects every dot and forgets the drawn pattern.
     */
    public void clear() {
        for (int i = 0; i < 9; i++) {
            selected[i] = false;
        }
        password.setLength(0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the offered sizes, or the width when the height is open.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        radius = cell / 3f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = (i % 3 + 0.5f) * cell;
            centerY[i] = (i / 3 + 0.5f) * cell;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines join the selected dots in the order they were drawn.
        for (int i = 1; i < password.length(); i++) {
            int from = password.charAt(i - 1) - '1';
            int to = password.charAt(i) - '1';
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        for (int i = 0; i < 9; i++) {
            Drawable icon = selected[i] ? selectIcon : normalIcon;
            icon.setBounds((int) (centerX[i] - radius), (int) (centerY[i] - radius),
                    (int) (centerX[i] + radius), (int) (centerY[i] + radius));
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                selectDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                selectDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                selectDotAt(event.getX(), event.getY());
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Selects the dot under the finger, if any and not already in the pattern.
     */
    void selectDotAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            if (!selected[i] && dx * dx + dy * dy < radius * radius) {
                selected[i] = true;
                password.append(i + 1);
                invalidate();
                return;
            }
        }
    }
}
