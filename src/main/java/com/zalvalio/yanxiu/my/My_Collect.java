/*
 * Shows the user's collected topics in a pull-to-refresh list that pages through
 * /SER/getTopic_collectionList, and lets each entry be removed. Refresh and load-more both call
 * the same fetch, which reads the page size and index from the list view. A refresh clears the
 * adapter before adding the page, while a load-more appends to it. A row's 删除 button opens a
 * confirmation dialog; its confirm posts to /SER/toggleTopic_collectionInfo and, on state 0, drops
 * that row by position. Tapping a row opens the topic in Home_My_WorkShop_Essence_Info, and a
 * video attachment can be played in VideoInternetAct.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.net.Uri;

import boss.zhipin.video.VideoInternetAct;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop_Essence_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class My_Collect extends BaseActivity {
    PullToRefreshViewV1 pullable;
    @Override
    protected void _OnInit() {
        setContentView(R.layout.my_collect);
        __.setText(R.id.title, "我的收藏");
        __.get(R.id.righttitle).setVisibility(View.GONE);
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Bind_Collect_List();
    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void _OnResume() {

    }
    
    /**
     * Shape of one page response: total is the overall item count that isPageLast compares
     * against, and info is a JSON array string of Info rows parsed separately.
     */
    public static class collectionList {
        public int total;
        public String info;
        public static class Info {
            public int row_number;
            public String topic_content;
            public int topic_id;
            public String topic_title;
            public int collection_member_id;
            public String collection_member_nickname;
            public String collection_member_head_portrait;
            public String collection_time;
            public String topic_files;
        }
    }
    
    public static class Info {
        
    }
    
    public void Bind_Collect_List(){
        final V1Adapter<collectionList.Info> data=new V1Adapter<collectionList.Info>(CurrContext, R.layout.my_collect_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<collectionList.Info>() {

            @Override
            public void Item_View(ViewHolder view, final collectionList.Info src, final int position) {
                data.viewBinding.set(view.convertView, src);
                data.imageHelper.setImageViewTask(view.getImage("头像"), CommonUtily.url+src.collection_member_head_portrait);
                // substring(5, 16) keeps characters 5 through 15; for a value shaped yyyy-MM-dd
                // HH:mm:ss that is MM-dd HH:mm. A value shorter than 16 characters throws.
                view.setText("collection_time", src.collection_time.substring(5, 16));
                EmojiTextView text = (EmojiTextView)view.get("topic_content");
                text.setText(src.topic_content);
                // Every branch sets the visibility of both media containers, so a reused row view
                // does not keep the previous item's media layout.
                if(CommonUtily.isNull(src.topic_files)){
                	view.get("纯图片").setVisibility(View.GONE);
                	view.get("纯视频").setVisibility(View.GONE);
                }else{
                	// A topic counts as video when "mp4" appears after index 0; the whole
                	// topic_files value is then taken as the video path and appended to
                	// CommonUtily.url.
                	if (src.topic_files.indexOf("mp4")>0) {
                		view.get("纯图片").setVisibility(View.GONE);
                		view.get("纯视频").setVisibility(View.VISIBLE);
                		view.get("播放").setOnClickListener(new View.OnClickListener() {

                			@Override
                			public void onClick(View v) {
                				Intent intent = new Intent(CurrContext, VideoInternetAct.class);
                				intent.putExtra("path", CommonUtily.url+src.topic_files);
                				startActivity(intent);
                			}
                		});
                	}else{
                		view.get("纯图片").setVisibility(View.VISIBLE);
                		view.get("纯视频").setVisibility(View.GONE);
                		MyGridImageView grid = (MyGridImageView) view
                				.get(R.id.gridImageView1);
                		// Clears URLs left from an earlier item before adding this one's.
                		grid.clearImageUrl();
                		// Values of two characters or fewer add no images; longer ones are split
                		// on commas, so "a.jpg,b.jpg" gives two URLs, each prefixed with
                		// CommonUtily.url.
                		if(src.topic_files.length()>2){
                			String[]	picarr = src.topic_files.split(",");
                			for (int i = 0; i < picarr.length; i++) {
                				grid.addImageUrl(CommonUtily.url + picarr[i]);
                			}
                		}
                	}
                }
                
                view.get("lin").setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(CurrContext,
								Home_My_WorkShop_Essence_Info.class);
						intent.putExtra("id",src.topic_id+"");
						startActivity(intent);
					}
				});
                view.get("删除").setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        // position is the one captured when this row was bound, and it is what the
                        // delete later removes.
                        showdialog(src.topic_id+"",User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,data,position);
                    }
                });
            }
            
            @Override
            public void Item_Click(ViewHolder view, collectionList.Info src, int position) {

            }
        });
        
        // No fetch is made directly here; rows arrive only through the refresh and load-more
        // callbacks set below.
        final MyListViewV1 v1=(MyListViewV1)__.get(R.id.listview);
        v1.setDoRefreshing();
        v1.setDoLoadMoreWhenBottom(true);
        v1.setDoMode(MyListViewV1.Mode.Both);
        v1.setAdapter(data);
        v1.setOnRefreshListener(new Fast.View.MyListViewV1.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                getTopic_collectionList(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
            }
            
            @Override
            public void onLoadMore() {
                getTopic_collectionList(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,v1,data);
            }
        });
    }
    
    /**
     * Reply to the toggle request: state 0 means the collection was changed, and info is the
     * message shown either way.
     */
    public static class collectionInfo {
        public int state;
        public String info;
    }
    
    /**
     * Both buttons hide the dialog, and only the confirm button starts the request.
     */
    public void showdialog(final String topic_id,final String user_name,final String password,final V1Adapter<collectionList.Info> data,final int position) {
        final BaseDialog dialog=new BaseDialog(CurrContext, R.layout.dia_exit);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.Tv)).setText("确定要删除这条收藏吗?");
        dialog.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.hide();
                toggleTopic_collectionInfo(topic_id,user_name,password,data,position);
            }
        });
        dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                dialog.hide();
            }
        });
    }
    
    /**
     * The page requested is whatever pageSize and pageIndex the list view reports, so paging state
     * lives in MyListViewV1 and nothing here advances it.
     */
    public void getTopic_collectionList(String user_name,String password,final MyListViewV1 v1,final V1Adapter<collectionList.Info> data){
    	UtilHelper.MessageShowPro("正在获取");
    	new Connect(CurrContext).get(CommonUtily.url+"/SER/getTopic_collectionList?pageSize="+v1.getPageSize()
    			+"&pageIndex="+v1.getPageIndex()+"&user_name="+user_name+"&password="+Uri.encode(password), new Connect.HttpListener() {
            
            @Override
            public void success(String response) {
                collectionList s=new collectionList();
                JsonHelper.JSON(s, response);
                // When isPageLast reports the end from total, the response rows are not added and
                // only the toast is shown.
                if(v1.isPageLast(s.total)){
                    showToast("亲,没数据啦");
                }else{
                    // A refresh starts the list over; a load-more keeps the existing rows and
                    // appends.
                    if(v1.isRefresh()){
                    	data.clear();
                	}else if(v1.isLoadMore()){
                		
                	}
                	List<collectionList.Info> info=new ArrayList<collectionList.Info>();
                	JsonHelper.JSON(info, collectionList.Info.class,s.info);
                	data.add(info);
                	data.notifyDataSetChanged();
                }
            }
            
            @Override
            public void progress(int progress, int max) {
                
            }
            
            @Override
            public void fail(int httpCode, String e) {

            }
            
            @Override
            public void finish() {
                // Runs after success or failure, ending the pull indicator and hiding the progress
                // dialog; apart from this, a failure shows nothing.
                v1.setDone();
                UtilHelper.MessageShowProHide();
            }
        });
    }
    
    /**
     * The same endpoint acts as a toggle keyed by topic_id; the row leaves the list only when the
     * reply has state 0, and the message is shown regardless.
     */
    public void toggleTopic_collectionInfo(String topic_id,String user_name,String password,final V1Adapter<collectionList.Info> data,final int position){
    	UtilHelper.MessageShowPro("正在获取");
    	HttpParams params=new HttpParams();
    	params.put("topic_id", topic_id);
    	params.put("user_name", user_name);
    	params.put("password", password);
    	new Connect(CurrContext).post(CommonUtily.url+"/SER/toggleTopic_collectionInfo", params, new Connect.HttpListener() {

			@Override
			public void success(String response) {
				collectionInfo s = new collectionInfo();
				JsonHelper.JSON(s, response);
				if (s.state == 0) {
					// Removes by the position captured at bind time, then redraws the list.
					data.remove(position);
					data.notifyDataSetChanged();
				}
				UtilHelper.MessageShow(s.info);
			}
			
			@Override
			public void progress(int progress, int max) {
				
			}
			
			@Override
			public void fail(int httpCode, String e) {
				
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
    }

}
