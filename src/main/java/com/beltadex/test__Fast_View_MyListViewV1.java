/*
 * Shows a MyListViewV1 whose headers include three views and a nested MyListView filled with five
 * local test records. The paged list is fed by http_bindList for both pull refresh and load more,
 * using the indexed Connect.get overload, whose callbacks also carry that index. Replies are
 * parsed into test__Comm.test and then its info into Value rows, which are cleared first on
 * refresh and appended otherwise; setDone runs in finish.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.View.MyListView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class test__Fast_View_MyListViewV1 extends BaseActivity  {
	private boolean isInit=false;
	@Override
	protected void _OnResume() { }

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,Intent data) { }

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_mylistviewv1);
		// isInit becomes true only after bindList has finished wiring the list.
		bindList();
		isInit=true;
	}
	
	private void bindList(){
		final V1Adapter <test__Comm.test.Value> data=new V1Adapter <test__Comm.test.Value>(this, R.layout.test__fast_view_mylistviewv1_item);
		
		data.bindListener(new V1Adapter.V1AdapterListener <test__Comm.test.Value> (){
			@Override
			public void Item_Click(ViewHolder view, test__Comm.test.Value src,int position) {
				showToast(src.title);
			}
			@Override
			public void Item_View(ViewHolder view, test__Comm.test.Value src,int position) {
				data.viewBinding.set(view.convertView, src);//设置将model 绑定到 view
				data.imageHelper.setImageViewTask(view.getImage(R.id.imageView1), test__Page.getInstance().getHost()+"/"+src.pic); //设置加载图片
			}
		});
		
		final MyListViewV1 v1=(MyListViewV1)__.get(R.id.myListViewV1);
		v1.addHeaderView(__.get(R.id.head1));
		v1.addHeaderView(__.get(R.id.head2));
		v1.addHeaderView(__.get(R.id.head3));
		// The nested list already holds its five rows when it becomes the fourth header.
		v1.addHeaderView(topList());//listview
		v1.setDoRefreshing();//开始就先刷新一下
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);//绑定适配器
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			public void onRefresh() {
				http_bindList(data,v1);//此处可以用于联网获取数据
			}
			public void onLoadMore() {
				http_bindList(data,v1);//此处可以用于联网获取数据
			}
		});
	}
	
	/*
	 * 内嵌list
	 */
	private View topList(){
		MyListView my=(MyListView)__.get(R.id.myListView);
		// Items here are whole test__Comm.test objects rather than Value rows, bound to item
		// layout 3 through viewBinding only.
		final V1Adapter <test__Comm.test> data=new V1Adapter <> (this, R.layout.test__fast_view_mylistviewv1_item_3);
		data.bindListener(new V1Adapter.V1AdapterListener <test__Comm.test> (){
			@Override
			public void Item_Click(ViewHolder view, test__Comm.test src,int position) {

			} 
			@Override
			public void Item_View(ViewHolder view, test__Comm.test src,int position) {
				data.viewBinding.set(view.convertView, src);//设置将model 绑定到 view
			}
		});
		my.setAdapter(data);
		// The data is local, from getTestData(5), so this list needs no network request.
		data.add(test__Comm.getTestData(5));
		data.notifyDataSetChanged();
		return my;
	}


	public void http_bindList(final V1Adapter <test__Comm.test.Value> data,final MyListViewV1 v1) {
		String url=test__Page.getInstance().getHost()+"/ZX/ZXList?&class_name=资讯模块&PageSize=%d&pageIndex=%d";
		// For example, page size 10 and index 1 give PageSize=10&pageIndex=1 in the query.
		url=String.format(url, v1.getPageSize(),v1.getPageIndex());
		// Index 1 tags this request; every callback receives it but none uses it here.
		new Connect(this).get(1, url, new Connect.Http2Listener() {				
				@Override
				public void progress(int index, int bytesWritten, int totalSize) {
				}
				@Override
				public void  success(int index, String result) {
					final test__Comm.test models=new test__Comm.test();
					JsonHelper.JSON(models, result);
					if(v1.isPageLast(models.total)){//判断分页是否最后一页
						showToast("亲,没数据啦");
					}else{
						if(v1.isRefresh()){
							// A refresh replaces the rows; otherwise the new page is appended
							// after the existing ones.
							data.clear();
						}else{
							v1.isLoadMore();
						}
						List <test__Comm.test.Value> list=new ArrayList<test__Comm.test.Value>();
						// The Value objects are parsed from the info field of the first parse.
						JsonHelper.JSON(list,test__Comm.test.Value.class, models.info);
						data.add(list);
						data.notifyDataSetChanged();
					}
				}
				@Override
				public void fail(int index,int statusCode,String result) {
				}
				
				@Override
				public void finish(int index) {
					v1.setDone();//告诉控件，刷新完成
				}});
		
		
	}


}
