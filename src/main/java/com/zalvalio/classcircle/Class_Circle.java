/*
 * Shows a class's topic feed in a paged list and lets users like, open, delete or mark topics as
 * essence posts. _OnInit wires the header buttons and calls Bind_List1, which builds the adapter
 * and hooks the list's refresh and load-more events to GetClassCircleTopicList. The like, essence
 * and delete methods each POST to the server with the stored login and then reload the list. The
 * row binder and the popups share the field v1 and read permission, class and login from
 * User_Common on every use.
 */
package com.zalvalio.classcircle;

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

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.youbeihome.MyFile;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

/*
 * 班级圈
 */
public class Class_Circle extends BaseActivity {
	/**
	 * List view built in Bind_List1; it is null until _OnInit has run, which is why _OnResume
	 * checks it.
	 */
	MyListViewV1 v1;
	/**
	 * Resume counter read by _OnResume; it starts at 0 and only ever grows.
	 */
	public int  i=0;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.class_circle);
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "班级圈");

		// Permission 1 hides "lin" and shows the "更多" button, which opens the showpup menu; any
		// other value shows "lin" and hides "更多".
		if (User_Common.getPermission(CurrContext).permission == 1) {
			__.get("lin").setVisibility(View.GONE);
			__.get("更多").setVisibility(View.VISIBLE);
			__.get("更多").setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showpup();
				}
			});
		} else {
			__.get("lin").setVisibility(View.VISIBLE);
			__.get("更多").setVisibility(View.GONE);
		}
		__.get("i1").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Class_Circle.class));
			}
		});
		__.get("i2").setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, Class_Circle_Send.class));
			}
		});
		__.get("热门活动").setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,ClassCircle_Hot_Activity.class);
				startActivity(intent);
			}
		});
		__.get("精华帖").setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,Class_Circle_Essence.class);
				startActivity(intent);
			}
		});
		// Loads the list only after every header view above has its listener attached.
		Bind_List1();
	}

	/**
	 * Builds a new adapter and list setup each time it is called, so the delete callbacks can call
	 * it again to start over from the first page.
	 */
	public void Bind_List1() {
		final V1Adapter<ClassCircleTopicList.Info> data = new V1Adapter<ClassCircleTopicList.Info>(
				CurrContext, R.layout.class_circle_item);
		// Every row image gets this placeholder and is requested at 300x300.
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
	
		data.bindListener(new V1AdapterListener<ClassCircleTopicList.Info>() {

			@Override
			public void Item_Click(ViewHolder view,
ClassCircleTopicList.Info src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view,
					final ClassCircleTopicList.Info src, int position) {
				// A row view may be reused for another topic, so each branch below sets visibility
				// and listeners explicitly instead of relying on what the view held before.
				data.viewBinding.set(view.convertView, src);
				view.setText("reply_cnt", src.comment_count + "");
				data.imageHelper.setImageViewTask(view.getImage("头像"),
						CommonUtily.url1 + src.release_member_head_portrait);

				// Only when IsParent is 1 does the avatar open MyFile with the poster's id and
				// nickname; otherwise the listener is cleared so a reused row does not open the
				// wrong profile.
				if (src.IsParent == 1) {
					view.get("头像").setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CurrContext,
									MyFile.class);
							intent.putExtra("member_id", src.release_member_id
									+ "");
							intent.putExtra("title", src.release_member_nickname
									+ "");
							startActivity(intent);
						}
					});
				} else {
					view.get("头像").setOnClickListener(null);
				}
				// Three cases: permission 1 shows "set", which opens showpop with delete and
				// essence actions; the signed-in member's own topic shows "设置", labelled "删除",
				// which opens showdel; every other row hides both.
				if (User_Common.getPermission(CurrContext).permission == 1) {
					view.get("设置").setVisibility(View.GONE);
					view.get("set").setVisibility(View.VISIBLE);
					view.get("set").setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showpop(src.id + "", src.is_essence);
						}
					});
				} else if (User_Common.getVerify(CurrContext).member_id == src.release_member_id) {
					view.setText("t1", "删除");
					view.get("设置").setVisibility(View.VISIBLE);
					view.get("set").setVisibility(View.GONE);
					view.get("设置").setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showdel(src.id + "");
						}
					});
				} else {
					view.get("设置").setVisibility(View.GONE);
					view.get("set").setVisibility(View.GONE);
				}
				// Passes the arguments 5 and 16 to getTimeDiff1 to format the release time shown
				// in the row.
				view.setText("release_time",
						CommonUtily.getTimeDiff1(src.release_time, 5, 16));
				view.get("内容").setVisibility(View.VISIBLE);
				EmojiTextView t = (EmojiTextView) view.get("内容");
				t.setText(src.content);

				// is_zan 1 shows the gongzuofang_zwdz image; any other value shows gongzuofang_dz.
				if (src.is_zan == 1) {
					view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				} else {
					view.setImageResource("点赞", R.drawable.gongzuofang_dz);

				}
		// files picks the media block: when isNull reports it empty both blocks hide; when "mp4"
		// appears after index 0 (as in "/up/a.mp4") the video block shows and "播放" opens
		// VideoInternetAct on url1 plus files; anything else is treated as images.
		if(CommonUtily.isNull(src.files)){
			view.get("纯图片").setVisibility(View.GONE);
			view.get("纯视频").setVisibility(View.GONE);
		}
				else if (src.files.indexOf("mp4") > 0) {
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.VISIBLE);
					view.get("播放").setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext, VideoInternetAct.class);
								intent.putExtra("path", CommonUtily.url1+src.files);
								startActivity(intent);
								
							}
						});
				}else  {
					view.get("纯图片").setVisibility(View.VISIBLE);
					view.get("纯视频").setVisibility(View.GONE);
					final MyGridImageView grid = (MyGridImageView) view
							.get(R.id.gridImageView1);

					// Clears the grid first so a reused row does not keep the previous topic's
					// images.
					grid.clearImageUrl();
					// Needs more than two characters; a value such as "/a.jpg,/b.jpg" splits into
					// two paths, each added with the url1 prefix.
					if (src.files.length()>2) {
						final String[] picarr = src.files.split(",");
						
						for (int i = 0; i < picarr.length; i++) {
							grid.addImageUrl(CommonUtily.url1+picarr[i]);
						}
						grid.setGridImageListener(new MyGridImageListener() {

							@Override
							public void onClick(String url, int index) {
								Intent intent = new Intent(CurrContext,
										ImagePagerActivity.class);
								// The pager receives the split paths as they are, without the url1
								// prefix, plus the tapped index.
								intent.putExtra("image_urls", picarr);
								intent.putExtra("image_index", index);
								startActivity(intent);
							}
						});

						// The Handler is created on the thread running Item_View and re-lays out
						// and redraws the grid one second after its urls are set.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								grid.requestLayout();
								grid.invalidate();

							}
						}, 1000);
					}
		};		   
					// Tapping the row's "lin" area opens Class_Circle_Info with the topic id as a
					// string.
					view.get("lin").setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext,
										Class_Circle_Info.class);
								intent.putExtra("id", src.id+"");
								startActivity(intent);

							}
						});

				// Every like tap sends the same request; the row's image changes only when the
				// reloaded data returns a new is_zan.
				view.get("赞").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
AddClassCircle_zanInfo(
						src.id+"",
						User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username, User_Common
								.getVerify(CurrContext).password);
					}
				});
			}
		});
		// The "top" view becomes the list header, pages are 10 rows, and loading more starts when
		// the bottom is reached.
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setPageSize(10);
		v1.addHeaderView(__.get("top"));
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);

		v1.setAdapter(data);
		// Refresh and load-more make the same call; GetClassCircleTopicList tells them apart
		// through v1.isRefresh() and v1.isLoadMore().
		v1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				GetClassCircleTopicList(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				GetClassCircleTopicList(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}
		});

	}

	/*
	 * 点赞
	 * 
	 * @param AddClassCircle_zanInfo 参数 topic_id 帖子ID class_id 班级id user_name 用户名
	 * password 密码
	 */
	
	public void AddClassCircle_zanInfo(String topic_id, String class_id,
			String user_name, String password) {
		// Shows a progress message that the finish callback hides.
		UtilHelper.MessageShowPro("正提交");
		Fast.Http.HttpParams params = new Fast.Http.HttpParams();
		params.put("topic_id", topic_id);
		params.put("class_id", class_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test1", "topic_id="+topic_id);
		Log.i("test1", "user_name="+user_name);
		new Connect(CurrContext).post(
				CommonUtily.url1 + "/YB/AddClassCircle_zanInfo", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						// On success the list is set refreshing again, the same call Bind_List1
						// uses to start it; fail leaves the list as it was.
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
	 * Admin menu for one topic; is_essence 2 only changes the "tjj" label to "取消加精", and the "jj"
	 * button sends the same essence request in either state.
	 */
	public void showpop(final String topic_id,int is_essence) {
		final BasePopupWindow dialog = new BasePopupWindow(CurrContext,
				R.layout.pup_set, WindowType.FullScreen);
		dialog.show();
		if (is_essence ==2 ) {
			((TextView)dialog.findViewById(R.id.tjj)).setText("取消加精");
		}
		dialog.findViewById(R.id.jj).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.hide();
				// Each action hides the popup before sending its request.
				SetClassCirclTopicEessence( topic_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password);
			}
		});
		dialog.findViewById(R.id.sc).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.hide();
						DeleteClassCircleTopic(topic_id,
								User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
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
	 * Admin delete, reached from showpop; on success Bind_List1 rebuilds the adapter and list.
	 */
	public void DeleteClassCircleTopic(String topic_id,
			String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		Fast.Http.HttpParams params = new Fast.Http.HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(
				CommonUtily.url1 + "/YB/DeleteClassCircleTopic", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						Bind_List1();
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

	/*
	 * 设置精华帖
	 * 
	 * @param SetClassCirclTopicEessence 参数 topic_id 帖子ID user_name 用户名 password
	 * 密码
	 */
	public void SetClassCirclTopicEessence(String topic_id,
			String user_name, String password) {
		// Same request shape as DeleteClassCircleTopic, but success only sets the list refreshing,
		// so the current adapter is kept.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		Fast.Http.HttpParams params = new Fast.Http.HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(
				CommonUtily.url1 + "/YB/SetClassCirclTopicEessence", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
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
	 * The v1 and data parameters hide the fields of the same names; callers pass the list and
	 * adapter from Bind_List1.
	 */
	public void GetClassCircleTopicList(final String class_id,
			final String user_name, final String password,final MyListViewV1 v1,
			final V1Adapter<ClassCircleTopicList.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// Page size and index come from the list view, so load-more requests the page v1 reports.
		// Only the password is URI-encoded; user_name and class_id go into the query as they are.
		new Connect(CurrContext).get(
				CommonUtily.url1 + "/YB/GetClassCircleTopicList?user_name="
						+ user_name + "&password=" + Uri.encode(password) + "&pageSize="
						+ v1.getPageSize() + "&pageIndex="
						+ v1.getPageIndex() + "&class_id=" + class_id,
				new Connect.HttpListener() {

					@Override
					public void success(String paramString) {
						// The response is parsed twice: once into ClassCircleTopicList, then its
						// info string into a list of Info rows.
						ClassCircleTopicList info = new ClassCircleTopicList();
						JsonHelper.JSON(info, paramString);
						// When isPageLast reports the end from info.total, only a toast shows and
						// the adapter is left unchanged.
						if (v1.isPageLast(info.total)) {
							showToast("亲,没数据啦");
						} else {
							// A refresh empties the adapter before adding the new page; load-more
							// appends to the rows already shown.
							if (v1.isRefresh()) {
								data.clear();
							} else if (v1.isLoadMore()) {

							}
							List<ClassCircleTopicList.Info> list = new ArrayList<ClassCircleTopicList.Info>();
							JsonHelper.JSON(
									list,
									ClassCircleTopicList.Info.class,
									info.info);
							data.add(list);
							data.notifyDataSetChanged();

						}

					}

					@Override
					public void progress(int paramInt1, int paramInt2) {

					}

					@Override
					public void finish() {
						// finish ends the list's loading state and hides the progress message;
						// fail does nothing more.
						v1.setDone();
						UtilHelper.MessageShowProHide();

					}

					@Override
					public void fail(int code, String message) {

					}
				});

	}

	/**
	 * JSON envelope for a topic page: total is passed to isPageLast, and state is parsed but not
	 * read here.
	 */
	public static class ClassCircleTopicList {
		/**
		 * Holds the row array as a JSON string, which is parsed a second time into Info objects.
		 */
		public String info;

		public int total;
		public int state;

		/**
		 * One topic row as the row binder reads it.
		 */
		public static class Info {

			public int id;
			public String title;
			public String content;
			public int release_member_id;
			public String release_member_nickname;
			public String release_member_head_portrait;
			/**
			 * Comma-separated server paths, each joined to url1 before display.
			 */
			public String files;
			public String release_time;
			public int comment_count;
			public int zan_cnt;
			/**
			 * Set to 1 when the avatar should open the poster's MyFile page.
			 */
			public int IsParent;
			public int is_zan;
			public int is_essence;

			public int row_number;
		}
	}

	/**
	 * Confirmation for deleting the signed-in member's own topic; "queding" sends the request and
	 * then hides the dialog, while "quxiao" only hides it.
	 */
	public void showdel(final String fileid) {
		final BaseDialog dia = new BaseDialog(CurrContext,
				R.layout.dia_exit);
		dia.show();
		((TextView) dia.findViewById(R.id.Tv)).setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.hide();

			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						DeleteMyClassCircleTopic(fileid,
								User_Common
										.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password);
						dia.hide();

					}

				});

	}

	/**
	 * Own-topic delete, using a different endpoint from DeleteClassCircleTopic; on success
	 * Bind_List1 rebuilds the list.
	 */
	public void DeleteMyClassCircleTopic(String topic_id,
			String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		Fast.Http.HttpParams params = new Fast.Http.HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(
				CommonUtily.url1 + "/YB/DeleteMyClassCircleTopic", params,
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						Bind_List1();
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
	protected void _OnResume() {
		// The first resume follows _OnInit with i at 0 and only raises it to 1; the second resume
		// refreshes and raises i to 2, and later resumes never refresh.
		if(i==1){
			if (v1 != null) {
				v1.setDoRefreshing();
			}
		}i++;
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/**
	 * Menu shown below R.id.v for permission 1; "lin" only closes it, and each other item closes
	 * it before opening its screen.
	 */
	public void showpup() {
		final BasePopupWindow pop = new BasePopupWindow(CurrContext,
				R.layout.saixuan_jia, WindowType.FullScreen);
		pop.showAsDropDown(__.get(R.id.v));
		pop.findViewById(R.id.lin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.hide();

			}
		});
		pop.findViewById(R.id.gl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.hide();
				startActivity(new Intent(CurrContext, Member_GL.class));

			}
		});
		pop.findViewById(R.id.wd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.hide();
				startActivity(new Intent(CurrContext, My_Class_Circle.class));

			}
		});
		pop.findViewById(R.id.fb).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.hide();
				startActivity(new Intent(CurrContext, Class_Circle_Send.class));

			}
		});

	}
}
