/*
 * Shows the current user's class-circle posts in a paged list and lets them open, like, mark as
 * essence or delete a post. _OnInit sets up the title bar and calls Bind_List1, which builds the
 * adapter, binds each row and attaches the list view. The list view's refresh and load-more both
 * go through GetMyClassCircleTopicList. Row buttons call the POST helpers. After a like or essence
 * change the list refreshes through v1, while after a delete Bind_List1 rebuilds the adapter and
 * list binding. The field v1 is shared by all of these and is only assigned inside Bind_List1, so
 * the resume hook checks it for null.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class My_Class_Circle extends BaseActivity {

	/**
	 * List view holding the posts; assigned in Bind_List1 and read by the like, essence and resume
	 * handlers to start a refresh, so it is null until Bind_List1 first runs.
	 */
	MyListViewV1 v1;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		// The layout must be set before the title bar views are looked up and before Bind_List1
		// finds listView2.
		setContentView(R.layout.my_class_circle);
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "我的班级圈");
		__.setText(R.id.righttitle, "新建");
		__.get(com.beltadex.R.id.right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When this activity comes back to the front, _OnResume refreshes the list, so a
				// newly sent post can appear.
				startActivity(new Intent(CurrContext, Class_Circle_Send.class));
			}
		});
		Bind_List1();
	}

	public void Bind_List1() {

		// A fresh adapter is built on every call, so calling Bind_List1 again after a delete
		// discards the old rows and their listeners.
		final V1Adapter<ClassCircleTopicList.Info> data = new V1Adapter<ClassCircleTopicList.Info>(CurrContext,
				R.layout.class_circle_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);

		data.bindListener(new V1Adapter.V1AdapterListener<ClassCircleTopicList.Info>() {

			public void Item_Click(ViewHolder view, final ClassCircleTopicList.Info src, int position) {

			}

			// Each branch below sets the visibility of both the set and 设置 controls and of both
			// media areas, so a row view reused from another post does not keep that post's state.
			public void Item_View(ViewHolder view, final ClassCircleTopicList.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("reply_cnt", src.comment_count + "");

				// 只有家长的头像可点击查看档案
				if (src.IsParent == 1) {
					view.get("头像").setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(CurrContext, MyFile.class);
							intent.putExtra("member_id", src.release_member_id + "");
							intent.putExtra("title", src.release_member_nickname + "");
							startActivity(intent);
						}
					});

				}

				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1
						+ src.release_member_head_portrait);
				// There are three cases: permission 1 gets the full menu through showpop;
				// otherwise the author of the post gets only a delete entry through showdel;
				// everyone else sees neither control.
				if (User_Common.getPermission(CurrContext).permission == 1) {
					view.get("设置").setVisibility(View.GONE);
					view.get("set").setVisibility(View.VISIBLE);
					view.get("set").setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							showpop(src.id + "", src.is_essence);
						}
					});
				} else {
					if (User_Common.getVerify(CurrContext).member_id == src.release_member_id) {
						view.setText("t1", "删除");
						view.get("设置").setVisibility(View.VISIBLE);
						view.get("set").setVisibility(View.GONE);
						view.get("设置").setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								showdel(src.id + "");
							}
						});
					} else {
						view.get("设置").setVisibility(View.GONE);
						view.get("set").setVisibility(View.GONE);
					}
				}
				// 设置显示点赞
				if (src.is_zan == 1) {

					view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				} else {

					view.setImageResource("点赞", R.drawable.gongzuofang_dz);
				}

				view.setText("release_time", CommonUtily.getTimeDiff1(src.release_time, 5, 16));

				view.get("内容").setVisibility(View.VISIBLE);
				EmojiTextView text = (EmojiTextView) view.get("内容");
				text.setText(src.content);

				// Posts without files hide both the image and the video areas.
				if (CommonUtily.isNull(src.files)) {
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.GONE);
				} else {
					// 判断是图片还是视频
					if (src.files.indexOf("mp4") > 0) {
						view.get("纯图片").setVisibility(View.GONE);
						view.get("纯视频").setVisibility(View.VISIBLE);
						view.get("播放").setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, VideoInternetAct.class);
								intent.putExtra("path", CommonUtily.url1 + src.files);// 视频的地址
								startActivity(intent);
							}
						});
					} else {
						view.get("纯图片").setVisibility(View.VISIBLE);
						view.get("纯视频").setVisibility(View.GONE);

						final MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);

						// Cleared first so a reused grid does not keep the previous post's images.
						grid.clearImageUrl();

						// A files value of two characters or fewer leaves the grid empty; longer
						// values are split on commas, so "a.jpg,b.jpg" adds two URLs, each
						// prefixed with url1.
						if (src.files.length() > 2) {

							final String[] picarr = src.files.split(",");
							for (int i = 0; i < picarr.length; i++) {
								grid.addImageUrl(CommonUtily.url1 + picarr[i]);
							}
							grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {

								public void onClick(String imgurl, int imgindex) {
									Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
									intent.putExtra("image_urls", picarr);
									// The tapped grid index matches the position in picarr because
									// both were filled in the same order.
									intent.putExtra("image_index", imgindex);
									startActivity(intent);
								}
							});

							// 1秒后请求重新布局图片
							Handler handler = new Handler();
							// The delayed task keeps a reference to this grid, so if the row is
							// reused within that second, the relayout applies to whatever the grid
							// shows by then.
							handler.postDelayed(new Runnable() {
								public void run() {
									grid.requestLayout();
									grid.invalidate();
								}
							}, 1000);

						}
					}
				}

				view.get("lin").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext, Class_Circle_Info.class);
						intent.putExtra("id", src.id + "");
						startActivity(intent);
					}
				});
				// 点赞
				view.get("赞").setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The icon chosen from is_zan only changes after the list refresh that the
						// request's success triggers.
						AddClassCircle_zanInfo(src.id + "", User_Common.getClassInfo(CurrContext).class_id,
								User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
					}
				});
			}
		});

		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Page size 10 is what GetMyClassCircleTopicList sends as pageSize; Mode.Both enables both
		// pull-to-refresh and load-more, and the listener below handles both.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			// Refresh and load-more make the same request; which page is fetched and whether old
			// rows are cleared is decided from v1's own state through getPageIndex and isRefresh.
			public void onRefresh() {

				GetMyClassCircleTopicList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(
						CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);

			}

			public void onLoadMore() {
				GetMyClassCircleTopicList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(
						CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
		});
	}

	/**
	 * Sends the like for one topic and shows a progress message until finish; on success it
	 * refreshes through v1 so is_zan is read again.
	 */
	public void AddClassCircle_zanInfo(String topic_id, String class_id, String user_name, String password) {
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("class_id", class_id);
		params.put("user_name", user_name);
		params.put("password", password);

		Log.i("test1", "topic_id=" + topic_id);
		Log.i("test1", "user_name=" + user_name);

		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddClassCircle_zanInfo", params, new Connect.HttpListener() {

			public void success(String result) {
				v1.setDoRefreshing();
			}

			public void progress(int progress, int maxsize) {

			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int code, String msg) {

			}
		});

	}

	// 动态的pop显示
	public void showpop(final String topic_id, int is_essence) {
		// Full-screen popup with essence (jj), delete (sc) and cancel (qx) entries; each entry
		// hides the popup before any request starts.
		final BasePopupWindow dialog = new BasePopupWindow(CurrContext, R.layout.pup_set, WindowType.FullScreen);
		dialog.show();
		// is_essence 2 only relabels the entry; the same SetClassCirclTopicEessence call is made
		// either way, and the request carries no target state.
		if (is_essence == 2) {
			TextView jjtv = (TextView) dialog.findViewById(R.id.tjj);
			jjtv.setText("取消加精");
		}

		dialog.findViewById(R.id.jj).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.hide();
				SetClassCirclTopicEessence(topic_id, User_Common.getVerify(CurrContext).username, User_Common
						.getVerify(CurrContext).password);
			}
		});
		dialog.findViewById(R.id.sc).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.hide();
				DeleteClassCircleTopic(topic_id, User_Common.getVerify(CurrContext).username, User_Common
						.getVerify(CurrContext).password);
			}
		});
		dialog.findViewById(R.id.qx).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	/**
	 * Delete path used by the popup menu; on success it rebuilds through Bind_List1 rather than
	 * just refreshing v1.
	 */
	public void DeleteClassCircleTopic(String topic_id, String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/DeleteClassCircleTopic", params, new Connect.HttpListener() {

			public void success(String result) {
				Bind_List1();
			}

			public void progress(int progress, int maxsize) {

			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int code, String msg) {

			}
		});
	}

	public void SetClassCirclTopicEessence(final String topic_id, String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/SetClassCirclTopicEessence", params, new Connect.HttpListener() {

			public void success(String result) {
				v1.setDoRefreshing();
			}

			public void progress(int progress, int maxsize) {

			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int code, String msg) {

			}
		});
	}

	/**
	 * The parameters v1 and data shadow the field; callers pass the same list and adapter. Only
	 * the password goes through Uri.encode.
	 */
	public void GetMyClassCircleTopicList(final String class_id, String user_name, String password, final MyListViewV1 v1,
			final V1Adapter<ClassCircleTopicList.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");

		String url = CommonUtily.url1 + "/YB/GetMyClassCircleTopicList?user_name=" + user_name + "&password=" + Uri.encode(password)
				+ "&pageSize=" + v1.getPageSize() + "&pageIndex=" + v1.getPageIndex() + "&class_id=" + class_id;

		new Connect(CurrContext).get(url, new Connect.HttpListener() {

			public void success(String result) {
				ClassCircleTopicList s = new ClassCircleTopicList();
				// Parsing happens twice: first the outer object, then its info string into Info
				// rows.
				JsonHelper.JSON(s, result);
				// When isPageLast holds for total, nothing is added and the rows already shown
				// stay, even on a refresh, because clear is only reached in the else branch.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {

					// A refresh replaces the rows; load-more keeps them and appends.
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {

					}
					List<ClassCircleTopicList.Info> info = new ArrayList<ClassCircleTopicList.Info>();
					JsonHelper.JSON(info, ClassCircleTopicList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();

				}
			}

			public void progress(int progress, int maxsize) {

			}

			public void finish() {
				// Done in finish rather than success so the loading state also clears when success
				// only shows the no-more-data toast.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			public void fail(int code, String msg) {

			}
		});
	}

	/**
	 * Confirmation dialog for authors deleting their own post; the request is sent before the
	 * dialog hides.
	 */
	public void showdel(final String topic_id) {
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		TextView tv = (TextView) dia.findViewById(R.id.Tv);
		tv.setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dia.hide();
			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DeleteMyClassCircleTopic(topic_id, User_Common.getVerify(CurrContext).username, User_Common
						.getVerify(CurrContext).password);
				dia.hide();
			}
		});

	}

	// 删除
	public void DeleteMyClassCircleTopic(String topic_id, String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name=" + user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/DeleteMyClassCircleTopic", params, new Connect.HttpListener() {

			public void success(String result) {
				Bind_List1();
			}

			public void progress(int progress, int maxsize) {

			}

			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			public void fail(int code, String msg) {

			}
		});
	}
	/**
	 * Shape of the list response: total feeds isPageLast, and info holds the row array as a string
	 * that is parsed a second time.
	 */
	public static class ClassCircleTopicList {
		public int state;
		public int total;
		public String info;

		/**
		 * One post: is_zan 1 selects the liked icon, IsParent 1 makes the avatar open MyFile, and
		 * files holds either one video path or comma-separated image paths.
		 */
		public static class Info {
			public int id;
			public int row_number;
			public String content;
			public int release_member_id;
			public String release_time;
			public String release_member_nickname;
			public String release_member_head_portrait;
			public int zan_cnt;
			public int comment_count;
			public int is_zan;
			public int is_essence;
			public int IsParent;
			public String files;
		}
	}

	@Override
	protected void _OnResume() {
		// v1 stays null until Bind_List1 has run, so the refresh is skipped then; otherwise every
		// return to this screen reloads the list, for example after Class_Circle_Send or
		// Class_Circle_Info.
		if (v1 != null) {
			v1.setDoRefreshing();
		}
	}

}
