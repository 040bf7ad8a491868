/*
 * Home screen for the selected class. On init it loads banner images, loads class details (which
 * also replaces the locally stored permission) and builds a fixed grid of eight feature tiles. On
 * every refresh and resume it asks for leave requests with a page size of 1 just to read their
 * total. It keeps that count in the shared field total and redraws the grid, so the leave tile can
 * show it as a badge. Tapping the header image clears the stored login and opens the login screen.
 */
package com.zalvalio.bj.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.AppHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyBannerView;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;
import android.net.Uri;

import com.zalvalio.childcare.ChildCare;
import com.zalvalio.childtask.Child_Task;
import com.zalvalio.classcircle.Class_Circle;
import com.zalvalio.leave.Leave;
import com.zalvalio.myclass.Class_Dynamics;
import com.zalvalio.notice.Activity_Message_Noticicate;
import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Class_List;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Permission_VER;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.yanxiu.utils.User_VER;
import com.zalvalio.yanxiu.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class Main_Home_Frament extends BaseFragmentV1 {
	
	/**
	 * Tile adapter. It is created in Bind_List and redrawn from GetLeaveListByTeacher whenever the
	 * leave count changes.
	 */
	V1Adapter<Info> data;
    /**
     * Pending leave count shared between the network callback and the tile rendering; 0 keeps the
     * badge hidden.
     */
    public int total=0;
	
    public Main_Home_Frament() {
        super(R.layout.frament_bj_sy);
    }
    
	@Override
	public void _OnCreate() {
	}
     
	@Override
	public void _OnInit(View view) {
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// deleteWhere("1=1") matches every row, so all stored verification records are removed
		// before logoutActivity runs and Login opens.
		__.get("图片").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User_VER ver = new User_VER(CurrContext);
				ver.deleteWhere("1=1");
                AppHelper.logoutActivity(CurrContext);
                startActivity(new Intent(CurrContext, Login.class));
			}
		});
		__.setText(R.id.title, User_Common.getClassInfo(CurrContext).class_name);
		// Opens the class list, then finishes this activity and calls Util's exit, so the home
		// screen is rebuilt for whichever class is picked next.
		__.get("切换班级").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CurrContext, My_Class_List.class));
				getActivity().finish();
				Util.getInstance().exit();
			}
		});
		// Both requests run asynchronously while Bind_List runs at once, so the tiles appear
		// before the banner or the class details arrive.
		GetIndexAdv();
		SelClass(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);
		Bind_List();
	}
	/**
	 * Styles the banner and reloads its images. clearImageUrl runs first so that a repeat call
	 * replaces the images rather than appending to them. An empty list leaves the banner with no
	 * images.
	 */
	private void init(List<IndexAdv.Info> info){
		MyBannerView banner = (MyBannerView) __.get(R.id.bannerView1);
		banner.setCircleActiveColor("#f841e0");
		banner.setCircleInActiveColor("#faa6ef");
		banner.imageHelper.setImageSize(800, 600);
		banner.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Switch(View view, int position) {
			}
			@Override
			public void Item_Click(View view, int position) {
				// A banner click only shows a toast with the position; the url of each ad is
				// parsed but not opened here.
				showToast("点击"+position);
			}
		});
		banner.clearImageUrl();
		for (IndexAdv.Info i : info) {
			banner.addImageUrl(CommonUtily.url1+i.pic);
		}
		banner.notifyDataSetChanged();
	}
	
	public void Bind_List(){
		data = new V1Adapter<Info>(CurrContext, R.layout.sy_item);
		data.imageHelper.setImageSize(300, 300);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.bindListener(new V1Adapter.V1AdapterListener<Info>() {
			@Override
			public void Item_Click(ViewHolder view, Info src, int position) {
				
			
			}
			@Override
			public void Item_View(ViewHolder view, final Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				// The badge is hidden on every bind and shown again only for tile 3 when total is
				// above zero, e.g. total 4 shows "4". Because of this reset, reused grid cells
				// never keep a stale badge.
				view.get("sy_rel").setVisibility(View.GONE);
				if(src.state==1){
					view.setImageResource("图标", R.drawable.syt_01);
				}
				if(src.state==2){
					view.setImageResource("图标", R.drawable.syt_02);
				}
				if(src.state==3){
					view.setImageResource("图标", R.drawable.syt_03);
					if(total>0){
						view.get("sy_rel").setVisibility(View.VISIBLE);
						view.setText("sy_shumu", total+"");
					}
				}
				if(src.state==4){
					view.setImageResource("图标", R.drawable.syt_04);
				}
				if(src.state==5){
					view.setImageResource("图标", R.drawable.syt_05);
				}
				if(src.state==6){
					view.setImageResource("图标", R.drawable.syt_06);
				}
				if(src.state==7){
					view.setImageResource("图标", R.drawable.syt_07);
				}
				if(src.state==8){
					view.setImageResource("图标", R.drawable.syt_08);
				}
				
				// Tiles 1 to 6 open their screens. Tiles 7 and 8 have icons but no click target,
				// so tapping them does nothing.
				view.get("rel").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(src.state==1){
							startActivity(new Intent(CurrContext, Class_Dynamics.class));
						}
						if(src.state==2){
							startActivity(new Intent(CurrContext, Child_Task.class));
						}
						if(src.state==3){
							startActivity(new Intent(CurrContext, Leave.class));
						}
						if(src.state==4){
							startActivity(new Intent(CurrContext, Class_Circle.class));
						}
						if(src.state==5){
							startActivity(new Intent(CurrContext, ChildCare.class));
						}
						if(src.state==6){
							// This call passes the class itself, unlike the Intent form used for
							// the other tiles.
							startActivity(Activity_Message_Noticicate.class);
						}
					}
				});
				
			}
		});
		MyGridView v1 = (MyGridView) __.get(R.id.gridview1);
		v1.setAdapter(data);
		// The number given to each tile is both its icon index and its navigation key in
		// Item_View, so adding a tile needs a matching branch in both places.
		data.add(new Info("班级动态",1));
		data.add(new Info("亲子任务",2));
		data.add(new Info("批假",3));
		data.add(new Info("班级圈",4));
		data.add(new Info("育儿助手",5));
		data.add(new Info("通知公告",6));
		data.add(new Info("我的学校",7));
		data.add(new Info("每日考勤",8));
	}
	
	
	
	/**
	 * Fetches banner ads with no parameters behind a progress message that finish() hides. On
	 * state 0, info holds a JSON array that is parsed into a list of IndexAdv.Info.
	 */
	public void GetIndexAdv() {
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		new Connect(CurrContext).get(
				CommonUtily.url1+"/YB/GetIndexAdv"
	                ,new Connect.HttpListener() {
	            @Override
	            public void success(String json) {
	            	IndexAdv s = new IndexAdv();
	            	JsonHelper.JSON(s, json);
	            	if(s.state==0){
	            		List<IndexAdv.Info> info = new ArrayList<Main_Home_Frament.IndexAdv.Info>();
	            		JsonHelper.JSON(info, Main_Home_Frament.IndexAdv.Info.class, s.info);
	            		init(info);
	            	}
	            }

	            @Override
	            public void progress(int count, int total) {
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
	 * Loads class details without a progress message. On state 0 it sets the header image,
	 * kindergarten name and teacher line, then replaces the stored permission.
	 */
	public void SelClass(String user_name,String password,String class_id) {
		new Connect(CurrContext).get(
				CommonUtily.url1+"/YB/SelClass?user_name="+user_name+"&password="+Uri.encode(password)+"&class_id="+class_id
	                ,new Connect.HttpListener() {
	            @Override
	            public void success(String json) {
	            	selClass s = new selClass();
	            	JsonHelper.JSON(s, json);
	            	if(s.state==0){
	            		selClass.Info info = new selClass.Info();
	            		JsonHelper.JSON(info, s.info);
	            		imageHelper.setImagePlaceHolder(R.drawable.default_img);
	            		imageHelper.setImageViewTask(__.getImage("图片"), CommonUtily.url1+info.head_portrait);
	            		__.setText("kindergarten_name", info.kindergarten_name);
	            		// The teacher name and the class name are joined with one space.
	            		__.setText("teacher_name", info.teacher_name+" "+ info.Class_name);
	            		User_Model.PermissionInfo i = new User_Model.PermissionInfo();
	            		i.permission = info.permission;
	            		Permission_VER userver = new Permission_VER(CurrContext);
	            		// All permission rows are deleted before a single new one is saved, so
	            		// only the latest value is kept.
	            		userver.deleteWhere("1=1");
	                    userver.save(i);
	            	}
	            }

	            @Override
	            public void progress(int count, int total) {
	            }

	            @Override
	            public void finish() {
	            }

				@Override
				public void fail(int code, String message) {
				}
	        });
	}
	
	/**
	 * Refresh and resume both query again, so the badge updates after returning from the leave
	 * screen.
	 */
	@Override
	public void _OnRefresh() {
		GetLeaveListByTeacher(User_Common.getClassInfo(CurrContext).class_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,"1");
	}
	@Override
	public void _OnResume() {
		GetLeaveListByTeacher(User_Common.getClassInfo(CurrContext).class_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,"1");
	}
	
	/**
	 * Requests page 1 with page size 1 because only the total is used. total is assigned without
	 * checking state. The grid is redrawn only when the adapter already exists.
	 */
	public void GetLeaveListByTeacher(String class_id,String user_name,String password,String type) {
		new Connect(CurrContext).get(
				CommonUtily.url1+"/YB/GetLeaveListByTeacher?user_name="+user_name+"&password="+Uri.encode(password)+"&pageSize="+1+"&pageIndex="+1+"&class_id="+class_id+"&type="+type
	                ,new Connect.HttpListener() {
	            @Override
	            public void success(String json) {
	            	Leave.LeaveListByTeacher s = new Leave.LeaveListByTeacher();
	            	JsonHelper.JSON(s, json);
	            	total = s.total;
	            	if(data!=null){
	            		data.notifyDataSetChanged();
	            	}
	            }
	            @Override
	            public void progress(int count, int total) {
	            }
	            @Override
	            public void finish() {
	            }
				@Override
				public void fail(int code, String message) {
				}
	        });
	}
	
	
	/**
	 * Banner reply envelope; info is the JSON array text that holds the pic and url entries.
	 */
	public static class IndexAdv{
		public int state;
		public String info;
		public static class Info{
			public String pic;
			public String url;
		}
	}
	/**
	 * Class-detail reply; info is parsed separately into Info, whose permission is copied into the
	 * stored permission record.
	 */
	public static class selClass{
		public int state;
		public String info;
		public static class Info{
			public int Class_id;
			public String Class_name;
			public String kindergarten_name;
			public String head_portrait;
			public String teacher_name;
			public int teacher_id;
			public int permission;
		}
	}
	
	/**
	 * Tile model with a display name and the state number that picks its icon and its target
	 * screen.
	 */
	public static class Info{
		public String name;
		public int state;
		public int total=0;
		public Info(String name,int state) {
			this.name= name;this.state = state;
		}
	}
	
}
