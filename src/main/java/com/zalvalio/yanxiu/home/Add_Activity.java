/*
 * Lets the user publish an activity for a workshop whose id and name come from the Intent. An
 * image is picked through PhotoHelper and cropped by ICropImageActivity (request code 100).
 * getUpload then uploads it and stores the returned server path in Path, showing it in the
 * preview. Two date pickers fill the start and deadline views, and the deadline is reset when
 * compare_date says it does not follow the start. The publish button checks the fields in a fixed
 * order and shows the first problem; only when every field passes does it call AddActivity, which
 * posts everything with the stored credentials and closes the screen when state is 0.
 */
package com.zalvalio.yanxiu.home;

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

/**发布活动*/
public class Add_Activity extends BaseActivity
{
	/**
	 * Path holds the server-side path from getUpload, not the local file. It stays unset until an
	 * upload reports state 0, and the publish check tests for that.
	 */
	String  Path,name,workshop_id;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		// PhotoHelper gets every result first so it can handle its own requests; the crop result
		// is then recognised by request code 100, which matches startActivityForResult in
		// PhotoHelper().
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);	
		if (resultCode == RESULT_OK && requestCode == 100)
		{
			String pathString = data.getStringExtra("PATH");
			// If the result has no PATH extra, nothing is uploaded and Path keeps its earlier
			// value.
			if (pathString != null)
			{
				getUpload(pathString);
			}
		}
		
	}

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.add_activity);
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(300, 300);

		name=getIntent().getStringExtra("name");
		workshop_id=getIntent().getStringExtra("workshop_id");
		__.setText("坊名", name);
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
				
			}
		});
	
		__.setText(R.id.title, "发布活动");
		__.get("添加图片").setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				PhotoHelper();
			}
		});
		__.get("时间1").setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				starttime();
			}
		});
		__.get("时间2").setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				
				// The deadline picker opens only after the start view's text no longer equals the
				// fixed string compared here.
				if ("请选择报名起始时间".equals(__.getText("起始时间")))
				{
					UtilHelper.MessageShow(CurrContext, "请先选择起始时间~");
				}else{
					endtime();
				}
				
			}
		});
		__.get("发布活动").setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				String activity_name = __.getText("名称");
				String enrol_start =__.getText("起始时间");
				String enrol_deadline=__.getText("截至时间");
				String enrol_address=__.getText("地址");
				String brief_introduction=__.getText("简介");
				
	    		// The checks run in order and only the first failure is shown; an image counts as
	    		// chosen only once Path is set by a successful upload.
	    		if (CommonUtily.isNull(activity_name))
				{
	    			UtilHelper.MessageShow(CurrContext, "请输入活动名称~");
				}else if (CommonUtily.isNull(Path))
				{
	    			UtilHelper.MessageShow(CurrContext, "请选择图片~");
				}else if ("请选择报名起始时间".equals(enrol_start))
				{
	    			UtilHelper.MessageShow(CurrContext, "请先选择起始时间~");
				}else if ("请选择报名截止时间".equals(enrol_deadline))
				{
	    			UtilHelper.MessageShow(CurrContext, "请选择报名截止时间~");
				}else if (CommonUtily.isNull(enrol_address))
				{
	    			UtilHelper.MessageShow(CurrContext, "请输入报名地址~");
				}else if (CommonUtily.isNull(brief_introduction))
				{
	    			UtilHelper.MessageShow(CurrContext, "请输入简介~");
				}else{
					// The credentials are read from User_Common.getVerify; it is called twice,
					// once for each value.
					AddActivity(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, workshop_id,activity_name ,Path, enrol_start, enrol_deadline, enrol_address, brief_introduction);	
				}
				
			}
		});
		
		
	}
	public void PhotoHelper()
	{
		PhotoHelper.getInstance(CurrContext).doPhotoDialog(new PhotoHelper.OnPhotoListener()
		{

			@Override
			public void onSelected(String _path)
			{
				// The picker popup is closed before cropping starts. The crop ratio is fixed at
				// 800 by 350, and the result comes back to _OnActivityResult with code 100.
				PhotoHelper.getInstance(CurrContext).exitPopup();
				Intent intent = new Intent(CurrContext, ICropImageActivity.class);
				intent.putExtra("PATH", _path);
				intent.putExtra("CropperMode", 1);
				intent.putExtra("RatioX", 800);
				intent.putExtra("RatioY", 350);
				startActivityForResult(intent, 100);
			}
		});
	}
	public void starttime()
	{
		// Nothing is done on selection, because the chosen date is later read back from this
		// view's text, the same way endtime does.
		DatePickerHelper date = new DatePickerHelper(CurrContext, (TextView) __.get("起始时间"));
		date.DatePickerDialog(new DatePickerHelper.OnDatePickerListener()
		{
			@Override
			public void onSelected(String arg0)
			{
				
			}
		});
	}
	
	public void endtime()
	{
		DatePickerHelper date = new DatePickerHelper(CurrContext, (TextView) __.get("截至时间"));
		date.DatePickerDialog(new DatePickerHelper.OnDatePickerListener()
		{
			@Override
			public void onSelected(String arg0)
			{
				String starttime=__.getText("起始时间");
				String endtime=__.getText("截至时间");
				// Only a result of 1 triggers the reset, which replaces the deadline text with
				// tomorrowtime(); any other result keeps the picked date.
				int i =CommonUtily.compare_date(starttime, endtime);
				if (i==1)
				{
					UtilHelper.MessageShow("截至时间应大于起始时间~");
				__.setText("截至时间", CommonUtily.tomorrowtime());
				}
			}
		});
	}
	public void getUpload(String _path)
	{
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params=new HttpParams();
		// The local cropped file is sent as the "file" part; only the path returned by the server
		// is kept.
		params.put("file", new File(_path));
		new Connect(CurrContext).post(CommonUtily.url+"/SER/getUpload",params, new Connect.HttpListener()
		{
			
			@Override
			public void success(String _json)
			{
				My_Archives.Upload s=new My_Archives.Upload();
				JsonHelper.JSON(s, _json);
				// On state 0 the preview is loaded from the base url plus the returned path; on
				// any other state Path and the preview stay as they were.
				if (s.state == 0)
				{
					imageHelper.setImageViewTask(__.getImage(R.id.image), CommonUtily.url+s.info); 
			   		Path=s.info;
				}
				
				
			}
			
			@Override
			public void progress(int cur, int max)
			{
				
			}
			
			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
				
			}
			
			@Override
			public void fail(int _code, String _message)
			{
				
			}
		});
	
	} 
 
	public void  AddActivity(String user_name, String password, String workshop_id,String activity_name ,String picture, String enrol_start, String enrol_deadline, String enrol_address, String brief_introduction)
	{
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params=new HttpParams(); 
		params.put("user_name",user_name);
		params.put("password",password);
		params.put("workshop_id",workshop_id);
		params.put("activity_name",activity_name); 
		params.put("picture",picture);
	 
		params.put("enrol_start",enrol_start);
		params.put("enrol_deadline",enrol_deadline);
		params.put("enrol_address",enrol_address);
		params.put("brief_introduction",brief_introduction);
		
		// Every field except password is logged.
		Log.i("test1", "user_name="+user_name);
		Log.i("test1", "workshop_id="+workshop_id);
		Log.i("test1", "activity_name="+activity_name);
		Log.i("test1", "picture="+picture);
		Log.i("test1", "enrol_start="+enrol_start);
		Log.i("test1", "enrol_deadline="+enrol_deadline);
		Log.i("test1", "enrol_address="+enrol_address);
		Log.i("test1", "brief_introduction="+brief_introduction);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/AddActivity",params, new Connect.HttpListener()
		{
			@Override
			public void success(String _json)
			{
				Activity s=new Activity();
				JsonHelper.JSON(s,_json);
				// The screen closes only on state 0, but the server's info message is shown in
				// both cases.
				if (s.state == 0 )
				{
					 Add_Activity.this.finish();
				}
				UtilHelper.MessageShow(CurrContext, s.info);
				
			}
			
			@Override
			public void progress(int cur, int max)
			{
				
			}
			
			@Override
			public void finish()
			{
				UtilHelper.MessageShowProHide();
				
			}
			
			@Override
			public void fail(int _code, String _message)
			{
				
			}
		});
	}
	
	@Override
	protected void _OnResume()
	{

	}

	/**
	 * Reply shape for AddActivity: state 0 means success, and info carries the message text shown
	 * to the user.
	 */
	public static class Activity
	{
		public String info;
		public int state;
	} 
 
}
