/*
 * Lists the members signed up for one activity in a paged pull-to-refresh list, using the
 * activity_id extra. Refresh and load-more both call GetActivityJoinList with the list's current
 * page size and index, and a refresh replaces the rows while a load-more appends them. Tapping an
 * avatar opens My_HomePage for that member. JoinList and its Info are also used by
 * Home_My_WorkShop_Hot_Activity_Info for its preview.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名成员
 */
public class Home_My_WorkShop_Hot_Activity_People extends BaseActivity{

    /**
     * Assigned in bindlist and passed into every fetch.
     */
    MyListViewV1 v1;
    /**
     * Sent as text in the query string without conversion.
     */
    String activity_id;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_hot_activity_people);
        activity_id = getIntent().getStringExtra("activity_id");

		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		__.setText(R.id.title, "报名成员");
		bindlist();
	}

    /**
     * Both refresh and load-more go through GetActivityJoinList; the list's page state decides
     * which page is requested.
     */
    public void bindlist(){
		final V1Adapter<JoinList.Info> data = new V1Adapter<JoinList.Info>(CurrContext, R.layout.people_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<JoinList.Info>() {
			@Override
			public void Item_Click(ViewHolder view, JoinList.Info src, int position) {
			}
			@Override
			public void Item_View(ViewHolder view, final JoinList.Info src, int position) {

				data.viewBinding.set(view.convertView, src);
                data.imageHelper.setImageViewTask(
                        view.getImage("头像"),
                        CommonUtily.url + src.head_pic);
                // Only the avatar is clickable; Item_Click does nothing.
                view.getImage("头像").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CurrContext,My_HomePage.class);
                        intent.putExtra("member_id", src.user_id+"");
                        startActivity(intent);
                    }
                });

			}
		});

		v1 = (MyListViewV1) __.get(R.id.listView2);
		// Asks for the first load as soon as the adapter is wired.
		v1.setDoRefreshing();
		v1.setDoLoadMoreWhenBottom(true);
        v1.setDoMode(MyListViewV1.Mode.Both);
		v1.setAdapter(data);
		v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
			@Override
			public void onRefresh() {
                GetActivityJoinList(activity_id,v1,data);
			}

			@Override
			public void onLoadMore() {
                GetActivityJoinList(activity_id,v1,data);
			}
		});

	}

	@Override
	protected void _OnResume() {

	}
    /**
     * Builds the query string by hand from activity_id and v1's page size and index, for example
     * pageSize=10&pageIndex=2 when v1 is on its second page of ten.
     */
    public  void  GetActivityJoinList(String activity_id,final MyListViewV1 v1,final V1Adapter<JoinList.Info> data){
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        new Connect(CurrContext).get(CommonUtily.url + "/SER/GetActivityJoinList?activity_id="+activity_id+"&pageSize="+v1.getPageSize()+"&pageIndex="+v1.getPageIndex(),new Connect.HttpListener() {
            @Override
            public void success(String response) {
                JoinList s = new JoinList();
                JsonHelper.JSON(s, response);
                // Once the page is past total, only a toast is shown and the rows stay as they
                // are.
                if (v1.isPageLast(s.total)) {
                    showToast("亲,没数据啦");
                } else {
                    // A refresh clears the old rows; a load-more keeps them and appends.
                    if (v1.isRefresh())
                        data.clear();
                    else if (v1.isLoadMore()) {
                    }
                    List<JoinList.Info> info = new ArrayList<JoinList.Info>();
                    // s.info is JSON array text that is parsed a second time into Info objects.
                    JsonHelper.JSON(info, JoinList.Info.class, s.info);
                    data.add(info);
                    data.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int status, String response) {

            }

            @Override
            public void finish() {
                // Always ends the list's loading state and hides the progress dialog, whatever
                // success did.
                v1.setDone();
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void progress(int max, int progress) {

            }
        });
        }
    /**
     * Reply envelope: info holds the member array as JSON text and total is the full count used
     * for paging.
     */
    public static class JoinList {

        public String info;
        public int total;

        public static class Info {
            public String nickname;
            public String head_pic;
            public int user_id;
        }
    }
}
