/*
 * Lays out up to nine images as square cells. Each addImageUrl wraps a new ImageView in a padded
 * LinearLayout box, gives it an id from 1 to 9 and starts loading through ImageHelper at 700 by
 * 700. onLayout places the boxes left to right, with a cell side of half the width for one image
 * or a third for more, and wraps rows at the right edge. resizeLayout then sets the view's own
 * height to the row count times the cell side.
 */
package Fast.View;

import Fast.Helper.ImageHelper;
import Fast.Helper.MobileHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltadex.R;

/**
 * 图片格子视图，最多9张
 * 一张时占半宽，多张时每张占三分之一宽，4张时排成两行两列
 *	<Fast.View.MyGridImageView
 * 	android:id="@+id/myImageView"
 *	android:background="@android:color/white"
 *	android:layout_width="wrap_content"
 *	android:layout_height="wrap_content"
 *	android:layout_margin="4dip"
 * 	/>
*/
public class MyGridImageView extends ViewGroup {
	private static final String TAG = "MyGridImageView";
	private static final int VIEW_MARGIN = 4;//View边界
	private Context context;
	
	public MyGridImageView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	public MyGridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	public MyGridImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	
	/**
	 * addImageUrl ignores any image past this count without notice.
	 */
	private final int  myGridMax=9;//9张图片最多
	private int boxWidth=0;
	private ImageHelper imageHelper;
	private final int imageSize=700;
	private void init(){
		imageHelper=new ImageHelper(context);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(imageSize,imageSize);
		// The initial square size of each box is half the screen width; onLayout then fits every
		// box into its own grid cell.
		boxWidth=MobileHelper.getDisplayMetrics(context).widthPixels/2;
		// Height starts at zero and is set by resizeLayout once children are laid out.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0)) ;  
	}
	public void addImageUrl(final String imageUrl){
		int count=getChildCount();
		if (count < myGridMax) {
			// Zero-based slot captured for the click callback; the image id below is one higher,
			// giving ids 1 to 9.
			final int postion=count;
			//可能覆盖上一个图，用布局做容器
		    LinearLayout box=new LinearLayout(context);
		    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(boxWidth,boxWidth);
			ImageView imageView=new ImageView(context);
			imageView.setTag("MyGridImageView.tag");
			imageView.setId(postion+1);//该 View 的标识符。 只使用该标识符检索此 View 树的 View 对象
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(true);//调整View的大小以保证其长宽比
			box.addView(imageView, params);
			box.setGravity(Gravity.CENTER);
			box.setPadding(4, 4, 4, 4);
			box.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener!=null)
						listener.onClick(imageUrl, postion);
				}
			});
			super.addView(box);
	 		// Loading starts after the box is added, using the placeholder and the 700 by 700 size
	 		// set in init.
	 		imageHelper.setImageViewTask(imageView, imageUrl);
 		}
	}
	
	public void clearImageUrl(){
		// With no children, the next layout pass shrinks the height to zero through resizeLayout.
		removeAllViews();  
        invalidate();  
        requestLayout();
	}
	
	public void refresh(){
        invalidate();  
        requestLayout();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++){
            final View child = this.getChildAt(index);
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * 布局方式
	 */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    //布局类容器
        final int count = getChildCount();
        final int WIDTH = getWidth();
        // The cell side is half the width for one image and a third for more; for example, a width
        // of 900 gives 450 or 300.
        final int[] SIZE={WIDTH / 2,WIDTH / 3};
        int row=0;
        int lengthX = 0;//已经占用的空间
        // For four images the usable right edge shrinks to two thirds, so at width 900 the limit
        // becomes 600. The images then wrap after two, forming a two by two grid.
        if (count == 4)
        	r=r / 3 * 2 ;
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            //需要根据wrap_content 适配用户未定义w，h，以才能实现item自己调绝的
            int size=SIZE[0];
            if (count>1)
            	size=SIZE[1];
            lengthX+=size;//new childwidth=size
            int lengthY=row*size+size;//new childheight=size
//            child.layout() 的东西确实是他包裹的所有东西，包括Margin以及padding，决定因子是View的w，h
//            绘图的时候，边界肯定是以layout 为准
            if (lengthX > r){//如果宽度大于容器，加一行
                lengthX = size;
                row++;
                lengthY=row*size+size;
            }
            // 调用子view的layout方法布局子view
            child.layout(lengthX - size, lengthY - size, lengthX, lengthY);
        }
        resizeLayout(count,SIZE);
    }
    /**
     *  根据item重新佈局容器
     * @param count
     */
    private void resizeLayout(int count,int[] SIZE){
    	// Height is rows times the cell side; for example, five images at width 900 make two rows
    	// of 300, giving 600 pixels. Zero children collapse it to 0.
    	LayoutParams params= getLayoutParams();
    	switch(count){
    		case 1:
    			params.height=SIZE[0];
    			break;
    		case 2:
    		case 3:
    			params.height=SIZE[1];
    			break;
    		case 4:
    		case 5:
    		case 6:
    			params.height=SIZE[1]*2;
    			break;
    		case 7:
    		case 8:
    		case 9:
    			params.height=SIZE[1]*3;
    			break;
			default:
				params.height=0;
				break;
    	}
    	setLayoutParams(params); 
    } 
    //===========================================//
    private MyGridImageListener listener=null;
    public interface MyGridImageListener{
    	public void onClick(String url,int id);
    }
    public void setGridImageListener(MyGridImageListener listener){
    	this.listener=listener;
    }
}
