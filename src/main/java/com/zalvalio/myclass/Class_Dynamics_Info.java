/*
 * Shows one class post ("dynamic") with its details, liker avatars and a paged comment list, and
 * lets the user comment, like and delete their own post. _OnInit reads the post id from the intent
 * and starts the detail and liker requests, then Bind_List sets up the list, whose refresh and
 * load-more callbacks both call GetDynamics_commentList. The id field and the stored list view v1
 * are shared by later calls, so posting a comment can refresh the list and a successful like
 * re-fetches the details and the liker grid. Server replies are parsed into the nested static
 * holder classes, whose info string is then parsed a second time into a list of rows.
 */
package com.zalvalio.myclass;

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
import Fast.View.MyGridImageView.MyGridImageListener;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;
import com.zalvalio.yanxiu.home.Web_View;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.record.Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * 动态详情
 */
public class Class_Dynamics_Info extends BaseActivity {
	/**
	 * Header layout holding the post details; Bind_List adds it as the list header so the post
	 * scrolls together with its comments.
	 */
	LinearLayout top;
	/**
	 * Post id taken from the "id" intent extra and sent as dynamic_id by every request; if the
	 * extra is missing, string concatenation puts "null" into the URLs.
	 */
	public String id;
	/**
	 * Stays null until Bind_List runs, which is why AddDynamics_commentInfo checks it before
	 * asking for a refresh.
	 */
	MyListViewV1 v1;
	public int restate = 0;
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;
	ForegroundColorSpan AppSpan2;

	/**
	 * Order matters here: top must be looked up before Bind_List adds it as a header. The detail
	 * and liker requests are asynchronous, so their replies may arrive in any order relative to
	 * the list setup.
	 */
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.home_my_wworkshop_essence_info);
		top = (LinearLayout) __.get("top");
		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		restate = 0;
		this.id = this.getIntent().getStringExtra("id");
		this.AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		this.AppSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		this.AppSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		__.get(com.beltadex.R.id.left).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// 获取详情
		this.GetDynamicsDetail(id, User_Common.getVerify(CurrContext).username,
				User_Common.getVerify(CurrContext).password);

		// 收藏
		__.get("收藏").setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
		
		this.GetDynamics_zanList(id);

		// 分享
		__.get("分享").setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the comment input "内容1"; blank input only shows a prompt and sends
				// nothing, while non-blank text is posted with "0" for both reply-to ids.
				String 内容 = __.getText("内容1");
				// 判断内容是否为空
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入评论内容");
				} else {
					AddDynamics_commentInfo(Class_Dynamics_Info.this.id,
							内容, CommonUtily.nowtime(), "0", "0",
							User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
				}
			}
		});
		// The title view is hidden, so the text set on the next line has no visible effect.
		__.get("title").setVisibility(View.GONE);
		__.setText(R.id.title, "动态详情");
		this.Bind_List();
	}


	/***
	 * 添加话题评论
	 * 
	 * @param user_name
	 * @param password
	 * @param topic_id
	 *            话题ID
	 * @param reply_content
	 *            评论内容
	 * @param reply_time
	 *            評論時間
	 * @param reply_to_member_id
	 *            評論被回用戶ID
	 * @param reply_to_id
	 *            被回復的评论ID(若存在的话)
	 */
	public void AddDynamics_commentInfo(String topic_id,
			String reply_content, String reply_time,
			String reply_to_member_id, String reply_to_id, String user_name,
			String password) {
		// Only dynamic_id, comment_content, user_name and password go into the request;
		// reply_time, reply_to_member_id and reply_to_id are written to the log but are not sent.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("dynamic_id", topic_id);
		params.put("comment_content", reply_content);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "reply_content="+reply_content);
		Log.i("test1", "reply_time="+reply_time);
		Log.i("test1", "reply_to_member_id="+reply_to_member_id);
		Log.i("test1", "reply_to_id="+reply_to_id);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddDynamics_commentInfo", params, new HttpListener() {
			public void success(String response) {
				Comment.replyInfo s = new Comment.replyInfo();
				JsonHelper.JSON(s, response);
				// State 0 means the comment was stored: the input is cleared and the list is
				// refreshed, which clears it and reloads it through onRefresh. The server's info
				// message is shown on every reply.
				if (s.state == 0) {
					__.setText("内容1", "");
					if (v1 != null) {
						v1.setDoRefreshing();
					}
				}
				UtilHelper.MessageShow(s.info);
			}

			public void progress(int l, int z) {
			}

			// Hides the progress dialog opened at the start of this method.
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int _id, String message) {
			}
		});
	}


	/**
	 * 绑定评论列表
	 */
	public void Bind_List() {
		// Adapter for comment rows; each row is filled in Item_View, and its click listeners
		// capture that row's src and position.
		final V1Adapter<ReplyList.Info> data = new V1Adapter<ReplyList.Info>(
				CurrContext, R.layout.class_dynamics_item1);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		// 绑定数据
		data.bindListener(new V1AdapterListener<ReplyList.Info>() {
			public void Item_Click(ViewHolder view, final ReplyList.Info src, final int position) {
			}

			public void Item_View(final ViewHolder view, final ReplyList.Info src,final int position) {
				// viewBinding fills the row's views from the fields of src; the lines after it
				// override the fields that need formatting.
				data.viewBinding.set(view.convertView, src);
				data.imageHelper.setImageViewTask(view.getImage("头像"),CommonUtily.url1+src.head_portrait);
				EmojiTextView text = (EmojiTextView) view.get("comment_content");
				text.setText(src.comment_content);
				// Floor label counts from one, so position 0 shows "1楼" and position 9 shows
				// "10楼".
				view.setText("楼层", (position+1)+"楼");
				view.setText("reply_count", src.reply_count);
				// Keeps characters 5 to 15 of the time; for a "yyyy-MM-dd HH:mm:ss" value that is
				// "MM-dd HH:mm". A string shorter than 16 characters makes substring throw.
				view.setText("comment_time", src.comment_time.substring(5,16));
				// IsParent picks the profile screen: 1 opens MyFile with member_id and nickname as
				// title, any other value opens My_HomePage with member_id only.
				if (src.IsParent==1) {
					view.get("头像").setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext,
									MyFile.class);
							intent.putExtra("member_id", src.user_id+"");
							intent.putExtra("title", src.nickname+"");
							startActivity(intent);
						}
					});
				}else {
					view.get("头像").setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext,
									My_HomePage.class);
							intent.putExtra("member_id", src.user_id+"");
							startActivity(intent);
						}
					});
				}
				view.get("lin").setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the comment thread screen, passing the whole row as a Serializable
						// "info" extra and its position as the string extra "arg2".
						Intent intent = new Intent(CurrContext, Record_PingLun.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", src);
						intent.putExtras(bundle);
						intent.putExtra("arg2", position+ "");
						startActivity(intent);
					}
				});
				view.get("评论").setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		});
		// Kept in the field v1 so that AddDynamics_commentInfo can trigger a refresh later.
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(top);
		// Ten rows per page; this value is sent as pageSize, and the list uses it to track page
		// boundaries.
		v1.setPageSize(10);
		// Triggers an initial refresh, which loads the first page through onRefresh.
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more call the same method; the page index from v1 and its
		// isRefresh/isLoadMore state decide whether rows replace or extend the list.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			public void onRefresh() {
				GetDynamics_commentList(id,
										 User_Common.getVerify(CurrContext).username, 
										 User_Common.getVerify(CurrContext).password,v1,data);
				
			}

			public void onLoadMore() {
				GetDynamics_commentList(id,
						 User_Common.getVerify(CurrContext).username, 
						 User_Common.getVerify(CurrContext).password,v1,data);
			}
		});
	}

	// 评论列表
	public static class ReplyList {
		/**
		 * JSON array string of comment rows; GetDynamics_commentList parses it a second time into
		 * ReplyList.Info objects.
		 */
		public String info;
		/**
		 * 评论数
		 */
		public String comment_cnt;
		/**
		 * 点赞数
		 */
		public String zan_cnt;
		/**
		 * Total comment count, compared against the list's paging in isPageLast to detect that no
		 * more pages exist.
		 */
		public int total;
		/**
		 * 1 when the current user has liked the post; it selects the "赞" icon.
		 */
		public int is_zan;

		/**
		 * Serializable so that one row can be put in a Bundle for the thread screen.
		 */
		public static class Info implements Serializable {
			public String head_portrait;
			public int comment_id;
			public String comment_content;
			public String comment_time;
			public String reply_count;
			public int user_id;
			
			public String nickname;
			public int IsParent;
			public String user_name;
			public int row_number;
		}
	}

	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {
		
	}

	@Override
	protected void _OnResume() {
		
	}
	
	/**
	 * 获取评论列表
	 * 
	 * @param record_id
	 */
	public void GetDynamics_commentList(String record_id, String user_name,String password,final MyListViewV1 v1,final V1Adapter<ReplyList.Info> data) {
		// The HttpParams built here are not passed to Connect; the same values go into the GET
		// query string instead.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("dynamic_id", record_id);
		new Connect(CurrContext).get(CommonUtily.url1
				+ "/YB/GetDynamics_commentList?pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex()+"&dynamic_id="+record_id, new HttpListener() {
			public void success(String response) {
				ReplyList s = new ReplyList();
				JsonHelper.JSON(s, response);
				if (s.is_zan == 1) {
					__.setImageResource("赞", R.drawable.gongzuofang_zwax);
				} else {
					__.setImageResource("赞", R.drawable.gongzuofang_low01);
				}
				// Past the last page, only a toast is shown and the rows are left alone. Otherwise
				// a refresh clears the adapter first, and a load-more appends to what is already
				// shown.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");}
					else {
						if (v1.isRefresh())
							data.clear();

						else if (v1.isLoadMore()) {
						}
						final List<ReplyList.Info> info = new ArrayList<ReplyList.Info>();
						// Second parse: the info string is turned into the list of comment rows.
						JsonHelper.JSON(info, ReplyList.Info.class, s.info);
						// 绑定数据
						data.add(info);
						data.notifyDataSetChanged();
					}
			}

			public void progress(int l, int z) {
			}

			// Ends the list's refreshing or loading state and hides the progress dialog.
			public void finish() {
				UtilHelper.MessageShowProHide();
				v1.setDone();
			}

			public void fail(int _id, String message) {
			}
		});
	}
	
	
	
	
	/**
	 *  点赞
	 */
	public void AddDynamics_zanInfo(String topic_id, String class_id,
			String user_name, String password) {
		// Posts a like for the post, including the current class id; the reply is parsed with the
		// reply type from Home_My_WorkShop.
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("dynamic_id", topic_id);
		params.put("class_id", class_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "topic_id="+topic_id);
		Log.i("test1", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddDynamics_zanInfo", params, new HttpListener() {
			public void success(String response) {
				Home_My_WorkShop.zanInfo s = new Home_My_WorkShop.zanInfo();
				JsonHelper.JSON(s, response);
				// On state 0 the liked icon is shown, and both the details and the liker list are
				// fetched again so the counts and avatars match the server.
				if (s.state == 0) {
					__.setImageResource("赞", R.drawable.gongzuofang_zwax);
					GetDynamicsDetail(id, 
							User_Common.getVerify(CurrContext).username, 
							User_Common.getVerify(CurrContext).password);
					GetDynamics_zanList(id);
				}
				UtilHelper.MessageShow(s.info);
			}

			public void progress(int l, int z) {
			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int _id, String message) {
			}
		});
	}

	
	
	/**
	 * 获取点赞人列表
	 */
	public void GetDynamics_zanList(String topic_id) {
		// Requests a single page of up to 100 likers (pageSize=100, pageIndex=1) and replaces the
		// avatar grid with it.
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		new Connect(CurrContext).get(CommonUtily.url1+"/YB/GetDynamics_zanList?pageSize=100&pageIndex=1&dynamic_id="+topic_id, new HttpListener() {
			public void success(String response) {
				Topic_zanList s = new Topic_zanList();
				JsonHelper.JSON(s, response);
				List<Topic_zanList.Info> info= new ArrayList<Topic_zanList.Info>();
				JsonHelper.JSON(info, Topic_zanList.Info.class, s.info);
				// Bind_PicList builds a new adapter on every call, so a repeat fetch replaces the
				// grid's contents instead of adding to them.
				Bind_PicList(info);
			}

			public void progress(int l, int z) {
			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int _id, String message) {
			}
		});
	}
	
	
	/**
	 * 绑定点赞头像列表
	 * @param info1
	 */
	public void Bind_PicList(List<Topic_zanList.Info> info1) {
		// Fresh adapter per call; it is attached to the grid, then filled with the given rows and
		// notified.
		final V1Adapter<Topic_zanList.Info> data = new V1Adapter<Topic_zanList.Info>(CurrContext, R.layout.item_pic);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		// 绑定数据
		data.bindListener(new V1AdapterListener<Topic_zanList.Info>() {
			public void Item_Click(ViewHolder view, final Topic_zanList.Info src, final int position) {
			}

			public void Item_View(ViewHolder view, final Topic_zanList.Info src,final int position) {
				data.viewBinding.set(view.convertView, src);
				// The avatar comes from zan_head_portrait; zan_member_head_portrait is only
				// logged.
				data.imageHelper.setImageViewTask(view.getImage("图片"),CommonUtily.url1+src.zan_head_portrait);
				Log.i("test1","zan_member_head_portrait="+CommonUtily.url1+src.zan_member_head_portrait);
				// The avatar opens MyFile only when IsParent is 1; for other rows this method sets
				// no click listener.
				if (src.IsParent==1) {
					view.get("图片").setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext,
									MyFile.class);
							intent.putExtra("member_id", src.zan_member_id+"");
							intent.putExtra("title", src.zan_member_nickname+"");
							startActivity(intent);
						}
					});
				}
			}
		});
		MyGridView  v1 = (MyGridView) __.get(R.id.gridview);
		v1.setAdapter(data);
		/*bind Data*/
		data.add(info1);
		data.notifyDataSetChanged();
	}
	
	
	

	
	/**
	 * 点赞人列表内部类
	 */
	public static class Topic_zanList{
		/**
		 * JSON array string of likers, parsed a second time into Topic_zanList.Info rows.
		 */
		public String info;
		public int total; 
		public static class Info{
			public String zan_head_portrait;
			public int IsParent;
			public String zan_member_id;
			public String zan_time;
			public int row_number;
			public String zan_member_nickname;
			public String zan_member_head_portrait;	
			
		}
	}
	/**
	 * Reply of the collect request; state 0 means success, and info is the message shown to the
	 * user.
	 */
	public static class collectTopic {
		public String info;
		public int state;
	}

	/**
	 * 获取动态详情
	 */

	public void GetDynamicsDetail(final String topic_id, String user_name,
			String password) {
		// Builds a GET query in which only the password is passed through Uri.encode; the id and
		// user name are concatenated as they are.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("dynamic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).get(CommonUtily.url1
				+ "/YB/GetDynamicsDetail?dynamic_id="+topic_id+"&user_name="+user_name+"&password="+Uri.encode(password), new HttpListener() {
			public void success(String response) {
				TopicDetail s = new TopicDetail();
				JsonHelper.JSON(s, response);
				final List<TopicDetail.Info> info = new ArrayList<TopicDetail.Info>();
				JsonHelper.JSON(info, TopicDetail.Info.class, s.info);
				// An empty result leaves the header untouched; otherwise only the first row is
				// used.
				if (info.size()>0) {
					// The current member_id is turned into a string and compared with
					// release_member_id, so only the author sees "删除", which opens the confirm
					// dialog.
					if ((User_Common.getVerify(CurrContext).member_id + "").equals(info.get(0).release_member_id)) {
						__.get("删除").setVisibility(View.VISIBLE);
						__.get("删除").setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showpup(info.get(0).id+ "");
							}
						});
					} else {
						__.get("删除").setVisibility(View.GONE);
					}
				// 点赞
				if (info.get(0).is_zan == 1) {
					__.setImageResource("zan", R.drawable.gongzuofang_zwdz);
				} else {
					// When the post is not yet liked, tapping "zan" posts a like using the current
					// class id.
					__.setImageResource("zan", R.drawable.gongzuofang_dz);
					__.get("zan").setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							AddDynamics_zanInfo(topic_id + "", User_Common.getClassInfo(CurrContext).class_id,User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
						}
					});
				}
				// 收藏
				if (info.get(0).is_collect == 1) {
					__.setImageResource("收藏",
							R.drawable.gongzuofang_zwax);
				} else {
					__.setImageResource("收藏",
							R.drawable.gongzuofang_low01);
				}

				// Binds the row's fields onto the whole screen first; the content text, comment
				// count and media views are then set by hand below.
				viewBinding.set(CurrView, info.get(0));
				// who_parents is a JSON array string, and the empty array "[]" has length 2, so
				// only a non-empty array adds mentions.
				if (info.get(0).who_parents.length()>2) {
					List<Class_Dynamics.DynamicsList.Info.Who_parents> parents = new ArrayList<Class_Dynamics.DynamicsList.Info.Who_parents>();
					JsonHelper.JSON(parents,Class_Dynamics.DynamicsList.Info.Who_parents.class, info.get(0).who_parents);
					StringBuffer s1 = new StringBuffer();
					for (Class_Dynamics.DynamicsList.Info.Who_parents m : parents) {
						// Builds "@A @B " and then drops the trailing space. For content "Hi" with
						// parents A and B, the text becomes "Hi@A @B" and the span covers
						// characters 2 to 7.
						s1.append("@").append(m.parent_name + "").append(" ");
					}
					String parent_name = "";
					if (s1.length() > 0) {
						parent_name = s1.deleteCharAt(s1.length() - 1).toString();
					}
					__.setText("内容",info.get(0).content+parent_name);
					SpannableStringBuilder builder1 = new SpannableStringBuilder((__.getText("内容")));
					builder1.setSpan(
							AppSpan,
							info.get(0).content.length(),
							__.getText("内容").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) __.get("内容")).setText(builder1);
				}else {
					__.setText("内容", info.get(0).content);
				}
				
				/**
				 * 绑定评论数
				 */
				__.setText("reply_cnt", info.get(0).comment_count);
				// The author's avatar opens My_HomePage with release_member_id.
				imageHelper.setImageViewTask(__.getImage("头像"),CommonUtily.url1+info.get(0).release_member_head_portrait);
				__.getImage("头像").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,
								My_HomePage.class);
						intent.putExtra("member_id", info.get(0).release_member_id+"");
						startActivity(intent);
					}
				});
				
				// 链接
				if (CommonUtily.isNull(info.get(0).url_address)) {
					// 隐藏阅读
					__.get("阅读").setVisibility(View.GONE);
				} else {
					// A non-empty url_address shows "阅读", which opens Web_View with the link's
					// title and address.
					__.get("阅读").setVisibility(View.VISIBLE);
					__.get("阅读").setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext, Web_View.class);
							intent.putExtra("title", info.get(0).url_title);
							intent.putExtra("url", info.get(0).url_address);
							startActivity(intent);
						}
					});
				}
				// 显示图片、视频
				if (CommonUtily.isNull(info.get(0).files)) {
					// 隐藏图片、视频
					__.get("纯图片").setVisibility(View.GONE);
					// Without files, both the image grid and the video area are hidden.
					__.get("纯视频").setVisibility(View.GONE);
				} else if (info.get(0).files.indexOf("mp4") > 0) {
					// 隐藏图片
					__.get("纯图片").setVisibility(View.GONE);
					// Chosen when "mp4" occurs after position 0; for example "a.mp4" gives index
					// 2. The whole files string, prefixed with url1, is used as the video path.
					__.get("纯视频").setVisibility(View.VISIBLE);
					__.get("播放").setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext,
											VideoInternetAct.class);
									intent.putExtra("path", CommonUtily.url1
											+ info.get(0).files);
									startActivity(intent);
								}
							});
				} else {
					// 显示图片
					__.get("纯图片").setVisibility(View.VISIBLE);
					// 隐藏视频
					__.get("纯视频").setVisibility(View.GONE);
					final MyGridImageView grid = (MyGridImageView) __
							.get(R.id.gridImageView1);
					// Clearing first keeps the grid from holding duplicates when the details are
					// fetched again after a like.
					grid.clearImageUrl();
					// Strings of two characters or fewer add no images. Otherwise the
					// comma-separated paths are shown with url1 as a prefix, while the pager
					// receives picarr, which holds the paths without it.
					if (info.get(0).files.length() > 2) {
						final String[] picarr = info.get(0).files.split(",");
						for (int i = 0; i < picarr.length; i++) {
							grid.addImageUrl(CommonUtily.url1 + picarr[i]);
						}
						/**
						 * 图片点击事件
						 */
						grid.setGridImageListener(new MyGridImageListener() {
							public void onClick(String url, int index) {
								Intent intent = new Intent(CurrContext,ImagePagerActivity.class);
								intent.putExtra("image_urls", picarr);
								intent.putExtra("image_index", index);
								startActivity(intent);
							}
						});
						// 处理显示问题
						Handler handler = new Handler();
						Runnable runnable = new Runnable() {
							public void run() {
								// requestLayout是刷新使用.
								grid.requestLayout();
								// UI调用invalidate
								grid.invalidate();
							}
						};
						// 一秒延时
						handler.postDelayed(runnable, 1000);
					}
				}
				}
			}

			public void progress(int l, int z) {
			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int _id, String message) {
			}
		});
	}
	


	public void showpup(final String dynamic_id) {
		// Confirm dialog for deleting the post; cancel only hides it, and confirm starts the
		// delete and then hides it.
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		TextView m = ((TextView)dia.findViewById(R.id.Tv));
		m.setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.hide();
			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeleteDynamics(dynamic_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password);
				dia.hide();
			}
		});
	}

	/**
	 * 删除话题
	 */

	public void DeleteDynamics(String topic_id,
			String user_name, String password) {
		// Posts the delete request; on state 0 the activity closes, and the server message is
		// shown on every reply.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("dynamic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/DeleteDynamics", params, new HttpListener() {
			public void success(String response) {
				Dynamics s = new Dynamics();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					Class_Dynamics_Info.this.finish();
				}
				
				UtilHelper.MessageShow(s.info);
			}

			public void progress(int l, int z) {
			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int _id, String message) {
			}
		});
	}

	/**
	 * 收藏话题
	 */
	public void collectTopic(String user_name, String password, String topic_id) {
		// Uses CommonUtily.url and the /SER path rather than url1 and /YB; on state 0 the
		// collected icon is shown.
		UtilHelper.MessageShowPro("正在获取");
		new Connect(CurrContext).get(CommonUtily.url
				+ "/SER/collectTopic?user_name="+user_name+"&password="+Uri.encode(password)+"&topic_id="+topic_id, new HttpListener() {
			public void success(String response) {
				collectTopic s = new collectTopic();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					__.setImageResource("收藏", R.drawable.gongzuofang_zwax);
				}
				UtilHelper.MessageShow(s.info);
			}

			public void progress(int l, int z) {
			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int _id, String message) {
			}
		});
	}
	
	

	/**
	 * 话题详情静态内部类
	 * 
	 */
	public static class TopicDetail {
		/**
		 * info is a JSON array string; GetDynamicsDetail parses it and reads only the first row.
		 */
		public String info;
		public int state;
		public static class Info {
			public String content;
			public String title;
			public String url_title;
			public String url_address;
			public String url;
			public String zan_cnt;
			/**
			 * 话题id
			 */
			public int id;
			public String reply_cnt;
			/**
			 * 发布人id
			 */
			public String release_member_id;
			/**
			 * Either comma-separated image paths or a path containing "mp4", relative to url1.
			 */
			public String files;
			/**
			 * 发布人头像
			 */
			public String release_member_head_portrait;
			/**
			 * 发布时间
			 */
			public String release_time;
			/**
			 * 发布人昵称
			 */
			public String release_member_nickname;
			
			public String who_parents;
			
			public String comment_count;
			/**
			 * 是否点赞，1为已点赞
			 */
			public int is_zan;
			/**
			 * 是否收藏，1为已收藏
			 */
			public int is_collect;
			
			public static class Who_parents{
				public String parent_name;
				public String parent_id;
			}
		}
	}

	/**
	 * Reply of the delete request; state 0 closes the screen.
	 */
	public static class Dynamics{
		public String  info;
		public int state;
	}
}
