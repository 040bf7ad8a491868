/*
 * Shows a paged MyGridViewV1 fed from an HTTP list endpoint. bindList builds the item adapter and
 * configures the grid, and both the refresh and load-more callbacks route into http_bindList. That
 * method requests one page using the grid's current page size and index. The JSON reply is parsed
 * into test__Comm.test, and its info field into Value items, which replace the adapter contents on
 * refresh or are appended otherwise.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.View.MyGridViewV1;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/*
 * 下拉的 GridView
 */
public class test__Fast_View_MyGridViewV1 extends BaseActivity {

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_mygridviewv1);
		bindList();
	}
	
	private void bindList(){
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
				// The image path is the host plus "/" plus the item's pic, so pic is taken as
				// relative to the host.
				data.imageHelper.setImageViewTask(view.getImage(R.id.imageView1), test__Page.getInstance().getHost()+"/"+src.pic); //设置加载图片
			}
		});
		
		final MyGridViewV1 v1=(MyGridViewV1)__.get(R.id.myGridViewV1);
		v1.addHeaderView(__.get(R.id.head1));
		v1.addHeaderView(__.get(R.id.head2));
		v1.addHeaderView(__.get(R.id.head3));
		v1.setDoRefreshing();//开始就先刷新一下
		v1.setPageSize(20);//每页加载20条
		v1.setDoLoadMoreWhenBottom(true);//滚动到底部是自动加载更多
		v1.setDoMode(MyGridViewV1.Mode.Disabled);
		v1.setAdapter(data);//绑定适配器
		v1.setOnRefreshListener(new MyGridViewV1.OnRefreshListener() {
			public void onRefresh() {
				http_bindList(data,v1);
			}
			public void onLoadMore() {
				http_bindList(data,v1);
			}
		});
	}
	
	public void http_bindList(final V1Adapter <test__Comm.test.Value> data,final MyGridViewV1 v1){
		String url=test__Page.getInstance().getHost()+"/ZX/ZXList?&class_name=资讯模块&PageSize=%d&pageIndex=%d";
		// Fills the two %d slots; for example, page size 20 and page index 2 give
		// PageSize=20&pageIndex=2.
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
						// A refresh starts over, so the old rows are dropped before the new page
						// is added.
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
				// Placed in finish, so it runs after success whichever branch was taken, including
				// the last-page toast.
				v1.setDone();//告诉控件，刷新完成
			}});
	}
}
