/*
 * Shows the class's hot activities in a paged list that supports both pull-to-refresh and
 * load-more. Both paths call GetClassCircleActivityList with the stored class id and credentials.
 * Users with permission 1 get an add button that opens Add_Hot_Activity. Tapping a row opens
 * ClassCircle_Hot_Activity_Info with the serialized item and join_state. Every resume after the
 * first refreshes the list, so returning from another screen shows new items.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassCircle_Hot_Activity extends BaseActivity {

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
	public String join_state;
	public String name;// 活动名称
	public String workshop_id;// 工作室id
	PullToRefreshViewV1 pullable;
	MyListViewV1 v1;
	/**
	 * Counts resumes. The first _OnResume skips the refresh because bindlist has already requested
	 * one, and every later resume reloads the list.
	 */
	public int Refreshstate = 0;
	@Override
	protected void _OnInit() {
		setContentView(R.layout.classcircle_hot_activity);
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });	
        // Only permission 1 shows the add button; any other value hides it.
        if(User_Common.getPermission(CurrContext).permission==1){
			__.get(R.id.add).setVisibility(View.VISIBLE);
		}else{
			__.get(R.id.add).setVisibility(View.GONE);
		}
        __.setText(R.id.title, "热门活动");
        
        __.get(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext, Add_Hot_Activity.class);
				startActivity(intent);
			}
		});
        bindlist();
	}
	
	public void bindlist(){
		// The adapter is final so the row binder and both refresh callbacks share this one
		// instance.
		final V1Adapter<ActivityList.Info> data = new V1Adapter<ActivityList.Info>(CurrContext,R.layout.home_my_workshop_hot_activity_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<ActivityList.Info>() {
			@Override
			public void Item_View(ViewHolder view,final ActivityList.Info src, int position) {
				
				//绑定
				data.viewBinding.set(view.convertView, src);
				//图片
				data.imageHelper.setImageViewTask(view.getImage("图片"), CommonUtily.url1+src.picture);
				//时间
				try {
					// Only the first ten characters of each timestamp are kept. A null or shorter
					// value throws here, and the exception is caught, so the row's time text is
					// simply not set.
					view.setText("时间", src.enrol_start.substring(0, 10) + " - " + src.enrol_deadline.substring(0, 10));
				} catch (Exception e) {
					e.printStackTrace();
				}
				//报名人数
				view.get("enrol_cnt").setVisibility(View.GONE);
				// A null or empty count is shown as "0人".
				if(CommonUtily.isNull(src.enrol_cnt)){
					view.setText("enrol_cnt", "0人");
				}else{
					view.setText("enrol_cnt", src.enrol_cnt + "人");
				}
				//点击事件
				view.get("Lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, ClassCircle_Hot_Activity_Info.class);
   		                Bundle bundle = new Bundle();
   		                // Info is Serializable, so the whole row object travels in the bundle
   		                // under "info".
   		                bundle.putSerializable("info", src);
   		                intent.putExtras(bundle);
   		             	intent.putExtra("join_state", join_state);
   		                startActivity(intent);
					}
				});
			}
			
			@Override
			public void Item_Click(ViewHolder view, ActivityList.Info src, int position) {
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setDoRefreshing();//启动刷新
		v1.setDoLoadMoreWhenBottom(true);//是否自动加载更多
		v1.setDoMode(MyListViewV1.Mode.Both);//设置上拉加载，下拉刷新都可用
		v1.setAdapter(data);
		// Refresh and load-more send the same request. The page index and size come from v1's own
		// state, and the response handler uses isRefresh to decide whether to clear the list.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				GetClassCircleActivityList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
			
			@Override
			public void onLoadMore() {
				GetClassCircleActivityList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}
	
	/**
	 * 班级圈-热门活动列表
	 */
	public void GetClassCircleActivityList(String class_id, String user_name, String password, final MyListViewV1 v1, final V1Adapter<ActivityList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		// The query string is built by concatenation. Only the password is URI-encoded; class_id
		// and user_name are appended as they are.
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/GetClassCircleActivityList?class_id=" + class_id + "&pageSize=" + v1.getPageSize() + "&pageIndex=" + v1.getPageIndex() + "&user_name="+user_name+"&password="+Uri.encode(password), new Connect.HttpListener() {
			@Override
			public void success(String json) {
				//解析
				ActivityList s = new ActivityList();
				JsonHelper.JSON(s, json);
				// When isPageLast reports the end from total, the reply is dropped and a toast is
				// shown. This happens even on a refresh, so the existing rows stay.
				if(v1.isPageLast(s.total)){
					showToast("亲,没数据啦");
				}else{
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {
					}
					List<ActivityList.Info> info = new ArrayList<ActivityList.Info>();
					// s.info is itself a JSON array string, so it is parsed a second time into
					// Info objects. These are added after the clear on refresh, or after the
					// existing rows on load more.
					JsonHelper.JSON(info, ActivityList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}
			
			@Override
			public void progress(int max, int progress){}	
			
			@Override
			public void finish(){
				// The list's refresh or load state is ended here. fail() does nothing further.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}
			
			@Override
			public void fail(int code, String error){}
		});
	}
	
	/**
	 * Holds the list reply: total is the record count used for the page check, and info is the raw
	 * item array as a string.
	 */
	public static class ActivityList {
		public int total;// 记录总数
		public String info;// 返回信息
		public static class Info implements Serializable {
			public int id;// 编号
			public String activity_name;// 活动名称
			public String brief_introduction;// 简介
			public String enrol_start;// 报名起始时间
			public String enrol_deadline;// 报名截至时间
			public String picture;// 活动图片
			public String enrol_cnt;// 报名人数
			/**
			 * Not read by this screen.
			 */
			public int enrol_is_my;//是否是我的活动
			public String enrol_address;// 地址
		}
	}

	@Override
	protected void _OnResume() {
		// The v1 null check covers a resume before bindlist has assigned the list.
		if(Refreshstate!=0&&v1!=null){
			v1.setDoRefreshing();
		}
		Refreshstate++;
		
	}
	
}
