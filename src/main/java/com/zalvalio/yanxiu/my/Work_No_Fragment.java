/*
 * Shows the signed-in user's work list for request type 1 as a pull-to-refresh list whose rows are
 * grouped under date headers. onCreateView inflates the layout and then calls Bind_Collect_List,
 * which builds the adapter and makes both refresh and load-more call getWorkList. getWorkList
 * posts the paging values, type and credentials, then decodes the reply in two steps: first the
 * total, then the rows from the info string. The list view holds the paging and refresh state, and
 * the adapter holds the rows.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Work_No_Fragment extends Fragment {

	/**
	 * The Bundle is empty, so getArguments() is non-null but carries no keys; the fragment takes
	 * no parameters.
	 */
	public static Work_No_Fragment newInstance() {
		Work_No_Fragment contentFragment = new Work_No_Fragment();
		Bundle bundle = new Bundle();
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	/**
	 * Sent as the "type" parameter, read each time a request starts, so setting it before a
	 * refresh changes the list fetched; the sibling Work_OK_Fragment uses 2.
	 */
	public int type=1;
	View contentView;
	PullToRefreshViewV1 pullable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Bind_Collect_List has to run after inflation because it finds R.id.listview inside
		// contentView.
		contentView = inflater.inflate(R.layout.my_work_no, container, false);
		Bind_Collect_List();
		return contentView;
	}

	public static class Info{
	}
	public void Bind_Collect_List() {
		// 实例化主内容ListView适配器
		final V1Adapter<WorkList.Info> data = new V1Adapter<WorkList.Info>(getActivity(),
				R.layout.my_work_no_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<WorkList.Info>() {
			// A tap on the whole row opens Work_Info without a work_id extra; only the "lin"
			// listener below passes the id.
			@Override public void Item_Click(ViewHolder view, WorkList.Info src, int position) {
				startActivity(new Intent(getActivity(),Work_Info.class));
			}
			
			@Override public void Item_View(ViewHolder view, final WorkList.Info src, int position) {

				 // Binding fills views from src first, so the trimmed date text set next replaces
				 // whatever it put in release_date_full.
				 data.viewBinding.set(view.convertView, src);
				 // Drops the first five characters; a value shorter than five throws
				 // StringIndexOutOfBoundsException and a null one throws NullPointerException.
				 view.setText("release_date_full",src.release_date_full.substring(5,src.release_date_full.length()));
				 // The "日期" header shows at position 0 and wherever release_date_head differs from
				 // the previous row, so grouping relies on rows with equal heads arriving next to
				 // each other; heads A, A, B show it at 0 and 2 and hide it at 1.
				 if(0==position){//第一个是日期
					 view.get("日期").setVisibility(View.VISIBLE);
				 }else{
					 //本条日期头=上条的日期头   就隐藏日期
					 if(src.release_date_head.equals(data.getList().get(position-1).release_date_head)){
						 view.get("日期").setVisibility(View.GONE);
					 }else{
						 view.get("日期").setVisibility(View.VISIBLE);
					 }
				 }
				
				 view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),Work_Info.class);
						// The int id goes into the extra as a String.
						intent.putExtra("work_id",src.id+"");
						startActivity(intent);
					}
				});
			}
		});
		// 列表lv
		final MyListViewV1 listView = (MyListViewV1) contentView.findViewById(R.id.listview);
		listView.setDoRefreshing();
		listView.setDoLoadMoreWhenBottom(true);
		// Both modes call the same getWorkList; the list view's isRefresh/isLoadMore state later
		// tells the reply handler whether to replace or append.
		listView.setDoMode(MyListViewV1.Mode.Both);
		listView.setAdapter(data);
		// listView监听刷新事件
		listView.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Credentials are read from User_Common on every request, not cached in the
				// fragment.
				getWorkList(type,User_Common.getVerify(getActivity()).username,User_Common.getVerify(getActivity()).password,listView,data);
			}

			@Override
			public void onLoadMore() {
				getWorkList(type,User_Common.getVerify(getActivity()).username,User_Common.getVerify(getActivity()).password,listView,data);
			}
		});
	}
	public static class WorkList {
		public int total;
		public static class Info {
			public int id;
			public int release_member_id;
			public String release_member_nickname;
			public String release_member_head_portrait;
			public String release_date_full;
			public String release_date_value;
			public String release_date_head;
			public String title;
			public String content;
		}
		public String info;
	}
	
	/** 获取列表 */
	public void getWorkList(int type,String user_name,String password,final MyListViewV1 listView, final V1Adapter<WorkList.Info> data) {
		// Each call shows a progress message that finish() hides once the request ends.
		UtilHelper.MessageShowPro(getActivity(), "正在获取");
		HttpParams params = new HttpParams();
		// Page size and index come from listView, so paging state lives in the list view, not
		// here.
		params.put("pageSize", listView.getPageSize());
		params.put("pageIndex", listView.getPageIndex());
		params.put("type", type);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(getActivity()).post(CommonUtily.url + "/SER/getWorkList", params, new Connect.HttpListener() {
			@Override public void success(String result) {
				WorkList s = new WorkList();
				// This first pass fills only total and the raw info string; the rows are decoded
				// from s.info below.
				JsonHelper.JSON(s, result);
				
					// When isPageLast(total) is true nothing is added and existing rows stay, even
					// on a refresh, since data.clear() is only in the else branch.
					if (listView.isPageLast(s.total)) {// 是否最后一页
						UtilHelper.MessageShow(getActivity(), "亲,没数据啦");
					} else {
						if (listView.isRefresh()) {// 是否是刷新
							// A refresh replaces the rows; a load-more reaches the add below
							// without clearing, so new rows append.
							data.clear();
						} else if (listView.isLoadMore()) {// 是否是加载更多
						}
						List<WorkList.Info> info = new ArrayList<WorkList.Info>();
						JsonHelper.JSON(info, WorkList.Info.class, s.info);
						data.add(info);
						data.notifyDataSetChanged();
					}
				
						
			}
			@Override public void progress(int current, int max) {
			}
			@Override public void finish() {
				// setDone ends the list's refreshing or loading state, which lets the next pull or
				// bottom scroll start another request.
				listView.setDone();
				UtilHelper.MessageShowProHide();
			}
			@Override public void fail(int code, String message) {
			}
		});
		
		
		
		
	}

}
