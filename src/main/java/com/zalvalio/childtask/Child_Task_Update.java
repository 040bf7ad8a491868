/*
 * Lets the user edit an existing task's title, content and attachments, then submit the changes to
 * the server's EditTask endpoint. The task arrives as JSON in the launching intent and fills the
 * two text fields. The shared list of HuaTi entries holds attachment paths, and bindFileEx
 * rebuilds the thumbnail strip from it after every change. Photos come back as request 100 from
 * the crop screen and are uploaded through getUpload, which appends the server path. A recorded
 * video is picked up in _OnResume from the stored video record. GetWorkshopTag and showpop(info)
 * form a separate tag picker that writes the chosen tag name into the title field.
 */
package com.zalvalio.childtask;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import boss.zhipin.video.FFmpegRecorderActivity;

import com.beltadex.ICropImageActivity;
import com.jingchen.timerpicker.PickerView;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_WorkShop_Send_HuaTi;
import com.zalvalio.yanxiu.my.My_Archives;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.DAL_User_Video;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Child_Task_Update extends BaseActivity {
	public LinearLayout filesView;
	/**
	 * Filled from the "json" extra; stays null when that extra is empty, and its id is sent as
	 * task_id on submit.
	 */
	public Questions_Fragment.TaskClass.Info task;
	/**
	 * Created in initFileEx during _OnInit, so it exists before _OnResume or an upload callback
	 * adds to it; entries with state 1 are videos.
	 */
	List<HuaTi> list ;
	public  String tag_name="";
	/**
	 * Stays "0" until a tag is confirmed in showpop(info) or preselected by GetWorkshopTag.
	 */
	public  String workshop_tag_id="0";
	String workshop_id;
	PickerView minute_pv;
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to PhotoHelper first so its own camera and gallery requests are
		// handled; request 100 is the crop screen started in showpop, and its cropped "PATH" is
		// uploaded with i set to 0 so it gets appended.
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				String pathString = data.getStringExtra("PATH");
				if (pathString != null) {
					getUpload(pathString,0);
				}
			}
		}
	}
	String json;
	@Override
	protected void _OnInit() {
		setContentView(R.layout.child_task_send);
		workshop_id = getIntent().getStringExtra("workshop_id");
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		json = getIntent().getStringExtra("json");
		// The views are looked up by the names "标题" (title) and "内容" (content), and the same names
		// are read back on submit.
		if (!CommonUtily.isNull(json)){
			task = new Questions_Fragment.TaskClass.Info();
			JsonHelper.JSON(task,json);
			__.setText("标题",task.title);
			__.setText("内容",task.content);
		}

		imageHelper.setImageSize(300, 300);
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title, "修改任务");
		__.setText(R.id.righttitle, "提交");
		__.get(com.beltadex.R.id.right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are required; attachment paths are joined with commas and the
				// trailing comma removed, so paths a.jpg and b.jpg become "a.jpg,b.jpg", and an
				// empty list sends "".
				String title=__.getText("标题");
				String count= __.getText("内容");
				if (CommonUtily.isNull(title)){
					UtilHelper.MessageShow("请输入标题~");
				}else if (CommonUtily.isNull(count)){
					UtilHelper.MessageShow("请输入内容~");
				}else {
					String files="";
					if (!CommonUtily.isNull(list)){
						StringBuffer s = new StringBuffer();
						for (HuaTi h:list){
							s.append(h.path).append(",");
						}
						if (s.length()>0){
							files = s.deleteCharAt(s.length() - 1).toString();
						}
					}
					EditTask(title,count,files, User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password,task.id+"");
				}
			}
		});
		initFileEx();
	}

	private void initFileEx() {
		filesView = (LinearLayout) __.get(R.id.files);
		list = new ArrayList<HuaTi>();
		if (task!=null){
			// The whole files string becomes one video entry when "mp4" appears past index 0;
			// otherwise it is split on commas and empty pieces are skipped, so "a.jpg,,b.jpg"
			// yields two image entries.
			if (task.files.indexOf("mp4")>0){
				HuaTi h =new HuaTi();
				h.path=task.files;
				h.state=1;
				list.add(h);
			}else {
				String[] picarr = task.files.split(",");
				for (int i = 0; i <picarr.length; i++) {
					if (picarr[i].length() == 0) continue;
					HuaTi h =new HuaTi();
					h.path=picarr[i];
					h.state=0;
					list.add(h);
				}
			}
		}
		bindFileEx();
	}

	private void bindFileEx() {
		// Each call clears the strip, inflates one item per list entry and always ends with an add
		// tile, so the strip matches the list exactly.
		filesView.removeAllViews();
		for (final HuaTi file: this.list) {

			final View view = viewBinding.set(filesView, R.layout.mian_choose_item, null);

			final ImageView img = __.getImage(view, "filePicPath");
			// Videos show only a play icon with no thumbnail; images load from url1 plus the
			// stored relative path.
			if (file.state==1)
			{
				__.getImage(view, "play").setVisibility(View.VISIBLE);
			}else {
				__.getImage(view, "play").setVisibility(View.GONE);
				imageHelper.setImageViewTask(img , CommonUtily.url1 + file.path);
				Log.i("test1", CommonUtily.url1 + file.path);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entry is removed from the list and the whole strip is rebuilt, so later
					// items are rebound.
					filesView.removeView(view);
					list.remove(file);
					bindFileEx();
				}
			});
		}
		final View view = viewBinding.set(filesView, R.layout.test__main_choose_pic_item_add, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showpop();
			}
		});
		// The delay lets the new items be measured before scrolling to the far end, keeping the
		// add tile in view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run () {
				HorizontalScrollView h =(HorizontalScrollView) __.get(R.id.horizontalScrollView1);
				h.smoothScrollTo(h.getMeasuredWidth(), 0);
			}
		}, 200L);
	}

	public void showpop() {

		final BasePopupWindow dialog = new BasePopupWindow(CurrContext, R.layout.pup_send, WindowType.FullScreen);
		dialog.show();
		dialog.findViewById(R.id.xj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				// Camera and gallery are refused once the list holds a video, while images may be
				// added alongside other images.
				boolean state = false;
				if (!CommonUtily.isNull(list)) {
					for (HuaTi h : list) {
						if (h.state == 1) {
							state = true;
							break;
						}
					}
				}
				if (!state)
					PhotoHelper.getInstance(CurrContext).doTakePhoto(new PhotoHelper.OnPhotoListener() {
						@Override
						public void onSelected(String filePath) {
							PhotoHelper.getInstance(CurrContext).exitPopup();
							Intent intent = new Intent(CurrContext, ICropImageActivity.class);
							intent.putExtra("PATH", filePath);
							// The crop screen gets mode 1 and an 800 by 350 ratio; its result
							// returns through _OnActivityResult with request 100.
							intent.putExtra("CropperMode", 1);
							intent.putExtra("RatioX", 800);
							intent.putExtra("RatioY", 350);
							startActivityForResult(intent, 100);
						}
					});
				else UtilHelper.MessageShow("请先删除之前的视频在上传");
			}
		});
		dialog.findViewById(R.id.xc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				boolean state = false;
				if (!CommonUtily.isNull(list)) {
					for (HuaTi h : list) {
						if (h.state == 1) {
							state = true;
							break;
						}
					}
				}
				if (!state)
					PhotoHelper.getInstance(CurrContext).doPickPhotoFromGallery(new PhotoHelper.OnPhotoListener() {
						@Override
						public void onSelected(String filePath) {
							PhotoHelper.getInstance(CurrContext).exitPopup();
							Intent intent = new Intent(CurrContext, ICropImageActivity.class);
							intent.putExtra("PATH", filePath);
							intent.putExtra("CropperMode", 1);
							intent.putExtra("RatioX", 800);
							intent.putExtra("RatioY", 350);
							startActivityForResult(intent, 100);
						}
					});
				else UtilHelper.MessageShow("请先删除之前的视频在上传");
			}
		});
		dialog.findViewById(R.id.sp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				boolean state = false;
				// Recording is allowed only on an empty list; old video records are deleted first
				// so _OnResume sees only this recording, which comes back through the stored
				// record rather than an activity result.
				if (!CommonUtily.isNull(list) && list.size() > 0)
					state = true;
				if (!state) {
					new DAL_User_Video(CurrContext).deleteWhere("1=1");
					Intent i=new Intent(CurrContext, FFmpegRecorderActivity.class);
					i.putExtra("state","1");
					startActivity(i);
				} else UtilHelper.MessageShow("请先删除之前图片或视频在上传");
			}
		});
		dialog.findViewById(R.id.qx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});

	}
	/**
	 * 上传
	 */
	public void getUpload(String filePath, final int i) {
		// The progress dialog is hidden in finish(); a failure adds nothing. When the state is 0
		// and i is 0, the returned info becomes a new image entry (state defaults to 0); other
		// values of i upload without adding anything.
		UtilHelper.MessageShowPro(CurrContext,"正在提交");
		HttpParams params = new HttpParams();
		params.put("file", new File(filePath));
		new Connect(CurrContext).post(CommonUtily.url1 +"/SER/getUpload", params, new Connect.HttpListener() {
			@Override
			public void success(String data) {
				My_Archives.Upload s = new My_Archives.Upload();
				JsonHelper.JSON(s, data);
				if (s.state == 0) {
					if (i == 0){
						HuaTi h = new HuaTi();
						h.path = s.info;
						if(!CommonUtily.isNull(h.path)){
							list.add(h);
							bindFileEx();
						}
					}
				}
			}
			@Override
			public void progress(int pro, int max) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int status, String err) {

			}
		});
	}
	@Override
	protected void _OnResume() {
		// Runs on every resume: a non-empty stored video path is added as a video entry and the
		// store cleared, so the same recording is not added twice.
		if (!CommonUtily.isNull(User_Common.getVideo(CurrContext).videopath)) {
			HuaTi h = new HuaTi();
			h.state=1;
			h.path=User_Common.getVideo(CurrContext).videopath;
			list.add(h);
			bindFileEx();
			 new DAL_User_Video(CurrContext).deleteWhere("1=1");
		}
	}
	public static class HuaTi {
		/**
		 * Relative server path; url1 is prefixed when showing the image.
		 */
		public String path;
		/**
		 状态 0=图片 1=视频
		 **/
		public int state=0;
	}
	/**
	 * 修改任务
	 * @param title 标题
	 * @param content 内容
	 * @param files 附件路径，逗号分隔
	 * @param user_name 用户名
	 * @param password 密码
	 * @param task_id 任务id
	 */
	public void EditTask( String title, String content, String files, String user_name, String password, String task_id)
	{
		UtilHelper.MessageShowPro(CurrContext,"正在提交");
		HttpParams params = new HttpParams();
		params.put("title", title);
		params.put("content", content);
		params.put("files", files);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("task_id", task_id);
		new Connect(CurrContext).post(CommonUtily.url1+ "/YB/EditTask", params, new Connect.HttpListener() {
			@Override
			public void success(String data) {
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, data);
				// A state of 0 closes the screen; the server's info message is shown whether or
				// not the edit succeeded.
				if (s.state == 0) {
					Child_Task_Update.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}
			@Override
			public void progress(int pro, int max) {
			}
			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}
			@Override
			public void fail(int status, String err) {
			}
		});
	}
	/**
	 * Response shape of EditTask, where state 0 means success and info carries the message to
	 * show.
	 */
	public static class TopicInfo {
		public String info;
		public int state;
	}
	/**
	 * The picker lists the tag names; onSelect stores the name in tag_name, and confirming looks
	 * up the first tag with that name to set workshop_tag_id and write the name into the title
	 * field. Without a scroll, tag_name keeps the first tag preset by GetWorkshopTag.
	 */
	public void showpop(final List<Home_WorkShop_Send_HuaTi.WorkshopTag.Info> info) {

		final BasePopupWindow dialog = new BasePopupWindow(CurrContext, R.layout.pop_bq, WindowType.MaxWidth);
		dialog.show();
		this.minute_pv = (PickerView) dialog.findViewById(R.id.minute_pv);
		final List<String> data = new ArrayList<String>();
		for (int i = 0; i < info.size(); i++) {
			data.add(info.get(i).tag_name);
		}
		minute_pv.setData(data);//设置数据
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String month) {
				tag_name=month;
			}
		});
		dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
		dialog.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				for (Home_WorkShop_Send_HuaTi.WorkshopTag.Info i:info) {
					if (i.tag_name.equals(tag_name))
					{
						workshop_tag_id=i.id+"";
						__.setText("标题",tag_name);
						break;
					}
				}
			}
		});
	}
	public void GetWorkshopTag(String workshop_id)
	{
		UtilHelper.MessageShowPro(CurrContext,"正在获取");
		// This request uses url rather than url1; the response's info is parsed as a list of tags,
		// the first tag is preselected before the picker opens, and an empty list only shows a
		// message.
		new Connect(CurrContext).get(CommonUtily.url+"/SER/GetWorkshopTag?workshop_id="+workshop_id, new Connect.HttpListener() {
			@Override
			public void success(String data) {
				Home_WorkShop_Send_HuaTi.WorkshopTag s = new Home_WorkShop_Send_HuaTi.WorkshopTag();
				JsonHelper.JSON(s, data);
				List<Home_WorkShop_Send_HuaTi.WorkshopTag.Info> info = new ArrayList<Home_WorkShop_Send_HuaTi.WorkshopTag.Info>();
				JsonHelper.JSON(info, Home_WorkShop_Send_HuaTi.WorkshopTag.Info.class, s.info);
				if (info.size() > 0) {
					workshop_tag_id=info.get(0).id+"";
					tag_name=info.get(0).tag_name+"";
					showpop(info);
				} else {
					UtilHelper.MessageShow("该工作坊暂未设置标签");
				}
			}

			@Override
			public void progress(int pro, int max) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int status, String err) {
			}
		});
	}
}
