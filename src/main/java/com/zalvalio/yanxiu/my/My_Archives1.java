/*
 * Shows one member's profile and lets the user edit it: a GET on start fetches the record, fills
 * the header fields and builds four lists of work, education, training and skill entries. Each
 * list row opens an update screen with the entry passed along as a Serializable extra, or asks for
 * confirmation and then POSTs a delete. A successful delete removes the row locally and then calls
 * LoginInfo to refetch and store the login data through CommonUtily.save. A picked photo comes
 * back through _OnActivityResult and is uploaded; the returned path is then saved as the head
 * portrait by a second request.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.V1Adapter.V1AdapterListener;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyGridView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvalio.yanxiu.Login.Info;
import com.zalvalio.yanxiu.Login.Info.UserInfo;
import com.zalvalio.yanxiu.Login.Info.UserInfo.Edu_ExperienceList;
import com.zalvalio.yanxiu.Login.Info.UserInfo.Professional_SkillsList;
import com.zalvalio.yanxiu.Login.Info.UserInfo.Training_ExperienceList;
import com.zalvalio.yanxiu.Login.Info.UserInfo.Work_ExperienceList;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives_Experience_Add.experienceInfo;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Every request sends the username and password read from User_Common.getVerify; no session token
 * is kept in this class.
 */
public class My_Archives1 extends BaseActivity 
{
	/**
	 * Read from the launching Intent in _OnInit and used only for the initial getMemberRecord
	 * call; when it is absent it is null, and encodeParam sends it as an empty value.
	 */
	String member_id;
	/*
	 * 回调
	 */
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Every result goes to PhotoHelper first, whatever its request code, so that helper can
		// finish its own capture or crop flow before the check below.
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK carries a picked image path; any other result is
		// left to PhotoHelper alone.
		if (resultCode == RESULT_OK && requestCode == 100) 
		{
			String pathString = data.getStringExtra("PATH"); 
			// A missing "PATH" extra means nothing was picked, so no upload is started.
			if (pathString != null) 
			{
				getUpload(pathString);
			}
		}
	
	}
	/*
	 * 初始化
	 */
	@Override
	protected void _OnInit() 
	{
		setContentView(R.layout.my_archive1);
		// The profile request is sent before the listeners are set, but its reply comes back
		// through an asynchronous callback, so the views it fills are already inflated by
		// setContentView.
		member_id=getIntent().getStringExtra("member_id");
		User_Model.Verify verify = User_Common.getVerify(CurrContext);
		getMemberRecord(verify.username, verify.password,member_id);
		__.get(R.id.righttitle).setVisibility(View.GONE);
		__.setText(R.id.title,"个人档案");
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// Each of the four add buttons only opens its add screen; no request code is used, so
		// nothing here hears when that screen finishes.
		__.get("基本资料编辑").setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(CurrContext, My_Archives_Data_Update.class));
			}
		});
		__.get("工作经历添加").setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(CurrContext, My_Archives_Experience_Add.class));
			}
		});
		__.get("教育经历添加").setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(CurrContext, My_Archives_Edu_Experience_Add.class));
			}
		});
		__.get("培训经历添加").setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(CurrContext, My_Archives_Train_Experience_Add.class));
			}
		});
		__.get("专业技能添加").setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(CurrContext, My_Archives_Professional_Add.class));
			}
		});
	}
/**
 * Builds a fresh adapter for the skill list on every call and binds it to listview_jn, so a second
 * call replaces the earlier adapter instead of appending to it.
 */
public void bind_jn_list(final List<Professional_SkillsList> jinfo)
{
	final V1Adapter<Professional_SkillsList> data = new V1Adapter<Professional_SkillsList>(CurrContext,R.layout.my_archives_skill_item);
	// The placeholder and the 300 by 300 size apply to images loaded through this adapter's own
	// imageHelper, not to the activity-level imageHelper used for the avatar.
	data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
	data.imageHelper.setImageSize(300, 300);
	data.bindListener(new V1AdapterListener<Professional_SkillsList>() {
		
		@Override
		public void Item_View(ViewHolder view, final Professional_SkillsList src, final int position) 
		{
			// viewBinding fills the row's views from the entry's fields first; the explicit
			// setText calls in the other lists run after it, so they override whatever it wrote.
			data.viewBinding.set(view.convertView, src);
						
			// The divider is hidden only under the last row: with three entries, position 2 hides
			// "线条" and positions 0 and 1 show it. Both branches set visibility because a recycled
			// convertView may still carry the state from another position.
			if(data.getList().size()>0)
			{
				if(position==data.getList().size()-1)
				{
					view.get("线条").setVisibility(View.GONE);
				}else
				{
					view.get("线条").setVisibility(View.VISIBLE);
				}
			}
			// The "lin" area opens the update screen with the whole entry under the key "info", so
			// the entry type has to stay Serializable.
			view.get("lin").setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					Bundle bundle=new Bundle();
					bundle.putSerializable("info", src);
					Intent intent=new Intent(CurrContext, My_Archives_Professional_Update.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			view.get(R.id.delete).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// The position is the one captured when this row was last bound; the delete
					// callback removes that index from the adapter.
					showdialogjn(src.id+"", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
				}
			});
		}
		
		@Override
		public void Item_Click(ViewHolder view, Professional_SkillsList src, int position) 
		{
			
		}
	});
	MyGridView listview = (MyGridView) __.get(R.id.listview_jn);
	data.bindTo(listview);
	// Rows are added only after bindTo, followed by an explicit notifyDataSetChanged so the grid
	// draws them at once.
	data.add(jinfo);
	data.notifyDataSetChanged();
	
}
/**
 * Training entries reuse the work-experience row layout and set the time and "work_unit" text by
 * hand, because the field names differ from that layout's keys.
 */
public void bind_px_list(final List<Training_ExperienceList> pinfo)
{
	final V1Adapter<Training_ExperienceList> data = new V1Adapter<Training_ExperienceList>(CurrContext,R.layout.my_archives_work_item);
	data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
	data.imageHelper.setImageSize(300, 300);
	data.bindListener(new V1AdapterListener<Training_ExperienceList>() {
		
		@Override
		public void Item_View(ViewHolder view, final Training_ExperienceList src, final int position) 
		{
			data.viewBinding.set(view.convertView, src);
			
			if(data.getList().size()>0)
			{
				if(position==data.getList().size()-1)
				{
					view.get("线条").setVisibility(View.GONE);
				}else
				{
					view.get("线条").setVisibility(View.VISIBLE);
				}
			}
			// Shows only the first ten characters of training_time: a 19-character value is cut to
			// its first 10. A null value, or one of 9 characters or fewer, leaves the field as
			// viewBinding set it.
			if(src.training_time != null && src.training_time.length()>9)
			{
				view.setText("时间", src.training_time.substring(0, 10));
			}
			view.setText("work_unit", src.training_content);
			view.get("lin").setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Bundle bundle=new Bundle();
					bundle.putSerializable("info", src);
					Intent intent=new Intent(CurrContext, My_Archives_Train_Experience_Update.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			view.get(R.id.delete).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					showdialogpx(src.id+"", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
				}
			});
			}
		
		@Override
		public void Item_Click(ViewHolder view, Training_ExperienceList src, int position) 
		{
			
		}
	});
	MyGridView listview = (MyGridView) __.get(R.id.listview_px);
	data.bindTo(listview);
	data.add(pinfo);
	data.notifyDataSetChanged();
	
}
/**
 * Education rows have a fixed "内容" label, and the time and "学历" text are set by hand after
 * viewBinding runs.
 */
public void bind_jy_list(final List<Edu_ExperienceList> einfo)
{
	final V1Adapter<Edu_ExperienceList> data = new V1Adapter<Edu_ExperienceList>(CurrContext,R.layout.my_archives_education_item);
	data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
	data.imageHelper.setImageSize(300, 300);
	data.bindListener(new V1AdapterListener<Edu_ExperienceList>() {
		
		@Override
		public void Item_View(ViewHolder view, final Edu_ExperienceList src, final int position) 
		{
			data.viewBinding.set(view.convertView, src);
			view.setText("内容", "教师资格证");
			if(data.getList().size()>0)
			{
				if(position==data.getList().size()-1)
				{
					view.get("线条").setVisibility(View.GONE);
				}else
				{
					view.get("线条").setVisibility(View.VISIBLE);
				}
			}
			// Same ten-character cut as the training list, but graduation_time is read without a
			// null check, so the entry must carry a value here.
			if(src.graduation_time.length()>9)
			{
				view.setText("时间", src.graduation_time.substring(0,10));
			}
			// Education level and remarks are joined with one space; a null field is turned into
			// the text "null" by Java string concatenation.
			view.setText("学历", src.education+" "+src.remarks);
			view.get("lin").setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Bundle bundle=new Bundle();
					bundle.putSerializable("info", src);
					Intent intent=new Intent(CurrContext, My_Archives_Edu_Experience_Update.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			view.get(R.id.delete).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					showdialogjy(src.id+"", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
				}
			});
		}
		
		@Override
		public void Item_Click(ViewHolder view, Edu_ExperienceList src, int position) 
		{
			
		}
	});
	MyGridView listview = (MyGridView) __.get(R.id.listview_jy);
	data.bindTo(listview);
	data.add(einfo);
	data.notifyDataSetChanged();
	
}
	/**
	 * Builds the work-experience list on the default listview; unlike the other three lists, this
	 * adapter's time text is the two dates joined by "至".
	 */
	public void bind_word_list(final List<Work_ExperienceList> winfo)
	{
		final V1Adapter<Work_ExperienceList> data = new V1Adapter<Work_ExperienceList>(CurrContext,R.layout.my_archives_work_item);
		data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
		data.imageHelper.setImageSize(300, 300);
		data.bindListener(new V1AdapterListener<Work_ExperienceList>() {
			
			@Override
			public void Item_View(ViewHolder view, final Work_ExperienceList src,final int position) 
			{
				data.viewBinding.set(view.convertView, src);
				view.setText("时间",src.date_1+"至"+src.date_2);
				if(data.getList().size()>0)
				{
					if(position==data.getList().size()-1)
					{
						view.get("线条").setVisibility(View.GONE);
					}else
					{
						view.get("线条").setVisibility(View.VISIBLE);
					}
				}
				view.get("lin").setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putSerializable("info", src);
						Intent intent=new Intent(CurrContext, My_Archives_Experience_Update.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				view.get(R.id.delete).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showdialog(src.id+"", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data,position);
					}
				});
			}
			
			@Override
			public void Item_Click(ViewHolder view, Work_ExperienceList src, int position) 
			{
				
			}
		});
		MyGridView listview = (MyGridView) __.get(R.id.listview);
		data.bindTo(listview);
		data.add(winfo);
		data.notifyDataSetChanged();
		
	}
	/**
	 * 删除工作经历
	 */
	public void showdialog(final String id,final String username,final String password,final V1Adapter<Work_ExperienceList> data,final int position)
	{
		// Confirmation dialog for deleting a work entry; the request is sent only when the confirm
		// button is tapped, and cancel just hides the dialog.
		final BaseDialog dialog=new BaseDialog(CurrContext, R.layout.dia_exit);
		 dialog.show();
		 TextView Tv = (TextView)dialog.findViewById(R.id.Tv);
		 Tv.setText("确定要删除这条工作经历吗?");
		 dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				 // The dialog is hidden before the request starts, so a second tap cannot reach
				 // the confirm button while the delete is in flight.
				 dialog.hide();
				 deleteMembers_work_experienceInfo(id, username, password,data,position);
			}
		});
		 dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.hide();
			}
		});
	}
	/**
	 * Sends the delete with the entry id and credentials; the local row is removed only when the
	 * server replies with state 0.
	 */
	public void deleteMembers_work_experienceInfo(final String id,final String user_name,final String password,final V1Adapter<Work_ExperienceList> data,final int position)
	{
		UtilHelper.MessageShowPro("正在提交");	
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);	
		new Connect(CurrContext).post(CommonUtily.url+"/SER/deleteMembers_work_experienceInfo", params, new HttpListener()
		{	
			@Override
			public void success(String json) 
			{
				// experienceInfo is reused as a generic reply holder here; only its state and info
				// fields are read.
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, json);
				if(s.state == 0)
				{
					// Removes by index rather than by id, so it relies on the adapter order still
					// matching the position captured at bind time.
					data.remove(position);
					data.notifyDataSetChanged();
					// On success the progress indicator is not hidden here; the follow-up
					// LoginInfo shows its own indicator and hides it in its finish callback.
					LoginInfo(user_name,password);
				}else
				{
					// On a non-zero state the indicator is hidden at once, because no follow-up
					// request will run.
					UtilHelper.MessageShowProHide();
				}
				// The server's info text is shown on both the success and the failure branch.
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int progress, int amount) {
			}
			
			// A transport failure leaves the list unchanged and shows a fixed message instead of
			// the server text.
			@Override
			public void fail(int msgCode, String message) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
			
			@Override
			public void finish() {
				
			}
		});
	}
	/**
	 * Same confirmation flow as showdialog, but the confirm button leads to the education delete.
	 */
	public void showdialogjy(final String id,final String username,final String password,final V1Adapter<Edu_ExperienceList> data,final int position)
	{
		final BaseDialog dialog=new BaseDialog(CurrContext, R.layout.dia_exit);
		 dialog.show();
		 TextView Tv = (TextView)dialog.findViewById(R.id.Tv);
		 Tv.setText("确定要删除这条工作经历吗?");
		 dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				 dialog.hide();
				 deleteMember_edu_experienceInfo(id, username, password,data,position);
			}
		});
		 dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.hide();
			}
		});
	}
	/**
	 * Mirrors deleteMembers_work_experienceInfo against the education endpoint, with the same
	 * state-0 rule for removing the row.
	 */
	public void deleteMember_edu_experienceInfo(final String id,final String user_name,final String password,final V1Adapter<Edu_ExperienceList> data,final int position)
	{
		UtilHelper.MessageShowPro("正在提交");	
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);	
		new Connect(CurrContext).post(CommonUtily.url+"/SER/deleteMember_edu_experienceInfo", params, new HttpListener()
		{	
			@Override
			public void success(String json) 
			{
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, json);
				if(s.state == 0)
				{
					data.remove(position);
					data.notifyDataSetChanged();
					LoginInfo(user_name,password);
				}else
				{
					UtilHelper.MessageShowProHide();
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int progress, int amount) {
			}
			
			@Override
			public void fail(int msgCode, String message) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
			
			@Override
			public void finish() {
			}
		});
	}
	/**
	 * Same confirmation flow, leading to the training delete.
	 */
	public void showdialogpx(final String id,final String username,final String password,final V1Adapter<Training_ExperienceList> data,final int position)
	{
		final BaseDialog dialog=new BaseDialog(CurrContext, R.layout.dia_exit);
		 dialog.show();
		 TextView Tv = (TextView)dialog.findViewById(R.id.Tv);
		 Tv.setText("确定要删除这条工作经历吗?");
		 dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				 dialog.hide();
				 deleteMember_training_experienceInfo(id, username, password,data,position);
			}
		});
		 dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.hide();
			}
		});
	}
	/**
	 * Mirrors the work delete against the training endpoint.
	 */
	public void deleteMember_training_experienceInfo(final String id,final String user_name,final String password,final V1Adapter<Training_ExperienceList> data,final int position)
	{
		UtilHelper.MessageShowPro("正在提交");	
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);	
		new Connect(CurrContext).post(CommonUtily.url+"/SER/deleteMember_training_experienceInfo", params, new HttpListener()
		{	
			@Override
			public void success(String json) 
			{
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, json);
				if(s.state == 0)
				{
					data.remove(position);
					data.notifyDataSetChanged();
					LoginInfo(user_name,password);
				}else
				{
					UtilHelper.MessageShowProHide();
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int progress, int amount) {
			}
			
			@Override
			public void fail(int msgCode, String message) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
			
			@Override
			public void finish() {
			}
		});
	}
	/**
	 * Same confirmation flow, leading to the skill delete.
	 */
	public void showdialogjn(final String id,final String username,final String password,final V1Adapter<Professional_SkillsList> data,final int position)
	{
		final BaseDialog dialog=new BaseDialog(CurrContext, R.layout.dia_exit);
		 dialog.show();
		 TextView Tv = (TextView)dialog.findViewById(R.id.Tv);
		 Tv.setText("确定要删除这条工作经历吗?");
		 dialog.findViewById(R.id.queding).setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				 dialog.hide();
				 deleteMember_professional_skillsInfo(id, username, password,data,position);
			}
		});
		 dialog.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.hide();
			}
		});
	}
	/**
	 * Mirrors the work delete against the professional-skills endpoint.
	 */
	public void deleteMember_professional_skillsInfo(final String id,final String user_name,final String password,final V1Adapter<Professional_SkillsList> data,final int position)
	{
		UtilHelper.MessageShowPro("正在提交");	
		HttpParams params = new HttpParams();
		params.put("id", id);
		params.put("user_name", user_name);
		params.put("password", password);	
		new Connect(CurrContext).post(CommonUtily.url+"/SER/deleteMember_professional_skillsInfo", params, new HttpListener()
		{	
			@Override
			public void success(String json) 
			{
				experienceInfo s = new experienceInfo();
				JsonHelper.JSON(s, json);
				if(s.state == 0)
				{
					data.remove(position);
					data.notifyDataSetChanged();
					LoginInfo(user_name,password);
				}else
				{
					UtilHelper.MessageShowProHide();
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int progress, int amount) {
			}
			
			@Override
			public void fail(int msgCode, String message) {
				UtilHelper.MessageShowProHide();
				UtilHelper.MessageShow("删除失败");
			}
			
			@Override
			public void finish() {
			}
		});
	}
	/** 重新获取并保存登录信息 */
	public void LoginInfo(final String user_name,final String password)
	{
		// Shows the indicator again under the same text; finish below hides it whether the request
		// succeeds or fails.
		UtilHelper.MessageShowPro("正在提交");	
		HttpParams params = new HttpParams();
		params.put("user_name", user_name);
		params.put("password", password);
		new Connect(CurrContext).post(CommonUtily.url+"/SER/LoginInfo", params, new HttpListener()
		{
			@Override
			public void success(String json)
			{
				Info s = new Info();
				JsonHelper.JSON(s, json);
				// Data is stored only on state 0; a failure or a non-zero state leaves the saved
				// login data as it was, with no message shown.
				if(s.state == 0)
				{
					UserInfo info = new UserInfo();
					JsonHelper.JSON(info, s.info);
					// Saves the whole Info reply (s), not the parsed UserInfo, along with the
					// credentials.
					CommonUtily.save(user_name, password, s, CurrContext);
				}
			}
			@Override
			public void progress(int progress, int amount) {
			}
			
			@Override
			public void fail(int msgCode, String message) {
				
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	/**
	 * Left empty, so returning from an add or update screen does not reload the record; the
	 * profile is fetched only from _OnInit.
	 */
	@Override
	protected void _OnResume() 
	{
		
	}

									/** 上传头像 */
	public void getUpload(final String filePath) 
	{
	// Uploads the picked image as a multipart "file" field, and chains updateMemberHeadInfo only
	// when the reply state is 0.
	UtilHelper.MessageShowPro(CurrContext, "正在提交");	
	HttpParams params = new HttpParams();
	params.put("file", new File(filePath));
	new Connect(CurrContext).post(CommonUtily.url+"/SER/getUpload", params, new HttpListener() 
		{
			@Override
			public void success(String json) 
			{
				Upload s = new Upload();
				JsonHelper.JSON(s, json);
				// s.info holds a path relative to CommonUtily.url: it is appended to the base to
				// show the image, and sent as-is to updateMemberHeadInfo.
				if (s.state == 0) 
				{
					// The avatar view is updated before the server has accepted the new head
					// portrait, so it shows the new image even if the next step fails.
					imageHelper.setImageViewTask(__.getImage("头像"), CommonUtily.url+s.info);
					updateMemberHeadInfo(s.info,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				}
			}
			
			@Override
			public void progress(int progress, int amount) 
			{
			}
			
			// A failed upload is silent apart from finish hiding the indicator.
			@Override
			public void fail(int msgCode, String message) 
			{	
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	
	/**
	 * Stores the uploaded path as the member's head portrait; on state 0 it calls
	 * CommonUtily.LoginInfo to refresh the stored login data.
	 */
	public void updateMemberHeadInfo(final String head_portrait ,final String user_name,final String password)
	{
		HttpParams params = new HttpParams();
		params.put("head_portrait", head_portrait);
		params.put("user_name", user_name);
		params.put("password", password);
		// No progress indicator is shown for this request; getUpload's finish has already hidden
		// its own.
		new Connect(CurrContext).post(CommonUtily.url+"/SER/updateMemberHeadInfo", params, new HttpListener() 
		{
			@Override
			public void success(String json)
			{
				MemberHeadInfo s = new MemberHeadInfo();
				JsonHelper.JSON(s, json);
				if(s.state == 0)
				{
					UtilHelper.MessageShow("修改头像成功");
					CommonUtily.LoginInfo(CurrContext,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
				}else
				{
					UtilHelper.MessageShow("修改头像失败");
				}
				
			}
			
			@Override
			public void progress(int progress, int amount)
			{
			}
			
			// A transport failure here shows nothing, unlike a non-zero state, which shows the
			// failure message.
			@Override
			public void fail(int msgCode, String message) 
			{
			}
			
			@Override
			public void finish() 
			{

			}
		});
	}
	
	/**
	 * The user_name parameter is unused inside the callback but is declared final; all three
	 * values are URL-encoded into the query string.
	 */
	public void getMemberRecord(final String user_name, String password,String member_id)
	{
	UtilHelper.MessageShowPro(CurrContext, "正在提交");	
	// Each value passes through encodeParam, so spaces, "&" or non-ASCII characters cannot split
	// the query; a null becomes an empty value, as in "member_id=".
	new Connect(CurrContext).get(CommonUtily.url+"/SER/getMemberRecord?user_name="+encodeParam(user_name)+"&password="+encodeParam(password)+"&member_id="+encodeParam(member_id), new HttpListener() 
		{	
			@Override
			public void success(String json) 
			{
				Info s = new Info();
				JsonHelper.JSON(s, json);
				// On a non-zero state or a failure, the screen stays with its layout defaults and
				// only the indicator is hidden.
				if(s.state == 0)
				{
					UserInfo info = new UserInfo();
					// s.info is a JSON string that is parsed a second time into UserInfo; the
					// nested experience lists come from this second parse.
					JsonHelper.JSON(info, s.info);
					
					// Configures the activity-level imageHelper before the avatar is loaded, so
					// the placeholder shows while the image downloads.
					imageHelper.setImageSize(300, 300);
					imageHelper.setImagePlaceHolder(R.drawable.default_img);
					imageHelper.setImageViewTask(__.getImage("头像"), CommonUtily.url+info.head_portrait);
					__.setText("姓名", info.full_name);
					__.setText("性别", info.gender);
					// Province, city and district are joined with single spaces; a null part shows
					// as "null".
					__.setText("城市", info.province+" "+info.city+" "+info.district);
					__.setText("电话", info.telephone);
					__.setText("邮箱", info.email);
					// Each bind call is given a list straight from UserInfo and builds a new
					// adapter around it.
					bind_word_list(info.work_experienceList);
					bind_jy_list(info.edu_experienceList);
					bind_px_list(info.training_experienceList);
					bind_jn_list(info.professional_skillsList);
					
				}
			}
			
			@Override
			public void progress(int progress, int amount) 
			{
			}
			
			@Override
			public void fail(int msgCode, String message) 
			{	
			}
			
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
		});
	}
	
	
	/**
	 * Encodes a query value as UTF-8 form data, so "a b" becomes "a+b" and "&" becomes "%26".
	 */
	private static String encodeParam(String value)
	{
		// A null becomes an empty string rather than the text "null" in the URL.
		if (value == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported in Java, so this branch is not reached in practice; it
			// only turns the checked exception into an unchecked one.
			throw new RuntimeException(e);
		}
	}
	
	/** 修改头像结果实体类 */
	public static class MemberHeadInfo 
	{
		/**
		 * Reply holder for updateMemberHeadInfo; JsonHelper fills state, and 0 means the head
		 * portrait was saved.
		 */
		public int state;
	}
	/** 上传头像实体类 */
	public static class Upload 
	{
		/**
		 * Reply holder for getUpload: a state of 0 means the upload worked.
		 */
		public int state;
		/**
		 * Path of the uploaded file relative to CommonUtily.url, later sent as head_portrait.
		 */
		public String info;		 
	}

}
