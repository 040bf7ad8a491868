/*
 * Lists the notifications passed in as a JSON string extra. _OnInit parses that JSON into
 * Informlist items before calling bindlist, which needs info to be filled first. Each row binds
 * its item to the row view, shows the first ten characters of time, and opens XT_XiaoXi_Info with
 * the item's remarks, title and full time. Refresh and load-more only end the list's busy state,
 * because all the data comes with the intent and nothing is fetched.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;

import com.zalvalio.frament.Main_Home_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.message.XT_XiaoXi_Info;

import java.util.ArrayList;
import java.util.List;

public class TZ_List extends BaseActivity
{
	String json;

	List<Main_Home_Frament.Index.Info.Informlist> info;
	PullToRefreshViewV1 pullable;
	MyListViewV1 v1;

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.tz_list);
		__.setText(R.id.title, "通知中心");
		json = getIntent().getStringExtra("json");
		info = new ArrayList<Main_Home_Frament.Index.Info.Informlist>();
		// Fills info in place, so it must be created on the line above before parsing.
		JsonHelper.JSON(info, Main_Home_Frament.Index.Info.Informlist.class, json);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TZ_List.this.finish();
			}
		});
		bindlist();
	}

	@Override
	protected void _OnResume()
	{

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	public void bindlist()
	{
		final V1Adapter<Main_Home_Frament.Index.Info.Informlist> data = new V1Adapter<Main_Home_Frament.Index.Info.Informlist>(CurrContext, R.layout.tj_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Main_Home_Frament.Index.Info.Informlist>()
		{

			@Override
			public void Item_Click(ViewHolder view, Main_Home_Frament.Index.Info.Informlist src, int position)
			{

			}

			@Override
			public void Item_View(ViewHolder view, final Main_Home_Frament.Index.Info.Informlist src, int position)
			{
				// The time text is set after binding, so the shortened value is the one that stays
				// shown if binding also wrote that field.
				data.viewBinding.set(view.convertView, src);

				// time must be non-null and at least ten characters long, or substring throws. For
				// example, a "yyyy-MM-dd HH:mm:ss" value keeps only its "yyyy-MM-dd" part.
				view.setText("time", src.time.substring(0, 10));
				view.get("lin").setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The detail screen gets the untrimmed time, unlike the row.
						Intent it = new Intent(CurrContext, XT_XiaoXi_Info.class);
						it.putExtra("content", src.remarks);
						it.putExtra("title", src.title);
						it.putExtra("time", src.time);
						startActivity(it);
					}
				});

			}
		});

		v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Disabled);
		v1.setAdapter(data);
		// Both callbacks just call setDone, because there is nothing to reload and the busy state
		// would otherwise stay on.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				v1.setDone();
			}

			@Override
			public void onLoadMore()
			{
				v1.setDone();
			}
		});
		// Items are added after setAdapter, so notifyDataSetChanged is what makes the list draw
		// them.
		data.add(info);
		data.notifyDataSetChanged();
	}

}
