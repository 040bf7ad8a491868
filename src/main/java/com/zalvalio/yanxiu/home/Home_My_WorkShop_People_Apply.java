/*
 * Lists pending join requests for one workshop in a list view that supports both pull-to-refresh
 * and load-more, and lets the reviewer accept or reject each one. Both gestures call
 * GetWorkshopJoinCheckList, which takes page size and index from the list view. It clears the
 * adapter only on refresh and appends the parsed rows. The "同意" and "拒绝" buttons call
 * CheckMemberJoin with check_state "1" or "2". On state 0 it runs Bind_List again, which builds a
 * new adapter and sets up the list afresh.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//工作坊 申请列表
public class Home_My_WorkShop_People_Apply extends BaseActivity{
	/**
	 * Taken from the Intent in _OnInit and passed into every list fetch and every check request.
	 */
	String workshop_id;
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	protected void _OnInit() {
		
		setContentView(R.layout.home_my_workshop_people_apply);
		workshop_id = this.getIntent().getStringExtra("workshop_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Home_My_WorkShop_People_Apply.this.finish();
				
			}
		});
		__.setText(R.id.title, "申请列表");
		
		Bind_List();
	}

	@Override
	protected void _OnResume() {
		
	}
	public void Bind_List() {
		// Each Bind_List call creates a fresh adapter, so a rebind after a review starts from an
		// empty list.
		final V1Adapter<JoinCheckList.Info> data = new  V1Adapter<JoinCheckList.Info>(CurrContext, R.layout.my_homepage_people_apply_item);
		
		//设置占位图片和图片尺寸
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		
		data.bindListener(new V1Adapter.V1AdapterListener<JoinCheckList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, JoinCheckList.Info src,int position) {
				
			}

			@Override
			public void Item_View(ViewHolder view, final JoinCheckList.Info src,int position) {
				
				data.viewBinding.set(view.convertView, src);
				
				/**
				 * 绑定图片
				 */
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url+src.member_head_portrait);
				view.getImage("头像").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, My_HomePage.class);
						intent.putExtra("member_id", src.member_id+"");
						startActivity(intent);
					}
				});
				view.get("同意").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The join id is converted to text, and "1" is sent as check_state for the
						// "同意" button; the "拒绝" button below sends "2".
						CheckMemberJoin(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,workshop_id,src.workshop_join_id+"","1");
						
					}
				});
				view.get("拒绝").setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						CheckMemberJoin(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,workshop_id,src.workshop_join_id+"","2");
					}
				});
				

			}
		});
		
		final MyListViewV1 v1 =  (MyListViewV1) __.get(R.id.listView2);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		// Mode.Both turns on both gestures, and both go to the same fetch; the view's refresh or
		// load-more state decides what happens to existing rows.
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			@Override
			public void onRefresh() {
				GetWorkshopJoinCheckList(workshop_id, data,v1);
			}

			@Override
			public void onLoadMore() {
				GetWorkshopJoinCheckList(workshop_id, data,v1);
				
			}
		});
		
	}
	public void GetWorkshopJoinCheckList(String workshop_id,final V1Adapter<JoinCheckList.Info> data,final MyListViewV1 v1){
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		Connect connect = new Connect(CurrContext);
		// Page size and index come from v1, so each request asks for the page the list view
		// currently points at.
		connect.get(CommonUtily.url + "/SER/GetWorkshopJoinCheckList?pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex()+"&workshop_id=" +workshop_id 
				, new Connect.HttpListener() {
					@Override
					public void success(String json) {
						JoinCheckList s = new JoinCheckList();
						JsonHelper.JSON(s, json);
						// When v1 reports the last page for this total, only a message is shown
						// and the adapter stays untouched.
						if(v1.isPageLast(s.total)){
							UtilHelper.MessageShow(CurrContext, "亲,没数据啦");
						}else {
							
							// A refresh empties the adapter so that the first page replaces old
							// rows; load-more keeps them and appends.
							if (v1.isRefresh()){
								data.clear();
							}else if (v1.isLoadMore()) {

							}
							List<JoinCheckList.Info> info = new ArrayList<JoinCheckList.Info>();
							
							// info is a JSON array string, parsed here into a list of Info
							// objects.
							JsonHelper.JSON(info, JoinCheckList.Info.class, s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
						
						
					}

					@Override
					public void finish() {
						// Ends the list view's refreshing or loading state together with hiding
						// the progress dialog.
						v1.setDone();
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void progress(int current, int total) {
						
					}

					@Override
					public void fail(int code, String message) {
						
					}
		});
	}
	public static class JoinCheckList{
		/**
		 * total is what isPageLast checks against; info holds the array of request rows as raw
		 * JSON text.
		 */
		public int total;
		public String info;
		public static class Info{
			public int workshop_join_id;
			public int member_id;
			public String member_nickname;
			public String member_head_portrait;
			public String join_time;
		}
	}
	
	/**
	 * 申请审核
	 */
	public void CheckMemberJoin(String user_name ,String password,String workshop_id,String workshop_join_id,String check_state){
		UtilHelper.MessageShowPro(CurrContext,"正在提交");
		Connect connect = new Connect(CurrContext);
		connect.get(CommonUtily.url + "/SER/CheckMemberJoin?user_name="+encodeParam(user_name)+"&password="+encodeParam(password)+"&workshop_id=" +encodeParam(workshop_id)+"&workshop_join_id=" +encodeParam(workshop_join_id)+"&check_state=" +encodeParam(check_state)
				, new Connect.HttpListener() {
					@Override
					public void success(String json) {
						MemberJoin s = new MemberJoin();
						JsonHelper.JSON(s, json);
						// After a successful review the list is rebuilt through Bind_List; the
						// server's info text is shown whatever the state.
						if(s.state == 0){
							Bind_List();
						}
						UtilHelper.MessageShow(CurrContext, s.info);
						
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void progress(int current, int total) {
						
					}

					@Override
					public void fail(int code, String message) {
						
					}
		});
	}
	public static class MemberJoin{
		public int state;
		public String info;
	}

	/**
	 * Same encoding as the intro editor: null becomes the text "null", and the catch branch
	 * returns the raw value.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
