/*
 * Extends GridView so it reports its full content height and can sit inside a ScrollView. It also
 * builds empty-state views from a layout id or from plain text.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 自动适应ScrollView的GridView
 *  android:numColumns="2" 
 *  android:padding="2dip" 
 *  android:verticalSpacing="4dip" 
 *  android:horizontalSpacing="4dip"
 */
public class MyGridView extends GridView {
	private Context context;
    public MyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initThis(context);

    }

    public MyGridView(Context context) {
            super(context);
            initThis(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initThis(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
    	super.setAdapter(adapter);
    }
    private void initThis(Context context){
    	this.context=context;
    }
    public void setEmptyView(int resid){
    	setEmptyView(View.inflate(context, resid, null));
    }
    public void setEmptyView(String text){
    	TextView view=new TextView(context);
    	view.setText(text);
    	view.setGravity(Gravity.CENTER);
    	// Text size is 16 scaled pixels, so it follows the user's font scale.
    	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    	setEmptyView(view);
    }
    @Override
    public void setEmptyView(View emptyView) {
    	// The empty view fills the parent, starts hidden and is inserted behind the grid at index
    	// 0, so the grid must already have a ViewGroup parent. AdapterView then shows it whenever
    	// the adapter is empty.
    	emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	emptyView.setVisibility(View.GONE);
    	((ViewGroup) super.getParent()).addView(emptyView, 0);
    	super.setEmptyView(emptyView);
    }
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a measure spec can hold,
        // lets the grid measure every row instead of scrolling itself.
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
}
