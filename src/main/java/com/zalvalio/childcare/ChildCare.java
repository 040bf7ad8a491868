/*
 * Shows a paged list of childcare articles and a right-side sliding menu of article categories.
 * _OnInit sets up the menu first. It then builds the article list and the category list. The
 * category list is found inside the menu's layout, so it must be built after setMenu. Picking a
 * category stores its id, closes the menu and rebuilds the article list. That list's refresh and
 * load-more callbacks both fetch with the stored id. Tapping an article opens Web_View at the
 * server base URL plus the article's relative url.
 */
package com.zalvalio.childcare;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.View.MyListView;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalvalio.childcare.ChildCare.AssistantClass.Assistant;
import com.zalvalio.childcare.ChildCare.rootAssistantInfoList.rootAssistantInfo;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Web_View;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class ChildCare extends BaseActivity {
	MyListViewV1 v1;
	private V1Adapter<Assistant> categoryData;
	SlidingMenu menu;
	/**
	 * Category id sent with every article request; it stays 0 until a category is picked in the
	 * menu.
	 */
	int assistant_class_id = 0;

	@Override
	protected void _OnInit() {
		super.setContentView(R.layout.childcare);
		__.setText(R.id.title, "育儿助手");
		// 配置侧滑
		{
			// The menu slides in from the right and can be dragged from anywhere on the screen.
			// Its layout, childcare_right, holds the category list that bindCategory fills.
			menu = new SlidingMenu(this);
			menu.setMode(SlidingMenu.RIGHT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(R.layout.childcare_right);
		}
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 添加
		__.get(R.id.add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menu.toggle();
			}
		});
		Bind_List1();
		bindCategory();
	}

	/**
	 * Creates a new adapter on every call, so calling it again (as a category click does) drops
	 * the rows shown so far. The same list view then gets the new adapter and a new refresh
	 * listener.
	 */
	public void Bind_List1() {
		final V1Adapter<rootAssistantInfo> data = new V1Adapter<rootAssistantInfo>(
				CurrContext, R.layout.childcare_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<rootAssistantInfo>() {

			@Override
			public void Item_Click(final ViewHolder view,
					final rootAssistantInfo src, int position) {

			}

			@Override
			public void Item_View(final ViewHolder view,
					final rootAssistantInfo src, int position) {
				data.viewBinding.set(view.convertView, src);
				// Keeps only the first ten characters of the release time, so a 16-character
				// date-time shows just its date part. A shorter value throws, is only logged, and
				// the row keeps the text that viewBinding wrote.
				try {
					view.setText("release_time_str",
							src.release_time_str.substring(0, 10));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Icon and detail url are server-relative paths, so both are prefixed with
				// CommonUtily.url1.
				data.imageHelper.setImageViewTask(view.getImage("ice"),
						CommonUtily.url1 + src.icon);
				// 点击事件
				view.get("lin").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(CurrContext, Web_View.class);
						i.putExtra("title", "育儿助手详情");
						i.putExtra("url", CommonUtily.url1 + src.url);
						startActivity(i);
					}
				});
			}
		});
		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Pages hold 10 rows. The page size and the list's current page index are both put into
		// each request URL.
		v1.setPageSize(10);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		// Refresh and load-more share one fetch. getCourse_typeList tells them apart through
		// v1.isRefresh() when the response arrives.
		v1.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 执行刷新任务
				getCourse_typeList(data);
			}

			@Override
			public void onLoadMore() {
				// 执行加载任务
				getCourse_typeList(data);
			}
		});
	}

	/**
	 * Fills the sliding menu's category list once, from a single unpaged request.
	 */
	public void bindCategory() {
		categoryData = new V1Adapter<Assistant>(CurrContext,
				R.layout.home_course_fl1);
		categoryData.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		categoryData.imageHelper.setImageSize(300, 300);
		categoryData.bindListener(new V1AdapterListener<Assistant>() {

			@Override
			public void Item_Click(ViewHolder view, Assistant src, int position) {

			}

			@Override
			public void Item_View(final ViewHolder view, final Assistant src,
					int position) {
				categoryData.viewBinding.set(view.convertView, src);
				view.setText("course_name", src.name);
				view.get("lin").setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Stores the chosen category before Bind_List1 runs, so the rebuilt list
						// fetches articles for that category.
						assistant_class_id = src.id;
						menu.toggle();
						Bind_List1();
					}
				});
				categoryData.imageHelper.setImageViewTask(
						view.getImage("图标"), CommonUtily.url1 + src.icon);
			}
		});
		// The list is looked up through the menu, not the activity layout, because it lives in the
		// menu's view.
		MyListView listview = (MyListView) menu.findViewById(R.id.listview);
		categoryData.bindTo(listview);
		getAssistantClass();
	}

	private void getAssistantClass() {
		String url = CommonUtily.url1 + "/YB/GetAssistantClass";
		new Connect(CurrContext).get(url, new HttpListener() {

			@Override
			public void success(String response) {
				AssistantClass info = new AssistantClass();
				JsonHelper.JSON(info, response);
				List<Assistant> arrayList = new ArrayList<Assistant>();
				// The response is parsed twice. It is first read into AssistantClass, and then
				// that object's info field is parsed again as a list of Assistant.
				JsonHelper.JSON(arrayList, Assistant.class, info.info);
				// Rows are appended, not replaced; this runs once per bindCategory call.
				categoryData.add(arrayList);
				categoryData.notifyDataSetChanged();
			}

			@Override
			public void progress(int progress, int rate) {

			}

			@Override
			public void finish() {
			}

			@Override
			public void fail(int paramInt, String paramString) {

			}
		});
	}

	/**
	 * Requests one page of articles for assistant_class_id. For example, class 3 with page size 10
	 * builds ...?assistant_class_id=3&pageSize=10&pageIndex= followed by v1's current index.
	 */
	public void getCourse_typeList(
			final V1Adapter<rootAssistantInfo> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(
				CommonUtily.url1
						+ "/YB/GetAssistantInfoList?assistant_class_id="
						+ assistant_class_id + "&pageSize=" + v1.getPageSize()
						+ "&pageIndex=" + v1.getPageIndex(),
				new HttpListener() {

					@Override
					public void success(String response) {
						rootAssistantInfoList archiveseEntity = new rootAssistantInfoList();
						JsonHelper.JSON(archiveseEntity, response);
						// When v1 reports the last page for this total, only a toast is shown and
						// the adapter keeps its rows. Otherwise a refresh clears the rows first,
						// and a load-more appends to them.
						if (v1.isPageLast(archiveseEntity.total)) {
							showToast("亲，没有更多了");
						} else {
							if (v1.isRefresh())
								data.clear();
							List<rootAssistantInfo> archiveses = new ArrayList<rootAssistantInfoList.rootAssistantInfo>();
							JsonHelper.JSON(archiveses,
									rootAssistantInfo.class,
									archiveseEntity.info);
							data.add(archiveses);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void progress(int progress, int rate) {
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
						v1.setDone();
					}

					@Override
					public void fail(int paramInt, String paramString) {
					}
				});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}

	/**
	 * 分类
	 */
	public static class AssistantClass {
		/**
		 * total is never read here. info carries the category list as JSON text, which is parsed
		 * again into Assistant.
		 */
		public int total = 0;
		public String info = "";

		public static class Assistant {
			public int id = 0;
			public String icon = "";
			public String name = "";
			public int sort = 0;
		}
	}
	/**
	 * 育儿相助列表
	 */
	public static class rootAssistantInfoList {
		/**
		 * total feeds the last-page check in getCourse_typeList. info is parsed again into
		 * rootAssistantInfo rows.
		 */
		public int total = 0;
		public String info = "";

		public static class rootAssistantInfo {
			public int row_number = 0;
			public String title = "";
			public String release_time = "";
			public String release_time_str = "";
			public String name = "";
			public String icon = "";
			public String url = "";
		}
	}

}
