/*
 * Shows a paged list of topic comments for the signed-in user, with pull-to-refresh and load-more.
 * onCreateView inflates the layout and then calls Bind_Collect_List. That method builds the
 * adapter, defines how each row is drawn, and routes both list callbacks to getComment_topic.
 * getComment_topic requests one page using the list's current page size and index plus the stored
 * credentials. It parses the reply into topic and then into its nested Info rows, and either
 * replaces or appends the adapter's items depending on whether the list is refreshing.
 */
package com.zalvalio.yanxiu.message;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop_Essence_Info;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class PinLun_Topic_Fragment extends Fragment {
	PullToRefreshViewV1 pullable;

	public static PinLun_Topic_Fragment newInstance() {
		PinLun_Topic_Fragment fragment = new PinLun_Topic_Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater
				.inflate(R.layout.message_wode_topic, container, false);
		Bind_Collect_List();
		return contentView;
	}

	public static class Info {
	}

	/**
	 * Reply shape: total is checked against the list's paging to detect the last page. info holds
	 * the row array as a JSON string, which is parsed a second time into Info items.
	 */
	public static class topic {
		public int total;
		public String info;

		public static class Info {
			public String head_portrait;
			public int id;
			public int row_number;
			public String nickname;
			public String content;
			public String reply_content;
			public String reply_time;
			public int topic_id;
			public String files;
			public String title;
		}
	}

	View contentView;

	/**
	 * Must run after contentView has been inflated, because it looks up R.id.listview inside that
	 * view.
	 */
	public void Bind_Collect_List() {

		V1Adapter<topic.Info> data = new V1Adapter<topic.Info>(getActivity(),
				R.layout.message_wode_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<topic.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final topic.Info src,
					int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final topic.Info src,
					int position) {
				// Generic binding runs first; the lines below then set the avatar, the emoji-aware
				// content and the click handlers for this row explicitly.
				data.viewBinding.set(view.convertView, src);
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url
						+ src.head_portrait);

				EmojiTextView tex = (EmojiTextView) view.get("content");
				tex.setText(src.content);
				// Every bind installs fresh listeners that capture this row's src, so a recycled
				// view opens the member or topic of the row it currently shows.
				view.get("头像").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								My_HomePage.class);
						intent.putExtra("member_id", src.id + "");
						startActivity(intent);
					}
				});
				view.get("Lin").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(getActivity(),
								Home_My_WorkShop_Essence_Info.class);
						it.putExtra("id", src.topic_id + "");
						startActivity(it);
					}
				});
				// Videos show a play button; otherwise the first listed picture is shown
				if (CommonUtily.isNull(src.files)) {
					view.get("播放").setVisibility(View.GONE);
					view.setImageResource("话题图片", R.drawable.default_img);

				} else {
					// A files value containing "mp4" after its first character is treated as one
					// video path. The play button opens VideoInternetAct with CommonUtily.url +
					// files, and the picture stays the placeholder.
					if (src.files.indexOf("mp4") > 0) {
						view.get("播放").setVisibility(View.VISIBLE);
						view.setImageResource("话题图片", R.drawable.default_img);

						view.get("播放").setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												VideoInternetAct.class);
										intent.putExtra("path", CommonUtily.url
												+ src.files);
										startActivity(intent);
									}
								});
					} else {
						view.get("播放").setVisibility(View.GONE);
						// For a picture list such as "a.jpg,b.jpg", only the first entry is
						// loaded, as CommonUtily.url + "a.jpg". Values of two characters or fewer
						// leave the image view as it was.
						if (src.files.length() > 2) {

							String[] picarr = src.files.split(",");
							data.imageHelper.setImageViewTask(
									view.getImage("话题图片"), CommonUtily.url
											+ picarr[0]);

						}

					}
				}
			}

		});
		final MyListViewV1 v1 = (MyListViewV1) contentView
				.findViewById(R.id.listview);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more share one request method. The list's own page index decides which
		// page is fetched, and the refresh flag checked in success decides between replacing and
		// appending.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getComment_topic(User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getComment_topic(User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}
		});

	}

	/**
	 * With page size 10 and index 2, the URL is CommonUtily.url +
	 * "/SER/getComment_topic?pageSize=10&pageIndex=2&user_name=...". Only the password goes
	 * through Uri.encode, so spaces or & in it become percent escapes.
	 */
	public void getComment_topic(String user_name, String password,
			final MyListViewV1 v1, final V1Adapter<topic.Info> data) {
		// The progress dialog opened here is closed in finish, so it stays up until the request
		// completes.
		UtilHelper.MessageShowPro(getActivity(), "正在获取");
		String Url = CommonUtily.url
				+ "/SER/getComment_topic?pageSize=" + v1.getPageSize()
				+ "&pageIndex=" + v1.getPageIndex() + "&user_name="
				+ user_name + "&password=" + Uri.encode(password);

		Connect coon = new Connect(getActivity());
		coon.get(Url, new Connect.HttpListener() {

			@Override
			public void success(String json) {
				topic s = new topic();
				JsonHelper.JSON(s, json);
				// On the last page a toast is shown, and the rows already in the adapter are left
				// unchanged.
				if (v1.isPageLast(s.total)) {
					UtilHelper.MessageShow(getActivity(), "亲,没数据啦");
				} else {
					if (v1.isRefresh()) {
						// Clearing only on refresh is what keeps earlier pages in place during
						// load-more.
						data.clear();
					} else {
						v1.isLoadMore();
					}

					List<topic.Info> info = new ArrayList<topic.Info>();
					JsonHelper.JSON(info, topic.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();

				}
			}

			@Override
			public void progress(int progress, int max) {

			}

			@Override
			public void finish() {
				// Ends the list's refreshing or loading state so that the next pull or bottom
				// scroll can start another request.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int errorCode, String errorMessage) {

			}
		});
	}
}
