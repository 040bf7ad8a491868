/*
 * Builds the course-on-demand home screen: a banner, a row of course-type tiles, four course
 * grids, a kindergarten video grid, and a right-side sliding menu that lists course categories.
 * _OnInit sets up the layout, the menu and the fixed click handlers, then starts three HTTP GETs.
 * Their success callbacks parse JSON into the nested static classes and pass the lists to the bind
 * methods. Every bind method uses the same V1Adapter pattern: bind the item's fields, load its
 * picture with Glide, and on click open another activity with an id. The menu must be built before
 * bindlist runs, because bindlist finds its list inside the menu.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.View.MyBannerView;
import Fast.View.MyGridView;
import Fast.View.MyListView;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info.AdvList;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info.Course_typeList;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info.Free_courseList;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info.Hot_courseList;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info.My_courseList;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.CourseHomeInfo.Info.New_courseList;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.YuansuoEntity.Yuansuo;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * All setup happens in _OnInit; _OnActivityResult and _OnResume are empty, so returning to this
 * screen reloads nothing.
 */
public class Home_Course_On_Demand extends BaseActivity {

	/**
	 * Right-side sliding menu, created in _OnInit and later read by the title button, the search
	 * handler and bindlist; it is null until _OnInit has built it.
	 */
	SlidingMenu menu;
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {


	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_course_on_demand);

		//设置轮播图的大小
		MyBannerView banner = (MyBannerView) __.get(R.id.slider1);
		CommonUtily.Bannerwidth(CurrContext, banner, 280, 600);

		//获取焦点,让Activity最上方的控件获取焦点
		__.get(R.id.listview1).setFocusable(false);
		//获取焦点,让Activity最上方的控件获取焦点
		__.get(R.id.listview_zx).setFocusable(false);
		//获取焦点,让Activity最上方的控件获取焦点
		__.get(R.id.listview_rm).setFocusable(false);
		//获取焦点,让Activity最上方的控件获取焦点
		__.get(R.id.listview_mf).setFocusable(false);
		//初始化侧滑菜单
		menu = new SlidingMenu(this);
		// 设置滑动方向//设置向右滑出菜单
		menu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式//设置手势可以操作的范围的模式
		// 目前设置的全屏，也可以设置成左侧边缘滑动
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置阴影的宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		//菜单滑出时的偏移量
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		//菜单滑出时背景的颜色深度
		menu.setFadeDegree(0.35f);
		//让侧滑菜单在与Activity同一层次的位置
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 为侧滑菜单设置布局
		menu.setMenu(R.layout.home_course_on_demand_left);

		//标题左侧点击事件
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		//搜索
		menu.findViewById(R.id.search).setOnClickListener(new OnClickListener() {
			// Looked up on menu rather than on the activity because the search button belongs to
			// home_course_on_demand_left, which setMenu attached just above.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Search.class);
				startActivity(intent);
			}
		});
		
		//标题显示
		__.setText(R.id.title, "课程点播");

		//标题右侧的图标
		__.get(R.id.rightimage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the menu if it is closed and closes it if it is open.
				menu.toggle();
			}
		});
		//我的课程
		__.get("我的课程").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The five fixed sections open the same classification activity with an empty
				// course_type_id and a Vocalstate code: 1 my courses, 2 newest, 3 hot, 4 free, 5
				// kindergarten; category clicks elsewhere send 0 together with a real id.
				Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
				intent.putExtra("course_type_id", "");
				intent.putExtra("name", "我的课程");
				intent.putExtra("Vocalstate", "1");
				startActivity(intent);
			}
		});
		//最新课程
		__.get("最新课程").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
				intent.putExtra("course_type_id", "");
				intent.putExtra("name", "最新课程");
				intent.putExtra("Vocalstate", "2");
				startActivity(intent);
			}
		});
		//热门课程
		__.get("热门课程").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
				intent.putExtra("course_type_id", "");
				intent.putExtra("name", "热门课程");
				intent.putExtra("Vocalstate", "3");
				startActivity(intent);
			}
		});
		//免费课程
		__.get("免费课程").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
				intent.putExtra("course_type_id", "");
				intent.putExtra("name", "免费课程");
				intent.putExtra("Vocalstate", "4");
				startActivity(intent);
			}
		});
		//园所课程
		__.get("园所课程").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
				intent.putExtra("course_type_id", "");
				intent.putExtra("name", "园所课程");
				intent.putExtra("Vocalstate", "5");
				startActivity(intent);
			}
		});

		// Must come after the menu is attached, since it finds the category list inside the menu;
		// it also starts the category request.
		bindlist();
		//获取课程首页信息、
		getCourseHomeInfo(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
		// Both requests run at once with the saved credentials; their callbacks may arrive in
		// either order, which works because each fills separate views.
		getYuansuo(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
	}

	/**
	 * 设置轮播图内容
	 * @param advList
	 */
	public void bander(List<AdvList> advList){
		// Called on each home response; it registers the listener again and rebuilds the image
		// list from scratch.
		MyBannerView banner = (MyBannerView) __.get(R.id.slider1);
		banner.setCircleActiveColor("#24a7f7");
		banner.setCircleInActiveColor("#f3f3f3");
		banner.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Click(View view, int position) {
				Intent intent = new Intent(CurrContext,Web_View.class);
				intent.putExtra("title", "");
				// The listener captures advList, so position indexes the same list whose images
				// were added below; tapping position 2 opens advList.get(2).url.
				intent.putExtra("url", advList.get(position).url);
				startActivity(intent);
			}

			@Override
			public void Item_Switch(View view, int position) {

			}
		});


		//清空图片地址
		banner.clearImageUrl();
		//添加图片路径
		for(CourseHomeInfo.Info.AdvList q:advList){
			Log.i("test1", "picture="+q.pic);
			// Each pic is a path appended to the server base, so pic "/a.jpg" becomes
			// CommonUtily.url + "/a.jpg".
			banner.addImageUrl(CommonUtily.url+q.pic);
		}
		//通知数据更新
		banner.notifyDataSetChanged();
	}

	/**
	 * 我的课程
	 * @param my_courseList
	 */
	public void bind_course_wode(List<My_courseList> my_courseList) {
		// Builds a fresh adapter on every call and binds it to listview1; the three methods below
		// are identical except for the item type and the target grid.
		V1Adapter<My_courseList> data = new V1Adapter<My_courseList>(
				CurrContext, R.layout.home_course_on_demand_course_wode_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<My_courseList>() {

			@Override
			public void Item_View(final ViewHolder view, final My_courseList src,
					int position) {
				// Copies the item's fields into the row's views before the picture and the click
				// handler are set up.
				data.viewBinding.set(view.convertView, src);
				//设置图片
				ImageView pic = view.getImage("图片");
				//设置图片大小
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				// Glide decodes the image at 400 wide by 253 high, the same pair given to
				// Screenwidth1 above, and shows default_img while loading and on error.
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.picture)
				.animate(R.anim.item_alpha_in)
				.override(400, 253)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(pic);

				//点击事件
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is sent as a string, so an int 12 becomes "12".
						Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						intent.putExtra("course_id", src.id+"");
						startActivity(intent);
					}
				});

			}

			// Left empty because clicks are handled by the listener on the "lin" view.
			@Override
			public void Item_Click(ViewHolder view, My_courseList src,
					int position) {


			}
		});
		// 获取gridview
		MyGridView listview = (MyGridView) __.get(R.id.listview1);
		data.bindTo(listview);
		// 数据显示
		data.add(my_courseList);
		data.notifyDataSetChanged();
	}

	/**
	 * 最新课程
	 * @param new_courseList
	 */
	public void bind_course_zx(List<New_courseList> new_courseList) {
		// Same pattern as bind_course_wode, filling listview_zx.
		V1Adapter<New_courseList> data = new V1Adapter<New_courseList>(
				CurrContext, R.layout.home_course_on_demand_course_wode_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<New_courseList>() {

			@Override
			public void Item_View(final ViewHolder view, final New_courseList src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				//设置图片
				ImageView pic = view.getImage("图片");
				//设置图片大小
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.picture)
				.animate(R.anim.item_alpha_in)
				.override(400, 253)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(pic);

				//点击事件
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						intent.putExtra("course_id", src.id+"");
						startActivity(intent);
					}
				});

			}

			@Override
			public void Item_Click(ViewHolder view, New_courseList src,
					int position) {


			}
		});
		// 获取gridview
		MyGridView listview = (MyGridView) __.get(R.id.listview_zx);
		data.bindTo(listview);
		// 数据显示
		data.add(new_courseList);
		data.notifyDataSetChanged();
	}

	/**
	 * 热门课程
	 * @param hot_courseList
	 */
	public void bind_course_rm(List<Hot_courseList> hot_courseList) {
		// Same pattern as bind_course_wode, filling listview_rm.
		V1Adapter<Hot_courseList> data = new V1Adapter<Hot_courseList>(
				CurrContext, R.layout.home_course_on_demand_course_wode_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Hot_courseList>() {

			@Override
			public void Item_View(final ViewHolder view, final Hot_courseList src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				//设置图片
				ImageView pic = view.getImage("图片");
				//设置图片大小
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.picture)
				.animate(R.anim.item_alpha_in)
				.override(400, 253)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(pic);

				//点击事件
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						intent.putExtra("course_id", src.id+"");
						startActivity(intent);
					}
				});

			}

			@Override
			public void Item_Click(ViewHolder view, Hot_courseList src,
					int position) {


			}
		});
		// 获取gridview
		MyGridView listview = (MyGridView) __.get(R.id.listview_rm);
		data.bindTo(listview);
		// 数据显示
		data.add(hot_courseList);
		data.notifyDataSetChanged();
	}

	/**
	 * 免费课程
	 * @param free_courseList
	 */
	public void bind_course_mf(List<Free_courseList> free_courseList) {
		// Same pattern as bind_course_wode, filling listview_mf.
		V1Adapter<Free_courseList> data = new V1Adapter<Free_courseList>(
				CurrContext, R.layout.home_course_on_demand_course_wode_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Free_courseList>() {

			@Override
			public void Item_View(final ViewHolder view, final Free_courseList src,
					int position) {
				data.viewBinding.set(view.convertView, src);
				//设置图片
				ImageView pic = view.getImage("图片");
				//设置图片大小
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
				.load(CommonUtily.url+src.picture)
				.animate(R.anim.item_alpha_in)
				.override(400, 253)
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.into(pic);

				//点击事件
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						intent.putExtra("course_id", src.id+"");
						startActivity(intent);
					}
				});

			}

			@Override
			public void Item_Click(ViewHolder view, Free_courseList src,
					int position) {


			}
		});
		// 获取gridview
		MyGridView listview = (MyGridView) __.get(R.id.listview_mf);
		data.bindTo(listview);
		// 数据显示
		data.add(free_courseList);
		data.notifyDataSetChanged();
	}

	/**
	 * Empty, so nothing is refreshed when the user comes back from a course or search screen.
	 */
	@Override
	protected void _OnResume() {


	}



	/**
	 * Fetches all home data in one GET. user_name is appended as is, while password goes through
	 * Uri.encode so that characters such as & or = do not split the query.
	 */
	public void getCourseHomeInfo(String user_name,String password){
		// The progress message shown here is hidden in finish().
		UtilHelper.MessageShowPro("正在获取");
		Connect http = new Connect(CurrContext);
		http.get(CommonUtily.url+"/SER/getCourseHomeInfo?user_name="+user_name+"&password="+Uri.encode(password), new HttpListener() {

			@Override
			public void success(String back) {
				// The response is parsed twice: first into CourseHomeInfo, whose info field holds
				// the inner JSON as a string, then that string into an Info.
				CourseHomeInfo s = new CourseHomeInfo();
				JsonHelper.JSON(s, back);
				Info info = new Info();
				JsonHelper.JSON(info, s.info);

				//加载图片
				if(CourseHomeInfo.Info.advList.size()>0){

					bander(CourseHomeInfo.Info.advList);
				}
				if(CourseHomeInfo.Info.course_typeList.size()>0){

					initFileEx(CourseHomeInfo.Info.course_typeList);

				}
				// The four grids are bound on every successful response, whatever the list sizes.
				bind_course_wode(CourseHomeInfo.Info.my_courseList);
				bind_course_zx(CourseHomeInfo.Info.new_courseList);
				bind_course_rm(CourseHomeInfo.Info.hot_courseList);
				bind_course_mf(CourseHomeInfo.Info.free_courseList);
			}

			@Override
			public void progress(int so_far, int total) {

			}

			@Override
			public void finish() {

				// Hides the progress message. fail() does nothing, so a failed request leaves the
				// sections as they were.
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {

			}
		});
	}
	/**
	 * Outer response shape for getCourseHomeInfo; state is not read on this screen.
	 */
	public static class CourseHomeInfo {
		public int state;
		/**
		 * Inner JSON kept as text and parsed a second time into Info.
		 */
		public String info;

		public static class Info {

			/**
			 * These fields are static, so there is one copy of each list for the whole process;
			 * every Info instance and every launch of this screen see the same values until they
			 * are reassigned.
			 */
			public static List<AdvList> advList;
			public static List<Course_typeList> course_typeList;
			public static List<New_courseList> new_courseList;
			public static List<Hot_courseList> hot_courseList;
			public static List<Free_courseList> free_courseList;
			public static List<My_courseList> my_courseList;

			/**
			 * Banner entry: pic is the image path, and url is the page opened in Web_View on tap.
			 */
			public static class AdvList {
				public String id;
				public String url;
				public String pic;
			}

			/**
			 * Tile in the course-type row; its id is sent as course_type_id.
			 */
			public static class Course_typeList {
				public int id;
				public String name;
				public String picture;
			}

			/**
			 * The four course item classes share the same id, name and picture shape, where
			 * picture is a path appended to CommonUtily.url.
			 */
			public static class New_courseList {
				public int id;
				public String name;
				public String picture;
			}

			public static class Hot_courseList {
				public int id;
				public String name;
				public String picture;
			}

			public static class Free_courseList {
				public int id;
				public String name;
				public String picture;
			}

			public static class My_courseList {
				public int id;
				public String name;
				public String picture;
			}

		}

	}

	/**
	 * 获取园所课程视频
	 * @param user_name
	 * @param password
	 */
	public void getYuansuo(String user_name,String password){
		UtilHelper.MessageShowPro("正在获取");
		Connect http = new Connect(CurrContext);
		// Asks for the first page of ten kindergarten videos, with the same credential handling as
		// getCourseHomeInfo.
		http.get(CommonUtily.url+"/SERPC/GetKindergartenVideo2?user_name="+user_name+"&password="+Uri.encode(password)+"&pageSize=10&pageIndex=1", new HttpListener() {

			@Override
			public void success(String back) {
				YuansuoEntity s = new YuansuoEntity();
				JsonHelper.JSON(s, back);

				List<Yuansuo> infos = new ArrayList<YuansuoEntity.Yuansuo>();
				// info is the item array held as a string and parsed here into Yuansuo objects.
				JsonHelper.JSON(infos,Yuansuo.class,s.info);
				//最多显示4个
				if(infos.size()>4){
					ArrayList<Yuansuo> array = new ArrayList<YuansuoEntity.Yuansuo>();
					for(int i=0;i<4;i++){
						array.add(infos.get(i));
					}
					bindYuansuo(array);
				}else{

					bindYuansuo(infos);
				}
			}
			// Helper local to this listener. It follows the course-grid adapter pattern, but it
			// sets the name text itself and opens the course by course_id rather than id.
			private void bindYuansuo(List<Yuansuo> infos) {
				V1Adapter<Yuansuo> data = new V1Adapter<Yuansuo>(
						CurrContext, R.layout.home_course_on_demand_course_wode_item);
				data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
				data.imageHelper.setImageSize(300, 300);
				data.bindListener(new V1AdapterListener<Yuansuo>() {

					@Override
					public void Item_View(final ViewHolder view, final Yuansuo src,
							int position) {
						data.viewBinding.set(view.convertView, src);
						//设置图片
						ImageView pic = view.getImage("图片");
						//设置图片大小
						CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
						Glide.with(CurrContext)
						.load(CommonUtily.url+src.course_picture)
						.animate(R.anim.item_alpha_in)
						.override(400, 253)
						.placeholder(R.drawable.default_img)
						.error(R.drawable.default_img)
						.into(pic);

						// The title comes from course_name.
						view.setText("name", src.course_name);
						//点击事件
						view.get("lin").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Info.class);
								intent.putExtra("course_id", src.course_id+"");
								startActivity(intent);
							}
						});

					}

					@Override
					public void Item_Click(ViewHolder view, Yuansuo src,
							int position) {


					}
				});
				// 获取gridview
				MyGridView listview = (MyGridView) __.get(R.id.listview_ys);
				data.bindTo(listview);
				// 数据显示
				data.add(infos);
				data.notifyDataSetChanged();
			}

			@Override
			public void progress(int so_far, int total) {

			}

			@Override
			public void finish() {

				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {

			}
		});
	}

	/**
	 * Response for GetKindergartenVideo2: info holds the item array as a string, and total is not
	 * read here.
	 */
	public static class YuansuoEntity {
		public String info;
		public int total;

		/**
		 * Only course_name, course_picture and course_id are used on this screen; the other fields
		 * have initial values set here.
		 */
		public static class Yuansuo {
			public String course_name;
			public String course_picture;
			public String study_cnt;
			public int row_number=0;
			public int id=0;
			public int course_id=0;
			public int course_catalog_id=0;
			public String video_name = "";
			public String video_image = "";
			public String video_address = "";
			public float price=0;
			public int need_to_buy=0;
			public int can_look=0;
			public int sort=0;
			public float length=0;
			public int play_cnt=0;
			public String duration = "";
			public String WsVideoId = "";
		}

	}
	/**
	 * Container for the course-type tiles, assigned in initFileEx before bindFileEx reads it, so
	 * bindFileEx must not run first.
	 */
	public LinearLayout filesView;
	private void initFileEx(
			List<Course_typeList> course_typeList) {

		filesView = (LinearLayout) __.get(R.id.files);
		bindFileEx(course_typeList);
	}

	private void bindFileEx(
			List<Course_typeList> course_typeList) {
		// Clears the old tiles first so that a repeated home response replaces the row instead of
		// adding to it.
		filesView.removeAllViews();
		for (final Course_typeList file : course_typeList) {
			// Builds one tile per type from home_workshop_item under filesView.
			View view = viewBinding.set(filesView,
					R.layout.home_workshop_item, null);

			ImageView img=(ImageView) view.findViewById(R.id.imageView1);
			Glide.with(CurrContext)
			.load(CommonUtily.url+file.picture)
			.animate(R.anim.item_alpha_in)
			.placeholder(R.drawable.default_img)
			.error(R.drawable.default_img)
			.into(img);
			((TextView) view.findViewById(R.id.name)).setText(file.name);
			Log.i("test1", "url="+CommonUtily.url+file.name);
			Log.i("test1", "workshop_name="+file.picture);

			// file is final, so each tile's handler keeps its own type; the click sends Vocalstate
			// "0" with that type's id.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
					intent.putExtra("course_type_id", file.id+"");
					intent.putExtra("name", file.name+"");
					intent.putExtra("Vocalstate", "0");
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * 课程分类列表
	 */
	public void bindlist(){
		// Builds the menu's two-level category list. Each row is a top category, and its
		// sub-categories get their own adapter on the row's inner grid.
		final V1Adapter<typeList.Info> data =
				new V1Adapter<typeList.Info>(CurrContext, R.layout.home_course_fl1);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<typeList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final typeList.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
						intent.putExtra("course_type_id", src.course_id+"");
						intent.putExtra("name", src.course_name+"");
						intent.putExtra("Vocalstate", "0");
						startActivity(intent);
					}
				});

				// The default icon is set first so the result never depends on what the row view
				// showed before; only the "全部课程" row gets kcdb_yj01.
				view.setImageResource("图标", R.drawable.kcdb_yj02);
				if("全部课程".equals(src.course_name)){
					view.setImageResource("图标", R.drawable.kcdb_yj01);
				}
				// A new inner adapter is created each time a row is bound, then bound to that
				// row's gridview with the row's course_twos.
				final V1Adapter<typeList.Info.Course_twos> data1 =
						new V1Adapter<typeList.Info.Course_twos>(CurrContext, R.layout.home_course_fl);
				data1.imageHelper.setImagePlaceHolder(R.drawable.default_img);
				data1.imageHelper.setImageSize(300, 300);
				data1.bindListener(new V1AdapterListener<typeList.Info.Course_twos>() {
					@Override
					public void Item_View(ViewHolder view, final typeList.Info.Course_twos src, int position) {
						data1.viewBinding.set(view.convertView, src);
						view.get("lin").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CurrContext,Home_Course_On_Demand_Classification_Vocal.class);
								intent.putExtra("course_type_id", src.course_id+"");
								intent.putExtra("name", src.course_name+"");
								intent.putExtra("Vocalstate", "0");
								startActivity(intent);
							}
						});
					}

					@Override
					public void Item_Click(ViewHolder view, typeList.Info.Course_twos src, int position) {
					}
				});
				MyGridView gridview = (MyGridView) view.get(R.id.gridview);
				data1.bindTo(gridview);

				// For the added "全部课程" row, course_twos is an empty list, so its inner grid shows
				// nothing.
				data1.add(src.course_twos);
				data1.notifyDataSetChanged();
			}

			@Override
			public void Item_Click(ViewHolder view, typeList.Info src, int position) {
			}
		});
		// Found in the menu layout, which is why menu must be built before this runs.
		MyListView listview = (MyListView) menu.findViewById(R.id.listview);
		data.bindTo(listview);
		// Hands over the adapter; rows appear only when the category request succeeds.
		getCourse_typeList(data);
	}

	public void getCourse_typeList(
			final V1Adapter<typeList.Info> data) {
		// Fetches the category tree without credentials and fills the menu adapter passed in.
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		Connect http = new Connect(CurrContext);
		http.get(CommonUtily.url+"/SER/getCourse_typeList", new HttpListener(){

			@Override
			public void success(String back) {
				typeList s = new typeList();
				JsonHelper.JSON(s,back);

				//先添加“全部课程”分类
				List<typeList.Info.Course_twos> t = new ArrayList<typeList.Info.Course_twos>();
				// Adds an all-courses row ahead of the parsed ones so it is always first. It has
				// id -999, the total course count and no sub-categories, so tapping it sends
				// course_type_id "-999".
				typeList.Info in = new typeList.Info();
				in.course_name="全部课程";
				in.course_id=-999;
				in.cnt = s.allcourse_cnt;
				in.course_twos = t;
				data.add(in);

				List<typeList.Info> info = new ArrayList<typeList.Info>();
				// info is the category array held as a string and parsed here into Info objects.
				JsonHelper.JSON(info, typeList.Info.class,s.info);
				if(info.size()>0){
					data.add(info);
					data.notifyDataSetChanged();
				}
			}

			@Override
			public void progress(int so_far, int total) {

			}

			@Override
			public void finish() {

				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String message) {

			}
		});
	}

	/**
	 * Response for getCourse_typeList; allcourse_cnt supplies the count of the added all-courses
	 * row.
	 */
	public static class typeList {
		public String info;
		public int total;
		public int allcourse_cnt;

		public static class Info {
			public int course_id;
			public String course_name;
			public String course_picture;
			public int cnt;

			/**
			 * Sub-categories shown in the row's inner grid.
			 */
			public List<Course_twos> course_twos;

			public static class Course_twos {
				public String course_name;
				/**
				 * This id is a string while Info.course_id is an int; both reach the intent as
				 * text through + "".
				 */
				public String course_id;
				public String course_picture;
				public int cnt;
			}

		}

	}
}
