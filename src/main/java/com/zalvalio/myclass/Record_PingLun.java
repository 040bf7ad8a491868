/*
 * Shows one comment on a class dynamic with its numbered floor title and its paged reply list, and
 * lets the user post a reply to it. _OnInit reads the comment and its index from the Intent, fills
 * the header views, wires the send button and then calls Bind_List. Bind_List builds the adapter
 * and list view, whose refresh and load-more callbacks both go through getRecord_replyList. After
 * a successful post, AddDynamics_replyInfo calls Bind_List again so the list is rebuilt and
 * reloaded.
 */
package com.zalvalio.myclass;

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

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详细
 */
public class Record_PingLun extends BaseActivity {

	// 列表头部布局
	LinearLayout top;
	/**
	 * Comment being shown, passed in as the serializable extra "info"; its comment_id keys both
	 * the list request and the reply post.
	 */
	Class_Dynamics_Info.ReplyList.Info info;
	/**
	 * Zero-based index of the comment as a string; the title shows it plus one.
	 */
	String arg2;
	MyListViewV1 v1;
	/**
	 * Two span objects with the same colour: one span object can mark only one range of a
	 * Spannable, so highlighting both nicknames in one line needs two.
	 */
	ForegroundColorSpan AppSpan;
	ForegroundColorSpan AppSpan1;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.record_pinglun);
		AppSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.app_color));
		AppSpan1 = new ForegroundColorSpan(getResources().getColor(
				R.color.app_color));

		top = (LinearLayout) __.get("top");
		info = (com.zalvalio.myclass.Class_Dynamics_Info.ReplyList.Info) getIntent()
				.getSerializableExtra("info");
		arg2 = getIntent().getStringExtra("arg2");

		// Builds the floor title, e.g. arg2 "0" gives "1楼"; a non-numeric arg2 makes
		// Integer.parseInt throw.
		__.setText(R.id.title, new StringBuilder().append(
				(Integer.parseInt(arg2) + 1)).append("楼").toString());
		viewBinding.set(CurrView, info);
		__.setText("comment_time", CommonUtily.getTimeDiff1(info.comment_time,
				5, 16));

		imageHelper.setImageSize(300, 300);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageViewTask(__.getImage("头像"), new StringBuilder()
				.append(CommonUtily.url1).append(info.head_portrait).toString());
		// The avatar only opens the member file page when IsParent is 1; otherwise it has no click
		// handler.
		if (info.IsParent == 1) {
			__.get("头像").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(CurrContext, MyFile.class);
					it.putExtra("member_id", new StringBuilder().append(
							info.user_id).toString());
					it.putExtra("title",
							new StringBuilder().append(info.nickname).toString());
					startActivity(it);
				}
			});
		}
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.get("发送").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String 内容 = __.getText("内容");
				// Blank input only shows a message; otherwise the comment id, the comment author's
				// user_name and the stored login are sent.
				if (CommonUtily.isNull(内容)) {
					UtilHelper.MessageShow("请输入回复内容");
				} else {
					AddDynamics_replyInfo(
							new StringBuilder().append(info.comment_id)
									.toString(), new StringBuilder().append(
									info.user_name).toString(), 内容,
							User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
				}
			}
		});

		// 加载数据
		Bind_List();

	}

	@Override
	protected void _OnResume() {

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 加载回复列表
	 */
	public void Bind_List() {
		// A new adapter is made on every call, so a call after a post starts from an empty list.
		final V1Adapter<replyList.Info> data = new V1Adapter<replyList.Info>(CurrContext,
				R.layout.record_pinglun_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<replyList.Info>() {

			@Override
			public void Item_View(ViewHolder view, final replyList.Info item,
					final int position) {

				data.viewBinding.set(view.convertView, item);

				// Only the first row shows the "image" view; the rest use INVISIBLE, not GONE, so
				// the rows keep the same layout.
				if (position == 0) {
					view.get("image").setVisibility(View.VISIBLE);
				} else {
					view.get("image").setVisibility(View.INVISIBLE);
				}
				// With no reply target the line is "name:content" and only the name is coloured;
				// otherwise it is "name 回复 target:content" and both names are coloured.
				if (CommonUtily.isNull(item.reply_to_user_nickname)) {
					view.setText("say", new StringBuilder().append(
							item.reply_user_nickname).append(":").append(
							item.reply_content).toString());
					SpannableStringBuilder builder = new SpannableStringBuilder(
							view.getText("say"));
					builder.setSpan(AppSpan, 0, item.reply_user_nickname
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) view.get("say")).setText(builder);
				} else {
					view.setText("say", new StringBuilder().append(
							item.reply_user_nickname).append(" 回复 ").append(
							item.reply_to_user_nickname).append(":").append(
							item.reply_content).toString());
					SpannableStringBuilder builder = new SpannableStringBuilder(
							view.getText("say"));
					builder.setSpan(AppSpan, 0, item.reply_user_nickname
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The offset 4 is the length of " 回复 " (space, two characters, space). For a
					// name "Tom" the target span starts at 3 + 4 = 7, and a target "Amy" ends it
					// at 10, covering "Amy".
					builder.setSpan(AppSpan1,
							item.reply_user_nickname.length() + 4, item.reply_user_nickname
									.length() + 4+
									item.reply_to_user_nickname.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) view.get("say")).setText(builder);
				}
			}

			@Override
			public void Item_Click(ViewHolder view, final replyList.Info item,
					int position) {

			}
		});

		v1 = (MyListViewV1) __.get(R.id.listView2);
		// The header layout "top" holding the comment itself goes in as the list header before the
		// adapter is set.
		v1.addHeaderView(top);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(false); // 到底部时不自动加载更多
		v1.setDoMode(MyListViewV1.Mode.Both); // 上下刷新
		v1.setAdapter(data); // 设置适配器
		// Pull-down and load-more both call the same request; the page index that mlistview
		// reports tells the pages apart.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRecord_replyList(new StringBuilder().append(info.comment_id)
						.toString(), v1, data);
			}

			@Override
			public void onLoadMore() {
				getRecord_replyList(new StringBuilder().append(info.comment_id)
						.toString(), v1, data);

			}
		});

	}

	public void getRecord_replyList(String id,
			final MyListViewV1 mlistview,
			final V1Adapter<replyList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		Connect http = new Connect(CurrContext);
		// Page size and page index come from the list view, so each call fetches whatever page the
		// list is on.
		http.get(new StringBuilder().append(CommonUtily.url1)
				.append("/YB/GetDynamics_replyList?pageSize=").append(mlistview.getPageSize())
				.append("&pageIndex=").append(mlistview.getPageIndex()).append("&comment_id=")
				.append(id).toString(), new Connect.HttpListener() {
			@Override
			public void success(String text) {
				replyList s = new replyList();
				// The reply is parsed in two steps: first into replyList, where info is still a
				// JSON string, then into a list of Info rows.
				JsonHelper.JSON(s, text);
				// When isPageLast judges that total is used up, only a toast is shown and the
				// adapter is left unchanged.
				if (mlistview.isPageLast(s.total)) { // 如果到了最后一页
					showToast("亲,没数据啦");
				} else {
					// 如果刷新。清空数据
					if (mlistview.isRefresh()) {
						// A refresh empties the adapter first so page one replaces the old rows; a
						// load-more appends.
						data.clear();
					} else if (mlistview.isLoadMore()) {

					}
					List<replyList.Info> info = new ArrayList<replyList.Info>();
					JsonHelper.JSON(info, replyList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int progress, int max) {
			}

			@Override
			public void fail(int errCode, String errMsg) {
			}

			@Override
			public void finish() {
				// finish ends the list's refresh or load state and hides the progress message,
				// after success and after failure alike.
				mlistview.setDone();
				UtilHelper.MessageShowProHide();
			}
		});

	}

	/**
	 * Response body for the reply list: info holds the rows as a JSON string and total is the
	 * count used for the last-page check.
	 */
	public static class replyList {

		/**
		 * object集合
		 */
		public String info;
		/**
		 * 总条数
		 */
		public int total;

		public static class Info {

			public int reply_user_id;
			public int reply_to_user_id;

			/**
			 * 回复的内容
			 */
			public String reply_content;
			/**
			 * 回复人昵称
			 */
			public String reply_user_nickname;
			/**
			 * 被回复人昵称
			 */
			public String reply_to_user_nickname;
			/**
			 * 回复时间
			 */
			public String reply_time;
		}

	}

	/**
	 * The second parameter, whatever its name, is sent as reply_to_user_name; the caller passes
	 * the comment author's user_name.
	 */
	public void AddDynamics_replyInfo(String comment_id, String reply_to_user_id,
			String reply_content, String user_name, String password) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("comment_id", comment_id);
		params.put("reply_to_user_name", reply_to_user_id);
		params.put("reply_content", reply_content);
		params.put("user_name", user_name);
		params.put("password", password);
		Connect http = new Connect(CurrContext);
		http.post(new StringBuilder().append(CommonUtily.url1)
				.append("/YB/AddDynamics_replyInfo").toString(), params,
				new Connect.HttpListener() {

					@Override
					public void success(String text) {
						reply s = new reply();
						JsonHelper.JSON(s, text);
						// State 0 means the reply was accepted: the list is rebuilt and reloaded
						// and the input is cleared. The server's info text is shown for any state.
						if (s.state == 0) {
							Bind_List();
							__.setText("内容", "");
						}
						UtilHelper.MessageShow(s.info);
					}

					@Override
					public void progress(int progress, int max) {

					}

					@Override
					public void fail(int errCode, String errMsg) {

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});

	}

	public static class reply {

		/**
		 * 0为回复成功
		 */
		public int state;
		/**
		 * 提示信息（例：你已成功回复。）
		 */
		public String info;

	}

}
