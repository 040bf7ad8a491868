/*
 * Shows a workshop's popular activities in a pull-to-refresh list that loads pages and adds more
 * rows when scrolled to the bottom. The workshop id, join state and name come from the launching
 * Intent. bindlist builds the adapter and wires both refresh and load-more to getActivityList.
 * getActivityList posts the list's current page to /SER/getActivityList and fills the adapter from
 * the reply. Tapping a row opens Home_My_WorkShop_Hot_Activity_Info with the row's Info and the
 * join state, and the add button opens Add_Activity only when the join state is above 1.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动
 */
public class Home_My_WorkShop_Hot_Activity extends BaseActivity{

	/**
	 * Set in bindlist; _OnResume checks it for null because it is only assigned there.
	 */
	MyListViewV1 v1;
    /**
     * Kept as strings from the Intent; join_state is compared as text ("0") and also parsed as a
     * number.
     */
    public String workshop_id,join_state,name;

    PullToRefreshViewV1 pullable;
    /**
     * Counts resumes so that only resumes after the first trigger a reload.
     */
    public int Refreshstate = 0;


	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_hot_activity);

        workshop_id = getIntent().getStringExtra("workshop_id");
        join_state = getIntent().getStringExtra("join_state");
        name = getIntent().getStringExtra("name");
		__.get(R.id.left)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		__.setText(R.id.title, "热门活动");

        __.get(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Only values of 2 or more open Add_Activity; a null or non-numeric join_state
                    // makes parseInt throw, which the catch below swallows, so the tap does
                    // nothing.
                    if(Integer.parseInt(join_state)>1){
                        Intent intent = new Intent(CurrContext,Add_Activity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("workshop_id",workshop_id);
                        startActivity(intent);
                    }else{
                        UtilHelper.MessageShow(CurrContext, "只有管理员才可发布");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

		bindlist();
	}
	/**
	 * Builds a new adapter and list wiring on each call; refresh and load-more both fetch into
	 * this same adapter.
	 */
	public void bindlist(){


		final V1Adapter<ActivityList.Info> data = new V1Adapter<ActivityList.Info>(CurrContext, R.layout.home_my_workshop_hot_activity_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1Adapter.V1AdapterListener<ActivityList.Info>() {
			@Override
			public void Item_Click(ViewHolder view, ActivityList.Info src, int position) {
			}
			@Override
			public void Item_View(ViewHolder view, final ActivityList.Info src, int position) {

				// Fills the row's views from src's fields; the picture, time and count lines that
				// follow then set their views from derived values.
				data.viewBinding.set(view.convertView, src);
				data.imageHelper.setImageViewTask(view.getImage("图片"),
						CommonUtily.url+ src.picture);
                // Takes the first ten characters of each enrolment time, so both strings must be
                // at least ten characters long or substring throws.
                view.setText("时间",src.enrol_start.substring(0, 10)+" - "+src.enrol_deadline.substring(0, 10));

				view.setText("enrol_cnt",src.enrol_cnt+"人");
				view.get("Lin").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Only the exact text "0" blocks opening; any other value, including null,
                        // opens the detail page.
                        if("0".equals(join_state)){
                            UtilHelper.MessageShow(CurrContext, "请先加入工作坊");
                        }else{
                            Intent intent = new Intent(CurrContext,Home_My_WorkShop_Hot_Activity_Info.class);
                            Bundle b = new Bundle();
                            // Passing src through a Bundle works because ActivityList.Info
                            // implements Serializable.
                            b.putSerializable("info", src);
                            intent.putExtras(b);
                            intent.putExtra("join_state",join_state);
                            startActivity(intent);
                        }
					}
				});

			}
		});

		v1 = (MyListViewV1) __.get(R.id.listView2);

		// Asks the list to refresh at start; _OnResume uses the same call to reload on later
		// returns.
		v1.setDoRefreshing();
        v1.setDoLoadMoreWhenBottom(true);
        v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
                // Credentials are read again on each call, so the current login is used; load-more
                // sends the same request, with the page index taken from v1.
                getActivityList(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}

			@Override
			public void onLoadMore() {
				getActivityList(workshop_id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, v1, data);
			}
		});

	}

    @Override
    protected void _OnResume() {
        // The first resume is skipped because bindlist has already asked for a refresh during
        // _OnInit.
        if (Refreshstate != 0)
            if(v1!=null)
                v1.setDoRefreshing();
        Refreshstate++;
    }

	/**
	 * Sends the page size and index from v1 together with the workshop and login fields, then
	 * either replaces or appends the adapter's rows.
	 */
	public void getActivityList(String workshop_id,String user_name,String password,final MyListViewV1 v1, final V1Adapter<ActivityList.Info> data){
		UtilHelper.MessageShowPro("正在获取");
		HttpParams params = new HttpParams();
		params.put("pageSize", v1.getPageSize());
		params.put("pageIndex", v1.getPageIndex());
		params.put("workshop_id", workshop_id);
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+ "/SER/getActivityList",params, new Connect.HttpListener() {
					@Override
					public void success(String response) {
						ActivityList s = new ActivityList();
						JsonHelper.JSON(s, response);
						// When v1 reports the page is past total, only a toast is shown and the
						// adapter is left unchanged.
						if (v1.isPageLast(s.total)) {
							showToast("亲,没数据啦");
						} else {
							// A refresh clears the rows first; a load-more keeps them, so the new
							// page is appended.
							if (v1.isRefresh())
								data.clear();
							else if (v1.isLoadMore()) {
							}
							List<ActivityList.Info> info = new ArrayList<ActivityList.Info>();
							// The reply is parsed twice: once into ActivityList, then its info
							// string into the Info list.
							JsonHelper.JSON(info, ActivityList.Info.class, s.info);
							data.add(info);
							data.notifyDataSetChanged();
						}
					}

					@Override
					public void fail(int status, String response) {
					}

					@Override
					public void finish() {
						// Ends the list's loading state and hides the progress dialog opened at
						// the start of the request.
						v1.setDone();
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void progress(int max, int progress) {
					}
				});
	}
	/**
	 * Envelope for the reply: info holds the item array as JSON text and total is the count used
	 * for the last-page check.
	 */
	public static class ActivityList {

		public String info;
		public int total;

		public static class Info implements Serializable {
			public String activity_name;
			public String enrol_start;
			public String enrol_deadline;
			public String enrol_address;
			public String picture;
			public String brief_introduction;
			/**
			 * Kept as a string and shown with "人" added after it.
			 */
			public String enrol_cnt;
			public int id;
            public int enrol_is_my;
		}

	}

}
