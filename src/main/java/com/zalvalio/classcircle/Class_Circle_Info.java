/*
 * Shows one class-circle topic with its likers and a paged list of comments, and lets the user
 * like, comment on or delete it. _OnInit reads the topic id from the intent and starts the detail
 * and liker requests. It then calls Bind_List, whose list view uses the `top` layout as its
 * header. Each network method sends a Connect request, parses the JSON reply with JsonHelper into
 * one of the nested holder classes, and updates views through `__` in its success callback.
 * Actions feed back into the loaders: a like re-fetches the detail and likers, a posted comment
 * refreshes v1, and a confirmed delete closes the activity.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.myclass.Class_Dynamics_Info;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;
import com.zalvalio.yanxiu.home.Web_View;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.record.Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Class_Circle_Info extends BaseActivity {
	LinearLayout top;
	/**
	 * Topic id taken from the "id" intent extra; every request on this screen sends it as
	 * topic_id.
	 */
	public String id;
	public int restate=0;
	/**
	 * Reply shape for the topic detail: info holds a JSON array as a string, which is parsed a
	 * second time into a list of Info, and only element 0 is shown.
	 */
	public static class TopicDetail {
		public static class Info {
			
			public int id;
			public String title;
			public String content;
			public String zan_cnt;
			public String reply_cnt;
			public String comment_count;
			/**
			 * Comma-separated relative paths; GetClassCircleTopicDetail treats them as a video
			 * when "mp4" appears after index 0 and as images otherwise.
			 */
			public String files;
			public String release_member_id;
			public String release_member_head_portrait;
			public String release_member_nickname;
			public String release_time;
			/**
			 * Set to 1 when the current user has already liked the topic; it only chooses which
			 * "zan" icon to show.
			 */
			public int is_zan;
			public int is_collect;
			public String url_title;
			public String url_address;
			public String url;
		}

		public int state;

		public String info;

	}

	/**
	 * Reply to the delete request; state 0 makes DeleteMyClassCircleTopic close the activity.
	 */
	public static class Dynamics {
		public int state;
		public String info;
	}
	public static class collectTopic {
		public int state;
		public String info;
	}
	/**
	 * Reply shape for the liker list; info is a JSON array string that is parsed into Info rows
	 * for the liker grid.
	 */
	public static class Topic_zanList {
		public static class Info {
			public int row_number;
			public String zan_member_id;
			public String zan_member_nickname;
			public String zan_member_head_portrait;
			public String zan_head_portrait;
			public String zan_time;			
			/**
			 * 1 gives this liker's image a click that opens MyFile; any other value adds no click
			 * handler.
			 */
			public int IsParent;
		}


		public int total;
		public String info;

	}
	/**
	 * Comment list view; it stays null until Bind_List runs, which is why the comment-post
	 * callback checks it before refreshing.
	 */
	MyListViewV1 v1;
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;
	ForegroundColorSpan AppSpan2;
	@Override
	protected void _OnInit() {
		// The layout holds both the header block `top` and listView2, which Bind_List needs.
		setContentView(R.layout.home_my_wworkshop_essence_info);
		// Fetched here so Bind_List can add it as the list header, which makes the topic detail
		// scroll together with the comments.
		top = (LinearLayout) __.get("top");
		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		restate=0;
		id = getIntent().getStringExtra("id");
		AppSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.app_color));
		AppSpan1 = new ForegroundColorSpan(getResources()
				.getColor(R.color.app_color));
		AppSpan2 = new ForegroundColorSpan(getResources()
				.getColor(R.color.app_color));
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The detail and liker requests fill header views on their own, so they don't need to wait
		// for the comment list to be bound.
		GetClassCircleTopicDetail(id, User_Common.getVerify(CurrContext).username,
				User_Common.getVerify(CurrContext).password);
		GetClassCircle_zanList(id);
		// Posts the text of "内容1" as a comment; empty input only shows a prompt and sends nothing.
		__.get("分享").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String 内容=__.getText("内容1");
				if(CommonUtily.isNull(内容)){
					UtilHelper.MessageShow("请输入评论内容");
				}else {
					// The two "0" reply-to arguments are only logged by
					// AddClassCircle_commentInfo; the request carries the topic, text and
					// credentials.
					AddClassCircle_commentInfo(id,内容,CommonUtily.nowtime(), "0", "0", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
				}
				
			}
		});
		
		__.get("title").setVisibility(View.GONE);
		__.setText(R.id.title, "班级圈详情");
		// Runs last; it binds the comment adapter and puts the list into its refreshing state.
		Bind_List();
	}
	/**
	 * 添加评论内容
	 * @param topic_id
	 * @param reply_content
	 * @param reply_time
	 * @param reply_to_member_id
	 * @param reply_to_id
	 * @param user_name
	 * @param password
	 */
	public void AddClassCircle_commentInfo(String topic_id,String reply_content,String reply_time, String reply_to_member_id,
			String reply_to_id, String user_name,String password) {
		// The progress indicator opened here is hidden again in the listener's finish callback.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("comment_content", reply_content);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "reply_content="+reply_content);
		Log.i("test1", "reply_time="+reply_time);
		Log.i("test1", "reply_to_member_id="+reply_to_member_id);
		Log.i("test1", "reply_to_id="+reply_to_id);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddClassCircle_commentInfo", params,
				new Connect.HttpListener() {
					@Override
					public void success(String response) {
						// The reply is parsed as Comment.replyInfo; on state 0 the input is
						// cleared and the list refreshed so the new comment appears, and the
						// server message is shown in every case.
						Comment.replyInfo s = new Comment.replyInfo();
						JsonHelper.JSON(s, response);
						if (s.state == 0) {	
							__.setText("内容1", "");
							if (v1 != null) {
								v1.setDoRefreshing();
							}
						}
						UtilHelper.MessageShow(s.info);
					}
					@Override
					public void progress(int current, int total) {

					}
					@Override
					public void fail(int statusCode, String message) {

					}
					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}
	//绑定评论列表
		public void Bind_List() {
			// Builds the comment adapter; the same instance is kept across pages so load-more
			// appends to it.
			final V1Adapter<Class_Dynamics_Info.ReplyList.Info> data = new V1Adapter<Class_Dynamics_Info.ReplyList.Info>(
					CurrContext, R.layout.class_dynamics_item1);
			data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
			data.imageHelper.setImageSize(300, 300);
			data.bindListener(new V1Adapter.V1AdapterListener<Class_Dynamics_Info.ReplyList.Info>() {
				@Override
				public void Item_Click(ViewHolder view, Class_Dynamics_Info.ReplyList.Info src,
						int position) {
					
				}
				@Override
				public void Item_View(ViewHolder view, final Class_Dynamics_Info.ReplyList.Info src,
						final int position) {
					// First binds src onto the row view, then the calls below overwrite the
					// avatar, text, floor and time fields.
					data.viewBinding.set(view.convertView, src);
					data.imageHelper.setImageViewTask(
							view.getImage("头像"), CommonUtily.url1+src.head_portrait);
					EmojiTextView text=(EmojiTextView) view.get("comment_content");
					text.setText(src.comment_content);
					// The floor label is position + 1, so the first row reads "1楼". Because loaded
					// pages append to one adapter, the label keeps counting across pages.
					view.setText("楼层",(position+1)+"楼");
					view.setText("reply_count",src.reply_count);
					// Keeps characters 5 to 15 of comment_time; for the form yyyy-MM-dd HH:mm:ss
					// that gives MM-dd HH:mm. The string must be at least 16 characters long.
					view.setText("comment_time", src.comment_time.substring(5, 16));
					// IsParent 1 sends the avatar tap to MyFile with member_id and title; any
					// other value opens My_HomePage with member_id only.
					if (src.IsParent==1) {
						view.get("头像").setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, MyFile.class);
								intent.putExtra("member_id",src.user_id+"");
								intent.putExtra("title", src.nickname+"");
								startActivity(intent);
							}
						});
						
					}else {
						view.get("头像").setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, My_HomePage.class);
								intent.putExtra("member_id",src.user_id+"");
								startActivity(intent);
							}
						});
					}
					// Tapping the row opens ClassCircle_Record_PingLun with the serialized comment
					// and its position, passed as a string.
					view.get("lin").setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent intent = new Intent(CurrContext, ClassCircle_Record_PingLun.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("info", src);
							intent.putExtras(bundle);
							intent.putExtra("arg2", position+"");
							startActivity(intent);
						}
					});
					view.get("评论").setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
						}
					});
				}
			});
			v1 = (MyListViewV1) __.get(R.id.listView2);
			// Android list views need header views added before setAdapter, so this order must
			// stay.
			v1.addHeaderView(top);
			// The page size is read back through getPageSize by GetClassCircle_commentList.
			v1.setPageSize(10);
			v1.setDoRefreshing();
			v1.setDoLoadMoreWhenBottom(false);
			v1.setDoMode(MyListViewV1.Mode.Both);
			v1.setAdapter(data);
			// Refresh and load-more both call the same loader; the list view's page index and its
			// isRefresh/isLoadMore state tell the two cases apart.
			v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
				@Override
				public void onRefresh() {
					GetClassCircle_commentList(id, User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password, v1, data);
				}

				@Override
				public void onLoadMore() {
					GetClassCircle_commentList(id, User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password, v1, data);
				}
			});
		}
		
	@Override
	protected void _OnResume() {
	}
	
	/**
	 * 获取评论列表
	 * @param record_id
	 * @param user_name
	 * @param password
	 * @param v1
	 * @param data
	 */
	public void GetClassCircle_commentList(String record_id, String user_name,
			String password, final MyListViewV1 v1,
			final V1Adapter<Class_Dynamics_Info.ReplyList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("topic_id", record_id);
		new Connect(CurrContext).get(CommonUtily.url1
				+ "/YB/GetClassCircle_commentList?pageSize="
				+ v1.getPageSize() + "&pageIndex=" + v1.getPageIndex()
				+ "&topic_id=" + record_id, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				Class_Dynamics_Info.ReplyList s = new Class_Dynamics_Info.ReplyList();
				JsonHelper.JSON(s, response);
				// The reply's is_zan picks the "赞" icon each time a page loads.
				if (s.is_zan==1) {
					__.setImageResource("赞", R.drawable.gongzuofang_zwax);
				}else {
					__.setImageResource("赞", R.drawable.gongzuofang_low01);
				}

				// When the list reports it is past the last page for this total, only a toast is
				// shown and the rows already loaded stay.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// A refresh clears the adapter so page 1 replaces the old rows; load-more
					// leaves them and appends.
					if (v1.isRefresh()) {
						// 如果是刷新状态,重置数据源
						data.clear();
					} else if (v1.isLoadMore()) {
					}
					// s.info is itself a JSON array string, so it is parsed a second time into row
					// objects.
					List<Class_Dynamics_Info.ReplyList.Info> info = new ArrayList<Class_Dynamics_Info.ReplyList.Info>();
					JsonHelper.JSON(info, Class_Dynamics_Info.ReplyList.Info.class,
							s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int current, int total) {

			}

			@Override
			public void fail(int statusCode, String message) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				// setDone runs in finish, so the refresh or load-more indicator is stopped
				// whatever the outcome.
				v1.setDone();
			}
		});
	}
	/**
	 * 平台在关联班级，赞
	 * @param topic_id
	 * @param class_id
	 * @param user_name
	 * @param password
	 */
	public void AddClassCircle_zanInfo(String topic_id,String class_id,String user_name,String password) {
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("class_id", class_id);
		params.put("user_name", user_name);
		params.put("password",password);
		Log.i("test1", "topic_id="+topic_id);
		Log.i("test1", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1+"/YB/AddClassCircle_zanInfo", params,
				new Connect.HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.zanInfo s = new Home_My_WorkShop.zanInfo();
				JsonHelper.JSON(s, response);
				// On success the detail and liker list are fetched again; the detail reply then
				// sets the "zan" icon once more from is_zan.
				if(s.state==0){
						__.setImageResource("zan",R.drawable.gongzuofang_zwax);
						GetClassCircleTopicDetail(id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
						GetClassCircle_zanList(id);
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int current, int total) {

			}
			@Override
			public void fail(int statusCode, String message) {
			}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	/**
	 * 班级圈赞人列表
	 */
	public void GetClassCircle_zanList(String topic_id) {
		// Asks only for page 1 with a page size of 3, so the grid shows at most the first three
		// likers the server returns.
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		
		new Connect(CurrContext).get(CommonUtily.url1
				+ "/YB/GetClassCircle_zanList?pageSize=3&pageIndex=1&topic_id="+topic_id, new Connect.HttpListener() {
			@Override
			public void success(String response) {
					Topic_zanList s = new Topic_zanList();
					JsonHelper.JSON(s, response);
					List<Topic_zanList.Info> info = new ArrayList<Topic_zanList.Info>();
					JsonHelper.JSON(info, Topic_zanList.Info.class, s.info);
					// Bind_PicList creates a new adapter on each call, so a reload after a like
					// replaces the grid instead of adding to it.
					Bind_PicList(info);
			}

			@Override
			public void progress(int current, int total) {

			}

			@Override
			public void fail(int statusCode, String message) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	/**
	 * 绑定赞列表
	 * @param info
	 */
	public void Bind_PicList(List<Topic_zanList.Info> info) {
		final V1Adapter<Topic_zanList.Info> data = new V1Adapter<Topic_zanList.Info>(CurrContext,
				R.layout.item_pic);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Topic_zanList.Info>() {
			@Override
			public void Item_Click(ViewHolder view, Topic_zanList.Info src, int position) {
			}

			@Override
			public void Item_View(ViewHolder view, final Topic_zanList.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				// The image URL is url1 followed by zan_head_portrait.
				data.imageHelper.setImageViewTask(
						view.getImage("图片"), CommonUtily.url1+src.zan_head_portrait);
				Log.i("test1", "zan_member_head_portrait="+CommonUtily.url1+src.zan_member_head_portrait);
				if (src.IsParent==1) {
					view.get("图片").setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext, MyFile.class);
							intent.putExtra("member_id", src.zan_member_id+"");
							intent.putExtra("title", src.zan_member_nickname+"");
							startActivity(intent);
						}
					});
				}
			}
		});
		// This local v1 is the liker grid and shadows the comment-list field of the same name.
		MyGridView v1 = (MyGridView) __.get(R.id.gridview);
		v1.setAdapter(data);
		data.add(info);
		data.notifyDataSetChanged();
	}
	
	
	/**
	 * 获取班级圈主题详情
	 */
	public void GetClassCircleTopicDetail(String topic_id, String user_name,
			String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		// Credentials travel in the query string; only the password goes through Uri.encode, while
		// topic_id and user_name are appended as they are.
		new Connect(CurrContext).get(CommonUtily.url1
				+ "/YB/GetClassCircleTopicDetail?topic_id="
				+ topic_id + "&user_name=" + user_name + "&password="
				+ Uri.encode(password), new Connect.HttpListener() {
			@Override
			public void success(String response) {
				TopicDetail s = new TopicDetail();
				JsonHelper.JSON(s, response);
				final List<TopicDetail.Info> info = new ArrayList<TopicDetail.Info>();
				JsonHelper.JSON(info, TopicDetail.Info.class, s.info);
				
				// An empty info list leaves every header view as it was.
				if (info.size()>0) {
					// The delete button shows only when the stored member_id, as a string, equals
					// the topic's release_member_id.
					if ((User_Common.getVerify(CurrContext).member_id + "")
							.equals(info.get(0).release_member_id)) {
						__.get("删除").setVisibility(View.VISIBLE);
						__.get("删除").setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showpup(info.get(0).id+"");
								
							}
						});
						
					} else {
						__.get("删除").setVisibility(View.GONE);
					}
					if (info.get(0).is_zan==1) {
						__.setImageResource("zan", R.drawable.gongzuofang_zwdz);
					} else {
						__.setImageResource("zan", R.drawable.gongzuofang_dz);
					}
					__.get("zan").setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// topic_id is this method's parameter and class_id comes from the
							// stored class info.
							AddClassCircle_zanInfo(topic_id+"", User_Common.getClassInfo(CurrContext).class_id,
									User_Common.getVerify(CurrContext).username,
									User_Common.getVerify(CurrContext).password);
						}
					});
					if (info.get(0).is_collect==1) {
						__.setImageResource("收藏", R.drawable.gongzuofang_zwax);
					} else {
						__.setImageResource("收藏", R.drawable.gongzuofang_low01);
					}
					// Binds Info fields onto the whole screen first; the explicit setText calls
					// below then overwrite the count, time and content.
					viewBinding.set(CurrView, info.get(0));					
					__.setText("reply_cnt", info.get(0).comment_count);
					__.setText("release_time",
							CommonUtily.getTimeDiff1(
									info.get(0).release_time, 5, 16));
					EmojiTextView text=(EmojiTextView) __.get("内容");
					text.setText(info.get(0).content);
					imageHelper.setImageViewTask(__.getImage("头像"),
							CommonUtily.url1 + info.get(0).release_member_head_portrait);
					__.get("头像").setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext, My_HomePage.class);
							intent.putExtra("member_id", info.get(0).release_member_id+"");
							startActivity(intent);
						}
					});
					// An empty url_address hides "阅读"; otherwise a tap opens Web_View with the
					// link's title and address.
					if (CommonUtily.isNull(info.get(0).url_address)) {
						__.get("阅读").setVisibility(View.GONE);
					}else {
						__.get("阅读").setVisibility(View.VISIBLE);
						__.get("阅读").setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, Web_View.class);
								intent.putExtra("title", info.get(0).url_title);
								intent.putExtra("url", info.get(0).url_address);
								startActivity(intent);
							}
						});
					}
					if (CommonUtily.isNull(info.get(0).files)) {
						__.get("纯图片").setVisibility(View.GONE);
						__.get("纯视频").setVisibility(View.GONE);
					}else {
						// Counts as video only when indexOf returns more than 0, for example
						// "a/b.mp4" gives 4, so a string that starts with "mp4" takes the image
						// path.
						if (info.get(0).files.indexOf("mp4")>0) {
							__.get("纯图片").setVisibility(View.GONE);
							__.get("纯视频").setVisibility(View.VISIBLE);
							__.get("播放").setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									Intent intent = new Intent(CurrContext, VideoInternetAct.class);
									// The video path is prefixed with CommonUtily.url, while
									// avatars and images use url1.
									intent.putExtra("path",CommonUtily.url+info.get(0).files);
									startActivity(intent);
								}
							});
						}else {
							__.get("纯图片").setVisibility(View.VISIBLE);
							__.get("纯视频").setVisibility(View.GONE);
							final MyGridImageView grid = (MyGridImageView) __
									.get(R.id.gridImageView1);
							// The grid is cleared first because the detail is reloaded after each
							// like, and without this the images would be added twice.
							grid.clearImageUrl();
							// Needs more than two characters; "p1.jpg,p2.jpg" splits into two
							// paths, and each is added as url1 + path.
							if (info.get(0).files.length()>2) {
								final String [] picarr=info.get(0).files.split(",");
								for (int i = 0; i < picarr.length; i++) {
									grid.addImageUrl(CommonUtily.url1 +picarr[i]);
								}
								
								grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
									
									@Override
									public void onClick(String url, int index) {
										Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
										// The image viewer gets the raw split paths, without the
										// url1 prefix that the grid uses.
										intent.putExtra("image_urls", picarr);
										intent.putExtra("image_index", index);
										startActivity(intent);
									}
								});
								// After one second the grid is laid out and redrawn again, once
								// the URLs have been added.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										grid.requestLayout();
										grid.invalidate();

									}
								}, 1000);
							}
						}
					}
					
					
				}
			}
			@Override
			public void progress(int current, int total) {
			}
			@Override
			public void fail(int statusCode, String message) {
			}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	
	/**
	 * Confirmation dialog for deleting; cancel only hides it, and confirm starts the delete and
	 * hides the dialog without waiting for the reply.
	 */
	public void showpup( final String dynamic_id) {
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		((TextView) dia.findViewById(R.id.Tv)).setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.hide();
			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DeleteMyClassCircleTopic(dynamic_id,
						User_Common.getVerify(CurrContext).username, 
						User_Common.getVerify(CurrContext).password);
				dia.hide();
			}
		});
	}
	/**
	 * 删除我的班级圈主题
	 * @param topic_id
	 * @param user_name
	 * @param password
	 */
	public void DeleteMyClassCircleTopic(String topic_id,String user_name,String password) {
		// On state 0 the activity closes itself; the server message is shown either way.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/DeleteMyClassCircleTopic", params,
				new Connect.HttpListener() {
					@Override
					public void success(String response) {
						Dynamics s = new Dynamics();
						JsonHelper.JSON(s, response);
						if(s.state==0){
							Class_Circle_Info.this.finish();
						}
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void progress(int current, int total) {

					}

					@Override
					public void fail(int statusCode, String message) {

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}
	/**
	 * 收藏
	 * @param user_name
	 * @param password
	 * @param topic_id
	 */
	public void collectTopic(final String user_name, String password,String topic_id) {
		UtilHelper.MessageShowPro("正在获取");
		Connect hc = new Connect(CurrContext);
		// Unlike the /YB endpoints on url1, this request goes to /SER on CommonUtily.url, with
		// only the password Uri.encode'd.
		hc.get(CommonUtily.url + "/SER/collectTopic?user_name="
				+ user_name + "&password=" + Uri.encode(password) + "&topic_id="+topic_id,new Connect.HttpListener() {
			@Override
			public void success(String response) {
				// Here the name collectTopic means the nested reply class, not this method; on
				// state 0 the "收藏" icon switches to the collected image.
				collectTopic s = new collectTopic();
				JsonHelper.JSON(s, response);
				if (s.state==0) {
					__.setImageResource("收藏", R.drawable.gongzuofang_zwax);
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int current, int total) {
			}
			@Override
			public void fail(int statusCode, String message) {
			}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	
	
}
