/*
 * Home screen fragment that fills the page from two server calls using the credentials stored in
 * User_Common. On init it sets the title, requests the newest system message, sizes the banner and
 * wires the shortcut entries to their screens. On every resume it posts to GetIndex and parses the
 * reply in stages, because the payload nests JSON inside string fields. It then redraws the
 * banner, the workshop strip and the work list, each only when its list is non-empty. Both
 * requests show a progress dialog that their finish callback hides, and all image and request
 * paths are built on CommonUtily.url.
 */
package com.zalvalio.frament;

import Fast.Activity.BaseFragmentV1;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyBannerView;
import Fast.View.MyListView;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand_Classification_Vocal;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;
import com.zalvalio.yanxiu.home.Home_Special;
import com.zalvalio.yanxiu.home.Home_Training_Live;
import com.zalvalio.yanxiu.home.Web_View;
import com.zalvalio.yanxiu.message.Message_XT;
import com.zalvalio.yanxiu.my.Work_Info;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName  Main_Home_Frament.java
 * Fuction   首页
 *
 */
public class Main_Home_Frament extends BaseFragmentV1 {
    List<HuaTi> list;
    SlidingMenu menu;
    public Main_Home_Frament() {
        // Hands the home layout to the base fragment; the views used below are looked up from it.
        super(R.layout.frament_sy);
    }

    // 在首次创建的时候调用，此处少数数据
    @Override
    public void _OnCreate() {

    }

    // 在初始化的时候，主要用户实例化控件模块等
    @Override
    public void _OnInit(View view) {
        // 实例化控件
        __.setText(R.id.title,"学前云社区");
        // Runs once per init, unlike GetIndex, so the notice line is not refreshed on resume.
        getSystemMsg(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
        MyBannerView mview = (MyBannerView) __.get(R.id.slider1);
        // The banner is sized once here; bander later only swaps its images and listeners.
        CommonUtily.Bannerwidth(CurrContext, mview, 280, 600);
        __.get("课程点播").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Home_Course_On_Demand.class));
            }
        });
        __.get("培训直播").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Home_Training_Live.class));
            }
        });
        __.get("工作坊").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This shortcut switches the main tab instead of starting an activity;
                // MainActivity.tab is static and is checked for null because it may not be set
                // yet.
                if(MainActivity.tab != null) {
                    MainActivity.tab.getHeadView().setCurrHeadClick(3);
                }
            }
        });
        __.get("专题资讯").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CurrContext, Home_Special.class));
            }
        });
        __.get("工作").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The classification screen reads these extras by key: an empty course_type_id, a
                // fixed display name and a Vocalstate of "5", all passed as strings.
                Intent i = new Intent(CurrContext, Home_Course_On_Demand_Classification_Vocal.class);
                i.putExtra("course_type_id","");
                i.putExtra("name","园所课程");
                i.putExtra("Vocalstate","5");
                startActivity(i);
            }
        });
    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void _OnResume() {
        __.get(R.id.listview).setFocusable(false);
        // Called on every resume, so coming back to the screen reloads the banner, workshops and
        // works; each binder clears or replaces what it drew before.
        GetIndex(User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
    }

    // 刷新控件数据
    public void GetIndex(String user_name,String password) {
        // The dialog stays up until finish() runs, which hides it whether the request succeeded or
        // failed.
        UtilHelper.MessageShowPro("正在获取");
        HttpParams params = new HttpParams();
        params.put("user_name", user_name);
        params.put("password", password);
        Connect con = new Connect(CurrContext);
        con.post(CommonUtily.url + "/SER/GetIndex", params, new Connect.HttpListener() {
            @Override
            public void success(String result) {
                // Parsing takes three passes: the outer object holds info as a string, that string
                // holds Info, and Info.advert.array is again a string holding a list of pic/url
                // pairs. Each inner string must therefore be parsed on its own before the next
                // level can be read.
                Index d = new Index();
                JsonHelper.JSON(d, result);
                Index.Info in=new Index.Info();
                JsonHelper.JSON(in,d.info);
                List<Index.Info.Advert.Array> arr=new ArrayList<Index.Info.Advert.Array>();
                JsonHelper.JSON(arr,Index.Info.Advert.Array.class,in.advert.array);
                // A section is redrawn only when its list has entries, so an empty list leaves the
                // content from the last load on screen.
                if(arr.size()>0) bander(arr);
                if(in.workshoplist.size()>0){
                    initFileEx(in.workshoplist);
                }
                if(in.worklist.size()>0) bindList(in.worklist);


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
    // -------------------------HTTP---------------------------------
    public static class Index {
        public int state;
        /**
         * Kept as raw JSON text; GetIndex parses it into Info in a second pass.
         */
        public String info;
        public static class Info {
            // 工作列表
            public List<Worklist> worklist;
            public static class Worklist {
                public int id;
                public String title;
                public String content;
                public String release_date_full;
                public String release_date_head;
                public String release_date_value;
                public int release_member_id;
                public String release_member_nickname;
                public String release_member_head_portrait;
            }
            // 广告轮播
            public Advert advert;
            public static class Advert{
                public int id ;

                /**
                 * Raw JSON text for a list of Array items, parsed separately in GetIndex.
                 */
                public String array;
                public static class Array{
                    public String pic;
                    public String url;
                }
            }
            // 工作坊列表
            public List<Workshoplist> workshoplist;
            public static class Workshoplist{
                public String workshop_name;
                public String workshop_picture;
                public int workshop_attr;
                public String join_time;
                public int workshop_id;
            }

            public List<Informlist> informlist;
            public static class Informlist {
                public int id;
                public String title;
                public String time;
                public String remarks;
                public int kindergarten_id;
            }

        }

    }

    /**
     * Banner click positions index straight into arr. This works because the images are added
     * below in the same order, so position 0 opens arr.get(0).url.
     */
    public void bander(final List<Index.Info.Advert.Array> arr){
        final MyBannerView mview = (MyBannerView) __.get(R.id.slider1);
        mview.setCircleActiveColor("#24a7f7");
        mview.setCircleInActiveColor("#f3f3f3");
        mview.setBannerListener(new MyBannerView.MyBannerListener() {

            @Override
            public void Item_Switch(View view, int position) {


            }

            @Override
            public void Item_Click(View view, int position) {
                Intent mIntent = new Intent(CurrContext, Web_View.class);
                mIntent.putExtra("title", "");
                mIntent.putExtra("url", arr.get(position).url);
                startActivity(mIntent);
            }

        });

        // Clearing first keeps repeated resumes from appending duplicate slides. Each pic is
        // appended to CommonUtily.url, so it is expected to be a server-relative path.
        mview.clearImageUrl();
        for (Index.Info.Advert.Array array: arr) {
                mview.addImageUrl(CommonUtily.url+array.pic);
        }
        mview.notifyDataSetChanged();
    }

    public static class HuaTi {
        public String path;
        public int state = 0;
    }

    public LinearLayout filesView;

    /**
     * The container is looked up again on every call before binding.
     */
    private void initFileEx(List<Index.Info.Workshoplist> h) {
        filesView = (LinearLayout) __.get(R.id.files);
        bindFileEx(h);
    }

    private void bindFileEx(List<Index.Info.Workshoplist> work) {
        // Emptied first so that a reload replaces the workshop items instead of stacking new ones
        // under the old.
        filesView.removeAllViews();

        for (final Index.Info.Workshoplist file : work) {
            // Each item view comes from viewBinding.set with filesView as the parent, then gets
            // its picture, name and badge filled in.
            View view = viewBinding.set(filesView,
                    R.layout.home_workshop_item, null);
            ImageView filePicPath = __
                    .getImage(view, "filePicPath");
            // Glide shows default_img while loading and on error, so a missing picture still
            // leaves a filled slot.
            Glide.with(CurrContext).load(CommonUtily.url + file.workshop_picture).animate(R.anim.item_alpha_in).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(filePicPath);
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(file.workshop_name);
            // 按工作坊属性显示角标
            ImageView tip = (ImageView) view.findViewById(R.id.tb);
            // The badge is always visible: workshop_attr 2 selects yx_yuanwai, and any other
            // value, including 0, selects yx_yuanben.
            tip.setVisibility(View.VISIBLE);
            if(file.workshop_attr==2){
                tip.setImageResource(R.drawable.yx_yuanwai);
            }else{
                tip.setImageResource(R.drawable.yx_yuanben);
            }

            // 点击工作坊
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getActivity(),
                            Home_My_WorkShop.class);
                    // The id is sent as a String extra, so Home_My_WorkShop must read it as text.
                    intent.putExtra("workshop_id", file.workshop_id+"");
                    startActivity(intent);
                }
            });
        }
    }


    /**
     *绑定列表
     * @param lst
     */
    public void bindList( List<Index.Info.Worklist> lst){
        // A new adapter is built and bound on each call, which replaces the list's previous
        // adapter and contents rather than appending.
        final V1Adapter<Index.Info.Worklist> data=new V1Adapter<Index.Info.Worklist>(getActivity(), R.layout.my_work_no_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<Index.Info.Worklist>() {

            @Override
            public void Item_View(ViewHolder view_, final Index.Info.Worklist src, final int position) {
                data.viewBinding.set(view_.convertView, src);
                // Drops the first five characters of release_date_full; "abcdefgh" becomes "fgh".
                // A value shorter than five characters would throw here.
                view_.setText("release_date_full",src.release_date_full.substring(5,src.release_date_full.length()));
                // The date header shows on the first row and on any row whose release_date_head
                // differs from the row before. For heads A, A, B the rows are visible, gone,
                // visible. Both branches set visibility because row views are recycled.
                if (position == 0) {
                    view_.get("日期").setVisibility(View.VISIBLE);
                } else if (src.release_date_head.equals(((Index.Info.Worklist) data.getList().get(position - 1)).release_date_head)) {
                    view_.get("日期").setVisibility(View.GONE);
                } else {
                    view_.get("日期").setVisibility(View.VISIBLE);
                }
                // Row clicks go through the "lin" child; the adapter's Item_Click below is left
                // empty.
                view_.get("lin").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Work_Info.class);
                        intent.putExtra("work_id", src.id+"");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void Item_Click(ViewHolder view_, Index.Info.Worklist src, int position) {

            }
        });
        MyListView listview = (MyListView) __.get(R.id.listview);
        data.bindTo(listview);
        // Rows are added after binding, and notifyDataSetChanged makes the list draw them.
        data.add(lst);
        data.notifyDataSetChanged();
    }

    public void getSystemMsg(String user_name,String password) {
        UtilHelper.MessageShowPro(CurrContext, "正在获取");
        Connect con = new Connect(CurrContext);
        // Asks for one message (num=1) with the credentials in the query string; only the password
        // is URI-encoded.
        con.get(CommonUtily.url + "/SER/getSystemMsgTop?num=1"+"&user_name="+user_name+
                "&password="+Uri.encode(password)+"&message_type=-1", new Connect.HttpListener() {

            @Override
            public void success(String result) {
                Message_XT.SystemMsg d = new Message_XT.SystemMsg();
                JsonHelper.JSON(d, result);
                List<Message_XT.SystemMsg.Info> list = new ArrayList<Message_XT.SystemMsg.Info>();
                JsonHelper.JSON(list, Message_XT.SystemMsg.Info.class,
                        d.info);
                // Only the first entry is shown, and its time is cut to the first 10 characters.
                // The click-through to Message_XT is attached only in this branch.
                if (list.size() > 0) {
                    __.setText("通知", list.get(0).title);
                    __.setText("通知时间", list.get(0).message_time.substring(0, 10));
                    __.get("通知消息").setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(CurrContext,
                                            Message_XT.class));

                                }
                            });
                } else {
                    // With no messages the placeholder text is shown, the time is blanked and no
                    // click listener is added.
                    __.setText("通知", "暂无系统消息!");
                    __.setText("通知时间", "");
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
}
