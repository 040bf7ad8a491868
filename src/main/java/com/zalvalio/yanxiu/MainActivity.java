package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.TabFrament.TabFramentView;
import Fast.View.TabFramentViewV1;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.frament.Main_Find_Frament;
import com.zalvalio.frament.Main_Home_Frament;
import com.zalvalio.frament.Main_Message_Frament;
import com.zalvalio.frament.Main_Mine_Frament;
import com.zalvalio.frament.Main_Record_Frament;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.utils.Log;

import java.io.File;

public class MainActivity extends BaseActivity {
	@Override
	protected void _OnInit() {
		
		setContentView(R.layout.activity_main);
		//初始化
		tab=(TabFramentViewV1)__.get(R.id.tabView1);
		tab.addTab("首页", R.drawable.tab_shouye_n, R.drawable.tab_shouye_s,new Main_Home_Frament());
		tab.addTab("消息", R.drawable.tab_xinxi_n, R.drawable.tab_xinxi_s, new Main_Message_Frament());
		tab.addTab("记录", R.drawable.tab_jilu_n, R.drawable.tab_jilu_s,new Main_Record_Frament());
		tab.addTab("发现", R.drawable.tab_faxian_n, R.drawable.tab_faxian_s,new Main_Find_Frament());
		tab.addTab("我的", R.drawable.tab_wode_n, R.drawable.tab_wode_s,new Main_Mine_Frament());
		tab.setHeadTextColor("#999999", "#24a7f7");
		tab.setHeadScrollWitdh(80);
		tab.setCursorHeight(0);
		tab.getHeadView().setHeadNumRes(R.drawable.fast_view_tabframent_number_shape);
		tab.setHeadHeight(60);
		tab.setHeadIconHeight(25);
		tab.setDirection(TabFramentViewV1.Direction.T321);
		tab.Bind(new TabFramentView.OnTabListener() {
			
			@Override
			public void onPageSelected(View viewHead, View viewPage, int position) {
				//设置刷新
				tab.setTabOnRefresh();
				
				getSystemMsg_is_read(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);		
			}
			
			@Override
			public void onBindItem(View viewHead, View _viewNum, View viewPage, int position) {
				switch (position) {
				case 1:
					viewNum=(TextView)_viewNum;
					break;
				}

			}

		});

		
		
	}
	
	public static TabFramentViewV1 tab;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case RESULT_OK:
		String path = data.getStringExtra("PATH");
		if (path != null) {
			getUpload(path);
		}
		break;
		}
	}

	
	public static TextView viewNum;

	
	@Override
	protected void _OnResume() {

	}
	
	/**
	 * 获取上传图片
	 */
	public void getUpload(String path) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("file", new File(path));
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getUpload", params,
				new Connect.HttpListener() {

					@Override
					public void success(String json) {
						Main_Record_Frament.Upload info=new Main_Record_Frament.Upload();
						JsonHelper.JSON(info, json);
						if (info.state==0) {
						setRecord_cover(info.info,User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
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
	 * 保存我的记录封面
	 */
	public void setRecord_cover(String backpic,String user_name, String password) {
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("record_cover", backpic);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/setRecord_cover", params,
				new Connect.HttpListener() {

					@Override
					public void success(String json) {
						Main_Record_Frament.RecordBackPic info = new Main_Record_Frament.RecordBackPic();
						JsonHelper.JSON(info, json);
						if (info.state == 0) {
							getRecord_cover();
						}
					}

					@Override
					public void progress(int count, int countAll) {

					}

					@Override
					public void finish() {

					}

					@Override
					public void fail(int errorNo, String strMsg) {
					}
				});
	}

	
	
	/**
	 * 获取我的封面
	 */
	public void getRecord_cover() {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		HttpParams params = new HttpParams();
		params.put("user_name", User_Common.getVerify(CurrContext).username);
		params.put("password", User_Common.getVerify(CurrContext).password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/getRecord_cover", params,
				new Connect.HttpListener() {

					@Override
					public void success(String json) {
						Main_Record_Frament.Record_pic info = new Main_Record_Frament.Record_pic();
						JsonHelper.JSON(info, json);
						if (info.state == 0) {
							Main_Record_Frament.Record_pic.Info list = new Main_Record_Frament.Record_pic.Info();
							JsonHelper.JSON(list,  info.info);
							imageHelper.setImagePlaceHolder(R.drawable.head1);
							imageHelper.setImageSize(800, 800);
							if (Main_Record_Frament.img!=null) {
							imageHelper.setImageViewTask(Main_Record_Frament.img,CommonUtily.url+list.record_cover);
							}
							Log.i("test1", CommonUtily.url+list.record_cover);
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
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
	      dia.show();
	      ((TextView)dia.findViewById(R.id.Tv)).setText("确定退出程序吗?");
	      dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
	                  
	        @Override
	          public void onClick(View arg0) {
	        
	            dia.hide();
	          }
	        });
	      dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View arg0) {
	          
	          dia.hide();
	          finish();
	        }
	      });
	      
	      return false;
	    } else {
	      return super.onKeyDown(keyCode, event);
	    } 
	  }
	  
	  
	  public static class read{
		
		public int system;
		public int zan;
		public int commment;
		public int private_num;
		
	}
	  
	  /**
		 * 从消息标红当做提示
		 */
		public  void getSystemMsg_is_read(String user_name,String password ) {
			new Connect(CurrContext).get(CommonUtily.url+ "/SER/getSystemMsg_is_read?"+"user_name="+user_name+"&password="+Uri.encode(password),
					new Connect.HttpListener() {

						@Override
						public void success(String json) {
							read info = new read();
							JsonHelper.JSON(info, json);

							int  sum=info.system+info.zan+info.commment+info.private_num;
							
							if (info.commment==0) {
								//评论
								if (Main_Message_Frament.rel!=null) {
								Main_Message_Frament.rel.setVisibility(View.GONE);
								}
							}else{
								if (Main_Message_Frament.rel!=null) {
								Main_Message_Frament.rel.setVisibility(View.VISIBLE);
									  Main_Message_Frament.shumu.setText(info.commment+"");
							}
								}
							
							if (info.system==0) {
								//系统消息
								if (Main_Message_Frament.rel1!=null) {
								Main_Message_Frament.rel1.setVisibility(View.GONE);
								}
							}else{
								if (Main_Message_Frament.rel1!=null) {
								Main_Message_Frament.rel1.setVisibility(View.VISIBLE);
								Main_Message_Frament.shumu_xt.setText(info.system+"");
								}
							}
							
							if (info.zan==0) {
								//获赞
								if (Main_Message_Frament.rel2!=null) {
								Main_Message_Frament.rel2.setVisibility(View.GONE);
								}
							}else{
								if (Main_Message_Frament.rel2!=null) {
								Main_Message_Frament.rel2.setVisibility(View.VISIBLE);
								Main_Message_Frament.shumu_zan.setText(info.zan+"");
								}
							}
							
							
							if (info.private_num==0) {
								//私信
								if (Main_Message_Frament.rel_sx!=null) {
								Main_Message_Frament.rel_sx.setVisibility(View.GONE);
								}
							}else{
								if (Main_Message_Frament.rel_sx!=null) {
								Main_Message_Frament.rel_sx.setVisibility(View.VISIBLE);
								Main_Message_Frament.shumu_sx.setText(info.private_num+"");
								}
							}
							
							
							if (sum!=0) {
								  //设置消息总数
								viewNum.setText(sum+"");
								viewNum.setVisibility(View.VISIBLE);
							}else{
								viewNum.setVisibility(View.GONE);
							}
							
							
						}

						@Override
						public void progress(int count, int countAll) {
						}

						@Override
						public void finish() {
						}

						@Override
						public void fail(int errorNo, String strMsg) {
						}
					});
		}

}
