/*
 * Lays out a vertical timeline: items alternate between a left and a right column centred on the
 * quarter points of the screen width, with a thin line down the middle, a ring-shaped dot on it
 * for each item, a rounded bubble behind each item and a triangular arrow from bubble to dot.
 * addAxisItemView adds each item with its bubble, arrow and dot, kept in four lists that share one
 * index. onLayout places every piece by computed coordinates and records the lowest bottom in
 * axisHeight, which the next onMeasure uses for the view's height. An optional head view sits on
 * top and pushes everything down by its height.
 */
package Fast.View;

import Fast.Helper.MobileHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyTimeAxisView extends ViewGroup {
    private static final String TAG = "TimeAxisView";

    /**
     * Computed placement of one item: its grid row and column, its rectangle (botom is the bottom
     * edge), and the point where its dot sits.
     */
    public class XYValue {
        public int row = 0;
        public int col = 0;
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int botom = 0;
        public int arrow_x = 0;
        public int arrow_y = 0;

        @Override
        public String toString() {
            return "row = " + row + " col = " + col + " left = " + left
                    + " top = " + top + " right = " + right + " botom = "
                    + botom;
        }
    }

    /**
     * Paints one decoration chosen by mode: 1 a bubble, 2 an arrow that needs src, 3 a dot; mode 0
     * draws nothing, so bubbles stay blank until onLayout sets their mode.
     */
    public class DrawView extends View {
        public XYValue src = null;
        public int mode = 0;
        public boolean dashLine = false;
        public String bgColor = "#ffffff";
        public String lineColor = "#f1eded";

        public DrawView(Context context) {
            super(context);
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Paint p = new Paint();

            // Strokes the outline, then fills a rectangle inset by the stroke width of 3 with
            // bgColor, so only the outer part of the line stays visible.
            if (src == null && mode == 1) {
                p.reset();
                p.setStyle(Paint.Style.STROKE);
                p.setColor(Color.parseColor(lineColor));
                p.setStrokeWidth(3);
                if (dashLine) {
                    PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5},
                            3);
                    p.setPathEffect(effects);
                }

                p.setAntiAlias(true);
                RectF oval3 = new RectF(0, 0, getWidth(), getHeight());
                canvas.drawRoundRect(oval3, 20, 15, p);
                p.reset();
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.parseColor(bgColor));
                p.setAntiAlias(true);
                RectF oval31 = new RectF(3, 3, getWidth() - 3, getHeight() - 3);
                canvas.drawRoundRect(oval31, 20, 15, p);
            }

            // src.col picks the direction: column 0 gets a triangle pointing right toward the
            // axis, column 1 one pointing left; the filled copy is inset by 1 pixel so the stroked
            // edges still show.
            if (src != null && mode == 2) {
                p.reset();
                p.setStyle(Paint.Style.STROKE);
                p.setColor(Color.parseColor(lineColor));
                p.setStrokeWidth(3);
                if (dashLine) {
                    PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5},
                            3);
                    p.setPathEffect(effects);
                }
                Path path = new Path();
                if (src.col == 0) {
                    path.moveTo(0, 0);
                    path.lineTo(getWidth(), getHeight() / 2);
                    path.lineTo(0, getHeight());
                }
                if (src.col == 1) {
                    path.moveTo(getWidth(), 0);
                    path.lineTo(0, getHeight() / 2);
                    path.lineTo(getWidth(), getHeight());
                }
                canvas.drawPath(path, p);

                p.reset();
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.parseColor(bgColor));
                Path path1 = new Path();
                if (src.col == 0) {
                    path1.moveTo(0, 1);
                    path1.lineTo(getWidth() - 1, getHeight() / 2);
                    path1.lineTo(0, getHeight() - 1);
                }
                if (src.col == 1) {
                    path1.moveTo(getWidth(), 1);
                    path1.lineTo(1, getHeight() / 2);
                    path1.lineTo(getWidth(), getHeight() - 1);
                }
                canvas.drawPath(path1, p);
            }

            // Draws a ring: a full circle in the outer view's current dot_color, then a white
            // circle of half the radius; with a height of 25 the outer radius is 12 and the inner
            // 12 - 6 = 6.
            if (src == null && mode == 3) {
                p.reset();
                p.setColor(dot_color);
                p.setAntiAlias(true);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                        getHeight() / 2, p);

                p.reset();
                p.setColor(Color.WHITE);
                p.setAntiAlias(true);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                        getHeight() / 2 - getHeight() / 2 / 2, p);
            }

        }
    }

    private Context context;
    private DisplayMetrics displayMetrics;
    private int axisHeight;
    private View timeLine;

    private ArrayList<View> viewAxiss = new ArrayList<View>();

    public MyTimeAxisView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyTimeAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyTimeAxisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // For a width of 1080 pixels, col_0 is 270, col_1 is 810 and col_mid_x is 540.
        this.displayMetrics = MobileHelper.getDisplayMetrics(context);
        col_0 = displayMetrics.widthPixels / 2 / 2;
        col_1 = displayMetrics.widthPixels / 2 + displayMetrics.widthPixels
                / 2 / 2;
        col_mid_x = displayMetrics.widthPixels / 2;
        initLine();
    }

    /**
     * The size set here does not decide where the line ends up, since onLayout places it with
     * explicit coordinates.
     */
    private void initLine() {
        if (timeLine == null) {
            timeLine = new View(context);
            addView(timeLine);
        }
        LayoutParams params = (LayoutParams) timeLine.getLayoutParams();
        params.height = 1;
        params.width = 10;
        timeLine.setBackgroundColor(Color.parseColor("#fae4e8"));
        timeLine.setLayoutParams(params);
    }

    /**
     * onLayout centres only columns 0 and 1 on col_0 and col_1; any other column keeps left = col
     * * width.
     */
    private int coulmnSize = 2;// 布局列数
    private int col_0 = 0;
    private int col_1 = 0;
    private int col_mid_x = 0;
    private ArrayList<XYValue> xyValue = new ArrayList<XYValue>();

    private ArrayList<DrawView> timeDots = new ArrayList<DrawView>();
    private int dot_witdh = 25;
    private int dot_height = 25;
    private int dot_color = Color.parseColor("#ffb8c6");

    /**
     * Width and height apply only to dots created afterwards; the color is read at draw time, so a
     * change reaches every dot on its next redraw.
     */
    public void setLineDotView(int witdh, int height, int Color) {
        this.dot_witdh = witdh;
        this.dot_height = height;
        this.dot_color = Color;
    }

    /**
     * Top offsets of the first row in each column; by default the right column starts lower,
     * staggering the two.
     */
    private int m_frist_col0 = 70;
    private int m_frist_col1 = 140;

    public void setFristCol_0Height(int height) {
        m_frist_col0 = height;
    }

    public void setFristCol_1Height(int height) {
        m_frist_col1 = height;
    }

    /**
     * Adds the bubble, arrow, item and dot in that order, so the item is drawn above its bubble.
     * Its width is col_mid_x minus three dot widths, e.g. 540 - 75 = 465. The new pieces are
     * positioned only on the next layout pass.
     */
    public View addAxisItemView(int resID) {

        DrawView qipao = new DrawView(context);
        qipaos.add(qipao);
        addView(qipao);

        DrawView arrow = new DrawView(context);
        arrows.add(arrow);
        addView(arrow);

        View view = LayoutInflater.from(context).inflate(resID, null);
        viewAxiss.add(view);
        addView(view);

        addDotView(dot_witdh, dot_height, dot_color);

        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = col_mid_x - dot_witdh * 3;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Vertical anchor of every dot placed so far in the current layout pass, used to push
     * overlapping dots apart.
     */
    private ArrayList<Integer> dotpoints = new ArrayList<Integer>();

    private ArrayList<DrawView> qipaos = new ArrayList<DrawView>();
    private ArrayList<DrawView> arrows = new ArrayList<DrawView>();

    /**
     * An index at or beyond the number of items is ignored; bubble and arrow are both invalidated
     * so the new style is drawn.
     */
    public void setAxisQiPaoArrow(int index, boolean isdashLine,
                                  String bgColor, String lineColor) {
        if (index < qipaos.size()) {
            DrawView qipao = qipaos.get(index);
            qipao.dashLine = isdashLine;
            qipao.bgColor = bgColor;
            qipao.lineColor = lineColor;
            qipao.invalidate();

            DrawView arrow = arrows.get(index);
            arrow.dashLine = isdashLine;
            arrow.bgColor = bgColor;
            arrow.lineColor = lineColor;
            arrow.invalidate();
        }
    }

    private View headView = null;
    private int headViewResID = 0;

    /**
     * The head gets the full width (twice col_mid_x) and wrap-content height; onMeasure measures
     * it only when a positive resource id was given.
     */
    public void setAxisHeadView(int resID) {
        headViewResID = resID;

        View view = LayoutInflater.from(context).inflate(headViewResID, null);
        LayoutParams params = new LayoutParams(col_mid_x * 2,
                LayoutParams.WRAP_CONTENT);
        addView(view, params);
        headView = view;
    }

    public View getHeadView() {
        return headView;
    }

    private void addDotView(int witdh, int height, int Color) {
        DrawView dot = new DrawView(context);
        dot.mode = 3;
        timeDots.add(dot);
        addView(dot);

        LayoutParams params = (LayoutParams) dot.getLayoutParams();
        params.height = height;
        params.width = witdh;
        dot.setLayoutParams(params);
    }

    /**
     * Removes the given view even when it is not an axis item; when it is, its dot, bubble and
     * arrow go too and the four lists shrink together so indices stay aligned.
     */
    public void removeAxisView(View view) {
        removeView(view);
        for (int i = viewAxiss.size() - 1; i >= 0; i--) {
            if (viewAxiss.get(i) == view) {
                removeView(viewAxiss.get(i));
                removeView(timeDots.get(i));
                removeView(qipaos.get(i));
                removeView(arrows.get(i));
                viewAxiss.remove(i);
                timeDots.remove(i);
                qipaos.remove(i);
                arrows.remove(i);
                break;
            }
        }
    }

    public int getAxisViewCount() {
        return viewAxiss.size();
    }

    public View getAxisView(int index) {
        return index < getAxisViewCount() ? viewAxiss.get(index) : null;
    }

    public void removeAllAxisView() {
        for (int i = viewAxiss.size() - 1; i >= 0; i--) {
            removeView(viewAxiss.get(i));
            removeView(timeDots.get(i));
            removeView(qipaos.get(i));
            removeView(arrows.get(i));
        }
        viewAxiss.clear();
        timeDots.clear();
        dotpoints.clear();
        qipaos.clear();
        arrows.clear();
    }

    public void refreshAxis() {
        requestLayout();
        invalidate();
    }

    /**
     * 设置布局列数
     */
    public void setCoulmnSize(int size) {
        this.coulmnSize = size;
    }

    /**
     * Measures head and items with the parent's specs, then replaces the result with the screen
     * width and axisHeight + 100; since onLayout sets axisHeight, the height reflects the previous
     * layout and is just 100 before any layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 布局head
        if (headViewResID > 0) {
            measureChild(headView, widthMeasureSpec, heightMeasureSpec);
            isLayout = true;
        }

        // 布局axis item
        int axisViewCount = viewAxiss.size();
        for (int i = 0; i < axisViewCount; i++) {
            View child = viewAxiss.get(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(displayMetrics.widthPixels, this.axisHeight + 100);
    }

    boolean isLayout = false;

    /**
     * Places the head at the top-left, then items row by row; each later-row item sits below the
     * item one row up in the same column, found coulmnSize entries back in xyValue, which is why
     * xyValue is rebuilt in index order.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int head_height = 0;
        // 布局head
        if (headView != null) {
            // The head's layout height is WRAP_CONTENT, a negative constant, so max picks the
            // measured height.
            int h = Math.max(headView.getLayoutParams().height,
                    headView.getMeasuredHeight());
            int w = Math.max(headView.getLayoutParams().width,
                    headView.getMeasuredWidth());
            headView.layout(0, 0, w, h);
            head_height = h;
        }

        // 布局axis item
        xyValue.clear();
        dotpoints.clear();
        int childCount = viewAxiss.size();
        // Integer division: with 5 items and 2 columns row is 2, so only the first 4 items are
        // placed in this pass.
        int row = childCount / coulmnSize;
        int col = coulmnSize;
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                View child = viewAxiss.get(index);
                if (child == null)
                    break;
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                XYValue src = new XYValue();
                src.row = i;
                src.col = j;
                src.left = src.col * width;
                src.top = src.row * height;

                // Centres the item on its column: a 465-pixel item in column 0 with col_0 of 270
                // gets left 38 and right 503.
                if (src.col == 0)
                    src.left = col_0 - width / 2;
                if (src.col == 1)
                    src.left = col_1 - width / 2;

                int v_distance = 35;
                int frist_col0 = m_frist_col0;
                int frist_col1 = m_frist_col1;

                // Later rows start 35 pixels below the item above; the first row starts at its
                // column's offset plus the head height, e.g. 70 plus the head for column 0.
                if (src.row > 0) {
                    src.top = xyValue.get(index - coulmnSize).botom
                            + v_distance;
                } else {
                    if (src.col == 0)
                        src.top += frist_col0 + head_height;
                    if (src.col == 1)
                        src.top += frist_col1 + head_height;
                }

                src.right = src.left + width;
                src.botom = src.top + height;
                child.layout(src.left, src.top, src.right, src.botom); // 布局控件

                // axisHeight is only ever raised, so it holds the lowest item bottom seen in any
                // layout pass.
                if (axisHeight < src.botom) {
                    axisHeight = src.botom;
                }
                View dot = timeDots.get(index);
                int dotwidth = dot.getLayoutParams().width;
                int dotheight = dot.getLayoutParams().height;

                // The dot's anchor sits 20% down the item, e.g. 40 pixels for a 200-pixel item.
                int child1_5 = (int) (height * .2f);

                // shift the dot down if it would overlap an earlier one
                int cnt = 0;
                // Each earlier anchor from this one down to one dot height lower pushes the dot
                // down by dotheight + 10; with 25-pixel dots, one such anchor shifts it by 35. The
                // unshifted anchor is what gets recorded.
                for (int point : dotpoints) {
                    if (point >= src.top + child1_5
                            && point <= src.top + child1_5 + dotheight) {
                        cnt += dotheight + 10;
                    }
                }

                dotpoints.add(src.top + child1_5);
                src.arrow_y = src.top + child1_5 + cnt;
                src.arrow_x = col_mid_x - dotwidth / 2;
                dot.layout(col_mid_x - dotwidth / 2, src.arrow_y, col_mid_x
                        + dotwidth / 2, src.arrow_y + dotheight);

                DrawView qipao = qipaos.get(index);
                qipao.mode = 1;
                qipao.invalidate();
                qipao.layout(src.left, src.top, src.right, src.botom);

                DrawView arrow = arrows.get(index);
                arrow.src = src;
                arrow.mode = 2;
                arrow.invalidate();
                // The arrow runs from 3 pixels inside the bubble's edge to the dot's near side;
                // for column 0 with right 503 and the dot at 528 it spans 500 to 528, and
                // vertically from half a dot above the dot's top to 30 pixels below it.
                if (src.col == 0)
                    arrow.layout(src.right - 3, src.arrow_y - dotheight / 2,
                            col_mid_x - dotwidth / 2, src.arrow_y + 30);
                if (src.col == 1)
                    arrow.layout(col_mid_x + dotwidth / 2, src.arrow_y
                            - dotheight / 2, src.left + 3, src.arrow_y + 30);
                xyValue.add(src);
                ++index;
            }
        }

        // 布局 line
        if (timeLine != null) {
            // The line is 4 pixels wide around col_mid_x and runs from the head's bottom to
            // axisHeight + head_height.
            timeLine.layout(col_mid_x - 2, head_height, col_mid_x + 2,
                    axisHeight + head_height);
        }
    }

    /**
     * Grid placement over every child of the group, not only axis items: each cell's left is col *
     * width, rows stack directly under the child one row up with no gap, and axisHeight is raised
     * as in onLayout.
     */
    protected void Water(boolean changed, int left, int top, int right,
                         int bottom) {
        int childCount = getChildCount();
        int row = childCount / coulmnSize;// row为行数 col为列数
        int col = coulmnSize;
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                View child = getChildAt(index);
                if (child == null)
                    break;
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                XYValue src = new XYValue();
                src.row = i;
                src.col = j;
                src.left = src.col * width;
                src.top = src.row * height;

                if (src.row > 0) {
                    src.top = xyValue.get(index - coulmnSize).botom;
                }
                src.right = src.left + width;
                src.botom = src.top + height;
                xyValue.add(src);

                child.layout(src.left, src.top, src.right, src.botom); // 布局控件

                if (axisHeight < src.botom) {
                    axisHeight = src.botom;
                }
                ++index;
            }
        }
    }
}
