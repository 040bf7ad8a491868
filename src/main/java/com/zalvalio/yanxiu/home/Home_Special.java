/*
 * Shows the special-topic news screen: a list whose header holds an advert banner and a category
 * grid, followed by news items, all filled from one server request. _OnInit sizes the banner,
 * keeps the header layout in top and calls Bind_List, which adds top as the list header and wires
 * refresh and load-more to getNewsHomeInfo. On success that request feeds the banner (bander), the
 * category grid (bind_Grid) and the news adapter. The three result lists are static fields of
 * NewsHomeInfo.Info, so the parsed data is reached through the class and not through one parsed
 * object.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyBannerView;
import Fast.View.MyGridView;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.utils.Log;

import java.util.List;

/**
 * 专题资讯
 */
public class Home_Special extends BaseActivity {
    PullToRefreshViewV1 pullable;
    /**
     * Header layout holding the banner and grid; _OnInit must look it up before Bind_List, because
     * Bind_List adds it to the list.
     */
    LinearLayout top;
    @Override
    protected void _OnInit() {
        setContentView(R.layout.home_special);
        MyBannerView view= __.get(R.id.slider1);
        CommonUtily.Bannerwidth(CurrContext,view,280,600);
        top = (LinearLayout) __.get("top");
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        __.setText(R.id.title,"专题资讯");
        Bind_List();
    }
    /**
     * Rebuilds the banner from advList: sets the indicator colours, installs a click handler, then
     * replaces every image url with CommonUtily.url plus the item's pic.
     */
    public void bander(final List< NewsHomeInfo.Info.AdvList> advList)
    {
        MyBannerView view= __.get(R.id.slider1);
        view.setCircleActiveColor("#24a7f7");
        view.setCircleInActiveColor("#f3f3f3");
        view.setBannerListener(new MyBannerView.MyBannerListener() {
            @Override
            public void Item_Switch(View v, int position) {

            }
            @Override
            public void Item_Click(View v, int position) {
                Intent intent=new Intent(CurrContext,Web_View.class);
                intent.putExtra("title", "");
                // position indexes the same advList whose pictures were added below in order, so
                // the tapped image and its url line up; the title extra is left empty.
                intent.putExtra("url", advList.get(position).url);
                startActivity(intent);
            }
        });
        // Clearing first means a later refresh replaces the images instead of stacking a second
        // copy of each one.
        view.clearImageUrl();
        for (NewsHomeInfo.Info.AdvList item : advList) {
            Log.i("test1", CommonUtily.url +item.pic);
            view.addImageUrl(CommonUtily.url + item.pic);
        }
        view.notifyDataSetChanged();
    }
    /**
     * Builds a fresh adapter on every call and binds it to the grid, so the grid shows only the
     * list passed in; the caller appends an entry named 全部 last, which gets its own icon and
     * target.
     */
    public void bind_Grid(List<NewsHomeInfo.Info.Special_typeList> special_typeList){
        final V1Adapter<NewsHomeInfo.Info.Special_typeList> data = new V1Adapter<NewsHomeInfo.Info.Special_typeList>(CurrContext, R.layout.home_special_fx_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<NewsHomeInfo.Info.Special_typeList>() {
            @Override
            public void Item_View(ViewHolder holder, final NewsHomeInfo.Info.Special_typeList src, final int position) {
                data.viewBinding.set(holder.convertView, src);
                // The 全部 entry gets its own icon and, when tapped, opens Home_Special_FL with no
                // extras; every other category opens Home_Special_FL_Two with its id and name.
                if("全部".equals(src.special_catalogue_name)){
                    holder.setImageResource("图标",R.drawable.wd_wc01);
                }else {
                    holder.setImageResource("图标",R.drawable.ztzx_flbq);
                }
                holder.get("rel").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("全部".equals(src.special_catalogue_name)){
                            Intent intent= new Intent(CurrContext,Home_Special_FL.class);
                            startActivity(intent);
                        }else {
                            Intent intent= new Intent(CurrContext,Home_Special_FL_Two.class);
                            // Appending "" turns the int id into a string, because
                            // Home_Special_FL_Two reads both extras with getStringExtra.
                            intent.putExtra("special_catalogue_id",src.special_catalogue_id+"");
                            intent.putExtra("special_catalogue_name",src.special_catalogue_name+"");
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void Item_Click(ViewHolder holder, NewsHomeInfo.Info.Special_typeList src, int position) {

            }

        });
        MyGridView gridView = __.get(R.id.grideview);
        data.bindTo(gridView);
        data.add(special_typeList);
    }
    /**
     * Sets up the news adapter and the list; both refresh and load-more fetch the whole home data
     * again through getNewsHomeInfo, handing over this list and adapter.
     */
    public void Bind_List(){
        final V1Adapter<NewsHomeInfo.Info.Special_newsList> data = new V1Adapter<NewsHomeInfo.Info.Special_newsList>(CurrContext, R.layout.home_special_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<NewsHomeInfo.Info.Special_newsList>() {
            @Override
            public void Item_View(ViewHolder holder, final NewsHomeInfo.Info.Special_newsList src, final int position) {

                data.viewBinding.set(holder.convertView, src);
                // Only the first 10 characters of the release time are shown; for example a
                // 19-character timestamp is cut to its first 10, while a value of 9 characters or
                // fewer stays as viewBinding set it.
                if(src.news_release_time.length()>9){
                    holder.setText("news_release_time", src.news_release_time.substring(0, 10));
                }
                data.imageHelper.setImageViewTask(holder.getImage("图片"), CommonUtily.url + src.news_picture);
                holder.get("lin").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(CurrContext,Web_View.class);
                        intent.putExtra("title", "资讯详情");
                        // news_url is relative, so the server base url is prefixed before Web_View
                        // loads it.
                        intent.putExtra("url", CommonUtily.url + src.news_url);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void Item_Click(ViewHolder holder, NewsHomeInfo.Info.Special_newsList src, int position) {

            }

        });
        final MyListViewV1  v1 = __.get(R.id.listView2);
        // The banner and grid live in top, so they scroll with the news items as the list's
        // header.
        v1.addHeaderView(top);
        v1.setDoRefreshing();
        v1.setDoLoadMoreWhenBottom(false);
        v1.setDoMode(MyListViewV1.Mode.Disabled);
        v1.setAdapter(data);
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The stored user name and password are read on every refresh, so a changed login
                // takes effect on the next pull.
                getNewsHomeInfo( User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,v1, data);
            }
            @Override
            public void onLoadMore() {
                getNewsHomeInfo( User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password,v1, data);

            }
        });

    }

    @Override
    protected void _OnResume() {

    }
    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * Fetches the home data with the user's credentials, fills banner, grid and news list, and
     * always ends with the progress dialog hidden and the list's refresh marked done.
     */
    public void getNewsHomeInfo(String user_name,String password, final MyListViewV1 v1,final V1Adapter<NewsHomeInfo.Info.Special_newsList> data){
        UtilHelper.MessageShowPro("正在获取");
        // Both credentials are URL-encoded because they travel as query parameters.
        new Connect(CurrContext).get(CommonUtily.url + "/SER/getNewsHomeInfo?user_name=" + Uri.encode(user_name) + "&password=" + Uri.encode(password), new Connect.HttpListener() {
            @Override
            public void progress(int current, int total) {
            }
            @Override
            public void success(String result) {
                NewsHomeInfo response = new NewsHomeInfo();
                JsonHelper.JSON(response, result);
                NewsHomeInfo.Info r =new NewsHomeInfo.Info();
                // response.info is itself a JSON string, so it is parsed a second time; the lists
                // are then read through the class, since they are static.
                JsonHelper.JSON(r,response.info);
                // The banner is only rebuilt when there is at least one advert, so an empty list
                // leaves the previous images in place.
                if(NewsHomeInfo.Info.advList.size()>0){
                    bander(NewsHomeInfo.Info.advList);
                }
                // A synthetic 全部 entry with only a name is appended last so the grid always offers
                // a way to the full catalogue screen.
                NewsHomeInfo.Info.Special_typeList i1 = new NewsHomeInfo.Info.Special_typeList();
                i1.special_catalogue_name ="全部";
                NewsHomeInfo.Info.special_typeList.add(i1);
                bind_Grid(NewsHomeInfo.Info.special_typeList);
                // News items are appended to the adapter's existing items rather than replacing
                // them.
                data.add(NewsHomeInfo.Info.special_newsList);
                data.notifyDataSetChanged();
            }
            @Override
            public void fail(int code, String message) {
            }
            @Override
            public void finish() {
                // fail does nothing, so hiding the dialog and calling setDone here are what the
                // user sees after an error.
                UtilHelper.MessageShowProHide();
                v1.setDone();
            }
        });
    }





    /**
     * Outer response: state plus an info field carrying the nested JSON text that is parsed into
     * Info.
     */
    public static class NewsHomeInfo {
        public int state;
        public String info;

        public static class Info {
            public static List<AdvList>		advList;
            public static List<Special_typeList>			special_typeList;
            public static List<Special_newsList>			special_newsList;



            public static class Special_typeList {
                public int		special_catalogue_id;
                public String	special_catalogue_name;
                public String	special_catalogue_sort;

            }

            public static class  AdvList {
                public int id;
                public String pic;
                public String url;

            }

            public static class  Special_newsList {
                public int		news_id;
                public String	news_title;
                public String	news_url;
                public String	news_release_time;
                public String	news_picture;

            }

        }

    }


}
