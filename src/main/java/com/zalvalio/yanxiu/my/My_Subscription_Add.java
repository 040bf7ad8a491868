/*
 * Lets the user choose special types, grouped by catalog, and save them as new subscriptions.
 * bind_List binds the outer grid and starts getNews_CatalogList to fill it. Each outer row builds
 * its own inner grid adapter over that catalog's special_types. A tap on an inner cell toggles
 * is_check and repaints every inner grid. Save walks all catalogs, joins the checked ids with
 * commas, posts them through addSpecial_subInfo and closes the screen on state 0.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Special_FL;
import com.zalvalio.yanxiu.home.Home_Special_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/** 
 * 订阅添加
 */
public class My_Subscription_Add extends BaseActivity {

	V1Adapter<Home_Special_FL.CatalogList.Info> data;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.my_subscription_add);
		// Both lists must exist before bind_List, because binding an outer row appends its inner
		// adapter to listadapter.
		listadapter = new ArrayList<V1Adapter<Home_Special_FL.CatalogList.Info.Special_types>>();
		ss = new ArrayList<Home_Special_FL.CatalogList.Info.Special_types>();
		__.setText(R.id.title, "");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		__.setText(R.id.righttitle, "保存");
		__.get(R.id.righttitle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each checked id is followed by a comma; the trailing comma is removed below.
				StringBuffer sb = new StringBuffer();
				String special_type_ids = "";
				if(data!=null){
					for(Home_Special_FL.CatalogList.Info c:data.getList()){
						for(Home_Special_FL.CatalogList.Info.Special_types s:c.special_types){
							if(s.is_check==1){
								sb.append(s.special_type_id).append(",");
							}
						}
					}
				}
				
				// For checked ids 3 and 7 the buffer holds "3,7,", which becomes "3,7"; with
				// nothing checked, the empty string is still posted.
				if(sb.length()>0){
					special_type_ids = sb.deleteCharAt(sb.length()-1).toString();
				}
				Log.i("test1", "special_type_ids="+special_type_ids);
				addSpecial_subInfo(special_type_ids,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
			}
		});
		bind_List();
	}

	/**
	 * 订阅
	 */
	public void addSpecial_subInfo(String sub_type_ids,String user_name,String password) {
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("sub_type_ids", sub_type_ids);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/addSpecial_subInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String response) {
				Home_Special_Info.subInfo s = new Home_Special_Info.subInfo();
				JsonHelper.JSON(s, response);
				// state 0 closes this screen, and My_Subscription then refreshes in its _OnResume;
				// on any other state the screen stays open and only the message is shown.
				if (s.state == 0) {
					My_Subscription_Add.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void fail(int code, String message) {

			}

			@Override
			public void progress(int old, int now) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	protected void _OnResume() {
		
	}
	
//	== Adapter  ==========================================
	public List<V1Adapter<Home_Special_FL.CatalogList.Info.Special_types>> listadapter ;
	public List<Home_Special_FL.CatalogList.Info.Special_types> ss ;
	
	/**
	 * 绑定解析列表
	 */
	public void bind_List(){
		data = new V1Adapter<Home_Special_FL.CatalogList.Info>(CurrContext, R.layout.home_special_fl_info_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<Home_Special_FL.CatalogList.Info>() {
			@Override
			public void Item_View(ViewHolder view, final Home_Special_FL.CatalogList.Info src,final int position) {
				data.viewBinding.set(view.convertView, src);
				// A new inner adapter is made on every bind of an outer row and is fed that
				// catalog's special_types.
				final V1Adapter<Home_Special_FL.CatalogList.Info.Special_types> data1 = new V1Adapter<Home_Special_FL.CatalogList.Info.Special_types>(CurrContext, R.layout.home_special_fl_info_item_info);
				data1.imageHelper.setImagePlaceHolder(R.drawable.default_img);
				data1.imageHelper.setImageSize(300, 300);
				data1.bindListener(new V1Adapter.V1AdapterListener<Home_Special_FL.CatalogList.Info.Special_types>() {
					
						@Override
						public void Item_View(ViewHolder view,final Home_Special_FL.CatalogList.Info.Special_types src, final int position) {
							data1.viewBinding.set(view.convertView, src);
							// is_check 1 draws the cell as selected with white text; any other
							// value draws it unselected.
							if (src.is_check==1) {
								((RelativeLayout)view.get("rel")).setBackgroundResource(R.drawable.button_radius1);
								((TextView) view.get("special_type_name")).setTextColor(getResources().getColor(R.color.white));
							}else{
								((RelativeLayout)view.get("rel")).setBackgroundResource(R.drawable.button_radius6);
								((TextView) view.get("special_type_name")).setTextColor(getResources().getColor(R.color.defcolor1));
							}
						}
						
						@Override
						public void Item_Click(ViewHolder view,final Home_Special_FL.CatalogList.Info.Special_types src, int position) {
							// 0 becomes 1 and every other value becomes 0, e.g. 1 becomes 0 and 2
							// also becomes 0.
							src.is_check = src.is_check == 0 ? 1 : 0; 
							
							for(Home_Special_FL.CatalogList.Info.Special_types s:ss){
								if(src.special_type_id == s.special_type_id){
									s.is_check = src.is_check;
								}
							}
							
							// Every inner adapter created so far is notified, so all the grids
							// redraw with the new is_check values.
							for(V1Adapter<Home_Special_FL.CatalogList.Info.Special_types> adapter:listadapter){
								adapter.notifyDataSetChanged();
							}
						}
					});

				MyGridView gridview = (MyGridView) view.get(R.id.gridview);
				data1.bindTo(gridview);
				data1.add(src.special_types);
				// Every inner adapter built here is kept, and each later tap notifies all of them.
				listadapter.add(data1);
				data1.notifyDataSetChanged();
			}

			@Override
			public void Item_Click(ViewHolder view, Home_Special_FL.CatalogList.Info src,
					int position) {
				
			}
		});
		MyGridView listview = (MyGridView) __.get(R.id.listview);
		data.bindTo(listview);
		getNews_CatalogList(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,data);
	}
	
	/** 获取栏目列表 */
	public void getNews_CatalogList(String user_name,String password,
			final V1Adapter<Home_Special_FL.CatalogList.Info> data) {
		UtilHelper.MessageShowPro("正在获取");
		// Only the password is Uri.encode'd; user_name goes into the URL unchanged.
		new Connect(CurrContext).get(CommonUtily.url+"/SER/getNews_CatalogList?user_name="+user_name+"&password="+Uri.encode(password), new Connect.HttpListener() {

					@Override
					public void success(String response) {
						Home_Special_FL.CatalogList s = new Home_Special_FL.CatalogList();
						JsonHelper.JSON(s, response);
						List<Home_Special_FL.CatalogList.Info> info = new ArrayList<Home_Special_FL.CatalogList.Info>();
						// The catalogs come as JSON text inside info and are appended without
						// clearing, because bind_List requests them only once.
						JsonHelper.JSON(info,Home_Special_FL.CatalogList.Info.class, s.info);
						data.add(info);
						data.notifyDataSetChanged();
					}

					@Override
					public void fail(int code, String message) {

					}

					@Override
					public void progress(int old, int now) {

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}
				});
	}
	
}
