/*
 * Lists the signed-in user's on-demand courses, loaded page by page with pull-to-refresh and
 * load-more. onCreateView inflates the layout and calls Bind_Collect_List once. That method
 * creates the adapter, defines how each course row is drawn and sends both refresh and load-more
 * to getMember_courseList. getMember_courseList posts the credentials and the list view's current
 * page size and index, then replaces or extends the adapter's rows depending on whether a refresh
 * is under way.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点播
 */
public class Study_On_Demand_Fragment extends Fragment {

	View contentView;

	PullToRefreshViewV1 pullable;

	public Study_On_Demand_Fragment() {
	}

	public static Study_On_Demand_Fragment newInstance() {
		Study_On_Demand_Fragment fragment = new Study_On_Demand_Fragment();
		Bundle args = new Bundle();

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.my_study_on_demand, container,
				false);
		// Called only here, so the list loads when the view is created and not on each resume.
		Bind_Collect_List();
		return contentView;
	}

	public static class Info {
	}

	/**
	 * 我的课程列表
	 */
	public static class courseList {
		/**
		 * total decides whether the last page was reached; info is the row array still encoded as
		 * a JSON string.
		 */
		public int total;
		public String info;

		public static class Info {

			public int row_number;

			public String course_name;

			public int course_study_cnt;

			public int course_video_cnt;

			public String course_picture;

			public int course_id;

			public int course_is_evaluation;

			public String add_time;
		}
	}

	// 我的点播课程列表
	public void Bind_Collect_List() {

		final V1Adapter<courseList.Info> data = new V1Adapter<Study_On_Demand_Fragment.courseList.Info>(
				getActivity(), R.layout.my_study_on_demand_item);

		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<courseList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final courseList.Info src,
					int position) {
				// A click on the whole item opens Work_Info; the inner "lin" view opens the course
				// detail instead.
				startActivity(new Intent(getActivity(), Work_Info.class));
			}

			@Override
			public void Item_View(ViewHolder view, final courseList.Info src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				// Hides the rating section and the trailing divider of the row layout for every
				// course.
				view.get("rel_pj").setVisibility(View.GONE);
				view.get("last_view").setVisibility(View.GONE);
				// The stored picture path is joined onto the base server URL before loading.
				data.imageHelper.setImageViewTask(view.getImage("图片"),
						CommonUtily.url + src.course_picture);

				// Progress text, e.g. 3 studied of 10 videos gives "已学习3/10课".
				view.setText("人数", "已学习" + src.course_study_cnt + "/"
						+ src.course_video_cnt + "课");

				view.get("lin").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Home_Course_On_Demand_Info.class);
						// The course id is sent as a string extra.
						intent.putExtra("course_id", src.course_id + "");
						startActivity(intent);
					}
				});

			}
		});

		final MyListViewV1 v1 = (MyListViewV1) contentView
				.findViewById(R.id.listview);

		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more share one request; only the list view's page index tells the pages
		// apart.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getMember_courseList(
						User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getMember_courseList(
						User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}
		});

	}

	/**
	 * 我的点播
	 */
	public void getMember_courseList(String user_name, String password,
			final MyListViewV1 v1, final V1Adapter<courseList.Info> data) {
		// Progress message shown here is hidden in finish.
		UtilHelper.MessageShowPro(getActivity(), "正在获取");

		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(getActivity())
				.post(CommonUtily.url
						+ "/SER/getMember_courseList", params,
						new Connect.HttpListener() {
							public void success(String response) {
								courseList s = new courseList();
								JsonHelper.JSON(s, response);
								// 没有更多数据时提示
								if (v1.isPageLast(s.total)) {
									UtilHelper.MessageShow(getActivity(),
											"亲,没数据啦");
								} else {
									// A refresh drops existing rows before adding the page;
									// load-more appends after them.
									if (v1.isRefresh()) {
										data.clear();
									} else {
										v1.isLoadMore();
									}
									List<courseList.Info> info = new ArrayList<courseList.Info>();
									// Parses the nested info string into row objects for the
									// adapter.
									JsonHelper.JSON(info, courseList.Info.class,
											s.info);
									data.add(info);
									data.notifyDataSetChanged();
								}
							};

							public void progress(int percent, int work_total) {
							};

							public void finish() {
								// Ends the list's loading state and hides the progress message.
								v1.setDone();
								UtilHelper.MessageShowProHide();

							};

							public void fail(int code, String data) {
							};
						});

	}
}
