/*
 * Login screen that fills in any saved credentials, checks that both inputs are present, and posts
 * them to the login endpoint. On a zero state it saves the credentials and response, then uses
 * loginstate to pick the next step: either open MainActivity at once, or call MyClass to fetch the
 * user's classes. MyClass routes by how many classes come back: one class goes straight to its
 * class screen, and two or more go to a list screen. Both requests show a progress message first,
 * and only their finish callbacks hide it.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.frament.Main_Mine_Frament;
import com.zalvalio.yanxiu.my.My_Class_List;
import com.zalvalio.yanxiu.utils.Class_VER;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.youbeihome.Class_MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Login extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.login);
		__.setText(R.id.title, "登录");
		// Fills the fields only when a saved username exists; User_Common.getVerify is called
		// again for each value.
		if (!CommonUtily.isNull(User_Common.getVerify(CurrContext).username)) {
			__.setText("手机号", User_Common.getVerify(CurrContext).username);
			__.setText("密码", User_Common.getVerify(CurrContext).password);
		}
		// The register and forgot-password screens open without finishing Login, so going back
		// returns here.
		__.get("注册").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext, Regist.class));
			}
		});
		__.get("忘记密码").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CurrContext, Find_Password.class));
			}
		});
		__.get("登录").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The phone number is checked before the password, so only the first missing input
				// is reported; LoginInfo runs only when both are non-empty.
				String 手机号 = __.getText("手机号");
				String 密码 = __.getText("密码");
				if(CommonUtily.isNull(手机号)){
					UtilHelper.MessageShow("请输入手机号");
				} else if(CommonUtily.isNull(密码)){
					UtilHelper.MessageShow("请输入密码");
				}else {
					LoginInfo(手机号, 密码);
				}
			}
		});
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}

	
	/**
	 * Chooses what a successful login does: 0 opens MainActivity and finishes, and any other value
	 * saves and then calls MyClass. It starts at 0.
	 */
	public  int loginstate=0;
	
	/**
	 * Login response envelope: a state of 0 means success, and info holds a nested JSON string
	 * that is parsed a second time.
	 */
	public static class Info { 
		
		/**
		 * Profile shape that JsonHelper fills from the nested info string, including the school
		 * object and the lists of skills, work, training and education entries.
		 */
		public static class UserInfo{
			
			public static class Edu_ExperienceList implements Serializable {
				public int id;
				public String graduated_school;
				public String graduation_time;
				public String member_id;
				public String education;
				public String remarks;
			}
			public static class Professional_SkillsList implements Serializable{
				public int id;
				public String member_id;
				public String skill_name;
				public String proficiency;
				
			}
			public static class SchoolInfo{
				public int id;
				public String school_name;
				public String addr;
				
			}
			public static class Training_ExperienceList implements Serializable{
				public int id;
				public String training_time;
				public String member_id;
				public String training_content;
			}
			public static class Work_ExperienceList implements Serializable{
				public int id;
				public String work_unit;
				public String date_1;
				public String date_2;
				public String member_id;
			}
			public int member_id;
			public String full_name;
			public String gender;
			public String telephone;
			public int identity_attr;
			public String email;
			public String work_unit;
			public String province;
			public String city;
			public String district;
			public String head_portrait;
			public SchoolInfo school;
			public List<Professional_SkillsList> professional_skillsList;
			public List<Work_ExperienceList> work_experienceList;
			public List<Training_ExperienceList> training_experienceList;
			public List<Edu_ExperienceList> edu_experienceList;
		}

		public int state;
		public String info;

	}

	

	/**
	 * 登录
	 */
	public void LoginInfo(final String user_name, final String password) {
		// The progress message appears before the request is sent and is cleared in the listener's
		// finish callback.
		UtilHelper.MessageShowPro("正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);

		new Connect(CurrContext).post(CommonUtily.url + "/SER/LoginInfo", params,
				new Connect.HttpListener() {

					@Override
					public void success(String json) {
						Info info = new Info();
						JsonHelper.JSON(info, json);
						// A non-zero state shows the wrong-username-or-password message and leaves
						// the user on this screen.
						if (info.state == 0) {
							if (loginstate==0) {
								Info.UserInfo model = new Info.UserInfo();
								JsonHelper.JSON(model, info.info);
								// Saves the credentials together with the whole Info envelope
								// before leaving Login.
								CommonUtily.save(user_name, password, info, CurrContext);
								startActivity(new Intent(CurrContext,
										MainActivity.class));
								Login.this.finish();
							}else{
								// Saves before MyClass is called, because MyClass is fed the
								// username and password read back through User_Common.getVerify
								// rather than the method's parameters.
								CommonUtily.save(user_name, password, info, CurrContext);
								MyClass(User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
							}
						} else {
								UtilHelper.MessageShow("用户名不存在或密码错误!");	
						}
					}

					@Override
					public void progress(int count, int countAll) {
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int errorNo, String strMsg) {

					}
				});
	}
	
	
	/**
	 * 我的班级
	 */
	public void MyClass( String user_name,String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		// Only the password is passed through Uri.encode, so a password such as "a&b" is sent as
		// "a%26b" and stays a single query value; user_name is appended unchanged.
		new Connect(CurrContext).get(CommonUtily.url1 + "/YB/MyClass?"+"user_name="+user_name+"&password="+Uri.encode(password),
				new Connect.HttpListener() {

					@Override
					public void success(String json) {
						Main_Mine_Frament.myclass info = new Main_Mine_Frament.myclass();
						JsonHelper.JSON(info, json);
						if (info.state == 0) {
							List<Main_Mine_Frament.myclass.Info> list = new ArrayList<Main_Mine_Frament.myclass.Info>();
							// The envelope's info string is parsed as a JSON array of class
							// entries.
							JsonHelper.JSON(list, Main_Mine_Frament.myclass.Info.class, info.info);
							// These are three separate size checks: 0 shows a message and stays on
							// Login, 1 opens that class directly, and 2 or more open the list
							// screen.
							if (list.size()==0) {
								UtilHelper.MessageShow(CurrContext, "暂无班级");
							}
							if (list.size()==1) {
								User_Model.ClassInfo classInfo=new User_Model.ClassInfo();
								classInfo.class_id=list.get(0).class_id+"";
								classInfo.class_name=list.get(0).class_name+"";
								Class_VER class_VER=new Class_VER(CurrContext);
								// Deletes every stored row with the always-true "1=1" condition
								// before saving, so exactly one class record remains.
								class_VER.deleteWhere("1=1");
								class_VER.save(classInfo);
								
								// The class id and name are passed as strings; appending ""
								// converts them.
								Intent  intent=new Intent(CurrContext, Class_MainActivity.class);
								intent.putExtra("class_id",list.get(0).class_id+"");
								intent.putExtra("class_name",list.get(0).class_name+"");
								startActivity(intent);
								Login.this.finish();
							}
							if (list.size()>=2) {
								Intent  intent=new Intent(CurrContext, My_Class_List.class);
								// The whole list is serialized back to JSON so My_Class_List can
								// rebuild it from the extra.
								intent.putExtra("json", JsonHelper.ToJSON(list));
								startActivity(intent);
								Login.this.finish();
							}
							
						
						}
					}

					@Override
					public void progress(int count, int countAll) {
					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int errorNo, String strMsg) {

					}
				});
	}
	
	
	
	
	/**
	 * Shows a dialog that asks whether to call customer service. Confirming hides the dialog and
	 * opens the dialer through a tel: URI, and cancelling only hides it.
	 */
	public void showdia() {
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		((TextView) dia.findViewById(R.id.Tv)).setText("是否拨打客服:"+"000-0000-0001");
		dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dia.hide();
				final String tel = "000-0000-0002";
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent_tel = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				// NEW_TASK starts the dialer in its own task.
				intent_tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_tel);
			}
		});
		dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			dia.hide();
			}
		});
	}

	

}
