/*
 * Shows a paged notice list for the signed-in user, with pull-to-refresh and load-more. _OnInit
 * sets up the layout and header, then bindList ties a V1Adapter of Notice rows to the MyListViewV1
 * and routes both list gestures to getData. getData builds the paged GET request from the list's
 * page size and index and the stored credentials. Its success callback parses the rootNotice
 * envelope, then parses the envelope's info string into Notice rows, and either replaces or
 * appends the adapter contents.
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

import com.zalvalio.notice.Activity_Message_Noticicate.rootNotice.Notice;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Activity_Message_Noticicate extends BaseActivity {

	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.activity_system_message);
		 imageHelper.setImagePlaceHolder(R.drawable.default_img);
		   imageHelper.setImageSize(300, 300);
		// The header's right-hand control is hidden here, and its left-hand control only closes
		// this screen.
		__.get(com.beltadex.R.id.right).setVisibility(View.GONE);
		__.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity_Message_Noticicate.this.finish();
				
			}
		});
		__.setText(R.id.title, "通知公告");
		bindList();
	}

	@Override
	protected void _OnResume() {
		
	}
	
	private void bindList(){
		
		// Each row is inflated from item_chat, and Item_View fills it by view name, so every name
		// used below must exist in that layout.
		final V1Adapter<Notice> 	data= new V1Adapter<Notice>(CurrContext, R.layout.item_chat);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Notice>() {
			@Override
			public void Item_View(ViewHolder view, final Notice src, int position) {
				data.viewBinding.set(view.convertView, src);

				view.setText("时间", src.time);
				// Title and remarks share one text view: a title "A" with remarks "B" shows as "A:
				// B".
				view.setText("count", src.title+": "+src.remarks);
				// The "自己" view is hidden and the avatar is a fixed drawable, because Notice has
				// no sender or image field to show.
				view.get("自己").setVisibility(View.GONE);
				view.setImageResource("头像", R.drawable.logo);
				
			}
			
			@Override
			public void Item_Click(ViewHolder view, Notice src, int position) {
			}
		});
		
		final MyListViewV1 v1=(MyListViewV1)__.get(R.id.gridview);
		v1.setAdapter(data);
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
		v1.setDoMode(Mode.Both);
		
		// Refresh and load-more run the same request; which page is fetched depends only on the
		// list's page index when getData is called.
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
	
	private void getData(final V1Adapter<Notice> data, final MyListViewV1 listview)
	{
		// Only the password goes through Uri.encode, so characters such as & or a space in it
		// cannot split the query string.
		String url = CommonUtily.url1 +"/YB/GetNotice?&pageSize="+listview.getPageSize()+
				"&pageIndex="+listview.getPageIndex()+"&user_name="+User_Common.getVerify(CurrContext).username+
				"&password="+Uri.encode(User_Common.getVerify(CurrContext).password);
		new Connect(CurrContext).get(url, new HttpListener() {

			@Override
			public void success(String json) {
				rootNotice result = new rootNotice();
				JsonHelper.JSON(result, json);
				
				// When the list judges the requested page to be past result.total, a toast is
				// shown and the method returns before clearing or adding, so the rows already
				// shown stay.
				if (listview.isPageLast(result.total)) {
					showToast("亲，没有更多了");
					return;
				}
				
				// On a refresh the old rows are dropped first, so the new page replaces them; on
				// load-more the page is appended.
				if (listview.isRefresh()) {	data.clear();}
				
				List<Notice> curr = new ArrayList<rootNotice.Notice>();
				// The info field holds the row array as a JSON string, so it is parsed a second
				// time into Notice objects.
				JsonHelper.JSON(curr,Notice.class, result.info);
				data.add(curr);
				data.notifyDataSetChanged();
				
			}

			@Override
			public void progress(int progress, int all) {

				
			}

			@Override
			public void finish() {
				// Ends the list's refreshing or loading state once the request completes.
				listview.setDone();
				
			}

			@Override
			public void fail(int whichStep, String message) {

				
			}
		});
	}
	
	/**
	 * Response envelope: total feeds the last-page check and info carries the rows as raw JSON
	 * text; the defaults keep fields non-null if JsonHelper leaves one unset.
	 */
	public static class rootNotice{
		
		public int total=0;
		public String info="";
		
		public static class Notice{
			
			public int row_number=0;
			public int id=0;	
			public int kindergarten_id=0;
			public String  title="";
			public String remarks="";
			public String time="";
			public int is_read=0;//是否已读
			

		}
	}
}
