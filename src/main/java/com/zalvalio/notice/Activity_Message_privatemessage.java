/*
 * Shows the signed-in user's private-message conversations in a pull-to-refresh list. Tapping a
 * row tells the server to mark that conversation as read and opens Activity_Chatwitheacher with
 * the other party's id, a parent/teacher flag and a title. getData fetches the list with the
 * stored credentials and parses it in two stages into Myprivate rows. The adapter is replaced on
 * refresh and appended to otherwise. The list's refresh callbacks call getData, and the request's
 * finish callback ends the list's busy state.
 */
package com.zalvalio.notice;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.net.Uri;

import com.zalvalio.notice.Activity_Message_privatemessage.MyprivateEntity.Myprivate;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Activity_Message_privatemessage extends BaseActivity{
	private MyListViewV1 v1;
	private V1Adapter<Myprivate> data;
	/**
	 * True until the first _OnResume runs, so the resume right after creation does not ask for a
	 * second refresh on top of the one bindList requested.
	 */
	boolean isFirst=true;
	@Override
	protected void _OnInit() {
		setContentView(R.layout.activity_system_message);
		// The shared header's right button is hidden, and its left button acts as back.
		__.get(com.beltadex.R.id.right).setVisibility(View.GONE);
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title , "私信");
		bindList();
	}
	@SuppressWarnings("unchecked")
	private void bindList() {
		// Each Myprivate row uses item_activity_privatemsessage; avatars load at 300x300 and show
		// default_img until loaded.
		data = new V1Adapter<Myprivate>(CurrContext, R.layout.item_activity_privatemsessage);
		data.imageHelper.setImageSize(300 , 300);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.bindListener(new V1AdapterListener<MyprivateEntity.Myprivate>() {
			
			@Override
			public void Item_View(ViewHolder view, final Myprivate src, int position) {
				// Generic binding of src runs first; the calls below then set the time, avatar,
				// nickname and unread badge for this row explicitly.
				data.viewBinding.set(view.convertView, src);
				view.setText("时间", CommonUtily.formatDateTime(src.sending_time));
				// msg_type 0 shows the to_member_* avatar and nickname; any other value shows the
				// member_* pair, e.g. msg_type 1 shows member_nickname.
				if(src.msg_type == 0){
					data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1 + src.to_member_head_portrait);
					view.setText("member_nickname", src.to_member_nickname);
				}else{
					data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1 + src.member_head_portrait);
					view.setText("member_nickname", src.member_nickname);
				}
				view.get(R.id.item).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(CurrContext , Activity_Chatwitheacher.class);
						String b;
						boolean isParent=false;
						// A non-zero is_parent sends the read-status update with teacher_id 0 and
						// parent_id sender_parent_id; zero sends sender_teacher_id with parent_id
						// 0. The chat opens without waiting for that request.
						if(src.is_parent!=0){
							b=String.valueOf(src.sender_parent_id);
							isParent=true;
							upDataMessageStatus(0,src.sender_parent_id);
						}else {
							b=String.valueOf(src.sender_teacher_id);
							isParent=false;
							upDataMessageStatus(src.sender_teacher_id,0);
						}
						// msg_type 1 takes the chat id from the sender_* fields and the title from
						// member_nickname; otherwise the recipient_* fields and to_member_nickname
						// are used. Example: msg_type 0, is_parent 1, recipient_parent_id 42 gives
						// id "42", isParent true.
						if(src.msg_type == 1){
							if(src.is_parent==1){
							i.putExtra("id", String.valueOf(src.sender_parent_id));
							}else{
								i.putExtra("id", String.valueOf(src.sender_teacher_id));
							}
							i.putExtra("isParent", isParent);
							i.putExtra("title", src.member_nickname);
						}else{
							if(src.is_parent==1){
								i.putExtra("id", String.valueOf(src.recipient_parent_id));
							}else{
								i.putExtra("id", String.valueOf(src.recipient_teacher_id));
							}
							i.putExtra("isParent", isParent);
							i.putExtra("title", src.to_member_nickname);
						}
						startActivity(i);
					}
				});
				// INVISIBLE rather than GONE, so the hidden badge still takes its space and rows
				// keep the same layout.
				if(src.no_read == 0){
					view.get(R.id.shumu).setVisibility(View.INVISIBLE);
				}else{
					view.get(R.id.shumu).setVisibility(View.VISIBLE);
					view.setText(R.id.shumu, src.no_read+"");
				}
			}
			
			// Row taps are handled by the listener on R.id.item set in Item_View, so this stays
			// empty.
			@Override
			public void Item_Click(ViewHolder view, Myprivate src, int position) {
				
			}
		});
		v1 = (MyListViewV1)__.get(R.id.gridview);
		v1.setDoRefreshing();
		// Refresh only: the list does not load more rows when scrolled to the bottom, and each
		// fetch returns the whole list.
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(Mode.OnlyRefresh);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
			@Override
			public void onLoadMore() {
				v1.setDone();
				getData();
			}
		});
		v1.setAdapter(data);
	}
	private void getData(){
		// Credentials travel as query parameters; only the password is Uri-encoded, so its special
		// characters survive.
		String a = CommonUtily.url1 + "/YB/getMyprivate?"
				+ String.format("&user_name=%s&password=%s", User_Common.getVerify(CurrContext).username , Uri.encode(User_Common.getVerify(CurrContext).password));
		new Connect(CurrContext).get(a,new HttpListener() {
			@Override
			public void success(String json) {
				MyprivateEntity m = new MyprivateEntity();
				// The outer response fills total and info, and info is then parsed again as a list
				// of Myprivate.
				JsonHelper.JSON(m, json);
				// Rows are cleared only when the list is refreshing, so a refresh replaces the
				// rows and any other fetch appends.
				if(v1.isRefresh()){
					data.clear();
				}
				List<Myprivate> b = new ArrayList<MyprivateEntity.Myprivate>();
				JsonHelper.JSON(b, Myprivate.class, m.info);
				data.add(b);
				data.notifyDataSetChanged();
			}
			
			@Override
			public void progress(int now, int total) {}
			
			@Override
			public void finish() {
				// setDone sits in finish rather than in success, so the list's busy state ends
				// once the request is over.
				v1.setDone();
			}
			
			@Override
			public void fail(int error, String msg) {
				
			}
		});
	}
	
	/**
	 * Wrapper for the list response; info holds the rows as JSON text and defaults to "".
	 */
	public static  class MyprivateEntity{
		
		public int total=0;
		public String info="";
		
		/**
		 * One conversation row. Fields default to 0 or "", so absent fields read as zero or empty;
		 * read_time alone starts as null.
		 */
		public static class Myprivate{
			public String read_time;
			public int id=0;
			public int mode=0;
			public int sender_parent_id=0;
			public int sender_teacher_id=0;
			public int recipient_parent_id=0;
			public int recipient_teacher_id=0;
			public String content="";
			public int belongto_parent_id=0;
			public int belongto_teacher_id=0;
			public String sending_time="";
			public int status=0;
			public int rn=0;
			public String member_nickname="";
			public String member_head_portrait="";
			public String to_member_nickname="";
			public String to_member_head_portrait="";
			public int msg_type=0;
			public int no_read=0;
			public int is_parent = 0;
		}
	}
	/**
	 * Callers pass one real id and 0 for the other kind, e.g. (0, 17) for a parent. The response
	 * and any failure are ignored.
	 */
	private void upDataMessageStatus(int teacher_id, int parent_id){
		String a = CommonUtily.url1 + "/YB/UpdateReadStatus?"
				+ String.format("&user_name=%s&password=%s&teacher_id=%s&parent_id=%s", User_Common.getVerify(CurrContext).username , 
						Uri.encode(User_Common.getVerify(CurrContext).password),teacher_id, parent_id);
		new Connect(CurrContext).get(a,new HttpListener() {
			@Override
			public void success(String json) {
			}
			
			@Override
			public void progress(int now, int total) {}
			
			@Override
			public void finish() {
			}
			
			@Override
			public void fail(int error, String msg) {
			}
		});
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {		
	}

	@Override
	protected void _OnResume() {
		// Every later return to this screen refreshes the list, so read counts changed in the chat
		// show up.
		if(!isFirst){
		v1.setDoRefreshing();
		}
		isFirst=false;
	}
	
	
}
