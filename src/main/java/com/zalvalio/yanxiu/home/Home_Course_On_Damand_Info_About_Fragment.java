/*
 * Shows the description of an on-demand course: its name, learner count, price, overview, target
 * audience and lecturers. onCreateView inflates the layout and at once requests the details for
 * the id held in Home_Course_On_Demand_Info's static course_id. The response is decoded in three
 * stages: first the outer status object, then its info string into details.Info, then that
 * object's list_lecturer string into lecturer rows. bindLecturer shows those rows in a list.
 */
package com.zalvalio.yanxiu.home;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.ImageHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Course_On_Damand_Info_About_Fragment.details.Info.LecturerEntity;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;

/**
 * 点播详情-----》》点播介绍
 */
public class Home_Course_On_Damand_Info_About_Fragment extends Fragment {

	View contentView;
	/**
	 * Because it is static, it holds the learner-count view of the most recently created instance
	 * and can be reached from other classes.
	 */
	public static TextView text;

	public static Home_Course_On_Damand_Info_About_Fragment newInstance() {
		Home_Course_On_Damand_Info_About_Fragment fragment = new Home_Course_On_Damand_Info_About_Fragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.home_course_on_damand_info_about, container, false);

		// This is assigned before the request starts, because the success handler writes through
		// this static field.
		text = (TextView) contentView.findViewWithTag("course_study_cnt");
		getCourse_details(Home_Course_On_Demand_Info.course_id, User_Common.getVerify(getActivity()).username,
				User_Common.getVerify(getActivity()).password);
		return contentView;
	}

	// 获取点播详情
	public void getCourse_details(String course_id, String user_name, String password) {
		UtilHelper.MessageShowPro(getActivity(), "正在获取");
		new Connect(getActivity()).get(CommonUtily.url + "/SER/getCourse_details?course_id=" + course_id + "&user_name="
				+ user_name + "&password=" + Uri.encode(password) + "", new Connect.HttpListener() {

			@Override
			public void success(String result) {
				details s = new details();
				JsonHelper.JSON(s, result);

				if (s.state == 0) {
					details.Info info = new details.Info();
					// info is itself JSON text, so it is parsed a second time into the typed
					// object.
					JsonHelper.JSON(info, s.info);

					// 绑定数据
					((TextView) contentView.findViewWithTag("course_name")).setText(info.course_name);
					// For example, a count of "12" shows as "12人学过".
					text.setText(info.course_study_cnt + "人学过");
					((TextView) contentView.findViewWithTag("course_price")).setText("￥"
							+ CommonUtily.format(info.course_price));
					((TextView) contentView.findViewWithTag("course_overview")).setText(info.course_overview);
					((TextView) contentView.findViewWithTag("course_practical_population")).setText(
							info.course_practical_population);

					// Lecturers are bound only when the field is present and parses to at least
					// one entry; otherwise the lecturer list gets no adapter.
					if (info.list_lecturer != null) {
						ArrayList<LecturerEntity> arrayList = new ArrayList<details.Info.LecturerEntity>();
						JsonHelper.JSON(arrayList, LecturerEntity.class, info.list_lecturer);
						if (arrayList.size() != 0) {
							bindLecturer(arrayList);
						}
					}
				}
			}

			@Override
			public void progress(int percent, int fileSize) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int httpCode, String failMessage) {
			}
		});

	}

	// <---------- 绑定讲师数据 ---------->
	private void bindLecturer(ArrayList<LecturerEntity> arrayList) {
		final V1Adapter<LecturerEntity> adapter = new V1Adapter<LecturerEntity>(getActivity(),
				R.layout.home_training_live_info_about_fragment_item1);

		adapter.bindListener(new V1Adapter.V1AdapterListener<LecturerEntity>() {

			@Override
			public void Item_Click(ViewHolder view, LecturerEntity src, int idx) {

			}

			@Override
			public void Item_View(ViewHolder view, LecturerEntity src, int idx) {
				// Each row view makes its own ImageHelper with the same placeholder and a 300x300
				// size.
				ImageHelper imageHelper = new ImageHelper(getActivity());
				imageHelper.setImagePlaceHolder(R.drawable.default_img);
				imageHelper.setImageSize(300, 300);
				imageHelper.setImageViewTask(view.getImage("header_pic"),
						CommonUtily.url + src.head_portrait);
				view.setText("lecturer_full_name", src.full_name);
				view.setText("lecturer_remarks", src.remarks);
			}

		});
		// Rows are added before the adapter is attached to mv_jiangshi.
		adapter.add(arrayList);
		MyListView mv_jiangshi;
		mv_jiangshi = (MyListView) contentView.findViewById(R.id.mv_jiangshi);
		mv_jiangshi.setAdapter(adapter);
	}

	public static class Info {

	}

	/**
	 * In the outer response, state 0 means success and info carries the course object as JSON
	 * text.
	 */
	public static class details {
		public int state;
		public String info;

		public static class Info {
			public int cousre_id;
			public String course_name;
			public String course_price;
			public int is_buy;
			public String course_overview;
			public String course_practical_population;
			public String course_study_cnt;
			public Course_video course_video;
			public String video_image;
			/**
			 * Lecturer rows kept as JSON array text, which getCourse_details parses into
			 * LecturerEntity objects.
			 */
			public String list_lecturer;

			public static class Course_video {
				public int id;
				public String need_to_buy;
				public int sort;
				public String length;
				public int can_look;
				public String video_image;
				public String video_address;
				public String price;
			}

			public static class LecturerEntity {
				public String full_name;
				public String head_portrait;
				public String remarks;
				public String id;
			}

		}
	}
}
