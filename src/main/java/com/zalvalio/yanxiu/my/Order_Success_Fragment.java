/*
 * Lists order rows in a pull-to-refresh list filled locally with ten empty Info items rather than
 * fetched data. Each row's 听课证 control opens Order_Success_Class_Permit. Refresh and load-more
 * both just end the loading state.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.yanxiu.R;

public class Order_Success_Fragment extends Fragment {
	/**
	 * Attaches an empty arguments bundle; the fragment reads nothing from it.
	 */
	public static Order_Success_Fragment newInstance() {
		Order_Success_Fragment fragment = new Order_Success_Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	PullToRefreshViewV1 pullable;
	View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.my_order_success, container,
				false);
		// Must run after inflate, because Bind_Collect_List looks up the list view inside
		// contentView.
		Bind_Collect_List();
		return contentView;
	}

	/**
	 * Has no fields, so every row shows the same my_order_success_item layout.
	 */
	public static class Info {
	}

	// 模拟获取json数据

	public void Bind_Collect_List() {
		final V1Adapter<Info> data = new V1Adapter<Info>(getActivity(),
				R.layout.my_order_success_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Info>() {

			@Override
			public void Item_Click(ViewHolder view, Info src, int position) {

			}

			@Override
			public void Item_View(final ViewHolder view, final Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				// Starts the permit screen with no extras, so every row opens the same detail.
				view.get("听课证").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getActivity(), Order_Success_Class_Permit.class));
					}
				});
			}
		});

		final MyListViewV1 v1 = (MyListViewV1) contentView.findViewById(R.id.listview);

		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Both callbacks call setDone at once, so a pull or a scroll to the bottom ends without
		// adding rows.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				v1.setDone();
			}

			@Override
			public void onLoadMore() {
				v1.setDone();
			}
		});
		// Ten empty items fill the list, and notifyDataSetChanged then redraws it.
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.add(new Info());
		data.notifyDataSetChanged();
	}
}
