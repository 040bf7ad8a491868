/*
 * Shows a paged list of the user's posts in the current class, with pull-to-refresh and load-more.
 * Posts can be liked, deleted after a confirm dialog, or opened for detail. Bind_List1 builds the
 * adapter and configures the shared list view v1. Refresh and load-more both call
 * GetMyDynamicsList, which reads the page size and index from v1 and clears the adapter only on
 * refresh. Delete, like and _OnResume all reload through v1.setDoRefreshing, so the list is
 * rebuilt from the server after every change.
 */
package com.zalvalio.myclass;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.myclass.Class_Dynamics.DynamicsList;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class My_Class_Dynamics extends BaseActivity { 
	MyListViewV1 v1;
	ForegroundColorSpan AppSpan;
	@Override
	protected void _OnInit() {  
		setContentView(R.layout.myclass_dynamics);
		AppSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color)); 
		__.get(com.beltadex.R.id.left).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		__.setText(R.id.title, "我的班级动态");
		Bind_List1();
	} 

	
	
	public void Bind_List1(){
		// Declared final so the row listeners and refresh callbacks can capture the same adapter
		// instance.
		final V1Adapter<DynamicsList.Info> data = new V1Adapter<DynamicsList.Info>(CurrContext, R.layout.class_dynamics_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<DynamicsList.Info>() {

			@Override
			public void Item_Click(ViewHolder view, final DynamicsList.Info src,
					int position) {

					
					
				
			}

			

			

			

			
			/** 绑定数据  */
			@Override
			public void Item_View(ViewHolder view, final DynamicsList.Info src, int position) {
				data.viewBinding.set(view.convertView, src);
				view.setText("release_time", CommonUtily.getTimeDiff1(src.release_time, 5, 16));
				view.get("内容").setVisibility(View.VISIBLE);
				// who_parents is JSON array text. Anything of length 2 or less, such as an empty
				// "[]", takes the plain-content branch.
				if(src.who_parents.length()>2){
					List<DynamicsList.Info.Who_parents> who_parents=new ArrayList<DynamicsList.Info.Who_parents>();
					JsonHelper.JSON(who_parents,DynamicsList.Info.Who_parents.class, src.who_parents); 
					// Builds "@A @B " and then deletes the last character. With two parents A and
					// B, parent_name becomes "@A @B".
					StringBuffer s1=new StringBuffer();
					for (DynamicsList.Info.Who_parents m : who_parents) {  
						s1.append("@"+m.parent_name+" ");
					}
					String parent_name="";
					if(s1.length()>0){
						parent_name=s1.deleteCharAt(s1.length()-1).toString();
					} 
					// The names are appended directly after the content with no separator.
					view.setText("内容", src.content+parent_name);
					SpannableStringBuilder builder1 = new SpannableStringBuilder(view.getText("内容"));
					// The span runs from the end of the content to the end of the text. With
					// content of length 10 and "@A @B", it covers positions 10 to 15.
					builder1.setSpan(AppSpan, src.content.length(), view.getText("内容").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView)view.get("内容")).setText(builder1);
				}else{
					view.setText("内容", src.content);
				}
				  // Both IDs are compared as strings. The delete button is shown only on the
				  // user's own posts. Both branches set visibility because rows are reused for
				  // other posts.
				  if((src.release_member_id+"").equals(User_Common.getVerify(CurrContext).member_id+"")){
					  view.get("删除").setVisibility(View.VISIBLE);
			  			view.get("删除").setOnClickListener(new android.view.View.OnClickListener() {
							
						@Override
						public void onClick(View arg0) {
							showpup(src.id+"");
						}
					});
		  		}else{
		  			  view.get("删除").setVisibility(View.GONE);
		  		}
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+src.release_member_head_portrait); 
				view.get("头像").setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent i=new Intent(CurrContext,My_HomePage.class);
						i.putExtra("member_id", src.release_member_id+"");
  	 					startActivity(i);
						
					}
				});

				if(src.is_zan==1){
					  view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
				}else{
					  view.setImageResource("点赞", R.drawable.gongzuofang_dz);
				}
				// files is treated as one video path if "mp4" appears after its first character.
				// Otherwise it is treated as comma-separated image paths.
				if(CommonUtily.isNull(src.files)){
					view.get("纯图片").setVisibility(View.GONE);
					view.get("纯视频").setVisibility(View.GONE);
				}else{ 
					if(src.files.indexOf("mp4")>0){
						view.get("纯图片").setVisibility(View.GONE);
						view.get("纯视频").setVisibility(View.VISIBLE);
						view.get("播放").setOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent i=new Intent(CurrContext,VideoInternetAct.class);
								 
								  i.putExtra("path", CommonUtily.url1+src.files);
								  startActivity(i);
							}
						});
					}else{
						  view.get("纯图片").setVisibility(View.VISIBLE);
						  view.get("纯视频").setVisibility(View.GONE);
						  final MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);
						  // Reused rows keep the previous post's image URLs unless the grid is
						  // cleared first.
						  grid.clearImageUrl();
						  // Paths from files are prefixed with CommonUtily.url1 for the grid. The
						  // tapped index is passed to ImagePagerActivity along with the path
						  // array.
						  if(src.files.length()>2){
								final String[] picarr = src.files.split(",");
								for(int i = 0; i < picarr.length; i ++){
									grid.addImageUrl(CommonUtily.url1+picarr[i]);
								}
								grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {

									@Override
									public void onClick(String arg0, int arg1) {
										Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
										intent.putExtra("image_urls", picarr);
										intent.putExtra("image_index", arg1);
									    startActivity(intent);
										
									}
								});
								// One second after binding, the grid is forced to re-measure and
								// redraw.
								new Handler().postDelayed(new Runnable() { 
									@Override
									public void run() {
										grid.requestLayout();
										grid.invalidate();
									}
								}, 1000);
							}
						 
					}
				}
				view.get("lin").setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(CurrContext,Class_Dynamics_Info.class);
						i.putExtra("id", src.id+"");
						startActivity(i);
					}
				});
				view.get("赞").setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Liking sends a request and, on success, reloads the whole list.
						AddDynamics_zanInfo(src.id+"", User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
					}
				});
				
			}
		}); 
		 
		 v1 = (MyListViewV1) __.get(R.id.listView2);
	  		 // The page size of 10 is what GetMyDynamicsList sends as pageSize.
	  		 v1.setPageSize(10);
	  		v1.setDoRefreshing();
	  		v1.setDoLoadMoreWhenBottom(true); 
	  		v1.setDoMode(Mode.Both);
	  		  
	  		
	  		v1.setAdapter(data); 
	  		
	  		// Both callbacks issue the same request. GetMyDynamicsList uses v1.isRefresh() to
	  		// decide whether to replace or append rows.
	  		v1.setOnRefreshListener(new OnRefreshListener() {
	  			
	  			@Override
	  			public void onRefresh() { 
	  				GetMyDynamicsList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,v1, data);
	  			}
	  			@Override
	  			public void onLoadMore() {

	  				GetMyDynamicsList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,v1, data);

	  			}
	  			 
	  			
	  		});
	  		
	}
	
	
		/** 删除动态 **/
		public void showpup(final String dynamic_id) { 
			// Both dialog buttons only hide the dialog. Confirming starts the delete request and
			// hides the dialog at once, without waiting for the response.
			final BaseDialog dia = new BaseDialog(CurrContext,R.layout.dia_exit);
			dia.show();
			TextView Tv = (TextView) dia.findViewById(R.id.Tv);
			Tv.setText("确定删除此项吗?");
			dia.findViewById(R.id.quxiao).setOnClickListener(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dia.hide();
						}
					});
			dia.findViewById(R.id.queding).setOnClickListener(
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DeleteDynamics(dynamic_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
					          dia.hide();
					          
						}
					});

		}

		/** 删除动态 **/
		public void DeleteDynamics(final String dynamic_id, final String user_name, String password) { 
			UtilHelper.MessageShowPro(CurrContext,"正在提交");
			HttpParams params = new HttpParams();
			params.put("dynamic_id",dynamic_id);
			params.put("user_name",user_name);
			params.put("password",password);
			Log.i("test2", "user_name="+user_name);
			// The credentials go in the POST body. On success the list reloads, and fail does
			// nothing, so the list is left as it was.
			new Connect(CurrContext).post(CommonUtily.url1 + "/YB/DeleteDynamics", params,
					new HttpListener() {
						@Override
						public void success(String result) { 
								v1.setDoRefreshing();
						}



						@Override
						public void progress(int current, int total) {

						}

						@Override
						public void finish() {UtilHelper.MessageShowProHide(); 

						}

						@Override
						public void fail(int code, String message) { 

						}

						 
					});

		}
		/** 获取动态列表 **/
		public void GetMyDynamicsList(final String class_id,final String user_name,String password,final MyListViewV1 v1,final V1Adapter<DynamicsList.Info> data) { 
			UtilHelper.MessageShowPro(CurrContext,"正在获取");
			new Connect(CurrContext)
					.get(CommonUtily.url1
							+ "/YB/GetMyDynamicsList?user_name="+user_name+"&password="+Uri.encode(password)+"&pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex()+"&class_id="+class_id, new HttpListener() {

						@Override
						public void success(String result) { 
							DynamicsList s = new DynamicsList();
							JsonHelper.JSON(s, result);
							// When v1 reports the last page for s.total, a toast is shown and
							// nothing is added or cleared.
							if (v1.isPageLast(s.total)) {
								showToast("亲,没数据啦");
							} else {
								if (v1.isRefresh()) { 
									// On refresh the old rows are dropped so the reload replaces
									// them. Load-more leaves them in place and appends the new
									// page.
									data.clear();
								} else if (v1.isLoadMore()) {
								} 
								List<DynamicsList.Info> info= new ArrayList<DynamicsList.Info>();
								// s.info is JSON array text, parsed into Info objects before it is
								// added.
								JsonHelper.JSON(info,DynamicsList.Info.class, s.info); 
								data.add(info);
								data.notifyDataSetChanged();
							}
						}



						@Override
						public void progress(int current, int total) {

						}

						@Override
						public void finish() {
							// setDone runs in finish, so the list leaves its refreshing or loading
							// state whether the request succeeded or not.
							v1.setDone();
							UtilHelper.MessageShowProHide(); 

						}
						 
						@Override
						public void fail(int code, String message) {

						}
					});

		}
		
		/** 动态点赞 **/
		public void AddDynamics_zanInfo(String topic_id,String class_id,String user_name,String password) { 
			UtilHelper.MessageShowPro(CurrContext,"正在提交");
			HttpParams params = new HttpParams();
			// The post id travels as dynamic_id, the same key DeleteDynamics uses.
			params.put("dynamic_id",topic_id);
			params.put("class_id",class_id);
			params.put("user_name",user_name);
			params.put("password",password);
			Log.i("test2", "user_name="+user_name);
			new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddDynamics_zanInfo", params,
					new HttpListener() {
						@Override
						public void success(String result) { 
							v1.setDoRefreshing();
						}



						@Override
						public void progress(int current, int total) {

						}

						@Override
						public void finish() {UtilHelper.MessageShowProHide(); 

						}

						@Override
						public void fail(int code, String message) { 

						}

						 
					});

		}
		

		
		
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {


	}

	@Override
	protected void _OnResume() { 
		// v1 is assigned in Bind_List1 during _OnInit. When it is set, every return to this screen
		// reloads the list.
		if(v1!=null){
			v1.setDoRefreshing();
		}
	}
}
