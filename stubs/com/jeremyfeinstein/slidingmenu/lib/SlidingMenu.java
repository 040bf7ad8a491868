/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, an outside side-menu library that
 * no registry serves here. Own code, written from its callers (Fast.Activity.BaseSlidingActivity
 * and the app's screens): a layout holding a menu behind the screen's content; opening it slides
 * the content aside (to the right, or to the left in RIGHT mode) and shows the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** The menu sits at the right edge (the default is the left edge). */
	public static final int RIGHT = 1;
	/** A sideways swipe anywhere on the content opens or closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** attachToActivity: the menu goes around the activity's content, below the window's bars. */
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = 0;
	private int touchModeAbove = 0;
	private int behindWidth = 0;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private Drawable shadowDrawable;
	private float fadeDegree = 0;
	/** How far the menu is open, 0 closed to 1 open. */
	private float openAmount = 0;
	private float downX, downY, downAmount;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		apply();
	}

	public void setMode(int mode) {
		this.mode = mode;
		apply();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId, null);
		invalidate();
	}

	/** Width of the menu in pixels. */
	public void setBehindWidth(int width) {
		behindWidth = width;
		behindOffset = 0;
		requestLayout();
	}

	/** Width of the content left showing beside the open menu, in pixels. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		behindWidth = 0;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	/** How much the menu is dimmed while only partly open, 0 to 1. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		apply();
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, behind, false));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content into this menu and puts the menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is not read here, so the content's children always move in. The library's
		// SLIDING_WINDOW instead wraps the window's whole top view, bars included.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return openAmount == 1;
	}

	public void showMenu() {
		// showMenu and showContent jump straight to the end position here, while the library's
		// versions animate the slide.
		openAmount = 1;
		apply();
	}

	public void showContent() {
		openAmount = 0;
		apply();
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return behindWidth > 0 ? Math.min(behindWidth, width) : Math.max(0, width - behindOffset);
	}

	/** Places the content and the menu for the current openAmount. */
	private void apply() {
		int width = menuWidth();
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		if (params.width != width) {
			params.width = width;
			params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
			behind.setLayoutParams(params);
		}
		above.setTranslationX((mode == RIGHT ? -width : width) * openAmount);
		behind.setVisibility(openAmount > 0 ? VISIBLE : INVISIBLE);
		// Fading makes the menu see-through here, while the library darkens it by drawing a black
		// layer over it.
		behind.setAlpha(1 - fadeDegree * (1 - openAmount));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				apply();
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0 && openAmount > 0) {
			int edge = (int) (mode == RIGHT ? above.getRight() + above.getTranslationX()
					: above.getLeft() + above.getTranslationX());
			if (mode == RIGHT) {
				shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
			} else {
				shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			}
			shadowDrawable.draw(canvas);
		}
	}

	private boolean onContent(MotionEvent event) {
		float x = event.getX() - above.getTranslationX();
		return x >= above.getLeft() && x < above.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downAmount = openAmount;
			dragging = false;
			// While the menu is open, a touch on the content belongs to this layout.
			return openAmount > 0 && onContent(event);
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			boolean sideways = Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY);
			// Without TOUCHMODE_FULLSCREEN, a closed menu can't be swiped open here. The library's
			// default margin mode opens it with a swipe from the screen's edge.
			dragging = sideways && (openAmount > 0 || touchModeAbove == TOUCHMODE_FULLSCREEN);
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return openAmount > 0 || touchModeAbove == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			dragging = dragging || Math.abs(dx) > slop;
			if (dragging && menuWidth() > 0) {
				float moved = (mode == RIGHT ? -dx : dx) / menuWidth();
				openAmount = Math.max(0, Math.min(1, downAmount + moved));
				apply();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				// A tap on the content of an open menu closes it.
				showContent();
			} else if (openAmount > 0.5f) {
				showMenu();
			} else {
				showContent();
			}
			return true;
		}
		return false;
	}
}
