/*
 * Screen for composing a record: text content, a chosen place, a visibility setting and a strip of
 * attached images or a video, posted together to the server's addRecordInfo endpoint. Attachments
 * live in the HuaTi list. initFileEx seeds it, adding the incoming video when upstate is "1", and
 * bindFileEx redraws the strip after each change. getUpload adds image paths returned by the
 * server, and _OnResume adds a freshly recorded video. Child screens report back through result
 * codes: 5 carries the visibility choice, 6 the place title, and request 100 returns a cropped
 * image to upload.
 */
package com.zalvalio.yanxiu.record;

import Fast.Activity.BaseActivity;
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
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.DAL_User_Video;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Record_Write extends BaseActivity{
	/**
	 * Attachments in display order; the send handler joins their paths with commas. Created in
	 * initFileEx from _OnInit, so resume and upload callbacks rely on it existing.
	 */
	List<HuaTi> list;
	public LinearLayout filesView;
	public String upstate;
	public String path;
	public String zt;
	public String title;
	/**
	 * Visibility flag sent to the server: "2" when the visibility screen returned 公开, "1" for any
	 * other choice; starts at "2".
	 */
	public String is_open="2";
	
	/**
	 * One attachment: state 1 marks a video, shown with a play icon and no thumbnail; state 0 an
	 * image, whose thumbnail is loaded from CommonUtily.url plus path.
	 */
	public static class HuaTi{
		public int state=0;
		public String path;
	}
	@Override
	protected void _OnInit() {
		setContentView(R.layout.record_write);
		__.setText(R.id.title,"写记录");
		imageHelper.setImagePlaceHolder(R.drawable.default_img);
		__.setText(R.id.righttitle,"发送");
		imageHelper.setImageSize(300, 300);
		// upstate "1" with a path means the screen opened with a video already attached;
		// initFileEx reads both fields, so they are read before it runs.
		upstate=getIntent().getStringExtra("upstate");
		path=getIntent().getStringExtra("path");
		initFileEx();
		__.get(R.id.left).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}});
		//发送
		__.get(R.id.right).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				String 显示位置=__.getText("显示位置");
				String 内容=__.getText("内容");
				if(CommonUtily.isNull(显示位置)){
					UtilHelper.MessageShow("请选择位置");
					return;
				}
				if(CommonUtily.isNull(内容)){
					UtilHelper.MessageShow("请输入内容");
					return;
				}
				// Location text that still reads 显示位置 is sent as 不显示位置.
				if("显示位置".equals(显示位置)){
					显示位置="不显示位置";
				}
				String files="";
				// Each path gets a trailing comma and the last comma is removed, e.g. [a.jpg,
				// b.jpg] gives "a.jpg,b.jpg"; an empty list leaves files empty.
				if(!CommonUtily.isNull(list)){
					StringBuffer s=new StringBuffer();
					for(HuaTi h:list){
						s.append(h.path+",");
					}
					if(s.length()>0){
						files=s.deleteCharAt(s.length() - 1).toString();
					}else{
						files="";
					}
				}
				addRecordInfo(内容,files,显示位置,is_open,User_Common.getVerify(CurrContext).username,User_Common.getVerify(CurrContext).password);
			}});
		
		//选择位置
		__.get("显示位置").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The location and visibility screens share request code 1; _OnActivityResult
				// tells them apart by result code 6 or 5.
				startActivityForResult(new Intent(CurrContext, Select_Location.class),1);
			}});
		
		//可见
		__.get("可见").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				startActivityForResult(new Intent(CurrContext, Record_Write_KJ.class),1);
			}});
		
		//表情
		final EmojiRelativeLayout face=(EmojiRelativeLayout)__.get("表情界面");
		// Binds the emoji panel to the content field so picked emoji are inserted there.
		face.setInputText((EditText)__.get("内容"));
		__.get("表情").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				face.toggleFace();
			}});
		
		//视频
		__.get("视频").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				boolean status=false;
				// Recording starts only when the list is empty, whether it holds images or a
				// video.
				if(!CommonUtily.isNull(list)&&list.size()>0){
					status=true;
				}
				if(!status){
					// Clears the saved video table first; _OnResume attaches whatever video path
					// that storage holds afterwards.
					new DAL_User_Video(CurrContext).deleteWhere("1=1");
					Intent intent=new Intent(CurrContext, FFmpegRecorderActivity.class);
					intent.putExtra("state", "1");
					startActivity(intent);
				}else{
					UtilHelper.MessageShow("请先删除之前图片或视频在上传");
				}
			}});
		
	}
	@Override
	protected void _OnResume() {
		// On each resume a video path left in storage becomes a state-1 attachment, and the rows
		// are then deleted so the same video is not attached again on the next resume.
		if(!CommonUtily.isNull(User_Common.getVideo(CurrContext).videopath)){
			HuaTi h=new HuaTi();
			h.state=1;
			h.path=User_Common.getVideo(CurrContext).videopath;
			list.add(h);
			bindFileEx();
			//删除video
			DAL_User_Video dtv=new DAL_User_Video(CurrContext);
			dtv.deleteWhere("1=1");
		}
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 5 comes from Record_Write_KJ: 公开 maps to is_open "2", anything else to "1", and
		// the choice is shown in the 位置 view.
		if(resultCode==5){
			zt=data.getStringExtra("zt");
			if("公开".equals(zt)){
				is_open="2";
			}else{
				is_open="1";
			}
			__.setText("位置",zt);
		}
		// Result 6 comes from Select_Location with the chosen place title.
		if(resultCode==6){
			title=data.getStringExtra("title");
			__.setText("显示位置",title);
		}
		// Every result is also forwarded to PhotoHelper, which started the camera and album picks.
		PhotoHelper p=PhotoHelper.getInstance(CurrContext);
		p.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Request 100 is the crop screen started from the add tile; its cropped file path is
			// uploaded in mode 0.
			if(requestCode==100){
					String path=data.getStringExtra("PATH");
					if(path!=null){
					getUpload(path,0);
					}
				}
			
		}
	}
	
	//上传文件
	private void initFileEx() {
		filesView = (LinearLayout) __.get(R.id.files);
		list = new ArrayList<HuaTi>();
		//传入的视频
		if("1".equals(upstate)){
			HuaTi h=new HuaTi();
			h.state=1;
			h.path=path;
			Log.i("test1", "path="+path);
			list.add(h);
		}
		bindFileEx();
	}
	
	//上传图片绑定类
	private void bindFileEx() {
		// The strip is rebuilt from list each time: all views are removed, one item is added per
		// attachment, then the add tile last.
		filesView.removeAllViews();
		for (final HuaTi file : list) {
			final View view = viewBinding.set(filesView,
					R.layout.mian_choose_item, null);
			ImageView img = __.getImage(view, "filePicPath");
			if(file.state==1){
				__.getImage(view, "play").setVisibility(View.VISIBLE);
			}else{
				__.getImage(view, "play").setVisibility(View.GONE);
				imageHelper.setImageViewTask(img, CommonUtily.url+file.path);
				Log.i("test1", CommonUtily.url+file.path);
			}
			
			
			view.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							// Deleting drops the attachment from list and rebuilds the whole
							// strip.
							filesView.removeView(view);
							list.remove(file);
							bindFileEx();
						}
					});
		}

		final View view = viewBinding.set(filesView,
				R.layout.test__main_choose_pic_item_add, null);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The add tile opens the picker only while no attachment is a video.
				boolean status=false;
				if(!CommonUtily.isNull(list)){
					for(HuaTi h:list){
						if(h.state==1){
							status=true;
						}
					}
				}
				if(!status){
					//底部弹出相机相册选择框
					final PhotoHelper p=PhotoHelper.getInstance(CurrContext);
					p.doPhotoDialog(new PhotoHelper.OnPhotoListener() {
						public void onSelected(String path) {
							p.exitPopup();
							//用以截图
								Intent intent =new Intent(CurrContext ,  ICropImageActivity.class);
								intent.putExtra("PATH", path);
								intent.putExtra("CropperMode" ,  1);
								// Crop is requested at an 800 by 350 ratio; the result returns to
								// _OnActivityResult under request 100.
								intent.putExtra("RatioX" ,  800);
								intent.putExtra("RatioY" ,  350);
								startActivityForResult(intent, 100);
							
						}
					});
				}else{
					UtilHelper.MessageShow("请先删除之前的视频在上传");
				}
				
			}
		});

		// Delayed 200 ms so the strip has been laid out before scrolling toward its right end,
		// where the add tile sits.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				HorizontalScrollView v = (HorizontalScrollView) __
						.get(R.id.horizontalScrollView1);
				v.smoothScrollTo(v.getMeasuredWidth(), 0);
			}
		}, 200);
	}

	//提交
	public void getUpload(String file,final int mode) {
		UtilHelper.MessageShowPro(CurrContext, "正在提交");
		HttpParams params = new HttpParams();
		params.put("file", new File(file));
		Connect c = new Connect(CurrContext);
		c.post(CommonUtily.url + "/SER/getUpload", params,	new Connect.HttpListener() {
					@Override
					public void success(String json) {
						My_Archives.Upload s = new My_Archives.Upload();
						JsonHelper.JSON(s, json);
						if (s.state == 0) {
							if (mode == 0) {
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
					public void progress(int currentSize, int totalSize) {}

					@Override
					public void finish() {
						UtilHelper.MessageShowProHide();
					}

					@Override
					public void fail(int errorCode, String errorMsg) {
					}
				});

	}
	
	public static class RecordInfo{
		public int state;
		public String info;
	}
		
		//添加记录
		public void addRecordInfo(String content,String files,String position_1,String is_open,String user_name,String password){
			UtilHelper.MessageShowPro("正在获取");
			HttpParams params=new HttpParams();
			params.put("content",content);
			params.put("files",files);
			params.put("position_1",position_1);
			params.put("is_open",is_open);
			params.put("user_name",user_name);
			params.put("password",password);
			Connect c=new Connect(CurrContext);
			c.post(CommonUtily.url+"/SER/addRecordInfo",params,new Connect.HttpListener(){
				public void success(String json){
					RecordInfo s=new RecordInfo();
					JsonHelper.JSON(s, json);
					if(s.state==0){
						Record_Write.this.finish();
					}
					UtilHelper.MessageShow(s.info);
				}
				public void progress(int currentSize,int totalSize){}
				public void finish(){UtilHelper.MessageShowProHide();}
				public void fail(int errorCode,String errorMsg){}
			});
		}
	
}
