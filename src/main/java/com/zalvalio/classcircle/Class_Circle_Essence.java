/*
 * Shows the class circle's essence topics as a paged list that refreshes on pull and loads more at
 * the bottom, and lets the user like, delete or manage a topic. Bind_List1 builds the adapter
 * whose row callback draws each topic and wires its buttons, then attaches it to the list held in
 * the shared field v1. Each row action sends a POST with the stored username and password. A like
 * reloads the list through v1, while an essence change or a delete calls Bind_List1 again to
 * rebuild the whole list. Bind_List1 must run before anything reads v1.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Class_Circle_Essence extends BaseActivity{
	
	@Override
	protected void _OnInit() {
		setContentView(R.layout.class_circle_essence);

		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "精华帖");
		
		Bind_List1();
	}
	
	@Override
	protected void _OnResume() {
		// The null check covers a resume before Bind_List1 has set v1. After that, every resume
		// reloads the list, so changes made on the detail screen show up here.
		if(v1!=null)
		{
			v1.setDoRefreshing();
		}
	};
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	MyListViewV1 v1;
	public void Bind_List1() {
		// Every call makes a new adapter, and the list below switches to it. The row callbacks
		// capture this final local, not a field.
		final V1Adapter<ClassCircleTopicList.Info> data = new V1Adapter<ClassCircleTopicList.Info>(CurrContext, R.layout.class_circle_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<ClassCircleTopicList.Info>() {
				@Override
				public void Item_Click(ViewHolder view,final ClassCircleTopicList.Info src, int position) {

				}

				@Override
				public void Item_View(final ViewHolder view, final ClassCircleTopicList.Info src, int position) {
					// The row is first bound from src; the lines below then set each row element
					// that needs its own logic.
					data.viewBinding.set(view.convertView, src);
					view.setText("reply_cnt",src.comment_count+"");
					data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+src.release_member_head_portrait);
					// Permission 1 gets the management popup for every topic. Otherwise only the
					// topic's author, matched by member id, gets a delete confirmation, and
					// everyone else gets no button.
					if (User_Common.getPermission(CurrContext).permission==1) {
						view.get("设置").setVisibility(View.VISIBLE);
						view.get("设置").setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showpop(src.id+"",src.is_essence);
							}
						});
					}else{
						if(User_Common.getVerify(CurrContext).member_id==src.release_member_id){
							view.get("设置").setVisibility(View.VISIBLE);
							view.setText("t1","删除");
							view.get("设置").setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showdel(src.id+"");
								}
							});
						}else {
							// Rows reuse convertView, so every branch sets the button's visibility
							// itself. Without that, a reused row could keep the button from a
							// previous topic.
							view.get("设置").setVisibility(View.GONE);
						}	
						
					}
					view.setText("release_time", CommonUtily.getTimeDiff1(src.release_time, 5, 16));
					
						view.get("内容").setVisibility(View.VISIBLE);
						EmojiTextView tv=(EmojiTextView)view.get("内容");
						tv.setText(src.content);
					
					
					// Only is_zan equal to 1 shows the first icon; any other value shows the
					// second.
					if (src.is_zan==1) {
						view.setImageResource("点赞", R.drawable.gongzuofang_zwdz);
					}else{
						view.setImageResource("点赞", R.drawable.gongzuofang_dz);
					}
					
					// With no files, both the image and video sections are hidden, leaving a
					// text-only row.
					if(CommonUtily.isNull(src.files))
					{
						view.get("纯图片").setVisibility(View.GONE);
						view.get("纯视频").setVisibility(View.GONE);
					} else{
						// A topic counts as video only if "mp4" appears after the first character.
						// For example, "a/b.mp4" gives index 4, which is greater than 0, so it
						// plays in VideoInternetAct using the url1-prefixed path.
						if (src.files.indexOf("mp4")>0) {
							view.get("纯图片").setVisibility(View.GONE);
							view.get("纯视频").setVisibility(View.VISIBLE);
							view.get("播放").setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(CurrContext,VideoInternetAct.class);
									intent.putExtra("path", CommonUtily.url1+src.files);
									startActivity(intent);
								}
							});
							
						}else{
							view.get("纯图片").setVisibility(View.VISIBLE);
							view.get("纯视频").setVisibility(View.GONE);
							final MyGridImageView grid=(MyGridImageView)view.get(R.id.gridImageView1);
							// The grid is cleared first because it may be a reused row still
							// holding the previous topic's images.
							grid.clearImageUrl();
							// Only paths longer than two characters are split on commas. For
							// example, "a.jpg,b.jpg" becomes two grid URLs, each with url1 in
							// front.
							if(src.files.length()>2){
								final String[] picarr=src.files.split(",");
								for (int i = 0; i < picarr.length; i++) {
									grid.addImageUrl(CommonUtily.url1+picarr[i]);
								}
								grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
									@Override
									public void onClick(String url, int position) {
										// The pager receives the split paths as they are stored in
										// files, plus the index of the tapped image.
										Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
										intent.putExtra("image_urls", picarr);
										intent.putExtra("image_index", position);
										startActivity(intent);
									}
								});
								
								// 延迟重新布局，等待图片加载后刷新九宫格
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
					// Tapping the row body opens Class_Circle_Info, passing the topic id as a
					// string.
					view.get("lin").setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(CurrContext, Class_Circle_Info.class);
							intent.putExtra("id", src.id+"");
							startActivity(intent);
						}
					});
					// The like request sends the current class id along with the stored
					// credentials; its success handler reloads the list.
					view.get("赞").setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							AddClassCircle_zanInfo(src.id+"",User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
						}
					});
				}

			});
		
		
			// The list fetches ten items per page and loads more automatically when scrolled to
			// the bottom. Pull-to-refresh and load-more are both enabled.
			v1 = (MyListViewV1) __.get(R.id.listView2);
			v1.setPageSize(10);
			v1.setDoRefreshing();
			v1.setDoLoadMoreWhenBottom(true);
			v1.setDoMode(MyListViewV1.Mode.Both);
			v1.setAdapter(data);
			v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Refresh and load-more call the same request. The page index that v1 reports,
					// and its refresh or load-more state, decide whether the rows are replaced or
					// appended.
					GetClassCirclEessenceList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1, data);
				}
				@Override
				public void onLoadMore() {
					GetClassCirclEessenceList(User_Common.getClassInfo(CurrContext).class_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1, data);
				}
			});
	}
	
	/**
	 * 添加用户点赞的相关信息
	 * topic_id	主题id
	 * class_id	班级id
	 * user_name	用户名
	 * password	密码
	 */
	public void AddClassCircle_zanInfo(String topic_id,String class_id,String user_name,String password){
		// The spinner shows while the like is sent. On success, setDoRefreshing reloads the list
		// so the like icon and counts update. A failure changes nothing, and finish hides the
		// spinner in either case.
		UtilHelper.MessageShowPro("正提交");
		HttpParams params=new HttpParams();
		params.put("topic_id", topic_id);
		params.put("class_id", class_id);
		params.put("user_name",user_name);
		params.put("password",password);
		Log.i("test1", "topic_id="+topic_id);
		Log.i("test1", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1+"/YB/AddClassCircle_zanInfo", params,	
										new Connect.HttpListener() {
											
										@Override
										public void success(String response) {
											v1.setDoRefreshing();
										}
										
										@Override
										public void progress(int bytesWritten, int totalSize) {
										}
									
										@Override
										public void fail(int errorNo, String strMsg) {
										}
									
										@Override
										public void finish() {
											UtilHelper.MessageShowProHide();
										}
									});
	}
	
	
	/**
	 * The popup's tjj option sends the essence request, sc deletes the topic and qx only closes.
	 * Each option hides the popup before doing anything else.
	 */
	public void showpop(final String topic_id, final int is_essence) {
		final BasePopupWindow dialog = new BasePopupWindow(CurrContext, R.layout.pup_set,WindowType.FullScreen);
		dialog.show();
		TextView tjj=(TextView) dialog.findViewById(R.id.tjj);
		tjj.setText("取消加精");
		dialog.findViewById(R.id.jj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.hide();
				SetClassCirclTopicEessence(topic_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
			}
		});
		dialog.findViewById(R.id.sc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.hide();
				DeleteClassCircleTopic(topic_id, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				
			}
		});
		dialog.findViewById(R.id.qx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.hide();
			}
		});
	}
	
	
	/**
	 * 删除主题
	 * topic_id	主题id
	 * user_name	用户名
	 * password	密码
	 */
	public void DeleteClassCircleTopic(String topic_id,String user_name,String password){
		// On success the list is rebuilt with Bind_List1, which gives it a new adapter and starts
		// a fresh load. On failure the current list stays as it is.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params=new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name",user_name);
		params.put("password",password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1+"/YB/DeleteClassCircleTopic", params,	
										new Connect.HttpListener() {
											
										@Override
										public void success(String response) {
											Bind_List1();
										}
										
										@Override
										public void progress(int bytesWritten, int totalSize) {
										}
									
										@Override
										public void fail(int errorNo, String strMsg) {
										}
									
										@Override
										public void finish() {
											UtilHelper.MessageShowProHide();
										}
									});
	}
	
	
	/**
	 * 班级主题加精
	 * topic_id	主题id
	 * user_name	用户名
	 * password	密码
	 */
	public void SetClassCirclTopicEessence(String topic_id,String user_name,String password){
		// This follows the same request-and-rebuild steps as DeleteClassCircleTopic but calls the
		// essence endpoint. It is reached only from the tjj option in showpop.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params=new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name",user_name);
		params.put("password",password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1+"/YB/SetClassCirclTopicEessence", params,	
										new Connect.HttpListener() {
											
										@Override
										public void success(String response) {
											Bind_List1();
										}
										
										@Override
										public void progress(int bytesWritten, int totalSize) {
										}
									
										@Override
										public void fail(int errorNo, String strMsg) {
										}
									
										@Override
										public void finish() {
											UtilHelper.MessageShowProHide();
										}
									});
	}
	
	
	
	public void GetClassCirclEessenceList(String class_id,String user_name,String password,final MyListViewV1 v1,final V1Adapter<ClassCircleTopicList.Info> data) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// The GET URL is built by hand, with the username, password and class id passed through
		// Uri.encode. Page size and page index come from v1, so each call fetches the page the
		// list currently expects.
		new Connect(CurrContext).get(CommonUtily.url1+"/YB/GetClassCirclEessenceList?user_name="+Uri.encode(user_name)+"&password="+Uri.encode(password)+"&pageSize="+v1.getPageSize()+"&pageIndex="+ v1.getPageIndex()+"&class_id="+Uri.encode(class_id), new Connect.HttpListener() {
		@Override
		public void success(String response) {
			ClassCircleTopicList s = new ClassCircleTopicList();
			JsonHelper.JSON(s, response);
			// When isPageLast reports no more data for s.total, only the toast is shown. No rows
			// are cleared or added.
			if (v1.isPageLast(s.total)) {
				showToast("亲,没数据啦");
			}else
			{
				// A refresh clears the old rows before adding the new page; a load-more only
				// appends.
				if(v1.isRefresh())
				{
					data.clear();
				}else if(v1.isLoadMore())
				{
				}
				
				List<ClassCircleTopicList.Info> info = new ArrayList<ClassCircleTopicList.Info>();
				// The info field holds the topic array as JSON text, so it is parsed a second time
				// into Info objects.
				JsonHelper.JSON(info, ClassCircleTopicList.Info.class, s.info);
				data.add(info);
				data.notifyDataSetChanged();
			}
		}
		@Override
		public void progress(int bytesWritten, int totalSize) {
		}
		@Override
		public void fail(int errorNo, String strMsg) {
		}
		
		@Override
		public void finish() {
			// setDone runs in finish so the list leaves its loading state after a failure too; on
			// failure the spinner is hidden as well.
			v1.setDone();
			UtilHelper.MessageShowProHide();
		}
		});
	}
	
	/**
	 * This is the response envelope: a state code, a total used for the last-page check, and info,
	 * which holds the raw JSON text of the rows.
	 */
	public static class ClassCircleTopicList{
		public int state;//状态
		public String info;//具体信息
		public int total;//数量
		
		public static class Info{
			public int release_member_id;
			public int zan_cnt;
			public int id;//主题id	
			public String content;//内容	
			public String release_member_nickname;//发布人昵称	
			public String release_member_head_portrait;//	发布人头像
			public String release_time;//发布时间	
			public int comment_count;//评论数	
			public int is_zan;//是否已点赞
			public int row_number;
			public String files;//文件路径,多个的话用","分割	
			public int is_essence;//是否加精
			
		}
	}
	
	/**
	 * This confirmation dialog is used only on the author path. Choosing quxiao just closes it,
	 * while queding sends the delete and then closes.
	 */
	public void showdel(final String topic_id) {
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		final TextView tv=(TextView)dia.findViewById(R.id.Tv);
		tv.setText("确定删除此项吗?");
		dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.hide();
			}
		});
		
		dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteMyClassCircleTopic(topic_id,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				dia.hide();
			}
		});
	}

	
	/**
	 * 删除主题
	 * topic_id	主题id
	 * user_name	用户名
	 * password	密码
	 */
	public void DeleteMyClassCircleTopic(String topic_id,String user_name,String password){
		// This matches DeleteClassCircleTopic except for the endpoint; it is the delete used by a
		// topic's author through showdel.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params=new HttpParams();
		params.put("topic_id", topic_id);
		params.put("user_name",user_name);
		params.put("password",password);
		Log.i("test2", "user_name="+user_name);
		new Connect(CurrContext).post(CommonUtily.url1+"/YB/DeleteMyClassCircleTopic", params,	
										new Connect.HttpListener() {
											
										@Override
										public void success(String response) {
											Bind_List1();
										}
										
										@Override
										public void progress(int bytesWritten, int totalSize) {
										}
									
										@Override
										public void fail(int errorNo, String strMsg) {
										}
									
										@Override
										public void finish() {
											UtilHelper.MessageShowProHide();
										}
									});
	}
}
