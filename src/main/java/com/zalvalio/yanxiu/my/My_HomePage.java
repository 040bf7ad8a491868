/*
 * Shows a member's profile page: onCreate reads the member_id extra, fetches the profile with
 * getMemberHomeInfo and fills the header, then runs a three-tab ViewPager whose tab labels and
 * underlines are recoloured by setcolor. The follow button posts through toggleMember_concernInfo,
 * which fetches the profile again so the button and counts match the server. The static hstate,
 * t1–t3 and member_id hold the state of the most recently created or resumed instance, so onResume
 * rewrites them each time this page returns to the front.
 */
package com.zalvalio.yanxiu.my;

import Fast.Helper.ImageHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvalio.adapter.HomePagePagerAdapter;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.message.Dan_Talk;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 个人主页
 */
public class My_HomePage extends FragmentActivity {
	ImageHelper helper;
	ViewPager mViewPager;
	public int is_concern;
	/**
	 * 0 when member_id is the logged-in user's own id and 1 for anyone else's page; being static,
	 * one value is shared by every instance.
	 */
	public static int hstate=0;
	public static TextView t1,t2,t3;
	/**
	 * The member whose page is shown, copied from the intent extra; being static, a second
	 * instance of this page overwrites it until onResume restores it.
	 */
	public static String  member_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_homepage);
		hstate=0;
		member_id=getIntent().getStringExtra("member_id");
		// Both sides are compared as strings, so the stored login's member_id is turned into text
		// with +"" first; e.g. the extra "15" against a stored 15 matches, and hstate stays 0.
		if (!member_id.equals(User_Common.getVerify(My_HomePage.this).member_id+"")) {
			hstate=1;
		}
		t1=(TextView)findViewById(R.id.t1);
		t2=(TextView)findViewById(R.id.t2);
		t3=(TextView)findViewById(R.id.t3);
		helper = new ImageHelper(My_HomePage.this);
		helper.setImageSize(300, 300);
		helper.setImagePlaceHolder(R.drawable.default_img);
		this.findViewById(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same own-page test as above: sxandgz is hidden on the user's own page and shown on
		// anyone else's.
		if ((User_Common.getVerify(this).member_id+"").equals(member_id)) {
			this.findViewById(R.id.sxandgz).setVisibility(View.GONE);
		}else{
			this.findViewById(R.id.sxandgz).setVisibility(View.VISIBLE);
		}
		// The request starts before the pager is built; its result only touches header views and
		// tab labels, which exist once setContentView has run.
		getMemberHomeInfo(member_id, User_Common.getVerify(this).username,User_Common.getVerify(this).password);
		((TextView) findViewById(R.id.title)).setText("个人主页");
		User_Common.getVerify(this);
		mViewPager = (ViewPager) this.findViewById(R.id.vp_zone_view);
		HomePagePagerAdapter adapter = new HomePagePagerAdapter(this.getSupportFragmentManager(), this);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab highlight in step with swipes; positions outside 0–2 match no case
				// and leave the colours unchanged.
				switch (arg0) {
				case 0:
					setcolor(1, 0, 0);
					break;
				case 1:
					setcolor(0, 1, 0);
					break;
				case 2:
					setcolor(0, 0, 1);
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		this.findViewById(R.id.r1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setcolor(1, 0, 0);
				mViewPager.setCurrentItem(0);
			}
		});
		this.findViewById(R.id.r2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setcolor(0, 1, 0);
				mViewPager.setCurrentItem(1);
			}
		});
		this.findViewById(R.id.r3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setcolor(0, 0, 1);
				mViewPager.setCurrentItem(2);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		member_id=getIntent().getStringExtra("member_id");
		// Recomputed here because another instance of this activity may have replaced the static
		// member_id and hstate while this one was in the background.
		hstate=member_id.equals(User_Common.getVerify(My_HomePage.this).member_id+"")?0:1;
		t1=(TextView)findViewById(R.id.t1);
		t2=(TextView)findViewById(R.id.t2);
		t3=(TextView)findViewById(R.id.t3);
	}
	/**
	 * Each argument stands for one tab: 0 paints its label in defcolor with a white underline, and
	 * any other value paints both in app_color; e.g. setcolor(0, 1, 0) highlights only the second
	 * tab.
	 */
	public void setcolor(int selected1, int selected2, int selected3) {
		if (selected1 == 0) {
			((TextView) this.findViewById(R.id.t1)).setTextColor(this.getResources().getColor(R.color.defcolor));
			findViewById(R.id.v1).setBackgroundResource(R.color.white);
		} else {
			((TextView) this.findViewById(R.id.t1)).setTextColor(this.getResources().getColor(R.color.app_color));
			findViewById(R.id.v1).setBackgroundResource(R.color.app_color);
		}
		if (selected2 == 0) {
			findViewById(R.id.v2).setBackgroundResource(R.color.white);
			((TextView) findViewById(R.id.t2)).setTextColor(this.getResources().getColor(R.color.defcolor));
		} else {
			findViewById(R.id.v2).setBackgroundResource(R.color.app_color);
			((TextView) findViewById(R.id.t2)).setTextColor(this.getResources().getColor(R.color.app_color));
		}
		if (selected3 == 0) {
			((TextView) findViewById(R.id.t3)).setTextColor(this.getResources().getColor(R.color.defcolor));
			findViewById(R.id.v3).setBackgroundResource(R.color.white);
		} else {
			findViewById(R.id.v3).setBackgroundResource(R.color.app_color);
			((TextView) findViewById(R.id.t3)).setTextColor(this.getResources().getColor(R.color.app_color));
		}
	}
	/**
	 * Shows a progress message and sends a GET with all three values URL-encoded. On state 0 it
	 * decodes the nested info string into Info and fills the header; finish hides the progress
	 * message. Click listeners are set again on each success and replace the earlier ones, so they
	 * always use the latest Info.
	 */
	public void getMemberHomeInfo(String member_info_id,String user_name,String password) {
		UtilHelper.MessageShowPro(this, "正在获取");
		Connect http = new Connect(My_HomePage.this);
		String url = CommonUtily.url + "/SER/getMemberHomeInfo?member_info_id="+encodeParam(member_info_id)+"&user_name="+encodeParam(user_name)+"&password="+encodeParam(password);
		http.get(url, new Connect.HttpListener() {
			@Override
			public void success(String result) {
				HomeInfo s = new HomeInfo();
				JsonHelper.JSON(s, result);
				if (s.state == 0) {
					HomeInfo.Info info = new HomeInfo.Info();
					// info is a JSON string inside the outer object, so it needs this second
					// decoding pass.
					JsonHelper.JSON(info, s.info);
					findViewById(R.id.letter).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent= new Intent(My_HomePage.this,Dan_Talk.class);
							intent.putExtra("private_member_id", member_id+"");
							intent.putExtra("member_nickname", info.full_name);
							startActivity(intent);
						}
					});
					// is_concern 0 shows the not-followed button; any other value shows the
					// followed style.
					if (info.is_concern==0) {
						((RelativeLayout)findViewById(R.id.add_gz)).setBackgroundResource(R.drawable.button_radius5);
						((TextView)findViewById(R.id.text_gz)).setText("加关注");
					} else {
						((RelativeLayout)findViewById(R.id.add_gz)).setBackgroundResource(R.drawable.button_radius_h);
						((TextView)findViewById(R.id.text_gz)).setText("已关注");
					}
					((TextView) findViewById(R.id.name)).setText(info.full_name);
					// identity_attr 为 2 时显示园长，否则显示教师
					if (info.identity_attr == 2) {
						((TextView) findViewById(R.id.work)).setText(info.kindergarten+"园长");
					  }else{
						  ((TextView) findViewById(R.id.work)).setText(info.kindergarten+"教师");
					  }
					((TextView) findViewById(R.id.t1)).setText("记录（" + info.record_cnt + "）");
					((TextView) findViewById(R.id.t2)).setText("关注（" + info.concern_cnt + "）");
					((TextView) findViewById(R.id.t3)).setText("粉丝（" + info.fan_cnt + "）");
					// head_portrait is appended to the server base URL. The default image shows
					// while loading and on error.
					Glide.with(getApplicationContext()).load(CommonUtily.url+info.head_portrait)
					.animate(R.anim.item_alpha_in).override(200, 200)
					.placeholder(R.drawable.default_img).error(R.drawable.default_img).into((ImageView)findViewById(R.id.toux));
					findViewById(R.id.toux).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(My_HomePage.this, My_Archives.class));
						}
					});
					findViewById(R.id.add_gz).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							toggleMember_concernInfo(member_id,User_Common.getVerify(My_HomePage.this).username,User_Common.getVerify(My_HomePage.this).password);
						}
					});
				} else {
					// A state other than 0 only shows a message; the header keeps whatever it
					// showed before.
					UtilHelper.MessageShow("网络错误");
				}
			}
			@Override
			public void progress(int currSize, int totalSize) {
			}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int failCode, String errorMsg) {
			}
		});
	}
	/**
	 * URL-encodes a query value as UTF-8; String.valueOf turns null into the text "null" instead
	 * of throwing, and the raw value is returned if the encoding is unsupported.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	/**
	 * POSTs the target member and the credentials as parameters and shows the server's info text.
	 * It then calls getMemberHomeInfo, so the button label and counts are reloaded rather than
	 * flipped locally.
	 */
	public void toggleMember_concernInfo(String concern_to_member_id,String user_name, String password) {
		UtilHelper.MessageShowPro(this, "正在提交");
		HttpParams params = new HttpParams();
		params.put("concern_to_member_id", concern_to_member_id);
		params.put("user_name", user_name);
		params.put("password", password);
		Connect http = new Connect(My_HomePage.this);
		String url = CommonUtily.url + "/SER/toggleMember_concernInfo";
		http.post(url, params, new Connect.HttpListener() {
			@Override
			public void success(String result) {
				concernInfo s = new concernInfo();
				JsonHelper.JSON(s, result);
				UtilHelper.MessageShow(My_HomePage.this, s.info);
				getMemberHomeInfo(member_id,User_Common.getVerify(My_HomePage.this).username,User_Common.getVerify(My_HomePage.this).password);
			}
			@Override
			public void progress(int currSize, int totalSize) {

			}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int failCode, String errorMsg) {

			}
		});
	}
	/**
	 * Outer reply of getMemberHomeInfo: state 0 means success, and info holds a JSON string that
	 * is decoded again into Info.
	 */
	public static class HomeInfo {
		public int state;
		public String info;

		/**
		 * The counts are strings placed verbatim inside the tab labels; identity_attr 2 selects
		 * the 园长 suffix.
		 */
		public static class Info {
			public String full_name;
			public String head_portrait;
			public String kindergarten;
			public int identity_attr;
			public String record_cnt;
			public String concern_cnt;
			public String fan_cnt;
			public int is_concern;
		}
	}

	/**
	 * Reply of toggleMember_concernInfo; only info is read, as the message shown to the user.
	 */
	public static class concernInfo {
		public int state;
		public String info;
	}
}
