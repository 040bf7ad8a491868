/*
 * Shows a paged list of one workshop's topics that carry a given tag, and lets the user like,
 * open, delete or moderate them. _OnInit reads the workshop id, tag id, tag name and join state
 * from the launching intent, then Bind_List1 builds the adapter and the list view. Both
 * pull-to-refresh and load-more call GetTopicByTag, which fills that one adapter. Row clicks post
 * likes, open details, open profiles or play media, and the like and delete replies change the
 * same adapter in place. The join state chooses between a moderation dialog and a delete prompt
 * offered only on the user's own topics.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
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
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.TopicInfo;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.TopicList;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.TopicList.Info;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.zanInfo;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Home_My_WorkShop_BQ_List extends BaseActivity {
	/**
	 * Filled from intent extras in _OnInit and reused by every request and by the tag link, which
	 * forwards it to the next list.
	 */
	String workshop_id;
	/**
	 * Compared with "2" in each row to decide whether the moderation dialog is offered.
	 */
	String join_state;
	String workshop_tag_id;
	ForegroundColorSpan AppSpan,AppSpan1;
	MyListViewV1 v1;
	String workshop_tag_name;
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,
			Intent data) {	
		
	}
	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_bq_list);
		// All four extras must be set before Bind_List1 runs, because the refresh listener reads
		// the tag and workshop ids from these fields.
		join_state =getIntent().getStringExtra("join_state");
		workshop_id=getIntent().getStringExtra("workshop_id");
		workshop_tag_id=getIntent().getStringExtra("workshop_tag_id");
		workshop_tag_name=getIntent().getStringExtra("workshop_tag_name");
		__.setText(R.id.title, workshop_tag_name);
		AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.defcolor));
		AppSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bind_List1();
	}
	
	public void Bind_List1() {
		
		// One adapter is shared by the list view and every request callback, so likes, deletes and
		// page loads all change the same item list.
		final V1Adapter<Home_My_WorkShop.TopicList.Info> data=new V1Adapter<Home_My_WorkShop.TopicList.Info>(CurrContext, R.layout.home_my_work_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);		
		data.imageHelper.setImageSize(300,300);
		data.bindListener(new V1AdapterListener<Home_My_WorkShop.TopicList.Info>() {			
		@Override
		public void Item_Click(ViewHolder view, Info src, int position) {
		}

		@Override
		public void Item_View(final ViewHolder view, final Info src, final int position) {	
			data.viewBinding.set(view.convertView, src);
			// Keeps characters 5 to 15 of the release time, so text shaped like "YYYY-MM-DD
			// hh:mm:ss" shows as "MM-DD hh:mm". A value shorter than 16 characters throws here.
			view.setText("release_time", src.release_time.substring(5,16));
			if(CommonUtily.isNull(src.workshop_tag_name)){
				view.setText("title", src.title);
			}else{
			// The tag name is put in front of the title and then coloured over exactly its own
			// length, so only the tag part takes the app colour.
			view.setText("title", src.workshop_tag_name+src.title);
			SpannableStringBuilder builder=new SpannableStringBuilder(view.getText("title"));
            builder.setSpan(AppSpan1, 0, src.workshop_tag_name.length(), 33);
            ((TextView) view.get("title")).setText(builder);
            
            // Tapping a tagged title opens a new copy of this screen for that row's tag, keeping
            // the current workshop id and join state. Appending "" turns a null extra into the
            // text "null".
            view.get("title").setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CurrContext,Home_My_WorkShop_BQ_List.class);
					intent.putExtra("join_state", join_state+"");
					intent.putExtra("workshop_id", workshop_id+"");
					intent.putExtra("workshop_tag_id", src.workshop_tag_id+"");
					intent.putExtra("workshop_tag_name", src.workshop_tag_name+"");									
					startActivity(intent);
				}
			});
			}
			// Text content is shown only when the topic has no url.
			if(CommonUtily.isNull(src.url)){
				view.get("内容").setVisibility(View.VISIBLE);
				EmojiTextView tv=(EmojiTextView) view.get("内容");
				tv.setText(src.content);
			}else{
				view.get("内容").setVisibility(View.GONE);
			}
			// With join state "2" every row gets the settings button, which opens the essence, top
			// and delete dialog. Otherwise only the user's own topics get it, relabelled as
			// delete.
			if("2".equals(join_state))
			 {
				view.get("设置").setVisibility(View.VISIBLE);
				view.get("设置").setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showdia(src,data,position);
						}
					});
			 }else{
				 // The logged-in member id is made a string so it can be compared with the poster
				 // id from the server.
				 if((User_Common.getVerify(CurrContext).member_id+"").equals(src.release_member_id)){
					 view.setText("t1", "删除");
					view.get("设置").setVisibility(View.VISIBLE); 
					view.get("设置").setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showdel(src,data,position);
							}
						});
				 }else{
					 view.get("设置").setVisibility(View.GONE);
				 }
				 
			 }
			
			
			 data.imageHelper.setImageViewTask(view.getImage("头像"),CommonUtily.url+src.release_member_head_portrait);
			 view.get("头像").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CurrContext,My_HomePage.class);
						intent.putExtra("member_id", src.release_member_id+"");
						startActivity(intent);
					}
				});
			// An is_zan of 1 picks the liked icon. Any other value shows the normal icon.
			if(src.is_zan==1){
				view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
			}else{
				view.setImageResource("点赞", R.drawable.gongzuofang_dz);
			}
			// With no files, both the picture grid and the video block are hidden.
			if(CommonUtily.isNull(src.files)){
				view.get("纯图片").setVisibility(View.GONE);
				view.get("纯视频").setVisibility(View.GONE);
		    }else{
			 // A file string counts as a video when "mp4" appears after its first character. For
			 // example "/v/a.mp4" has it at index 5, so the play button is shown and opens the
			 // player with the full server url.
			 if(src.files.indexOf("mp4")>0){
			  view.get("纯图片").setVisibility(View.GONE);
			  view.get("纯视频").setVisibility(View.VISIBLE);
			  view.get("播放").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
				Intent intent=new Intent(CurrContext,VideoInternetAct.class);
				 intent.putExtra("path",CommonUtily.url+src.files);
				startActivity(intent);
				}
				});
			  
		  }else{
			  view.get("纯图片").setVisibility(View.VISIBLE);
			  view.get("纯视频").setVisibility(View.GONE);
			 final MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);
			 // The grid is recycled across rows, so the previous row's images are cleared before
			 // new ones are added.
			 grid.clearImageUrl();
				// Only file strings longer than two characters are split on commas. For example
				// "a,b" gives two urls, each prefixed with the server base url.
				if(src.files.length()>2){
					final String picarr[]=src.files.split(",");						
					for(int i=0;i<picarr.length;i++)
					 {
						
						grid.addImageUrl(CommonUtily.url+picarr[i]);
					 }				
					grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {					
					@Override
					public void onClick(String url, int position) {
						// The tapped position indexes the same split array, so the enlarged
						// picture matches the grid cell.
						CommonUtily.ShowbigPic(CurrContext, CommonUtily.url+picarr[position]);
					}				
				    });			
				 // One second after binding, the grid is laid out and drawn again so that it picks
				 // up its added urls.
				 new Handler().postDelayed(
						   new Runnable() {							
							@Override
							public void run() {								
								grid.requestLayout();
								grid.invalidate();								
							}
						},1000);
				}
		  }
		}
			
			
			view.get("lin").setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CurrContext,Home_My_WorkShop_Essence_Info.class);
					intent.putExtra("id", src.id+"");
					startActivity(intent);
				}
			});
			view.get("赞").setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Sends the like with the stored login. The reply updates this row object
					// itself, so a later rebind shows the new count.
					addTopic_zanInfo(src.id+"", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,data,src);
				}
			});
			
		   }
		});
		
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Ten items per page. The list view's page index and page size build the query in
		// GetTopicByTag.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more send the same request. The list view's current mode decides later
		// whether the adapter is cleared or appended to.
		v1.setOnRefreshListener(new OnRefreshListener() {
		@Override
		public void onRefresh() {
			GetTopicByTag(workshop_tag_id, workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,v1,data);
		}
		@Override
		public void onLoadMore() {
			GetTopicByTag(workshop_tag_id, workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,v1,data);
		}
		});
		
	}
	
	
	
	
	

	 /**
	  * Moderation dialog for join state "2". Each button hides the dialog before its request
	  * starts, and cancel only hides it.
	  */
	 public  void showdia(final Info src, final V1Adapter<Info> data, final int position) 
	    {
	    	final BaseDialog window = new BaseDialog(CurrContext, R.layout.mddiolog_shequ);
	    	window.show();
	    	window.findViewById(R.id.jing).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					window.hide();
					// Essence and top both go to toggleTopicInfo with a different action, and
					// neither changes the local list.
					toggleTopicInfo(src.id+"", "essence", User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				}
			});
	    	window.findViewById(R.id.ding).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					window.hide();
					toggleTopicInfo(src.id+"", "top", User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				}
			});
	    	window.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					window.hide();
					// This path uses deleteTopic, while the own-topic prompt uses deleteTopic2.
					// Both remove the row by its bound position when they succeed.
					deleteTopic(src.id+"", workshop_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,data,position);					
				}
			});
	    	
	    	
	    	 window.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.hide();
					}
				});
	    }

	 
    /**
     * Posts a like for one topic, with a progress message shown until the finish callback hides
     * it.
     */
    public	void addTopic_zanInfo(String topic_id,String user_name,String password,final V1Adapter<Info> data,final Info src)
      {
    	UtilHelper.MessageShowPro("正提交");    	
    	HttpParams params=new HttpParams();
    	params.put("topic_id", topic_id);
    	params.put("user_name", user_name);
    	params.put("password", password);
    	
    	
	    	Log.i("test1","topic_id="+topic_id);
	    	Log.i("test1","user_name="+user_name);
    	
    	
    	new Connect(CurrContext).post(CommonUtily.url+"/SER/addTopic_zanInfo", params, new HttpListener() {
			@Override
			public void success(String json) {
				
				zanInfo s=new Home_My_WorkShop.zanInfo();
				JsonHelper.JSON(s, json);
				// A state of 0 means success. The row is then marked liked and its count text goes
				// up by one, for example "4" to "5". A non-numeric zan_cnt throws
				// NumberFormatException.
				if(s.state==0)
				{
					src.is_zan=1;
					src.zan_cnt =Integer.parseInt(src.zan_cnt)+1+"";
					data.notifyDataSetChanged();
				}
				// The server's info text is shown whatever the state.
				UtilHelper.MessageShow(s.info);	
			}			
			@Override
			public void progress(int current, int total) {}			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int code, String message) {					
			}
		});
      	
      }

    /**
     * Sends a topic action such as "essence" or "top" and only shows the server's message. No row
     * is redrawn.
     */
    public	void toggleTopicInfo(String topic_id,String action,String user_name,String password)
      {
      	UtilHelper.MessageShowPro("正在获取");
      	HttpParams params=new HttpParams();
      	params.put("topic_id", topic_id);
      	params.put("action", action);
      	params.put("user_name", user_name);
      	params.put("password", password);
      	new Connect(CurrContext).post(CommonUtily.url+"/SER/toggleTopicInfo", params, new HttpListener() {
			@Override
			public void success(String json) {
				
				TopicInfo s=new Home_My_WorkShop.TopicInfo();
				JsonHelper.JSON(s, json);
				int state = s.state;
				UtilHelper.MessageShow(s.info);
			}			
			@Override
			public void progress(int current, int total) {}			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int code, String message) {
		}
	});  
      }

    public	void deleteTopic(String topic_id,String workshop_id,String user_name,String password,final V1Adapter<Info> data,final int position)
      {
      	UtilHelper.MessageShowPro("正在获取");
      	HttpParams params=new HttpParams();
      	// The login goes as query parameters, and Uri.encode escapes the user name and password so
      	// that reserved characters survive.
      	new Connect(CurrContext).get(CommonUtily.url+"/SER/deleteTopic?topic_id="+topic_id
      			+"&workshop_id="+workshop_id+"&"+"user_name="+Uri.encode(user_name)+"&"+"password="+Uri.encode(password), new HttpListener() {
			@Override
			public void success(String json) {
				
				TopicInfo s=new Home_My_WorkShop.TopicInfo();
				JsonHelper.JSON(s, json);
				if(s.state==0)
				{
					// Removes by the position captured when the row was bound. If the list has
					// changed since then, a different row may be removed.
					data.remove(position);
					data.notifyDataSetChanged();				
				}			
				UtilHelper.MessageShow(s.info);
			}			
			@Override
			public void progress(int current, int total) {}			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int code, String message) {
		  }
	   });  
     }
	
	@Override
	protected void _OnResume() {
		
	}

	
	 /**
	  * Fetches one page of topics for the tag. The page size and index come from the list view,
	  * and the login is URL-encoded.
	  */
	 public void GetTopicByTag(String workshop_tag_id,String workshop_id,String user_name,String password,final MyListViewV1 v1,final V1Adapter<Info> data) {		
			UtilHelper.MessageShowPro("正在获取");
			new Connect(CurrContext).get(CommonUtily.url+"/SER/GetTopicByTag?workshop_tag_id="+workshop_tag_id+"&workshop_id="+workshop_id+"&pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex()+"&user_name="+Uri.encode(user_name)+"&password="+Uri.encode(password), new HttpListener() {
				@Override
				public void success(String json) {
					TopicList s=new Home_My_WorkShop.TopicList();
					JsonHelper.JSON(s, json);
					// When isPageLast reports the total as used up, only a toast is shown and the
					// adapter is left as it is, even on a refresh.
					if(v1.isPageLast(s.total))
						 showToast("亲,没数据啦");
					else {
						// A refresh clears the old items before the new page is added. Load-more
						// keeps them and appends.
						if(v1.isRefresh())
							{
							  data.clear();			
							  }
					    else if(v1.isLoadMore())
							{ }
						List<TopicList.Info> info=new ArrayList<TopicList.Info>();
						// The topics are parsed from the info field of the reply into a fresh
						// list, which is then appended to the adapter.
						JsonHelper.JSON(info, TopicList.Info.class, s.info);
						data.add(info);
						data.notifyDataSetChanged();
					}
				}
				@Override
				public void progress(int current, int total) {}
				
				@Override
				public void finish() {
					UtilHelper.MessageShowProHide();
					// setDone runs in finish, so the list view leaves its refreshing or loading
					// state whether the request succeeded or failed.
					v1.setDone();
				}
				@Override
				public void fail(int code, String message) {
				}
			});
		}
	 
	 
	 /**
	  * Confirmation prompt for deleting one's own topic. Confirm hides the dialog and calls
	  * deleteTopic2, and cancel only hides it.
	  */
	 public  void showdel(final Info src,final V1Adapter<Info> data,final int position) 
	    {
	    	 final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
	    	 dialog.show();	
	    	 TextView tv=(TextView)dialog.findViewById(R.id.Tv);
	    	 tv.setText("删除此条话题?");
	    	 dialog.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					dialog.hide();
					deleteTopic2(src.id+"", workshop_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,data,position);					
				}
			 });				
		     dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
					}
				});
	    }
	 
	 
	 /**
	  * Same flow as deleteTopic against the deleteTopic2 endpoint. On state 0 it removes the bound
	  * position and redraws, and it always shows the server message.
	  */
	 public	void deleteTopic2(String topic_id,String workshop_id,String user_name,String password,final V1Adapter<Info> data,final int position)
     {
     	UtilHelper.MessageShowPro("正在获取");
     	HttpParams params=new HttpParams();
     	new Connect(CurrContext).get(CommonUtily.url+"/SER/deleteTopic2?topic_id="+topic_id
     			+"&workshop_id="+workshop_id+"&"+"user_name="+Uri.encode(user_name)+"&"+"password="+Uri.encode(password), new HttpListener() {
			@Override
			public void success(String json) {
				
				TopicInfo s=new Home_My_WorkShop.TopicInfo();
				JsonHelper.JSON(s, json);
				if(s.state==0)
				{
					data.remove(position);
					data.notifyDataSetChanged();				
				}			
				UtilHelper.MessageShow(s.info);
			}			
			@Override
			public void progress(int current, int total) {}			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int code, String message) {
		  }
	   });  
    }
}
