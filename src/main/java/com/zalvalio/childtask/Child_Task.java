/*
 * Lists the class's tasks page by page from the GetHomeworkTask endpoint, parsed with the
 * ClassCircleTopicList shapes. The header's i1 opens Child_My_Task and i2 opens a popup for adding
 * tasks through Fast_Add or Child_Task_Send. Each row shows a relative time, title and content,
 * then a video play button or an image grid chosen from its files string. The delete control
 * appears only on rows released by the current member. Confirming a delete posts to DeleteTask,
 * and on success Bind_List1 runs again to build a new adapter and list setup.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyGridImageView.MyGridImageListener;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.classcircle.Class_Circle.ClassCircleTopicList;
import com.zalvalio.classcircle.Class_Circle.ClassCircleTopicList.Info;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Child_Task extends BaseActivity {
	/**
	 * Set only in Bind_List1; _OnResume checks it for null before use.
	 */
	MyListViewV1 v1;
	/**
	 * Recreated on every Bind_List1 call, including the one after a successful delete.
	 */
	V1Adapter<Info> data; // 适配器
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.child_task);
		__.setText(R.id.title, "亲子任务");
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the screen that lists only the current user's tasks.
		__.get("i1").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CurrContext,Child_My_Task.class);
				startActivity(i);
			}
		});
		__.get("i2").setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showpop();
			}
		});
		Bind_List1();
	}

	public void Bind_List1() {
		// Uses the child_task_item row layout, with placeholder and size settings for images
		// loaded by the adapter.
		data = new V1Adapter<Info>(CurrContext, R.layout.child_task_item);
		// 图片自定义
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info>() {

			@Override
			public void Item_Click(ViewHolder view, final Info src,
					final int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final Info src,
					final int position) {
				data.viewBinding.set(view.convertView, src);
				// The raw release_time is reformatted by CommonUtily.getTimeDiff1 with the
				// arguments shown.
				view.setText("release_time", CommonUtily.getTimeDiff1(
						src.release_time, 5, 16));
				// Visibility is set in both branches so a reused row view never keeps the delete
				// control from a row the user did not release.
				if (src.release_member_id==User_Common
						.getVerify(CurrContext).member_id){
					view.get("删除").setVisibility(View.VISIBLE);
				}else{
					view.get("删除").setVisibility(View.GONE);
				}
				view.setText("title", src.title);
				view.get("内容").setVisibility(
						View.VISIBLE);
				// The "内容" view must be an EmojiTextView, or this cast fails.
				EmojiTextView text= (EmojiTextView) view.get("内容");
				text.setText(src.content);
				
				// Three cases: empty files shows no media; files containing "mp4" past index 0
				// shows the player, so "/v/a.mp4" gives index 3 and takes the video branch;
				// anything else is treated as a comma list of images.
				if (CommonUtily.isNull(src.files)) {
					view.get("纯图片")
							.setVisibility(View.GONE);
					view.get("纯视频").setVisibility(
							View.GONE);
				} else if (src.files.indexOf("mp4") > 0) {
					view.get("纯图片")
							.setVisibility(View.GONE);
					view.get("纯视频").setVisibility(
							View.VISIBLE);
					view.get("播放")
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(CurrContext,
											VideoInternetAct.class);
									// files is used as a path relative to CommonUtily.url1.
									intent.putExtra("path", CommonUtily.url1
											+ src.files);
									startActivity(intent);
								}
							});
				} else {
					view.get("纯图片")
							.setVisibility(View.VISIBLE);
					view.get("纯视频").setVisibility(
							View.GONE);
					final MyGridImageView grid = (MyGridImageView) view
							.get(R.id.gridImageView1);
					// Clears URLs left from whatever row this grid showed before.
					grid.clearImageUrl();
					if (src.files.length() > 2) {
						// For example "a.jpg,b.jpg" splits into two entries, and each is added to
						// the grid with CommonUtily.url1 in front.
						final String[] picarr = src.files.split(",");
						for (int i = 0; i < picarr.length; i++) {
							grid.addImageUrl(CommonUtily.url1 + picarr[i]);
						}
						grid.setGridImageListener(new MyGridImageListener() {

							@Override
							public void onClick(String url, int index) {
								Intent intent = new Intent(CurrContext,
										ImagePagerActivity.class);
								// The pager receives the picarr entries as split and the index of
								// the tapped image.
								intent.putExtra("image_urls", picarr);
								intent.putExtra("image_index", index);
								startActivity(intent);
							}
						});
						// After 1000 ms the grid is told to measure and draw again, once its URLs
						// have been added.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								grid.requestLayout();
								grid.invalidate();
							}
						}, 1000);
					}
				}
				view.get("lin").setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The detail screen receives the task id and its releaser's member id,
						// both as strings.
						Intent g=new Intent(CurrContext,Child_Task_Info.class);
						g.putExtra("id", src.id+"");
						g.putExtra("member_id", src.release_member_id+"");
						startActivity(g);
					}
				});
				view.get("删除").setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								showdel(src.id + "");
							}
						});
			}

		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Sent as pageSize with every GetHomeworkTask request.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh and load-more share this call; GetHomeworkTask tells them apart through
				// v1.
				GetHomeworkTask(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				GetHomeworkTask(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}
		});

	}

	// 作业列表
	public void GetHomeworkTask(String class_id, String user_name, String password,
			final MyListViewV1 v1, final V1Adapter<Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		Connect c = new Connect(CurrContext);
		// The page index is read from v1 at call time; only the password is passed through
		// Uri.encode.
		c.get(CommonUtily.url1 + "/YB/GetHomeworkTask?user_name=" + user_name
				+ "&password=" + Uri.encode(password) + "&pageSize=" + v1.getPageSize()
				+ "&pageIndex=" + v1.getPageIndex() + "&class_id=" + class_id, new HttpListener() {

			@Override
			public void success(String response) {
				ClassCircleTopicList s = new ClassCircleTopicList();
				JsonHelper.JSON(s, response);
				// When isPageLast holds for s.total, only a toast is shown and the rows are left
				// unchanged.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// A refresh clears the rows before adding the page; load-more keeps them and
					// appends.
					if (v1.isRefresh()) {
						data.clear();
					} else if (v1.isLoadMore()) {

					}
					List<Info> info = new ArrayList<Info>();
					JsonHelper.JSON(info, Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int progress, int zong) {

			}

			@Override
			public void finish() {
				// Ends the list's loading state and hides the progress message; fail has no body.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int status, String msg) {

			}
		});
	}

	 @Override
	 protected void _OnResume() {
	 if (v1 != null) {
	 // Repeats the setDoRefreshing call that Bind_List1 makes at setup.
	 v1.setDoRefreshing();
	 }
	 }
	 
	 /**
	  * Opened from i2: fastadd leads to Fast_Add, add leads to Child_Task_Send, qx only closes;
	  * each choice hides the popup first.
	  */
	 public void showpop(){
		 final BasePopupWindow dialog = new BasePopupWindow(CurrContext,
					R.layout.pup_task, WindowType.FullScreen);
		 dialog.show();
		 dialog.findViewById(R.id.fastadd).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.hide();
					Intent g = new Intent(CurrContext,
							Fast_Add.class);
					startActivity(g);
				}
			});

			dialog.findViewById(R.id.add).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.hide();
							Intent i = new Intent(CurrContext,
									Child_Task_Send.class);
							startActivity(i);
						}
					});

			dialog.findViewById(R.id.qx).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.hide();
				}
			});
		 
	 }
	 /**
	  * Cancel only hides the dialog; confirm starts DeleteTask with the current credentials, then
	  * hides it.
	  */
	 public void showdel(final String topic_id) {
			final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
			dia.show();
			TextView Tv = (TextView) dia.findViewById(R.id.Tv);
			Tv.setText("确定删除此项吗?");
			dia.findViewById(R.id.quxiao).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dia.hide();

						}
					});
			dia.findViewById(R.id.queding).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DeleteTask(topic_id, User_Common.getVerify(
									CurrContext).username, User_Common
									.getVerify(CurrContext).password);
							dia.hide();
						}
					});
		}
	 /**
	  * Posts task_id, user_name and password as form parameters to /YB/DeleteTask.
	  */
	 public void DeleteTask(final String topic_id, String user_name, String password) {
			UtilHelper.MessageShowPro(CurrContext, "正在提交");
			Connect c = new Connect(CurrContext);
			HttpParams params = new HttpParams();
			params.put("task_id", topic_id);
			params.put("user_name", user_name);
			params.put("password", password);
			Log.i("test2", "user_name=" + user_name);
			c.post(CommonUtily.url1 + "/YB/DeleteTask", params, new HttpListener() {

				@Override
				public void success(String response) {
					// The response body is not read; any success runs Bind_List1, which makes a
					// new adapter, sets it on listView2 and calls setDoRefreshing again.
					Bind_List1();

				}

				@Override
				public void progress(int progress, int zong) {

				}

				@Override
				public void finish() {
					UtilHelper.MessageShowProHide();
				}

				@Override
				public void fail(int status, String msg) {

				}
			});
		}

}
