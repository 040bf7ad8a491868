/*
 * Android screen that lists training courses matching a search keyword under a tappable ad banner.
 * On init it takes the keyword from the "searchcount" intent extra and shows it in the title view.
 * It then requests banner data with the stored credentials and wires the back and search buttons.
 * bindlist builds the list adapter and a pull-to-refresh list whose refresh and load-more
 * callbacks both call getSearch_trainingList. The field searchcount is the shared state: it is
 * read when each request is made, and the search button replaces it before rebinding.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyBannerView;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Search_VER;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;

import java.util.ArrayList;
import java.util.List;

public class Home_Training_Live_Search_Result extends BaseActivity
{
	/**
	 * Header layout looked up by tag; each bindlist call adds it to the list as a header view.
	 */
	LinearLayout top;
	PullToRefreshViewV1 pullable;
	public String searchcount;
	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.home_training_live_search_result);
		// If the extra is absent this is null and is passed unchanged to the title and to the
		// first request's keywords.
		searchcount=getIntent().getStringExtra("searchcount");
		
		MyBannerView banner = (MyBannerView) __.get(R.id.slider1);
		// Only sizes the banner; its images are added later in bander, once the home-info request
		// succeeds.
		CommonUtily.Bannerwidth(CurrContext, banner, 280, 600);

		//绑定搜索结果
		__.setText(R.id.title, searchcount);
		//获取顶部数据
		top=(LinearLayout) __.get("top");
		getTrainingHomeInfo(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
		//点击返回
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Home_Training_Live_Search_Result.this.finish();
			}
		});
		//点击搜索
		__.get(R.id.search).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The title view doubles as the search input, so this reads whatever the user
				// typed there.
				String count = __.getText(R.id.title);
				
				// Empty input only shows a prompt; nothing is saved and the list is not reloaded.
				if (CommonUtily.isNull(count))
				{
					UtilHelper.MessageShow("请输入搜索内容");
				}
				else
				{
					
					User_Model.SearchInfo searchinfo = new User_Model.SearchInfo();
					searchinfo.username = User_Common.getVerify(CurrContext).username;
					searchinfo.password = User_Common.getVerify(CurrContext).password;
					searchinfo.searchcount = count;
					Search_VER sver = new Search_VER(CurrContext);
					// The keyword and credentials are handed to Search_VER.save before the list is
					// rebuilt.
					sver.save(searchinfo);
					// Set before bindlist so the new refresh listeners send the new keyword.
					searchcount=count;
					bindlist();
				}
				
				
				
			}
		});

		
		bindlist();

	}
	/**
	 * Tapping a banner item opens Web_View with an empty title and the url at the same index in
	 * advList, which works because images are added in advList order.
	 */
	public void bander(final List<Home_Training_Live.TrainingHomeInfo.Info.AdvList> advList)
	{
		MyBannerView banner = (MyBannerView) __.get(R.id.slider1);

		// 设置指示器高亮状态颜色
		banner.setCircleActiveColor("#24a7f7");
		// 设置指示器非高亮状态颜色
		banner.setCircleInActiveColor("#f3f3f3");

		// 设置点击事件
		banner.setBannerListener(new MyBannerView.MyBannerListener()
		{
			@Override
			public void Item_Switch(View item, int position)
			{

			}
			@Override
			public void Item_Click(View item, int position)
			{
				Intent dt= new Intent(CurrContext, Web_View.class);
				dt.putExtra("title", "");
				dt.putExtra("url",advList.get(position).url);	
				startActivity(dt);
			}
		});

		// Clearing first keeps repeated calls from piling up images from earlier responses.
		banner.clearImageUrl();
		for (Home_Training_Live.TrainingHomeInfo.Info.AdvList ad : advList)
		{
			banner.addImageUrl(CommonUtily.url + ad.pic);
		}
		banner.notifyDataSetChanged();
	}
	
	public void bindlist()
	{
		// A fresh adapter is built on every call, so a new search starts from an empty list.
		final V1Adapter<Search_trainingList.Info> data = new V1Adapter<Search_trainingList.Info>(CurrContext, R.layout.home_training_live_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Search_trainingList.Info>()
		{
			@Override
			public void Item_Click(ViewHolder Current, final Search_trainingList.Info src, int position)
			{
				// This row-wide click passes no extras; the "lin" listener below is the one that
				// sends the course ids.
				startActivity(new Intent(CurrContext, Home_Training_Live_Info.class));
			}

			@Override
			public void Item_View(ViewHolder Current, final Search_trainingList.Info src, int position)
			{
				data.viewBinding.set(Current.convertView, src);

				// 图片绑定
				data.imageHelper.setImageViewTask(Current.getImage("图片"), CommonUtily.url + src.training_picture);

				// 人数绑定
				Current.setText("报名人数", src.training_enrol_cnt + "/" + src.training_enrol_max + "人报名");
				Current.setText("价格", "￥ " + src.training_price);
				// Values of 10 or more characters are cut to their first 10; the isNull branch is
				// reached only for shorter or missing values, so empty text shows as blank and other
				// short text shows unchanged.
				if (src.training_open_time != null && src.training_open_time.length() >= 10)
				{
					// For example, "2016-05-01 09:30" is shown as "2016-05-01".
					Current.setText("training_open_time", src.training_open_time.substring(0, 10));
				}
				else if (CommonUtily.isNull(src.training_open_time))
				{
					Current.setText("training_open_time", "");
				}
				else
				{
					Current.setText("training_open_time", src.training_open_time);
				}
				Current.get("lin").setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent i = new Intent(CurrContext, Home_Training_Live_Info.class);
						// Concatenating with "" turns the int id into text, e.g. 42 becomes "42";
						// a null String field becomes "null".
						i.putExtra("training_info_id", "" + src.training_id);
						i.putExtra("training_screenings", "" + src.training_screenings);
						i.putExtra("training_kindergarten_base", "" + src.training_kindergarten_base);
						startActivity(i);
					}
				});
			}
		});

		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listview);
		v1.addHeaderView(top);
		// The list is configured before the adapter and listeners are attached.
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// Refresh and load-more send the same request; success tells them apart with
				// v1.isRefresh().
				getSearch_trainingList(searchcount,v1, data);
			}

			@Override
			public void onLoadMore()
			{
				getSearch_trainingList(searchcount,v1, data);
			}
		});
	}

	public void getTrainingHomeInfo(String user_name, String password)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams p = new HttpParams();
		p.put("user_name", user_name);
		p.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getTrainingHomeInfo", p, new Connect.HttpListener()
		{
			@Override
			public void progress(int now, int max)

			{

			}

			@Override
			public void success(String responseText)
			{

				Home_Training_Live.TrainingHomeInfo s = new Home_Training_Live.TrainingHomeInfo();

				// The response is parsed in two steps: the outer object's info field holds JSON
				// text, which is then parsed into Info.
				JsonHelper.JSON(s, responseText);

				Home_Training_Live.TrainingHomeInfo.Info info = new Home_Training_Live.TrainingHomeInfo.Info();
				JsonHelper.JSON(info, s.info);
				// The banner changes only when at least one ad arrives; otherwise it keeps its
				// earlier images.
				if (info.advList.size() > 0)
				{
					bander(info.advList);
				}

			}

			@Override
			public void finish()
			{
				// fail is empty, so a failed request only hides the progress message.
				UtilHelper.MessageShowProHide();

			}

			@Override
			public void fail(int status, String message)
			{

			}
		});
	}

	/**
	 * Posts one page of keyword results; a refresh replaces the rows in data, a load-more appends.
	 */
	public void getSearch_trainingList(String keywords,final MyListViewV1 v1, final V1Adapter<Search_trainingList.Info> data)
	{
		UtilHelper.MessageShowPro("正在获取");
		HttpParams p = new HttpParams();
		// Paging values come from the list view, so load-more asks for whatever page index the
		// list reports.
		p.put("pageSize", Integer.valueOf(v1.getPageSize()));
		p.put("pageIndex", Integer.valueOf(v1.getPageIndex()));
		p.put("keywords", keywords);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getSearch_trainingList", p, new Connect.HttpListener()
		{
			@Override
			public void progress(int now, int max)
			{
			}

			@Override
			public void success(String responseText)
			{
				Search_trainingList s = new Search_trainingList();
				JsonHelper.JSON(s, responseText);
				List<Search_trainingList.Info> info = new ArrayList<Search_trainingList.Info>();
				JsonHelper.JSON(info, Search_trainingList.Info.class, s.info);
				// The count is the number of rows in this page, not the total field; ten rows give
				// "共找到10个相关教程".
				__.setText("记录数", "共找到" + info.size() + "个相关教程");
				if (v1.isRefresh())
				{
					data.clear();
				}
				// 将接口数据添加到列表
				data.add(info);
				data.notifyDataSetChanged();
			}

			@Override
			public void finish()
			{
				// The list's loading state is ended here together with the progress message.
				v1.setDone();
				UtilHelper.MessageShowProHide();

			}

			@Override
			public void fail(int status, String message)
			{

			}
		});
	}

	/**
	 * Response wrapper in which info is the JSON text of the row array, parsed separately into a
	 * list of Info.
	 */
	public static class Search_trainingList
	{
		public String info;

		public int total;

		public static class Info
		{
			public String training_enrol_cnt;

			public String training_enrol_max;

			public int training_id;

			public int training_is_my_enrol;

			public String training_kindergarten_base;

			public String training_name;

			public String training_open_time;

			public String training_picture;

			public String training_price;

			public String training_screenings;

			public String training_state;
		}
	}

	/**
	 * Both lifecycle hooks are empty, so returning to this screen does not reload anything.
	 */
	@Override
	protected void _OnResume()
	{

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

}
