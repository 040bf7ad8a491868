/*
 * Shows the signed-in user's own tasks in a paged list loaded from the GetMyTask endpoint, using
 * the class id and credentials held by User_Common. _OnInit sets the layout and calls Bind_List1,
 * which builds the adapter and points both the list's refresh and load-more callbacks at
 * GetMyTask. GetMyTask reads the page size and index from v1, then either replaces or extends the
 * adapter's rows. Each row can open Child_Task_Update to edit, open Child_Task_Info for details,
 * or go through showdel to DeleteTask, which removes the row when the server answers with state 0.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Child_My_Task extends BaseActivity {
	/**
	 * Assigned only in Bind_List1, so it stays null until _OnInit has run; _OnResume checks for
	 * that.
	 */
	MyListViewV1 v1;
	/**
	 * Shared by the row callbacks, GetMyTask and DeleteTask; it is replaced each time Bind_List1
	 * runs.
	 */
	V1Adapter<MyTask.Info> data; // 适配器
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.child_task);
		__.setText(R.id.title, "我的亲子任务");
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The child_task layout is shared with Child_Task, where i1 and i2 open this screen and
		// the add popup; here both controls are hidden.
		__.get("i1").setVisibility(View.GONE);
		__.get("i2").setVisibility(View.GONE);
		// Must come after setContentView, because Bind_List1 looks up listView2 in this layout.
		Bind_List1();
	}

	public void Bind_List1() {
		data = new V1Adapter<MyTask.Info>(CurrContext, R.layout.my_task_item);
		// 图片自定义
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<MyTask.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final MyTask.Info src,
					final int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final MyTask.Info src,
					final int position) {
				// Listeners are attached again on every bind, so each one captures the src and
				// position of the row currently shown in this view.
				data.viewBinding.set(view.convertView, src);
				view.get(com.beltadex.R.id.archive).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The editor expects a Questions_Fragment.TaskClass.Info as JSON under
						// "json"; the row's enclosure is passed in its files field.
						Questions_Fragment.TaskClass.Info info = new Questions_Fragment.TaskClass.Info();
						info.id = src.id;
						info.title = src.title;
						info.content = src.content;
						info.files = src.enclosure;
						Intent a = new Intent(CurrContext,
								Child_Task_Update.class);
						a.putExtra("json", JsonHelper.ToJSON(info));
						startActivity(a);
					}
				});
				view.get(R.id.delete).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position captured at bind time is what DeleteTask later removes from
						// the adapter.
						showdel(src.id + "", data, position);

					}
				});
				view.get("lin").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent c= new Intent (CurrContext,Child_Task_Info.class);
						c.putExtra("id", src.id+"");
						startActivity(c);
					}
				});
			}

		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// This value is sent as pageSize in every GetMyTask request.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		// Both pull-to-refresh and load-more are enabled; both listeners call GetMyTask, which
		// uses isRefresh and isLoadMore to decide whether to clear the rows.
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Class info and credentials are read from User_Common on each call, not cached in
				// this activity.
				GetMyTask(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				GetMyTask(User_Common.getClassInfo(CurrContext).class_id,
						User_Common.getVerify(CurrContext).username,
						User_Common.getVerify(CurrContext).password, v1, data);
			}
		});

	}

	/**
	 * Confirm dialog: cancel only hides it, while confirm starts DeleteTask with the current
	 * credentials and then hides it.
	 */
	public void showdel(final String task_id,
			final V1Adapter<MyTask.Info> adapter, final int position) {
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		TextView Tv = (TextView) dia.findViewById(R.id.Tv);
		Tv.setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.hide();

			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DeleteTask(task_id,
								User_Common.getVerify(CurrContext).username,
								User_Common.getVerify(CurrContext).password,
								adapter, position);
						dia.hide();
					}
				});
	}

	// 我的亲子任务
	public void GetMyTask(String class_id, String user_name, String password,
			final MyListViewV1 v1, final V1Adapter<MyTask.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		Connect c = new Connect(CurrContext);
		// The page index comes from v1, so one method serves the first page and later pages; the
		// password goes through Uri.encode before it is placed in the query.
		c.get(CommonUtily.url1 + "/YB/GetMyTask?user_name=" + user_name
				+ "&password=" + Uri.encode(password) + "&pageSize=" + v1.getPageSize()
				+ "&pageIndex=" + v1.getPageIndex() + "&class_id=" + class_id,
				new HttpListener() {

					@Override
					public void success(String response) {
						MyTask s = new MyTask();
						// The response fills total and info; info holds the item array as JSON
						// text, which is parsed again into Info objects below.
						JsonHelper.JSON(s, response);
						// When isPageLast reports that no more pages remain for this total, only a
						// toast is shown and the rows stay as they are.
						if (v1.isPageLast(s.total)) {
							showToast("亲,没数据啦");
						} else {
							// A refresh clears the rows first so the fetched page replaces them;
							// on load-more nothing is cleared, so the page is appended.
							if (v1.isRefresh()) {
								data.clear();
							} else if (v1.isLoadMore()) {

							}
							List<MyTask.Info> info = new ArrayList<MyTask.Info>();
							JsonHelper.JSON(info, MyTask.Info.class,
									s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int progress, int zong) {

					}

					@Override
					public void finish() {
						// setDone ends the list's loading state and the progress message is hidden
						// here; fail has no body.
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
		// setDoRefreshing is the same call Bind_List1 makes at setup, run again whenever the
		// activity resumes.
		if (v1 != null) {
			v1.setDoRefreshing();
		}
	}

	/**
	 * Full-screen popup: fastadd opens Fast_Add, add opens Child_Task_Send and qx closes it; each
	 * choice hides the popup first.
	 */
	public void showpop() {
		final BasePopupWindow dialog = new BasePopupWindow(CurrContext,
				R.layout.pup_task, WindowType.FullScreen);
		dialog.show();
		dialog.findViewById(R.id.fastadd).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.hide();
						Intent g = new Intent(CurrContext,
								Fast_Add.class);
						startActivity(g);
					}
				});

		dialog.findViewById(R.id.add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				Intent i = new Intent(CurrContext, Child_Task_Send.class);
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
	 * Posts task_id, user_name and password as form parameters to /YB/DeleteTask.
	 */
	public void DeleteTask(final String topic_id, String user_name,
			String password,
			final V1Adapter<MyTask.Info> adapter,
			final int position) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		Connect c = new Connect(CurrContext);
		HttpParams params = new HttpParams();
		params.put("task_id", topic_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Log.i("test2", "user_name=" + user_name);
		c.post(CommonUtily.url1 + "/YB/DeleteTask", params,
				new HttpListener() {

					@Override
					public void success(String response) {
						Task t = new Task();
						JsonHelper.JSON(t, response);
						// State 0 is treated as success and removes the row; the server's info
						// message is shown whatever the state.
						if (t.state == 0) {
							adapter.remove(position);
							data.notifyDataSetChanged();
						}
						UtilHelper.MessageShow(t.info);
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

	/**
	 * Reply to DeleteTask: state selects whether the row is removed and info is shown to the user.
	 */
	public static class Task {

		public String info;
		public int state;
	}

	/**
	 * Reply to GetMyTask: total feeds isPageLast, and info is the JSON text of the item array.
	 */
	public static class MyTask {

		public String info;
		public int total;

		/**
		 * One task row; id is converted to a string for delete and detail, and enclosure is
		 * forwarded as files to the editor.
		 */
		public static class Info {

			public String class_id;
			public String content;
			public String enclosure;
			public int id;
			public String release_time;
			public String submit_teacher_id;
			public String title;

		}
	}
}
