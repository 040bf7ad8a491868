/*
 * Runs a private chat between the logged-in user and one teacher or parent, chosen by the "id" and
 * "isParent" extras. _OnInit wires the back, send, emoji and input views, and bindList builds the
 * adapter and loads up to 100 messages in one request. getData sorts the loaded messages by id so
 * the oldest come first. sendPrivateMessage posts new text and, on success, appends a local copy
 * to the same adapter field without loading again. isParent decides whether id goes into the
 * teacher or the parent slot of each request, with the other slot set to "0".
 */
package com.zalvalio.notice;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Emoji.EmojiRelativeLayout;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Chatwitheacher extends BaseActivity {

	private String id;
	/**
	 * True when id names a parent, false when it names a teacher; both the list request and the
	 * send request branch on it.
	 */
	private boolean isParent;
	EmojiRelativeLayout slface;
	// 控制表情界面是否关闭 0为关闭 1为打开
	private int j = 0;
	/**
	 * getData scrolls the list only while cs is 1; it starts at 1.
	 */
	public int cs = 1;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.activity_chateacher);

		id = getIntent().getStringExtra("id");
		isParent = getIntent().getBooleanExtra("isParent", false);
		String title = getIntent().getStringExtra("title");

		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(300, 300);
		slface = (EmojiRelativeLayout) __.get("表情界面");
		slface.setInputText((EditText) __.get(R.id.et_chat));

		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		__.get(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ----向服务器通过HTTP协议发送私信
				if (CommonUtily.isNull(__.getText(R.id.et_chat))) {
					showToast("您还没有输入内容");
				} else {
					sendPrivateMessage(__.getText(R.id.et_chat));
				}

			}

		});
		__.get(R.id.btn_biaoqing).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtily.hintKbTwo(Activity_Chatwitheacher.this);
				// j flips before the check, but both branches call toggleFace, so every tap
				// toggles the panel and j only records the state.
				j = j == 0 ? 1 : 0;
				if (j == 1) {
					slface.toggleFace();
				} else {
					slface.toggleFace();
				}

			}
		});

		__.get(R.id.et_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the input box hides the emoji panel directly with GONE; j is not
				// changed.
				slface.setVisibility(View.GONE);
			}
		});

		__.setText(R.id.title, title);
		bindList();

	}

	/**
	 * Shared by bindList, getData and sendPrivateMessage; it is null until bindList runs from
	 * _OnInit.
	 */
	private V1Adapter<Activity_Message_privatemessage.MyprivateEntity.Myprivate> data;

	@Override
	protected void _OnResume() {

	}

	/**
	 * 绑定数据
	 */

	private void bindList() {
		data = new V1Adapter<Activity_Message_privatemessage.MyprivateEntity.Myprivate>(
				CurrContext, R.layout.item_chat);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);

		data.bindListener(new V1Adapter.V1AdapterListener<Activity_Message_privatemessage.MyprivateEntity.Myprivate>() {

			@Override
			public void Item_View(
					ViewHolder view,
					final Activity_Message_privatemessage.MyprivateEntity.Myprivate item,
					int position) {
				data.viewBinding.set(view.convertView, item);
				// mode 1 marks the user's own message and uses the "自己" layout with "count1"; any
				// other mode uses "他人" with "count". Empty content leaves the text view unchanged.
				if (item.mode == 1) {
					view.get("自己").setVisibility(View.VISIBLE);
					view.get("他人").setVisibility(View.GONE);
					EmojiTextView cm = (EmojiTextView) view.get("count1");
					if (!CommonUtily.isNull(item.content)) {
						cm.setText(item.content);
					}
				} else {
					view.get("自己").setVisibility(View.GONE);
					view.get("他人").setVisibility(View.VISIBLE);
					EmojiTextView c = (EmojiTextView) view.get("count");
					if (!CommonUtily.isNull(item.content)) {
						c.setText(item.content);
					}
				}
				view.setText("时间", CommonUtily.formatDateTime(item.sending_time));

				// Both avatar views get the same member_head_portrait URL, whichever side is
				// showing.
				data.imageHelper.setImageViewTask(view.getImage("头像"),
						new StringBuilder().append(CommonUtily.url1)
								.append(item.member_head_portrait).toString());
				data.imageHelper.setImageViewTask(view.getImage("头像1"),
						new StringBuilder().append(CommonUtily.url1)
								.append(item.member_head_portrait).toString());
			}

			@Override
			public void Item_Click(
					ViewHolder view,
					Activity_Message_privatemessage.MyprivateEntity.Myprivate item,
					int position) {
			}
		});

		ListView listview = (ListView) __.get(R.id.gridview);
		listview.setAdapter(data);
		// Only page 1 with size 100 is requested; no further pages are fetched in the code shown.
		getData(data, listview, 100, 1);
	}

	private void getData(
			final V1Adapter<Activity_Message_privatemessage.MyprivateEntity.Myprivate> data,
			final ListView listview, int pageSize, int pageIndex) {
		// ----向服务器请求聊天记录
		StringBuilder sb = new StringBuilder();
		if (isParent) {
			// The password is URI-encoded here because it goes into a GET query string; the POST
			// in sendPrivateMessage passes it unencoded as a form parameter.
			sb.append(CommonUtily.url1).append("/YB/GetChatList?&pageSize=")
					.append(pageSize).append("&pageIndex=").append(pageIndex)
					.append("&user_name=")
					.append(User_Common.getVerify(CurrContext).username)
					.append("&password=")
					.append(Uri.encode(User_Common.getVerify(CurrContext).password))
					.append("&teacher_id=0&parent_id=").append(id);
		} else {
			sb.append(CommonUtily.url1).append("/YB/GetChatList?&pageSize=")
					.append(pageSize).append("&pageIndex=").append(pageIndex)
					.append("&user_name=")
					.append(User_Common.getVerify(CurrContext).username)
					.append("&password=")
					.append(Uri.encode(User_Common.getVerify(CurrContext).password))
					.append("&teacher_id=").append(id).append("&parent_id=0");
		}
		Connect http = new Connect(CurrContext);
		http.get(sb.toString(), new Connect.HttpListener() {
			@Override
			public void success(String text) {
				Activity_Message_privatemessage.MyprivateEntity archiveseEntity = new Activity_Message_privatemessage.MyprivateEntity();
				JsonHelper.JSON(archiveseEntity, text);

				List<Activity_Message_privatemessage.MyprivateEntity.Myprivate> archiveses = new ArrayList<Activity_Message_privatemessage.MyprivateEntity.Myprivate>();
				// info in the entity is itself a JSON string, parsed into the message list in a
				// second step.
				JsonHelper.JSON(archiveses,
						Activity_Message_privatemessage.MyprivateEntity.Myprivate.class,
						archiveseEntity.info);

				listview.setFooterDividersEnabled(false);
				// New rows are added before sorting, so the sort orders the whole adapter list and
				// not just this batch.
				data.add(archiveses);

				// 按id升序排序，最新的消息排在最后
				Collections
						.sort(data.getList(),
								new Comparator<Activity_Message_privatemessage.MyprivateEntity.Myprivate>() {
									@Override
									public int compare(
											Activity_Message_privatemessage.MyprivateEntity.Myprivate lhs,
											Activity_Message_privatemessage.MyprivateEntity.Myprivate rhs) {

										// Ascending by id: for ids 5 and 3 it returns 1, so 3
										// sorts before 5 and the newest message ends up last.
										return lhs.id > rhs.id ? 1
												: (lhs.id == rhs.id ? 0 : -1);
									}
								});
				data.notifyDataSetChanged();

				if (cs == 1) {
					// Runs after notifyDataSetChanged so the jump applies to the filled list.
					listview.setSelection(130);
				}

			}

			@Override
			public void fail(int errCode, String errMsg) {

			}

			@Override
			public void finish() {

			}

			@Override
			public void progress(int progress, int max) {

			}
		});
	}

	/**
	 * 发送私信
	 * 
	 * @param content
	 *            表示私信的内容
	 */

	private void sendPrivateMessage(final String content) {
		// 向服务器发送请求
		String sendUrl = CommonUtily.url1 + "/yb/addYB_private_letter";
		HttpParams params = new HttpParams();
		params.put("user_name", User_Common.getVerify(CurrContext).username);
		params.put("password", User_Common.getVerify(CurrContext).password);
		if (isParent) {
			params.put("to_teacher_id", "0");
			params.put("to_parent_id", id);
		} else {
			params.put("to_teacher_id", id);
			params.put("to_parent_id", "0");
		}
		params.put("private_content", content);
		showProgrssDialog("正在发送");
		Connect http = new Connect(CurrContext);
		http.post(sendUrl, params, new Connect.HttpListener() {

			@Override
			public void success(String text) {

				try {
					JSONObject jo = new JSONObject(text);
					// State 0 means the message was accepted; only then is a local copy added, and
					// the info text is shown for any state.
					if (jo.getInt("state") == 0) {
						// 日期格式化
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date date = new Date(System.currentTimeMillis());
						String timeStr = sDateFormat.format(date);

						Activity_Message_privatemessage.MyprivateEntity.Myprivate p = new Activity_Message_privatemessage.MyprivateEntity.Myprivate();
						// The local copy uses mode 1 so it renders on the user's own side, with
						// the stored head_portrait and the current time in the same "yyyy-MM-dd
						// HH:mm:ss" form.
						p.mode = 1;
						p.content = content;
						p.member_head_portrait = User_Common
								.getVerify(CurrContext).head_portrait;

						// 加入时间
						p.sending_time = timeStr;

						__.setText(R.id.et_chat, "");
						// The copy is appended at the end without sorting, which keeps it last;
						// its id is left at the default.
						data.add(p);
						data.notifyDataSetChanged();

					}
					showToast(jo.getString("info"));
				} catch (JSONException e) {
					// A reply that is not valid JSON or has no state or info key is only printed;
					// no toast is shown.
					e.printStackTrace();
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
				// The progress dialog shown before the post is hidden here, whether the post
				// succeeded or failed.
				hideProgressDialog();
			}
		});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
