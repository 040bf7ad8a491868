/*
 * Screen for composing and posting a class-circle topic made of text plus attached images or one
 * recorded video. Attachments live in the shared list of HuaTi entries. Images are taken or
 * picked, cropped by a separate activity, uploaded, and the returned server path is appended; a
 * recorded video's path is picked up on resume. bindFileEx redraws the thumbnail strip from that
 * list, so every change to the list is followed by a call to it. Publishing joins the attachment
 * paths with commas and posts them with the text and stored user and class values; a state 0 reply
 * closes the screen.
 */
package com.zalvalio.classcircle;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BasePopupWindow;
import Fast.Dialog.WindowType;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.PhotoHelper.OnPhotoListener;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.Connect.HttpListener;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import boss.zhipin.video.FFmpegRecorderActivity;

import com.beltadex.ICropImageActivity;
import com.jingchen.timerpicker.PickerView;
import com.jingchen.timerpicker.PickerView.onSelectListener;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_WorkShop_Send_HuaTi.WorkshopTag;
import com.zalvalio.yanxiu.my.My_Archives.Upload;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.DAL_User_Video;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 圈子的发布
public class Class_Circle_Send extends BaseActivity {
    /**
     * Set from the launching intent's "workshop_id" extra in _OnInit, so it is null when the extra
     * is absent.
     */
    String workshop_id;
    /**
     * One attachment in the strip. For images, path is the server path returned by getUpload and
     * is shown under CommonUtily.url1. For state 1, path is the stored recorded video path.
     */
    public static class HuaTi {
        public String path;
        public int state = 0;// 0 图片 1视频
    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the photo helper can complete its own camera or gallery requests.
        // Only request code 100, the crop activity started from showpop, is handled below.
        PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            String path = data.getStringExtra("PATH");
            // A cancelled crop or a missing PATH extra adds nothing.
            if (path != null) {
                // Mode 0 makes getUpload append the returned path as an image entry.
                getUpload(path, 0);

            }
        }
    }

    @Override
    protected void _OnInit() {
        setContentView(R.layout.class_circle_send);
        workshop_id=getIntent().getStringExtra("workshop_id");
        // Thumbnails are requested at 300x300 and show the placeholder until loaded.
        imageHelper.setImagePlaceHolder(R.drawable.default_img);
        imageHelper.setImageSize(300, 300);
        __.get(com.beltadex.R.id.left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        __.setText(R.id.title, "新建话题");
        __.setText(R.id.righttitle, "发布");
        __.get(com.beltadex.R.id.right).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty content stops publishing before any request is sent.
                String content = __.getText("内容");
                if (CommonUtily.isNull(content)) {
                    UtilHelper.MessageShow("请输入内容~");
                    return;
                }

                // Stays an empty string when nothing is attached, and is still sent as the files
                // parameter.
                String str = "";
                if (!CommonUtily.isNull(list)) {
                    StringBuffer sb = new StringBuffer();
                    for (HuaTi h : list) {
                        sb.append(h.path).append(",");
                    }
                    // Drops the trailing comma: entries a and b build "a,b," and then "a,b". The
                    // length check keeps deleteCharAt from running at index -1 when nothing was
                    // appended.
                    if (sb.length() > 0) {
                        str = sb.deleteCharAt(sb.length() - 1).toString();

                    }
                }

                // User name, password and class id are read from stored user data on every click
                // rather than kept in fields.
                AddClassCircleTopic(content, str,
                       User_Common.getVerify(CurrContext).username,
                        User_Common.getVerify(CurrContext).password,
                        User_Common.getClassInfo(CurrContext).class_id);

            }
        });

        initFileEx();

    }

    /**
     * Current tag choice. tag_name follows the picker, and workshop_tag_id stays "0" until a tag
     * is confirmed or a tag query returns results.
     */
    public String tag_name="";
    public String workshop_tag_id="0";
    /**
     * Fills the picker with tag names in list order. Names are matched back to entries on confirm,
     * so with duplicate names the first matching entry's id is used.
     */
    public void showpop(final List<WorkshopTag.Info> info){
        final BasePopupWindow popupWindow = new BasePopupWindow(CurrContext, R.layout.pop_bq,
                WindowType.MaxWidth);
        popupWindow.show();
        minute_pv = (PickerView) popupWindow.findViewById(R.id.minute_pv);

        List<String> data = new ArrayList<String>();
        for(int i=0;i<info.size();i++){
            data.add(info.get(i).tag_name);
        }
        minute_pv.setData(data);
        // Selecting only updates tag_name; the id and the title field change only on confirm.
        minute_pv.setOnSelectListener(new onSelectListener() {

            @Override
            public void onSelect(String text) {
                tag_name=text;
            }
        });
        // Cancel only hides the window, so tag_name keeps the last value the picker reported.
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
                // Maps the chosen name back to its id and writes the name into the title field. If
                // no entry matches, workshop_tag_id and the title stay unchanged.
                for(WorkshopTag.Info i:info){
                    if(i.tag_name.equals(tag_name)){
                        workshop_tag_id=i.id+"";
                        __.setText("标题",tag_name);
                        break;
                    }
                }
            }
        });
    }


    String result;
    /**
     * Attachment entries in display order. The list is created empty in initFileEx, so every
     * method that touches it needs _OnInit to have run first.
     */
    List<HuaTi> list;
    public LinearLayout filesView;

    private void initFileEx() {
        filesView = (LinearLayout) __.get(R.id.files);
        list = new ArrayList<HuaTi>();
        bindFileEx();
    }

    /**
     * Rebuilds the whole strip: one item per entry, then a trailing add button. Every add or
     * delete calls this again, so item views are never patched one by one.
     */
    private void bindFileEx() {
        filesView.removeAllViews();
        for (final HuaTi file : list) {
            final View view = viewBinding.set(filesView, R.layout.mian_choose_item, null);
            ImageView img = __.getImage(view, "filePicPath");
            // Video entries only show the play badge, and no thumbnail is requested for them.
            if (file.state == 1) {
                __.getImage(view, "play").setVisibility(View.VISIBLE);

            } else {
                __.getImage(view, "play").setVisibility(View.GONE);
                imageHelper.setImageViewTask(img,
                        CommonUtily.url1 + file.path);
                Log.i("test1", CommonUtily.url1 + file.path);
            }

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // Removes the entry by identity from list and redraws. The full rebuild replaces the
            // single removeView right after.
            view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    filesView.removeView(view);
                    list.remove(file);
                    bindFileEx();

                }
            });
        }
        // The add button is always the last child and opens the source chooser.
        View add = viewBinding.set(filesView, R.layout.test__main_choose_pic_item_add, null);
        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showpop();
            }
        });

        // scroll to the end so the add button stays visible
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The 200 ms delay gives the rebuilt strip time to lay out before the scroll runs.
                HorizontalScrollView h = (HorizontalScrollView) __
                        .get(R.id.horizontalScrollView1);
                h.smoothScrollTo(h.getMeasuredWidth(), 0);
            }
        }, 200);
    }

    /**
     * Source chooser with three options. Camera and gallery are refused while a video entry
     * exists. Recording is refused while any entry exists. A topic therefore holds either any
     * number of images or one video.
     */
    public void showpop() {
        final BasePopupWindow dialog = new BasePopupWindow(CurrContext, R.layout.pup_send,
                WindowType.FullScreen);
        dialog.show();
        dialog.findViewById(R.id.xj).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.hide();
                boolean b = false;
                if (!CommonUtily.isNull(list)) {
                    for (HuaTi h : list) {
                        if (h.state == 1) {
                            b = true;
                            break;
                        }
                    }
                }
                if (!b) {
                    // The captured file goes to the crop activity with request code 100 and an
                    // 800:350 ratio. Its result reaches _OnActivityResult, which uploads the
                    // cropped path.
                    PhotoHelper.getInstance(CurrContext).doTakePhoto(new OnPhotoListener() {
                        public void onSelected(String path) {
                            PhotoHelper.getInstance(CurrContext).exitPopup();
                            Intent i = new Intent(CurrContext, ICropImageActivity.class);
                            i.putExtra("PATH", path);
                            i.putExtra("CropperMode", 1);
                            i.putExtra("RatioX", 800);
                            i.putExtra("RatioY", 350);
                            startActivityForResult(i, 100);
                        }
                    });
                } else {
                    UtilHelper.MessageShow("请先删除之前的视频在上传");
                }
            }
        });
        dialog.findViewById(R.id.xc).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.hide();
                boolean b = false;
                if (!CommonUtily.isNull(list)) {
                    for (HuaTi h : list) {
                        if (h.state == 1) {
                            b = true;
                            break;
                        }
                    }
                }
                if (!b) {
                    // Uses the same crop and upload path as the camera option; only the image
                    // source differs.
                    PhotoHelper.getInstance(CurrContext).doPickPhotoFromGallery(new OnPhotoListener() {
                        public void onSelected(String path) {
                            PhotoHelper.getInstance(CurrContext).exitPopup();
                            Intent i = new Intent(CurrContext, ICropImageActivity.class);
                            i.putExtra("PATH", path);
                            i.putExtra("CropperMode", 1);
                            i.putExtra("RatioX", 800);
                            i.putExtra("RatioY", 350);
                            startActivityForResult(i, 100);
                        }
                    });
                } else {
                    UtilHelper.MessageShow("请先删除之前的视频在上传");
                }
            }
        });
        dialog.findViewById(R.id.sp).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.hide();
                boolean b = false;
                if (!CommonUtily.isNull(list)) {
                    // Any entry, image or video, blocks recording.
                    if (list.size() > 0) {
                        b = true;
                    }
                }
                if (!b) {
                    // Clears every stored video row before starting the recorder. _OnResume clears
                    // the rows the same way after it takes a path.
                    new DAL_User_Video(CurrContext).deleteWhere("1=1");
                    Intent i = new Intent(CurrContext, FFmpegRecorderActivity.class);
                    i.putExtra("state", "1");
                    startActivity(i);
                } else {
                    UtilHelper.MessageShow("请先删除之前图片或视频在上传");

                }

            }
        });
        dialog.findViewById(R.id.qx).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }

    /**
     * Uploads one local file under the "file" part. When the reply state is 0 and mode is 0, the
     * returned server path is added as an image entry and the strip is redrawn. A nonzero state or
     * a failed request adds nothing and shows no message. The progress dialog is hidden in finish.
     */
    public void getUpload(String path, final int i) {

        UtilHelper.MessageShowPro(CurrContext, "正在提交");
        HttpParams hp = new HttpParams();
        hp.put("file", new File(path));
        new Connect(CurrContext).post(CommonUtily.url1 + "/SER/getUpload", hp,
                new HttpListener() {

                    @Override
                    public void success(String result) {
                        Upload up = new Upload();
                        JsonHelper.JSON(up, result);
                        if (up.state == 0) {
                            if (i == 0) {
                                HuaTi h = new HuaTi();
                                h.path = up.info;
                                // An empty returned path is skipped, so the strip never gets an
                                // entry with no path.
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
                    public void fail(int arg0, String msg) {
                    }
                });
    }

    @Override
    protected void _OnResume() {
        // Picks up a recorded video when the screen is shown again. The stored rows are then
        // deleted so a later resume does not add the same video twice.
        if (!CommonUtily.isNull(User_Common.getVideo(CurrContext).videopath)) {
            HuaTi h = new HuaTi();
            h.state = 1;
            h.path = User_Common.getVideo(CurrContext).videopath;
            list.add(h);
            bindFileEx();
            new DAL_User_Video(CurrContext).deleteWhere("1=1");
        }

    }

    PickerView minute_pv;


    /**
     * Reply shape for topic creation. State 0 means success, and info holds the message shown in
     * every case.
     */
    public static class TopicInfo{
        public int state;
        public String info;
    }

    public void AddClassCircleTopic(String content,String files,String user_name,String password,String class_id){
        UtilHelper.MessageShowPro(CurrContext, "正在提交");
        HttpParams hp = new HttpParams();
        hp.put("content", content);
        hp.put("files", files);
        hp.put("user_name", user_name);
        hp.put("password", password);
        hp.put("class_id", class_id);

        new Connect(CurrContext).post(CommonUtily.url1 + "/YB/AddClassCircleTopic",
                hp, new HttpListener() {

                    @Override
                    public void success(String result) {
                        TopicInfo topicInfo=new TopicInfo();
                        JsonHelper.JSON(topicInfo,result);
                        // Only a state 0 reply closes the screen. The reply message is shown for
                        // success and failure alike.
                        if(topicInfo.state==0){
                            Class_Circle_Send.this.finish();
                        }
                        UtilHelper.MessageShow(topicInfo.info);
                    }

                    @Override
                    public void progress(int arg0, int arg1) {
                    }

                    @Override
                    public void finish() {
                        UtilHelper.MessageShowProHide();
                    }

                    @Override
                    public void fail(int arg0, String msg) {
                    }
                });
    }

    /**
     * Fetches workshop tags from CommonUtily.url for the given id. It preselects the first tag so
     * a confirm without scrolling still has an id and a name, then opens the picker. An empty list
     * only shows a message.
     */
    public void GetWorkshopTag(final String workshop_id){
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        new Connect(CurrContext).get(
                CommonUtily.url
                        + "/SER/GetWorkshopTag?workshop_id="+workshop_id,
                new HttpListener() {

                    @Override
                    public void success(String result) {
                        WorkshopTag workshopTag=new WorkshopTag();
                        JsonHelper.JSON(workshopTag,result);
                        List<WorkshopTag.Info> info=new ArrayList<WorkshopTag.Info>();
                        // The reply's info field is parsed a second time into a typed list of
                        // WorkshopTag.Info.
                        JsonHelper.JSON(info,WorkshopTag.Info.class,workshopTag.info);
                        if(info.size()>0){
                            workshop_tag_id=info.get(0).id+"";
                            tag_name=info.get(0).tag_name+"";
                            showpop(info);
                        }else{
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
                    public void fail(int arg0, String msg) {
                    }
                });

    }
}
