// Stand-in for PickerView (com.jingchen.timerpicker.PickerView), written for this project: a
// vertical picker whose items scroll with the finger; on release it settles on the nearest item
// and reports it through onSelectListener. The first item is selected when data is set.
package com.jingchen.timerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {
    private List<String> data = new ArrayList<String>();
    private int selected = 0;
    /** How far, in pixels, the finger has moved the items from the selected one. */
    private float offset = 0;
    private float lastY;
    private onSelectListener selectListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<String>(data);
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemHeight + offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            if (distance > 3) {
                continue;
            }
            paint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / 3)));
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the selection by the whole items that the finger passed, within the list. */
    private void settle() {
        if (data.isEmpty()) {
            offset = 0;
            return;
        }
        int moved = Math.round(-offset / itemHeight);
        selected = Math.max(0, Math.min(data.size() - 1, selected + moved));
        offset = 0;
        invalidate();
        if (selectListener != null) {
            selectListener.onSelect(data.get(selected));
        }
    }
}
