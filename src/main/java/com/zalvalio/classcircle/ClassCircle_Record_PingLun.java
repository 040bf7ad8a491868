/*
 * Shows one comment (a floor) with its replies and lets the user post a new reply to it. _OnInit
 * binds the comment passed as the info extra into the header view top, titles the screen with the
 * floor number, and calls Bind_List. Bind_List places top above a paged reply list whose refresh
 * and load-more both call GetClassCircle_replyList. Sending goes through AddClassCircle_replyInfo,
 * and a successful post rebuilds the list with Bind_List and clears the input.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.myclass.Class_Dynamics_Info;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class ClassCircle_Record_PingLun extends BaseActivity
{
	String floorIndex;
	Class_Dynamics_Info.ReplyList.Info info;
	LinearLayout top;
	/**
	 * Two separate span objects are kept because one span instance marks only one range in a
	 * Spannable; setting it again moves it, so coloring both names needs two.
	 */
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2)
	{

	}

	MyListViewV1 v1;
	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.record_pinglun);
		AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		AppSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		top = (LinearLayout) __.get("top");
		
		info = (Class_Dynamics_Info.ReplyList.Info) getIntent().getSerializableExtra("info");
		floorIndex = getIntent().getStringExtra("arg2");
		// The floor index arrives as a zero-based string, so "0" becomes 1楼; a missing or
		// non-numeric extra makes Integer.parseInt throw.
		__.setText(R.id.title,(Integer.parseInt(floorIndex)+1) + "楼");
		viewBinding.set(CurrView,info);
		__.setText("comment_time",CommonUtily.getTimeDiff1(info.comment_time,5,16));
		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageViewTask(__.getImage("头像"),CommonUtily.url1+info.head_portrait);
		
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		__.get("发送").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String content = __.getText("内容");
				// When CommonUtily.isNull flags the input, a message is shown and no request is
				// made.
				if(CommonUtily.isNull(content))
				{
					UtilHelper.MessageShow("请输入回复内容");
					return;
				}
				// The comment author's user_name is passed as the second argument, which
				// AddClassCircle_replyInfo sends under the key reply_to_user_name.
				AddClassCircle_replyInfo(info.comment_id+"", info.user_name+"", content,User_Common.getVerify(CurrContext).username,
				User_Common.getVerify(CurrContext).password);
			}
		});
		Bind_List();
	}
	
	@Override
	protected void _OnResume()
	{

	}
	
	
	
	 public void Bind_List()
    {
		final V1Adapter<replyList.Info> data = new V1Adapter<replyList.Info>(CurrContext, R.layout.record_pinglun_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		
		data.bindListener(new V1Adapter.V1AdapterListener<replyList.Info>()
		{
			@Override
			public void Item_View(ViewHolder view, replyList.Info src, int position)
			{
				data.viewBinding.set(view.convertView, src);
				// Only the first reply row shows the image; INVISIBLE rather than GONE keeps the
				// space in the other rows so their text stays aligned.
				if(position==0)
				{
					view.get("image").setVisibility(View.VISIBLE);
				}
				else
				{
					view.get("image").setVisibility(View.INVISIBLE);
				}
				// With no target nickname the text is name:content, and only the leading name is
				// colored, from 0 up to the nickname's length.
				if(CommonUtily.isNull(src.reply_to_user_nickname))
				{
					view.setText("say",src.reply_user_nickname + ":"+ src.reply_content);
					SpannableStringBuilder builder = new SpannableStringBuilder(view.getText("say"));
					builder.setSpan(AppSpan, 0, src.reply_user_nickname.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView)view.get("say")).setText(builder);
				}
				else
				{
					// Example: with a 3-character replier name and a 2-character target name, the
					// replier span covers 0 to 3, the separator fills 3 to 7, and the target span
					// covers 7 to 9, just before the colon.
					view.setText("say",src.reply_user_nickname + " 回复 " + src.reply_to_user_nickname + ":"+ src.reply_content);
					SpannableStringBuilder builder = new SpannableStringBuilder(view.getText("say"));
					builder.setSpan(AppSpan, 0, src.reply_user_nickname.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// the second name starts after the 4-character " 回复 " separator
					builder.setSpan(AppSpan1,src.reply_user_nickname.length() + 4,src.reply_user_nickname.length() + 4 + src.reply_to_user_nickname.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView)view.get("say")).setText(builder);
				}
			}
			
			@Override
			public void Item_Click(ViewHolder view, replyList.Info src, int position)
			{
				
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(top);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		// Unlike the member list, reaching the bottom does not start load-more on its own, and
		// each page holds 10 replies.
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				GetClassCircle_replyList(info.comment_id+"",v1,data);
			}

			@Override
			public void onLoadMore()
			{
				GetClassCircle_replyList(info.comment_id+"",v1,data);
			}
		});

    }
	 
	 public void GetClassCircle_replyList(String comment_id,final MyListViewV1 v1,final V1Adapter<replyList.Info> data)
	 {
		 UtilHelper.MessageShowPro("正在获取");
		 // pageSize and pageIndex come from v1, so each call fetches whatever page the list view
		 // is currently on.
		 new Connect(CurrContext).get(CommonUtily.url1 + "/YB/GetClassCircle_replyList?"
				+"pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex()+"&comment_id="+comment_id, new Connect.HttpListener()
		 {
			@Override
			public void success(String result)
			{
				replyList s = new replyList();
				JsonHelper.JSON(s,result);
				// If isPageLast says the total is already shown, only a toast appears; otherwise a
				// refresh replaces the rows and a load-more appends them, after info is decoded a
				// second time as a JSON array.
				if(v1.isPageLast(s.total))
				{
					showToast("亲,没数据啦");
				}
				else
				{
					if(v1.isRefresh())
					{
						data.clear();
					}
					else
					{
						v1.isLoadMore();
					}
					List<replyList.Info> list = new ArrayList<replyList.Info>();
					JsonHelper.JSON(list,replyList.Info.class,s.info);
					data.add(list);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int current, int total)
			{
				
			}

			@Override
			public void finish()
			{
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String errorMsg)
			{
				
			}
		 });
	 }
	 
	 /**
	  * Reply page response: total feeds isPageLast, and info holds the rows as a JSON string.
	  */
	 public static class replyList
	 {
		 public String info;
		 public int total;
		 
		 public static class Info
		 {
			 public String reply_content;
			 public String reply_time;
			 public int reply_to_user_id;
			 public String reply_to_user_nickname;
			 public int reply_user_id;
			 public String reply_user_nickname;
		 }
	 }
	 
	 /**
	  * Posts the reply with the stored credentials. Only a response state of 0 rebuilds the list
	  * via Bind_List and empties the input, while the server's info message is shown for any
	  * parsed response.
	  */
	 public void AddClassCircle_replyInfo(String comment_id,String reply_to_user_id,
	 String reply_content,String user_name, String password)
	 {
		 UtilHelper.MessageShowPro("正在提交");
		 HttpParams ht=new HttpParams();
		 ht.put("comment_id", comment_id);
		 ht.put("reply_to_user_name", reply_to_user_id);
		 ht.put("reply_content", reply_content);
		 ht.put("user_name", user_name);
		 ht.put("password", password);
		 new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddClassCircle_replyInfo", ht, new Connect.HttpListener()
		 {
			@Override
			public void success(String result)
			{
				reply s = new reply();
				JsonHelper.JSON(s, result);
				if(s.state==0)
				{
					Bind_List();
					__.setText("内容", "");
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int arg0, int arg1)
			{
				
			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int arg0, String arg1)
			{
				
			}
		 });
	 }
	 
	 public static class reply
	 {
		 public String info;
		 public int state;
	 }
}
