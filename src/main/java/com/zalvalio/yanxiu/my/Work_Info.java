/*
 * Shows one work item identified by the "work_id" intent extra. It loads the item's details into a
 * header view and lists entries below it, in one of two modes: replies (mode 0) or homework (mode
 * 1). bindList installs a fresh adapter in the shared data field and wires the list's refresh and
 * load-more callbacks to getWork_replyList or getWorkdetail_homework, which parse replyList pages
 * into that field. Replies are posted inline through addWork_replyInfo or through Work_Comment,
 * which receives a serialized replyList.Info. _OnResume refreshes the list after the first resume,
 * so coming back from Work_Comment reloads it.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Work_Info extends BaseActivity {

	/**
	 * Both spans use app_color. AppSpan colours the replied-to nickname at the start of each reply
	 * line.
	 */
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;
	/**
	 * Replaced on every bindList call. The loaders add rows to this field, so they always fill the
	 * adapter that was installed last.
	 */
	V1Adapter<replyList.Info> data;
	PullToRefreshViewV1 pullable;
	LinearLayout top;
	MyListViewV1 v1;
	public String work_id;
	/**
	 * Counts calls to _OnResume. It is 0 only on the first resume, which skips a refresh because
	 * bindList already requested one.
	 */
	public int rstate=0;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {

		setContentView(R.layout.work_info);
		__.setText(R.id.title, "工作详情");
		// This id keys every request on this screen and is passed on to Work_Comment.
		work_id = getIntent().getStringExtra("work_id");
		// The details request starts before the views below are wired, and its callback fills the
		// header later.
		getWorkdetails(User_Common
				.getVerify(CurrContext).username,
				User_Common.getVerify(CurrContext).password, work_id);

		AppSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.app_color));
		AppSpan1 = new ForegroundColorSpan(getResources().getColor(
				R.color.app_color));
		// Added later as the list header, so the detail block scrolls with the list.
		top = (LinearLayout) __.get("top");
		__.get(R.id.righttitle).setVisibility(View.GONE);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "rel" views are shown only when identity_attr is 2. Otherwise the screen stays in
		// the reply mode set by bindList(0) at the end of this method.
		if (User_Common.getVerify(CurrContext).identity_attr == 2) {
			__.get("rel").setVisibility(View.VISIBLE);
		} else {
			__.get("rel").setVisibility(View.GONE);
		}
		// Switches to reply mode: it highlights r1/t1, rebuilds the list and shows the "回复" view.
		findViewById(R.id.r1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(
						R.drawable.button_radius2_nor);
				findViewById(R.id.r2).setBackgroundResource(
						R.drawable.button_radius3);
				((TextView) findViewById(R.id.t1)).setTextColor(getResources()
						.getColor(R.color.white));
				((TextView) findViewById(R.id.t2)).setTextColor(getResources()
						.getColor(R.color.app_color));
				bindList(0);
				__.get("回复").setVisibility(View.VISIBLE);
			}
		});
		// Switches to homework mode and hides the "回复" view, since homework rows cannot be replied
		// to from here.
		findViewById(R.id.r2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(
						R.drawable.button_radius2_2);
				findViewById(R.id.r2).setBackgroundResource(
						R.drawable.button_radius3_nor);
				((TextView) findViewById(R.id.t1)).setTextColor(getResources()
						.getColor(R.color.app_color));
				((TextView) findViewById(R.id.t2)).setTextColor(getResources()
						.getColor(R.color.white));
				bindList(1);
				__.get("回复").setVisibility(View.GONE);
			}
		});
		__.get("发表评论").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike showpop, which passes the tapped reply, this passes a new Info whose
				// reply_id is the current member_id and whose reply_member_id is 0.
				replyList.Info src = new replyList.Info();
				src.reply_id = User_Common
						.getVerify(CurrContext).member_id;
				src.reply_member_id = 0;
				Intent intent = new Intent(CurrContext, Work_Comment.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", src);
				intent.putExtra("work_id", work_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		__.get("分享").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inline replies are always top-level: reply_to_member_id is sent as "0". If
				// CommonUtily.isNull reports the text as empty, only a message is shown.
				String 内容 = __.getText("内容");
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入评论内容");
				} else {
					// The argument order matters: "0" becomes reply_to_member_id and the member_id
					// string becomes reply_to_id.
					addWork_replyInfo(work_id, 内容, CommonUtily.nowtime(), "0",
							User_Common.getVerify(CurrContext).member_id
									+ "", User_Common
									.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
				}
			}
		});
		bindList(0);
	}

	/**
	 * Posts one reply as form fields. On state 0 it clears the input and refreshes the list. The
	 * server's info message is shown whatever the state, and the progress message is hidden in
	 * finish.
	 */
	public void addWork_replyInfo(String work_id, String reply_content,
			String reply_time, String reply_to_member_id, String reply_to_id,
			String user_name, String password) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("work_id", work_id);
		params.put("reply_content", reply_content);
		params.put("reply_time", reply_time);
		params.put("reply_to_member_id", reply_to_member_id);
		params.put("reply_to_id", reply_to_id);
		params.put("user_name", user_name);
		params.put("password", password);

		Log.i("test1", "record_id=" + work_id);
		Log.i("test1", "reply_content=" + reply_content);
		Log.i("test1", "reply_time=" + reply_time);
		Log.i("test1", "reply_to_member_id=" + reply_to_member_id);
		Log.i("test1", "reply_to_id=" + reply_to_id);
		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/addWork_replyInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				// The reply response is parsed with Work_Comment.replyInfo, which supplies state
				// and info.
				Work_Comment.replyInfo s = new Work_Comment.replyInfo();
				JsonHelper.JSON(s, response);

				if (s.state == 0) {
					__.setText("内容", "");
					// Guards the case where bindList has not yet assigned v1.
					if (v1 != null) {
						v1.setDoRefreshing();
					}
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int bytesWritten, int totalSize) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String info) {

			}
		});
	}

	/**
	 * i selects the mode: 0 uses the talk item layout and loads replies, 1 uses the task layout
	 * and loads homework. The list view is reused, but the adapter is new on each call. The
	 * listeners capture i, so refresh and load-more always call the loader for that mode.
	 */
	public void bindList(final int i) {
		if (i == 0) {
			data = new V1Adapter<replyList.Info>(CurrContext,
					R.layout.work_info_talk_item);
		} else {
			data = new V1Adapter<replyList.Info>(CurrContext,
					R.layout.work_info_task_item);
		}
		// Image settings belong to each adapter, so they are set again after every rebuild.
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<replyList.Info>() {
			@Override
			public void Item_View(final ViewHolder view, final replyList.Info src,
					int position) {
				// Fills the item's views from src's fields first. The calls below then override
				// particular views.
				data.viewBinding.set(view.convertView, src);
				if (i == 0) {
					// For a time of the form yyyy-MM-dd HH:mm:ss, characters 5 to 15 give MM-dd
					// HH:mm, dropping the year and the seconds.
					view.setText("reply_time", src.reply_time.substring(5, 16));
					// Image paths from the server are relative and are appended to
					// CommonUtily.url.
					data.imageHelper.setImageViewTask(
							view.getImage("头像"), CommonUtily.url
									+ src.reply_member_head_portrait);
					view.getImage("头像").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext,
											My_HomePage.class);
									intent.putExtra("member_id", src.reply_member_id + "");
									startActivity(intent);
								}
							});
					// A reply_to_member_id of 0 marks a plain comment: the item shows
					// reply_content and hides the "回复" line.
					if (CommonUtily.isNull(src.reply_to_member_id + "")
							|| "0".equals(src.reply_to_member_id + "")) {
						view.get("回复").setVisibility(View.GONE);
						view.setText("reply_content", src.reply_content);
					} else {
						// For a reply, the main text shows the quoted reply_to_member_content, and
						// "回复" reads "<to nickname> 回复 <nickname>:<content>".
						view.get("回复").setVisibility(View.VISIBLE);
						view.setText("reply_content",
								src.reply_to_member_content);
						view.setText("回复",
								src.reply_to_member_nickname + " 回复" + " "
										+ src.reply_member_nickname + ":"
										+ src.reply_content);
						SpannableStringBuilder style = new SpannableStringBuilder(
								view.getText("回复"));
						// The span runs from 0 to the length of reply_to_member_nickname, so only
						// the leading nickname is coloured. A 4-character nickname colours
						// characters 0 to 3.
						style.setSpan(AppSpan, 0,
								src.reply_to_member_nickname.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						((TextView) view.get("回复"))
								.setText(style);
					}
					// Tapping the row opens showpop with this item, so the user can reply to it.
					view.get("lin").setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showpop(src);
								}
							});
				} else {
					// Homework rows show the member's portrait and a fixed notice instead of the
					// bound content.
					data.imageHelper.setImageViewTask(
							view.getImage("头像"), CommonUtily.url
									+ src.member_head_portrait);
					view.setText("内容", "已发送工作任务，请至管理平台查看");
				}
			}

			@Override
			public void Item_Click(ViewHolder view, replyList.Info src,
					int position) {

			}
		});
		// The same list view gets the new adapter and listener on each call.
		v1 = (MyListViewV1) __.get(R.id.listview);
		v1.addHeaderView(top);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Both callbacks call the same loader. Inside it, isRefresh and isLoadMore decide whether
		// rows are cleared, and getPageIndex decides which page is requested.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (i == 0) {
					getWork_replyList(work_id, v1, data);
				} else {
					getWorkdetail_homework(User_Common.getVerify(
							CurrContext).username, User_Common
							.getVerify(CurrContext).password, work_id, v1, data);
				}
			}

			@Override
			public void onLoadMore() {
				if (i == 0) {
					getWork_replyList(work_id, v1, data);
				} else {
					getWorkdetail_homework(User_Common.getVerify(
							CurrContext).username, User_Common
							.getVerify(CurrContext).password, work_id, v1, data);
				}
			}
		});
	}

	/**
	 * Opens a full-screen popup. "hf" hides it and opens Work_Comment with the tapped item as
	 * "info"; "qx" only hides it.
	 */
	public void showpop(final replyList.Info src) {
		final BasePopupWindow basePopupWindow = new BasePopupWindow(
				CurrContext, R.layout.pup_hf, WindowType.FullScreen);
		Animation animation = AnimationUtils.loadAnimation(CurrContext,
				R.anim.popshow_anim1);
		basePopupWindow.findViewById(R.id.lin1).startAnimation(animation);
		basePopupWindow.findViewById(R.id.hf).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						basePopupWindow.hide();
						Intent intent = new Intent(CurrContext,
								Work_Comment.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", src);
						intent.putExtra("work_id", work_id);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		basePopupWindow.findViewById(R.id.qx).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						basePopupWindow.hide();
					}
				});
		basePopupWindow.show();
	}

	@Override
	protected void _OnResume() {
		// Skipped on the first resume. Later resumes, such as returning from Work_Comment, refresh
		// the list so new replies appear.
		if (rstate != 0) {
			if (v1 != null) {
				v1.setDoRefreshing();
			}
		}
		rstate++;
	}

	/**
	 * Response envelope for the details. info holds a JSON string that is parsed a second time
	 * into Info.
	 */
	public static class Workdetails {
		public String info;
		public int state;

		public static class Info {
			public String title;
			public String content;
			public String release_member_head_portrait;
			public String release_date;
			public String release_member_name;
			public String release_member_id;
		}
	}

	public void getWorkdetails(String user_name, String password, String work_id) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("work_id", work_id);
		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/getWorkdetails", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				Workdetails s = new Workdetails();
				JsonHelper.JSON(s, response);
				final Workdetails.Info info = new Workdetails.Info();
				// This second parse turns the info string into the header fields.
				JsonHelper.JSON(info, s.info);
				imageHelper.setImagePlaceHolder(R.drawable.default_img);
				imageHelper.setImageSize(300, 300);
				imageHelper.setImageViewTask(
						__.getImage("头像"), CommonUtily.url
								+ info.release_member_head_portrait);
				__.get("头像").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, My_HomePage.class);
						intent.putExtra("member_id", info.release_member_id + "");
						startActivity(intent);
					}
				});
				// Fills the header views from the Info fields by name. release_date is then
				// overwritten with a trimmed form.
				viewBinding.set(CurrView, info);
				// If release_date is null or shorter than 16 characters, the exception is printed
				// and the untrimmed value set by viewBinding stays.
				try {
					__.setText("release_date", info.release_date.substring(5, 16));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void progress(int bytesWritten, int totalSize) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String info) {

			}
		});
	}

	/**
	 * Page envelope shared by both list modes: total is the entry count and info is a JSON array
	 * string of Info rows.
	 */
	public static class replyList {
		public String info;
		public int total;

		/**
		 * Serializable so that an item can travel in a Bundle to Work_Comment.
		 */
		public static class Info implements Serializable{
			public String reply_content;
			public String reply_time;
			public String member_head_portrait;
			public String member_name;
			public String member_id;
			public int reply_member_id;
			public String reply_member_head_portrait;
			public String reply_to_member_head_portrait;
			public String reply_member_nickname;
			public int reply_to_member_id;
			public String reply_to_member_nickname;
			public String reply_to_member_content;
			public String member_complete_time;
			public int reply_id;
		}
	}

	/**
	 * Loads one page of replies with a GET whose query carries the list's page size and index.
	 */
	public void getWork_replyList(String work_id, final MyListViewV1 v1,
								  final V1Adapter<replyList.Info> adapter) {
		UtilHelper.MessageShowPro("正在获取");
		new Connect(CurrContext).get(CommonUtily.url
						+ "/SER/getWork_replyList?pageSize=" + v1.getPageSize()
						+ "&pageIndex=" + v1.getPageIndex() + "&work_id="
						+ work_id, new Connect.HttpListener() {
					@Override
					public void success(String response) {
						replyList s = new replyList();
						JsonHelper.JSON(s, response);
						// The count label is updated from total before the page check, so it
						// changes even when no rows are added.
						__.setText("回复数", "共" + s.total + "条回复");
						// When v1.isPageLast(s.total) is true, no rows are added and only a toast
						// is shown.
						if (v1.isPageLast(s.total)) {
							showToast("亲,没数据啦");
						} else {
							// A refresh clears the existing rows before the new page is added. A
							// load-more appends to them.
							if (v1.isRefresh()) {
								data.clear();
							} else if (v1.isLoadMore()) {

							}
							List<replyList.Info> info = new ArrayList<replyList.Info>();
							JsonHelper.JSON(info, replyList.Info.class,
									s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int bytesWritten, int totalSize) {

					}

					@Override
					public void finish() {
						// Ends the list's loading state in finish, together with hiding the
						// progress message.
						v1.setDone();
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int code, String info) {

					}
				});
	}

	/**
	 * Same flow as getWork_replyList, but it POSTs the credentials and paging as form fields and
	 * leaves the count label unchanged.
	 */
	public void getWorkdetail_homework(String user_name, String password,
									   String work_id, final MyListViewV1 v1,
									   final V1Adapter<replyList.Info> adapter) {
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("work_id", work_id);
		params.put("pageSize", Integer.valueOf(v1.getPageSize()));
		params.put("pageIndex", Integer.valueOf(v1.getPageIndex()));
		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/getWorkdetail_homework", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				replyList s = new replyList();
				JsonHelper.JSON(s, response);
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {

					}
					List<replyList.Info> info = new ArrayList<replyList.Info>();
					JsonHelper.JSON(info, replyList.Info.class,
							s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int bytesWritten, int totalSize) {

			}

			@Override
			public void finish() {
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String info) {

			}
		});
	}

}
