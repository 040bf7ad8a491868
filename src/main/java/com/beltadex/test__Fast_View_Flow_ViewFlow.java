/*
 * Shows an automatically cycling image carousel. initFlow fills a V1Adapter with four ImgModel
 * URLs, hands it to the ViewFlow, and links a CircleFlowIndicator that is styled and initialized
 * before it is attached. Item_View maps each requested position back onto the real items with a
 * modulo, so the adapter may report more positions than it holds items. Selection is set to 0 and
 * the auto-flow timer starts last, once adapter, indicator and time span are in place.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.MobileHelper;
import Fast.View.Flow.CircleFlowIndicator;
import Fast.View.Flow.ViewFlow;

import android.content.Intent;

/*
 * 图片轮播
 */
public class test__Fast_View_Flow_ViewFlow extends BaseActivity  {

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_flow_viewflow);
	    initFlow();
	}
	
	private void initFlow(){
		final V1Adapter <ImgModel> data=new V1Adapter <ImgModel>(this, R.layout.test__fast_view_flow_viewflow_img);
		data.add(new ImgModel("http://f.hiphotos.baidu.com/image/pic/item/dbb44aed2e738bd4f60e4017a48b87d6277ff9ed.jpg"));
		data.add(new ImgModel("http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f6241072cb258244ebf81a4ca3ed.jpg"));
		data.add(new ImgModel("http://c.hiphotos.baidu.com/image/pic/item/b7fd5266d0160924b97e503dd10735fae6cd34b8.jpg"));
		data.add(new ImgModel("http://g.hiphotos.baidu.com/image/pic/item/d53f8794a4c27d1ed408c9e21ed5ad6eddc438ed.jpg"));
		data.setMaxCount();
		data.bindListener(new V1Adapter.V1AdapterListener <ImgModel> (){
			@Override
			public void Item_Click(ViewHolder view, ImgModel src, int position) {
			}
			@Override
			public void Item_View(ViewHolder view, ImgModel src, int position) {
				// Guards the modulo below: with no items getTrueCount is 0, and position % 0 would
				// throw ArithmeticException.
				if(data.getTrueCount()>0){
					// Wraps any position onto the four images; for example, position 9 gives 9 % 4
					// = 1, the second URL.
					ImgModel imgModel=data.get(position % data.getTrueCount());
					data.imageHelper.setImageViewTask(view.getImage(R.id.imgView), imgModel.pic);
				}
			}
		});
		  
		ViewFlow viewFlow = (ViewFlow)findViewById(R.id.viewflow);
		viewFlow.setAdapter(data);
		// Uses the true item count, 4 here, rather than the count the adapter reports.
		viewFlow.setSideBuffer(data.getTrueCount());//设置可见元素的个数。

		CircleFlowIndicator indic = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
		indic.set__activeColor("#FFD700");
		indic.set__inactiveColor("#FFFFF0");
		indic.set__activeType(1);
		indic.set__inactiveType(1);
		indic.set__circleSeparation(MobileHelper.dip2px(CurrContext, 20.0F));//点与点的距离
		indic.set__radius(MobileHelper.dip2px(CurrContext, 4.0F));//点的大小
		indic.set__init();//执行初始化方法.
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500L);
		viewFlow.setSelection(0);
		viewFlow.startAutoFlowTimer(); // 启动自动播放
	}
	
	public class ImgModel{
		public String pic="";
		public ImgModel(String pic){
			this.pic=pic;
		}
	}
}
