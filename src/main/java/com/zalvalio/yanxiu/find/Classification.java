/*
 * Shows a paged list of workshops for one workshop type, whose id and title come from the
 * launching Intent. _OnInit reads those extras and calls Bind_List. Bind_List builds the adapter,
 * points both the refresh and the load-more callbacks at getWorkshopTypeList, then starts the
 * first load. getWorkshopTypeList posts the list view's paging values with the type id, parses the
 * reply into WorkshopTypeList and then its info string into Info rows, and adds them to the
 * adapter. Tapping a row's "lin" view opens Home_My_WorkShop for that row's workshop_id.
 */
package com.zalvalio.yanxiu.find;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class Classification extends BaseActivity
{
	String type_name, workshop_type_id;
	MyListViewV1 v1;

	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2)
	{

	}

	@Override
	protected void _OnInit()
	{ 
		setContentView(R.layout.classification); 
		// Both extras must be set before Bind_List, because the refresh callbacks read the
		// workshop_type_id field each time they fire.
		type_name = getIntent().getStringExtra("type_name");
		workshop_type_id = getIntent().getStringExtra("workshop_type_id");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();

			}
		});
		__.setText(R.id.title, type_name);
		Bind_List();
	}

	public void Bind_List()
	{
		// The adapter is final so the row callbacks and the refresh callbacks share this one
		// instance.
		final V1Adapter<WorkshopTypeList.Info> data = new V1Adapter<WorkshopTypeList.Info>(CurrContext, R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopTypeList.Info>()
		{
			@Override
			public void Item_Click(ViewHolder view, final WorkshopTypeList.Info src, int position)
			{

			}

			@Override
			public void Item_View(ViewHolder view, final WorkshopTypeList.Info src, int position)
			{
				data.viewBinding.set(view.convertView, src);
				// The image URL is the base url with the server's relative workshop_picture path
				// appended.
				data.imageHelper.setImageViewTask(view.getImage("图片"), CommonUtily.url + src.workshop_picture);
				view.setText("人数", "人数：" + src.workshop_join_cnt);
				view.setText("评论", "评论：" + src.workshop_reply_cnt);
				view.get("lin").setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(CurrContext, Home_My_WorkShop.class);
						// workshop_id is an int, so it is turned into a String before it goes into
						// the extra.
						intent.putExtra("workshop_id", src.workshop_id + "");
						startActivity(intent);

					}
				});

			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Refresh and load-more use one request method; the list view's page index and its
		// isRefresh/isLoadMore state decide which page is fetched and whether old rows are kept.
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getWorkshopTypeList(workshop_type_id, v1, data);
			}

			@Override
			public void onLoadMore()
			{
				getWorkshopTypeList(workshop_type_id, v1, data);
			}
		});
		// The first load goes through the list view's refresh path rather than a direct call, so
		// the page state and the clear-on-refresh rule apply to it too.
		v1.setDoRefreshing();
	}

	public void getWorkshopTypeList(String workshop_type_id, final MyListViewV1 v1, final V1Adapter<WorkshopTypeList.Info> data)
	{

		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("workshop_type_id", workshop_type_id);
		 Log.i("test1", "workshop_type_id="+workshop_type_id);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getWorkshopTypeList", params, new Connect.HttpListener()
		{
			@Override
			public void success(String _json)
			{
				WorkshopTypeList s = new WorkshopTypeList();
				JsonHelper.JSON(s, _json);
				// When isPageLast reports that total is used up, the rows are left unchanged and
				// only a toast is shown.
				if (v1.isPageLast(s.total))
				{
					showToast("亲,没数据啦");
				} else
				{
					if (v1.isRefresh())
					{
						// A refresh clears the rows so the fetched page replaces them, while
						// load-more keeps them and appends.
						data.clear();
					} else if (v1.isLoadMore())
					{
					}
					List<WorkshopTypeList.Info> info = new ArrayList<WorkshopTypeList.Info>();
					// info arrives as a JSON array string, so the rows are decoded in a second
					// pass into a fresh list.
					JsonHelper.JSON(info, WorkshopTypeList.Info.class, s.info);
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int cur, int max)
			{
			}

			@Override
			public void finish()
			{
				// Stops the list view's loading state and hides the progress message opened at the
				// start of the request.
				v1.setDone();
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int _code, String _message)
			{
			}
		});
	}

	@Override
	protected void _OnResume()
	{
	}

	/**
	 * Reply shape: total feeds isPageLast, and info holds the rows as raw JSON text that is
	 * decoded into Info objects.
	 */
	public static class WorkshopTypeList
	{
		public int total;
		public String info;

		public static class Info
		{
			public int workshop_id;
			public String workshop_picture;
			public String workshop_name;
			/**
			 * The counts are kept as strings and shown as they are, after a label.
			 */
			public String workshop_join_cnt;
			public String workshop_reply_cnt;
		}
	}

}
