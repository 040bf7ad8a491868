/*
 * Shows a paged, pull-to-refresh list of a workshop's essence topics and lets the user like, open,
 * pin, mark or delete them through HTTP calls to the server. _OnInit reads the workshop id and
 * join state from the Intent, then Bind_List builds the adapter and list view. Both refresh and
 * load-more call getTopicEssenceList, which fills the adapter. Row buttons call addTopic_zanInfo,
 * showdia or showdel. The dialogs then call toggleTopicInfo, deleteTopic or deleteTopic2, which
 * change the shared adapter in place when the server reports state 0.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Home_My_WorkShop_Essence extends BaseActivity {
	/**
	 * Taken from the "workshop_id" extra; it goes into the list query and both delete requests.
	 */
	public String workshop_id;
	/**
	 * Taken from the "join_state" extra and compared as a string. "0" blocks opening details, "2"
	 * gives every row the settings dialog, and any other value shows a delete button only on the
	 * user's own topics.
	 */
	public String join_state; // 0未加入

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_essence);
		// Both extras must be read before Bind_List, because the list's refresh listener reads
		// workshop_id when it fires.
		workshop_id = getIntent().getStringExtra("workshop_id");
		join_state = getIntent().getStringExtra("join_state");
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "所有精华贴");
		Bind_List();
	}

	/**
	 * Builds the row adapter and wires it to the list view; the adapter instance is passed to
	 * every request method so their results can update the same rows.
	 */
	public void Bind_List() {
		/******精华帖列表************/
		final V1Adapter<Home_My_WorkShop.TopicList.Info> data = new V1Adapter<Home_My_WorkShop.TopicList.Info>(CurrContext, R.layout.home_my_workshop_essence_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Home_My_WorkShop.TopicList.Info>() {
			@Override
			public void Item_View(final ViewHolder view, final Home_My_WorkShop.TopicList.Info src, final int position) {
				// The generic binding runs first; the lines below then override the content text,
				// avatar, like icon, buttons and attachments for this item.
				data.viewBinding.set(view.convertView, src);

				EmojiTextView text = (EmojiTextView) view.get("content");// 经过特殊处理后的Text
				text.setText(src.content);
				/**** 绑定头像******/
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url + src.release_member_head_portrait);

				/**设置点赞******/
				if (src.is_zan == 1) {
					view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				} else {
					view.setImageResource("点赞", R.drawable.gongzuofang_dz);
				}

				/*****显示删除或是设置*******/
				if ("2".equals(join_state)) {
					__.setText("t1", "设置");
					view.get("设置").setVisibility(View.VISIBLE);
					view.get("设置").setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showdia(src, data, position);
						}
					});

				} else {
					// member_id is turned into a string by appending "" so it can be compared with
					// release_member_id. Only the poster's own rows show a "删除" button, which
					// leads to showdel and deleteTopic2.
					if ((User_Common.getVerify(CurrContext).member_id + "").equals(src.release_member_id)) {
						view.setText("t1", "删除");
						view.get("设置").setVisibility(View.VISIBLE);
						view.get("设置").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showdel(src, data, position);
							}
						});
					} else {
						view.get("设置").setVisibility(View.GONE);
					}
				}

				/*******判断附件类型*******/
				if (CommonUtily.isNull(src.files)) {
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.GONE);
				} else {
					/*******视频********/
					if (src.files.indexOf("mp4") > 0) {
						view.get("纯图片").setVisibility(View.GONE);
						view.get("纯视频").setVisibility(View.VISIBLE);
						view.get("播放").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, VideoInternetAct.class);
								intent.putExtra("path", CommonUtily.url + src.files);
								startActivity(intent);
							}
						});
					} else {
						view.get("纯图片").setVisibility(View.VISIBLE);
						view.get("纯视频").setVisibility(View.GONE);
						/******绑定图片******/
						MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);
						// addImageUrl appends, so the grid is cleared first; otherwise a reused
						// row would also show the previous item's pictures.
						grid.clearImageUrl();
						// Files are a comma-separated list, for example "a.jpg,b.jpg", which
						// becomes two grid URLs, each with the base URL in front. Strings of two
						// characters or fewer leave the grid empty.
						if (src.files.length() > 2) {
							String[] picarr = src.files.split(",");
							for (int i = 0; i < picarr.length; i++) {
								grid.addImageUrl(CommonUtily.url + picarr[i]);
							}
						}
					}
				}

				/********进入详情********/
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Users who have not joined only get a message; everyone else opens
						// Home_My_WorkShop_Essence_Info with the topic id as a string.
						if ("0".equals(join_state)) {
							UtilHelper.MessageShow(CurrContext, "请先加入工作坊");
						} else {
							Intent intent = new Intent(CurrContext, Home_My_WorkShop_Essence_Info.class);
							intent.putExtra("id", src.id + "");
							startActivity(intent);
						}
					}
				});
				/******点赞*****/
				view.get("赞").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Credentials are read from User_Common on each click rather than cached,
						// so the latest stored login is sent.
						addTopic_zanInfo(src.id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, src);
					}
				});
			}

			@Override
			public void Item_Click(ViewHolder view, final Home_My_WorkShop.TopicList.Info src, int position) {

			}
		});

		/********绑定列表*********/
		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getTopicEssenceList(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getTopicEssenceList(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}

	/**
	 * Posts a like for one topic. When the reply's state is 0 it changes the bound item locally
	 * instead of reloading: is_zan becomes 1 and zan_cnt goes from, say, "5" to "6". A zan_cnt
	 * that is not numeric makes parseInt throw inside success. The server message is shown in
	 * every case.
	 */
	public void addTopic_zanInfo(String topic_id, String user_name, String password, final V1Adapter<Home_My_WorkShop.TopicList.Info> data, final Home_My_WorkShop.TopicList.Info src) {
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER" + "/addTopic_zanInfo", params, new HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.zanInfo s = new Home_My_WorkShop.zanInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					src.is_zan = 1;
					src.zan_cnt = Integer.parseInt(src.zan_cnt) + 1 + "";
					data.notifyDataSetChanged();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void finish() {
				// The progress dialog opened at the top of the method is closed here; fail has no
				// body.
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {
			}
		});

	}

	/*************取精华数据信息***********************/
	public void getTopicEssenceList(String workshop_id, String user_name, String password, final MyListViewV1 v1, final V1Adapter<Home_My_WorkShop.TopicList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		Connect connect = new Connect(CurrContext);
		final String url = CommonUtily.url + "/SER" + "/getTopicEssenceList?pageSize=" + v1.getPageSize() + "&pageIndex=" + v1.getPageIndex() + "&workshop_id="
				+ Uri.encode(workshop_id) + "&user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password);
		connect.get(url, new HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.TopicList s = new Home_My_WorkShop.TopicList();
				JsonHelper.JSON(s, response);
				// When isPageLast judges the total exhausted, only a toast is shown and the
				// adapter is left as it was.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// A refresh replaces the rows; on load-more nothing is cleared, so the new
					// page is appended after the existing rows.
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {
					}
					List<Home_My_WorkShop.TopicList.Info> info = new ArrayList<Home_My_WorkShop.TopicList.Info>();
					// The top-level reply is parsed first, and its info field is then parsed
					// separately into the list of topic items.
					JsonHelper.JSON(info, Home_My_WorkShop.TopicList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				// The list view's loading state is ended here, together with hiding the progress
				// dialog.
				v1.setDone();
			}

			@Override
			public void fail(int code, String message) {
			}
		});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnResume() {
	}

	/**
	 * 精，顶删，添加到精华集
	 */
	public void showdia(final Home_My_WorkShop.TopicList.Info src, final V1Adapter<Home_My_WorkShop.TopicList.Info> data, final int position) {
		final BaseDialog window = new BaseDialog(CurrContext, R.layout.mddiolog_shequ);
		window.show();
		window.findViewById(R.id.jing).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.hide();
				// The same endpoint handles both flags; the action string "essence" or "top"
				// chooses which one to toggle.
				toggleTopicInfo(src.id + "", "essence", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
			}
		});
		window.findViewById(R.id.ding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.hide();
				toggleTopicInfo(src.id + "", "top", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
			}
		});
		window.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.hide();
				// The row position captured when the row was bound is passed on, so a successful
				// delete removes that index from the adapter.
				deleteTopic(src.id + "", workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
			}
		});

		window.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.hide();
			}
		});

	}

	/**************切换置顶，精华************************/
	public void toggleTopicInfo(String topic_id, String action, String user_name, String password) {
		UtilHelper.MessageShowPro("正在获取");
		Connect connect = new Connect(CurrContext);
		final HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("action", action);
		params.put("user_name", user_name);
		params.put("password", password);
		connect.post(CommonUtily.url + "/SER" + "/toggleTopicInfo", params, new HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.TopicInfo s = new Home_My_WorkShop.TopicInfo();
				JsonHelper.JSON(s, response);
				int state = s.state;
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {
			}
		});
	}

	/*****删除话题*******/
	public void deleteTopic(String topic_id, String workshop_id, String user_name, String password, final V1Adapter<Home_My_WorkShop.TopicList.Info> data, final int position) {
		UtilHelper.MessageShowPro("正在获取");
		Connect connect = new Connect(CurrContext);
		final String url = CommonUtily.url + "/SER" + "/deleteTopic?topic_id=" + Uri.encode(topic_id) + "&workshop_id=" + Uri.encode(workshop_id) + "&user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password);
		final HttpParams params = new HttpParams();
		connect.get(url, new HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.TopicInfo s = new Home_My_WorkShop.TopicInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					data.remove(position);
					data.notifyDataSetChanged();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {
			}
		});
	}

	//删除确认对话框
	public void showdel(final Home_My_WorkShop.TopicList.Info src, final V1Adapter<Home_My_WorkShop.TopicList.Info> data, final int position) {
		final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
		dialog.show();
		TextView text = (TextView) dialog.findViewById(R.id.Tv);
		text.setText("删除此条话题?");
		dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				deleteTopic2(src.id + "", workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
			}
		});
		dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.hide();
			}
		});
	}

	/***********删除话题********/
	public void deleteTopic2(String topic_id, String workshop_id, String user_name, String password, final V1Adapter<Home_My_WorkShop.TopicList.Info> data, final int position) {
		UtilHelper.MessageShowPro("正在获取");
		Connect connect = new Connect(CurrContext);
		final String url = CommonUtily.url + "/SER" + "/deleteTopic2?topic_id=" + Uri.encode(topic_id) + "&workshop_id=" + Uri.encode(workshop_id) + "&user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password);
		final HttpParams params = new HttpParams();
		connect.get(url, new HttpListener() {
			@Override
			public void success(String response) {
				Home_My_WorkShop.TopicInfo s = new Home_My_WorkShop.TopicInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					data.remove(position);
					data.notifyDataSetChanged();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total) {
			}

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
