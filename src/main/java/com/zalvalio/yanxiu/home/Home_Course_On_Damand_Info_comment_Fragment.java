/*
 * Shows a course's comments in a paged pull-to-refresh list, with the layout's top section added
 * as the list header. That header holds five star images set from the course's total score and a
 * button that opens Order_Comment for this course. bindlist runs on every onResume, so the list is
 * rebuilt each time the fragment returns to the foreground, for example after a comment is posted.
 * Refresh and load-more both call getCourse_evaluationList. It sends the list's page size and page
 * index, sets the stars, and either replaces the rows or appends to them.
 */
package com.zalvalio.yanxiu.home;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.my.Order_Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class Home_Course_On_Damand_Info_comment_Fragment extends Fragment {

	/**
	 * The bundle is empty; the course id is read from the static
	 * Home_Course_On_Demand_Info.course_id.
	 */
	public static Home_Course_On_Damand_Info_comment_Fragment newInstance() {
		Home_Course_On_Damand_Info_comment_Fragment fragment = new Home_Course_On_Damand_Info_comment_Fragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	LinearLayout top;
	View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{ // Inflate the layout for this fragment
		contentView = inflater.inflate(R.layout.home_course_on_damand_info_comment, container, false);
		// The same top layout is looked up again in bindlist and added as the list header.
		top = (LinearLayout) contentView.findViewById(R.id.top);
		contentView.findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent[] intent = new Intent[1];
				intent[0] = new Intent(Home_Course_On_Damand_Info_comment_Fragment.this.getActivity(),
						Order_Comment.class);
				// The course id goes as a string, with the extra "state" set to "1" for
				// Order_Comment.
				intent[0].putExtra("course_id", Home_Course_On_Demand_Info.course_id + "");
				intent[0].putExtra("state","1");
				startActivity(intent[0]);

			}
		});

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter and a new set of list listeners are created on every resume, so any
		// earlier rows are dropped and loaded again.
		bindlist();
	}

	public static class Info
	{
	}

	/**
	 * Response envelope: total_points drives the header stars, total goes to the list's last-page
	 * check, and info holds the comment array as a JSON string that is parsed a second time.
	 */
	public static class evaluationInfo
	{
		public int total; // 总条数
		public int total_points; // 总评分
		public String info; // 返回信息

		public static class Info
		{
			public int row_number; // 排号
			public String evaluation_content; // 评论内容
			public String evaluation_member_head_portrait; // 用户头像地址
			public int evaluation_member_id; // 用户id
			public String evaluation_member_nickname; // 用户昵称
			public String evaluation_time; // 评论时间
		}
	}

	/**
	 * Builds the comment adapter, configures paging on the list and routes both refresh and
	 * load-more to the same request.
	 */
	public void bindlist()
	{
		// 实例化加载内容的适配器
		final V1Adapter<evaluationInfo.Info> data = new V1Adapter<evaluationInfo.Info>(getActivity(),
				R.layout.home_course_on_damand_info_comment_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);

		data.bindListener(new V1Adapter.V1AdapterListener<evaluationInfo.Info>() {
			// 单击事件
			@Override
			public void Item_Click(ViewHolder view, final evaluationInfo.Info src, int position) {

			}

			// 赋值事件
			@Override
			public void Item_View(ViewHolder view, final evaluationInfo.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				// 设置xml相关赋值

				String s = CommonUtily.getTimeDiff1(src.evaluation_time, 5, 16);
				view.setText("evaluation_time", s);

				// The avatar path is treated as relative and prefixed with CommonUtily.url.
				data.imageHelper.setImageViewTask(view.getImage("头像"),
						CommonUtily.url + src.evaluation_member_head_portrait);
				// Tapping the avatar opens My_HomePage with the commenter's member id converted to
				// a string.
				view.get("头像").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Home_Course_On_Damand_Info_comment_Fragment.this.getActivity(),
								My_HomePage.class);
						intent.putExtra("member_id", src.evaluation_member_id + "");
						startActivity(intent);

					}
				});
				// The content is set directly on the EmojiTextView after the generic binding
				// above.
				EmojiTextView text = (EmojiTextView) view.get("evaluation_content");

				text.setText(src.evaluation_content);

			}
		});

		// 绑定 上拉刷新 下拉加载的 ListView

		final MyListViewV1 listview = (MyListViewV1) contentView.findViewById(R.id.listview);
		listview.addHeaderView((LinearLayout) contentView.findViewById(R.id.top));

		// This page size of 10 is read back through getPageSize into every request URL.
		listview.setPageSize(10);
		listview.setDoRefreshing();
		listview.setDoLoadMoreWhenBottom(false);

		listview.setDoMode(MyListViewV1.Mode.Both);

		// 绑定mListView
		listview.setAdapter(data);

		// Both callbacks make the same call; the list's page index and refresh state decide
		// whether the result replaces or extends the rows.
		listview.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getCourse_evaluationList(Home_Course_On_Demand_Info.course_id, listview, data);
			}

			@Override
			public void onLoadMore() {
				getCourse_evaluationList(Home_Course_On_Demand_Info.course_id, listview, data);
			}
		});

	}

	/**
	 * A zero argument shows an empty star and any other value shows a filled one, e.g. (1,1,0,0,0)
	 * fills the first two of five.
	 */
	public void setstart(int star1, int star2, int star3, int star4, int star5) {
		if (star1 == 0) {
			((ImageView) contentView.findViewById(R.id.start_1)).setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_1)).setImageResource(R.drawable.star_s);
		}
		if (star2 == 0) {
			((ImageView) contentView.findViewById(R.id.start_2)).setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_2)).setImageResource(R.drawable.star_s);
		}
		if (star3 == 0) {
			((ImageView) contentView.findViewById(R.id.start_3)).setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_3)).setImageResource(R.drawable.star_s);
		}
		if (star4 == 0) {
			((ImageView) contentView.findViewById(R.id.start_4)).setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_4)).setImageResource(R.drawable.star_s);
		}
		if (star5 == 0) {
			((ImageView) contentView.findViewById(R.id.start_5)).setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_5)).setImageResource(R.drawable.star_s);
		}

	}

	public void getCourse_evaluationList(String course_id, final MyListViewV1 listview,
			final V1Adapter<evaluationInfo.Info> data)
	{

		UtilHelper.MessageShowPro(getActivity(), "正在获取");

		Connect http = new Connect(getActivity());

		// For example, the request goes to pageSize=10&pageIndex=<current list
		// index>&course_id=<id>; course_id is appended without encoding.
		http.get(CommonUtily.url + "/SER/getCourse_evaluationList?pageSize=" + listview.getPageSize() + "&pageIndex="
				+ listview.getPageIndex() + "&course_id=" + course_id, new Connect.HttpListener() {

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				// Hides the progress message and marks the list's refresh or load-more as done.
				listview.setDone();
			}

			@Override
			public void success(String response) {
				// 解析一个 json 对象

				final evaluationInfo s = new evaluationInfo();
				JsonHelper.JSON(s, response);
				// A score from 0 to 5 fills that many stars, e.g. 3 gives setstart(1,1,1,0,0); any
				// other value matches no branch and leaves the stars unchanged.
				if (s.total_points == 0) {
					setstart(0, 0, 0, 0, 0);
				}
				if (s.total_points == 1) {
					setstart(1, 0, 0, 0, 0);
				}
				if (s.total_points == 2) {
					setstart(1, 1, 0, 0, 0);
				}
				if (s.total_points == 3) {
					setstart(1, 1, 1, 0, 0);
				}
				if (s.total_points == 4) {
					setstart(1, 1, 1, 1, 0);
				}
				if (s.total_points == 5) {
					setstart(1, 1, 1, 1, 1);
				}

				// Rows are added only when isPageLast(s.total) is false; otherwise this response's
				// comments are not added.
				if (!listview.isPageLast(s.total)) {
					// 如果是刷新 清空对象 否则 添加
					if (listview.isRefresh()) {
						// A refresh clears the existing rows so that this page replaces them; a
						// load-more keeps them and appends.
						data.clear();
					} else {
						listview.isLoadMore();
					}
					List<evaluationInfo.Info> info = new ArrayList<>();
					JsonHelper.JSON(info, evaluationInfo.Info.class, s.info);
					data.add(info);

					data.notifyDataSetChanged();
				}

			}

			@Override
			public void progress(int current, int total) {

			}

			// A failed request leaves the rows and stars as they were.
			@Override
			public void fail(int code, String message) {

			}

		});
	}

}
