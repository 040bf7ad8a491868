/*
 * Shows one class-circle activity passed in through the intent, lets the user enroll in it, and
 * previews up to six enrolled members as tappable avatars. _OnInit binds the record in info to the
 * screen, wires the buttons and starts the member fetch. A successful enrollment restyles the
 * button and fetches again so the preview refreshes. Every handler reads info, so it must be set
 * before any of them run.
 */
package com.zalvalio.classcircle;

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
import com.zalvalio.yanxiu.home.Home_My_WorkShop_Hot_Activity_People;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class ClassCircle_Hot_Activity_Info extends BaseActivity
{
	String join_state;
	ClassCircle_Hot_Activity.ActivityList.Info info;
	public LinearLayout filesView,filesView1;
	@Override
	protected void _OnActivityResult(int arg0, int arg1, Intent arg2)
	{

	}

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.classcircle_hot_activity_info);
		info = (ClassCircle_Hot_Activity.ActivityList.Info) getIntent().getSerializableExtra("info");
		join_state = getIntent().getStringExtra("join_state");
		
		ImageView imgs = __.getImage("图片");
		CommonUtily.Screenwidth2(CurrContext, imgs, 280, 600);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(600, 280);
		imageHelper.setImageViewTask(__.getImage("图片"),CommonUtily.url1 + info.picture);
		viewBinding.set(CurrView,info);
		// Takes the first ten characters of each timestamp, so enrol_start and enrol_deadline must
		// each be at least ten characters long or substring throws
		// StringIndexOutOfBoundsException.
		__.setText("时间",info.enrol_start.substring(0, 10) + "至"+ info.enrol_deadline.substring(0, 10));
		__.setText("人数", info.enrol_cnt + "人");
		// Overrides the label set just above: when CommonUtily.isNull reports the count empty, 0人
		// is shown instead of the raw value followed by 人.
		if (CommonUtily.isNull(info.enrol_cnt))
		{
			__.setText("人数", "0人");
		}
		
		// The button starts hidden; the branch below still sets its look and, for a user not yet
		// enrolled (enrol_is_my other than 1), attaches the click handler that posts the
		// enrollment.
		__.get("报名").setVisibility(View.GONE);
		if(info.enrol_is_my==1)
		{
			((Button)__.get("报名")).setBackgroundResource(R.drawable.button_radius6);
			((Button)__.get("报名")).setTextColor(getResources().getColor(R.color.app_color));
			__.setText("报名", "已报名");
		}
		else
		{
			((Button)__.get("报名")).setBackgroundResource(R.drawable.button_radius1);
			((Button)__.get("报名")).setTextColor(getResources().getColor(com.beltadex.R.color.white));
			__.setText("报名", "立即报名");
			__.get("报名").setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AddClassCircleActivity_enrolInfo(info.id+"", User_Common.getVerify(CurrContext).username,
							User_Common.getVerify(CurrContext).password);
				}
			});
		}
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		__.get("更多成员").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a permission value of exactly 1 opens the full paged member list; any other
				// value shows a message and stays on this screen.
				if(User_Common.getPermission(CurrContext).permission==1)
				{
					Intent iktru = new Intent(CurrContext,ClassCircle_Hot_Activity_People.class);
					iktru.putExtra("activity_id", info.id+"");
					startActivity(iktru);
				}
				else
				{
					UtilHelper.MessageShow(CurrContext, "只有管理员才能查看");
				}
			}
		});
		__.setText(R.id.title, "活动详情");
		GetClassCircleActivityJoinList(info.id+"");
		__.setText("地址", info.enrol_address);
		
	}
	
	/**
	 * Posts the activity id and the stored credentials as form fields, and the progress dialog
	 * closes in finish. Only a response state of 0 marks the button as enrolled and reloads the
	 * member preview; the server's info message is shown for any parsed response.
	 */
	public void AddClassCircleActivity_enrolInfo(String activity_id,
			String user_name, String password)
	{
		UtilHelper.MessageShowPro("正在提交");
		HttpParams ht = new HttpParams();
		ht.put("activity_id", activity_id);
		ht.put("user_name", user_name);
		ht.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url1
				+ "/YB/AddClassCircleActivity_enrolInfo", ht, new Connect.HttpListener()
		{
			@Override
			public void success(String result)
			{
				enrolInfo s = new enrolInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0)
				{	
					((Button)__.get("报名")).setBackgroundResource(R.drawable.button_radius6);
					((Button)__.get("报名")).setTextColor(getResources().getColor(R.color.app_color));
					__.setText("报名", "已报名");
					
					GetClassCircleActivityJoinList(info.id+"");
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String errorMsg)
			{

			}
		});
	}
	
	/**
	 * Enrollment response: state 0 means success, and info holds the message shown to the user
	 * either way.
	 */
	public static class enrolInfo
	{
		public String info;
		public int state;
	}
	@Override
	protected void _OnResume()
	{

	}

	/**
	 * Always requests page 1 with pageSize 6, so the preview shows at most six members. The
	 * response's info field is itself JSON and is decoded a second time into the member list; an
	 * empty list hides the 成员 section instead of clearing it.
	 */
	public void GetClassCircleActivityJoinList(String activity_id)
	{
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/GetClassCircleActivityJoinList?activity_id="+activity_id
				+ "&pageSize=6&pageIndex=1", new Connect.HttpListener()
		{

			@Override
			public void success(String result)
			{
				Home_My_WorkShop_Hot_Activity_People.JoinList s = new Home_My_WorkShop_Hot_Activity_People.JoinList();
				JsonHelper.JSON(s, result);
				List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> list = new ArrayList<Home_My_WorkShop_Hot_Activity_People.JoinList.Info>();
				JsonHelper.JSON(list, Home_My_WorkShop_Hot_Activity_People.JoinList.Info.class, s.info);
				if(list.size()>0)
				{
					__.get("成员").setVisibility(View.VISIBLE);
					initcy(list);
				}
				else
				{
					__.get("成员").setVisibility(View.GONE);
				}
			}

			@Override
			public void progress(int current, int total)
			{

			}

			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int code, String errorMsg)
			{

			}
		});
	}
	
	private void initcy(List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> members)
	{
		filesView1 = (LinearLayout) __.get(R.id.files1);
		bindgly(members);
	}
    /**
     * Rebuilds the avatar row from scratch: removing the old views first keeps a reload after
     * enrollment from appending a second set. Each member is captured as final so its click opens
     * My_HomePage with that member's user_id as the member_id extra.
     */
    private void bindgly(List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> member_list)
    {
		filesView1.removeAllViews();
		for (final Home_My_WorkShop_Hot_Activity_People.JoinList.Info member : member_list)
		{
			View view = viewBinding.set(filesView1, R.layout.home_workshop_cy_item, null);
			ImageView img = __.getImage(view, "filePicPath");
			imageHelper.setImageViewTask(img,CommonUtily.url1 + member.head_pic);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(CurrContext,My_HomePage.class);
					i.putExtra("member_id",member.user_id+"");
					startActivity(i);
				}
			});
		}
	}
}
