/*
 * Lists leave requests for a teacher's class in two tabs, pending (type "1") and reviewed (type
 * "2"), both served by the GetLeaveListByTeacher endpoint. On every resume, two one-shot requests
 * with pageSize 500 write the totals into the tab labels. Bind_List1 then builds a fresh adapter
 * and wires it to the list view's refresh and load-more callbacks, and both of those call
 * GetLeaveListByTeacher with the current type. Tapping a tab restyles both tabs, sets the shared
 * type field and rebinds, so row styling and later fetches follow the chosen tab. Tapping a row
 * opens Leave_Info with that row's Info as a Serializable extra.
 */
package com.zalvalio.leave;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 批假 1待审核2已审核
 */
public class Leave extends BaseActivity {

	MyListViewV1 v1;
	/**
	 * Read by the row renderer and by both list callbacks when they run, not when they are
	 * created, so changing it affects the next bind and fetch.
	 */
	public String type = "1";

	@Override
	protected void _OnInit() {
		setContentView(R.layout.leave);
		__.setText(R.id.title, "批假");
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		__.get(R.id.r1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_nor);
				findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3);
				((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(com.beltadex.R.color.white));
				((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
				// type must be set before Bind_List1, because the new adapter and refresh listener
				// read this field for the query and the row styling.
				type = "1";
				Bind_List1();
			}
		});

		__.get(R.id.r2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.r1).setBackgroundResource(R.drawable.button_radius2_2);
				findViewById(R.id.r2).setBackgroundResource(R.drawable.button_radius3_nor);
				((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
				((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(com.beltadex.R.color.white));
				type = "2";
				Bind_List1();
			}
		});

	}

	/**
	 * Builds a new adapter on every call instead of reusing one, so rows from the other tab are
	 * dropped when the tab changes. The list view is set to pages of 10 rows and to load more when
	 * scrolled to the bottom.
	 */
	public void Bind_List1() {
		final V1Adapter<LeaveListByTeacher.Info> data = new V1Adapter<LeaveListByTeacher.Info>(CurrContext, R.layout.leave_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<LeaveListByTeacher.Info>() {
			@Override
			public void Item_Click(ViewHolder view, final LeaveListByTeacher.Info src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final LeaveListByTeacher.Info src, int position) {
				// viewBinding fills the row from src's fields first, and the calls below then set
				// the status icon, badge background and status text.
				data.viewBinding.set(view.convertView, src);
				// On the pending tab rows are styled by the tab alone. On the reviewed tab only
				// status 3 shows as 已同意, and any other status, for example 2, shows as 已驳回.
				if ("1".equals(type)) {
					view.setImageResource("图片", R.drawable.pj_daisp);
					((RelativeLayout) view.get("审核")).setBackground(getResources().getDrawable(R.drawable.button_radius1));
					view.setText("审核状态", "审核");
				} else {
					((RelativeLayout) view.get("审核")).setBackground(getResources().getDrawable(R.drawable.button_radius_hui2));
					if (src.status == 3) {
						view.setImageResource("图片", R.drawable.pjg);
						view.setText("审核状态", "已同意");
					} else {
						view.setText("审核状态", "已驳回");
						view.setImageResource("图片", R.drawable.bohui);
					}
				}
				view.setText("家长", src.leaver_nickname + "的请假");
				// The listener is attached again on each bind, so a click opens whichever src this
				// row shows at that time.
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(CurrContext, Leave_Info.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", src);
						i.putExtras(bundle);
						startActivity(i);
					}
				});
			}

		});

		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh and load more send the same request, and only the page index that v1
				// reports makes them differ.
				GetLeaveListByTeacher(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, type,
						v1, data);
			}

			@Override
			public void onLoadMore() {
				GetLeaveListByTeacher(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, type,
						v1, data);
			}
		});

	}

	/**
	 * Fetches one page using v1's page size and index, then either reports that no data is left or
	 * merges the page into data. The type parameter shadows the field, so the caller passes the
	 * tab value explicitly.
	 */
	public void GetLeaveListByTeacher(String class_id, String user_name, String password, final String type, final MyListViewV1 v1,
			final V1Adapter<LeaveListByTeacher.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// Only the password goes through Uri.encode, while user_name, class_id and type are put
		// into the query unchanged.
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/GetLeaveListByTeacher?user_name=" + user_name + "&password=" + Uri.encode(password) + "&pageSize=" + v1.getPageSize() + "&pageIndex="
				+ v1.getPageIndex() + "&class_id=" + class_id + "&type=" + type, new Connect.HttpListener() {

			@Override
			public void success(String response) {
				LeaveListByTeacher s = new LeaveListByTeacher();
				JsonHelper.JSON(s, response);
				// isPageLast checks the server total against v1's paging. When it reports the end,
				// nothing is added and only a toast appears.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// A refresh clears the old rows so that the new page replaces them, and
					// otherwise the page is appended.
					if (v1.isRefresh()) {
						data.clear();
					} else {
						v1.isLoadMore();
					}
					List<LeaveListByTeacher.Info> info = new ArrayList<LeaveListByTeacher.Info>();
					// info comes back as a JSON string holding the array, so it is decoded in a
					// second pass into Info objects.
					JsonHelper.JSON(info, LeaveListByTeacher.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int current, int total) {
			}

			@Override
			public void finish() {
				// Ends the list's loading state and hides the progress dialog opened at the start
				// of this method.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {
			}
		});
	}

	/**
	 * 获取待审批数量
	 */
	public void GetLeaveListByTeacher1(String class_id, String user_name, String password, final String type, final MyListViewV1 v1,
			final V1Adapter<LeaveListByTeacher.Info> data) {
		// Asks for up to 500 pending rows on page 1 only to read total. No rows are kept and no
		// progress dialog is shown.
		new Connect(CurrContext).get(
				CommonUtily.url1 + "/YB/GetLeaveListByTeacher?user_name=" + user_name + "&password=" + Uri.encode(password) + "&pageSize=500&pageIndex=1&class_id=" + class_id + "&type=" + type,
				new Connect.HttpListener() {

					@Override
					public void success(String response) {
						LeaveListByTeacher s = new LeaveListByTeacher();
						JsonHelper.JSON(s, response);
						// A total of 7, for example, sets the t1 label to 待审批(7).
						__.setText(R.id.t1, "待审批(" + s.total + ")");
					}

					@Override
					public void progress(int current, int total) {
					}

					@Override
					public void finish() {
					}

					@Override
					public void fail(int code, String message) {
					}
				});
	}

	/**
	 * 获取已审批数量
	 */
	public void GetLeaveListByTeacher2(String class_id, String user_name, String password, final String type, final MyListViewV1 v1,
			final V1Adapter<LeaveListByTeacher.Info> data) {
		new Connect(CurrContext).get(
				CommonUtily.url1 + "/YB/GetLeaveListByTeacher?user_name=" + user_name + "&password=" + Uri.encode(password) + "&pageSize=500&pageIndex=1&class_id=" + class_id + "&type=" + type,
				new Connect.HttpListener() {

					@Override
					public void success(String response) {
						LeaveListByTeacher s = new LeaveListByTeacher();
						JsonHelper.JSON(s, response);
						// Same pattern for the reviewed tab: a total of 3 sets t2 to 已审批(3).
						__.setText(R.id.t2, "已审批(" + s.total + ")");
					}

					@Override
					public void progress(int current, int total) {
					}

					@Override
					public void finish() {
					}

					@Override
					public void fail(int code, String message) {
					}
				});
	}

	/**
	 * Response wrapper: total drives both the paging check and the tab counts, and info stays a
	 * raw JSON string until it is decoded into Info.
	 */
	public static class LeaveListByTeacher {
		public int total;
		public String info;

		/**
		 * Serializable so that a row can travel to Leave_Info in an Intent Bundle. Both screens
		 * treat status 3 as agreed.
		 */
		public static class Info implements Serializable {
			public int id;
			public String leaver_nickname;
			public int leave_days;
			public String start_time;
			public int leave_type;
			public int submit_parent_id;
			public String reason_rejection;
			public int status;
			public String commit_time;
			public String reason_for_leave;
			public int examination_teacher_id;
		}
	}

	@Override
	protected void _OnResume() {
		// Counts and list are rebuilt on every resume, so returning from Leave_Info shows current
		// data. Passing null for v1 and data works because these two methods never read them.
		GetLeaveListByTeacher1(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, "1", null, null);
		GetLeaveListByTeacher2(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, "2", null, null);
		Bind_List1();
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
