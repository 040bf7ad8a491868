/*
 * Builds the workshop home screen with two tabs that share one pull-to-refresh list, listView2,
 * whose header is the `top` layout; that header holds the banner, the inner lists and the hot-type
 * strip. A tab click rebuilds listView2's adapter through Bind_yw_List or Bind_hot_List. The
 * list's refresh listener is the only path to a network fetch. Both tabs call the same
 * getWorkshopMainInfo endpoint with the stored username and password, but each reads different
 * lists from the reply. A reply is parsed into WorkshopMainInfo, whose Info lists are static, so
 * handlers read the latest values through the class. The counter k makes the ad banner bind only
 * once after each _OnInit.
 */
package com.zalvalio.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyBannerView;
import Fast.View.MyListView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.find.Classification;
import com.zalvalio.yanxiu.home.Find_Receive;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;
import com.zalvalio.yanxiu.home.Web_View;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The base fragment receives layout frament_fx and supplies the __ view finder, CurrContext,
 * imageHelper and viewBinding used throughout this class.
 */
public class Main_Find_Frament extends BaseFragmentV1 {

	public Main_Find_Frament() {
		super(R.layout.frament_fx);
	}

	@Override
	public void _OnCreate() {
	}
	
	/**
	 * Kept as a field because Bind_yw_List and Bind_hot_List both attach it as listView2's header,
	 * after _OnInit has looked it up by tag.
	 */
	LinearLayout top;
	
	@Override
	public void _OnInit(View rootView) {
		__.setText(R.id.title, "我的工作坊");
		// The view tagged 收到邀请 opens the invitations screen without passing any extras.
		__.get("收到邀请").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, Find_Receive.class));
			}
		});
		
		MyBannerView sliderPrimary = (MyBannerView) __.get(R.id.slider1);//Banner控件
		CommonUtily.Bannerwidth(CurrContext, sliderPrimary, 280 ,600);
		top = (LinearLayout) __.get("top");//下边推荐的布局 和 热门的布局 都需要加在这个头部里
		
		
		__.setText("文本1", "我加入的园本坊");
		__.setText("文本2","我加入的园外坊");
		
		
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(300, 300);// 图片固定宽高
		
		__.get(R.id.listView).setFocusable(false);
		
		// Resetting k means the first successful reply after init binds the banner again, even if
		// an earlier instance already bound it.
		k = 0;
		
		// Starts on the first tab, but this only prepares listView2; data arrives only when the
		// list calls onRefresh or onLoadMore.
		Bind_yw_List();
		
		// First tab: restores the tab colours and section titles, then rebuilds listView2 with a
		// fresh Workshop_out adapter; lin_gl is forced visible here, but the next reply hides it
		// again if manageworkshop is empty.
		__.get(R.id.r1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((RelativeLayout) __.get(R.id.r1)).setBackgroundResource(R.drawable.button_radius2_nor);
				((RelativeLayout) __.get(R.id.r2)).setBackgroundResource(R.drawable.button_radius3);
				((TextView) __.get(R.id.t1)).setTextColor(getResources().getColor(com.beltadex.R.color.white));
				((TextView) __.get(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
				
				__.setText("文本1", "我加入的园本坊");
				__.setText("文本2", "我加入的园外坊");
				
				__.get("lin_gl").setVisibility(View.VISIBLE);
				
				Bind_yw_List();
			}
		});
		
		// Second tab: the three section blocks are set here rather than from reply counts, because
		// getWorkshopMainInfo1 never touches lin_yw, lin_yb or lin_gl.
		__.get(R.id.r2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((RelativeLayout) __.get(R.id.r1)).setBackgroundResource(R.drawable.button_radius2_2);
				((RelativeLayout) __.get(R.id.r2)).setBackgroundResource(R.drawable.button_radius3_nor);
				((TextView) __.get(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
				((TextView) __.get(R.id.t2)).setTextColor(getResources().getColor(com.beltadex.R.color.white));
				
				__.get("lin_yw").setVisibility(View.VISIBLE);
				__.get("lin_yb").setVisibility(View.VISIBLE);
				__.get("lin_gl").setVisibility(View.GONE);
				
				Bind_hot_List();
				
				__.setText("文本1","推荐工作坊");
				__.setText("文本2","热门工作坊");
			}
		});
		
	}

	@Override
	public void _OnRefresh() {
	}
	
	@Override
	public void _OnResume() {
		// Repeated on every resume, so the inner listView stays unfocusable after the fragment
		// returns, not only after _OnInit.
		__.get(R.id.listView).setFocusable(false);
	}
	
	/**
	 * Outer reply shape: state and info come from the top-level JSON, and the info text is then
	 * parsed a second time into Info.
	 */
	public static class WorkshopMainInfo {
		public int state;//返回结果编号  注意：如果返回异常，不会有下面的内容
		public String info;//如果异常返回异常原因
		
		/**
		 * All lists here are static, so each parse overwrites values shared by both tabs and by
		 * every instance of this fragment.
		 */
		public static class Info {
			/**
			 * The five workshop item types carry identical fields; separate classes give each list
			 * its own adapter type, and the counts stay strings shown exactly as received.
			 */
			public static class Workshop_in {
				public int workshop_id;
				public String workshop_name;
				public String workshop_picture;
				public String workshop_join_cnt;
				public String workshop_reply_cnt;
			}
			
			public static class Workshop_out {
				public int workshop_id;
				public String workshop_name;
				public String workshop_picture;
				public String workshop_join_cnt;
				public String workshop_reply_cnt;
			}
			
			public static class Manageworkshop {
				public int workshop_id;
				public String workshop_name;
				public String workshop_picture;
				public String workshop_join_cnt;
				public String workshop_reply_cnt;
			}
			
			/**
			 * type_id -999 is never sent by the server in this code; getWorkshopMainInfo1 reserves
			 * it for the local 全部 entry.
			 */
			public static class Workshop_hottype {
				public int type_id;
				public String type_name;
				public String type_picture;
			}
			
			public static class Workshop_recommend {
				public int workshop_id;
				public String workshop_name;
				public String workshop_picture;
				public String workshop_join_cnt;
				public String workshop_reply_cnt;
			}
			
			public static class Workshop_hot {
				public int workshop_id;
				public String workshop_name;
				public String workshop_picture;
				public String workshop_join_cnt;
				public String workshop_reply_cnt;
			}
			
			public static class AdvList {
				public String pic;//广告图地址
				public String url;//广告链接地址
			}
			
			public static List<Workshop_in> workshop_in;//已加入的园本坊
			
			public static List<Workshop_out> workshop_out;//已加入的园外坊
			
			public static List<Manageworkshop> manageworkshop;//我管理的工作坊
			
			public static List<Workshop_hottype> workshop_hottype;//热门工作坊类型
			
			public static List<Workshop_recommend> workshop_recommend;//推荐工作坊
			
			public static List<Workshop_hot> workshop_hot;//热门工作坊
			
			public static List<AdvList> advList;//广告数据
		}
	}
	
	/**
	 * 0 until the banner has been bound, then 1; only _OnInit sets it back to 0.
	 */
	public int k;
	
	/**
	 * Fills the banner with ad images and opens the tapped ad's url in Web_View with an empty
	 * title. The click handler looks up advList by banner position, so image order must match list
	 * order, which the loop keeps by adding images in list order.
	 */
	public void bander(final List<WorkshopMainInfo.Info.AdvList> advList){
		MyBannerView sliderPrimary = (MyBannerView) __.get(R.id.slider1);//Banner控件
		sliderPrimary.setCircleActiveColor("#24a7f7");
		sliderPrimary.setCircleInActiveColor("#f3f3f3");
		sliderPrimary.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Switch(View viewSwitch, int position) {
				
			}
			
			@Override
			public void Item_Click(View viewClick, int position) {
				Intent intent = new Intent(CurrContext, Web_View.class);
				intent.putExtra("title", "");
				intent.putExtra("url", advList.get(position).url);
				startActivity(intent);
			}
		});
		
		sliderPrimary.clearImageUrl();//必须先清空数据，然后逐个添加图片地址
		for (WorkshopMainInfo.Info.AdvList advItem : advList) {
			// pic is a server-relative path joined onto CommonUtily.url, the same base used for
			// every picture and request here.
			sliderPrimary.addImageUrl(CommonUtily.url+advItem.pic);
		}
		sliderPrimary.notifyDataSetChanged();
	}
	
	
	/**
	 * Shows joined workshops (workshop_in) in the non-refreshing listView; every reply builds a
	 * new adapter, so rows there are replaced, never accumulated.
	 */
	public void Bind_yb_List(final List<WorkshopMainInfo.Info.Workshop_in> workshop_in){
		
		final V1Adapter<WorkshopMainInfo.Info.Workshop_in> data = new V1Adapter<WorkshopMainInfo.Info.Workshop_in>(getActivity(), R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);// 图片固定宽高
		//设置item里面控件的数据
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopMainInfo.Info.Workshop_in>() {
			@Override
			public void Item_Click(ViewHolder view,final WorkshopMainInfo.Info.Workshop_in src, int position) {
			}
			
			@Override
			public void Item_View(ViewHolder view, final WorkshopMainInfo.Info.Workshop_in src, int position) {
				// viewBinding fills the item from the object first; the lines below then overwrite
				// the picture and the two count labels.
				data.viewBinding.set(view.convertView, src);
				
				// Glide loads the full URL scaled to 300x300, showing default_img while loading
				// and again if the load fails.
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.workshop_picture)
				.animate(R.anim.item_alpha_in)
				.override(300, 300)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				
				// With workshop_join_cnt "12" the label reads 人数：12; a null count would read
				// 人数：null through string concatenation.
				view.setText("人数", "人数："+src.workshop_join_cnt);
				view.setText("评论", "评论："+src.workshop_reply_cnt);
				
				// The row view lin handles taps, since the adapter's Item_Click is left empty; the
				// id goes out as a string, so 42 becomes "42".
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(getActivity(), Home_My_WorkShop.class);
						intent.putExtra("workshop_id", src.workshop_id+"");
						startActivity(intent);
					
					}
				});
			}
		});
		//设置数据
		MyListView v1 = (MyListView) __.get(R.id.listView);
		v1.setAdapter(data);
		
		data.add(workshop_in);
		data.notifyDataSetChanged();
	}
	
	/**
	 * Same item binding as Bind_yb_List, but it puts managed workshops into listViewgl with a new
	 * adapter on each reply.
	 */
	public void Bind_gl_List(final List<WorkshopMainInfo.Info.Manageworkshop> manageworkshop){
		
		final V1Adapter<WorkshopMainInfo.Info.Manageworkshop> data = new V1Adapter<WorkshopMainInfo.Info.Manageworkshop>(getActivity(), R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);// 图片固定宽高
		//设置item里面控件的数据
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopMainInfo.Info.Manageworkshop>() {
			@Override
			public void Item_Click(ViewHolder view,final WorkshopMainInfo.Info.Manageworkshop src, int position) {
			}
			
			@Override
			public void Item_View(ViewHolder view, final WorkshopMainInfo.Info.Manageworkshop src, int position) {
				data.viewBinding.set(view.convertView, src);
				
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.workshop_picture)
				.animate(R.anim.item_alpha_in)
				.override(300, 300)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				
				view.setText("人数", "人数："+src.workshop_join_cnt);
				view.setText("评论", "评论："+src.workshop_reply_cnt);
				
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(getActivity(), Home_My_WorkShop.class);
						intent.putExtra("workshop_id", src.workshop_id+"");
						startActivity(intent);
					
					}
				});
			}
		});
		//设置数据
		MyListView v1 = (MyListView) __.get(R.id.listViewgl);
		v1.setAdapter(data);
		
		data.add(manageworkshop);
		data.notifyDataSetChanged();
	}
	
	/**
	 * Recommended workshops for the second tab reuse listView, replacing whatever adapter the
	 * first tab left there.
	 */
	public void Bind_tj_List(final List<WorkshopMainInfo.Info.Workshop_recommend> workshop_recommend){
		
		final V1Adapter<WorkshopMainInfo.Info.Workshop_recommend> data = new V1Adapter<WorkshopMainInfo.Info.Workshop_recommend>(getActivity(), R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);// 图片固定宽高
		//设置item里面控件的数据
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopMainInfo.Info.Workshop_recommend>() {
			@Override
			public void Item_Click(ViewHolder view,final WorkshopMainInfo.Info.Workshop_recommend src, int position) {
			}
			
			@Override
			public void Item_View(ViewHolder view, final WorkshopMainInfo.Info.Workshop_recommend src, int position) {
				data.viewBinding.set(view.convertView, src);
				
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.workshop_picture)
				.animate(R.anim.item_alpha_in)
				.override(300, 300)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				
				view.setText("人数", "人数："+src.workshop_join_cnt);
				view.setText("评论", "评论："+src.workshop_reply_cnt);
				
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(getActivity(), Home_My_WorkShop.class);
						intent.putExtra("workshop_id", src.workshop_id+"");
						startActivity(intent);
					
					}
				});
			}
		});
		//设置数据
		MyListView v1 = (MyListView) __.get(R.id.listView);
		v1.setAdapter(data);
		
		data.add(workshop_recommend);
		data.notifyDataSetChanged();
	}
	
	/**
	 * Builds the first tab's listView2 adapter for Workshop_out rows. Both refresh callbacks run
	 * the same full fetch with no paging parameter, and they pass this adapter on so the reply can
	 * fill it.
	 */
	public void Bind_yw_List(){
		
		final V1Adapter<WorkshopMainInfo.Info.Workshop_out> data = new V1Adapter<WorkshopMainInfo.Info.Workshop_out>(getActivity(), R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);// 图片固定宽高
		//设置item里面控件的数据
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopMainInfo.Info.Workshop_out>() {
			@Override
			public void Item_Click(ViewHolder view,final WorkshopMainInfo.Info.Workshop_out src, int position) {
			}
			
			@Override
			public void Item_View(ViewHolder view, final WorkshopMainInfo.Info.Workshop_out src, int position) {
				data.viewBinding.set(view.convertView, src);
				
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.workshop_picture)
				.animate(R.anim.item_alpha_in)
				.override(300, 300)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				
				view.setText("人数", "人数："+src.workshop_join_cnt);
				view.setText("评论", "评论："+src.workshop_reply_cnt);
				
				view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(getActivity(), Home_My_WorkShop.class);
						intent.putExtra("workshop_id", src.workshop_id+"");
						startActivity(intent);
					
					}
				});
			}
		});
		//设置数据
		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);
		// Attaching top makes the banner, inner lists and type strip scroll as part of listView2.
		v1.addHeaderView(top);
		// Called before the listener is set; the fetch itself is reached only through onRefresh or
		// onLoadMore below.
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(MyListViewV1.Mode.Disabled);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Credentials are read from User_Common on every callback, so a login changed
				// since the tab was built is used on the next refresh.
				getWorkshopMainInfo(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
			}
			
			@Override
			public void onLoadMore() {
				getWorkshopMainInfo(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
			}
		});
	}
	
	/**
	 * Second-tab counterpart of Bind_yw_List: the list setup is the same, but the adapter holds
	 * Workshop_hot and refreshes go to getWorkshopMainInfo1.
	 */
	public void Bind_hot_List(){
		final V1Adapter<WorkshopMainInfo.Info.Workshop_hot> data = new V1Adapter<WorkshopMainInfo.Info.Workshop_hot>(getActivity(), R.layout.home_workhop_my_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);// 图片固定宽高
		//设置item里面控件的数据
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopMainInfo.Info.Workshop_hot>() {
			@Override
			public void Item_Click(ViewHolder view,final WorkshopMainInfo.Info.Workshop_hot src, int position) {
			}
			
			@Override
			public void Item_View(ViewHolder view, final WorkshopMainInfo.Info.Workshop_hot src, int position) {
				data.viewBinding.set(view.convertView, src);
				
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.workshop_picture)
				.animate(R.anim.item_alpha_in)
				.override(300, 300)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(view.getImage("图片"));
				
				view.setText("人数", "人数："+src.workshop_join_cnt);
				view.setText("评论", "评论："+src.workshop_reply_cnt);

				view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(getActivity(), Home_My_WorkShop.class);
						intent.putExtra("workshop_id", src.workshop_id+"");
						startActivity(intent);
					}
				});
			}
		});
		//设置数据
		final MyListViewV1 v1 = (MyListViewV1) __.get(R.id.listView2);
		v1.addHeaderView(top);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(MyListViewV1.Mode.Disabled);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getWorkshopMainInfo1(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
			}
			
			@Override
			public void onLoadMore() {
				getWorkshopMainInfo1(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
			}
		});
	}

	/* 查询已加入工作坊与推荐热门工作坊 */
	public void getWorkshopMainInfo(String user_name,String password,final MyListViewV1 v1,final V1Adapter<WorkshopMainInfo.Info.Workshop_out> data){
		// The progress message stays up until finish(), which hides it and also ends listView2's
		// refreshing state.
		UtilHelper.MessageShowPro("正在获取");
		// Name and password travel in the query string, each passed through Uri.encode so
		// characters such as & or spaces cannot split the parameters.
		new Connect(CurrContext).get(CommonUtily.url+"/SER/getWorkshopMainInfo?"
				+ "user_name="+Uri.encode(user_name)+"&password="+Uri.encode(password), new Connect.HttpListener() {
			@Override
			public void success(String result) {
				
				// The first tab has no hot-type strip, so the divider, its heading and the
				// horizontal scroller are hidden before parsing.
				__.get("线条").setVisibility(View.GONE);
				__.get("热门分类").setVisibility(View.GONE);
				__.get(R.id.horizontalScrollView1).setVisibility(View.GONE);
				
				// Two-stage parse: s takes state and info, then the info text is parsed into wi,
				// but results are read from Info's static lists rather than from wi.
				final WorkshopMainInfo s = new WorkshopMainInfo();
				JsonHelper.JSON(s, result);
				WorkshopMainInfo.Info wi = new WorkshopMainInfo.Info();
				JsonHelper.JSON(wi, s.info);
				
				// If any list this tab needs is missing, the method stops here, and the previous
				// lists and section visibilities stay as they were.
				if (WorkshopMainInfo.Info.workshop_in == null || WorkshopMainInfo.Info.manageworkshop == null || WorkshopMainInfo.Info.workshop_out == null) {
					return;
				}
				
				// Example: on the first reply k is 0, so the ads are bound and k becomes 1; later
				// refreshes skip the banner until _OnInit resets k.
				if (k==0) {
					if (WorkshopMainInfo.Info.advList.size()>0) {
						bander(WorkshopMainInfo.Info.advList);
					}
					k+=1;
				}
				
				// Section visibility follows list size: workshop_in drives lin_yw, and
				// manageworkshop drives lin_gl; an empty list hides its block.
				if (WorkshopMainInfo.Info.workshop_in.size()>0) {
					__.get("lin_yw").setVisibility(View.VISIBLE);
				}else {
					__.get("lin_yw").setVisibility(View.GONE);
				}
				
				if (WorkshopMainInfo.Info.manageworkshop.size()>0) {
					__.get("lin_gl").setVisibility(View.VISIBLE);
				}else {
					__.get("lin_gl").setVisibility(View.GONE);
				}
				
				
				// Both inner lists get new adapters on every reply, while workshop_out goes into
				// listView2's adapter, which the caller passed in.
				Bind_yb_List(WorkshopMainInfo.Info.workshop_in);
				
				Bind_gl_List(WorkshopMainInfo.Info.manageworkshop);
				
				
				// workshop_out drives lin_yb in the same way, shown only when it has at least one
				// entry.
				if (WorkshopMainInfo.Info.workshop_out.size()>0) {
					__.get("lin_yb").setVisibility(View.VISIBLE);
				}else {
					__.get("lin_yb").setVisibility(View.GONE);
				}
				
				data.add(WorkshopMainInfo.Info.workshop_out);
				data.notifyDataSetChanged();
			}
			
			@Override
			public void progress(int current, int total) {
				
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				v1.setDone();
			}
			
			// Left empty, so a failed request shows no message and keeps the lists that are
			// currently on screen.
			@Override
			public void fail(int code, String message) {
				
			}
		});
	}
	
	/**
	 * Second-tab fetch: the request and parse are the same as in getWorkshopMainInfo, but this one
	 * shows the hot-type strip, rebuilds it, fills listView with recommendations and adds
	 * workshop_hot to listView2's adapter.
	 */
	public void getWorkshopMainInfo1(String user_name,String password,final MyListViewV1 v1,final V1Adapter<WorkshopMainInfo.Info.Workshop_hot> data){
		UtilHelper.MessageShowPro("正在获取");
		new Connect(CurrContext).get(CommonUtily.url+"/SER/getWorkshopMainInfo?"
				+ "user_name="+Uri.encode(user_name)+"&password="+Uri.encode(password), new Connect.HttpListener() {
			@Override
			public void success(String result) {
				
				// These views are shown again here because the first tab's success handler hides
				// them.
				__.get("线条").setVisibility(View.VISIBLE);
				__.get("热门分类").setVisibility(View.VISIBLE);
				__.get(R.id.horizontalScrollView1).setVisibility(View.VISIBLE);
				
				final WorkshopMainInfo s = new WorkshopMainInfo();
				JsonHelper.JSON(s, result);
				WorkshopMainInfo.Info wi = new WorkshopMainInfo.Info();
				JsonHelper.JSON(wi, s.info);
				
				// Needs the type, recommend and hot lists; advList goes to bander without a size
				// check, so an empty advList just leaves the banner without images.
				if (WorkshopMainInfo.Info.workshop_hottype == null || WorkshopMainInfo.Info.workshop_recommend == null || WorkshopMainInfo.Info.workshop_hot == null) {
					return;
				}
				
				if (k==0) {
					bander(WorkshopMainInfo.Info.advList);
					k+=1;
				}
				
				
				
				// A new list is built so the synthetic 全部 entry comes first without changing the
				// static workshop_hottype; server types [A, B] become [全部, A, B].
				List<WorkshopMainInfo.Info.Workshop_hottype> wlist = new ArrayList<WorkshopMainInfo.Info.Workshop_hottype>();
				WorkshopMainInfo.Info.Workshop_hottype wh = new WorkshopMainInfo.Info.Workshop_hottype();
				wh.type_name = "全部";
				wh.type_id = -999;
				wlist.add(wh);
				for (WorkshopMainInfo.Info.Workshop_hottype type : WorkshopMainInfo.Info.workshop_hottype) {
					wlist.add(type);
				}
				initFileEx(wlist);
				
				Bind_tj_List(WorkshopMainInfo.Info.workshop_recommend);
				
				data.add(WorkshopMainInfo.Info.workshop_hot);
				data.notifyDataSetChanged();
			}
			
			@Override
			public void progress(int current, int total) {
				
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				v1.setDone();
			}
			
			@Override
			public void fail(int code, String message) {
				
			}
		});
	}
	
	/**
	 * Container R.id.files that holds one view per hot type; initFileEx looks it up again before
	 * each rebuild.
	 */
	public LinearLayout filesView;
	private void initFileEx(List<WorkshopMainInfo.Info.Workshop_hottype> workshop_hottype2) {

		filesView = (LinearLayout) __.get(R.id.files);
	    bindFileEx(workshop_hottype2);
		
	}
	/**
	 * removeAllViews runs first, so each refresh replaces the strip instead of adding another copy
	 * of every type.
	 */
	private void bindFileEx(List<WorkshopMainInfo.Info.Workshop_hottype> workshop_hottype){

		filesView.removeAllViews();		
		for(final WorkshopMainInfo.Info.Workshop_hottype file : workshop_hottype)
		{
			// viewBinding inflates home_workshop_item1 into filesView with no object bound, so the
			// image and name are filled in by hand below.
			View view = viewBinding.set(filesView, R.layout.home_workshop_item1, null);
			ImageView img = __.getImage(view, "filePicPath");
			// type_id -999 is the local "全部" entry, which uses a bundled icon
			if (file.type_id==-999) {
				img.setImageResource(R.drawable.gongzuofang_3sh);
			}else {
				Glide.with(CurrContext)
				.load(CommonUtily.url+file.type_picture)
				.animate(R.anim.item_alpha_in)
				.override(300, 300)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(img);
			}
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(file.type_name);
			
			Log.i("test1","url="+CommonUtily.url+file.type_name);
			Log.i("test1", "workshop_name="+file.type_picture);
			// Tapping a type opens Classification with its name and id as strings; for 全部 the id
			// sent is "-999".
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CurrContext, Classification.class);
					intent.putExtra("type_name", file.type_name+"");
					intent.putExtra("workshop_type_id", file.type_id+"");
					startActivity(intent);
				}
			});
		}
	}
	
}
