// Stand-in for ArcMenu (com.jerry.arcmenu.view.ArcMenu), written for this project: a menu
// button in the bottom-right corner (its first child) whose other children fan out on a quarter
// circle when it is tapped, and fold back when it or an item is tapped. An item's tap is reported
// with its child index (1 for the first item). state is 1 while open; v1 is the menu button.
package com.jerry.arcmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class ArcMenu extends ViewGroup implements View.OnClickListener {
    public static int state = 0;
    public static View v1;
    private OnMenuItemClickListener menuItemClickListener;
    private final int radius;

    public interface OnMenuItemClickListener {
        void onClick(View view, int pos);
    }

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        v1 = getChildAt(0);
        v1.setOnClickListener(this);
        for (int i = 1; i < getChildCount(); i++) {
            final int pos = i;
            getChildAt(i).setVisibility(GONE);
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onClick(view, pos);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        toggle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View button = getChildAt(0);
        if (button == null) {
            return;
        }
        int cx = getMeasuredWidth() - button.getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() - button.getMeasuredHeight() / 2;
        layoutCentered(button, cx, cy);
        int items = getChildCount() - 1;
        for (int i = 1; i <= items; i++) {
            double angle = items == 1 ? Math.PI / 4 : Math.PI / 2 * (i - 1) / (items - 1);
            layoutCentered(getChildAt(i), cx - (int) (radius * Math.cos(angle)), cy - (int) (radius * Math.sin(angle)));
        }
    }

    private void layoutCentered(View child, int cx, int cy) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
    }

    /** Opens or closes the menu, moving each item between the button and its place. */
    public void toggle() {
        boolean open = state == 0;
        state = open ? 1 : 0;
        View button = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float dx = button.getLeft() - item.getLeft();
            float dy = button.getTop() - item.getTop();
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(open ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
            set.addAnimation(open ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0));
            set.setDuration(300);
            item.setVisibility(open ? VISIBLE : GONE);
            item.startAnimation(set);
        }
    }
}
