/*
 * Shows the signed-in user's subscribed special columns in a paged pull-to-refresh list, and lets
 * the user open or cancel each one. Bind_Subscription_List builds one adapter and hands it to the
 * list's refresh and load-more callbacks, which both call getSpecial_newsList. That method reads
 * the page size and index from the list itself and fills the adapter. A row's delete button posts
 * to deleteSpecial_subById and removes that row only when the server answers state 0. rstate makes
 * every resume after the first one refresh the list, so columns added on My_Subscription_Add
 * appear on return.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Special_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 * 
 */
public class My_Subscription extends BaseActivity {

	PullToRefreshViewV1 pullable;

	/** 列表 */
	MyListViewV1 subscriptionList;

	/**
	 * The content view must be set before Bind_Subscription_List runs, because that method looks
	 * up R.id.listview.
	 */
	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_subscription);
		__.setText(R.id.title, "我的订阅");
		__.get(R.id.righttitle).setVisibility(View.GONE);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The add button is found by its string key, not by an id; the screen it opens is
		// reflected here through _OnResume.
		__.get("添加订阅").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext,
						My_Subscription_Add.class));
			}
		});
		Bind_Subscription_List();
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/**
	 * 数据视图绑定事件方法
	 */
	public void Bind_Subscription_List() {
		// This adapter is the only holder of the rows; the row listener, the refresh listener and
		// both request methods all share this one instance.
		final V1Adapter<newsList.Info> data = new V1Adapter<newsList.Info>(CurrContext, R.layout.my_subscription_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<newsList.Info>() {

			@Override
			public void Item_View(ViewHolder view, final newsList.Info src, final int position) {
				// viewBinding fills the row's views from src; the picture is set apart because its
				// path needs the CommonUtily.url prefix.
				data.viewBinding.set(view.convertView, src);
				data.imageHelper.setImageViewTask(view.getImage("图片"), CommonUtily.url + src.sub_type_picture);
				view.get("Lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,Home_Special_Info.class);
						// sub_type_id is an int and is passed on as text, e.g. 12 becomes "12"; a
						// null sub_type_name would be passed as the text "null".
						intent.putExtra("special_type_id", new StringBuilder().append(src.sub_type_id).toString());
						intent.putExtra("special_type_name", new StringBuilder().append(src.sub_type_name).toString());
						startActivity(intent);
					}
				});
				view.get(R.id.delete).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// position is the index captured when this row was bound, and the delete
						// callback removes exactly that index from the adapter.
						deleteSpecial_subById(new StringBuilder().append(src.sub_type_id).toString(),User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,data,position);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, newsList.Info src,
					int position) {

			}
		});
		
		subscriptionList = (MyListViewV1) __.get(R.id.listview);
		subscriptionList.setDoRefreshing();
		subscriptionList.setDoLoadMoreWhenBottom(true);
		subscriptionList.setDoMode(MyListViewV1.Mode.Both);
		subscriptionList.setAdapter(data);
		subscriptionList.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh and load-more send the same request; success tells them apart through
				// isRefresh() and decides whether to clear or append.
				getSpecial_newsList(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,subscriptionList,data);
			}

			@Override
			public void onLoadMore() {
				getSpecial_newsList(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,subscriptionList,data);
			}
		});
	}
	
	/**** 
	 * 可见后初始化
	 */
	public int rstate = 0;
	/**
	 * The first resume follows _OnInit directly and is skipped; every later resume asks the list
	 * to refresh again.
	 */
	@Override
	protected void _OnResume() {
		if(rstate !=0){
			if(subscriptionList!=null){
				subscriptionList.setDoRefreshing();
			}
		}
		rstate++;
	}

	/** 获取特刊栏目订阅列表 */
	public void getSpecial_newsList(String user_name,String password,final MyListViewV1 subscriptionList,final V1Adapter<newsList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		// Only the password is Uri.encode'd; user_name is put into the query string unchanged.
		new Connect(CurrContext).get(CommonUtily.url + "/SER/getSpecial_newsList?pageSize="+ subscriptionList.getPageSize() + "&pageIndex="+ subscriptionList.getPageIndex()+"&user_name="+user_name
				+"&password="+Uri.encode(password), new Connect.HttpListener() {

			@Override
			public void success(String response) {
				newsList s = new newsList();
				JsonHelper.JSON(s, response);
				// When isPageLast judges the page to be past total, a toast is shown and the
				// adapter is left as it was.
				if (subscriptionList.isPageLast(s.total))
					showToast("亲,没数据啦");
				else {
					
					if (subscriptionList.isRefresh()) 
					{
						// A refresh clears the old rows so the first page replaces them; load-more
						// keeps the rows and appends.
						data.clear();
					} else
					{
						subscriptionList.isLoadMore();
					}
					List<newsList.Info> info = new ArrayList<newsList.Info>();
					// The info field holds JSON text of its own, so it is parsed a second time
					// into Info objects.
					JsonHelper.JSON(info, newsList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void fail(int code, String message) {

			}

			@Override
			public void progress(int old, int now) {

			}

			@Override
			public void finish() {
				// Always hides the progress message and tells the list that its refresh or load
				// has ended.
				UtilHelper.MessageShowProHide();
				subscriptionList.setDone();
			}
		});
	}

	/** 取消订阅   */
	public void deleteSpecial_subById(String sub_type_ids,String user_name,String password,final V1Adapter<newsList.Info> data,final int position) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("sub_type_ids", sub_type_ids);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteSpecial_subById" , params,new Connect.HttpListener() {

					@Override
					public void success(String response) {
						subById s = new subById();
						JsonHelper.JSON(s, response);
						// Only state 0 removes the row; the server's info message is shown in
						// either case.
						if (s.state == 0) {
							data.remove(position);
							data.notifyDataSetChanged();
						}
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void fail(int code, String message) {

					}

					@Override
					public void progress(int old, int now) {

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}
	
	// =============================== 数据结构 ==================================//

	public static class newsList {
		/**
		 * total drives the isPageLast check, and info is the raw JSON of the row array.
		 */
		public int total;
		public String info;

		public static class Info {
			public String news_id;
			@SuppressWarnings("unused")
			public String news_title;
			@SuppressWarnings("unused")
			public String news_release_time;
			@SuppressWarnings("unused")
			public String sub_type_picture;
			@SuppressWarnings("unused")
			public String sub_type_name;
			/**
			 * This id is the key sent both to Home_Special_Info and to deleteSpecial_subById.
			 */
			@SuppressWarnings("unused")
			public int sub_type_id;
		}
	}
	
	@SuppressWarnings("unused")
	public static class subById {
		public int state;
		public String info;
	}
	@SuppressWarnings("unused")
	public static class Info{
		
	}
}
