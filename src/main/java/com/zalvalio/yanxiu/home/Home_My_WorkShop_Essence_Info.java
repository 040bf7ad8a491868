/*
 * Shows one workshop topic with its author, body, link, images or video, up to three liker avatars
 * and a paged reply list, and lets the user like it, collect it and reply. _OnInit wires the
 * buttons, then getTopicDetail fills the header, and its success chains into getTopic_zanList,
 * which rebuilds the liker grid through Bind_PicList. Bind_List puts the header layout "top" above
 * the reply list so both scroll together, and the list's refresh and load-more both go through
 * getTopic_replyList. Every request sends the stored user name and password from User_Common,
 * shows a progress prompt and hides it in finish. The fields id and v1 are shared by all
 * callbacks, so id is set before any request starts.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.ReplyInfo;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.record.Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Home_My_WorkShop_Essence_Info extends BaseActivity {
	/**
	 * Topic id from the launching intent's "id" extra; every request reads it, and it is passed on
	 * to ReplyInfo so answers written there attach to this topic.
	 */
	public String id;
	LinearLayout top;
	/**
	 * Reply list, assigned in Bind_List; addTopic_replyInfo checks it for null before asking it to
	 * reload.
	 */
	MyListViewV1 v1;

	@Override
	protected void _OnInit() {

		setContentView(R.layout.home_my_wworkshop_essence_info);
		// Header layout that Bind_List later adds as the list header, so the topic body scrolls
		// together with the replies.
		top = (LinearLayout) __.get("top");
		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		restate = 0;
		id = getIntent().getStringExtra("id");
		AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		AppSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		// AppSpan2 colours the replied-to nickname in nested reply rows built by Bind_List.
		AppSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
		__.get(R.id.left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// The detail request starts before the reply list is bound; its success also triggers the
		// liker grid request.
		this.getTopicDetail(id, User_Common.getVerify(CurrContext).username,
				User_Common.getVerify(CurrContext).password);

		// Each tap sends a collect request; the icon changes only when the server answers state 0,
		// and nothing here switches it back.
		__.get("收藏").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						collectTopic(User_Common.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password, id + "");

					}
				});
		// The button keyed "分享" posts the text of "内容1" as a top-level reply; empty input stops
		// with a prompt and sends nothing.
		__.get("分享").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String 内容 = __.getText("内容1");
						if (CommonUtily.isNull(内容)) {
							UtilHelper.MessageShow("请输入评论内容");
						} else {

							// Passing "0" for both reply_to fields makes the new reply render in
							// the plain "说" layout of Bind_List, which treats "0" as having no
							// target.
							addTopic_replyInfo(id, 内容, CommonUtily.nowtime(), "0", "0",
									User_Common.getVerify(CurrContext).username,
									User_Common.getVerify(CurrContext).password);
						}
					}
				});
		__.setText(R.id.title, "话题正文");
		this.Bind_List();
	}

	public int restate=0;
	/**
	 * Posts a reply to the topic. On state 0 it clears the input box and asks the list to refresh,
	 * which reloads replies through getTopic_replyList; the server's info message is shown
	 * whatever the state.
	 */
	public void addTopic_replyInfo(final String topic_id, final String reply_content, final String reply_time, final String reply_to_member_id, final String reply_to_id,
			final String user_name, final String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("reply_content", reply_content);
		params.put("reply_time", reply_time);
		params.put("reply_to_member_id", reply_to_member_id);
		params.put("reply_to_id", reply_to_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "reply_content=" + reply_content);
		Log.i("test1", "reply_time=" + reply_time);
		Log.i("test1", "reply_to_member_id=" + reply_to_member_id);
		Log.i("test1", "reply_to_id=" + reply_to_id);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addTopic_replyInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				Comment.replyInfo s = new Comment.replyInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					__.setText("内容1", "");
					// Guard keeps a finished reply from calling into a list that hasn't been bound
					// yet.
					if (v1 != null) {
						v1.setDoRefreshing();
					}
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int y, int x) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String 错误信息) {

			}
		});
	}
	
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;
	ForegroundColorSpan AppSpan2;
	/**
	 * Builds the reply adapter and list. Each row first binds all fields through viewBinding, then
	 * picks between a plain reply layout and a reply-to layout. The list gets page size 10, mode
	 * Both, and a listener whose refresh and load-more both call getTopic_replyList; which one
	 * fired is told apart later through v1.isRefresh() in that method's success.
	 */
	public void Bind_List() {
		final V1Adapter<replyList.Info> data = new V1Adapter<replyList.Info>(CurrContext, R.layout.home_my_wworkshop_essence_info_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);

		data.bindListener(new V1Adapter.V1AdapterListener<replyList.Info>() {
			@Override
			public void Item_Click(ViewHolder view, final replyList.Info src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final replyList.Info src, int position) {

				data.viewBinding.set(view.convertView, src);
				// Only the first row shows "image" and "image1"; other rows use INVISIBLE, which
				// keeps their space in the layout instead of removing it.
				if (position == 0) {
					view.get("image").setVisibility(View.VISIBLE);
					view.get("image1").setVisibility(View.VISIBLE);
				} else {
					view.get("image").setVisibility(View.INVISIBLE);
					view.get("image1").setVisibility(View.INVISIBLE);

				}
				Log.i("test1", "reply_to_member_id=" + src.reply_to_member_id);
				// A null, empty or "0" target marks a top-level reply. Both branches set the
				// visibility of both layouts and rebind listeners because rows are recycled, so a
				// row once used for a nested reply would otherwise keep showing it.
				if (CommonUtily.isNull(src.reply_to_member_id) == true || "0".equals(src.reply_to_member_id)) {
					view.get("说").setVisibility(View.VISIBLE);
					view.get("回复").setVisibility(View.GONE);
					view.setText("reply_member_nickname", src.reply_member_nickname);
					view.setText("evaluation_time", CommonUtily.getTimeDiff1(src.reply_time, 5, 16));
					data.imageHelper.setImageViewTask(view.getImage("头像1"), CommonUtily.url + src.reply_member_head_portrait);
					view.get("头像1").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext, My_HomePage.class);
									intent.putExtra("member_id", src.reply_member_id + "");
									startActivity(intent);
								}
							});
					view.setText("say", src.reply_content);
					view.get("说").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext, ReplyInfo.class);
									// Tapping a reply opens ReplyInfo aimed at this row's author
									// and reply id, with the topic id so the answer lands in this
									// topic.
									intent.putExtra("reply_to_member_id", src.reply_member_id);
									intent.putExtra("reply_to_id", src.reply_id);
									intent.putExtra("reply_to_member_nickname", src.reply_to_member_nickname);
									intent.putExtra("topic_id", id);
									startActivity(intent);
								}
							});
				} else {
					view.get("说").setVisibility(View.GONE);
					view.get("回复").setVisibility(View.VISIBLE);
					view.setText("reply_member_nickname1", src.reply_member_nickname);
					view.setText("evaluation_time1", CommonUtily.getTimeDiff1(src.reply_time, 5, 16));
					data.imageHelper.setImageViewTask(view.getImage("头像2"), CommonUtily.url + src.reply_member_head_portrait);
					view.get("头像2").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext, My_HomePage.class);
									intent.putExtra("member_id", src.reply_member_id + "");
									startActivity(intent);
								}
							});
					// The text is "回复 " + nickname + ":" + content. The span runs from index 2,
					// the space, up to but not including the colon at length + 3: for a nickname
					// "abc", "回复 abc:hi" gets indices 2 to 5 coloured, which is " abc".
					view.setText("reply", "回复 " + src.reply_to_member_nickname + ":" + src.reply_content);
					SpannableStringBuilder builder = new SpannableStringBuilder(view.getText("reply"));
					builder.setSpan(AppSpan2, 2, src.reply_to_member_nickname.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView)view.get("reply")). setText(builder);
					// In nested rows the reply text itself opens ReplyInfo, with the same extras
					// as the plain branch.
					view.get("reply").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext, ReplyInfo.class);
									intent.putExtra("reply_to_member_id", src.reply_member_id);
									intent.putExtra("reply_to_id", src.reply_id);
									intent.putExtra("reply_to_member_nickname", src.reply_to_member_nickname);
									intent.putExtra("topic_id", id);
									startActivity(intent);
								}
							});
				}

			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Adding the header here keeps the topic details above the first reply inside the same
		// scrolling list.
		v1.addHeaderView(top);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {

				getTopic_replyList(id, User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {

				getTopic_replyList(id, User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Reply page wrapper: info carries the reply array as JSON text and is parsed a second time
	 * into Info; total feeds isPageLast and is_zan drives the "赞" image.
	 */
	public static class replyList {
		public int total;
		public String info;
		public String zan_cnt;
		public String comment_cnt;
		public int is_zan;

		public static class Info {
			public int row_number;
			public String reply_id;
			public String reply_content;
			public String reply_time;
			public String reply_member_id;
			public String reply_member_nickname;
			public String reply_member_head_portrait;
			public String reply_to_member_id;
			public String reply_to_member_nickname;
			public String reply_to_member_head_portrait;
			public String url_title;
			public String url_address;
		}

	}

	/**
	 * Requests one page of replies using the list's own page size and page index, so the list view
	 * alone decides which page comes next.
	 */
	public void getTopic_replyList(String record_id, String user_name, String password, final MyListViewV1 v1, final V1Adapter<replyList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("topic_id", record_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getTopic_replyList", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				replyList s = new replyList();
				JsonHelper.JSON(s, response);
				// The "赞" image is set from is_zan on every page, separately from the "zan" image
				// that getTopicDetail sets.
				if (s.is_zan == 1) {
					__.setImageResource("赞", R.drawable.gongzuofang_zwax);
				} else {
					__.setImageResource("赞", R.drawable.gongzuofang_low01);
				}
				// When the list judges the page past the end for this total, only a toast is shown
				// and no rows are added, so existing rows stay.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// 判断上拉还是加载更多
					if (v1.isRefresh()) {
						// A pull to refresh replaces the rows; otherwise the new page is appended
						// after the ones already shown.
						data.clear();
					} else {
						v1.isLoadMore();
					}
					List<replyList.Info> info = new ArrayList<replyList.Info>();
					JsonHelper.JSON(info, replyList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int y, int x) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				// setDone sits next to the prompt hiding, so the list leaves its loading state
				// together with the prompt.
				v1.setDone();
			}

			@Override
			public void fail(int code, String 错误信息) {
			}
		});
	}

	// 话题点赞添加
	public void addTopic_zanInfo(final String topic_id, final String user_name, final String password) {
		// Called only from the "zan" click attached in getTopicDetail. On state 0 it marks "赞" as
		// liked, reloads the detail and requests the liker grid; getTopicDetail's own success also
		// requests that grid, so it is fetched from both paths.
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "topic_id=" + topic_id);
		Log.i("test1", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/addTopic_zanInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.zanInfo s = new Home_My_WorkShop.zanInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {

					__.setImageResource("赞", R.drawable.gongzuofang_zwax);
					getTopicDetail(id, User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
					getTopic_zanList(id);
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int y, int x) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String 错误信息) {

			}
		});
	}

	/**
	 * Liker page wrapper; info holds the liker array as JSON text, parsed again into Info.
	 */
	public static class Topic_zanList {
		public int total;
		public String info;

		public static class Info {
			public int row_number;
			public String zan_member_nickname;
			public String zan_member_id;
			public String zan_time;
			public String zan_member_head_portrait;
		}

	}

	/**
	 * Uses a GET whose query fixes pageSize 3 and pageIndex 1, so at most the first three likers
	 * come back; topic_id is appended to the query as given, and the parsed list goes to
	 * Bind_PicList.
	 */
	public void getTopic_zanList(String topic_id) {
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		new Connect(CurrContext).get(CommonUtily.url + "/SER/getTopic_zanList?pageSize=3&pageIndex=1&topic_id=" + topic_id, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				Topic_zanList s = new Topic_zanList();
				JsonHelper.JSON(s, response);
				List<Topic_zanList.Info> info = new ArrayList<Topic_zanList.Info>();
				JsonHelper.JSON(info, Topic_zanList.Info.class, s.info);
				Bind_PicList(info);
			}

			@Override
			public void progress(int y, int x) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String 错误信息) {

			}
		});

	}

	/**
	 * Builds a fresh adapter and sets it on the grid on each call, so a reload replaces the
	 * avatars instead of adding to them; each avatar opens that liker's My_HomePage.
	 */
	public void Bind_PicList(List<Topic_zanList.Info> info) {
		final V1Adapter<Topic_zanList.Info> data = new V1Adapter<Topic_zanList.Info>(CurrContext, R.layout.item_pic);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Topic_zanList.Info>() {
			public void Item_Click(ViewHolder view, final Topic_zanList.Info src, int position) {
			}

			public void Item_View(ViewHolder view, final Topic_zanList.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				data.imageHelper.setImageViewTask(view.getImage("图片"), CommonUtily.url + src.zan_member_head_portrait);
				view.get("图片").setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, My_HomePage.class);
								intent.putExtra("member_id", src.zan_member_id + "");
								startActivity(intent);
							}
						});
			}
		});
		// This local v1 is the grid and hides the reply list field within this method.
		MyGridView v1 = (MyGridView) __.get(R.id.gridview);
		v1.setAdapter(data);
		data.add(info);
		data.notifyDataSetChanged();
	}

	/**
	 * info is JSON text of a record array; getTopicDetail reads only its first element.
	 */
	public static class TopicDetail {
		public int state;
		public String info;

		public static class Info {
			public int id;
			public String title;
			public String content;
			public String release_member_head_portrait;
			public String release_member_nickname;
			public int is_collect;
			public String release_time;
			public String url_title;
			public String url_address;
			public String files;
			public String release_member_id;
			public String zan_cnt;
			public String reply_cnt;
			public String url;
			public int is_zan;
		}
	}

	/**
	 * Answer to collectTopic: state 0 means success and info is the message shown to the user.
	 */
	public static class collectTopic {
		public int state;
		public String info;
	}

	/**
	 * Loads the topic and fills the header from the first record: like and collect images, author,
	 * time, body, avatar, an optional link button, and either a video entry or an image grid
	 * chosen from files. The liker grid request follows at the end.
	 */
	public void getTopicDetail(final String topic_id, final String user_name, final String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getTopicDetail", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				// 处理返回的Json字符串
				TopicDetail s = new TopicDetail();
				JsonHelper.JSON(s, response);
				final List<TopicDetail.Info> info = new ArrayList<TopicDetail.Info>();
				JsonHelper.JSON(info, TopicDetail.Info.class, s.info);
				// An empty array leaves the header unfilled, yet the liker grid is still requested
				// below.
				if (info.size() > 0) {
					// The like handler is attached only when is_zan isn't 1; a liked topic gets
					// the liked image and no new listener in this call.
					if (info.get(0).is_zan == 1) {
						__.setImageResource("zan", R.drawable.gongzuofang_zwdz);
					} else {
						__.setImageResource("zan", R.drawable.gongzuofang_dz);
						__.get("zan")
							.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										addTopic_zanInfo(topic_id + "", User_Common.getVerify(CurrContext).username,
												User_Common.getVerify(CurrContext).password);
									}
								});
					}
					if (info.get(0).is_collect == 1) {
						__.setImageResource("收藏", R.drawable.gongzuofang_zwax);
					} else {
						__.setImageResource("收藏", R.drawable.gongzuofang_low01);
					}
					viewBinding.set(CurrView, info.get(0));
					// release_time is cut to characters 5 through 15; for a value shaped
					// yyyy-MM-dd HH:mm:ss that keeps MM-dd HH:mm, so the value needs at least 16
					// characters.
					__.setText("release_time", info.get(0).release_time.substring(5, 16));
					EmojiTextView text = (EmojiTextView) __.get("内容");
					text.setText(info.get(0).content);
					imageHelper.setImageViewTask(__.getImage("头像"),
							CommonUtily.url + info.get(0).release_member_head_portrait);
					__.get("头像").setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext, My_HomePage.class);
							intent.putExtra("member_id", info.get(0).release_member_id + "");
							startActivity(intent);
						}
					});
					// The read button appears only when a link address exists; tapping it opens
					// Web_View with the link title and address.
					if (CommonUtily.isNull(info.get(0).url_address)) {
						__.get("阅读").setVisibility(View.GONE);
					} else {
						__.get("阅读").setVisibility(View.VISIBLE);
						__.get("阅读").setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(CurrContext, Web_View.class);
										intent.putExtra("title", info.get(0).url_title);
										intent.putExtra("url", info.get(0).url_address);
										startActivity(intent);
									}
								});
					}
					// 视频图片-START
					if (CommonUtily.isNull(info.get(0).files)) {
						__.get("纯图片").setVisibility(View.GONE);
						__.get("纯视频").setVisibility(View.GONE);
					} else if (info.get(0).files.indexOf("mp4") > 0) {
						__.get("纯图片").setVisibility(View.GONE);
						__.get("纯视频").setVisibility(View.VISIBLE);
						__.get("播放").setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(CurrContext, VideoInternetAct.class);
										intent.putExtra("path", CommonUtily.url + info.get(0).files);
										startActivity(intent);
									}
								});
					} else {
						__.get("纯图片").setVisibility(View.VISIBLE);
						__.get("纯视频").setVisibility(View.GONE);
						// 图片-START
						final MyGridImageView grid = (MyGridImageView) __.get(R.id.gridImageView1);
						// Clearing first keeps a repeated detail load from stacking the same
						// images again.
						grid.clearImageUrl();
						// Values of two characters or fewer leave the image area shown with an
						// empty grid. Longer ones are split on commas, e.g. "a.jpg,b.jpg" gives
						// two grid URLs, each prefixed with CommonUtily.url; the pager receives
						// the split array as it is and the tapped position.
						if (info.get(0).files.length() > 2) {
							final String[] picarr = info.get(0).files.split(",");
							for (int i = 0; i < picarr.length; i++) {
								grid.addImageUrl(CommonUtily.url+picarr[i]);
							}
							grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
							
							@Override
							public void onClick(String url, int position) {
								
								Intent imageIntent = new Intent(CurrContext, ImagePagerActivity.class);
								imageIntent.putExtra("image_urls", picarr);
								imageIntent.putExtra("image_index", position);
								startActivity(imageIntent);
		
							}
						});
							// 刷新内容，以免出现问题
							Handler handler = new Handler();
							// Schedules one relayout and redraw of the grid 1000 ms after its URLs
							// were added.
							handler.postDelayed(new Runnable(){   
							    public void run() {   
							    	 grid.requestLayout();
						             grid.invalidate();
							    }   
							}, 1000);
						}
					}

				}

				// Runs after every successful detail answer, including an empty one, and so also
				// after the like action's reload.
				getTopic_zanList(id);
			}

			@Override
			public void progress(int y, int x) {
				// 此方法在进度变化时会被调用 y=当前进度 x=总进度
				// 在这里根据参数更新UI，如进度条、百分比等
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String 错误信息) {
				// 此处理连接服务器失败

			}
		});
	}

	// 收藏话题
	public void collectTopic(String user_name, String password, String topic_id) {
		// Posts a collect request; state 0 switches "收藏" to the collected image, any other state
		// leaves it unchanged, and info is shown either way. It is the same image getTopicDetail
		// uses for is_collect 1.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("topic_id", topic_id);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/collectTopic", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				collectTopic s = new collectTopic();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					__.setImageResource("收藏", R.drawable.gongzuofang_zwax);
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int y, int x) {
				// 此方法在进度变化时会被调用 y=当前进度 x=总进度
				// 在这里根据参数更新UI，如进度条、百分比等
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String 错误信息) {
			}
		});
	}
}
