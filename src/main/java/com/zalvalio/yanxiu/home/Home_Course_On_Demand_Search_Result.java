/*
 * Shows course search results for a keyword passed in the launching intent, with three dropdown
 * filters for sort order, price and level whose codes are kept in fields and sent with every page
 * request. _OnInit wires the back, search and filter buttons and then calls bindlist. bindlist
 * builds a new adapter and pull-to-refresh list whose refresh and load-more both call
 * getSearch_courseList. Each filter choice stores its code, restyles the three tabs through
 * setcolor and setimage, then calls bindlist again so the list restarts with a fresh first page.
 * getSearch_courseList posts the filters and paging to the server and fills the adapter, clearing
 * it first on refresh.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Search_VER;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class Home_Course_On_Demand_Search_Result extends BaseActivity{
	/**
	 * The filter fields are read each time a request is made, so a change takes effect on the next
	 * refresh or load-more; every code is sent as a string.
	 */
	public String sort_attr="0";//排序：0为默认，1为最多播放,2为最多评论，3为最新发布
	public String lv_attr="0";//级别：0所有，1为普通，2为高级
	public String keywords ="";//搜索关键字
	public String price_attr="0";//价格：0所有，1为免费，2为收费
	@Override
	protected void _OnInit() 
	{
		setContentView(R.layout.home_course_on_demand_search_result);
		// getStringExtra returns null when the "searchcount" extra is missing, and that value is
		// what the title shows until the user searches.
		keywords =getIntent().getStringExtra("searchcount");
		__.setText(com.zalvalio.yanxiu.R.id.title, keywords);
		__.get(com.zalvalio.yanxiu.R.id.left).setOnClickListener( new View.OnClickListener() 
		{@Override public void onClick(View arg0) { finish(); }});
		
		__.get(com.zalvalio.yanxiu.R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title view doubles as the search box: its current text replaces keywords
				// before validation, so an empty title only shows a message and leaves the current
				// list as it is.
				keywords = __.getText(com.zalvalio.yanxiu.R.id.title);
				if ( CommonUtily.isNull(keywords) ) {
					UtilHelper.MessageShow("请输入搜索内容");
				} else {
					// The query is saved through Search_VER together with the verified user's name
					// and password before the list is rebuilt for the new keyword.
					User_Model.SearchInfo s = new User_Model.SearchInfo();
					s.username = User_Common.getVerify(CurrContext).username;
					s.password = User_Common.getVerify(CurrContext).password;
					s.searchcount = keywords;
					Search_VER ver = new Search_VER(CurrContext);
					ver.save(s);
					bindlist();
				}
				
			}
		});
		// Each filter tab opens its own dropdown; the option picked there sets the matching field
		// and rebuilds the list.
		__.get("智能排序").setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			showpup_Intelligence();
		}});
		__.get("课程价格").setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			showpup_Curriculum();
		}});
		__.get("园所级别").setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			showpup_Park();
		}});
		// The first load happens here, using the keyword from the intent and all filters at "0".
		bindlist();
	}
	public void bindlist()
	{
		// A new adapter is created on every call, so earlier results are dropped and paging starts
		// over rather than appending to the old list.
		final V1Adapter<courseList.Info> data = new V1Adapter<courseList.Info>(CurrContext,com.zalvalio.yanxiu.R.layout.home_course_on_demand_search_result_item);
		data.imageHelper.setImagePlaceHolder(com.zalvalio.yanxiu.R.drawable.default_img);//默认图片
		data.imageHelper.setImageSize(300,300);
		data.bindListener(new V1Adapter.V1AdapterListener<courseList.Info>() {
			@Override public void Item_Click(ViewHolder item, final courseList.Info src,int position) {
				startActivity(new Intent(CurrContext,Home_Course_On_Demand_Info.class)); 
			}
			@Override public void Item_View(ViewHolder item, final courseList.Info src,int position) {
				data.viewBinding.set(item.convertView, src);//列表布局设置属性
				// Picture paths are joined to the base URL, so a picture of /img/a.jpg loads
				// CommonUtily.url followed by /img/a.jpg.
				data.imageHelper.setImageViewTask(item.getImage("图片"),CommonUtily.url+src.picture);
				item.setText("study_cnt", src.study_cnt+"人学过");
				
				// Taps on the "lin" view pass the course id, converted to a string, under
				// "course_id" to the detail screen.
				item.get("lin").setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
					Intent intent =new Intent(CurrContext,Home_Course_On_Demand_Info.class);
					intent.putExtra("course_id", src.id+"");
					startActivity(intent);
				}});
			}});
		
		final MyListViewV1 v1=(MyListViewV1) __.get(com.zalvalio.yanxiu.R.id.listview);
		// Because this starts a refresh as soon as the list is set up, each bindlist call
		// immediately requests the first page.
		v1.setDoRefreshing();//进入后自动刷新
		v1.setDoLoadMoreWhenBottom(true);//滑到底部自动加载更多
		v1.setDoMode(MyListViewV1.Mode.Both);//两边刷新
		v1.setAdapter(data);//绑定适配器
		// Both callbacks read the fields at call time, so they use the latest keyword and filters;
		// which page is fetched comes from the list view's page index.
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override public void onRefresh() {
				getSearch_courseList(sort_attr,price_attr,lv_attr,keywords,v1,data);
			}
			@Override public void onLoadMore() {
				getSearch_courseList(sort_attr,price_attr,lv_attr,keywords,v1,data);
			}});
	}

	@Override
	protected void _OnResume() 
	{
		
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
	}
	/**
	 * Highlights filter tabs: for each of the three arguments, 0 gives the default text colour and
	 * a white indicator, while any other value colours both text and indicator with the app
	 * colour. For example, (1, 0, 0) highlights only the sort tab.
	 */
	public void setcolor(int one,int two,int three){
		if(one==0){
			((TextView)__.get("智能text")).setTextColor(getResources().getColor(com.zalvalio.yanxiu.R.color.defcolor));
			__.get("v1").setBackgroundResource(com.zalvalio.yanxiu.R.color.white);
		}else{
			((TextView)__.get("智能text")).setTextColor(getResources().getColor(com.zalvalio.yanxiu.R.color.app_color));
			__.get("v1").setBackgroundResource(com.zalvalio.yanxiu.R.color.app_color);
		}
		if(two==0){
			__.get("v2").setBackgroundResource(com.zalvalio.yanxiu.R.color.white);
			((TextView)__.get("价格text")).setTextColor(getResources().getColor(com.zalvalio.yanxiu.R.color.defcolor));
		}else{
			__.get("v2").setBackgroundResource(com.zalvalio.yanxiu.R.color.app_color);
			((TextView)__.get("价格text")).setTextColor(getResources().getColor(com.zalvalio.yanxiu.R.color.app_color));
		}
		if(three==0){
			((TextView)__.get("级别text")).setTextColor(getResources().getColor(com.zalvalio.yanxiu.R.color.defcolor));
			__.get("v3").setBackgroundResource(com.zalvalio.yanxiu.R.color.white);
		}else{
			__.get("v3").setBackgroundResource(com.zalvalio.yanxiu.R.color.app_color);
			((TextView)__.get("级别text")).setTextColor(getResources().getColor(com.zalvalio.yanxiu.R.color.app_color));
		}
	}

	public void showpup_Intelligence(){
		// The dropdown spans the screen width and is anchored under the view "v3", the same anchor
		// used by all three filter popups.
		final BasePopupWindow popup = new BasePopupWindow(CurrContext, com.zalvalio.yanxiu.R.layout.pup_px_intelligence, WindowType.MaxWidth);//屏宽
		popup.showAsDropDown(__.get("v3"));
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_moren).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			// Each option hides the popup, shows its name in the tab, highlights only the sort tab
			// and reloads with the new sort code.
			sort_attr = "0";
			popup.hide();
			__.setText("智能text", "默认");
			setcolor(1, 0, 0);
			setimage(1, 0, 0);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_play).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			sort_attr = "1";
			popup.hide();
			__.setText("智能text", "最多播放");
			setcolor(1, 0, 0);
			setimage(1, 0, 0);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_pinlun).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			sort_attr = "2";
			popup.hide();
			__.setText("智能text", "最多评论");
			setcolor(1, 0, 0);
			setimage(1, 0, 0);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_fabu).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			sort_attr = "3";
			popup.hide();
			__.setText("智能text", "最新发布");
			setcolor(1, 0, 0);
			setimage(1, 0, 0);
			bindlist();
		}});
	}
	public void showpup_Curriculum(){
		final BasePopupWindow popup = new BasePopupWindow(CurrContext, com.zalvalio.yanxiu.R.layout.pup_px_curriculum, WindowType.MaxWidth);//屏宽
		popup.showAsDropDown(__.get("v3"));
		// Price options follow the same steps as the sort options but highlight only the price
		// tab.
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_all).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			popup.hide();
			__.setText("价格text", "所有");
			price_attr = "0";
			setimage(0, 1, 0);
			setcolor(0, 1, 0);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_free).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			popup.hide();
			__.setText("价格text", "免费");
			price_attr = "1";
			setimage(0, 1, 0);
			setcolor(0, 1, 0);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_pay).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			popup.hide();
			__.setText("价格text", "收费");
			price_attr = "2";
			setimage(0, 1, 0);
			setcolor(0, 1, 0);
			bindlist();
		}});
	}
	public void showpup_Park(){
		final BasePopupWindow popup = new BasePopupWindow(CurrContext, com.zalvalio.yanxiu.R.layout.pup_px_park, WindowType.MaxWidth);//屏宽
		popup.showAsDropDown(__.get("v3"));
		// Level options highlight only the level tab; the view ids lin_all and others are looked
		// up in this popup's own layout.
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_all).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			popup.hide();
			__.setText("级别text", "所有");
			lv_attr = "0";
			setimage(0, 0, 1);
			setcolor(0, 0, 1);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_pt).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			popup.hide();
			__.setText("级别text", "普通");
			lv_attr = "1";
			setimage(0, 0, 1);
			setcolor(0, 0, 1);
			bindlist();
		}});
		popup.findViewById(com.zalvalio.yanxiu.R.id.lin_gj).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0) {
			popup.hide();
			__.setText("级别text", "高级");
			lv_attr = "2";
			setimage(0, 0, 1);
			setcolor(0, 0, 1);
			bindlist();
		}});
	}
	/**
	 * Sets the arrow image of each tab in the same way as setcolor: 0 selects kcdb_jtn and any
	 * other value selects kcdb_jts.
	 */
	public void setimage(int one,int two,int three){
		if(one==0){
			__.setImageResource("i1", com.zalvalio.yanxiu.R.drawable.kcdb_jtn);
		}else{
			__.setImageResource("i1", com.zalvalio.yanxiu.R.drawable.kcdb_jts);
		}
		if(two==0){
			__.setImageResource("i2", com.zalvalio.yanxiu.R.drawable.kcdb_jtn);
		}else{
			__.setImageResource("i2", com.zalvalio.yanxiu.R.drawable.kcdb_jts);
		}
		if(three==0){
			__.setImageResource("i3", com.zalvalio.yanxiu.R.drawable.kcdb_jtn);
		}else{
			__.setImageResource("i3", com.zalvalio.yanxiu.R.drawable.kcdb_jts);
		}
	}
	
	
	
	
	/**
	 * Requests one page of results. The filter values come from the arguments rather than the
	 * fields, and the list view supplies the page position and the refresh or load-more mode that
	 * decide how the adapter is updated.
	 */
	public void getSearch_courseList(String sort_attr,String price_attr,String lv_attr,String keywordse,final MyListViewV1 v1,final V1Adapter<courseList.Info> data){
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		// Page size and index come from the list view, which moves its index for refresh or
		// load-more.
		params.put("pageSize", Integer.valueOf(v1.getPageSize()));
		params.put("pageIndex", Integer.valueOf(v1.getPageIndex()));
		params.put("sort_attr",sort_attr);
		params.put("lv_attr",lv_attr);
		params.put("price_attr",price_attr);
		params.put("keywords",keywordse);
		Log.i("test1","keywords="+keywordse);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/getSearch_courseList", params, new Connect.HttpListener() {
			@Override
			public void success(String json) {
				// The response is parsed in two steps: first total and info, then info, a JSON
				// string, into a list of Info.
				courseList s = new courseList();
				JsonHelper.JSON(s, json);// json转model
				// isPageLast decides from the server total whether there is nothing more to show;
				// in that case only a toast appears and the adapter is left unchanged.
				if (v1.isPageLast(s.total)) {
					showToast("亲,没数据啦");
				} else {
					// A refresh empties the adapter before adding, while load-more keeps the
					// existing items and appends the new page.
					if (v1.isRefresh()) {
						data.clear();
					}else if (v1.isLoadMore()) {}//刷新标识
					List<courseList.Info> info=new ArrayList<courseList.Info>();
					JsonHelper.JSON(info, courseList.Info.class,s.info);
					
					// The count shown is info.size(), the items in this response.
					__.setText("记录数", "共找到"+info.size()+"个相关教程");
					data.add(info);//插入数据
					data.notifyDataSetChanged();
				}
			}
			@Override public void progress(int now, int max) {}
			@Override public void fail(int code,String message) {}
			// finish hides the progress message and calls setDone so the list leaves its
			// refreshing or loading state; fail adds nothing beyond that.
			@Override public void finish() {UtilHelper.MessageShowProHide();v1.setDone();}});
	}
	/**
	 * courseList is the response shape: total feeds the last-page check and info holds the item
	 * array as text. JsonHelper then turns that text into Info objects for the adapter.
	 */
	static public class courseList {
		public int total;
		public String info;
		static public class Info {
			public int row_number;
			public int id;
			public String picture;
			public int study_cnt;
			public String name;
			public int buy_cnt;
		}
	}
}
