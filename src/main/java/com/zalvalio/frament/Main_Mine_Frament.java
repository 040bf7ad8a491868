/*
 * Builds the "我的" profile tab: each labelled entry either opens its own screen or, for "我的班级",
 * first asks the server which classes the stored user belongs to. `_OnInit` wires the click
 * handlers once. `_OnResume` rereads the stored verify record on every return, so the name, role
 * text and avatar reflect the latest saved profile. `MyClass` sends the stored username and
 * password as query parameters. It then routes on how many classes come back: none shows a
 * message, one is saved locally and opened directly, and several are passed to a list screen for
 * choosing.
 */
package com.zalvalio.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives;
import com.zalvalio.yanxiu.my.My_Class_List;
import com.zalvalio.yanxiu.my.My_Collect;
import com.zalvalio.yanxiu.my.My_HomePage;
import com.zalvalio.yanxiu.my.My_Life;
import com.zalvalio.yanxiu.my.My_Order;
import com.zalvalio.yanxiu.my.My_School;
import com.zalvalio.yanxiu.my.My_Set;
import com.zalvalio.yanxiu.my.My_Study;
import com.zalvalio.yanxiu.my.My_Subscription;
import com.zalvalio.yanxiu.my.My_Work_YZ;
import com.zalvalio.yanxiu.utils.Class_VER;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.yanxiu.utils.User_Model.Verify;
import com.zalvalio.youbeihome.Class_MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Main_Mine_Frament extends BaseFragmentV1 {
	public Main_Mine_Frament() {
		super(R.layout.frament_wd);
	}
	
	@Override
	public void _OnCreate() {
	}

	@Override
	public void _OnInit(View view) {
		__.setText(R.id.title, "我的");
		__.get("订阅").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Subscription	.class ));				
			}
		});
		__.get("收藏").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Collect.class ));				
			}
		});
		__.get("订单").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Order.class ));				
			}
		});
		__.get("工作").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Work_YZ.class ));		
			}
		});
		__.get("学习").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Study.class ));				
			}
		});
		__.get("我的档案").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Archives.class ));				
			
			}
		});
		__.get("设置").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_Set.class ));					
			}
		});
		__.get("主页").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CurrContext,My_HomePage.class );	
				// The member id is appended to an empty string so the extra is always text; a null
				// id would arrive as "null".
				intent.putExtra("member_id",User_Common.getVerify(CurrContext).member_id+"");
				startActivity(intent);	
			}
		});
		__.get("我的学校").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext,My_School.class ));					
			}
		});
		__.get("我的班级").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens no screen itself; the next screen is decided inside `MyClass` once the
				// server answers.
				MyClass(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
			}
		});
		__.get("我的生活").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(CurrContext,My_Life.class ));
			}
		});
	}
	
	/**
	 * Holds the server reply: `state` 0 is the only value handled, and `info` carries a second
	 * JSON string that is parsed again into `Info` items.
	 */
	public static class myclass {
		public  int state;
		public  String info;
		public static class Info{
			public int class_id;
			public String class_name;
		}
	}

	// URL-encodes a query parameter value; null becomes "null" as with plain concatenation
	private static String encodeParam(String value) {
		try {
			// Spaces and reserved characters are escaped, e.g. "a b&c" becomes "a+b%26c", so a
			// password containing & or = cannot split the query. The catch branch sends the raw
			// text.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	public void  MyClass(String user_name,String  password){
		// The progress message shown here is hidden only in `finish`.
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url1+ "/YB/MyClass?user_name="+encodeParam(user_name)+"&password="+encodeParam(password), new HttpListener() {
			
			@Override
			public void success(String json) {
				myclass s=new myclass();
				JsonHelper.JSON(s, json);
				// Any non-zero state falls through with no message.
				if (s.state==0) {
					List< myclass.Info> info=new ArrayList<>();
					// `s.info` is parsed a second time because it is itself a JSON array.
					JsonHelper.JSON(info, myclass.Info.class, s.info);
					if (info.size()==0) {
						UtilHelper.MessageShow(CurrContext, "暂无班级");
					}
					// Exactly one class skips the chooser.
					if (info.size()==1) {
						User_Model.ClassInfo  classinfo=new User_Model.ClassInfo();	
						classinfo.class_id=info.get(0).class_id+"";
						classinfo.class_name=info.get(0).class_name+"";
						Class_VER class_VER=new Class_VER(CurrContext);
						// Every stored class row is deleted before saving, so this path leaves
						// exactly one class record behind.
						class_VER.deleteWhere("1=1");
						class_VER.save(classinfo);
						Intent intent=new Intent(CurrContext,Class_MainActivity.class);
						intent.putExtra("class_id", info.get(0).class_id+"");
						intent.putExtra("class_name", info.get(0).class_name+"");
						startActivity(intent);
					}
					// With two or more classes, the parsed list is serialized back to JSON and
					// handed to the list screen as the "json" extra.
					if (info.size()>=2) {
						Intent intent=new Intent(CurrContext,My_Class_List.class);
						intent.putExtra("json", JsonHelper.ToJSON(info));
						startActivity(intent);
					}
				}
				
			}
			
			@Override
			public void progress(int current, int total) {
				
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
				
			}
			
			@Override
			public void fail(int code, String message) {
				
				
			}
		});
		
	}

	@Override
	public void _OnRefresh() {
	}
	@Override
	public void _OnResume() {	
		// Reread on each resume so that profile changes made in other screens appear when
		// returning to this tab.
		Verify vf = User_Common.getVerify(CurrContext);
		__.setText("昵称", vf.full_name);
		// Comparing as text works whether `identity_attr` is a number or a string. Only "2" gets
		// the "园长" suffix; every other value, including null, gets "教师". A school "X" yields
		// "X园长".
		if ("2".equals(vf.identity_attr+"")) {
			__.setText("work_unit", vf.school_name+"园长");
			// An empty or null school name replaces the concatenated text with the bare role,
			// avoiding "null园长".
			if (CommonUtily.isNull(vf.school_name)) {
				__.setText("work_unit","园长");
			}
			
		}else {
			__.setText("work_unit", vf.school_name+"教师");
			if (CommonUtily.isNull(vf.school_name)) {
				__.setText("work_unit","教师");
			}
           }
		this.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		this.imageHelper.setImageSize(300, 300);
		// The avatar URL is the base url plus the stored `head_portrait` path, decoded at 300×300,
		// with `default_img` shown while loading and on error.
		Glide.with(getActivity()).load(CommonUtily.url+vf.head_portrait).animate(R.anim.item_alpha_in)
		.override(300, 300).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(__.getImage("头像"));

	}
}
