package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.SwipeAdapter;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;

import android.content.Intent;
import android.view.View;

/**
 * 滑动布局: rows that slide left to show 删除 (the swp group of the row layout); 删除 removes the
 * row, and a tap on a row closes the open ones.
 */
public class test__Fast_View_SwipeLayout extends BaseActivity {

	/** One row; the field names are the tags of the row layout. */
	public static class Row {
		public String title;
		public String brief;
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_swipelayout);
		final SwipeAdapter<Row> data = new SwipeAdapter<Row>(CurrContext, R.layout.test__fast_view_pulltorefreshview_v2_swipe_item, R.id.swp);
		data.bindTo(__.get(R.id.listView1));
		data.bindListener(new V1Adapter.V1AdapterListener<Row>() {
			@Override
			public void Item_View(ViewHolder view, Row src, final int position) {
				data.viewBinding.set(view.convertView, src);
				view.get("删除").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						data.closeSwipe();
						data.remove(position);
						data.notifyDataSetChanged();
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, Row src, int position) {
				data.closeSwipe();
			}
		});
		for (int i = 1; i <= 20; i++) {
			Row row = new Row();
			row.title = "第" + i + "行";
			row.brief = "向左滑动显示删除";
			data.add(row);
		}
		data.notifyDataSetChanged();
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
