/*
 * Shows a one-to-one chat with another member and sends new text messages to them. On start
 * `_OnInit` marks the conversation read, wires up the emoji panel, the send button and the photo
 * picker, then `bindlist1` builds the list and triggers the first pull-down load. Each pull-down
 * calls `GetChatList` with the static page counter `cs`, merges that page into the shared static
 * adapter and sorts by `id`. A successful send appends a local entry with `id`
 * `Integer.MAX_VALUE`, so every later sort keeps it below fetched messages. `data1`, `pullable`,
 * `listv2`, `cs`, `talksize` and `sendstate` are static, so they are shared with any other
 * instance of this screen.
 */
package com.zalvalio.yanxiu.message;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Emoji.EmojiRelativeLayout;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.PullToRefresh.WInterface;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Dan_Talk extends BaseActivity{
	
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.dan_talk);
		// `cs` and `talksize` are static, so they are reset here; otherwise a newly opened chat
		// would continue the page count of the previous one. Paging starts at 1.
		cs=1;
		talksize=0;
		member_nickname= this.getIntent().getStringExtra("member_nickname");
		private_member_id=this.getIntent().getStringExtra("private_member_id");
		// Sent once per open to mark this member's messages read; the response is ignored.
		UpdateReadStatus(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,private_member_id);
		__.setText(R.id.title, member_nickname);
		CommonUtily.SoftInputMode(this);//输入法
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dan_Talk.this.finish();
			}
		});
		slface=(EmojiRelativeLayout)__.get("表情界面");
		slface.setInputText((EditText)__.get(R.id.e1));
		//打开表情
		__.get(R.id.biaoq).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonUtily.hintKbTwo(Dan_Talk.this);//隐藏键盘
				// `faceState` flips between 0 and 1, and both branches call `toggleFace`. The flag
				// only records whether the panel was last opened from this button.
				faceState = faceState==0?1:0;
				if(faceState==1)
					slface.toggleFace();
				else
					slface.toggleFace();
			}
		});
				
		__.get(R.id.e1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the input closes the emoji panel only when `faceState` says it is open,
				// then resets the flag so the next emoji tap opens it again.
				if(faceState==1){
					slface.toggleFace();
					faceState=0;
				}
			}
		});	
		
		__.get("发送").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(CommonUtily.isNull(__.getText(R.id.e1))){
					UtilHelper.MessageShow("请输入发送内容");
					return;
				}
				// Sends `private_type` "1" with empty `member_id` and `is_read`. The input is
				// cleared only in the success callback, after the server returns state 0.
				addMember_privateInfo(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,"1",private_member_id,__.getText(R.id.e1),"","");
			}
		});
		
		__.get("发送图片").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final PhotoHelper pHelper=PhotoHelper.getInstance(CurrContext);
				pHelper.doPhotoDialog(new PhotoHelper.OnPhotoListener() {
					// The chosen file path is not used; picking a photo only closes the popup.
					public void onSelected(String filePath) {
						pHelper.exitPopup();
					}
				});
			}
		});
		
		bindlist1();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// `listv2` is static. Nulling it lets the network callbacks, which check `listv2!=null`
		// before scrolling, skip scrolling once this screen is gone.
		listv2=null;
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	private int faceState=0;
	public int i=0;	
	EmojiRelativeLayout slface;
	String member_nickname,private_member_id;
	public static V1Adapter<ChatList.Info> data1;
	public static PullToRefreshViewV1 pullable;
	public static ListView listv2;// ListView
	public static int cs=1,talksize=0,sendstate=0;
	/**
	 * Looks up views by id, so it must run after `setContentView`. It replaces the static `data1`
	 * with a fresh adapter on every call.
	 */
	public void bindlist1(){
		data1=new V1Adapter<ChatList.Info>(CurrContext, R.layout.talk_item3);
		data1.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data1.imageHelper.setImageSize(300, 300);
		data1.bindListener(new V1Adapter.V1AdapterListener<ChatList.Info>() {
		
			public void Item_Click(ViewHolder view, ChatList.Info src, int position) {
				
			}
		
			public void Item_View(ViewHolder view, final ChatList.Info src, int position) {
				// `msg_type` 0 shows the "自己" layout filled from `count1`/`头像1`; any other value
				// shows "他人" using `count`/`头像`. Avatar URLs are `CommonUtily.url` plus the
				// relative path from the server.
				data1.viewBinding.set(view.convertView, src);
				//---------------------------------------------------------------对话
					if(src.msg_type==0){
						view.get("自己").setVisibility(View.VISIBLE);
						view.get("他人").setVisibility(View.GONE);
						EmojiTextView text=(EmojiTextView) view.get("count1");
						if(!CommonUtily.isNull(src.private_content))text.setText(src.private_content);
						data1.imageHelper.setImageViewTask(view.getImage("头像1"), CommonUtily.url+src.member_head_portrait);
					}else{
						view.get("自己").setVisibility(View.GONE);
						view.get("他人").setVisibility(View.VISIBLE);
						EmojiTextView text=(EmojiTextView) view.get("count");
						if(!CommonUtily.isNull(src.private_content))text.setText(src.private_content);
						data1.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url+src.member_head_portrait);
					}
			}	
		});
		listv2 = (ListView) __.get(R.id.gridview);
		data1.bindTo(listv2);
		pullable = (PullToRefreshViewV1) __.get(R.id.pullToRefreshView1);
		// 20 matches the `pagesize` that `onRefresh` passes to `GetChatList`.
		pullable.setPageSize(20);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		// Only pull-down loads data, so older history is fetched by pulling down. `onLoadMore`
		// just ends the pull, because pull-up and auto-load are disabled.
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(false);
		pullable.setPullAutoLoadEnable(false);
		pullable.setHeader_ImageFixedRefreshView();
		pullable.findViewById(R.id.loadstate_tv).setVisibility(View.GONE);
		pullable.setRefreshEvent(new WInterface.RefreshEvent() {
		
			public void onLoadMore() {
				pullable.notifyPullableSucceed();
			}
		
			public void onRefresh() {
				// `cs` advances as soon as the request is sent, whether or not it succeeds. For
				// example, `autoRefresh` requests page 1 and leaves `cs` at 2; the next pull
				// requests page 2.
				GetChatList(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,
						private_member_id,20,cs,data1);
				cs++;
			}
		});
		// Fires `onRefresh` once, which loads page 1.
		pullable.autoRefresh();
	}
		
	@Override
	protected void _OnResume() {
		
	}
		
	/**
	 * `pageindex` is 1-based. The response holds the message array as a JSON string in `info`, so
	 * it is parsed in two steps: first into `ChatList`, then into the list.
	 */
	public void GetChatList(String user_name,String password,String private_member_id,int pagesize,int pageindex, final V1Adapter<ChatList.Info> data){
		new Connect(CurrContext).get(CommonUtily.url+"/SER/GetChatList?user_name="+Uri.encode(user_name)+"&password="+Uri.encode(password)+
				"&privatemember_id="+private_member_id+"&pagesize="+pagesize+"&pageindex="+pageindex,new Connect.HttpListener() {
			
			@Override
			public void success(String response) {
					ChatList s = new ChatList();JsonHelper.JSON(s, response);
		     		List<ChatList.Info> info=new ArrayList<ChatList.Info>();
					JsonHelper.JSON(info, ChatList.Info.class,s.info); //info字段为数组对象
					pullable.isPageLast(s.total, "暂无数据");
					// With `sendstate` 0 the list is never cleared, even on refresh, so pages
					// accumulate as history.
					if(sendstate==0){
						if(pullable.isRefresh())
							;
						else 									
							pullable.isLoadMore();
						// Nothing is added once the rows already shown plus `talksize` reach the
						// server `total`. For example, with total 45 and 40 rows shown, page 3
						// adds 5; the next pull sees 45>=45 and only shows the message. Locally
						// appended sent messages also count toward this size.
						if(data.getList().size()+talksize>=s.total){
							UtilHelper.MessageShow("没有更多聊天记录");
						}else{
							data.add(info);
							// Sorting by `id` ascending puts older pages, which arrive later,
							// above newer rows. Locally sent entries stay last because their id is
							// `Integer.MAX_VALUE`.
							Collections.sort(data.getList(), new Comparator<ChatList.Info>() {
								public int compare(ChatList.Info o1, ChatList.Info o2) {
									return (o1.id > o2.id ? 1 : (o1.id == o2.id ? 0 : -1));
								}
							});
							data.notifyDataSetChanged();
							// Only the first successful load scrolls; later loads of older pages
							// keep the current position.
							if(i==0){
								if(listv2!=null)listv2.setSelection(130);
								i++;
							}
						}
					}else{
						// When `sendstate` is non-zero, a refresh replaces the list instead of
						// appending to it.
						if(pullable.isRefresh())
							data.clear();
						else 									
							pullable.isLoadMore();
						data.add(info);
						Collections.sort(data.getList(), new Comparator<ChatList.Info>() {
							public int compare(ChatList.Info o1, ChatList.Info o2) {
								return (o1.id > o2.id ? 1 : (o1.id == o2.id ? 0 : -1));
							}
						});
						data.notifyDataSetChanged();
						if(listv2!=null)listv2.setSelection(130);
						i++;
					}
					pullable.notifyPullableSucceed();
					// Reset after every successful response, so the replacing branch applies to at
					// most one response.
					sendstate=0;

			}	
			@Override
			public void progress(int current, int total) {
				
			}			
			@Override
			public void finish() {
				
			}				
			@Override
			public void fail(int code, String message) {
				
			}
		});
	}
	
	
	public void UpdateReadStatus(String user_name,String password,String private_member_id){
		new Connect(CurrContext).get(CommonUtily.url+"/SER/UpdateReadStatus?user_name="+Uri.encode(user_name)+
				"&password="+Uri.encode(password)+"&private_member_id="+private_member_id,new Connect.HttpListener() {
			public void success(String response) {
				
			}
			public void progress(int current, int total) {
				
			}
			public void finish() {
				
			}
			public void fail(int code, String message) {
				
			}
		});
	}
	
	
	/**
	 * The `private_member_id` posted is this activity's field, not a parameter.
	 * `private_to_member_id` is the argument passed in.
	 */
	public void addMember_privateInfo(String user_name,String password,String private_type,String private_to_member_id,
			final String private_content,String member_id,String is_read){
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		params.put("user_name", user_name);params.put("password", password);params.put("private_type", private_type);
		params.put("private_to_member_id", private_to_member_id);params.put("private_member_id", private_member_id);params.put("private_content", private_content);
		params.put("member_id", member_id);params.put("is_read", is_read);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/addMember_privateInfo",params,new Connect.HttpListener() {
			public void success(String response) {
				privateInfo s = new privateInfo();JsonHelper.JSON(s, response);
				if(s.state==0){
					ChatList.Info info=new ChatList.Info();
					// Not re-sorted here; it is appended last. The maximum id keeps it last when a
					// later `GetChatList` sorts the list.
					info.id=Integer.MAX_VALUE;
					info.private_content=private_content;
					info.msg_type=0;
					info.member_head_portrait=User_Common.getVerify(CurrContext).head_portrait;
					data1.add(info);
					data1.notifyDataSetChanged();
					if(listv2!=null)listv2.setSelection(130);
					__.setText(R.id.e1, "");
				}
				// The server's `info` text is shown whether or not `state` is 0.
				UtilHelper.MessageShow(s.info);

			}
			public void progress(int current, int total) {

			}
			public void finish() {
				// Hides the progress dialog shown at the start of the send.
				UtilHelper.MessageShowProHide();
			}
			public void fail(int code, String message) {

			}
		});
	}

	/**
	 * Reply to a send; the code treats `state` 0 as success and shows `info` as a message.
	 */
	public static class privateInfo {
		public int state;
		public String info;
	}
		
	/**
	 * Page reply for `GetChatList`. `info` carries the JSON message array as a string, and `total`
	 * is the server's message count used to detect the last page.
	 */
	public static class ChatList{
		public String info;
		public int total;
		
		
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
    		
    		public int msg_type;//0为自己发送的数据，其他为对方发送的数据
    	}
	}
}
