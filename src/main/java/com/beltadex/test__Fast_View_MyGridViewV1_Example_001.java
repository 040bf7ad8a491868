/*
 * Builds one MyGridViewV1 page with a banner, header views, a two-image MyGridImageView and two
 * switchable data sets. commentData and zanData each build their own adapter and configure the
 * shared grid through getSwitchGridViewV1 with 1 or 6 columns. Both route refresh and load-more
 * into http_bindList. The header buttons from getSwitchBtn call these two methods on each click,
 * so the grid can be rebound at any time.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.VbaseAdapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.View.MyBannerView;
import Fast.View.MyGridImageView;
import Fast.View.MyGridViewV1;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class test__Fast_View_MyGridViewV1_Example_001 extends BaseActivity {

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_mygridviewv1_example_001);
		// Must run before commentData, because getSwitchGridViewV1 adds the banner field as a
		// header and it stays null until assigned here.
		bindBanner();
		
		bindMyGridImageView();
		
		commentData();
	}
	
	MyBannerView banner;
	private void bindBanner() {
		banner=(MyBannerView)__.get(R.id.bannerView1);
		banner.setCircleActiveColor("#f841e0");
		banner.setCircleInActiveColor("#faa6ef");
		banner.imageHelper.setImageSize(800,600);
		banner.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Click(View view, int position) {
				showToast("点击"+position);
			}
			@Override
			public void Item_Switch(View view, int position) {
				showToast("移动"+position);
			}
		});
		banner.clearImageUrl();
		banner.addImageUrl("http://h.hiphotos.baidu.com/image/pic/item/4ec2d5628535e5dd2820232370c6a7efce1b623a.jpg");
		banner.addImageUrl("http://f.hiphotos.baidu.com/image/pic/item/dbb44aed2e738bd4f60e4017a48b87d6277ff9ed.jpg");
		banner.addImageUrl("http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f6241072cb258244ebf81a4ca3ed.jpg");
		banner.addImageUrl("http://c.hiphotos.baidu.com/image/pic/item/b7fd5266d0160924b97e503dd10735fae6cd34b8.jpg");
		banner.addImageUrl("http://g.hiphotos.baidu.com/image/pic/item/d53f8794a4c27d1ed408c9e21ed5ad6eddc438ed.jpg");
		// Refreshes once after the five URLs, and clearImageUrl has left only these in the list.
		banner.notifyDataSetChanged();
	}
	
	private void commentData() {
		final V1Adapter <test__Comm.test.Value> data=new V1Adapter <test__Comm.test.Value>(this, R.layout.test__fast_view_mylistviewv1_item);
		
		data.bindListener(new V1Adapter.V1AdapterListener <test__Comm.test.Value> (){
			@Override
			public void Item_Click(ViewHolder view, test__Comm.test.Value src,
					int position) {
				showToast(src.title);
			}

			@Override
			public void Item_View(ViewHolder view, test__Comm.test.Value src,
					int position) {
				data.viewBinding.set(view.convertView, src);//设置将model 绑定到 view
				data.imageHelper.setImageViewTask(view.getImage(R.id.imageView1), test__Page.getInstance().getHost()+"/"+src.pic); //设置加载图片
			}
		});
		
		// A single column keeps the page size at 12.
		final MyGridViewV1 grid=getSwitchGridViewV1(1);
		grid.setAdapter(data);//绑定适配器
		grid.setOnRefreshListener(new MyGridViewV1.OnRefreshListener() {
			public void onRefresh() {
				http_bindList(data,grid);
			}
			public void onLoadMore() {
				http_bindList(data,grid);
			}
		});
	}
	
	private void zanData() {
		final V1Adapter <test__Comm.test.Value> data=new V1Adapter <test__Comm.test.Value>(this, R.layout.test__fast_view_mylistviewv1_item_2);
		data.imageHelper.setImageSize(50,50);//单独设置图片大小
		data.bindListener(new V1Adapter.V1AdapterListener <test__Comm.test.Value> (){
			@Override
			public void Item_Click(ViewHolder view, test__Comm.test.Value src,
					int position) {
				showToast(src.title);
			}

			@Override
			public void Item_View(ViewHolder view, test__Comm.test.Value src,
					int position) {
				// Unlike commentData, there is no viewBinding step: only the image is set for each
				// cell.
				data.imageHelper.setImageViewTask(view.getImage(R.id.imageView1), test__Page.getInstance().getHost()+"/"+src.pic); //设置加载图片
			}
		});
		
		// Six columns make the page size 6 * 3 = 18 in getSwitchGridViewV1.
		final MyGridViewV1 grid=getSwitchGridViewV1(6);
		grid.setAdapter(data);//绑定适配器
		grid.setOnRefreshListener(new MyGridViewV1.OnRefreshListener() {
			public void onRefresh() {
				http_bindList(data,grid);
			}
			public void onLoadMore() {
				http_bindList(data,grid);
			}
		});
	}
	
	private void bindMyGridImageView() {
		MyGridImageView grid = (MyGridImageView) __.get(R.id.gridImageView3);
		grid.addImageUrl("http://img.ugirls.com/uploads/cooperate/baidu/20160401xn1.jpg");
		grid.addImageUrl("http://img.ugirls.com/uploads/cooperate/baidu/20160401xn1.jpg");
	}

	/**
	 * Configures and returns the one grid from the layout, so each call reconfigures the same view
	 * that both data methods use. Headers are added in order: banner, three heads, the nine-image
	 * view, then the switch buttons.
	 */
	private MyGridViewV1 getSwitchGridViewV1(int NumColumns) {
		final MyGridViewV1 v1=(MyGridViewV1)__.get(R.id.myGridViewV1);
		v1.addHeaderView(banner);//横幅
		v1.addHeaderView(__.get(R.id.head1));
		v1.addHeaderView(__.get(R.id.head2));
		v1.addHeaderView(__.get(R.id.head3));
		v1.addHeaderView(__.get("head9g"));//9宫图
		v1.addHeaderView(getSwitchBtn());//按钮切换评论和赞
		v1.setNumColumns(NumColumns);
		v1.setDoRefreshing();//开始就先刷新一下
		v1.setPageSize(12);//每页加载12条
		// Multi-column grids load three rows per page; for example, 6 columns gives 18 items,
		// while one column keeps 12.
		if(NumColumns>1){
			v1.setPageSize(NumColumns*3);
		}
		v1.setDoMode(MyGridViewV1.Mode.Both);
		
		return v1;
	}
	
	private View getSwitchBtn() {
		View  view =__.get(R.id.head4);
		// Each click builds a new adapter and rebinds the grid with a fresh refresh listener.
		__.get("评论").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentData();
			}
		});
		__.get("点赞").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zanData();
			}
		});
		return view ;
	}

	/**
	 * Takes VbaseAdapter so the adapters from commentData and zanData both fit. PageSize and
	 * pageIndex come from the grid, the reply is parsed, the last page shows a toast, a refresh
	 * clears the rows, and otherwise the rows are appended and the adapter notified.
	 */
	public void http_bindList(final VbaseAdapter <test__Comm.test.Value> data,final MyGridViewV1 v1){
		String url=test__Page.getInstance().getHost()+"/ZX/ZXList?&class_name=资讯模块&PageSize=%d&pageIndex=%d";
		url=String.format(url, v1.getPageSize(),v1.getPageIndex());
		new Connect(this).get(url, new Connect.HttpListener() {
			@Override
			public void progress(int bytesWritten, int totalSize) {
			}
			@Override
			public void  success(String result) {
				final test__Comm.test models=new test__Comm.test();
				JsonHelper.JSON(models, result);
				if(v1.isPageLast(models.total)){//判断分页是否最后一页
					showToast("亲,没数据啦");
				}else{
					if(v1.isRefresh()){
						data.clear();
					}else{
						v1.isLoadMore();
					}
					List <test__Comm.test.Value> list=new ArrayList<test__Comm.test.Value>();
					JsonHelper.JSON(list,test__Comm.test.Value.class, models.info);
					data.add(list);
					data.notifyDataSetChanged();
				}
			}
			@Override
			public void fail(int statusCode,String result) {
			}
			
			@Override
			public void finish() {
				// Runs after success whichever branch was taken there.
				v1.setDone();//告诉控件，刷新完成
			}});
	}
}
