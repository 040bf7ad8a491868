/*
 * Lists the trainings the signed-in user has enrolled in, loaded page by page with pull-to-refresh
 * and load-more. onCreateView inflates the layout and calls Bind_Collect_List once. That method
 * builds the adapter, sets how each row is drawn and routes both refresh and load-more to
 * getTraining_enrolList. getTraining_enrolList posts the credentials and the list view's page size
 * and index, then either replaces or extends the adapter's rows.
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
import com.zalvalio.yanxiu.home.Home_Training_Live_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的培训
 */
public class Study_Live_Fragment extends Fragment {

	View contentView;

	PullToRefreshViewV1 pullable;



	public Study_Live_Fragment() {
	}

	public static Study_Live_Fragment newInstance() {
		Study_Live_Fragment fragment = new Study_Live_Fragment();
		Bundle args = new Bundle();

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.my_study_live, container, false);

		// Runs only when the view is created, so the list does not reload on resume.
		Bind_Collect_List();

		return contentView;
	}

	public static class Info {
	}

	/**
	 * 我报名的培训列表
	 */
	public static class enrolList {
		/**
		 * total is checked by isPageLast; info holds the row array as a JSON string and is parsed
		 * separately.
		 */
		public int total;
		public String info;

		public static class Info {

			public int row_number;

			public String training_name;

			public String training_price;

			public String training_open_time;

			public String training_picture;

			public int training_enrol_max;

			public int training_enrol_cnt;

			public int training_id;

			public String training_state;

			
			public int training_is_my_enrol;
			
		}
	}

	// 我报名的培训列表
	public void Bind_Collect_List() {

		final V1Adapter<enrolList.Info> data = new V1Adapter<Study_Live_Fragment.enrolList.Info>(
				getActivity(), R.layout.my_study_live_item);

		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<enrolList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final enrolList.Info src,
					int position) {
				// A click on the whole item opens Work_Info, while the inner "lin" view below
				// opens the training detail screen.
				startActivity(new Intent(getActivity(), Work_Info.class));
			}

			@Override
			public void Item_View(ViewHolder view, final enrolList.Info src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				// Hides the trailing section of the shared row layout for every enrolled training.
				view.get("rel_last").setVisibility(View.GONE);
				view.get("view_last").setVisibility(View.GONE);
				// Shows count over capacity, e.g. 12 enrolled of 30 gives "12/30人报名".
				view.setText("人数", src.training_enrol_cnt + "/"
						+ src.training_enrol_max + "人报名");

				view.setText("价格", "￥" + src.training_price);

				view.get("lin").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Home_Training_Live_Info.class);
						// The id goes as a string; screenings and kindergarten base are sent as
						// empty strings.
						intent.putExtra("training_info_id", src.training_id
								+ "");
						intent.putExtra("training_screenings", "");
						intent.putExtra("training_kindergarten_base", "");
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
		// Both callbacks run the same request; the page index kept by the list view decides which
		// page comes back.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTraining_enrolList(
						User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getTraining_enrolList(
						User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}
		});

	}

	/**
	 * 我报名的培训列表
	 */
	public void getTraining_enrolList(String user_name, String password,
			final MyListViewV1 v1, final V1Adapter<enrolList.Info> data) {
		// Progress message is hidden again in finish.
		UtilHelper.MessageShowPro(getActivity(), "正在获取");

		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(getActivity())
				.post(CommonUtily.url
						+ "/SER/getTraining_enrolList", params,
						new Connect.HttpListener() {
							public void success(String response) {
								enrolList s = new enrolList();
								JsonHelper.JSON(s, response);
								// 没有更多数据时提示
								if (v1.isPageLast(s.total)) {
									// A plain message, not the progress style used when loading
									// starts.
									UtilHelper.MessageShow(getActivity(),
											"亲,没数据啦");
								} else {
									// Refresh clears old rows first; load-more appends the new
									// page to them.
									if (v1.isRefresh()) {
										data.clear();
									} else {
										v1.isLoadMore();
									}
									List<enrolList.Info> info = new ArrayList<enrolList.Info>();
									// Second parse turns the nested info string into row objects.
									JsonHelper.JSON(info, enrolList.Info.class,
											s.info);
									data.add(info);
									data.notifyDataSetChanged();
								}
							};

							public void progress(int percent, int work_total) {
							};

							public void finish() {
								// Stops the list's refresh or load-more state and hides the
								// progress message.
								v1.setDone();
								UtilHelper.MessageShowProHide();

							};

							public void fail(int code, String data) {
							};
						});

	}



}
