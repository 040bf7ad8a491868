/*
 * ViewFlow drives the indicator through setViewFlow(), onScrolled() and onSwitched(). Each of
 * these stores the flow or the position and asks for a redraw, and onDraw() turns the position
 * into a dot's x offset.
 */
package Fast.View.Flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per element (ViewFlow.getViewsCount()); the active dot
 * follows the flow's scroll and wraps around for an endless flow. Type 1 draws a dot filled, any
 * other type as a ring. Setters take effect at set__init().
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow viewFlow;
	private int activeColor = Color.WHITE;
	private int inactiveColor = Color.GRAY;
	private int activeType = 1;
	private int inactiveType = 1;
	private float circleSeparation = 20;
	private float radius = 4;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Position of the active dot, in elements (fractional while the flow scrolls). */
	private float position = 0;

	public CircleFlowIndicator(Context context) {
		super(context);
		set__init();
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		set__init();
	}

	public void set__activeColor(String color) {
		activeColor = Color.parseColor(color);
	}

	public void set__inactiveColor(String color) {
		inactiveColor = Color.parseColor(color);
	}

	public void set__activeType(int type) {
		activeType = type;
	}

	public void set__inactiveType(int type) {
		inactiveType = type;
	}

	/** Distance between the centres of two dots, in pixels. */
	public void set__circleSeparation(float separation) {
		circleSeparation = separation;
	}

	public void set__radius(float radius) {
		this.radius = radius;
	}

	public void set__init() {
		activePaint.setColor(activeColor);
		activePaint.setStyle(activeType == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		inactivePaint.setColor(inactiveColor);
		inactivePaint.setStyle(inactiveType == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		if (viewFlow != null && viewFlow.getWidth() > 0) {
			// Scroll in pixels divided by the page width gives pages: a scroll of 1620 on a flow
			// 1080 wide puts the active dot at 1.5, halfway between dots 1 and 2.
			position = (float) h / viewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		this.position = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Leaves room for the dot centres plus one radius at each end: 5 dots with separation 20
		// and radius 4 give 4 × 20 + 8 = 88 px, then padding is added.
		int width = (int) (Math.max(0, count() - 1) * circleSeparation + 2 * radius) + getPaddingLeft() + getPaddingRight();
		// The extra 2 px give the 1 px margin above the dots that onDraw() uses for y, and the
		// same below.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count == 0) {
			return;
		}
		// Centres the row of dots in the view's width.
		float first = (getWidth() - (count - 1) * circleSeparation) / 2;
		float y = getPaddingTop() + radius + 1;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(first + i * circleSeparation, y, radius, inactivePaint);
		}
		// Wraps for an endless flow: position 7.5 with 5 dots draws at 2.5. Drawn last, so it
		// covers the inactive dot beneath it.
		float active = position % count;
		canvas.drawCircle(first + active * circleSeparation, y, radius, activePaint);
	}
}
