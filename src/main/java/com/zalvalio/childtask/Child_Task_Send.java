/*
 * Builds a screen for composing a task from a title, a content text and a strip of attachments,
 * then posts it to the AddTask endpoint. The list of HuaTi entries is the single source for the
 * strip. initFileEx seeds it from a task passed in as JSON, getUpload appends pictures returned by
 * the crop screen, and _OnResume appends a recorded video path read from stored video data.
 * bindFileEx rebuilds the strip after every change, and the submit handler joins the list's paths
 * into the files parameter. A second popup lets the user pick a workshop tag by name and writes
 * that name into the title field.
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

/**
 * 新建任务
 */
public class Child_Task_Send extends BaseActivity {
	/**
	 * Holds the picker of the tag popup; it is reassigned each time that popup opens.
	 */
	PickerView minute_pv;
	String result;
	String workshop_id;

	/**
	 * Every result goes to PhotoHelper first so its own requests can complete. Only request code
	 * 100 (the crop screen started from showpop) with RESULT_OK and a non-null PATH extra is
	 * uploaded. It is uploaded with index 0, so a successful upload appends the returned path.
	 */
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK != resultCode)
			return;
		if (requestCode == 100) {
			String path = data.getStringExtra("PATH");

			if (path != null) {
				getUpload(path, 0);
			}
		}
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.child_task_send);

		workshop_id = getIntent().getStringExtra("workshop_id");

		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		// A json extra prefills the screen. It must be parsed into task before initFileEx runs,
		// because initFileEx reads task.files to seed the attachment list.
		json = getIntent().getStringExtra("json");
		if (!CommonUtily.isNull(json)) {
			task = new Questions_Fragment.TaskClass.Info();
			JsonHelper.JSON(task, json);
			__.setText("标题", task.title);
			__.setText("内容", task.content);
		}

		imageHelper.setImageSize(300, 300);
		__.get(com.beltadex.R.id.left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		__.setText(R.id.title, "新建任务");
		__.setText(R.id.righttitle, "提交");
		__.get(com.beltadex.R.id.right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Validation stops at the first empty field, title before content, and shows one
				// message.
				String title = __.getText("标题");
				String count = __.getText("内容");
				if (CommonUtily.isNull(title)) {
					UtilHelper.MessageShow("请输入标题~");
				} else if (CommonUtily.isNull(count)) {
					UtilHelper.MessageShow("请输入内容~");
				} else {
					// Paths are joined with commas and the trailing comma is removed, so entries
					// a.jpg and b.jpg give "a.jpg,b.jpg". An empty list leaves files as "".
					String files = "";
					if (!CommonUtily.isNull(list)) {
						StringBuffer s = new StringBuffer();
						for (HuaTi h : list) {
							s.append(h.path).append(",");
						}
						if (s.length() > 0) {
							files = s.deleteCharAt(s.length() - 1).toString();
						} else {
							files = "";
						}
					}

					// Credentials and the class id are read from stored user data at the moment of
					// the click.
					AddTask(title, count, files, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, User_Common.getClassInfo(CurrContext).class_id);
				}
			}

		});
		initFileEx();
	}

	/**
	 * The strip container is filled only by bindFileEx.
	 */
	public LinearLayout filesView;

	/**
	 * Display and submission order of attachments; state 1 marks a video and 0 a picture.
	 */
	List<HuaTi> list;

	/**
	 * If "mp4" occurs in task.files past index 0, the whole string becomes one video entry.
	 * Otherwise it is split on commas and empty pieces are skipped, so "a.jpg,,b.jpg," yields two
	 * pictures. This must run after setContentView, since it looks up the files view.
	 */
	private void initFileEx() {
		filesView = (LinearLayout) __.get(R.id.files);
		list = new ArrayList<HuaTi>();
		if (task != null)
			if (task.files.indexOf("mp4") > 0) {
				HuaTi h = new HuaTi();
				h.path = task.files;
				h.state = 1;
				list.add(h);
			} else {
				String[] picarr = task.files.split(",");
				for (int i = 0; i < picarr.length; i++) {
					if (picarr[i].length() == 0) continue;
					HuaTi h = new HuaTi();
					h.path = picarr[i];
					h.state = 0;
					list.add(h);
				}
			}
		bindFileEx();
	}

	/**
	 * Rebuilds the strip from scratch on each call: it removes all children, inflates one item per
	 * list entry, then appends the add tile last. Pictures load a thumbnail from url1 plus the
	 * path, while videos show only the play icon.
	 */
	private void bindFileEx() {
		filesView.removeAllViews();
		for (final HuaTi file : list) {
			final View view = viewBinding.set(filesView, R.layout.mian_choose_item, null);

			ImageView img = __.getImage(view, "filePicPath");

			if (file.state == 1) {
				__.getImage(view, "play").setVisibility(View.VISIBLE);
			} else {
				__.getImage(view, "play").setVisibility(View.GONE);
				imageHelper.setImageViewTask(img, CommonUtily.url1 + file.path);
				Log.i("test1", CommonUtily.url1 + file.path);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

				}
			});
			// Delete removes the entry from list and rebuilds, which keeps the list and the strip
			// in step.
			view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					filesView.removeView(view);
					list.remove(file);
					bindFileEx();
				}
			});
		}

		View view = viewBinding.set(filesView, R.layout.test__main_choose_pic_item_add, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showpop();
			}
		});

		// The 200 ms delay lets the strip be measured before it scrolls to its right end, which
		// brings the add tile into view.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				HorizontalScrollView view = (HorizontalScrollView) __.get(R.id.horizontalScrollView1);
				view.smoothScrollTo(view.getMeasuredWidth(), 0);
			}
		}, 200);
	}

	/**
	 * Tag selection state: tag_name tracks the picker and workshop_tag_id the confirmed tag.
	 * GetWorkshopTag overwrites both with the first tag.
	 */
	public String tag_name = "";
	public String workshop_tag_id = "0";

	/**
	 * Offers camera, gallery, video recording and cancel. Camera and gallery are refused while any
	 * entry is a video. Recording is refused while the list has any entry, so a video is always
	 * the only attachment.
	 */
	public void showpop() {
		final BasePopupWindow dialog = new BasePopupWindow(CurrContext, R.layout.pup_send, WindowType.FullScreen);
		dialog.show();
		dialog.findViewById(R.id.xj).setOnClickListener(new android.view.View.OnClickListener() {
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
				if (state == false) {
					PhotoHelper.getInstance(CurrContext).doTakePhoto(new PhotoHelper.OnPhotoListener() {

						@Override
						public void onSelected(String filePath) {
							PhotoHelper.getInstance(CurrContext).exitPopup();
							// The chosen photo goes to the crop screen with request code 100 and
							// 800 by 350 ratio extras. Its result returns through
							// _OnActivityResult.
							Intent intent = new Intent(CurrContext, ICropImageActivity.class);
							intent.putExtra("PATH", filePath);
							intent.putExtra("CropperMode", 1);
							intent.putExtra("RatioX", 800);
							intent.putExtra("RatioY", 350);
							startActivityForResult(intent, 100);
						}
					});

				} else {
					UtilHelper.MessageShow("请先删除之前的视频在上传");
				}

			}
		});
		dialog.findViewById(R.id.xc).setOnClickListener(new android.view.View.OnClickListener() {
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
				if (state == false) {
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
				} else {
					UtilHelper.MessageShow("请先删除之前的视频在上传");
				}

			}
		});
		dialog.findViewById(R.id.sp).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.hide();
				boolean state = false;
				if (!CommonUtily.isNull(list) && list.size() > 0) {
					state = true;
				}
				if (state == false) {
					// Stored video rows are cleared before recording, so _OnResume picks up only a
					// path from this recording.
					new DAL_User_Video(CurrContext).deleteWhere("1=1");
					Intent intent = new Intent(CurrContext, FFmpegRecorderActivity.class);
					intent.putExtra("state", "1");
					startActivity(intent);
				} else {
					UtilHelper.MessageShow("请先删除之前图片或视频在上传");
				}

			}
		});

		dialog.findViewById(R.id.qx).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.hide();
			}
		});
	}

	String json;
	public Questions_Fragment.TaskClass.Info task;

	/**
	 * Uploads one file as the multipart field "file" and hides the progress dialog in finish. On
	 * state 0 with i equal to 0, a non-empty info becomes a new picture entry, since state
	 * defaults to 0. Any other i, or a nonzero state, leaves the list unchanged.
	 */
	public void getUpload(String filePath, final int i) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("file", new File(filePath));
		new Connect(CurrContext).post(CommonUtily.url1 + "/SER/getUpload", params, new Connect.HttpListener() {

			@Override
			public void success(String arg0) {

				My_Archives.Upload s = new My_Archives.Upload();
				JsonHelper.JSON(s, arg0);

				if (s.state == 0) {
					if (i == 0) {
						HuaTi h = new HuaTi();
						h.path = s.info;
						if (!CommonUtily.isNull(h.path)) {
							list.add(h);
							bindFileEx();
						}
					}
				}

			}

			@Override
			public void progress(int arg0, int arg1) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int arg0, String arg1) {

			}
		});
	}

	/**
	 * path is server-relative and is shown by prefixing url1.
	 */
	public static class HuaTi {
		public String path;
		public int state = 0;
	}

	/**
	 * Runs on every resume, including the return from recording. A non-empty stored video path is
	 * appended as a video entry, and the stored rows are then deleted so the same video is not
	 * appended again on a later resume.
	 */
	@Override
	protected void _OnResume() {
		if (!CommonUtily.isNull(User_Common.getVideo(CurrContext).videopath)) {
			HuaTi h = new HuaTi();
			h.state = 1;
			h.path = User_Common.getVideo(CurrContext).videopath;
			list.add(h);
			bindFileEx();
			new DAL_User_Video(CurrContext).deleteWhere("1=1");
		}
	}

	/**
	 * Posts the task fields with the credentials. A state of 0 closes the screen, and the server's
	 * info message is shown either way.
	 */
	public void AddTask(String title, String content, String files, String user_name, String password, String class_id) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("title", title);
		params.put("content", content);
		params.put("files", files);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("class_id", class_id);
		new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddTask", params, new Connect.HttpListener() {

			@Override
			public void success(String arg0) {
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, arg0);
				if (s.state == 0) {
					Child_Task_Send.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int arg0, int arg1) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int arg0, String arg1) {

			}
		});
	}
/**
 * Tag chooser: tag_name follows each picker selection. Confirm takes the first tag whose name
 * equals tag_name, stores its id in workshop_tag_id and writes the name into the title field.
 * Cancel leaves both values as they were.
 */
public void showpop(final List<Home_WorkShop_Send_HuaTi.WorkshopTag.Info> info) {
		
		final BasePopupWindow popupWindow = new BasePopupWindow(CurrContext, R.layout.pop_bq,WindowType.MaxWidth);
		popupWindow.show(); 

		minute_pv = (PickerView) popupWindow.findViewById(R.id.minute_pv);
		List<String> data = new ArrayList<String>();
			for(int i = 0;i<info.size();i++){
				data.add(info.get(i).tag_name);
			}
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				tag_name = text;
			}
		});
		
		popupWindow.findViewById(R.id.quxiao).setOnClickListener(new 
				 android.view.View.OnClickListener() {
						public void onClick(View arg0) {
							popupWindow.hide();
						}});
		popupWindow.findViewById(R.id.queding).setOnClickListener(new 
				 android.view.View.OnClickListener() {
						public void onClick(View arg0) {
							popupWindow.hide();
							for (Home_WorkShop_Send_HuaTi.WorkshopTag.Info i:info) {
								if(i.tag_name.equals(tag_name)){
									workshop_tag_id = i.id+"";
									__.setText("标题", tag_name);
									break;
								}
							}
							

							
						}});
	}
	/**
	 * Fetches tags with workshop_id as a query parameter, using url rather than url1. The info
	 * field is parsed a second time as a list of tags. A non-empty result presets the first tag as
	 * the default, so confirming without scrolling picks it, and then opens the chooser.
	 */
	public void GetWorkshopTag(String workshop_id) {

		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url + "/SER/GetWorkshopTag?workshop_id=" + workshop_id, new Connect.HttpListener() {

			@Override
			public void success(String arg0) {
				Home_WorkShop_Send_HuaTi.WorkshopTag s = new Home_WorkShop_Send_HuaTi.WorkshopTag();
				JsonHelper.JSON(s, arg0);

				List<Home_WorkShop_Send_HuaTi.WorkshopTag.Info> info = new ArrayList<Home_WorkShop_Send_HuaTi.WorkshopTag.Info>();
				JsonHelper.JSON(info, Home_WorkShop_Send_HuaTi.WorkshopTag.Info.class, s.info);
				if (info.size() > 0) {
					workshop_tag_id = info.get(0).id+"";
					tag_name = info.get(0).tag_name+"";
					showpop(info);
				} else {
					UtilHelper.MessageShow("该工作坊暂未设置标签");
				}
			}

			@Override
			public void progress(int arg0, int arg1) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int arg0, String arg1) {

			}
		});
	}
	/**
	 * Response shape of AddTask: state 0 means success, and info carries the message shown to the
	 * user.
	 */
	public static class TopicInfo {
		public int state;
		public String info;
	}
}
