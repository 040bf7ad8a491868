/*
 * Shows one task's details together with a paged list of the submissions posted under it. The task
 * id arrives as the "id" intent extra: _OnInit loads the task header through GetHomeworkTaskDetail
 * and builds the list through Bind_List1, whose refresh and load-more callbacks page through
 * GetAllHomework. Liking, promoting and deleting send POST requests, and the first two reload the
 * list when they succeed. The shared field v1 is assigned in Bind_List1, and the like, promote and
 * resume handlers all use it to restart a refresh.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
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
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.classcircle.Class_Circle_Info.TopicDetail;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Child_Task_Info extends BaseActivity {
	/**
	 * The paged list view. Bind_List1 assigns it, and _OnResume and the like and promote callbacks
	 * refresh through it, so it stays null until Bind_List1 has run.
	 */
	MyListViewV1 v1;

	@Override
	protected void _OnInit() {
		// The layout is set first because every later lookup through __ and the detail request's
		// view binding depend on it.
		setContentView(R.layout.child_task_info);
		__.setText(R.id.title, "任务详情");
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same id is used both as the task_id of the detail request and as the task_id query
		// parameter of every list page.
		id = getIntent().getStringExtra("id");
		GetHomeworkTaskDetail(id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
		Bind_List1();
	}

	/**
	 * The task id read from the launching intent. It is shared by the detail request and the
	 * list's refresh and load-more callbacks.
	 */
	String id;

	/**
	 * Wires the adapter, the list paging settings and the refresh callbacks. The header view "lin"
	 * is added to the list, so the task header scrolls with the submissions.
	 */
	public void Bind_List1() {
		final V1Adapter<AllHomework.Info> data = new V1Adapter<AllHomework.Info>(
				CurrContext, R.layout.child_task_info_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<AllHomework.Info>() {
			@Override
			public void Item_Click(ViewHolder view,
					final AllHomework.Info src, int position) {
			}

			@Override
			public void Item_View(ViewHolder view,
					final AllHomework.Info src, int position) {
				// Binds the item's fields through the adapter's view binding first. The explicit
				// setText calls below then overwrite the views whose values need formatting.
				data.viewBinding.set(view.convertView, src);
				view.setText("reply_cnt", src.comment_count + "");
				view.setText("release_time",CommonUtily.getTimeDiff1(src.release_time, 5, 16));
				data.imageHelper.setImageViewTask(view.getImage("头像"),
						CommonUtily.url1 + src.release_member_head_portrait);
				view.get("内容").setVisibility(View.VISIBLE);
				EmojiTextView text = (EmojiTextView) view.get("内容");
				text.setText(src.content);
				// Any is_tuiyou other than 0 shows the cancel label. Likewise, only is_zan equal
				// to 1 selects the liked drawable.
				if(src.is_tuiyou==0){
					view.setText("t1","推优");
				}else{
					view.setText("t1","取消推优");
				}
				if(src.is_zan==1){
					view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				}else{
					view.setImageResource("点赞", R.drawable.gongzuofang_dz);
				}
				
				view.setText("reply_cnt", src.comment_count + "");
				// The media block picks one of three layouts: no media, a single video, or an
				// image grid. Both branches set both visibilities, so a recycled row never keeps
				// the previous item's layout.
				if (CommonUtily.isNull(src.files)) {
					view.get("纯图片").setVisibility(View.GONE);
					view.<View> get("纯视频").setVisibility(View.GONE);
				} else {
					// A match at index 0 is not counted. For "x.mp4", index 2 gives the video
					// branch, while a string that starts with "mp4" falls through to the image
					// grid.
					if (src.files.indexOf("mp4") > 0) {
						view.get("纯图片").setVisibility(View.GONE);
						view.<View> get("纯视频").setVisibility(View.VISIBLE);
						view.get("播放").setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(CurrContext,VideoInternetAct.class);
										// The video path is built from CommonUtily.url, whereas
										// the image and avatar URLs use CommonUtily.url1.
										intent.putExtra("path",CommonUtily.url+ src.files);
										startActivity(intent);
									}
								});
					} else {
						view.get("纯图片").setVisibility(View.VISIBLE);
						view.<View> get("纯视频").setVisibility(View.GONE);
						final MyGridImageView grid = (MyGridImageView) view
								.get(R.id.gridImageView1);
						// The grid is cleared before URLs are added, because the row view may be
						// reused from another item.
						grid.clearImageUrl();
						// Only strings longer than 2 characters are split. For "a.jpg,b.jpg" this
						// gives two entries, each prefixed with url1 for display.
						if (src.files.length() > 2) {
							final String[] picarr = src.files.split(",");
							for (int i = 0; i < picarr.length; i++) {
								grid.addImageUrl(CommonUtily.url1 + picarr[i]);
							}
							grid.setGridImageListener(new MyGridImageListener() {
										@Override
										public void onClick(String url, int index) {
											Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
											// The pager receives the raw split names, without the
											// url1 prefix that the grid uses.
											intent.putExtra("image_urls", picarr);
											intent.putExtra("image_index", index);
											startActivity(intent);
										}
									});
							// Re-lays out and redraws the grid 1000 ms after binding.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									grid.requestLayout();
									grid.invalidate();
								}
							}, 1000);
						}
					}
				}
				view.get("lin").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the single submission screen by its id. When the user
								// returns, _OnResume refreshes the list.
								Intent intent = new Intent(CurrContext,Child_Task_DT_Info.class);
								intent.putExtra("id", src.id + "");
								startActivity(intent);
							}
						});
				view.get("推优").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AddHomeworkTuiyou(src.id + "",User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
					}
				});
				view.get("赞").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AddHomework_zanInfo(src.id + "",User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
					}
				});
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(__.get("lin"));
		// The page size of 10 is read back through getPageSize in the list request.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more send the same request with type "1". The page index comes from
		// v1.getPageIndex, and GetAllHomework uses isRefresh to decide whether to clear or append.
		v1.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				GetAllHomework("1", id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password, v1,data);
			}

			@Override
			public void onLoadMore() {
				GetAllHomework("1", id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password, v1,data);
			}
		});
	}

	/**
	 * Sends the like toggle for one submission. Success only restarts a list refresh, so the like
	 * icon updates from the reloaded is_zan rather than locally. Failures are ignored, and finish
	 * always hides the progress indicator.
	 */
	public void AddHomework_zanInfo(String topic_id,String user_name,String password) {
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("homework_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1","topic_id="+topic_id);
		Log.i("test1","user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddHomework_zanInfo", params,
				new HttpListener() {
					@Override
					public void success(String response) {
						v1.setDoRefreshing();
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
	
	
	
	
	/**
	 * Works the same way as AddHomework_zanInfo, but for promotion. The new label comes from
	 * is_tuiyou on the reloaded page.
	 */
	public void AddHomeworkTuiyou(String topic_id,String user_name,String password) {
		UtilHelper.MessageShowPro("正提交");
		HttpParams params = new HttpParams();
		params.put("homework_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1","topic_id="+topic_id);
		Log.i("test1","user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddHomeworkTuiyou", params,
				new HttpListener() {
					@Override
					public void success(String response) {
						v1.setDoRefreshing();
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
	/**
	 * The class_id argument is sent as task_id. Only the password is URI-encoded, and user_name
	 * and class_id are concatenated as they are.
	 */
	public void GetAllHomework(String type, final String class_id,String user_name,String password, final MyListViewV1 v1,
			final V1Adapter<AllHomework.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/GetAllHomework?user_name="+ user_name+"&password="+Uri.encode(password)+"&pageSize="
								+ v1.getPageSize() + "&pageIndex="
								+ v1.getPageIndex() + "&task_id=" + class_id
								+ "&type=" + type, new HttpListener() {
					@Override
					public void success(String response) {
						// The response is parsed twice: first into AllHomework for total and the
						// raw info string, then that string into the list of Info rows.
						AllHomework s = new AllHomework();
						JsonHelper.JSON(s, response);
						__.setText("份数", s.total+"");
						// When isPageLast(total) is true, nothing is added and a toast appears
						// instead. Otherwise a refresh empties the adapter before the new page is
						// appended, and a load-more appends onto the existing rows.
						if (v1.isPageLast(s.total)) {
							showToast("亲,没数据啦");
						} else {
							if (v1.isRefresh()) {
								data.clear();
							} else if (v1.isLoadMore()) {
							}
							List<AllHomework.Info> info = new ArrayList<AllHomework.Info>();
							JsonHelper.JSON(info, AllHomework.Info.class,
									s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int current, int total) {
					}

					@Override
					public void finish() {
						// setDone runs on every completion, success or failure, so the list always
						// leaves its refreshing or loading state.
						v1.setDone();
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int code, String message) {
					}
				});
	}
	/**
	 * Loads the task header into the header views using the TopicDetail model, and uses only the
	 * first element of the parsed info list. An empty list leaves the header untouched.
	 */
	public void GetHomeworkTaskDetail(String topic_id, String user_name,String password) {
		UtilHelper.MessageShowPro("正在获取");
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/GetHomeworkTaskDetail?task_id="
								+ topic_id + "&user_name=" + user_name+"&password="+Uri.encode(password), new HttpListener() {
					@Override
					public void success(String response) {
						TopicDetail s = new TopicDetail();
						JsonHelper.JSON(s, response);
						final List<TopicDetail.Info> info = new ArrayList<TopicDetail.Info>();
						JsonHelper.JSON(info, TopicDetail.Info.class, s.info);
						if (info.size() > 0) {
							// The delete button is shown, and wired to the confirmation dialog,
							// only when the logged-in member_id, as a string, equals the task's
							// release_member_id.
							if((User_Common.getVerify(CurrContext).member_id+"").equals(info.get(0).release_member_id)){
								__.get("删除").setVisibility(View.VISIBLE);
								__.get("删除").setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										showpup(info.get(0).id+"");
									}
								});
							}else{
								__.get("删除").setVisibility(View.GONE);
							}
							// Binds the task fields onto the whole activity view, then overrides
							// the time and content views. The media branches below mirror the
							// per-row logic in Bind_List1.
							viewBinding.set(CurrView, info.get(0));
							__.setText("release_time", CommonUtily.getTimeDiff1(info.get(0).release_time, 5, 16));
							EmojiTextView text = (EmojiTextView) __.get("内容");
							text.setText(info.get(0).content);
							if (CommonUtily.isNull(info.get(0).files)) {
								__.get("纯图片").setVisibility(View.GONE);
								__.<View> get("纯视频").setVisibility(View.GONE);
							} else {
								if (info.get(0).files.indexOf("mp4") > 0) {
									__.get("纯图片").setVisibility(View.GONE);
									__.<View> get("纯视频").setVisibility(View.VISIBLE);
									__.get("播放").setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(CurrContext,VideoInternetAct.class);
													intent.putExtra("path",CommonUtily.url+ info.get(0).files);
													startActivity(intent);
												}
											});
								} else {
									__.get("纯图片").setVisibility(View.VISIBLE);
									__.<View> get("纯视频").setVisibility(View.GONE);
									final MyGridImageView grid = (MyGridImageView) __.get(R.id.gridImageView1);
									grid.clearImageUrl();
									if (info.get(0).files.length() > 2) {
										final String[] picarr = info.get(0).files.split(",");
										for (int i = 0; i < picarr.length; i++) {
											grid.addImageUrl(CommonUtily.url1 + picarr[i]);
										}
										grid.setGridImageListener(new MyGridImageListener() {
													@Override
													public void onClick(String url,int index) {
														Intent intent = new Intent(CurrContext,ImagePagerActivity.class);
														intent.putExtra("image_urls",picarr);
														intent.putExtra("image_index", index);
														startActivity(intent);
													}
												});
										new Handler().postDelayed(new Runnable() {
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
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int code, String message) {
					}
				});
	}

	/**
	 * The list response model. info holds the page rows as an unparsed JSON string, and total is
	 * the count shown in the "份数" view and passed to isPageLast.
	 */
	public static class AllHomework {
		public String info;
		public int total;

		public static class Info {
			public int id;
			public String files;
			public String release_member_nickname;
			public String release_member_head_portrait;
			public String content;
			public int release_member_id;
			public String release_time;
			public int zan_cnt;
			public int comment_count;
			public int is_zan;
			public int s_mine;
			public int is_tuiyou;
		}
	}

	/**
	 * The delete response model. A state of 0 means the task was deleted, and info carries the
	 * message shown to the user.
	 */
	public static class Dynamics {
		public String info;
		public int state;
	}
	/**
	 * Asks for confirmation before deleting. The cancel button only hides the dialog, while the
	 * confirm button sends DeleteTask and then hides it.
	 */
	public void showpup(final String dynamic_id) {
		final BaseDialog dia = new BaseDialog(CurrContext,R.layout.dia_exit);
		dia.show();
		((TextView) dia.findViewById(R.id.Tv)).setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.hide();
			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteTask(dynamic_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
						dia.hide();
					}
				});
	}
	public void DeleteTask(final String topic_id, String user_name,
			String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("task_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2","user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/DeleteTask", params,
				new HttpListener() {
					@Override
					public void success(String response) {
						Dynamics s = new Dynamics();
						JsonHelper.JSON(s, response);
						// Only state 0 closes the activity. The server message is shown in both
						// cases, so a refusal keeps the screen open with its reason.
						if (s.state == 0) {
							Child_Task_Info.this.finish();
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

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Counts resumes so the first one, which follows _OnInit, is skipped. That skip avoids a
	 * second refresh on top of the one Bind_List1 already starts.
	 */
	int i = 0;
	@Override
	protected void _OnResume() {
		// From the second resume on, for example after returning from Child_Task_DT_Info, the list
		// is refreshed. The null check covers a resume before Bind_List1 has assigned v1.
		if(i>0){
			if(v1!=null){
				v1.setDoRefreshing();
			}
		}
		i++;
	}
}
