/*
 * Second step of password recovery. On opening, makeAuthCode asks the server for a code. A state 0
 * reply goes to sendOnce, which keeps the code in number and sends it by SMS to phone. TimeCount
 * keeps "获取" disabled for 30 seconds before a resend is allowed. "提交" compares the entered code
 * with number and passes phone and code to Set_Password. SendSms is a POST-based sender that also
 * sets number.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Util;

public class Find_YanZheng extends BaseActivity{
	/**
	 * Comes from the "phone" extra; it is used for both requests and passed on to Set_Password.
	 */
	public String phone;
	private TimeCount time;
	/**
	 * Null until sendOnce or SendSms sets it; while null, every submitted code is rejected.
	 */
	public String number;//验证码
	
	/**
	 * state 0 means the server made a code, which arrives as the text in info.
	 */
	public static class AuthCode{
		public int state;
		public String info;
	}
	
	@Override
	protected void _OnInit() {
		setContentView(R.layout.find_yanzheng);
		Util.getInstance().addActivity(this);
		phone = getIntent().getStringExtra("phone");
		__.setText("手机号", phone);
		__.get(R.id.left).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A code is requested as soon as the screen opens, and the countdown starts at the same
		// time.
		makeAuthCode(phone);
		
		__.get("获取").setClickable(false);
		// 30000 ms in total with a 1000 ms tick; the label uses integer division, e.g. 15400 ms
		// left shows "15秒".
		time = new TimeCount(30000 , 1000); 
		time.start();
		// setOnClickListener makes the view clickable again, so it is the timer's onTick that
		// keeps "获取" disabled during the countdown.
		__.get("获取").setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				makeAuthCode(phone);
				time = new TimeCount(30000 , 1000); 
				time.start();
			}
		});
		
		__.get("提交").setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The empty check comes first, then an exact string match with number, e.g. "1234"
				// against "1234 " fails.
				if(CommonUtily.isNull(__.getText("验证码"))){
					UtilHelper.MessageShow("验证码不能为空");
					return;
				}else if(number == null || !number.equals(__.getText("验证码"))){
					UtilHelper.MessageShow("验证码错误");
					return;
				}	
				Intent i = new Intent(CurrContext , Set_Password.class);
				i.putExtra("phone", phone);
				// The matched code goes to Set_Password as "sms_code" along with the phone.
				i.putExtra("sms_code", number);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Drives the resend button: onTick disables "获取" and shows the seconds left in "重新获取", and
	 * onFinish restores both.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}				
		@Override
		public void onFinish() {// 计时完毕时触发
			__.get("获取").setClickable(true);
			__.setText("重新获取", "重新获取");
			
		}				
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			__.get("获取").setClickable(false);						
			__.setText("重新获取", millisUntilFinished / 1000+"秒");			
		}
	}
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}

	public void makeAuthCode(String user_name){
		UtilHelper.MessageShowPro("正在提交");
		// The phone is sent as user_name, unencoded, in a GET query string.
		new Connect(CurrContext).get(CommonUtily.url + "/SER/makeAuthCode?user_name="+user_name,new HttpListener() {					
			@Override
			public void success(String json) {  
				AuthCode m = new AuthCode();					
				JsonHelper.JSON(m, json);
				// The SMS gateway's ac, authkey and cgid come from CommonUtily; any state other
				// than 0 shows "网络错误". A failed request only hides the progress dialog.
				if(m.state == 0){
					sendOnce(CommonUtily.ac, CommonUtily.authkey, CommonUtily.cgid, m.info, phone);	
				}else {
					UtilHelper.MessageShow("网络错误");
				}
			}			
			@Override
			public void progress(int now, int total) {
			}			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}			
			@Override
			public void fail(int error, String msg) {
			}
		});
	}
	private void sendOnce(String ac,String authkey,String cgid,String content,String phone){
 		// The code is stored before the SMS request is made, so a submit can match even before the
 		// gateway replies.
 		number = content;
		UtilHelper.MessageShowPro("正在发送");
		new Connect(CurrContext).get(CommonUtily.smsurl + "?action=sendOnce&ac="
				+ac+"&authkey="+authkey+"&cgid="+cgid+"&c="+content+"&m="+phone, new HttpListener() {					
			@Override
			public void success(String json) {  
				// The response body is not inspected; any success just shows a wait toast.
				Toast.makeText(CurrContext, "请稍等...", Toast.LENGTH_LONG).show();
				}			
			@Override
			public void progress(int now, int total) {
			}			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}			
			@Override
			public void fail(int error, String msg) {
			}
		});
	}
	/**
	 * Posts to smsurl1 with the code wrapped in a fixed message template. Like sendOnce, it stores
	 * the raw code in number before sending.
	 */
	public void SendSms(String action,String userid,String account,String password,String mobile,String content,String sendTime,String taskName,String checkcontent,String mobilenumber,String countnumber,String telephonenumber) {	
		UtilHelper.MessageShowPro("请稍后...");
		HttpParams params = new HttpParams();
		number = content;
		params.put("action", action); 
		params.put("userid", userid);
		params.put("account", account);
		params.put("password", password);
		params.put("mobile", mobile);
		params.put("content", "【研修】您的验证码为："+content+"，如非本人操作请忽略该信息！");
		params.put("sendTime", sendTime);
		params.put("taskName", taskName);
		params.put("checkcontent", checkcontent);
		params.put("mobilenumber", mobilenumber);
		params.put("countnumber", countnumber);
		params.put("telephonenumber", telephonenumber);

		Log.i("test5" ,"action="+action);
		Log.i("test5" ,"userid="+userid);
		Log.i("test5" ,"account="+account);
		Log.i("test5" ,"mobile="+mobile);
		Log.i("test5" ,"sendTime="+sendTime);
		Log.i("test5" ,"taskName="+taskName);
		Log.i("test5" ,"checkcontent="+checkcontent);
		Log.i("test5" ,"mobilenumber="+mobilenumber);
		
		Log.i("test5" ,"telephonenumber="+telephonenumber);
		

		
		// Any successful response shows the "sent" message, whatever the JSON says.
		new Connect(CurrContext).post(CommonUtily.smsurl1, params, new HttpListener() {
			
				@Override
				public void success(String json) {  
					UtilHelper.MessageShow(CurrContext, "短信邀请码以发送您的手机,请注意查收");
					}			
				@Override
				public void progress(int now, int total) {
				}			
				@Override
				public void finish() {
					UtilHelper.MessageShowProHide();
				}
				@Override
				public void fail(int error, String msg) {
				}
		});
	}
}
