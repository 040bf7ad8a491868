/*
 * Provides the course search screen: the search button stores the typed query in the local history
 * and opens Home_Course_On_Demand_Search_Result with it as "searchcount". _OnInit binds a grid of
 * hot keywords that is filled once from the server. _OnResume reloads the history, keeps the
 * newest five entries and rebuilds the second grid. Tapping a keyword or a history entry opens the
 * same result screen, and deleting an entry removes it both from storage and from the adapter.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyGridView;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.Search_VER;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播搜索
 */
public class Home_Course_On_Demand_Search extends BaseActivity {

    public String searchcount;
    public int width;

    /**
     * Reloaded from storage in every _OnResume and trimmed to at most five entries before
     * bindhistorylist consumes it.
     */
    List<User_Model.SearchInfo> searchlist;

    @Override
    protected void _OnInit() {
        setContentView(R.layout.home_course_on_demand_search);
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        __.get(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countsearch = __.getText(R.id.title);
                if (CommonUtily.isNull(countsearch)) {
                    UtilHelper.MessageShow("请输入搜索内容");
                } else {
                    // The entry is stored together with the current user's name and password, the
                    // same pair that _OnResume passes to getSearchInfo when reading the history
                    // back.
                    User_Model.SearchInfo info = new User_Model.SearchInfo();
                    info.username = User_Common.getVerify(CurrContext).username;
                    info.password = User_Common.getVerify(CurrContext).password;
                    info.searchcount = countsearch;
                    // Saving before navigating means the query appears in the history grid when
                    // the user returns, because _OnResume reloads the history.
                    Search_VER save = new Search_VER(CurrContext);
                    save.save(info);
                    Intent intent = new Intent(CurrContext, Home_Course_On_Demand_Search_Result.class);
                    intent.putExtra("searchcount", __.getText(R.id.title));
                    startActivity(intent);
                }
            }
        });


        bindlist();

    }

    /**
     * 绑定热门搜索关键词
     */
    public void bindlist() {
        // The adapter is bound to the grid empty; getCourse_HotkeywordsList fills it later when
        // the response arrives.
        final V1Adapter<HotkeywordsList.Info> data = new V1Adapter<HotkeywordsList.Info>(CurrContext, R.layout.home_course_on_demand_search_hot_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<HotkeywordsList.Info>() {
            @Override
            public void Item_Click(ViewHolder view, HotkeywordsList.Info src, int position) {

            }


            @Override
            public void Item_View(ViewHolder view, final HotkeywordsList.Info src, int position) {

                // The whole item view is bound to src, and the "Rel" child opens the results for
                // that item's keyword.
                data.viewBinding.set(view.convertView, src);
                view.get("Rel").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CurrContext, Home_Course_On_Demand_Search_Result.class);
                        intent.putExtra("searchcount", src.keywords);
                        startActivity(intent);
                    }
                });
            }
        });

        MyGridView listview = (MyGridView) __.get(R.id.gridview);
        data.bindTo(listview);
        getCourse_HotkeywordsList(data);
    }

    /**
     * 绑定搜索历史
     */
    public void bindhistorylist() {
        // A fresh adapter is built and bound to gridview1 on every resume, replacing the previous
        // one so stale history never remains.
        final V1Adapter<User_Model.SearchInfo> data = new V1Adapter<User_Model.SearchInfo>(CurrContext, R.layout.search_jl_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<User_Model.SearchInfo>() {
            @Override
            public void Item_Click(ViewHolder view, User_Model.SearchInfo src, int position) {

            }


            @Override
            public void Item_View(ViewHolder view, final User_Model.SearchInfo src, final int position) {

                data.viewBinding.set(view.convertView, src);
                view.get("lin").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CurrContext, Home_Course_On_Demand_Search_Result.class);
                        intent.putExtra("searchcount", src.searchcount);
                        startActivity(intent);
                    }
                });
                view.get("删除").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry from storage by its id and from the adapter by the
                        // position captured when the view was bound.
                        User_Common.deleteSearchInfo(CurrContext, src.id);
                        data.remove(position);
                        data.notifyDataSetChanged();
                    }
                });
            }
        });

        MyGridView listview = (MyGridView) __.get(R.id.gridview1);
        data.bindTo(listview);
        data.add(searchlist);
        data.notifyDataSetChanged();
    }

    @Override
    protected void _OnResume() {
        searchlist = User_Common.getSearchInfo(CurrContext, User_Common.getVerify(CurrContext).username, User_Common.getVerify(CurrContext).password);
        // Keeps the last five entries of the stored order. For example, 8 entries give subList(3,
        // 8), which holds indices 3 through 7.
        if (searchlist.size() >= 5) {
            searchlist = searchlist.subList(searchlist.size() - 5, searchlist.size());
        }
        bindhistorylist();
    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 获取热门搜索列表
     */
    public void getCourse_HotkeywordsList(final V1Adapter<HotkeywordsList.Info> data) {

        // A plain GET with no parameters. The info string in the envelope is parsed a second time
        // into a list of Info.
        String url = new StringBuilder().append(CommonUtily.url).append("/SER/getCourse_HotkeywordsList").toString();
        UtilHelper.MessageShowPro("正在获取");
        new Connect(CurrContext).get(url, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                HotkeywordsList s = new HotkeywordsList();
                JsonHelper.JSON(s, response);
                List<HotkeywordsList.Info> info = new ArrayList<HotkeywordsList.Info>();
                JsonHelper.JSON(info, HotkeywordsList.Info.class, s.info);
                // An empty list leaves the hot-keyword grid as it was.
                if (info.size() > 0) {

                    data.add(info);
                    data.notifyDataSetChanged();
                }
            }

            @Override
            public void progress(int percentage, int totalSize) {
            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void fail(int error, String msg) {

            }
        });
    }

    /**
     * Envelope for the hot-keyword response. info holds the keyword array as a JSON string, and
     * total is not read on this screen.
     */
    public static class HotkeywordsList {
        public String info;
        public int total;

        public static class Info {
            public String keywords;
        }

    }


}
