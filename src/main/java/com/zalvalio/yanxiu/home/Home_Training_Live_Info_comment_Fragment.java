/*
 * Shows the reviews and lecturers of the current training and lets the user post a review. Every
 * onResume rebuilds the review list through bindlist and requests the training details through
 * getTrainingInfo. Refresh and load-more on that list both call getTraining_evaluationList, whose
 * callback fills or extends the shared adapter and then ends the list's loading state.
 * getTrainingInfo decodes the lecturers and passes them to bindLecturer for a second list. Reviews
 * are decoded with the evaluationInfo types declared in
 * Home_Course_On_Damand_Info_comment_Fragment, and the training id always comes from the static
 * Home_Training_Live_Info.training_info_id.
 */
package com.zalvalio.yanxiu.home;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.ImageHelper;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.my.Order_Comment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Home_Training_Live_Info_comment_Fragment extends Fragment {

	View contentView;
	public int total_points = 0;
	/**
	 * Header block taken from the inflated layout in onCreateView and attached to the review list
	 * as its header in bindlist.
	 */
	LinearLayout top;
	public static Home_Training_Live_Info_comment_Fragment newInstance() {
		Home_Training_Live_Info_comment_Fragment fragment = new Home_Training_Live_Info_comment_Fragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(
				R.layout.home_training_live_info_comment, container, false);	
		
		top=(LinearLayout) contentView.findViewById(R.id.top);
	
		// Posting a review opens Order_Comment with the training id and a fixed state of "2".
		contentView.findViewById(R.id.fb).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent it = new Intent(getActivity(),
								Order_Comment.class);

						it.putExtra("training_id", Home_Training_Live_Info.training_info_id+"");
						it.putExtra("state", "2");
						startActivity(it);
					}
				});
		return contentView;
	}
	/**
	 * Needs contentView, so it only works after onCreateView. It builds the review adapter, hangs
	 * the header on the list, enables both refresh and load-more, and puts the list into its
	 * refreshing state. Both callbacks send the same request; the list's own page index and
	 * refresh flag decide how the reply is used.
	 */
	public void bindlist() {
		final V1Adapter<Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info> data = new V1Adapter<Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info>(
				getActivity(), R.layout.home_course_on_damand_info_comment_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info>() {

			@Override
			public void Item_Click(ViewHolder view, Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				// The avatar address is built by appending the path from the reply to
				// CommonUtily.url.
				data.imageHelper.setImageViewTask(view.getImage("头像"),
						CommonUtily.url+ src.evaluation_member_head_portrait);
				view.setText("evaluation_time", CommonUtily.getTimeDiff1(
						src.evaluation_time, 5, 16));
				// Tapping the avatar opens My_HomePage for the reviewer, with evaluation_member_id
				// passed as a string.
				view.get("头像").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(getActivity(), My_HomePage.class);
						it.putExtra("member_id",src.evaluation_member_id+"");
						startActivity(it);
					}
				});
				// The review text is set on the EmojiTextView itself, while the other fields of
				// the item go through viewBinding and view.setText.
				EmojiTextView text = (EmojiTextView) view
						.get("evaluation_content");
				text.setText(src.evaluation_content);
			}
		});
	
		final MyListViewV1 listview = (MyListViewV1) contentView
				.findViewById(R.id.listview);
		listview.addHeaderView(top);
		listview.setDoRefreshing();
		listview.setDoMode(MyListViewV1.Mode.Both);
		listview.setAdapter(data);
		listview.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTraining_evaluationList(Home_Training_Live_Info.training_info_id,listview, data);
			}

			@Override
			public void onLoadMore() {
				getTraining_evaluationList(Home_Training_Live_Info.training_info_id,listview, data);

			}
		});
	}

	/**
	 * Each argument chooses one of the five star images: 0 shows star_n and any other value,
	 * negatives included, shows star_s. So setstart(1,1,1,0,0) fills the first three stars and
	 * leaves the last two empty.
	 */
	public void setstart(int star1, int star2, int star3, int star4, int star5) {

		if (star1 == 0) {
			((ImageView) contentView.findViewById(R.id.start_1))
					.setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_1))
					.setImageResource(R.drawable.star_s);
		}
		if (star2 == 0) {
			((ImageView) contentView.findViewById(R.id.start_2))
					.setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_2))
					.setImageResource(R.drawable.star_s);
		}
		if (star3 == 0) {
			((ImageView) contentView.findViewById(R.id.start_3))
					.setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_3))
					.setImageResource(R.drawable.star_s);
		}
		if (star4 == 0) {
			((ImageView) contentView.findViewById(R.id.start_4))
					.setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_4))
					.setImageResource(R.drawable.star_s);
		}
		if (star5 == 0) {
			((ImageView) contentView.findViewById(R.id.start_5))
					.setImageResource(R.drawable.star_n);
		} else {
			((ImageView) contentView.findViewById(R.id.start_5))
					.setImageResource(R.drawable.star_s);
		}
	}
	/**
	 * Requests one page of reviews. course_id is sent as training_id, and the page size and index
	 * are read from the list at the moment of the call.
	 */
	public void getTraining_evaluationList(String course_id,
			final MyListViewV1 listview,
			final V1Adapter<Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info> data) {

		new Connect(getActivity()).get((CommonUtily.url
				+ "/SER/getTraining_evaluationList?pageSize="
				+ listview.getPageSize() + "&pageIndex="
				+ listview.getPageIndex() + "&training_id=" + course_id),
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo s = new Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo();
						JsonHelper.JSON(s, result);
						// When isPageLast returns true for s.total, the reply is dropped.
						// Otherwise a refresh first clears the adapter's rows, while a load-more
						// calls isLoadMore and appends to the rows already there.
						if (!listview.isPageLast(s.total)) {
							if (listview.isRefresh()) {
								data.clear();
							} else {
								listview.isLoadMore();
							}
							List<Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info> info = new ArrayList<Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info>();
							// As in the other replies, info holds a JSON string, so the review
							// items are decoded in a second step.
							JsonHelper.JSON(info, Home_Course_On_Damand_Info_comment_Fragment.evaluationInfo.Info.class,
									s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int progress, int maxProgress) {
					}

					@Override
					public void finish() {
						// Placed in finish rather than success, so it runs whether or not success
						// added any rows.
						listview.setDone();
					}

					@Override
					public void fail(int failType, String strMsg) {

					}
				});
	}
	public static class Info {
	}
	/**
	 * Fetches the training details only to show its lecturers. Uri.encode escapes the user name
	 * and password so that characters such as & or spaces keep the query string intact. The reply
	 * is decoded three levels deep: TrainingInfo, then its info string into Info, then
	 * list_lecturer into LecturerEntity items.
	 */
	public void getTrainingInfo(String course_id, String user_name,
			String password) {
		new Connect(getActivity()).get((CommonUtily.url
				+ "/SER/getTrainingInfo?training_info_id=" + course_id
				+ "&user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password)),
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						Home_Training_Live_Info.TrainingInfo ss = new Home_Training_Live_Info.TrainingInfo();
						JsonHelper.JSON(ss, result);
						Home_Training_Live_Info.TrainingInfo.Info ssd = new Home_Training_Live_Info.TrainingInfo.Info();
						JsonHelper.JSON(ssd, ss.info);
						// bindLecturer is skipped when list_lecturer is null or decodes to an
						// empty list, so the lecturer list keeps whatever adapter it had before.
						if (ssd.list_lecturer!= null) {
							ArrayList<Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity> data = new ArrayList<Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity>();
							JsonHelper.JSON(data,
									Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity.class, ssd.list_lecturer);
							if (data.size() != 0) {
								bindLecturer(data);
							}
						}
					}

					@Override
					public void progress(int progress, int maxProgress) {
					}

					@Override
					public void finish() {

					}

					@Override
					public void fail(int failType, String strMsg) {

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs each time the fragment comes back to the foreground, so both the review
		// list and the lecturer list are rebuilt then, not just once.
		bindlist();
		getTrainingInfo(Home_Training_Live_Info.training_info_id,User_Common.getVerify(getActivity()).username,
				User_Common.getVerify(getActivity()).password);
	}

	private void bindLecturer(
			ArrayList<Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity> data) {
		V1Adapter<Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity> adapter = new V1Adapter<Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity>(
				getActivity(), R.layout.home_training_live_info_about_fragment_item);
		adapter.bindListener(new V1Adapter.V1AdapterListener<Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity>() {

			@Override
			public void Item_Click(ViewHolder view,
					Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity giftDTO, int position) {

			}

			@Override
			public void Item_View(ViewHolder view,
					Home_Training_Live_Info.TrainingInfo.Info.LecturerEntity giftDTO, int position) {
				// A new ImageHelper with the same placeholder and a 300x300 size is created for
				// every lecturer row drawn, unlike the review adapter, which reuses its own
				// imageHelper.
				ImageHelper imageHelper = new ImageHelper(getActivity());
				imageHelper.setImagePlaceHolder(R.drawable.default_img);
				imageHelper.setImageSize(300, 300);
				imageHelper.setImageViewTask(view.getImage("header_pic"),
						CommonUtily.url + giftDTO.head_portrait);
				view.setText("lecturer_full_name", giftDTO.full_name);
				view.setText("lecturer_remarks", giftDTO.remarks);
			}
		});
		// Rows are added before the adapter is handed to mv_jiangshi, so the list reads the full
		// data when setAdapter is called and no notifyDataSetChanged call is needed here.
		adapter.add(data);
		ListView mv_jiangshi = (ListView) contentView
				.findViewById(R.id.mv_jiangshi);
		mv_jiangshi.setAdapter(adapter);
	}

}
