/*
 * Builds a form for publishing a class-circle activity, with a photo, a name, an enrolment start
 * and deadline date, an address and an introduction. A chosen photo is cropped by
 * ICropImageActivity under request code 100, and the cropped file is uploaded. The upload reply's
 * server path is kept in Path, which is both shown as the preview and later sent as the picture.
 * Submitting validates every field and posts them all together, so an image must have uploaded
 * successfully before the form can be sent.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Helper.DatePickerHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltadex.ICropImageActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.utils.Log;

import java.io.File;

public class Add_Hot_Activity extends BaseActivity {

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo helper sees every result first, so it can handle its own camera and gallery
		// requests. Only request 100, the cropper, is handled here, and only on RESULT_OK, so a
		// cancelled crop leaves Path unchanged.
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 100:
				// The cropper returns the cropped file under the same "PATH" key it was given. A
				// null value means nothing is uploaded.
				String pathString = data.getStringExtra("PATH");
				if(pathString!=null){
					getUpload(pathString);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void _OnInit() {
		setContentView(R.layout.add_hot_activity);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		// This size and placeholder apply to the preview image loaded after a successful upload.
		imageHelper.setImageSize(300, 300);
		__.setText("坊名","发布活动");
		
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });	
        __.setText(R.id.title, "发布活动");
        
        __.get("添加图片").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhotoHelper();
			}
		});
        
        __.get("时间1").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				starttime();
				
			}
		});
        
        __.get("时间2").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The deadline picker is blocked while the start field still shows its placeholder
				// prompt, because endtime compares the deadline against that start text.
				String state = __.getText("起始时间");
				if("请选择报名起始时间".equals(state)){
					UtilHelper.MessageShow(CurrContext, "请先选择起始时间~");
				}else{
					endtime();
				}
			}
		});
        
        __.get("发布活动").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String activity_name = __.getText("名称");
				String enrol_start = __.getText("起始时间");
				String enrol_deadline = __.getText("截至时间");
				String enrol_address = __.getText("地址");
				String brief_introduction = __.getText("简介");
				// Checks run top to bottom and stop at the first failure, showing one message.
				// Path is set only by a successful upload, so a picked image whose upload failed
				// still counts as missing. The two dates are checked against their placeholder
				// prompts, not against emptiness.
				if(CommonUtily.isNull(activity_name)){
					UtilHelper.MessageShow(CurrContext, "请输入活动名称~");
				}else if(CommonUtily.isNull(Path)){
					UtilHelper.MessageShow(CurrContext, "请选择图片~");
				}else if("请选择报名起始时间".equals(enrol_start)){
					UtilHelper.MessageShow(CurrContext, "请先选择起始时间~");
				}else if("请选择报名截止时间".equals(enrol_deadline)){
					UtilHelper.MessageShow(CurrContext, "请选择报名截止时间~");
				}else if(CommonUtily.isNull(enrol_address)){
					UtilHelper.MessageShow(CurrContext, "请输入报名地址~");
				}else if(CommonUtily.isNull(brief_introduction)){
					UtilHelper.MessageShow(CurrContext, "请输入简介~");
				}else{
					// Credentials and class_id are read from stored user data at submit time.
					// class_id goes into the workshop_id parameter and is sent to the server as
					// class_id.
					AddClassCircle_Activity(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id, activity_name, Path, enrol_start, enrol_deadline, enrol_address, brief_introduction);
				}
				
			}
		});
		
	}
	
	/**
	 * Path holds the server-relative path from the upload reply, not the local file path.
	 */
	String Path;
	String name;
	String workshop_id;
	public void PhotoHelper() {
		PhotoHelper.getInstance(CurrContext).doPhotoDialog(new PhotoHelper.OnPhotoListener() {
			@Override
			public void onSelected(String filePath) {	
				// The photo popup is closed before the cropper starts, so it isn't left open
				// behind it.
				PhotoHelper.getInstance(CurrContext).exitPopup();		
				// The cropper is started with mode 1 and an 800 by 350 ratio. Its result returns
				// through _OnActivityResult with code 100.
				Intent intent = new Intent(CurrContext,ICropImageActivity.class);
				intent.putExtra("PATH",filePath);
				intent.putExtra("CropperMode",1);	
	    		intent.putExtra("RatioX",800);
	    		intent.putExtra("RatioY",350);
				startActivityForResult(intent, 100);	
			}
		});	
	}

	public void  starttime(){
		// The date helper writes the picked date into the start view. The listener then reads the
		// date back from that view rather than using its date argument.
		DatePickerHelper date = new DatePickerHelper(CurrContext,(TextView)__.get("起始时间"));
		date.DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {		
			@Override
			public void onSelected(String date) {
				String starttime = __.getText("起始时间");
				// When compare_date1(now, start) returns 1, the picked start is rejected, and the
				// view is overwritten with nowtime().
				if(CommonUtily.compare_date1(CommonUtily.nowtime(),starttime)==1){
					UtilHelper.MessageShow("起始时间应不小于当前时间~");
					__.setText("起始时间", CommonUtily.nowtime());
				}
			}
		});
	}
	
	public void  endtime(){
		DatePickerHelper date = new DatePickerHelper(CurrContext,(TextView)__.get("截至时间"));
		date.DatePickerDialog(new DatePickerHelper.OnDatePickerListener() {		
			@Override
			public void onSelected(String date) {
				String starttime = __.getText("起始时间");
				String endtime = __.getText("截至时间");
				// When compare_date(start, end) returns 1, the deadline is rejected and replaced
				// with tomorrowtime().
				if(CommonUtily.compare_date(starttime,endtime)==1){
					UtilHelper.MessageShow("截至时间应大于起始时间~");
					__.setText("截至时间", CommonUtily.tomorrowtime());
				}
			}
		});
	}
	
	/**
	* 获取上传
	*/
	public void getUpload(String image){
		// The progress dialog opened here is hidden in finish().
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		// The image is sent as a file part named "file".
		params.put("file", new File(image));
		new Connect(CurrContext).post(CommonUtily.url1 + "/SER/getUpload",params, new Connect.HttpListener() {
			@Override
			public void success(String json) {
				My_Archives.Upload s = new My_Archives.Upload();
				JsonHelper.JSON(s, json);
				// State 0 means success, and info then carries the stored path. That path is
				// prefixed with url1 for display and kept in Path. Any other state, or fail(),
				// leaves Path as it was and shows no message.
				if (s.state == 0) {
	                imageHelper.setImageViewTask(__.getImage(R.id.image), CommonUtily.url1+s.info);
	                Path = s.info;
				}
			}
			
			@Override
			public void progress(int max, int progress){}	
			
			@Override
			public void finish(){
				UtilHelper.MessageShowProHide();
			}
			
			@Override
			public void fail(int code, String error){}
		});
	}
	
	/**
	 * 班级圈-发布活动
	 */
	public void AddClassCircle_Activity(String user_name, String password, String workshop_id, String activity_name, String picture, String enrol_start, String enrol_deadline, String active_address, String brief_introduction) {
		
		// The dialog is hidden in finish(), whatever the outcome.
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("class_id", workshop_id);
		params.put("activity_name", activity_name);
		params.put("picture", picture);
		params.put("entry_start_time", enrol_start);
		params.put("entry_end_time", enrol_deadline);
		params.put("active_address", active_address);
		params.put("brief_introduction", brief_introduction);
		
		Log.i("test1","user_name="+user_name);
		Log.i("test1","workshop_id="+workshop_id);
		Log.i("test1","activity_name="+activity_name);
		Log.i("test1","picture="+picture);
		Log.i("test1","enrol_start="+enrol_start);
		Log.i("test1","enrol_deadline="+enrol_deadline);
		Log.i("test1","enrol_address="+active_address);
		Log.i("test1","brief_introduction="+brief_introduction);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddClassCircle_Activity", params, new Connect.HttpListener() {
			@Override
			public void success(String json) {
				Activity s = new Activity();
				JsonHelper.JSON(s, json);
				// On state 0 the screen closes. In every case the server's info text is shown, so
				// rejections reach the user through it.
				if (s.state == 0) {
					//成功
					Add_Hot_Activity.this.finish();
				}
				UtilHelper.MessageShow(CurrContext, s.info);
			}
			
			@Override
			public void progress(int max, int progress){}	
			
			@Override
			public void finish(){
				UtilHelper.MessageShowProHide();
			}
			
			@Override
			public void fail(int code, String error){}

		});
	}
	
	/**
	 * This holds the JSON reply of the publish request. Inside this class its name shadows
	 * android.app.Activity.
	 */
	public static class Activity {
		public int state;// 结果状态(0为成功)
		public String info;// 描述
	}

	/**
	 * Nothing is reloaded on resume, so the fields keep what was typed.
	 */
	@Override
	protected void _OnResume() {
		
	}
	
}
