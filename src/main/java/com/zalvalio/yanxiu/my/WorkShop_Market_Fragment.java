/*
 * Shows a workshop list screen whose header is the top layout from home_workhop_market, filled
 * with two empty placeholder rows. Refresh and load-more only end the list view's busy state
 * without loading anything, and tapping any row opens Home_My_WorkShop.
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
import android.widget.LinearLayout;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;

public class WorkShop_Market_Fragment extends Fragment {

	View contentView;
	PullToRefreshViewV1 pullable;

	public static WorkShop_Market_Fragment newInstance() {
		WorkShop_Market_Fragment context = new WorkShop_Market_Fragment();
		Bundle b = new Bundle();
		context.setArguments(b);
		return context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.home_workhop_market, container,false);
		// Must be found before Bind_List, which adds it as the list header.
		top = (LinearLayout) contentView.findViewById(R.id.top);
		Bind_List();
		return contentView;
	}
 
	LinearLayout top;

	public void Bind_List() { 
		final V1Adapter<Info> data = new V1Adapter<Info>(getActivity(),R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Info>() {			
			@Override
			public void Item_View(ViewHolder view, final Info src, int position) {
				data.viewBinding.set(view.convertView,src);											  
			}			
			
			@Override
			public void Item_Click(ViewHolder view, Info src, int position) {  
				Intent it=new Intent(getActivity(),Home_My_WorkShop.class);
				startActivity(it);
			}
		});

		MyListViewV1 v1 = (MyListViewV1) contentView.findViewById(R.id.listview); 
		// The header is added before setAdapter.
		v1.addHeaderView(top);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {			
			@Override
			public void onRefresh() { 
				// Nothing is fetched; this only ends the refresh or load-more state so the list
				// view does not stay busy.
				v1.setDone();
			}			
			@Override
			public void onLoadMore() { 
				v1.setDone();
			}
		});
		// Two empty Info items give two rows; the row binder sets nothing item-specific, so both
		// rows look alike.
		data.add(new Info());
		data.add(new Info());
		data.notifyDataSetChanged();
		
	}
	
	public static class Info {

	}
	
}
