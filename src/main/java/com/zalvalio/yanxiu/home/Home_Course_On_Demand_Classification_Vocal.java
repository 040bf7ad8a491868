/*
 * Shows a paged grid of course cards whose data source is picked by the "Vocalstate" intent extra.
 * Each bindlist* method builds a fresh adapter, wires the pull-to-refresh view so that both
 * pull-down and load-more call one matching loader, then starts a refresh. Each loader posts the
 * current page index and size, plus the shared sort_attr, price_attr and lv_attr filter fields,
 * and fills the adapter from a two-stage JSON reply. The three filter popups change one field
 * each, update the tab highlight and text, then call the binder for the current state again, so
 * the new filter is sent.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.NetworkHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.PullToRefresh.WInterface.RefreshEvent;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand.YuansuoEntity;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity state lives in fields: the three filter codes and "Vocalstate" are read by every
 * refresh callback when it runs, not copied when the callback is made, so a change made later
 * still reaches the next page request.
 */
public class Home_Course_On_Demand_Classification_Vocal extends BaseActivity {
	int width;
	/**
	 * The filter codes start at "0" and are sent as strings. Only the popups change them:
	 * sort_attr takes "0" to "3", and price_attr and lv_attr take "0" to "2".
	 */
	String sort_attr="0";
	String price_attr="0";
	String lv_attr="0";
	String name;
	String course_type_id;
	/**
	 * Compared against "0" to "5" with "x".equals(Vocalstate), so a null or unknown value never
	 * throws and simply binds no list.
	 */
	String Vocalstate;
	/**
	 * Every binder assigns this field again, always from R.id.pullToRefreshView1, so it keeps
	 * pointing at the same view. The refresh callbacks read the field at call time.
	 */
	PullToRefreshViewV1 pullable;
	@Override
	protected void _OnInit() {
		// The layout must be set before any __.get lookup below. The title comes from the "name"
		// extra, and the "course_type_id" extra is only used by the state "0" loader.
		setContentView(R.layout.home_course_on_demand_classification_vocal);
		name=getIntent().getStringExtra("name");
		Vocalstate=getIntent().getStringExtra("Vocalstate");
		__.setText(R.id.title, name);
		course_type_id=getIntent().getStringExtra("course_type_id");
		Log.i("test1", "width=" + width);
		// The left header button only closes the activity.
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each of the three tab headers highlights itself and resets the other two (color and
		// arrow image) before it opens its popup. The filter value itself only changes when a
		// popup row is picked.
		__.get("智能排序").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			setcolor(1, 0, 0);	
			setimage(1, 0, 0);
			showpup_Intelligence();
			}
		});
		__.get("课程价格").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setcolor(0, 1, 0);
				setimage(0, 1, 0);
			showpup_Curriculum();
				
			}
		});
		__.get("园所级别").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setcolor(0, 0, 1);
				setimage(0, 0, 1);
				showpup_Park();
			}
		});
		// The search icon is hidden, so its click handler, which opens the search screen, cannot
		// be reached while it stays GONE.
		__.get(R.id.rightimage).setVisibility(View.GONE);
		__.get(R.id.rightimage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,Home_Course_On_Demand_Search.class));
			}
		});
		
		// The checks are independent ifs, not else-ifs, but the values exclude each other, so at
		// most one binder runs.
		if("0".equals(Vocalstate)){
			bindlist();
		}
		if("1".equals(Vocalstate)){
			bindlistmy();
		}
		if("2".equals(Vocalstate)){
			bindlistzx();
		}
		if("3".equals(Vocalstate)){
			bindlisthot();
		}
		if("4".equals(Vocalstate)){
			bindlistfree();
		}
		if("5".equals(Vocalstate)){
			// State "5" hides the sort/filter bar and uses a different entity and endpoint. The
			// popups never call bindlistys, so for this state the filters have no effect.
			__.get(R.id.orderby).setVisibility(View.GONE);
			bindlistys();
		}
		
	}
	/**
	 * Sets up the grid for state "0", backed by getType_courseList. Calling it again replaces the
	 * adapter on the grid and starts over with a refresh, which is how filter changes take effect.
	 */
	public void bindlist(){
		// A new adapter on each call drops the items already loaded. The final local is captured
		// by the item and refresh callbacks, so each load fills the adapter that is currently
		// bound.
		final V1Adapter<courseList.Info> data = new V1Adapter<courseList.Info>(CurrContext, R.layout.home_course_on_demand_classification_vocal_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<courseList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final courseList.Info src, int pos) {
				// viewBinding fills the item views from the entity fields first, and the explicit
				// setText calls below then replace the price and count text with formatted
				// strings.
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("图片");
				// Screenwidth1 is given 253 and 400, the same pair Glide's override(400, 253) uses
				// as width 400 and height 253, so the image view and the decoded bitmap keep one
				// aspect ratio. The placeholder and the error image are the same default drawable.
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
        				.load(CommonUtily.url+src.picture)
        				.animate(R.anim.item_alpha_in)
        				.override(400, 253)
        				.placeholder(R.drawable.default_img)
        				.error(R.drawable.default_img)
        				.into(pic);
				// The price arrives as a string and is shown as-is after a yuan sign, with no
				// number parsing, so an empty or null value shows as "￥" or "￥null".
				view.setText("price", "￥"+src.price);
				view.setText("study_cnt", src.study_cnt+"人学过");
				// Navigation is attached to the "lin" child instead of Item_Click, which is left
				// empty. The course id goes to the detail screen as a string extra under
				// "course_id".
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent inetnt=new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						inetnt.putExtra("course_id", src.id+"");
						startActivity(inetnt);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, final courseList.Info src, int pos) {
				
			}
		});;
		GridView listview=(GridView)__.get(R.id.gridview);
		data.bindTo(listview);
		//刷新
		pullable=(PullToRefreshViewV1)__.get(R.id.pullToRefreshView1);
		// The page size 10 is sent as the "pageSize" parameter. The pull view's isPageLast(total)
		// check decides when no further page is available.
		pullable.setPageSize(10);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		//设置下拉刷新
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(true);
		pullable.setPullAutoLoadEnable(true);
		pullable.setHeader_ImageFixedRefreshView();
		//刷新
		pullable.setRefreshEvent(new RefreshEvent() {
			@Override
			public void onRefresh() {
				getType_courseList(course_type_id, sort_attr, price_attr, lv_attr, pullable, data);
			}
			@Override
			public void onLoadMore() {
				getType_courseList(course_type_id, sort_attr, price_attr, lv_attr, pullable, data);
			}
		});
		// Starts the first load through the refresh event set above, so the event must be
		// registered before this call.
		pullable.autoRefresh();
	}
	/**
	 * Same setup as bindlist, but for state "1", backed by getMy_courseList, which sends the
	 * stored user credentials and no course_type_id.
	 */
	public void bindlistmy(){
		final V1Adapter<courseList.Info> data = new V1Adapter<courseList.Info>(CurrContext, R.layout.home_course_on_demand_classification_vocal_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<courseList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final courseList.Info src, int pos) {
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("图片");
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
        				.load(CommonUtily.url+src.picture)
        				.animate(R.anim.item_alpha_in)
        				.override(400, 253)
        				.placeholder(R.drawable.default_img)
        				.error(R.drawable.default_img)
        				.into(pic);
				view.setText("price", "￥"+src.price);
				view.setText("study_cnt", src.study_cnt+"人学过");
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent inetnt=new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						inetnt.putExtra("course_id", src.id+"");
						startActivity(inetnt);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, final courseList.Info src, int pos) {
				
			}
		});;
		GridView listview=(GridView)__.get(R.id.gridview);
		data.bindTo(listview);
		//刷新
		pullable=(PullToRefreshViewV1)__.get(R.id.pullToRefreshView1);
		pullable.setPageSize(10);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		//设置下拉刷新
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(true);
		pullable.setPullAutoLoadEnable(true);
		pullable.setHeader_ImageFixedRefreshView();
		//刷新
		pullable.setRefreshEvent(new RefreshEvent() {
			@Override
			public void onRefresh() {
				// The filter fields are read here at refresh time, so after a popup change plus
				// rebind the new values go out on page one.
				getMy_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
			@Override
			public void onLoadMore() {
				getMy_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
		});
		pullable.autoRefresh();
	}
	/**
	 * Same setup as bindlist, for state "2", backed by getNew_courseList with the filters only.
	 */
	public void bindlistzx(){
		final V1Adapter<courseList.Info> data = new V1Adapter<courseList.Info>(CurrContext, R.layout.home_course_on_demand_classification_vocal_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<courseList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final courseList.Info src, int pos) {
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("图片");
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
        				.load(CommonUtily.url+src.picture)
        				.animate(R.anim.item_alpha_in)
        				.override(400, 253)
        				.placeholder(R.drawable.default_img)
        				.error(R.drawable.default_img)
        				.into(pic);
				view.setText("price", "￥"+src.price);
				view.setText("study_cnt", src.study_cnt+"人学过");
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent inetnt=new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						inetnt.putExtra("course_id", src.id+"");
						startActivity(inetnt);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, final courseList.Info src, int pos) {
				
			}
		});;
		GridView listview=(GridView)__.get(R.id.gridview);
		data.bindTo(listview);
		//刷新
		pullable=(PullToRefreshViewV1)__.get(R.id.pullToRefreshView1);
		pullable.setPageSize(10);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		//设置下拉刷新
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(true);
		pullable.setPullAutoLoadEnable(true);
		pullable.setHeader_ImageFixedRefreshView();
		//刷新
		pullable.setRefreshEvent(new RefreshEvent() {
			@Override
			public void onRefresh() {
				getNew_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
			@Override
			public void onLoadMore() {
				getNew_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
		});
		pullable.autoRefresh();
	}
	/**
	 * Same setup as bindlist, for state "3", backed by getHot_courseList with the filters only.
	 */
	public void bindlisthot(){
		final V1Adapter<courseList.Info> data = new V1Adapter<courseList.Info>(CurrContext, R.layout.home_course_on_demand_classification_vocal_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<courseList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final courseList.Info src, int pos) {
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("图片");
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
        				.load(CommonUtily.url+src.picture)
        				.animate(R.anim.item_alpha_in)
        				.override(400, 253)
        				.placeholder(R.drawable.default_img)
        				.error(R.drawable.default_img)
        				.into(pic);
				view.setText("price", "￥"+src.price);
				view.setText("study_cnt", src.study_cnt+"人学过");
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent inetnt=new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						inetnt.putExtra("course_id", src.id+"");
						startActivity(inetnt);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, final courseList.Info src, int pos) {
				
			}
		});;
		GridView listview=(GridView)__.get(R.id.gridview);
		data.bindTo(listview);
		//刷新
		pullable=(PullToRefreshViewV1)__.get(R.id.pullToRefreshView1);
		pullable.setPageSize(10);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		//设置下拉刷新
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(true);
		pullable.setPullAutoLoadEnable(true);
		pullable.setHeader_ImageFixedRefreshView();
		//刷新
		pullable.setRefreshEvent(new RefreshEvent() {
			@Override
			public void onRefresh() {
				getHot_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
			@Override
			public void onLoadMore() {
				getHot_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
		});
		pullable.autoRefresh();
	}
	/**
	 * Same setup as bindlist, for state "4", backed by getFree_courseList with the filters only.
	 */
	public void bindlistfree(){
		final V1Adapter<courseList.Info> data = new V1Adapter<courseList.Info>(CurrContext, R.layout.home_course_on_demand_classification_vocal_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<courseList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final courseList.Info src, int pos) {
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("图片");
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				Glide.with(CurrContext)
        				.load(CommonUtily.url+src.picture)
        				.animate(R.anim.item_alpha_in)
        				.override(400, 253)
        				.placeholder(R.drawable.default_img)
        				.error(R.drawable.default_img)
        				.into(pic);
				view.setText("price", "￥"+src.price);
				view.setText("study_cnt", src.study_cnt+"人学过");
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent inetnt=new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						inetnt.putExtra("course_id", src.id+"");
						startActivity(inetnt);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, final courseList.Info src, int pos) {
				
			}
		});;
		GridView listview=(GridView)__.get(R.id.gridview);
		data.bindTo(listview);
		//刷新
		pullable=(PullToRefreshViewV1)__.get(R.id.pullToRefreshView1);
		pullable.setPageSize(10);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		//设置下拉刷新
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(true);
		pullable.setPullAutoLoadEnable(true);
		pullable.setHeader_ImageFixedRefreshView();
		//刷新
		pullable.setRefreshEvent(new RefreshEvent() {
			@Override
			public void onRefresh() {
				getFree_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
			@Override
			public void onLoadMore() {
				getFree_courseList(sort_attr, price_attr, lv_attr, pullable, data);
			}
		});
		pullable.autoRefresh();
	}
	/**
	 * State "5" binder: same grid and pull setup, but items are YuansuoEntity.Yuansuo and pages
	 * come from getYuansuo, which takes no filter arguments.
	 */
	public void bindlistys(){
		final V1Adapter<YuansuoEntity.Yuansuo> data = new V1Adapter<YuansuoEntity.Yuansuo>(CurrContext, R.layout.home_course_on_demand_classification_vocal_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<YuansuoEntity.Yuansuo>() {
			@Override
			public void Item_View(ViewHolder view, final YuansuoEntity.Yuansuo src, int pos) {
				// Logs the can_look field of each item as it is drawn. The field is not used for
				// display here.
				Log.i("Always", src.can_look);
				data.viewBinding.set(view.convertView, src);
				ImageView pic=view.getImage("图片");
				CommonUtily.Screenwidth1(CurrContext, pic, 253, 400);
				// This entity names its image field course_picture, so the URL is built from that
				// field and not from picture.
				Glide.with(CurrContext)
        				.load(CommonUtily.url+src.course_picture)
        				.animate(R.anim.item_alpha_in)
        				.override(400, 253)
        				.placeholder(R.drawable.default_img)
        				.error(R.drawable.default_img)
        				.into(pic);
				view.setText("price", "￥"+src.price);
				// The name is set explicitly from course_name after viewBinding has run, so the
				// "name" view shows the course name for this entity.
				view.setText("name", src.course_name);
				view.setText("study_cnt", src.study_cnt+"人学过");
				view.get("lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent inetnt=new Intent(CurrContext,Home_Course_On_Demand_Info.class);
						// Passes course_id, not a row id, to the detail screen under the same
						// "course_id" key the other binders use.
						inetnt.putExtra("course_id", src.course_id+"");
						startActivity(inetnt);
					}
				});
			}
			@Override
			public void Item_Click(ViewHolder view, final YuansuoEntity.Yuansuo src, int pos) {
				
			}
		});;
		GridView listview=(GridView)__.get(R.id.gridview);
		data.bindTo(listview);
		pullable=(PullToRefreshViewV1)__.get(R.id.pullToRefreshView1);
		pullable.setPageSize(10);
		pullable.setEmptyView(R.layout.test__fast_view_pulltorefreshview2_empty);
		pullable.setPullDownEnable(true);
		pullable.setPullUpEnable(true);
		pullable.setPullAutoLoadEnable(true);
		pullable.setHeader_ImageFixedRefreshView();
		pullable.setRefreshEvent(new RefreshEvent() {
			@Override
			public void onRefresh() {
				// Both pull directions use one call. Clearing on refresh happens inside
				// getYuansuo.
				getYuansuo(data, pullable);
			}
			@Override
			public void onLoadMore() {
				getYuansuo(data, pullable);
			}
		});
		pullable.autoRefresh();
	}
	/**
	 * Intentionally empty overrides required by BaseActivity.
	 */
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	protected void _OnResume() {
		
	}
	// 分页获取园所视频
	public void getYuansuo(final V1Adapter<YuansuoEntity.Yuansuo> data,	final PullToRefreshViewV1 pullable) {
		// Shows the blocking progress message. It is hidden in finish(), which the HttpListener
		// contract pairs with every request.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		// getVerify is called once per field. Both the user name and the password go in the POST
		// body alongside the page index and size.
		params.put("user_name", User_Common.getVerify(CurrContext).username);
		params.put("password", User_Common.getVerify(CurrContext).password);
		params.put("pageSize", pullable.getPageSize());
		params.put("pageIndex", pullable.getPageIndex());
		// The endpoint lives under /SERPC instead of /SER, unlike the course loaders.
		new Connect(CurrContext).post(CommonUtily.url+"/SERPC/GetKindergartenVideo2", params, new HttpListener() {
			@Override
			public void success(String json) {
				// The reply is parsed in two stages: first into YuansuoEntity to read total and
				// the raw info string, then info is parsed again into a typed list.
				YuansuoEntity s = new YuansuoEntity();
				JsonHelper.JSON(s, json);
				// When isPageLast(total) is true, a toast is shown, the adapter is left untouched
				// and the pull view is still told the load succeeded, so its spinner stops.
				if (pullable.isPageLast(s.total)) {
					showToast("亲，没有更多了");
					pullable.notifyPullableSucceed();
				} else {
					// Only a pull-down refresh clears the adapter. On load-more the new page is
					// appended to the items already shown.
					if (pullable.isRefresh())
						data.clear();
					List<YuansuoEntity.Yuansuo> infos = new ArrayList<YuansuoEntity.Yuansuo>();
					JsonHelper.JSON(infos, YuansuoEntity.Yuansuo.class,s.info);
					Log.i("Always", infos.size());
					// Items are appended and then notifyDataSetChanged redraws the grid. Without
					// the notify call the GridView would not show the new rows.
					data.add(infos);
					data.notifyDataSetChanged();
					pullable.notifyPullableSucceed();
				}
				}
			
			@Override
			public void progress(int arg0, int arg1) {
				
			}
			
			@Override
			public void finish() {
				// Only hides the progress message. Unlike the course loaders, it does not update
				// the no-network view.
				UtilHelper.MessageShowProHide();
			}
			
			@Override
			public void fail(int code, String msg) {
				// The failure code and message are ignored. The pull view is only told the load
				// failed, so its refresh state ends.
				pullable.notifyPullableFail();
			}
		});
	}
	//设置三个分类文字颜色
	public void setcolor(int intelligence,int price,int level){
		// Each argument is a 0/non-zero flag for one tab: 0 paints its label in defcolor with a
		// white underline, any other value paints both in app_color. For example, (0, 1, 0)
		// highlights only the price tab.
		if(intelligence==0){
			((TextView)__.get("智能text")).setTextColor( getResources().getColor(R.color.defcolor));
			__.get("v1").setBackgroundResource(R.color.white);
		}else{
			((TextView)__.get("智能text")).setTextColor( getResources().getColor(R.color.app_color));
			__.get("v1").setBackgroundResource(R.color.app_color);
		}
		if(price==0){
			__.get("v2").setBackgroundResource(R.color.white);
			((TextView)__.get("价格text")).setTextColor( getResources().getColor(R.color.defcolor));
		}else{
			__.get("v2").setBackgroundResource(R.color.app_color);
			((TextView)__.get("价格text")).setTextColor( getResources().getColor(R.color.app_color));
		}
		if(level==0){
			((TextView)__.get("级别text")).setTextColor( getResources().getColor(R.color.defcolor));
			__.get("v3").setBackgroundResource(R.color.white);
		}else{
			__.get("v3").setBackgroundResource(R.color.app_color);
			((TextView)__.get("级别text")).setTextColor( getResources().getColor(R.color.app_color));
		}
	}
	//智能排序pup
	public void showpup_Intelligence() {
		// Builds a fresh popup on each tap, at full width, anchored below the "v3" view. All three
		// popups share that anchor.
		final BasePopupWindow popup = new BasePopupWindow(CurrContext,R.layout.pup_px_intelligence, WindowType.MaxWidth);
		popup.showAsDropDown(__.get("v3"));
			popup.findViewById(R.id.lin_moren).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each row sets the field first, then rebinds, because the rebind's
					// autoRefresh reads sort_attr when the request is built.
					sort_attr="0";
					popup.hide();
					__.setText("智能text", "默认");
					setcolor(1, 0, 0);
					setimage(1, 0, 0);
					// Re-dispatches on Vocalstate exactly like _OnInit, but only for "0" to "4".
					// The price and level popups follow the same pattern.
					if("0".equals(Vocalstate)){
						bindlist();
					}
					if("1".equals(Vocalstate)){
						bindlistmy();
					}
					if("2".equals(Vocalstate)){
						bindlistzx();
					}
					if("3".equals(Vocalstate)){
						bindlisthot();
					}
					if("4".equals(Vocalstate)){
						bindlistfree();
					}
				}
			});
			popup.findViewById(R.id.lin_play).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same flow as the default row with sort code "1". Only the code and the tab
					// label differ between rows.
					sort_attr="1";
					popup.hide();
					__.setText("智能text", "最多播放");
					setcolor(1, 0, 0);
					setimage(1, 0, 0);
					if("0".equals(Vocalstate)){
						bindlist();
					}
					if("1".equals(Vocalstate)){
						bindlistmy();
					}
					if("2".equals(Vocalstate)){
						bindlistzx();
					}
					if("3".equals(Vocalstate)){
						bindlisthot();
					}
					if("4".equals(Vocalstate)){
						bindlistfree();
					}
				}
			});
			popup.findViewById(R.id.lin_pinlun).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Sort code "2". The other two filter fields keep their current values, so the
					// filters stack.
					sort_attr="2";
					popup.hide();
					__.setText("智能text", "最多评论");
					setcolor(1, 0, 0);
					setimage(1, 0, 0);
					if("0".equals(Vocalstate)){
						bindlist();
					}
					if("1".equals(Vocalstate)){
						bindlistmy();
					}
					if("2".equals(Vocalstate)){
						bindlistzx();
					}
					if("3".equals(Vocalstate)){
						bindlisthot();
					}
					if("4".equals(Vocalstate)){
						bindlistfree();
					}
				}
			});
			popup.findViewById(R.id.lin_fabu).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Sort code "3". Hiding the popup and relabelling the tab happen before the
					// list reloads.
					sort_attr="3";
					popup.hide();
					__.setText("智能text", "最新发布");
					setcolor(1, 0, 0);
					setimage(1, 0, 0);
					if("0".equals(Vocalstate)){
						bindlist();
					}
					if("1".equals(Vocalstate)){
						bindlistmy();
					}
					if("2".equals(Vocalstate)){
						bindlistzx();
					}
					if("3".equals(Vocalstate)){
						bindlisthot();
					}
					if("4".equals(Vocalstate)){
						bindlistfree();
					}
				}
			});
	}
	//课程价格pup
	public void showpup_Curriculum() {
		// Price filter popup. Its rows set price_attr to "0", "1" or "2" and leave the sort and
		// level codes as they are.
		final BasePopupWindow popup = new BasePopupWindow(CurrContext, R.layout.pup_px_curriculum,WindowType.MaxWidth);
		popup.showAsDropDown(__.get("v3"));
		popup.findViewById(R.id.lin_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Order inside each row: close the popup, relabel the tab, store the code, restyle
				// the tabs, then rebind so the request uses the new code.
				popup.hide();
				__.setText("价格text", "所有");
				price_attr="0";
				setimage(0, 1, 0);
				setcolor(0, 1, 0);
				if("0".equals(Vocalstate)){
					bindlist();
				}
				if("1".equals(Vocalstate)){
					bindlistmy();
				}
				if("2".equals(Vocalstate)){
					bindlistzx();
				}
				if("3".equals(Vocalstate)){
					bindlisthot();
				}
				if("4".equals(Vocalstate)){
					bindlistfree();
				}
			}
		});
		popup.findViewById(R.id.lin_free).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popup.hide();
						__.setText("价格text", "免费");
						// Price code "1". The rebind that follows restarts paging through a fresh
						// adapter and autoRefresh.
						price_attr="1";
						setimage(0, 1, 0);
						setcolor(0, 1, 0);
						if("0".equals(Vocalstate)){
							bindlist();
						}
						if("1".equals(Vocalstate)){
							bindlistmy();
						}
						if("2".equals(Vocalstate)){
							bindlistzx();
						}
						if("3".equals(Vocalstate)){
							bindlisthot();
						}
						if("4".equals(Vocalstate)){
							bindlistfree();
						}
					}
				});
		popup.findViewById(R.id.lin_pay).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popup.hide();
						__.setText("价格text", "收费");
						// Price code "2". The handling matches the other rows.
						price_attr="2";
						setimage(0, 1, 0);
						setcolor(0, 1, 0);
						if("0".equals(Vocalstate)){
							bindlist();
						}
						if("1".equals(Vocalstate)){
							bindlistmy();
						}
						if("2".equals(Vocalstate)){
							bindlistzx();
						}
						if("3".equals(Vocalstate)){
							bindlisthot();
						}
						if("4".equals(Vocalstate)){
							bindlistfree();
						}
					}
				});
	}
	//园所级别pup
	public void showpup_Park() {
		// Level filter popup. It reuses R.id.lin_all from its own layout, so each popup's
		// findViewById works only on the view tree of that popup.
		final BasePopupWindow popup = new BasePopupWindow(CurrContext,R.layout.pup_px_park, WindowType.MaxWidth);
		popup.showAsDropDown(__.get("v3"));
		popup.findViewById(R.id.lin_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.hide();
				__.setText("级别text", "所有");	
				// Level code "0". The sort and price codes are kept.
				lv_attr="0";
				setimage(0, 0, 1);
				setcolor(0, 0, 1);
				if("0".equals(Vocalstate)){
					bindlist();
				}
				if("1".equals(Vocalstate)){
					bindlistmy();
				}
				if("2".equals(Vocalstate)){
					bindlistzx();
				}
				if("3".equals(Vocalstate)){
					bindlisthot();
				}
				if("4".equals(Vocalstate)){
					bindlistfree();
				}
			}
		});
		popup.findViewById(R.id.lin_pt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.hide();
				__.setText("级别text", "普通");
				// Level code "1". The tab is relabelled and then the list is rebound.
				lv_attr="1";
				setimage(0, 0, 1);
				setcolor(0, 0, 1);
				if("0".equals(Vocalstate)){
					bindlist();
				}
				if("1".equals(Vocalstate)){
					bindlistmy();
				}
				if("2".equals(Vocalstate)){
					bindlistzx();
				}
				if("3".equals(Vocalstate)){
					bindlisthot();
				}
				if("4".equals(Vocalstate)){
					bindlistfree();
				}
			}
		});
		popup.findViewById(R.id.lin_gj).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.hide();
				__.setText("级别text", "高级");
				// Level code "2". The handling matches the other rows.
				lv_attr="2";
				setimage(0, 0, 1);
				setcolor(0, 0, 1);
				if("0".equals(Vocalstate)){
					bindlist();
				}
				if("1".equals(Vocalstate)){
					bindlistmy();
				}
				if("2".equals(Vocalstate)){
					bindlistzx();
				}
				if("3".equals(Vocalstate)){
					bindlisthot();
				}
				if("4".equals(Vocalstate)){
					bindlistfree();
				}
			}
		});
	}
	//设置小三角的图片
	public void setimage(int intelligence,int price,int level){
		// Mirrors setcolor with the same 0/non-zero flags: 0 gives arrow "i1", "i2" or "i3" the
		// kcdb_jtn drawable and any other value gives it kcdb_jts. Both methods are always called
		// with the same arguments.
		if(intelligence==0){
			__.setImageResource("i1", R.drawable.kcdb_jtn);
		}else{
			__.setImageResource("i1", R.drawable.kcdb_jts);
		}
		if(price==0){
			__.setImageResource("i2", R.drawable.kcdb_jtn);
		}else{
			__.setImageResource("i2", R.drawable.kcdb_jts);
		}
		if(level==0){
			__.setImageResource("i3", R.drawable.kcdb_jtn);
		}else{
			__.setImageResource("i3", R.drawable.kcdb_jts);
		}
	}
	
	//分类接口所有
	public void getType_courseList (String course_type_id,String sort_attr, String price_attr,String lv_attr, final PullToRefreshViewV1 pullable, final V1Adapter<courseList.Info> data){
		// State "0" loader. Its parameters hide the activity fields of the same names, so it sends
		// only what the refresh callback passed in.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		// The only loader that sends course_type_id, taken from the intent extra. If the extra was
		// absent, it is null here.
		params.put("course_type_id", course_type_id);
		params.put("pageSize", pullable.getPageSize());
		params.put("pageIndex", pullable.getPageIndex());
		params.put("sort_attr", sort_attr);
		params.put("price_attr", price_attr);
		params.put("lv_attr", lv_attr);
		Connect c=new Connect(CurrContext);
		// Posts to CommonUtily.url plus the path, the same base URL used for card images.
		c.post(CommonUtily.url+"/SER/getType_courseList",params,new HttpListener() {
			@Override
			public void success(String json) {
				// Two-stage parse: courseList holds total and info as a raw JSON string, and that
				// string is parsed again into a list of Info below.
				courseList s = new courseList();
				JsonHelper.JSON(s, json);
				   // At the last page the adapter is left as it is and only a message is shown.
				   // Which page counts as last is decided by isPageLast from total together with
				   // the pull view's page index and size.
				   if (pullable.isPageLast(s.total)) {
					   UtilHelper.MessageShow("亲,没数据啦");
				   }else {
					// A pull-down refresh clears the adapter before adding, so page one replaces
					// the list. Load-more appends.
					if (pullable.isRefresh())
						data.clear();
					else
						pullable.isLoadMore();
					List<courseList.Info> info = new ArrayList<courseList.Info>();
					JsonHelper.JSON(info, courseList.Info.class,s.info);
					data.add(info);
					data.notifyDataSetChanged();
				  } 
				// Runs on both branches, so the pull view always leaves its loading state after a
				// parsed reply.
				pullable.notifyPullableSucceed();
			}
			@Override
			public void progress(int progress, int whole) {}
			@Override
			public void finish() {
				 UtilHelper.MessageShowProHide(); 
				 // Shows the pull view's network view when the device is offline and hides it
				 // otherwise. This runs after every request, whether it succeeded or failed.
				 pullable.setNetworkVisibility(!NetworkHelper.isNetworkConnected(CurrContext));
			}
			// The failure details are discarded. Only the pull view's failed state is set.
			@Override
			public void fail(int failType, String error) {pullable.notifyPullableFail();} 
		});
	}
	/*我的接口*/
	public void getMy_courseList (String sort_attr, String price_attr,String lv_attr, final PullToRefreshViewV1 pullable, final V1Adapter<courseList.Info> data){
		// Same flow as getType_courseList, but without course_type_id and with the stored user
		// name and password added to the POST body.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		params.put("pageSize", pullable.getPageSize());
		params.put("pageIndex", pullable.getPageIndex());
		params.put("sort_attr", sort_attr);
		params.put("price_attr", price_attr);
		params.put("lv_attr", lv_attr);
		params.put("user_name", User_Common.getVerify(CurrContext).username);
		params.put("password", User_Common.getVerify(CurrContext).password);
		Connect c=new Connect(CurrContext);
		// Endpoint for state "1". The reply is handled exactly as in getType_courseList.
		c.post(CommonUtily.url+"/SER/getMy_courseList",params,new HttpListener() {
			@Override
			public void success(String json) {
				courseList s = new courseList();
				JsonHelper.JSON(s, json);
				   if (pullable.isPageLast(s.total)) {
					   UtilHelper.MessageShow("亲,没数据啦");
				   }else {
					if (pullable.isRefresh())
						data.clear();
					else
						pullable.isLoadMore();
					List<courseList.Info> info = new ArrayList<courseList.Info>();
					JsonHelper.JSON(info, courseList.Info.class,s.info);
					data.add(info);
					data.notifyDataSetChanged();
				  } 
				pullable.notifyPullableSucceed();
			}
			@Override
			public void progress(int progress, int whole) {}
			@Override
			public void finish() {
				 UtilHelper.MessageShowProHide(); 
				 pullable.setNetworkVisibility(!NetworkHelper.isNetworkConnected(CurrContext));
			}
			@Override
			public void fail(int failType, String error) {pullable.notifyPullableFail();} 
		});
	}
	/*最新发布接口*/
	public void getNew_courseList (String sort_attr, String price_attr,String lv_attr, final PullToRefreshViewV1 pullable, final V1Adapter<courseList.Info> data){
		// Same flow as getType_courseList, with only paging and the three filter codes sent, and
		// no user credentials.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		params.put("pageSize", pullable.getPageSize());
		params.put("pageIndex", pullable.getPageIndex());
		params.put("sort_attr", sort_attr);
		params.put("price_attr", price_attr);
		params.put("lv_attr", lv_attr);
		Connect c=new Connect(CurrContext);
		c.post(CommonUtily.url+"/SER/getNew_courseList",params,new HttpListener() {
			@Override
			public void success(String json) {
				courseList s = new courseList();
				JsonHelper.JSON(s, json);
				   if (pullable.isPageLast(s.total)) {
					   UtilHelper.MessageShow("亲,没数据啦");
				   }else {
					if (pullable.isRefresh())
						data.clear();
					else
						pullable.isLoadMore();
					List<courseList.Info> info = new ArrayList<courseList.Info>();
					JsonHelper.JSON(info, courseList.Info.class,s.info);
					data.add(info);
					data.notifyDataSetChanged();
				  } 
				pullable.notifyPullableSucceed();
			}
			@Override
			public void progress(int progress, int whole) {}
			@Override
			public void finish() {
				 UtilHelper.MessageShowProHide(); 
				 pullable.setNetworkVisibility(!NetworkHelper.isNetworkConnected(CurrContext));
			}
			@Override
			public void fail(int failType, String error) {pullable.notifyPullableFail();} 
		});
	}
	/*最热课程接口*/
	public void getHot_courseList (String sort_attr, String price_attr,String lv_attr, final PullToRefreshViewV1 pullable, final V1Adapter<courseList.Info> data){
		// Same parameters and reply handling as getNew_courseList, posted to the getHot_courseList
		// endpoint.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		params.put("pageSize", pullable.getPageSize());
		params.put("pageIndex", pullable.getPageIndex());
		params.put("sort_attr", sort_attr);
		params.put("price_attr", price_attr);
		params.put("lv_attr", lv_attr);
		Connect c=new Connect(CurrContext);
		c.post(CommonUtily.url+"/SER/getHot_courseList",params,new HttpListener() {
			@Override
			public void success(String json) {
				courseList s = new courseList();
				JsonHelper.JSON(s, json);
				   if (pullable.isPageLast(s.total)) {
					   UtilHelper.MessageShow("亲,没数据啦");
				   }else {
					if (pullable.isRefresh())
						data.clear();
					else
						pullable.isLoadMore();
					List<courseList.Info> info = new ArrayList<courseList.Info>();
					JsonHelper.JSON(info, courseList.Info.class,s.info);
					data.add(info);
					data.notifyDataSetChanged();
				  } 
				pullable.notifyPullableSucceed();
			}
			@Override
			public void progress(int progress, int whole) {}
			@Override
			public void finish() {
				 UtilHelper.MessageShowProHide(); 
				 pullable.setNetworkVisibility(!NetworkHelper.isNetworkConnected(CurrContext));
			}
			@Override
			public void fail(int failType, String error) {pullable.notifyPullableFail();} 
		});
	}
	/*免费课程接口*/
	public void getFree_courseList (String sort_attr, String price_attr,String lv_attr, final PullToRefreshViewV1 pullable, final V1Adapter<courseList.Info> data){
		// Same parameters and reply handling as getNew_courseList, posted to the
		// getFree_courseList endpoint. price_attr is still sent as chosen in the popup.
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params=new HttpParams();
		params.put("pageSize", pullable.getPageSize());
		params.put("pageIndex", pullable.getPageIndex());
		params.put("sort_attr", sort_attr);
		params.put("price_attr", price_attr);
		params.put("lv_attr", lv_attr);
		Connect c=new Connect(CurrContext);
		c.post(CommonUtily.url+"/SER/getFree_courseList",params,new HttpListener() {
			@Override
			public void success(String json) {
				courseList s = new courseList();
				JsonHelper.JSON(s, json);
				   if (pullable.isPageLast(s.total)) {
					   UtilHelper.MessageShow("亲,没数据啦");
				   }else {
					if (pullable.isRefresh())
						data.clear();
					else
						pullable.isLoadMore();
					List<courseList.Info> info = new ArrayList<courseList.Info>();
					JsonHelper.JSON(info, courseList.Info.class,s.info);
					data.add(info);
					data.notifyDataSetChanged();
				  } 
				pullable.notifyPullableSucceed();
			}
			@Override
			public void progress(int progress, int whole) {}
			@Override
			public void finish() {
				 UtilHelper.MessageShowProHide(); 
				 pullable.setNetworkVisibility(!NetworkHelper.isNetworkConnected(CurrContext));
			}
			@Override
			public void fail(int failType, String error) {pullable.notifyPullableFail();} 
		});
	}
	/**
	 * Reply shape shared by the five course loaders. It is a static nested class so JsonHelper can
	 * create it without an activity instance.
	 */
	public static class courseList{
		/**
		 * Holds the course list as unparsed JSON text, which the loaders turn into Info objects in
		 * a second parse.
		 */
		public String info;
		/**
		 * Total record count reported by the server, passed to isPageLast to decide whether more
		 * pages exist.
		 */
		public int total;
		public static class Info{
			/**
			 * The id is combined with an empty string to form the "course_id" extra. price and
			 * study_cnt stay strings and are only joined with display text.
			 */
			public int  row_number,id;
			public String price,study_cnt,buy_cnt,name,picture;
		}
	}
		

}
