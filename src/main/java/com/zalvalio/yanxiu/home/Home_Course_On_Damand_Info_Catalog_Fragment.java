/*
 * Shows a course's video catalog as a list of catalog sections, each holding a grid of its videos,
 * loaded by one HTTP request for the course id held in Home_Course_On_Demand_Info.course_id.
 * onCreateView inflates the layout and calls bindlist, which sets up the outer adapter, binds it
 * to the list view and then calls getCourse_catalogList. That request parses the response and
 * appends the sections to the adapter. Each time a section row is bound, a fresh inner adapter
 * fills its grid, and the static isbuy flag decides whether a video cell can start playback.
 */
package com.zalvalio.yanxiu.home;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyGridView;
import Fast.View.MyListView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.VideoView_Play;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class Home_Course_On_Damand_Info_Catalog_Fragment extends Fragment {

	/**
	 * The bundle is empty, so the fragment takes no arguments; the course id comes from the static
	 * Home_Course_On_Demand_Info.course_id instead.
	 */
	public static Home_Course_On_Damand_Info_Catalog_Fragment newInstance() {
		Home_Course_On_Damand_Info_Catalog_Fragment fragment = new Home_Course_On_Damand_Info_Catalog_Fragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	LinearLayout top;
	View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{ // Inflate the layout for this fragment
		// contentView must be set before bindlist runs, because bindlist looks up the list view
		// inside it.
		contentView = inflater.inflate(R.layout.home_course_on_damand_info_catalog, container, false);
		bindlist();
		return contentView;
	}

	public static class Info
	{
	}

	/**
	 * Response envelope: info holds the catalog array as a JSON string, which success parses a
	 * second time into a list of Info.
	 */
	public static class catalogList
	{
		public int total; // 总条数
		public String info; // 返回信息

		/**
		 * One catalog section; its videos list fills the grid nested in that section's row.
		 */
		public static class Info
		{
			public String catalog_id; // 目录id
			public String catalog_name; // 目录名称
			public List<Videos> videos;

			public static class Videos
			{
				public int id; // 视频id
				public int can_look; // 是否可以试看
				public String video_address; // 视频地址
				public String video_image; // 封面图地址
				public String video_name; // 视频名称
				public String price; // 价格
				public String need_to_buy; // 此视频是否需要购买
				public String learn_status; // 此视频的学习状态
			}

		}
	}

	/**
	 * Static, so every instance of this fragment shares it, and each call to bindlist replaces it;
	 * the row callback below reads this field.
	 */
	public static V1Adapter<catalogList.Info> data;

	/**
	 * Order matters: create the adapter, attach the row listener, bind it to the list, and only
	 * then start the request that fills it.
	 */
	public void bindlist()
	{
		// 实例化加载内容的适配器
		data = new V1Adapter<catalogList.Info>(getActivity(), R.layout.home_course_on_damand_info_catalog_item1);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);

		data.bindListener(new V1Adapter.V1AdapterListener<catalogList.Info>() {
			// 单击事件
			@Override
			public void Item_Click(ViewHolder view, final catalogList.Info src, int position) {

			}

			// 赋值事件
			@Override
			public void Item_View(ViewHolder view, final catalogList.Info src, int position) {
				// The section entry is bound to the row first; the nested video grid is built
				// after it.
				data.viewBinding.set(view.convertView, src);
				// 设置xml相关赋值
		
				Log.i("test1", "json=" + JsonHelper.ToJSON(src.videos));

				// 实例化加载内容的适配器
				final V1Adapter<catalogList.Info.Videos> data1 = new V1Adapter<catalogList.Info.Videos>(getActivity(),
						R.layout.home_course_on_damand_info_catalog_item);
				// A new video adapter is built on every row bind, so a recycled row's grid only
				// ever holds this section's videos.
				data1.imageHelper.setImagePlaceHolder(R.drawable.default_img);
				data1.imageHelper.setImageSize(300, 300);

				data1.bindListener(new V1Adapter.V1AdapterListener<catalogList.Info.Videos>() {
					// 单击事件
					@Override
					public void Item_Click(ViewHolder view, final catalogList.Info.Videos src, int position) {

					}

					// 赋值事件
					@Override
					public void Item_View(ViewHolder view, final catalogList.Info.Videos src, int position) {
						data1.viewBinding.set(view.convertView, src);
						// 设置xml相关赋值
						view.setText("video_name", (position + 1) + "、 " + src.video_name);
						
						// Only an isbuy value of exactly 1 unlocks playback; any other value shows
						// the buy label and attaches no click listener to "lin".
						if (Home_Course_On_Demand_Info.isbuy == 1) {
							view.setText("看", "观看");
							((TextView) view.get("看")).setTextColor(getResources().getColor(R.color.yellow));
							view.setImageResource("看图标", R.drawable.kcdb_mlsk);

							view.get("lin").setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									Intent intent;
									// An address containing "http" anywhere is used as it is; any
									// other address is treated as relative and prefixed, e.g.
									// "/v/a.mp4" becomes CommonUtily.url + "/v/a.mp4".
									if (src.video_address.indexOf("http") != -1) {
										intent = new Intent(getActivity(), VideoView_Play.class);
										intent.putExtra("path", src.video_address);
										intent.putExtra("vedio_id", src.id + "");
										intent.putExtra("course_id", Home_Course_On_Demand_Info.course_id);
										startActivity(intent);
									} else {
										intent = new Intent(getActivity(), VideoView_Play.class);
										intent.putExtra("path", CommonUtily.url + src.video_address);
										intent.putExtra("vedio_id", src.id + "");
										intent.putExtra("course_id", Home_Course_On_Demand_Info.course_id);
										startActivity(intent);
									}

								}
							});

						} else {
							view.setText("看", "需购买" );
							((TextView) view.get("看")).setTextColor(getResources().getColor(R.color.yellow1));
							view.setImageResource("看图标", R.drawable.kcdb_mlgm);
						}

					}
				});

				// The grid is looked up inside the row's own view, then bound, filled with this
				// section's videos and refreshed.
				MyGridView gridview = (MyGridView) view.get(R.id.gridview);
				data1.bindTo(gridview);
				data1.add(src.videos);
				data1.notifyDataSetChanged();

			}
		});

		MyListView listview = (MyListView) contentView.findViewById(R.id.listview);

		// 绑定mListView
		data.bindTo(listview);
		

		// 获取数据
		getCourse_catalogList(Home_Course_On_Demand_Info.course_id, data);

	}

	/**
	 * Shows a progress message, then fetches every catalog section for course_id in one GET; there
	 * is no paging.
	 */
	public void getCourse_catalogList(String course_id, final V1Adapter<catalogList.Info> data) {

		UtilHelper.MessageShowPro(getActivity(), "正在获取");

		Connect http = new Connect(getActivity());

		http.get(CommonUtily.url + "/SER/getCourse_catalogList?course_id=" + course_id, new Connect.HttpListener() {

			@Override
			public void finish() {
				// Hides the progress message shown when the request started.
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void success(String response) {
				// 解析一个 json 对象

				final catalogList s = new catalogList();
				JsonHelper.JSON(s, response);

				List<catalogList.Info> info = new ArrayList<>();
				JsonHelper.JSON(info, catalogList.Info.class, s.info);

				// Appends to whatever the adapter already holds; nothing clears it here.
				data.add(info);
				data.notifyDataSetChanged();

			}

			@Override
			public void progress(int current, int total) {

			}

			// A failed request leaves the list as it was.
			@Override
			public void fail(int code, String message) {

			}

		});
	}

}
