/*
 * Lists likes that other users gave to the signed-in user's posts, paged with pull-to-refresh and
 * load-more. bindList binds rootMyZan rows to the MyListViewV1 and routes both gestures to
 * getData, which requests a page by page size, page index and the stored credentials. getData
 * parses the rootMyZanList envelope and then its info string. Each row shows the liker, a fixed
 * "liked" line and the liked topic with a thumbnail or a video play button. Tapping the row opens
 * the topic's detail screen chosen by fromtype.
 */
package com.zalvalio.notice;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.View.MyListViewV1;
import Fast.View.MyListViewV1.Mode;
import Fast.View.MyListViewV1.OnRefreshListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.childtask.Child_Task_DT_Info;
import com.zalvalio.classcircle.Class_Circle_Info;
import com.zalvalio.myclass.Class_Dynamics_Info;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Activity_Message_Zan extends BaseActivity{

	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.activity_system_message);
		 imageHelper.setImagePlaceHolder(R.drawable.default_img);
		   imageHelper.setImageSize(300, 300);
		__.get(com.beltadex.R.id.right).setVisibility(View.GONE);
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity_Message_Zan.this.finish();
				
			}
		});
		__.setText(R.id.title, "点赞");
		bindList();
	}

	@Override
	protected void _OnResume() {
		
	}
	
	private void bindList(){
		
		// Uses the same row layout as the comment list, so both screens fill the same view names;
		// the placeholder here is the logo rather than default_img.
		final V1Adapter<rootMyZanList.rootMyZan> 	data= new V1Adapter<rootMyZanList.rootMyZan>(CurrContext, R.layout.item_activity_message_pinglun_zan);
		   data.imageHelper.setImagePlaceHolder(R.drawable.logo);
		   data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<rootMyZanList.rootMyZan>() {
			@Override
			public void Item_View(ViewHolder view, final rootMyZanList.rootMyZan src, int position) {
				data.viewBinding.set(view.convertView, src);

				view.setText("nickname", src.zan_nickname);//用户的名字
				view.setText("reply_time", src.zan_time);//时间
				// A like has no text of its own, so the reply line always shows the same fixed
				// phrase.
				view.setText("reply_content", "赞了这个帖子");//回复内容
				view.setText("content", src.content);//话题内容
				// The "@" line always shows the current user's full_name, because every listed
				// like is on that user's own post.
				view.setText("title", "@"+User_Common.getVerify(CurrContext).full_name);//评论的谁的
				// The avatar URL is url1 joined to the relative path stored in zan_head_portrait.
				data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url1+ src.zan_head_portrait);//头像
			
				
				// Three attachment cases: empty files shows the placeholder, "mp4" found after the
				// first character means video, and any other value is read as comma-separated
				// images.
				if(CommonUtily.isNull(src.files)){
					view.get("播放").setVisibility(View.GONE);
					view.setImageResource(R.id.imageView2, R.drawable.default_img);//话题的图片
				}else{
					// For example, "/v/b.mp4" gives indexOf 3, so the play button shows and opens
					// VideoInternetAct with url1 prepended to the path.
					if(src.files.indexOf("mp4")>0){
						view.get("播放").setVisibility(View.VISIBLE);//视频话题
						view.setImageResource("话题图片", R.drawable.default_img);//话题的图片
						// The click listener is replaced on every bind, so a recycled row plays
						// the video of its current item.
						view.get("播放").setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {//播放视频
								Intent intent =new Intent(CurrContext, VideoInternetAct.class);
								intent.putExtra("path", CommonUtily.url1+src.files);
								startActivity(intent);
							}
						});
					}else{//图片话题
						view.get("播放").setVisibility(View.GONE);
						// Only the first comma-separated path is loaded, e.g. "/p/1.jpg,/p/2.jpg"
						// loads url1+"/p/1.jpg"; values of two characters or fewer load nothing
						// here.
						if(src.files.length()>2){
							String[] picarr = src.files.split(",");
							data.imageHelper.setImageViewTask(view.getImage(R.id.imageView2), CommonUtily.url1+picarr[0]);//第一张话题图片
						}
						
					}
				}
				
				
				// The fromtype checks are independent, and an unknown value leaves the tap without
				// effect; each detail screen receives topic_id as the string extra "id".
				view.get("Lin").setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if("dynamic".equals(src.fromtype)){
							Intent intent =new Intent(CurrContext, Class_Dynamics_Info.class);
	
							intent.putExtra("id", src.topic_id+"");
							startActivity(intent);
						}
						if("homework".equals(src.fromtype)){
							Intent intent =new Intent(CurrContext, Child_Task_DT_Info.class);
							intent.putExtra("id", src.topic_id+"");
							startActivity(intent);
						}
						if("class_circle".equals(src.fromtype)){
							Intent intent =new Intent(CurrContext, Class_Circle_Info.class);
							intent.putExtra("id", src.topic_id+"");
							startActivity(intent);
						}
						
					}
				});
				
			}
			
			@Override
			public void Item_Click(ViewHolder view, rootMyZanList.rootMyZan src, int position) {
			}
		});
		
		final MyListViewV1 v1=(MyListViewV1)__.get(R.id.gridview);
		v1.setDoRefreshing();
		// Load-more is not triggered automatically on reaching the bottom, matching the comment
		// list.
		v1.setDoLoadMoreWhenBottom(false);
		v1.setDoMode(Mode.Both);
		v1.setAdapter(data);
		
		v1.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {				
				getData(data, v1);
			}
			
			@Override
			public void onLoadMore() {
				getData(data, v1);
			}
		});
		
		
	}
	
	private void getData(final V1Adapter<rootMyZanList.rootMyZan> data, final MyListViewV1 listview)
	{
		// Only the password is URL-encoded, so characters such as & in it cannot split the query
		// string.
		String url = CommonUtily.url1 +"/YB/getMyZanList?&pageSize="+listview.getPageSize()+
			"&pageIndex="+listview.getPageIndex()+"&user_name="+User_Common.getVerify(CurrContext).username+
			"&password="+Uri.encode(User_Common.getVerify(CurrContext).password);
		new Connect(CurrContext).get(url, new HttpListener() {

			@Override
			public void success(String json) {
				rootMyZanList result = new rootMyZanList();
				JsonHelper.JSON(result, json);
				
				// A page judged past result.total shows a toast and returns before the adapter
				// changes, keeping the rows already shown.
				if (listview.isPageLast(result.total)) {
					showToast("亲，没有更多了");
					return;
				}
				
				// A refresh empties the adapter so the fetched page replaces it, while load-more
				// appends.
				if (listview.isRefresh()) {	data.clear();}
				
				List<rootMyZanList.rootMyZan> curr = new ArrayList<rootMyZanList.rootMyZan>();
				// info is a JSON array in string form, so it gets a second parse into rootMyZan
				// objects.
				JsonHelper.JSON(curr,rootMyZanList.rootMyZan.class, result.info);
				data.add(curr);
				data.notifyDataSetChanged();
				
			}

			@Override
			public void progress(int progress, int all) {

				
			}

			@Override
			public void finish() {
				// Stops the list's refreshing or loading state after the request.
				listview.setDone();
				
			}

			@Override
			public void fail(int whichStep, String message) {

				
			}
		});
	}
	
	/**
	 * Response envelope: total is used for the last-page check, and info carries the rootMyZan
	 * rows as raw JSON text.
	 */
	public static class rootMyZanList{
		public int total=0;
		public String info="";
		public static class rootMyZan{
			public int row_number=0;
			public int zan_user_id=0;
			public int isparent=0;
			public String zan_nickname="";//所赞的用户昵称
			public String zan_head_portrait="";//所赞的用户头像
			public String zan_time="";//所赞的时间
			public int topic_id=0;//所赞的话题
			public String content="";//所赞的话题的文字
			public String files="";//所赞的话题的附件
			public String fromtype="";//所赞的是来源|dynamic：我的动态 homework：家庭作业 class_circle：班级圈
		}
	}
	
}
