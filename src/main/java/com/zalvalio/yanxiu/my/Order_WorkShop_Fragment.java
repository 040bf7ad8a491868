/*
 * Shows the signed-in user's workshop orders as a paged list with pull-to-refresh and load-more,
 * split into an unpaid tab (payment_status 1) and a paid tab (payment_status 2). The tab handlers
 * in onCreateView restyle the two header buttons, store the chosen status and call
 * Bind_Collect_List. Bind_Collect_List builds a new adapter, attaches it to the list view and
 * routes both refresh and load-more to getWorkshop_orderList, which posts the page request and
 * fills the adapter. onResume also calls Bind_Collect_List, so the list is rebuilt each time the
 * fragment resumes, using the last chosen status.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;
import com.zalvalio.yanxiu.home.Payment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工作坊订单
 */
public class Order_WorkShop_Fragment extends Fragment {

	View contentView;

	PullToRefreshViewV1 pullable;

	/**
	 * Shared by the tab handlers, the request and the row renderer; 1 selects the unpaid tab and
	 * any other value gets paid styling. Item_View reads it when a row is drawn, not when that row
	 * was loaded.
	 */
	public int payment_status = 1;

	public Order_WorkShop_Fragment() {
	}

	public static Order_WorkShop_Fragment newInstance() {
		Order_WorkShop_Fragment fragment = new Order_WorkShop_Fragment();
		Bundle args = new Bundle();

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater
				.inflate(R.layout.my_order_no1, container, false);

		contentView.findViewById(R.id.r1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						contentView.findViewById(R.id.r1).setBackgroundResource(
								R.drawable.button_radius2_nor);
						contentView.findViewById(R.id.r2).setBackgroundResource(
								R.drawable.button_radius3);
						((TextView) contentView.findViewById(R.id.t1))
								.setTextColor(getResources().getColor(
										R.color.white));
						((TextView) contentView.findViewById(R.id.t2))
								.setTextColor(getResources().getColor(
										R.color.app_color));
						// Set before rebuilding so both the request parameter and the row styling
						// use the newly chosen tab.
						payment_status = 1;
						Bind_Collect_List();
					}
				});

		contentView.findViewById(R.id.r2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						contentView.findViewById(R.id.r1).setBackgroundResource(
								R.drawable.button_radius2_2);
						contentView.findViewById(R.id.r2).setBackgroundResource(
								R.drawable.button_radius3_nor);
						((TextView) contentView.findViewById(R.id.t1))
								.setTextColor(getResources().getColor(
										R.color.app_color));
						((TextView) contentView.findViewById(R.id.t2))
								.setTextColor(getResources().getColor(
										R.color.white));
						payment_status = 2;
						Bind_Collect_List();
					}
				});

		return contentView;
	}

	public static class Info {
	}

	/**
	 * 工作坊订单列表
	 */
	public static class orderList {
		/**
		 * total feeds isPageLast; info keeps the row array as a raw JSON string, parsed in a
		 * second pass into orderList.Info objects.
		 */
		public int total;
		public String info;

		public static class Info {

			public int row_number;
			public String order_no;

			public String workshop_name;

			public int workshop_id;

			public String workshop_picture;

			public String order_time;

			public String payment_price;

			public String payment_method;
			public int is_evaluation;
		}
	}

	// 工作坊订单列表
	public void Bind_Collect_List() {

		// A fresh adapter on every call, so rows and listeners from the previous tab or resume are
		// dropped rather than merged.
		final V1Adapter<orderList.Info> data = new V1Adapter<Order_WorkShop_Fragment.orderList.Info>(
				getActivity(), R.layout.my_order_no_item);

		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<orderList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final orderList.Info src,
					int position) {

			}

			@Override
			public void Item_View(ViewHolder view, final orderList.Info src,
					int position) {
				// Generic binding fills views from src first; the setText calls below then
				// overwrite those views with formatted values.
				data.viewBinding.set(view.convertView, src);
				view.setText("payment_price", "￥" + src.payment_price);
				// Keeps only the first ten characters, such as the date part of a "yyyy-MM-dd
				// HH:mm" value; order_time must be non-null and at least ten characters long or
				// substring throws.
				view.setText("order_time", src.order_time.substring(0, 10));
				// The stored picture path is appended to the base server URL.
				data.imageHelper.setImageViewTask(view.getImage("图片"),
						CommonUtily.url + src.workshop_picture);
				view.setText("course_name", src.workshop_name);

				view.get("lin").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Home_My_WorkShop.class);
						// Passed as a string, so the receiving screen must read a String extra.
						intent.putExtra("workshop_id", src.workshop_id + "");
						startActivity(intent);
					}
				});

				// Unpaid rows get a pay button that opens Payment; paid rows only change the
				// button's look and label.
				if (payment_status == 1) {
					((RelativeLayout) view.get("rel_fk")).setBackgroundResource(R.drawable.button_radius1);
					view.setText("付款","付款");
					((TextView) view.get("付款")).setText("付款");
					((RelativeLayout) view.get("rel_fk"))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),Payment.class);
									intent.putExtra("pic", src.workshop_picture + "");
									intent.putExtra("price", src.payment_price + "");
									// Spaces are stripped from the order number before it is
									// handed to Payment.
									intent.putExtra("order_no", src.order_no.replace(" ","") + "");
									intent.putExtra("title", src.workshop_name);
									intent.putExtra("type", "workshop");
									startActivity(intent);
								}
							});
				} else {

					((RelativeLayout) view.get("rel_fk")).setBackgroundResource(R.drawable.button_radius_h);
					view.setText("付款","已付款");
					((TextView) view.get("付款")).setText("已付款");
					
				}
			}
		});

		final MyListViewV1 v1 = (MyListViewV1) contentView
				.findViewById(R.id.listview);

		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more call the same method; the page fetched differs only through the
		// list view's page index.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getWorkshop_orderList(
						payment_status,
						User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getWorkshop_orderList(
						payment_status,
						User_Common.getVerify(getActivity()).username,
						User_Common.getVerify(getActivity()).password, v1, data);
			}
		});

	}

	/**
	 * 工作坊订单列表
	 */
	public void getWorkshop_orderList(int payment_status, String user_name,
			String password, final MyListViewV1 v1,
			final V1Adapter<orderList.Info> data) {
		// Progress message stays up until finish hides it.
		UtilHelper.MessageShowPro(getActivity(), "正在获取");

		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		// Uses the parameter, which callers pass from the payment_status field at the moment of
		// the request.
		params.put("payment_status", payment_status);
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(getActivity()).post(CommonUtily.url
				+ "/SER/getWorkshop_orderList", params,
				new Connect.HttpListener() {
					public void success(String response) {
						orderList s = new orderList();
						JsonHelper.JSON(s, response);

						// 没有更多数据时提示
						if (v1.isPageLast(s.total)) {
							UtilHelper.MessageShowPro(getActivity(), "亲,没数据啦");
						} else {
							// Refresh replaces every row; load-more keeps existing rows and
							// appends the new page after them.
							if (v1.isRefresh()) {
								data.clear();
							} else {
								v1.isLoadMore();
							}
							List<orderList.Info> info = new ArrayList<orderList.Info>();
							// Parses the nested info string into the list that is appended to the
							// adapter.
							JsonHelper.JSON(info, orderList.Info.class, s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					};

					public void progress(int percent, int work_total) {
					};

					public void finish() {
						// Ends the list view's refresh or load-more state and hides the progress
						// message.
						v1.setDone();
						UtilHelper.MessageShowProHide();

					};

					public void fail(int code, String data) {
					};
				});

	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebuilds the adapter and list wiring every time the fragment comes back to the
		// foreground.
		Bind_Collect_List();

	}
}
