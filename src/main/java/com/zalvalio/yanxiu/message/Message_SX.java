/*
 * Lists the user's private-message conversations with unread badges. Tapping a row opens
 * `Dan_Talk` with the other party's id and nickname, and the delete button removes that
 * conversation on the server and then from the list. Both refresh and load-more call
 * `getMember_private`, which fetches the whole list without paging and clears it on refresh.
 * `_OnResume` refreshes on every resume after the first, so unread counts update after returning
 * from a chat.
 */
package com.zalvalio.yanxiu.message;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Message_SX extends BaseActivity{

	PullToRefreshViewV1 pullable;
	
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.message_sx);
		__.setText(R.id.title, "私信");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message_SX.this.finish();
			}

		});
		Bind_List();
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	public void Bind_List(){
		final V1Adapter<Member_private.Info> data=new V1Adapter<Member_private.Info>(CurrContext, R.layout.message_sx_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Member_private.Info>() {
			
			public void Item_Click(ViewHolder view, Member_private.Info src, int position) {
				
			}
			
			public void Item_View(ViewHolder view, final Member_private.Info src, final int position) {
				data.viewBinding.set(view.convertView, src);
					// `msg_type` 0 means the current user sent the message, so the other party is
					// the "to" side; otherwise it is the sender. The open and delete handlers
					// below make the same choice.
					if(src.msg_type==0){
						data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url+src.to_member_head_portrait);
						view.setText("member_nickname", src.to_member_nickname);
					}else{
						data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url+src.member_head_portrait);
						view.setText("member_nickname", src.member_nickname);
					}
					view.setText("时间", CommonUtily.getTimeDiff(src.private_time, 0, 10));
					// The unread badge is hidden when `no_read` is 0 and otherwise shows the
					// count.
					if(src.no_read==0){
						view.get(R.id.rel1).setVisibility(View.GONE);
					}else{
						view.get(R.id.rel1).setVisibility(View.VISIBLE);
						view.setText(R.id.shumu, src.no_read+"");
					}
					
					view.get(R.id.lin).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent=new Intent(CurrContext,Dan_Talk.class);
							if(src.msg_type==0){
								intent.putExtra("private_member_id", src.private_to_member_id+"");
								intent.putExtra("member_nickname", src.to_member_nickname);
							}else{
								intent.putExtra("private_member_id", src.private_member_id+"");
								intent.putExtra("member_nickname", src.member_nickname);
							}
							startActivity(intent);
						}
					});
					// `position` is the index captured when the row was bound, and it is the one
					// `DelChatRecord` removes on success.
					view.get(R.id.delete).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(src.msg_type==0)
								DelChatRecord(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,
										src.private_to_member_id+"",position,data);
							else
								DelChatRecord(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,
										src.private_member_id+"",position,data);
						}
					});
			}	
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Starts the first load, which goes through `onRefresh`.
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.OnlyRefresh);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			public void onLoadMore() {
				getMember_private(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
			}
			public void onRefresh() {
				getMember_private(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
			}
		});
	}	
	
	MyListViewV1 v1;
	/**
	 * Counts resumes: the first one is skipped, and each later one triggers a refresh.
	 */
	public int hstate=0;
	@Override
	protected void _OnResume() {
		if(hstate!=0){
			if(v1!=null)
				v1.setDoRefreshing();
		}
		hstate++;
	}
	
	
	public static class Member_private {
		public int total;
		public String info;
		
		public static class Info {
    		
    		public int id;
    		
    		public int private_type;
    		
    		public int private_member_id;
    		
    		public int private_to_member_id;
    		
    		public String private_time;
    		
    		public String private_content;
    		
    		public int member_id;
    		
    		public int is_read;
    		
    		public String member_nickname;
    		
    		public String to_member_nickname;
    		
    		public String member_head_portrait;
    		
    		public String to_member_head_portrait;
    		
    		public int no_read;
    		
    		public int msg_type;//0为自己发送的数据，其他为对方发送的数据
    	}
		
	}
	
	/**
	 * Sends no page parameters, so every call fetches the full list.
	 */
	public void getMember_private(String user_name,String password,final MyListViewV1 v1, final V1Adapter<Member_private.Info> data){
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		new Connect(CurrContext).get(CommonUtily.url+"/SER/getMember_private?user_name="+user_name+"&password="+Uri.encode(password),
				new Connect.HttpListener() {
			
			@Override
			public void success(String response) {
				Member_private s = new Member_private();JsonHelper.JSON(s, response);
				// When `isPageLast` reports the end, the list is left untouched and only the
				// message is shown.
				if(v1.isPageLast(s.total)){
					UtilHelper.MessageShow(CurrContext,"亲,没数据啦");
				}else{
					// A refresh clears the old rows first, so a reload shows no duplicates.
					if(v1.isRefresh())
						data.clear();
					else 									
						v1.isLoadMore();
					List<Member_private.Info> info=new ArrayList<Member_private.Info>();
					JsonHelper.JSON(info, Member_private.Info.class,s.info); //info字段为数组对象
					data.add(info);
					data.notifyDataSetChanged();
				}					
			}	
			@Override
			public void progress(int current, int total) {
			}			
			@Override
			public void finish() {
				// Ends the list's refresh state and hides the progress dialog shown at the start.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}				
			@Override
			public void fail(int code, String message) {
			}
		});
	}
	
	
	/**
	 * Deletes the conversation with `private_member_id`. The row at `position` is removed only
	 * when the server returns state 0, and the server text is shown either way.
	 */
	public void DelChatRecord(String user_name,String password,String private_member_id,final int position,
			final V1Adapter<Member_private.Info> data){
		UtilHelper.MessageShowPro("正在获取");
		new Connect(CurrContext).get(CommonUtily.url+"/SER/DelChatRecord?user_name="+user_name+
				"&password="+Uri.encode(password)+"&private_member_id="+private_member_id,new Connect.HttpListener() {
			public void success(String response) {
				Record s = new Record();JsonHelper.JSON(s, response);
				if(s.state==0){
					data.remove(position);
					data.notifyDataSetChanged();
				}
				UtilHelper.MessageShow(s.info);

			}
			public void progress(int current, int total) {

			}
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			public void fail(int code, String message) {

			}
		});
	}
	
	/**
	 * Reply to a delete; the code treats `state` 0 as success.
	 */
	public static class Record {
		public int state;
		public String info;
	}
}
