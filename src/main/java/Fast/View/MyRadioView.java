/*
 * Builds a bordered, solid-filled background for a RelativeLayout, used like one segment of a
 * segmented selector. Which corners are rounded comes from the RadiusType, and the fill switches
 * between a default and a selected color. Every setter stores its value and then calls drawView,
 * which creates a fresh GradientDrawable from the current fields and installs it as the
 * background, so each change shows at once.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class MyRadioView extends RelativeLayout {
    /**
     * Left rounds the two left corners, Right the two right corners, Full all four, and Middle
     * none; drawView maps these onto the entries built in setRadius, with Middle taking the
     * default branch.
     */
    public enum RadiusType {
        Left,
        Middle,
        Right,
        Full
    }

    private int roundRadius = 15;
    private int strokeWidth = 2;
    private int strokeColor = Color.parseColor("#2E3135");
    private int fillselColor = Color.parseColor("#ff6600");
    private int filldefColor = Color.parseColor("#ffffff");
    /**
     * Copies filldefColor, which works only because that field is declared, and so initialised,
     * above this one.
     */
    private int fillColor = filldefColor;
    private boolean fillSelected = false;
    /**
     * Four corner arrays in GradientDrawable.setCornerRadii order (top-left, top-right,
     * bottom-right, bottom-left, each as an x,y pair); drawView picks one by index.
     */
    private ArrayList<float[]> radii = new ArrayList<float[]>();
    private RadiusType radiusType = RadiusType.Middle;

    public MyRadioView(Context context) {
        super(context);
        init();
    }

    public MyRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setRadius(roundRadius, radiusType);
    }

    /**
     * Rebuilds the corner table for the new radius before drawing; drawView reads radii by index,
     * so the other setters depend on this having run, which init ensures in every constructor. For
     * radius 15, entry 0 is {15,15,0,0,0,0,15,15}, rounding only the top-left and bottom-left
     * corners.
     */
    public void setRadius(int roundRadius, RadiusType radiuType) {
        this.radiusType = radiuType;
        this.roundRadius = roundRadius;
        radii.clear();

        radii.add(new float[] { roundRadius, roundRadius, 0, 0, 0, 0,
                roundRadius, roundRadius });
        radii.add(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        radii.add(new float[] { 0, 0, roundRadius, roundRadius, roundRadius,
                roundRadius, 0, 0 });
        radii.add(new float[] { roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius, roundRadius, roundRadius, roundRadius });
        drawView();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        drawView();
    }

    public void setStrokeColor(String color) {
        this.strokeColor = Color.parseColor(color);
        drawView();
    }

    public void setFillColor(String defColor, String selColor) {
        this.filldefColor = Color.parseColor(defColor);
        this.fillselColor = Color.parseColor(selColor);
        // Keeps the current selection state, so a view last marked by setSelected shows the new
        // selected color at once.
        fillColor = fillSelected ? fillselColor : filldefColor;
        drawView();
    }

    private void drawView() {
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, strokeColor);

        switch (radiusType) {
            case Left:
                gd.setCornerRadii(radii.get(0));
                break;
            case Right:
                gd.setCornerRadii(radii.get(2));
                break;
            case Full:
                gd.setCornerRadii(radii.get(3));
                break;
            default:
                gd.setCornerRadii(radii.get(1));
                break;
        }
        super.setBackground(gd);
    }

    /**
     * Takes no parameter, so it is separate from View.setSelected(boolean) and leaves the view's
     * own selected state alone; only the fill color changes.
     */
    public void setSelected() {
        fillSelected = true;
        fillColor = fillselColor;
        drawView();
    }

    public void setNoSelected() {
        fillSelected = false;
        fillColor = filldefColor;
        drawView();
    }

}
