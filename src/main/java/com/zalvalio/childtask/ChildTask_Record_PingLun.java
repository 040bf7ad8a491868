/*
 * Shows one comment on a child task, lists the replies to it, and lets the user post a reply.
 * _OnInit reads the comment from the "info" intent extra and binds it into the "top" view.
 * Bind_List then places that view above the reply list. Refresh and load-more both fetch replies
 * by the comment's id. Sending a non-empty reply posts it with the stored username and password.
 * When the reply succeeds with state 0, the list is rebuilt and the input is cleared.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.ArrayList;
import java.util.List;

public class ChildTask_Record_PingLun extends BaseActivity {
	// 孩子任务-详情列表
	Child_Task_DT_Info.commentList.Info info;
	LinearLayout top;
	MyListViewV1 v1;
	/**
	 * Two span objects are needed because a span instance covers only one range in a Spannable.
	 * Setting the same instance again would move it rather than add a second range.
	 */
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;
	String text;

	@Override
	protected void _OnInit() {
		super.setContentView(R.layout.childtask_record_pinglun);
		AppSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.app_color));
		AppSpan1 = new ForegroundColorSpan(
				getResources().getColor(R.color.app_color));
		top = (LinearLayout) __.get("top");
		// The caller must pass a Child_Task_DT_Info.commentList.Info as the serializable "info"
		// extra; everything below reads it.
		info = (Child_Task_DT_Info.commentList.Info) getIntent().getSerializableExtra("info");
		viewBinding.set(CurrView, info);
		// Replaces the raw comment_time that viewBinding wrote with the text from
		// CommonUtily.getTimeDiff1.
		__.setText("comment_time",
				CommonUtily.getTimeDiff1(info.comment_time, 5, 16));
		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageViewTask(__.getImage("头像"), CommonUtily.url1
				+ info.head_portrait);
		// Only a parent's avatar is clickable; it opens MyFile with that user's id and nickname.
		if (info.IsParent == 1) {
			__.get("头像").setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(CurrContext, MyFile.class);
					i.putExtra("member_id", info.user_id + "");
					i.putExtra("title", info.nickname + "");
					startActivity(i);
				}
			});
		}
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		__.get("发送").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String 内容 = __.getText("内容");
				// Blank input only shows a prompt, and nothing is sent.
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入回复内容");
				} else {
					// The second argument is the comment's user_name, which is sent as
					// reply_to_user_name.
					AddHomework_replyInfo(info.comment_id + "", info.user_name
							+ "", 内容,
							User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
				}
			}
		});
		Bind_List();
	}

	public void Bind_List() {
		final V1Adapter<replyList.Info> data = new V1Adapter<replyList.Info>(
				CurrContext, R.layout.record_pinglun_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<replyList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, replyList.Info info,
					int position) {

			}

			@Override
			public void Item_View(ViewHolder view, replyList.Info info,
					int position) {
				data.viewBinding.set(view.convertView, info);
				// Only the first row shows the image. Later rows use INVISIBLE rather than GONE,
				// so they keep its layout space.
				if (position == 0) {
					view.get("image").setVisibility(View.VISIBLE);
				} else {
					view.get("image").setVisibility(View.INVISIBLE);
				}
				// With no reply target, the text is "nickname:content" and only the nickname is
				// colored. For example, sender Ann gives a span of 0–3.
				if (CommonUtily.isNull(info.reply_to_user_nickname)) {
					view.setText("say", info.reply_user_nickname + ":"
							+ info.reply_content);

					SpannableStringBuilder builder1 = new SpannableStringBuilder(
							view.getText("say"));
					builder1.setSpan(AppSpan, 0,
							info.reply_user_nickname.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) view.get("say")).setText(builder1);
				} else {
					view.setText("say", info.reply_user_nickname + " 回复 "
							+ info.reply_to_user_nickname + ":"
							+ info.reply_content);

					SpannableStringBuilder builder1 = new SpannableStringBuilder(
							view.getText("say"));
					builder1.setSpan(AppSpan, 0,
							info.reply_user_nickname.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The target name starts after the sender plus the four characters of " 回复 ".
					// For sender Ann and target Bob the text is "Ann 回复 Bob:hi", giving spans 0–3
					// and 7–10.
					builder1.setSpan(AppSpan1, info.reply_user_nickname
							.length() + 4, info.reply_user_nickname.length()
							+ 4 + info.reply_to_user_nickname.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) view.get("say")).setText(builder1);
				}
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// The comment header scrolls together with the replies because it is the list's header
		// view.
		v1.addHeaderView(top);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				GetHomework_replyList(info.comment_id + "", v1, data);
			}

			@Override
			public void onLoadMore() {
				GetHomework_replyList(info.comment_id + "", v1, data);
			}
		});
	}

	/**
	 * Fetches one page of replies for the comment. For example, page size 10 and comment 42 give
	 * ...?pageSize=10&pageIndex=<current>&comment_id=42.
	 */
	public void GetHomework_replyList(String comment_id, final MyListViewV1 v1,
			final V1Adapter<replyList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		new Connect(CurrContext).get(
				CommonUtily.url1 + "/YB/GetHomework_replyList?pageSize="
						+ v1.getPageSize() + "&pageIndex=" + v1.getPageIndex()
						+ "&comment_id=" + comment_id, new HttpListener() {

					@Override
					public void success(String response) {
						replyList s = new replyList();
						JsonHelper.JSON(s, response);
						// On the last page only a toast is shown. Otherwise a refresh clears the
						// rows before the page is appended, and a load-more appends to the rows
						// already there.
						if (v1.isPageLast(s.total)) {
							showToast("亲,没数据啦");
						} else {
							if (v1.isRefresh())
								data.clear();
							else if (v1.isLoadMore()) {

							}
							List<replyList.Info> info = new ArrayList<replyList.Info>();
							JsonHelper.JSON(info, replyList.Info.class, s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int progress, int rate) {
					}

					@Override
					public void finish() {
						v1.setDone();
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int paramInt, String paramString) {
					}
				});
	}

	/**
	 * Posts the reply with the user's credentials as form fields. The server's info message is
	 * shown whatever the returned state.
	 */
	public void AddHomework_replyInfo(String comment_id,
			String reply_to_user_id, String reply_content, String user_name,
			String password) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("comment_id", comment_id);
		params.put("reply_to_user_name", reply_to_user_id);
		params.put("reply_content", reply_content);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddHomework_replyInfo", params, new HttpListener() {

			@Override
			public void success(String response) {
				reply s = new reply();
				JsonHelper.JSON(s, response);
				// State 0 rebuilds the list with a fresh adapter so the new reply can be fetched,
				// and clears the input box.
				if (s.state == 0) {
					Bind_List();
					__.setText("内容", "");
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int progress, int rate) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int paramInt, String paramString) {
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
	 * 回复
	 */
	public static class reply {
		/**
		 * A state of 0 is the only value treated as success; info is the text shown to the user.
		 */
		public int state;
		public String info;
	}

	/**
	 * 回复列表
	 */
	public static class replyList {
		/**
		 * total feeds the last-page check. info holds the reply array as JSON text, which is
		 * parsed again into Info.
		 */
		public int total;
		public String info;

		public static class Info {
			public int reply_user_id;
			public int reply_to_user_id;
			public String reply_content;
			public String reply_time;
			public String reply_user_nickname;
			public String reply_to_user_nickname;
		}
	}
}
