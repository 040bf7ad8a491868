/*
 * Shows the signed-in user's records as a list that can be pulled to refresh and paged to load
 * more, with a cover image as the list header and an arc menu for creating new entries. _OnInit
 * sets up the header, the menu and the cover tap, then fetches the cover and binds the list. Both
 * list callbacks in Bind_List go through getRecordList, whose success clears or appends adapter
 * rows. Deleting runs showdialog then deleteRecordById, and a cover change chains getUpload,
 * setRecord_cover and getRecord_cover, each step starting only from the previous step's success
 * with state 0. Every request posts the credentials from User_Common.getVerify to CommonUtily.url
 * plus a /SER path.
 */
package com.zalvalio.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.BaseDialog;
import Fast.Emoji.EmojiTextView;
import Fast.Helper.JsonHelper;
import Fast.Helper.PhotoHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import boss.zhipin.video.FFmpegRecorderActivity;
import boss.zhipin.video.VideoInternetAct;

import com.bumptech.glide.Glide;
import com.beltadex.ICropImageActivity;
import com.jerry.arcmenu.view.ArcMenu;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.HomePage_Record_Info;
import com.zalvalio.yanxiu.record.Record_Write;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivity;

public class Main_Record_Frament extends BaseFragmentV1 {
    /**
     * The base class receives the frament_jl layout, which supplies every view looked up through
     * __ in this class.
     */
    public Main_Record_Frament() {
        super(R.layout.frament_jl);
    }

    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Assigned only in Bind_List, so it stays null until _OnInit has run; _OnResume checks for
     * that.
     */
    MyListViewV1 v1;
    LinearLayout top;
    ArcMenu mArcMenu;
    /**
     * Counts _OnResume calls; while it is 0 the resume is the first showing, whose refresh
     * Bind_List has already started.
     */
    public int sstate = 0;

    @Override
    public void _OnCreate() {


    }

    @Override
    public void _OnInit(View view) {
        __.setText(R.id.title, "我的记录");
        top = (LinearLayout) __.get("top");
        // Keeps the header image in a static field, so every instance of this fragment shares one
        // reference.
        img = __.getImage("图片");

        //计算head_bg的宽度为屏幕宽
        CommonUtily.Screenwidth2(getActivity(),__.getImage("图片"),480,600);
        mArcMenu=(ArcMenu) __.get(R.id.id_menu);
        // Resets the static ArcMenu.state shared by all menus; the item click handler resets it
        // again before acting.
        ArcMenu.state = 0;

        mArcMenu.setOnMenuItemClickListener(new ArcMenu.OnMenuItemClickListener() {

            @Override
            public void onClick(View view, final int pos) {
                ArcMenu.state = 0;
                // Spins the menu button one full turn in 300 ms; the 500 ms delay below lets that
                // turn finish before a new activity covers the screen.
                rotateCButton(ArcMenu.v1, 0, 360, 300);
                //延迟运行代码
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Positions 1 and 3 both open Record_Write and 2 opens the video recorder;
                        // any other position does nothing beyond the spin.
                        if (pos == 1) {
                            startActivity(new Intent(CurrContext, Record_Write.class));
                        }
                        if (pos == 2) {
                            startActivity(new Intent(CurrContext, FFmpegRecorderActivity.class));

                        }
                        if (pos == 3) {
                            startActivity(new Intent(CurrContext, Record_Write.class));
                        }
                    }
                }, 500);

            }
        });
        __.get("图片").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoHelper.getInstance(CurrContext).doPhotoDialog(new PhotoHelper.OnPhotoListener() {
                    @Override
                    public void onSelected(String filePath) {
                        PhotoHelper.getInstance(CurrContext).exitPopup();
                        // Sends the chosen photo to the cropper with an 800:350 ratio under
                        // request code 100, so the crop result comes back through
                        // _OnActivityResult.
                        Intent intent = new Intent(CurrContext, ICropImageActivity.class);
                        intent.putExtra("PATH", filePath);
                        intent.putExtra("CropperMode", 1);
                        intent.putExtra("RatioX", 800);
                        intent.putExtra("RatioY", 350);
                        startActivityForResult(intent, 100);
                    }
                });
            }
        });
        // The cover request and the first list refresh both start here and run at the same time,
        // each showing its own progress message.
        getRecord_cover();
        Bind_List();
    }

    /**
     * 上传文件，成功后设为记录封面
     */
    public void getUpload(String filePath) {
        // The progress message stays up until finish hides it, whatever the outcome.
        Fast.Helper.UtilHelper.MessageShowPro(CurrContext, "正在提交");
        HttpParams params = new HttpParams();

        params.put("file", new File(filePath));
        new Connect(CurrContext).post(CommonUtily.url + "/SER/getUpload", params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                Upload json = new Upload();
                JsonHelper.JSON(json, response);
                // On state 0, json.info holds the uploaded file's server path, which becomes the
                // new cover; any other state leaves the cover as it was.
                if (json.state == 0) {
                    setRecord_cover(json.info, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
                }
            }

            @Override
            public void progress(int curr, int count) {

            }

            @Override
            public void fail(int code, String curr) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }
        });
    }

    public void setRecord_cover(String backpic, String user_name, String password) {
        HttpParams params = new HttpParams();
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("record_cover", backpic);
        new Connect(CurrContext).post(CommonUtily.url + "/SER/setRecord_cover", params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                RecordBackPic json = new RecordBackPic();
                JsonHelper.JSON(json, response);
                if (json.state == 0) {
                    // Fetches the cover again so the header shows the image the server now holds.
                    getRecord_cover();
                }
            }

            @Override
            public void progress(int curr, int count) {
            }

            @Override
            public void fail(int code, String curr) {
            }

            @Override
            public void finish() {
            }
        });
    }

    public void Bind_List() {
        // Declared final so the row listeners, showdialog and getRecordList all work on this one
        // adapter instance.
        final V1Adapter<RecordList.Info> data = new V1Adapter<>(CurrContext, R.layout.record_item);

        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<RecordList.Info>() {

            @Override
            public void Item_Click(final ViewHolder view, final RecordList.Info src, int position) {
            }

            @Override
            public void Item_View(final ViewHolder view, final RecordList.Info src, final int position) {

                data.viewBinding.set(view.convertView, src);
                final EmojiTextView t1 = (EmojiTextView) view.get("content");
                t1.setText(src.content);
                //改时间格式
                if (!CommonUtily.isNull(src.record_time)) {
                    // For a time in yyyy-MM-dd HH:mm:ss form, substring(5, 10) gives MM-dd and
                    // substring(5, 16) gives MM-dd HH:mm.
                    view.setText("record_time", src.record_time.substring(5, 10));
                    view.setText("record_time1", src.record_time.substring(5, 16));
                }
                //图片列表和视频
                if (CommonUtily.isNull(src.files)) {
                    view.get("纯图片").setVisibility(View.GONE);
                    view.get("纯视频").setVisibility(View.GONE);
                } else if (src.files.indexOf("mp4") > 0) {
                    view.get("纯图片").setVisibility(View.GONE);
                    view.get("纯视频").setVisibility(View.VISIBLE);
                    view.get("播放").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CurrContext, VideoInternetAct.class);
                            // The record's file path is relative, so the base server URL is
                            // prepended before it goes to the player.
                            intent.putExtra("path", CommonUtily.url + src.files);
                            startActivity(intent);
                        }
                    });
                } else {
                    view.get("纯图片").setVisibility(View.VISIBLE);
                    view.get("纯视频").setVisibility(View.GONE);
                    final MyGridImageView grid = (MyGridImageView) view.get(R.id.gridImageView1);
                    // Rows are recycled and addImageUrl appends, so clearing first stops images
                    // from an earlier record staying in this grid.
                    grid.clearImageUrl();
                    // Strings of two characters or fewer show the image area with no images; for
                    // example, a,b splits into two paths, each prefixed with CommonUtily.url.
                    if (src.files.length() > 2) {
                        final String[] picarr = src.files.split(",");
                        for (int i = 0; i < picarr.length; i++) {
                            grid.addImageUrl(CommonUtily.url + picarr[i]);
                        }
                        grid.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                            @Override
                            public void onClick(String imageUrl, int position) {
                                Intent intent = new Intent(CurrContext, ImagePagerActivity.class);
                                intent.putExtra("image_urls", picarr);
                                intent.putExtra("image_index", position);
                                startActivity(intent);
                            }
                        });
                        // After one second the grid is laid out and redrawn again, once the added
                        // URLs have had time to load.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                grid.requestLayout();
                                grid.invalidate();
                            }
                        }, 1000);
                    }
                }
                view.get("fra").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HomePage_Record_Info.class);
                        intent.putExtra("record_id", src.id);
                        intent.putExtra("member_id", User_Common.getVerify(CurrContext).member_id + "");
                        startActivity(intent);
                    }
                });
                view.get("删除").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row position as it was when bound, which deleteRecordById
                        // later uses to remove the row.
                        showdialog(src.id, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, position);
                    }
                });
            }
        });
        v1 = (MyListViewV1) __.get(R.id.listView2);
        //addHeaderView的位置
        v1.addHeaderView(top);

        v1.setDoLoadMoreWhenBottom(true);
        // You can choose the way of doing the refresh and/or load
        v1.setDoMode(MyListViewV1.Mode.Both);
        v1.setAdapter(data);
        // Refresh and load-more share one request; getRecordList tells them apart through v1's own
        // state and takes page size and index from v1.
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecordList(User_Common.getVerify(CurrContext).member_id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, v1);
            }

            @Override
            public void onLoadMore() {
                getRecordList(User_Common.getVerify(CurrContext).member_id + "", User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password, data, v1);
            }
        });
        // Starts the first refresh, which reaches getRecordList through onRefresh.
        v1.setDoRefreshing();
    }

    /**
     * 删除确认对话框
     */
    public void showdialog(final String record_id, final String user_name, final String password, final V1Adapter<RecordList.Info> data, final int position) {
        // Each call builds a new dialog from dia_exit; both buttons only hide it before acting.
        final BaseDialog dialog = new BaseDialog(CurrContext, R.layout.dia_exit);
        //显示
        dialog.show();
        TextView Tv = (TextView) dialog.findViewById(R.id.Tv);
        Tv.setText("确定要删除这条记录吗?");
        //点击确定
        dialog.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                // The record is removed only after the server confirms it; confirming does not
                // touch the adapter directly.
                deleteRecordById(record_id, user_name, password, data, position);
            }
        });
        //点击取消
        dialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }

    public void deleteRecordById(final String record_id, String user_name, String password, final V1Adapter<RecordList.Info> data, final int position) {
        UtilHelper.MessageShowPro("正在提交");
        HttpParams params = new HttpParams();

        params.put("record_id", record_id);
        params.put("user_name", user_name);
        params.put("password", password);
        new Connect(CurrContext).post(CommonUtily.url + "/SER/deleteRecordById", params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                RecordById json = new RecordById();
                JsonHelper.JSON(json, response);
                if (json.state == 0) {
                    // Removes by the position captured at bind time, then redraws the list; on any
                    // other state the row stays.
                    data.remove(position);
                    data.notifyDataSetChanged();
                }
                // Shows the server's info text on success and on failure alike.
                UtilHelper.MessageShow(json.info);
            }

            @Override
            public void progress(int curr, int count) {
            }

            @Override
            public void fail(int code, String curr) {
            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }
        });
    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void _OnResume() {
        // 首次显示时列表已在初始化中刷新，之后每次回到页面再刷新
        if (sstate != 0 && v1 != null) {
            v1.setDoRefreshing();
        }
        // Increments on every resume, so only the first resume skips the refresh.
        sstate++;
    }

    public void getRecordList(String member_info_id, String user_name, String password, final V1Adapter<RecordList.Info> data, final MyListViewV1 v1) {
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        HttpParams params = new HttpParams();

        params.put("pageSize", v1.getPageSize());
        params.put("pageIndex", v1.getPageIndex());
        params.put("member_info_id", member_info_id);
        params.put("user_name", user_name);
        params.put("password", password);
        new Connect(CurrContext).post(CommonUtily.url + "/SER/getRecordList", params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                RecordList json = new RecordList();
                JsonHelper.JSON(json, response);
                // When v1.isPageLast is true for the server total, a toast shows and the adapter
                // is left as it is, on refresh as well as load-more.
                if (v1.isPageLast(json.total)) {
                    showToast("亲,没数据啦");
                } else {
                    // A refresh clears old rows before adding the new page; a load-more leaves
                    // them, so the page is appended.
                    if (v1.isRefresh()) {
                        data.clear();
                    } else if (v1.isLoadMore()) {
                    }
                    List<RecordList.Info> info = new ArrayList<RecordList.Info>();
                    // json.info is itself a JSON array string, parsed here into Info rows after
                    // the outer object has been read.
                    JsonHelper.JSON(info, RecordList.Info.class, json.info);
                    data.add(info);
                    data.notifyDataSetChanged();
                }
            }

            @Override
            public void progress(int curr, int count) {

            }

            @Override
            public void fail(int code, String curr) {

            }

            @Override
            public void finish() {
                // Ends the list's refreshing or loading state in finish, so the next pull or
                // scroll can start another request.
                v1.setDone();
                UtilHelper.MessageShowProHide();
            }
        });
    }

    /**
     * Written in _OnInit; being static it is shared by all instances of this fragment.
     */
    public static ImageView img;

    public void getRecord_cover() {
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        HttpParams params = new HttpParams();

        params.put("user_name", User_Common.getVerify(CurrContext).username);
        params.put("password", User_Common.getVerify(CurrContext).password);
        new Connect(CurrContext).post(CommonUtily.url + "/SER/getRecord_cover", params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                Record_pic json = new Record_pic();
                JsonHelper.JSON(json, response);
                if (json.state == 0) {
                    Record_pic.Info info = new Record_pic.Info();
                    // The cover response nests its data as a JSON string in info, so it is parsed
                    // a second time into Record_pic.Info.
                    JsonHelper.JSON(info, json.info);

                    imageHelper.setImagePlaceHolder(R.drawable.head1);
                    imageHelper.setImageSize(800, 800);
                    // Glide sets its own placeholder, error image and 800 by 800 size here, apart
                    // from the imageHelper settings just above.
                    Glide.with(getActivity()).load(CommonUtily.url + info.record_cover)
                            .animate(R.anim.item_alpha_in)
                            .override(800, 800)
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img)
                            .into(__.getImage("图片"));
                    Log.i("test1", CommonUtily.url + info.record_cover);
                }
            }

            @Override
            public void progress(int curr, int count) {

            }

            @Override
            public void fail(int code, String curr) {

            }

            @Override
            public void finish() {

                UtilHelper.MessageShowProHide();
            }
        });
    }


    /**
     * Holds the list response: total is passed to isPageLast and info is the raw JSON array of
     * rows, parsed separately.
     */
    public static class RecordList {

        public int total;
        public String info;

        /**
         * One record row; Item_View reads content, record_time, files and id, and the view binding
         * call above can fill other fields by matching names.
         */
        public static class Info {
            public String id;
            public String content;
            public String record_time;
            public String full_name;
            public int is_zan;
            public String zan_cnt;
            public String comment_cnt;
            public String head_portrait;
            public String share_cnt;
            public String files;
            public String open;
            public String record_member_id;
            public String position_1;
            public int row_number;
        }
    }

    /**
     * Rotates around the view's centre, and setFillAfter keeps the final angle; a 0 to 360 turn
     * ends where it began.
     */
    public void rotateCButton(View v, float start, float end, int duration) {
        RotateAnimation anim = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * 回传参数
     */
    public static class RecordById {
        /**
         * state 0 means the delete succeeded and info carries the message shown to the user.
         */
        public int state;
        public String info;
    }

    public static class Upload {
        /**
         * On state 0, info is the uploaded file's path on the server.
         */
        public int state;
        public String info;
    }

    /**
     * 回传参数
     */
    public static class RecordBackPic {
        /**
         * Only state is read, and 0 triggers the cover refetch.
         */
        public int state;
        public String info;
    }

    /**
     * 获取封面时回传的参数
     */
    public static class Record_pic {
        /**
         * info carries the nested JSON that holds record_cover, a path relative to
         * CommonUtily.url.
         */
        public int state;
        public String info;

        public static class Info {
            public String record_cover;
        }
    }
}
