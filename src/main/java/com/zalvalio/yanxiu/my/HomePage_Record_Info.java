/*
 * Shows one record in detail and, under it, a paged list that switches between the record's
 * replies and its likes. _OnInit reads record_id and member_id from the launching intent, requests
 * the record detail, and binds the reply list. The two tab buttons rebuild the list with a fresh
 * adapter, and cilckstate records which tab is showing. Every server call goes to CommonUtily.url,
 * and all of them except the like list send the logged-in user's name and password. Each shows a
 * progress message while it runs and hides it in finish. The detail response fills the header
 * views top to top3, which each list binding adds above its rows, while the reply-list response
 * keeps zan and the tab counts current for the record-like action.
 */
package com.zalvalio.yanxiu.my;

import Fast.API.Share.Manager;
import Fast.API.Share.ShareAPI;
import Fast.API.Share.ShareAPIListener;
import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.frament.Main_Record_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.record.Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * Relies on the launching intent carrying both record_id and member_id extras. List callbacks
 * always work on the list view and adapter captured when their tab was bound.
 */
public class HomePage_Record_Info extends BaseActivity
{
	LinearLayout top,top1,top2,top3;
		LinearLayout  纯图片;
	/**
	 * Set to 1 when the member_id extra is not the logged-in member, which hides the delete
	 * control at start; 0 otherwise.
	 */
	public int rstate=0; 
	 
	/**
	 * Both come from the intent. record_id is sent with every request about this record, while
	 * member_id only decides rstate.
	 */
	String record_id,member_id;
	/**
	 * One shared span in the app colour, applied to the nickname in every reply-to row.
	 */
	ForegroundColorSpan AppSpan;
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}

	@Override
	protected void _OnInit()
	{  
		setContentView(R.layout.homepage_record_info);	 
		AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));   
		top=(LinearLayout) __.get("top");
		top1=(LinearLayout) __.get("top1");
		top2=(LinearLayout) __.get("top2");
		top3=(LinearLayout) __.get("top3");
		 纯图片 = (LinearLayout) __.get("top3"); 
		record_id=getIntent().getStringExtra("record_id");
		member_id=getIntent().getStringExtra("member_id");
		// The reply list is the default tab, matching the Bind_List call below.
		cilckstate=0;
		// Appending "" turns the numeric member id into a string for comparison. Because equals is
		// called on the extra, a missing member_id extra throws here.
		if(!member_id.equals(User_Common.getVerify(CurrContext).member_id+""))
		{
			rstate=1;
		}
		// This is only the initial state: getRecorddetail later shows or hides the same control
		// again by comparing against record_member_id from the server.
		if(rstate==1)
		{			  
			__.get("删除").setVisibility(View.GONE); 
		}
		else
		{			  
			__.get("删除").setVisibility(View.VISIBLE);
		}			  
		// Runs asynchronously, so the header content appears when the response arrives,
		// independent of the list binding that follows.
		getRecorddetail(record_id);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{ 
			@Override
			public void onClick(View v)
			{ 
				finish();
			}
		});
		__.setText(R.id.title,"记录正文");	
		Bind_List(); 
		// Switches to the reply tab: setcolor(0,1) highlights t1/v1 and dims t2/v2, then the list
		// is rebuilt with a new reply adapter.
		__.get("转发").setOnClickListener(new View.OnClickListener()
		{ 
			@Override
			public void onClick(View v)
			{ 
				cilckstate=0; 
				setcolor(0,1);
				Bind_List();
			}
		});
		// Switches to the like tab with the reverse highlighting, then rebuilds the list with a
		// like adapter.
		__.get("评论").setOnClickListener(new View.OnClickListener()
		{ 
			@Override
			public void onClick(View v)
			{ 
				cilckstate=1; 
				setcolor(1,0);
				Bind_Zan_List();
			}
		});   
		// Opens Comment for a reply to the record itself. The Info passed as "info" carries the
		// current member id in reply_id and "0" in reply_member_id, whereas showpop passes the
		// tapped reply instead.
		__.get("发表评论").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{     
				Intent t=new Intent(CurrContext, Comment.class);
				ReplyList.Info src=new ReplyList.Info();
				src.reply_id=User_Common.getVerify(CurrContext).member_id+"";
				src.reply_member_id="0";
				
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", src);	
				t.putExtra("record_id", record_id);
				t.putExtras(bundle);
				startActivity(t);  
			}
		});   
		//点赞
		__.get("点赞").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{     
				// Likes the record, not a reply; the id actually sent is the record_id field read
				// inside addRecord_zanInfo.
				addRecord_zanInfo(record_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password); 
			}
		});   
	}	 
	/**
	 * A value of 0 marks that tab as selected, with app-colour text and underline; any other value
	 * gives the default text colour and a white underline. Example: setcolor(1,0) leaves t1 plain
	 * and highlights t2.
	 */
	public void setcolor(int color1,int color2)
	{
		if(color1==0)
		{
			((TextView)__.get("t1")).setTextColor(getResources().getColor(R.color.app_color));
			__.get("v1").setBackgroundColor(getResources().getColor(R.color.app_color));
		}
		else
		{
			((TextView)__.get("t1")).setTextColor(getResources().getColor(R.color.defcolor));
			__.get("v1").setBackgroundColor(getResources().getColor(R.color.white));
						 
		}
		if(color2==0)
		{
			((TextView)__.get("t2")).setTextColor(getResources().getColor(R.color.app_color));
			__.get("v2").setBackgroundColor(getResources().getColor(R.color.app_color));
		}
		else
		{
			((TextView)__.get("t2")).setTextColor(getResources().getColor(R.color.defcolor));
			__.get("v2").setBackgroundColor(getResources().getColor(R.color.white));
						 
		}
	} 
	/**
	 * Read after a record like succeeds, to rebuild whichever tab is showing.
	 */
	public int cilckstate=0;//0表示评论列表 1表示点赞列表
	/**
	 * Builds a fresh reply adapter and attaches it to listView2 under the four header views.
	 * Pull-to-refresh and load-more both call getRecord_replyList, which uses the list view's page
	 * index and refresh state to decide whether to replace or append rows.
	 */
	public void Bind_List()
	{ 
		final V1Adapter<ReplyList.Info> data=new V1Adapter<ReplyList.Info>(CurrContext, R.layout.homepage_record_info_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img); 
		data.imageHelper.setImageSize(300, 300); 
		data.bindListener(new V1AdapterListener<ReplyList.Info>()
		{ 
			@Override
			public void Item_View(final ViewHolder view, final ReplyList.Info src,
					int position)
			{		 
				// Fills the row's bound fields from src first; the explicit calls below then set
				// the avatar, the time and the reply text.
				data.viewBinding.set(view.convertView, src); 
				data.imageHelper.setImageViewTask(view.getImage("头像"),CommonUtily.url+src.reply_member_head_portrait);	 
				view.get("头像").setOnClickListener(new OnClickListener()
				{ 
					@Override
					public void onClick(View v)
					{  
						Intent t=new Intent(CurrContext,My_HomePage.class);
						t.putExtra("member_id", src.reply_member_id+"");
						startActivity(t); 
					}
				});
				// Formats the reply time through CommonUtily.getTimeDiff1 with the same 5 and 16
				// bounds used for the record time.
				view.setText("reply_time", CommonUtily.getTimeDiff1(src.reply_time,5,16));
				// The reply-to form is used when reply_to_member_id is present and not "0";
				// otherwise the plain reply_content view is shown.
				if(!CommonUtily.isNull(src.reply_to_member_id)&&!"0".equals(src.reply_to_member_id))
				{
					view.get("回复").setVisibility(View.VISIBLE);
					view.get("reply_content").setVisibility(View.GONE);
					view.setText("回复", "回复 "+src.reply_to_member_nickname+":"+src.reply_content); 
					SpannableStringBuilder style = new SpannableStringBuilder(view.getText("回复"));  
					// Colours from index 2 up to, but not including, the colon. Example: nickname
					// "Amy" gives "回复 Amy:hi" and a span from 2 to 6, covering the space and
					// "Amy".
					style.setSpan(AppSpan, 2,2+src.reply_to_member_nickname.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					((TextView)view.get("回复")).setText(style);
				}
				else
				{
					view.get("回复").setVisibility(View.GONE); 
					view.get("reply_content").setVisibility(View.VISIBLE);  
					view.setText("reply_content",src.reply_content);
				} 
				// Tapping a row offers, through showpop, to reply to that reply.
				view.get("lin").setOnClickListener(new OnClickListener()
				{ 
					@Override
					public void onClick(View v)
					{  
						showpop(src);						
					}
				});
				//点赞
				if(src.reply_is_zan==1)
				{
					// The filled icon marks a reply the current user already liked, taken from
					// reply_is_zan == 1.
					view.setImageResource("赞", R.drawable.gongzuofang_zwax);
				}
				else
				{
					view.setImageResource("赞", R.drawable.wd_sc);
				}
				view.get("点赞").setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// Passes this row's adapter and Info so that a successful like updates the
						// row in place without reloading the page.
						addRecord_reply_zanInfo(src.reply_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,data,src);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, ReplyList.Info src, int position)
			{ 	
 				
			}
		});
		// Each binding fetches the same list view and replaces its adapter, so switching tabs
		// discards the rows loaded so far.
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Ten rows per request; getRecord_replyList sends this value as pageSize.
		v1.setPageSize(10);
		v1.addHeaderView(top);
		v1.addHeaderView(top2);
		v1.addHeaderView(top1);
		v1.addHeaderView(top3);
		
		v1.setDoRefreshing(); 
		v1.setDoLoadMoreWhenBottom(true);
		// Mode.Both enables both pull-to-refresh and load-more, and each is routed to the listener
		// below.
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener()
		{ 
			@Override
			public void onRefresh()
			{  
				getRecord_replyList(record_id,User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password,v1,data);
			}
			@Override
			public void onLoadMore()
			{
				getRecord_replyList(record_id,User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password,v1,data);
			}
		}); 
		 		
	} 
	//addRecord_reply_zanInfo
	public void addRecord_reply_zanInfo(String reply_id,String user_name,String password,final V1Adapter<ReplyList.Info> data,final ReplyList.Info src )
	{   
		// Likes one reply. When the server returns state 0, src is marked liked and reply_zan_cnt
		// is parsed and raised by one, so it must hold an integer: "4" becomes "5".
		// notifyDataSetChanged then redraws the row. The server's info message is shown whatever
		// the state, and fail is left empty.
		UtilHelper.MessageShowPro("正在提交"); 
		HttpParams params = new HttpParams();
		params.put("reply_id", reply_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addRecord_reply_zanInfo", params,
				new HttpListener()
				{ 
					@Override
					public void success(String json)
					{
						zanInfo s = new zanInfo();
						JsonHelper.JSON(s, json);
						if (s.state == 0)
						{ 
							src.reply_is_zan=1;
							src.reply_zan_cnt=(Integer.parseInt(src.reply_zan_cnt)+1)+"";
							data.notifyDataSetChanged();
						}
						UtilHelper.MessageShow(s.info);
					}
					@Override
					public void progress(int cprogress, int zprogress)
					{
					}
					@Override
					public void finish()
					{ 
						UtilHelper.MessageShowProHide();
					}
					@Override
					public void fail(int errcode, String errmsg)
					{ 
					}
				});
	}
	/**
	 * The record's like count from the last reply-list response. After a successful record like it
	 * is shown as zan+1 without refetching.
	 */
	public int zan=0;
	public void addRecord_zanInfo(String reply_id,String user_name,String password )
	{   
		// On state 0 the record's like icon switches to the filled one and t2 reads one more than
		// zan (zan 7 shows 赞8). The tab named by cilckstate is then rebuilt so that its list
		// reloads.
		UtilHelper.MessageShowPro("正在提交"); 
		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addRecord_zanInfo", params,
				new HttpListener()
				{ 
					@Override
					public void success(String json)
					{
						zanInfo s = new zanInfo();
						JsonHelper.JSON(s, json);
						if (s.state == 0)
						{   
							__.setImageResource("赞", R.drawable.gongzuofang_zwax);
							__.setText("t2", "赞"+(zan+1));
							if(cilckstate==0)
							{
								setcolor(0,1);
								Bind_List();
							}
							else
							{
								 setcolor(1,0);
								Bind_Zan_List();
							}
						}
						UtilHelper.MessageShow(s.info);
					}
					@Override
					public void progress(int cprogress, int zprogress)
					{
					}
					@Override
					public void finish()
					{ 
						UtilHelper.MessageShowProHide();
					}
					@Override
					public void fail(int errcode, String errmsg)
					{ 
					}
				});
	}
	/**
	 * The current list view, assigned by whichever tab was bound last. It is null until the first
	 * binding, which _OnResume checks.
	 */
	MyListViewV1 v1;
	// getRecord_replyList 评论列表
	public void getRecord_replyList(String record_id,String user_name,String password
			,final MyListViewV1 v1,final V1Adapter<ReplyList.Info> data)
	{
		// Sends the list view's current page size and index. On success it first updates zan, the
		// t1/t2 tab counts and the record's like icon, even when no rows are added.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex() );
		params.put("record_id", record_id );
		params.put("user_name", user_name );
		params.put("password", password );

		new Connect(CurrContext).post(CommonUtily.url + "/SER/getRecord_replyList", params,
				new HttpListener()
				{ 
					@Override
					public void success(String json)
					{
						ReplyList s = new ReplyList();
						JsonHelper.JSON(s, json);
						zan=s.zan_cnt;
						__.setText("t1", "评论"+s.comment_cnt);
						__.setText("t2", "赞"+s.zan_cnt);
						if (s.is_zan==1)
						{
							__.setImageResource("赞", R.drawable.gongzuofang_zwax);
						} 
						// When the list view reports the page as past total, only a toast is shown
						// and the existing rows stay.
						if (v1.isPageLast(s.total))
						{
							showToast("亲,没数据啦");
						}
						else
						{
							// A refresh replaces the rows; a load-more keeps them and appends.
							if (v1.isRefresh())
							{
								data.clear();
							} else if (v1.isLoadMore())
							{

							}
							List<ReplyList.Info> info=new ArrayList<ReplyList.Info>();
							// The response's info is itself a JSON array string, parsed into Info
							// objects here.
							JsonHelper.JSON(info, ReplyList.Info.class, s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}
					@Override
					public void progress(int cprogress, int zprogress)
					{
					}
					@Override
					public void finish()
					{
						UtilHelper.MessageShowProHide();
						// Runs in the completion callback to end the list view's loading state,
						// whether or not rows were added.
						v1.setDone(); 
					}
					@Override
					public void fail(int errcode, String errmsg)
					{
					}
				});
	}	
	/**
	 * Shows a full-screen popup for one reply. hf closes it and opens Comment with that reply as
	 * "info" and this record_id, while qx only closes it. The animation plays on lin1 as the popup
	 * opens.
	 */
	public void showpop(final ReplyList.Info src)
	{   
		final BasePopupWindow bpw = new BasePopupWindow(CurrContext, R.layout.pup_hf, WindowType.FullScreen);
		
		 Animation animation = AnimationUtils.loadAnimation(CurrContext,
		                R.anim.popshow_anim1);	
		 OnClickListener oc=new OnClickListener()
		 {		
			@Override
			public void onClick(View v)
			{				
				bpw.hide();
				Intent t=new Intent(CurrContext, Comment.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", src);	
				t.putExtra("record_id", record_id);
				t.putExtras(bundle);
				startActivity(t); 				
			}
		};  
		bpw.findViewById(R.id.lin1).startAnimation(animation);	
		bpw.findViewById(R.id.hf).setOnClickListener(oc);	
		bpw.findViewById(R.id.qx).setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				bpw.hide();
				
			}
		});
		bpw.show(); 
	}
	@Override
	protected void _OnResume()
	{
		// Once a list exists, it reloads each time the activity resumes, for example after
		// returning from Comment.
		if(v1!=null)
		{
			v1.setDoRefreshing();
		}
	}	
	// getRecorddetail 记录详情
	public void getRecorddetail(String record_id )
	{   
		// Parses in three stages: the outer response, then its info string into Recorddetail.Info,
		// then that object's record string into Record. Nothing on screen changes unless state is
		// 0.
		UtilHelper.MessageShowPro("正在提交"); 
		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("user_name", User_Common.getVerify(CurrContext).username);
		params.put("password", User_Common.getVerify(CurrContext).password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getRecorddetail", params, new HttpListener()
				{ 
					@Override
					public void success(String json)
					{
						Recorddetail s = new Recorddetail();
						JsonHelper.JSON(s, json);
						if (s.state == 0)
						{ 
							final Recorddetail.Info r=new Recorddetail.Info();
							JsonHelper.JSON(r, s.info);
							final Recorddetail.Info.Record info=new Recorddetail.Info.Record();
							JsonHelper.JSON(info, r.record);
							// The share handler is installed only after the detail arrives, so it
							// can use the record's name, content and first file.
							__.get("分享").setOnClickListener(new OnClickListener()
							{ 
								@Override
								public void onClick(View v)
								{   
									BitmapFactory.decodeResource(CurrContext.getResources(), R.drawable.default_img);  
									Manager fx=Manager.getInstance(CurrContext);
									fx.setAppName("来自学前云社区");
									// A files string longer than 3 characters is taken to hold at
									// least one path, and its first comma-separated entry becomes
									// the share image.
									if(info.files.length()>3)
									{ 
										fx.setImageUrl(CommonUtily.url+info.files.split(",")[0]);
									}
									else
									{
										fx.setImageUrl("");
									}
									fx.setUrl("https://www.pgyer.com/YOUR_APP_ID");
									fx.setTitle(r.name); 		  
									fx.setDescription(info.content);
			
									fx.setShareAPIListener(new ShareAPIListener()
									{ 
										@Override
										public void onSuccess(ShareAPI type)
										{
											switch (type)
											{
												case WeiXin:
													break;
											}
										} 
										@Override
										public void onCancel(ShareAPI type)
										{
										} 
										@Override
										public void onFail(ShareAPI type, String err)
										{
										}
									});
									fx.show();		
									
								}
							});
							 
							// Ownership is decided from the server's record_member_id, overriding
							// the rstate choice made in _OnInit; only the owner gets a delete
							// handler.
							if((User_Common.getVerify(CurrContext).member_id+"").equals(info.record_member_id))
							{	 
								__.get("删除").setVisibility(View.VISIBLE); 
								__.get("删除").setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{  
										showdialog(info.id+"",User_Common.getVerify(CurrContext).username,
														User_Common.getVerify(CurrContext).password); 
									}
								}) ;
							}
							else
							{
								__.get("删除").setVisibility(View.GONE); 
							}
							__.setText("name", r.name);	
							// The time needs at least 16 characters or substring throws.
							// Characters 5 through 15 are kept, so a 19-character timestamp loses
							// its first 5 and last 3.
							__.setText("record_time", info.record_time.substring(5,16));
							EmojiTextView text=(EmojiTextView)__.get("content");
							text.setText(info.content);	
							// Uses the activity's own imageHelper, separate from the helpers of
							// the list adapters.
							imageHelper.setImageSize(300, 300); 
							imageHelper.setImagePlaceHolder(R.drawable.default_img); 
							imageHelper.setImageViewTask(__.getImage("头像"),
									CommonUtily.url+r.head_portrait);
							__.get("头像").setOnClickListener(new OnClickListener()
							{ 
								@Override
								public void onClick(View v)
								{ 
									Intent t=new Intent(CurrContext,My_HomePage.class);
									t.putExtra("member_id", info.record_member_id);
									startActivity(t); 		
								}
							});
							Log.i("test1", "head="+CommonUtily.url+r.head_portrait);
							// An empty files value hides both media areas. Otherwise, a value with
							// "mp4" after its first character is treated as one video, and
							// anything else as comma-separated images.
							if(CommonUtily.isNull(info.files))
							{ 
								__.get("纯图片").setVisibility(View.GONE); 
								__.get("纯视频").setVisibility(View.GONE); 
							}
							else
							{
								if(info.files.indexOf("mp4")>0)
								{
									__.get("纯图片").setVisibility(View.GONE); 
									__.get("纯视频").setVisibility(View.VISIBLE); 
									
									__.get("播放"). setOnClickListener(new View.OnClickListener()
									{												 
										@Override
										public void onClick(View v)
										{ 
											 Intent t=new Intent(CurrContext,VideoInternetAct.class);
											 // The whole files string, prefixed with the base URL,
											 // is passed as the video path.
											 t.putExtra("path", CommonUtily.url+info.files);
											 startActivity(t);
										} 
									});
									
									
									
								}
								else
								{
									__.get("纯图片").setVisibility(View.VISIBLE); 
									__.get("纯视频").setVisibility(View.GONE); 
									MyGridImageView grid=(MyGridImageView)__.get(R.id.gridImageView1);
									grid.clearImageUrl();
									// Example: files "a.jpg,b.jpg" adds two grid URLs, each
									// prefixed with CommonUtily.url.
									if(info.files.length()>2)
									{
										final String[] picarr=info.files.split(",");
										for(int i=0;i<picarr.length;i++)
										{
											grid.addImageUrl(CommonUtily.url+picarr[i]);
										}
										grid.setGridImageListener(new MyGridImageView.MyGridImageListener()
										{ 
											@Override
											public void onClick(String url,int index)
											{ 
												Intent t=new Intent(CurrContext,ImagePagerActivity.class);
												// Opens the pager with the split paths, starting at
												// the tapped index.
												t.putExtra("image_urls", picarr);  
												t.putExtra("image_index", index);  
												startActivity(t); 	
											}
										});
										final MyGridImageView gg=grid;
										// Re-lays out and redraws the grid one second after the
										// URLs were added.
										new Handler().postDelayed(new Runnable()
										{ 
											@Override
											public void run()
											{
												gg.requestLayout();
												gg.invalidate();
											}
										}, 1000);
									}
								}
							}
						} 
					}
					@Override
					public void progress(int cprogress, int zprogress)
					{
					}
					@Override
					public void finish()
					{ 
						UtilHelper.MessageShowProHide();
					}
					@Override
					public void fail(int errcode, String errmsg)
					{ 

					}
				});	
	} 
	
	/**
	 * Confirmation dialog: queding hides it and calls deleteRecordById with the given record id,
	 * while quxiao only hides it.
	 */
	public void showdialog(final String record_id,final String user_name,final	String password)
	{	 
		final BaseDialog dlg=new BaseDialog(CurrContext, R.layout.dia_exit);
		dlg.show();			
		TextView tv=(TextView)dlg.findViewById(R.id.Tv);
		tv.setText("确定要删除这条记录吗?"); 
		dlg.findViewById(R.id.queding).setOnClickListener(new OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{	 		 		
				dlg.hide();
				deleteRecordById(record_id,user_name,password);
			}
		});
		dlg.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{				
				dlg.hide();					
			}
		});		 		 		
	}
	
	/**
	 * On state 0 the activity finishes, and the server's info message is shown in either case. The
	 * response is read into Main_Record_Frament.RecordById, of which only state and info are used.
	 */
	public void deleteRecordById(String record_id,String user_name,String password)
	{   
		UtilHelper.MessageShowPro("正在提交"); 
		HttpParams params = new HttpParams();
		params.put("record_id", record_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteRecordById", params,
				new HttpListener()
				{ 
					@Override
					public void success(String json)
					{
						Main_Record_Frament.RecordById s = new Main_Record_Frament.RecordById();
						JsonHelper.JSON(s, json);
						if (s.state == 0)
						{ 
							HomePage_Record_Info.this.finish();
						} 
						UtilHelper.MessageShow(s.info);
					}
					@Override
					public void progress(int cprogress, int zprogress)
					{
					}
					@Override
					public void finish()
					{ 
						UtilHelper.MessageShowProHide();
					}
					@Override
					public void fail(int errcode, String errmsg)
					{ 
					}
				});
	}
		
	/**
	 * Mirrors Bind_List for likes, with a fresh adapter and the same list view, headers and
	 * paging. Refresh and load-more call getRecord_zanList instead, and a row's avatar only opens
	 * the liker's homepage.
	 */
	public void Bind_Zan_List()
	{ 
		final V1Adapter<zanList.Info> data=new V1Adapter<zanList.Info>
						(CurrContext, R.layout.homepage_zan_info_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img); 
		data.imageHelper.setImageSize(300, 300); 
		data.bindListener(new V1AdapterListener<zanList.Info>()
		{ 
			@Override
			public void Item_View(final ViewHolder view, final zanList.Info src,
					int position)
			{		 
				data.viewBinding.set(view.convertView, src); 
				data.imageHelper.setImageViewTask(view.getImage("头像"),CommonUtily.url+src.zan_member_head_portrait);	 
				view.setText("zan_time", CommonUtily.getTimeDiff1(src.zan_time,5,16));
				view.get("头像").setOnClickListener(new OnClickListener()
				{ 
					@Override
					public void onClick(View v)
					{  
						Intent t=new Intent(CurrContext,My_HomePage.class);
						t.putExtra("member_id", src.zan_member_id+"");
						startActivity(t); 
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, zanList.Info src, int position)
			{ 	
 				
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setPageSize(10);
		v1.addHeaderView(top);
		v1.addHeaderView(top2);
		v1.addHeaderView(top1);
		v1.addHeaderView(top3);
		
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{ 
				getRecord_zanList(record_id,v1,data);
			}
			@Override
			public void onLoadMore()
			{
				getRecord_zanList(record_id,v1,data);
			}
		});
		 
	}
	/**
	 * Response to like actions: callers treat state 0 as success and show info as the message.
	 */
	public static class zanInfo
	{
		public String  info;
		public int state;
	}
	//getRecord_zanList 点赞列表 
	public static class zanList
	{
		/**
		 * info holds the rows as a JSON array string, and total is the value isPageLast compares
		 * against.
		 */
		public String  info;
		public int total;
		public static class  Info
		{
			public  String zan_time;
			public int zan_member_id;
			public int row_number;
			public String zan_member_head_portrait;
			public String zan_member_nickname; 
		}
	}
	/**
	 * Same paging logic as getRecord_replyList, but sent as a GET with page size, page index and
	 * record_id in the query string. It sends no credentials and leaves the tab counts alone.
	 */
	public void getRecord_zanList(String record_id, final MyListViewV1 v1,
			final V1Adapter<zanList.Info> data)
	{   
		UtilHelper.MessageShowPro("正在获取");  
		new Connect(CurrContext).get(CommonUtily.url + 
				"/SER/getRecord_zanList?pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex()+"&record_id="+
				record_id, new HttpListener()
				{ 
					@Override
					public void success(String json)
					{
						zanList s = new zanList();
						JsonHelper.JSON(s, json);
						if (v1.isPageLast(s.total))
						{
							showToast("亲,没数据啦");
						}
						else
						{
							if (v1.isRefresh())
							{
								data.clear();
							} else if (v1.isLoadMore())
							{

							}
							List<zanList.Info> info
							=new ArrayList<zanList.Info>();
							JsonHelper.JSON(info, zanList.Info.class, s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}
					@Override
					public void progress(int cprogress, int zprogress)
					{
					}
					@Override
					public void finish()
					{
						UtilHelper.MessageShowProHide();
						v1.setDone(); 
					}
					@Override
					public void fail(int errcode, String errmsg)
					{
					}
				});
	}
	//ReplyList 评论列表
	public static class ReplyList
	{
		/**
		 * comment_cnt and zan_cnt feed the tab labels, is_zan sets the record's like icon, and
		 * total drives the paging check; info is a JSON array string of Info rows.
		 */
		public String  info,comment_cnt;
		public int total,is_zan,zan_cnt;
		/**
		 * Serializable so that a row can travel in a Bundle to Comment. reply_zan_cnt is text that
		 * must parse as an integer when a reply is liked.
		 */
		public static class Info implements Serializable
		{
			public String  reply_id,reply_to_member_id
			, reply_member_nickname,reply_time,
			reply_member_head_portrait,reply_zan_cnt,
			reply_to_member_head_portrait,
			reply_to_member_nickname,reply_to_member_content,
			reply_content,reply_member_id;
			public int row_number,reply_is_zan;
			
		}
	}
	/**
	 * Nested detail response: info and Info.record are JSON strings, parsed one level at a time.
	 * Record.id is the value sent for deletion, and files is a comma-separated list of paths.
	 */
	public static class Recorddetail
	{public int state;
		public String info;
	public static class Info 
	{ 
		public String name,record, head_portrait; 
	public static class Record 
	{
		public String  content,files,no;
		public String  record_time, share_cnt,position_1,record_member_id; 
		public int is_open,id;
	}
	}
	}
}
