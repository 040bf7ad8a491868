/*
 * Fetches one training's catalog from the server and shows it as a list of catalog sections, each
 * holding a grid of its videos. onCreateView inflates the layout and starts the request with the
 * static training id read from Home_Training_Live_Info. On success the response is parsed in two
 * passes and handed to bindlist, which fills an outer list adapter and, for each row, a nested
 * grid adapter. The host activity captured in onAttach serves as the outer adapter's context.
 */
package com.zalvalio.yanxiu.home;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyGridView;
import Fast.View.MyListView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class Home_Training_Live_Info_Catalog_Fragment extends Fragment {

	View contentView;
	private Home_Training_Live_Info activity;

	public static Home_Training_Live_Info_Catalog_Fragment newInstance() {
		Home_Training_Live_Info_Catalog_Fragment fragment = new Home_Training_Live_Info_Catalog_Fragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(
				R.layout.home_training_live_info_catalog, container, false);
		// The request starts before the view is returned; bindlist later looks up the list inside
		// contentView, so contentView must already be assigned here.
		getTraining_catalogList(Home_Training_Live_Info.training_info_id);
		return contentView;

	}

	public void bindlist(List<catalogList.Info> info) {
		final V1Adapter<catalogList.Info> data = new V1Adapter<catalogList.Info>(
				activity, R.layout.home_course_on_damand_info_catalog_item1);
		data.bindListener(new V1Adapter.V1AdapterListener<catalogList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, catalogList.Info src, int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final catalogList.Info src, int position) {
				data.viewBinding.set(view.convertView, src);

				Log.i("test1", "json=" + JsonHelper.ToJSON(src.videos));
				// A new grid adapter is built each time a row is bound, so a recycled row gets its
				// grid rebuilt from the current section's videos.
				final V1Adapter<catalogList.Info.Videos> data1 = new V1Adapter<catalogList.Info.Videos>(
						getActivity(),
						R.layout.home_course_on_damand_info_catalog_item);
				data1.imageHelper.setImagePlaceHolder(R.drawable.default_img);
				data1.imageHelper.setImageSize(300, 300);
				data1.bindListener(new V1Adapter.V1AdapterListener<catalogList.Info.Videos>() {

					@Override
					public void Item_Click(ViewHolder view, catalogList.Info.Videos src,
							int position) {

					}

					@Override
					public void Item_View(ViewHolder view, catalogList.Info.Videos src,
							int position) {
						data1.viewBinding.set(view.convertView, src);
						// Concatenation runs left to right, so position+1 is added as integers
						// first: position 0 shows "1、 " before the name.
						view.setText("video_name", position+1+"、 " + src.video_name);
						view.get("看").setVisibility(View.GONE);
						view.get("看图标").setVisibility(View.GONE);
						view.get("lin").setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								});
					}
				});
				MyGridView gridview = (MyGridView) view.get(R.id.gridview);
				data1.bindTo(gridview);
				data1.add(src.videos);
				data1.notifyDataSetChanged();

			}
		});

		MyListView listview = (MyListView) contentView
				.findViewById(R.id.listview);
		data.bindTo(listview);
		data.add(info);
		data.notifyDataSetChanged();
	}

	public void getTraining_catalogList(String home_course_info_id) {

		// This progress message is hidden in finish(); fail() does nothing more, so on failure the
		// list simply stays empty.
		UtilHelper.MessageShowPro(getActivity(),"正在获取");

		new Connect(getActivity()).get((CommonUtily.url
				+ "/SER/getTraining_catalogList?training_id=" + home_course_info_id),
				new Connect.HttpListener() {

					@Override
					public void success(String result) {
						catalogList s = new catalogList();
						// The response's info field holds JSON as a string, so the first pass
						// fills only the top-level fields.
						JsonHelper.JSON(s, result);
						List<catalogList.Info> info = new ArrayList<catalogList.Info>();
						// The second pass parses that info string into catalog section objects.
						JsonHelper.JSON(info, catalogList.Info.class, s.info);
						bindlist(info);
					}

					@Override
					public void progress(int progress, int maxProgress) {
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int failType, String strMsg) {

					}
				});
	}

	public static class Info {
	}

	/**
	 * Mirrors the top-level response; info stays raw text until the second parse.
	 */
	public static class catalogList {
		public String info;
		public int total;

		public static class Info {

			public int catalog_id;
			public String catalog_name;
			public List<Videos> videos;

			public static class Videos {
				public String video_name;
				public String video_image;
				public String video_address;
				public int can_look;
				public int need_to_buy;
				public String price;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		this.activity = (Home_Training_Live_Info) activity;
	}
}
