/*
 * Shows one activity's details and lets the user sign up for it. The activity arrives as a
 * serialized ActivityList.Info together with the caller's join state. The sign-up button is styled
 * from enrol_is_my, and only the unsigned state gets a click handler, which posts to
 * /SER/addActivity_enrolInfo. GetActivityJoinList loads a first page of up to six members into the
 * preview strip, and it runs again after a successful sign-up. "更多成员" opens the full member list
 * only when join_state is "2".
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 */
public class Home_My_WorkShop_Hot_Activity_Info extends BaseActivity {

	public LinearLayout filesView,filesView1;
	/**
	 * Read from the "info" extra; every view in this screen is filled from it.
	 */
	Home_My_WorkShop_Hot_Activity.ActivityList.Info info;
	String join_state;

    @Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

    @Override
	protected void _OnInit() {
		setContentView(R.layout.home_my_workshop_hot_activity_info);

		// Expects the Serializable put under "info" by Home_My_WorkShop_Hot_Activity.
		info = (Home_My_WorkShop_Hot_Activity.ActivityList.Info)getIntent().getSerializableExtra("info");
        join_state = getIntent().getStringExtra("join_state");
		ImageView pic = __.getImage("图片");
		// Uses the same 280 and 600 that setImageSize receives below as 600 by 280.
		CommonUtily.Screenwidth2(CurrContext,pic,280,600);

        imageHelper.setImagePlaceHolder(R.drawable.default_img);
        imageHelper.setImageSize(600, 280);
        imageHelper.setImageViewTask(__.getImage("图片"), CommonUtily.url + info.picture);

		// Fills the views from the fields; time and count are then overwritten with formatted
		// text.
		viewBinding.set(CurrView, info);
        __.setText("时间",info.enrol_start.substring(0,10)+"至"+info.enrol_deadline.substring(0, 10));
		__.setText("人数", info.enrol_cnt + "人");

		// When already enrolled, the button gets its style and text but no click listener.
		if(info.enrol_is_my == 1){
			((Button)__.get("报名")).setBackgroundResource(R.drawable.button_radius6);
            ((Button)__.get("报名")).setTextColor(getResources().getColor(R.color.app_color));
			__.setText("报名", "已报名");
		}else {
			((Button)__.get("报名")).setBackgroundResource(R.drawable.button_radius1);
            ((Button)__.get("报名")).setTextColor(getResources().getColor(R.color.white));
			__.setText("报名", "立即报名");
			__.get("报名").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addActivity_enrolInfo(info.id+"",User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				}
			});
		}

		__.get(R.id.left)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		__.get("更多成员")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Only the exact string "2" opens the member list; "1" and null fall to
						// the message.
						if("2".equals(join_state)) {
                            Intent intent = new Intent(CurrContext,Home_My_WorkShop_Hot_Activity_People.class);
                            intent.putExtra("activity_id",info.id+"");
                            startActivity(intent);
                        }else{
                            UtilHelper.MessageShow(CurrContext, "只有管理员才能查看");
                        }
					}
				});

		__.setText(R.id.title, "活动详情");
        // Loads the member preview when the screen opens, before the address is set.
        GetActivityJoinList(info.id+"");

        __.setText("地址",info.enrol_address);
	}

    /**
     * Sends the activity id and login to sign up. The server's info text is always shown, and only
     * state 0 restyles the button and reloads the preview.
     */
    public void addActivity_enrolInfo(String activity_id,String user_name,String password) {
        UtilHelper.MessageShowPro("正在提交");
        HttpParams params = new HttpParams();
        params.put("activity_id",activity_id);
        params.put("user_name",user_name);
        params.put("password",password);
        new Connect(CurrContext).post(CommonUtily.url+ "/SER/addActivity_enrolInfo",params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                enrolInfo s = new enrolInfo();
                JsonHelper.JSON(s, response);
                if(s.state==0){
                    ((Button)__.get("报名")).setBackgroundResource(R.drawable.button_radius6);
                    ((Button)__.get("报名")).setTextColor(getResources().getColor(R.color.app_color));
                    __.setText("报名", "已报名" );

                    // Reloads the preview so the new member appears; bindgly clears the old
                    // avatars first.
                    GetActivityJoinList(info.id+"");
                }
                UtilHelper.MessageShow(s.info);
            }

            @Override
            public void fail(int status, String response) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void progress(int max, int progress) {

            }
        });
    }
    /**
     * Reply of the sign-up call: state 0 means success and info is the message to show.
     */
    public static class enrolInfo {
        public String info;
        public int state;
    }



    @Override
	protected void _OnResume() {

	}


    /**
     * Always asks for page 1 with size 6, so the preview shows at most six members; it reuses the
     * JoinList reply types.
     */
    public  void  GetActivityJoinList(String activity_id){
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        new Connect(CurrContext).get(CommonUtily.url + "/SER/GetActivityJoinList?activity_id="+activity_id+"&pageSize=6&pageIndex=1",new Connect.HttpListener() {
            @Override
            public void success(String response) {
                Home_My_WorkShop_Hot_Activity_People.JoinList s = new Home_My_WorkShop_Hot_Activity_People.JoinList();
                JsonHelper.JSON(s, response);

                List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> info = new ArrayList<Home_My_WorkShop_Hot_Activity_People.JoinList.Info>();
                JsonHelper.JSON(info, Home_My_WorkShop_Hot_Activity_People.JoinList.Info.class, s.info);
                // Hides the whole "成员" section when the reply has no members.
                if(info.size()>0) {
                    __.get("成员").setVisibility(View.VISIBLE);
                    initcy(info);
                }else{
                    __.get("成员").setVisibility(View.GONE);
                }

            }

            @Override
            public void fail(int status, String response) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void progress(int max, int progress) {

            }
        });
        }
    /**
     * Looks up the container again on every call and then rebuilds it.
     */
    private void initcy(List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> info1) {
        filesView1 = (LinearLayout) __.get(R.id.files1);
        bindgly(info1);
    }

    private void bindgly(final List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> member_list){

        // Clearing first keeps repeated loads from stacking duplicate avatars.
        filesView1.removeAllViews();
        for (final Home_My_WorkShop_Hot_Activity_People.JoinList.Info file : member_list) {
            // One item view per member; each gets its avatar and a tap that opens that member's
            // home page.
            View view = viewBinding.set(filesView1, R.layout.home_workshop_cy_item, null);
            ImageView img = __.getImage(view, "filePicPath");

            imageHelper.setImageViewTask(img,
                    CommonUtily.url+ file.head_pic);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CurrContext,My_HomePage.class);
                    // user_id is an int, so it is passed as a string extra.
                    intent.putExtra("member_id", file.user_id+"");
                    startActivity(intent);
                }
            });
        }

    }

}
