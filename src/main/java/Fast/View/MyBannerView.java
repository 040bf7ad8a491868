/*
 * Shows an auto-scrolling image banner: init inflates a layout holding a ViewFlow and a
 * CircleFlowIndicator and wires a V2Adapter of ImageModel entries into them. Callers add image
 * URLs, then call notifyDataSetChanged, which attaches the adapter, applies the stored dot colors
 * and sizes to the indicator, and starts the auto-flow timer. Positions reported on switch are
 * reduced modulo the real image count so listeners get an index into the added images.
 */
package Fast.View;

import Fast.Adapter.V2Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.ImageHelper;
import Fast.Helper.MobileHelper;
import Fast.View.Flow.CircleFlowIndicator;
import Fast.View.Flow.ViewFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltadex.R;

/**
 * 图片轮播控件
 */
public class MyBannerView extends LinearLayout {
	private Context context;
	public MyBannerView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public MyBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public MyBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	public ImageHelper imageHelper;
	private void init(){
		// In the layout editor nothing is inflated, so imageHelper, viewFlow and indic stay null
		// there.
		if(!isInEditMode()){//开发视图，设为true
			imageHelper=new ImageHelper(context);
			LayoutInflater.from(context).inflate(R.layout.fast_view_mybannerview, this,true);
			initFlow();
		}
	}
	//======================================================//
	//轮播图设置
	private ViewFlow viewFlow;
	//滑动布局指示器
	private CircleFlowIndicator indic;
	//颜色
	private String activeColor="#FFD700",inactiveColor="#FFFFF0";
	//半径,两点间距
	private int circleSize=6,circleSeparation=20;
	
	/*-----------图片滑动处理------------*/
	private V2Adapter<ImageModel> data;
	/**
	 * One banner entry, holding only the image URL.
	 */
	public class ImageModel{
		public String pic="";
		public ImageModel(String pic){
			this.pic=pic;
		}	
	}
	private void initFlow(){
		data=new V2Adapter<ImageModel>(context);
		data.bindListener(new V2Adapter.V2AdapterListener<ImageModel>() {
			@Override
			public int getViewTypeCount() {
				return 1;
			}
			@Override
			public int getItemViewType(int position) {
				return 0;
			}
			@Override
			public View generateView(int viewType,ViewGroup parent, int position) {
				ImageView img=new ImageView(MyBannerView.this.context);
				img.setAdjustViewBounds(true);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				return img;
			}
			@Override
			public void Item_View(int viewType,ViewHolder view, ImageModel src, int position) {
				// Ignores src and picks the model by position modulo the real count; for example,
				// with three images position 7 loads image 1. The guard avoids a modulo by zero
				// when no images were added.
				if (data.getTrueCount()>0){
				ImageModel model=(ImageModel)data.get(position%data.getTrueCount());
				imageHelper.setImageViewTask(((ImageView)view.convertView), model.pic);
				}
			}
			@Override
			public void Item_Click(ViewHolder view, ImageModel src, int position) {
				
			}
		});
		indic=(CircleFlowIndicator)findViewById(R.id.viewflowindic);
		viewFlow=(ViewFlow)findViewById(R.id.viewflow);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		viewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (listener!=null)
					listener.Item_Click(view, position);
			}
		});
		//切换监听
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, final int position) {
				int abjposition=position%data.getTrueCount();
				if (listener!=null)
					listener.Item_Switch(view, abjposition);
				// Each switched-in view gets a fresh click listener bound to its real index,
				// replacing any listener set earlier on that view.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener!=null)
							listener.Item_Click(v, abjposition);
					}
				});
			}
		});
	}
	/**
	 * 默认#FFD700
	 * @param activeColor
	 */
	public void setCircleActiveColor(String activeColor){
		// Colors and sizes are only stored here; they reach the indicator on the next
		// notifyDataSetChanged.
		this.activeColor=activeColor;
	}
	public void setCircleInActiveColor(String inactiveColor){
		this.inactiveColor=inactiveColor;
	}
	/**
	 * 默认6dp，半径
	 * @param circleSize
	 */
	public void setCircleSize(int circleSize){
		this.circleSize=circleSize;
	}
	public void setCircleSeparation(int circleSeparation){
		this.circleSeparation=circleSeparation;
	}
	/**
	 * 加入一张图片
	 * @param url
	 */
	public void addImageUrl(String url){
		data.add(new ImageModel(url));
	}
	/**
	 * Blank or whitespace-only entries are skipped, while the single-URL overload adds its
	 * argument unchecked.
	 */
	public void addImageUrl(String[] url){
		for (String m:url)
			if (!m.trim().isEmpty())
			data.add(new ImageModel(m));
	}
	
	public void clearImageUrl(){
		// The timer is stopped and the adapter detached before the data is cleared, so the flow
		// does not keep scrolling over an emptied list.
		viewFlow.stopAutoFlowTimer();
		viewFlow.setAdapter(null);
		data.clear();
	}
	public void notifyDataSetChanged(){
		// Must be called after adding URLs; until then the flow has no adapter and no scrolling
		// starts.
		data.setMaxCount();
		//数据适配器
		viewFlow.stopAutoFlowTimer();
		viewFlow.setAdapter(data);
		// The side buffer equals the real image count, so every image is kept around.
		viewFlow.setSideBuffer(data.getTrueCount());//缓存图片数量（性能表现）
		//显示点设置
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)indic.getLayoutParams();
		indic=(CircleFlowIndicator)findViewById(R.id.viewflowindic);
		indic.set__activeColor(activeColor);   //激活显示点颜色
	    indic.set__inactiveColor(inactiveColor); //非激活显示点颜色
	    indic.set__activeType(1);     
	    indic.set__inactiveType(1);    
	    // Spacing and radius are both stored in dp and converted to pixels for the current screen.
	    indic.set__circleSeparation(MobileHelper.dip2px(context, circleSeparation)); 
	    //dp转为像素
	    indic.set__radius(MobileHelper.dip2px(context, circleSize));
	    indic.set__init();
	    indic.setLayoutParams(params);
	    //启动滚动
		viewFlow.setSelection(0);
		viewFlow.startAutoFlowTimer();
	}
	/*---------------------*/
	private MyBannerListener listener=null;
	public interface MyBannerListener{
		public void Item_Switch(View view, int position);
		public void Item_Click(View view, int position);
	}
	public void setBannerListener(MyBannerListener listener){
		this.listener=listener;
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++){
            final View child = this.getChildAt(index);
            // Children are first measured with no limit so they take their natural size before the
            // normal LinearLayout pass.
            child.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
}
