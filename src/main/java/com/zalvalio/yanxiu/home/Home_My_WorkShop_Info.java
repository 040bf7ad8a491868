/*
 * Shows one workshop's profile. On every resume it fetches the detail JSON and parses it in two
 * stages: first the state/info envelope, then the info string into Info. It then fills the header
 * fields, a row of managers, a row of member avatars and a tag grid. _OnInit must run first,
 * because the fetch reads the workshop_id it takes from the Intent. When the logged-in member_id
 * equals workshop_creater, the tag-settings and intro-edit entries are shown and open their editor
 * screens. Returning from those editors triggers a fresh fetch, so saved changes appear.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.message.Dan_Talk;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.List;

public class Home_My_WorkShop_Info extends BaseActivity {
	/**
	 * Set once from the launching Intent and forwarded to the member screen; if the extra was
	 * absent, join_state+"" forwards the text "null".
	 */
	String workshop_id;
	String join_state;
	/**
	 * Container for manager rows, looked up again on each bind through R.id.files; filesView1
	 * plays the same role for members.
	 */
	public LinearLayout filesView;
	public LinearLayout filesView1;


	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.work_shop_info);
		//获取传的工作id
		workshop_id = this.getIntent().getStringExtra("workshop_id");
		join_state = this.getIntent().getStringExtra("join_state");
		//设置加载的图片
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		// These placeholder and size settings apply to every later setImageViewTask call on this
		// imageHelper, including the manager and member avatars.
		imageHelper.setImageSize(300, 300);
		
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Home_My_WorkShop_Info.this.finish();
			}
		});
		

		__.setText(R.id.title, "坊简介");
		
	}

	@Override
	protected void _OnResume() {
		// Fetching here rather than in _OnInit makes the page reload whenever it comes back to the
		// front, for example after the intro editor finishes.
		GetWorkshopDetail(workshop_id);
	}
	
	/**
	 * 获取坊简介
	 */

	public void GetWorkshopDetail(final String workshop_id){
		// The progress dialog opened here is closed only in the listener's finish() callback.
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		Connect connect = new Connect(CurrContext);
		connect.get(CommonUtily.url + "/SER/GetWorkshopDetail?workshop_id=" +workshop_id
				, new Connect.HttpListener() {
					@Override
					public void success(String json) {
						WorkshopDetail s = new WorkshopDetail();
						// The envelope carries info as a raw JSON string, which is parsed a second
						// time into Info below.
						JsonHelper.JSON(s, json);
						// Any state other than 0 leaves the previous content on screen and shows
						// no message.
						if(s.state == 0){
							final WorkshopDetail.Info info = new WorkshopDetail.Info();
							JsonHelper.JSON(info, s.info);
							imageHelper.setImageViewTask(__.getImage("图片"), CommonUtily.url+info.workshop_pic);
							__.setText("坊名",info.workshop_name);
							__.setText("人数",info.member_cnt+"");
							__.setText("评论",info.topic_cnt+"");
							__.setText("简介",info.workshop_intro+"");
							initFileEx(info.managers_list);
							// Only the sections tagged "成员" and "标签" are hidden when their list is
							// empty; the rows are still rebuilt below, so an empty list also
							// clears the old rows.
							if(info.member_list.size() >0){
								 __.get("成员").setVisibility(View.VISIBLE);
							}else {
								 __.get("成员").setVisibility(View.GONE);
							}
							if(info.workshop_tag.size() >0){
								 __.get("标签").setVisibility(View.VISIBLE);
							}else {
								 __.get("标签").setVisibility(View.GONE);
							}
							// 更多成员
							__.get("更多成员").setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CurrContext, Home_My_WorkShop_people.class);
									intent.putExtra("workshop_id", workshop_id+"");
									intent.putExtra("join_state", join_state+"");
									intent.putExtra("workshop_attr", info.workshop_attr+"");
									intent.putExtra("worshop_price", info.worshop_price+"");
									intent.putExtra("workshop_is_member_check", info.workshop_is_member_check+"");
									startActivity(intent);
								}
							});

							initcy(info.member_list);
							Bind_List(info.workshop_tag);
							// This branch only ever makes the owner controls visible and wires
							// them; it never hides them again.
							if(info.workshop_creater == User_Common.getVerify(CurrContext).member_id){
								__.get("设置").setVisibility(View.VISIBLE);
								__.get("编辑").setVisibility(View.VISIBLE);
								__.get("设置").setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(CurrContext, Home_My_WorkShop_BiaoQian.class);
										// An empty tag list is sent as an empty string rather than
										// as a JSON array, so the tag editor receives "" when
										// there are no tags.
										if(info.workshop_tag.size() >0){
											intent.putExtra("json", JsonHelper.ToJSON(info.workshop_tag));
										}else {
											intent.putExtra("json", "");
										}
										intent.putExtra("workshop_id", workshop_id);
										startActivity(intent);
									}
								});
								__.get("编辑").setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(CurrContext, Home_My_WorkShop_Jianjie_Update.class);
										intent.putExtra("workshop_id", workshop_id);
										intent.putExtra("workshop_intro",info.workshop_intro);
										startActivity(intent);
									}
								});
							}
						}

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void progress(int current, int total) {
						
					}

					@Override
					public void fail(int code, String message) {
						
					}
		});
	}
	/**
	 * Response shapes filled by JsonHelper.JSON; state 0 marks success, and info holds the nested
	 * object as text.
	 */
	public static class WorkshopDetail{
			public int state;
			public String info;
			public static class Info{
				public String workshop_name;
				public String workshop_pic;
				public int workshop_attr;
				public int worshop_price;
				public int workshop_is_member_check;
				/**
				 * Compared with the logged-in member_id to decide whether the owner-only controls
				 * appear.
				 */
				public int workshop_creater;
				public String workshop_create_time;
				public int member_cnt;
				public int topic_cnt;
				public String workshop_intro;
				public  List<Member_list> member_list;
				public  List<Managers_list> managers_list;
				public  List<Workshop_tag> workshop_tag;
				public static class Managers_list{
					public int member_id;
					public String nickname;
					public String head_portrait;
				}
				public static class Member_list{
					public int member_id;
					public String nickname;
					public String head_portrait;
				}
				public static class Workshop_tag{
					public int id;
					public int workshop_id;
					public String tag_name;
				}
				
				
			}
			
	}
	
	/**
	 * 初始化管理员列表
	 */
	private void initFileEx(List<WorkshopDetail.Info.Managers_list> managers_list) {
		//获取列表容器
		filesView = (LinearLayout)__.get(R.id.files);
		
		// 绑定管理员数据
		bindFileEx(managers_list);
	
	}
	
	/**
	 * 绑定管理员数据
	 */
	private void bindFileEx(final List<WorkshopDetail.Info.Managers_list> managers_list) {
		
		// Clearing first keeps repeated resumes from stacking duplicate manager rows.
		filesView.removeAllViews();
		
		for (final WorkshopDetail.Info.Managers_list file : managers_list) {
			View view = viewBinding.set(filesView, R.layout.home_workshop_gly_item, null);
			ImageView img = __.getImage(view, "filePicPath");


			/**
			 * 绑定图片
			 */
			imageHelper.setImageViewTask(img, CommonUtily.url+file.head_portrait);
			//绑定昵称
			TextView time = (TextView)view.findViewById(R.id.name);
			time.setText(file.nickname);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			// The "letter" button opens a private chat, passing the manager's id as text together
			// with the nickname.
			view.findViewById(R.id.letter).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CurrContext,Dan_Talk.class);
					intent.putExtra("private_member_id", file.member_id+"");
					intent.putExtra("member_nickname",file.nickname);
					startActivity(intent);
				}
			});
             // Only the avatar image opens the manager's home page; the whole row's click does
             // nothing.
             img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CurrContext, My_HomePage.class);
					intent.putExtra("member_id", file.member_id+"");
					startActivity(intent);
				}
			});
		}
	}
	
	
	/**
	 * 初始化成员列表
	 */
	private void initcy(List<WorkshopDetail.Info.Member_list> member_list) {
		//获取列表容器
		filesView1 = (LinearLayout)__.get(R.id.files1);
		
		// 绑定成员数据
		bindgly(member_list);
	
	}
	
	/**
	 * 绑定成员数据
	 */
	private void bindgly(List<WorkshopDetail.Info.Member_list> member_list) {
		
		// Cleared for the same reason as the manager row: every resume rebuilds the list.
		filesView1.removeAllViews();
		
		for (final WorkshopDetail.Info.Member_list file : member_list) {
			
			View view = viewBinding.set(filesView1, R.layout.home_workshop_cy_item, null);
			ImageView img = __.getImage(view, "filePicPath");
	
			/**
			 * 绑定头像
			 */
			imageHelper.setImageViewTask(img, CommonUtily.url+file.head_portrait);
			// Here the whole item view is the tap target, unlike the manager rows where only the
			// image is.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CurrContext, My_HomePage.class);
					intent.putExtra("member_id", file.member_id+"");
					startActivity(intent);
				}
			});
		}
		
	}

	/**
	 * 绑定标签
	 */
	public void Bind_List(List<WorkshopDetail.Info.Workshop_tag> workshop_tag) {
		// A new adapter is made and attached on every load, replacing the previous one, so tags
		// from an earlier load are not kept.
		final V1Adapter<WorkshopDetail.Info.Workshop_tag> data = new  V1Adapter<WorkshopDetail.Info.Workshop_tag>(CurrContext, R.layout.biaoqian_item);
		
		//设置占位图片和图片尺寸
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		
		data.bindListener(new V1Adapter.V1AdapterListener<WorkshopDetail.Info.Workshop_tag>() {

			@Override
			public void Item_Click(ViewHolder view, WorkshopDetail.Info.Workshop_tag src,int position) {
				
			}

			@Override
			public void Item_View(ViewHolder view, final WorkshopDetail.Info.Workshop_tag src,int position) {
				
				// Only the adapter's viewBinding fills the tag item; Item_Click is left empty, so
				// tapping a tag does nothing.
				data.viewBinding.set(view.convertView, src);

			}
		});
		
		MyGridView v1 =  (MyGridView) __.get(R.id.gridview);
		v1.setAdapter(data);

		data.add(workshop_tag);
		// The adapter is attached before the data is added, so this notify is what makes the grid
		// draw the tags.
		data.notifyDataSetChanged();
		
	}
	
}
