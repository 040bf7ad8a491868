/*
 * Shows a childcare article list filled with five local sample entries instead of server data. The
 * list view is set up for both pull-to-refresh and load-more. Both callbacks only call setDone,
 * which ends the loading state without adding rows. Tapping any row opens Web_View with a fixed
 * title and a fixed address.
 */
package com.zalvalio.childcare;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.TopicList;
import com.zalvalio.yanxiu.home.Home_My_WorkShop.TopicList.Info;
import com.zalvalio.yanxiu.home.Web_View;

public class ChildCare_FL extends BaseActivity {
	MyListViewV1 v1;

	@Override
	protected void _OnInit() {
		super.setContentView(R.layout.childcare_fl);
		__.setText(R.id.title, "育儿助手");
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Bind_List1();
	}

	/**
	 * The adapter uses the workshop TopicList.Info type but binds it to the childcare_item row
	 * layout.
	 */
	public void Bind_List1() {
		final V1Adapter<Info> data = new V1Adapter<Info>(CurrContext,
				R.layout.childcare_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Info>() {

			@Override
			public void Item_Click(final ViewHolder view, final Info src,
					int position) {

			}

			@Override
			public void Item_View(ViewHolder view, Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				// 点击事件
				view.get("lin").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(CurrContext, Web_View.class);
						i.putExtra("title", "育儿助手详情");
						i.putExtra("url", "http://www.baidu.com");
						startActivity(i);
					}
				});
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		// No request is made here; setDone only closes the refresh or loading indicator.
		v1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 执行刷新任务
				v1.setDone();
			}

			@Override
			public void onLoadMore() {
				// 执行加载任务
				v1.setDone();
			}
		});
		// 测试数据
		TopicList.Info i = new TopicList.Info();
		i.release_time = "2016-12-06-23 14:26";
		i.title = "测试";
		i.content = "测试";
		i.release_member_nickname = "测试用户";
		i.id = 96;
		// The same Info object is added five times, so all five rows show identical values.
		data.add(i);
		data.add(i);
		data.add(i);
		data.add(i);
		data.add(i);
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}
}
