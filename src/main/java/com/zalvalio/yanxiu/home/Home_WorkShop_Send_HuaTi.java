/*
 * Lets the user post a topic to one workshop: a title, a body with an emoji panel, an optional tag
 * and a row of attached images or one recorded video. Picked images go through the cropper, are
 * uploaded by getUpload, and the returned server paths are kept in list as HuaTi entries. A
 * recorded video is picked up from User_Common in _OnResume. bindFileEx redraws the attachment row
 * from list whenever it changes. Submitting joins the paths into a comma-separated files value and
 * posts it with the shared workshop_tag_id to addTopicInfo, which closes the screen when the
 * server reports state 0.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Emoji.EmojiRelativeLayout;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import boss.zhipin.video.FFmpegRecorderActivity;

import com.beltadex.ICropImageActivity;
import com.jingchen.timerpicker.PickerView;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.DAL_User_Video;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题
 * 
 */
public class Home_WorkShop_Send_HuaTi extends BaseActivity {

	/**
	 * Workshop the topic is posted to, read once from the launching Intent's "workshop_id" extra
	 * and used for both the tag request and the submit.
	 */
	String workshop_id;
	/**
	 * Attachments in the order added; created in initFileEx, so _OnInit must run before _OnResume
	 * or an upload callback touches it.
	 */
	List<HuaTi> list;
	
	/**
	 * Name of the tag chosen in the picker; also removed from the title before submit, because
	 * confirming a tag writes this text into the title field.
	 */
	public String tag_name="";
	/**
	 * Tag id sent with the topic; "0" means no tag and is the value restored when the title is
	 * found empty.
	 */
	public String workshop_tag_id="0";

	/**
	 * Every result is passed to PhotoHelper first; only a successful crop result then starts an
	 * upload.
	 */
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
	        // Must equal the request code used in bindFileEx when the cropper is launched, or crop
	        // results are ignored.
	        final int CROP = 100;
			if (requestCode == CROP) {
				String path = data.getStringExtra("PATH");
				if (path != null) {
					// Type 0 is the only type whose success adds the uploaded path to the
					// attachment list.
					getUpload(path,0);
				}
			}
		}
		
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.home_workshop_send_huati);
		workshop_id = getIntent().getStringExtra("workshop_id");
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		imageHelper.setImageSize(300, 300);
		
		__.get(R.id.left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText(R.id.title,"发布话题");
		__.get(R.id.right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = __.getText("标题");
				String count = __.getText("内容");
				if(CommonUtily.isNull(title)){
					UtilHelper.MessageShow("请输入标题~");
					// An empty title also drops any earlier tag choice, so a later submit goes out
					// untagged unless a tag is picked again.
					workshop_tag_id="0";
				}else {
					// Example: tag "Math", title "MathLesson 1" becomes "Lesson 1"; a title that
					// was only "Math" becomes empty and is rejected just below.
					title=title.replace(tag_name, "");
					if(CommonUtily.isNull(title)){
						UtilHelper.MessageShow("请输入标题~");
					}else if(CommonUtily.isNull(count)){
						UtilHelper.MessageShow("请输入内容~");
					}else{
						// With no attachments, files is sent as an empty string.
						String files="";
						if(!CommonUtily.isNull(list)){
							StringBuffer s=new StringBuffer();
							for (HuaTi h : list) {
								s.append(h.path).append(",");
							}
							if(s.length()>0){
								// Joins the paths and drops the trailing comma, e.g. "a.jpg," and
								// "b.jpg," give "a.jpg,b.jpg".
								files=s.deleteCharAt(s.length() - 1).toString();
							}
						}
						addTopicInfo(workshop_id, title, count, files, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
					}
				}
			}
		});
		
		
		final EmojiRelativeLayout face=(EmojiRelativeLayout) __.get("表情界面");
		face.setInputText((EditText )__.get("内容"));
		__.get("表情").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				face.toggleFace();
			}
		});
		
		initFileEx();
		
		__.get("视频").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Recording is only allowed while the attachment list is empty, so a video never
				// sits beside images or another video.
				int state=0;
				if(!CommonUtily.isNull(list)&&list.size()>0){
					state=1;
				}
				if(state==0){
					//先删除
					new DAL_User_Video(CurrContext).deleteWhere("1=1");
					// Extra "state" = "1" goes to the recorder; the finished video's path is
					// collected in _OnResume when this screen comes back.
					Intent intent=new Intent(CurrContext,FFmpegRecorderActivity.class);
					intent.putExtra("state", "1");
					startActivity(intent);
				}else{
					//显示提示
					UtilHelper.MessageShow("请先删除之前图片或视频在上传");
				}
				
			}
		});
		
		
		__.get("标签").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GetWorkshopTag(workshop_id);
			}
		});
	}
	
	/**
	 * Shows the tag names in a picker popup; tag_name follows the picker as it moves, and OK maps
	 * the name back to an id.
	 */
	public void showpop(final List<WorkshopTag.Info> info){
		//标签列表
		final BasePopupWindow popupWindow = new BasePopupWindow(CurrContext, R.layout.pop_bq, WindowType.MaxWidth);
		popupWindow.show();
		minute_pv=(PickerView)popupWindow.findViewById(R.id.minute_pv);
		
		final List<String> data=new ArrayList<String>();
		for (int i = 0; i < info.size(); i++) {
			data.add(info.get(i).tag_name);
		}
		minute_pv.setData(data );
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Runs only when the selection changes, so GetWorkshopTag presets tag_name to the
				// first tag for the case where the user confirms without scrolling.
				tag_name=text;
			}
		});
		
		popupWindow.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.hide();
			}
		});
		
		popupWindow.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.hide();
				
				// Matches by name; if two tags share a name, the first one's id wins.
				for (WorkshopTag.Info i : info) {
					if(i.tag_name.equals(tag_name)){
						
						workshop_tag_id=i.id+"";
						// Puts the tag name into the title field, which is why the submit handler
						// strips tag_name from the title.
						__.setText("标题",tag_name);
						
						break;
					}
				}
			}
		});
	}
	
	PickerView minute_pv;

	/**
	 * Fetches the workshop's tags; with at least one tag it preselects the first and opens the
	 * picker, otherwise it shows a message.
	 */
	public void GetWorkshopTag(String workshop_id) {
		UtilHelper.MessageShowPro(CurrContext, "正在获取");
		new Connect(CurrContext).get(CommonUtily.url
				+ "/SER/GetWorkshopTag?workshop_id=" + workshop_id, 
				
				new Connect.HttpListener() {
					@Override
					public void success(String response) {
						WorkshopTag s = new WorkshopTag();
						// The response is parsed in two passes: first into WorkshopTag, whose info
						// field carries the tag array as a string, then that string into Info
						// objects.
						JsonHelper.JSON(s, response);

						List<WorkshopTag.Info> info = new ArrayList<WorkshopTag.Info>();
						JsonHelper.JSON(info, WorkshopTag.Info.class, s.info);
						if(info.size()>0){
							workshop_tag_id=info.get(0).id+"";
							tag_name=info.get(0).tag_name+"";
							showpop(info);
						}else{
							UtilHelper.MessageShow("该工作坊暂未设置标签");
						}
					}

					@Override
					public void progress(int progress, int max) {

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int errorCode, String errorMsg) {

					}
				});
	}

	/**
	 * Envelope for the tag response; info is the raw JSON text of the tag list, parsed separately
	 * into Info items.
	 */
	public static class WorkshopTag {
		public String info;

		public static class Info {
			public int id;
			public String tag_name;
		}
	}

	public LinearLayout filesView;

	/**
	 * Must run before any bindFileEx call, since it creates the list and looks up the row that
	 * bindFileEx fills.
	 */
	private void initFileEx() {
		filesView = (LinearLayout) __.get(R.id.files);
		list = new ArrayList<Home_WorkShop_Send_HuaTi.HuaTi>();
		bindFileEx();
	}

	/**
	 * Rebuilds the whole row from list on every change: one tile per attachment, then an add tile
	 * at the end.
	 */
	private void bindFileEx() {
		filesView.removeAllViews();
		for (final HuaTi file : list) {
			final View view = viewBinding.set(filesView,R.layout.mian_choose_item, null);
			ImageView img = __.getImage(view, "filePicPath");
			// State 1 marks a video: it only shows the play badge and loads no image; other
			// entries load their path from the server.
			if(file.state==1){
				//判断是视频
				__.getImage(view, "play").setVisibility(View.VISIBLE);
			}else{
				__.getImage(view, "play").setVisibility(View.GONE);
				// Uploaded paths are server-relative, so the base URL is prefixed to load them.
				imageHelper.setImageViewTask(img, CommonUtily.url+ file.path);
				Log.i("test1", CommonUtily.url+ file.path);
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					filesView.removeView(view);
					// Removes the entry and redraws so the row and list stay in step.
					list.remove(file);
					bindFileEx();
				}
			});
		}
		final View view = viewBinding.set(filesView,R.layout.test__main_choose_pic_item_add, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int state=0;
				// The add tile refuses new images once a video is attached; images may still be
				// added beside other images.
				if(!CommonUtily.isNull(list)){
					for (HuaTi h : list) {
						if(h.state==1){
							state=1;
							break;
						}
					}
				}
				if(state==0){
					PhotoHelper.getInstance(CurrContext).doPhotoDialog(new PhotoHelper.OnPhotoListener() {
							@Override
							public void onSelected(String filePath) {
								PhotoHelper.getInstance(CurrContext).exitPopup();
								final int CROP = 100;
								Intent intent = new Intent(CurrContext,ICropImageActivity.class);
								intent.putExtra("PATH", filePath);
								intent.putExtra("CropperMode", 1);
								intent.putExtra("RatioX", 800);
								intent.putExtra("RatioY", 350);
								// The ratio extras ask the cropper for an 800:350 shape; its
								// result comes back through _OnActivityResult with request code
								// 100.
								startActivityForResult(intent, CROP);
							}
						});
				}else{
					//显示提示
					UtilHelper.MessageShow("请先删除之前的视频在上传");
				}
			}
		});
		
		
		
		// Waits 200 ms so the rebuilt row has been laid out before scrolling to its right end,
		// where the add tile sits.
		new Handler().postDelayed(new Runnable() {
		    public void run() {
		                //execute the task
		    	HorizontalScrollView view=(HorizontalScrollView) __.get(R.id.horizontalScrollView1);
		    	view.smoothScrollTo(view.getMeasuredWidth(), 0);
		    }
		}, 200);
		
	}
	
	/**
	 * Posts the file as multipart field "file"; on state 0 with type 0 and a non-empty returned
	 * path, the path is added as an image entry.
	 */
	public void getUpload(final String filePath,final int type) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		File file = new File(filePath);
		params.put("file", file);

		new Connect(CurrContext).post(CommonUtily.url+ "/SER/getUpload", 
				params, new Connect.HttpListener() {
					@Override
					public void success(String response) {

						My_Archives.Upload s = new My_Archives.Upload();
						JsonHelper.JSON(s, response);
						if(s.state==0&&type==0){
							HuaTi h=new HuaTi();
							h.path=s.info;
							if(!CommonUtily.isNull(h.path)){
								list.add(h);
								bindFileEx();
							}
						}
					}

					@Override
					public void progress(int progress, int max) {

					}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int errorCode, String errorMsg) {

					}
				});

	}
	
	
	/**
	 * One attachment: path is the server path for images or the local recording path for videos;
	 * state 0 is image, 1 is video.
	 */
	public static class HuaTi {
		public String path;
		public int state=0;
	}
	
	/**
	 * If a recording path is stored, it is added as a video entry and the DAL_User_Video table is
	 * then cleared with the always-true condition "1=1".
	 */
	@Override
	protected void _OnResume() {
		if(!CommonUtily.isNull(User_Common.getVideo(CurrContext).videopath)){
			HuaTi h=new HuaTi();
			h.state=1;
			h.path=User_Common.getVideo(CurrContext).videopath;
			list.add(h);
			bindFileEx();
			new DAL_User_Video(CurrContext).deleteWhere("1=1");
		}
	}

	/**
	 * Sends the topic with the current workshop_tag_id; the server message is shown whether or not
	 * it succeeds, and state 0 also closes the screen.
	 */
	public void addTopicInfo(String workshop_id, String title, String content,
			String files, String user_name, String password) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("workshop_id", workshop_id);
		params.put("title", title);
		params.put("content", content);
		params.put("files", files);
		params.put("user_name", user_name);
		params.put("password", password);
		params.put("workshop_tag_id", workshop_tag_id);

		new Connect(CurrContext).post(CommonUtily.url
				+ "/SER/addTopicInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String response) {
				TopicInfo s = new TopicInfo();
				JsonHelper.JSON(s, response);
				if(s.state==0){
					Home_WorkShop_Send_HuaTi.this.finish();
				}
				UtilHelper.MessageShow(s.info);
			}

			@Override
			public void progress(int progress, int max) {
			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int errorCode, String errorMsg) {
			}
		});
	}

	/**
	 * Reply to the topic submit: state 0 means success, and info is the message shown to the user.
	 */
	public static class TopicInfo {
		public String info;
		public int state;
	}
}
