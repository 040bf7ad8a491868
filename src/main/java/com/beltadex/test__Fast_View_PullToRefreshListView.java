/*
 * Shows a paged news list in a PullToRefreshListView. bindList wires a V1Adapter and refresh
 * callbacks. Both pull-down and load-more call Http__List, which asks the server for the page the
 * view reports and then fills the adapter. The adapter and the view are shared only through the
 * final parameters captured by the callbacks.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.View.PullToRefresh.WInterface;
import Fast.View.PullToRefreshListView;

import android.content.Intent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：test__Fast_View_PullToRefreshListView
 * 功    能：针对包含PullToRefreshListView的页面
 **/
public class test__Fast_View_PullToRefreshListView extends BaseActivity {

    /**
     * One list row. JsonHelper fills it from an element of the response's info, and viewBinding
     * then copies its fields into the row layout. pic is a path relative to the host.
     */
    public static class tempModel{
        public int id;
        public String title;
        public String news_class_name;
        public String publish_date;
        public String brief;
        public String pic;
        public int comment_cnt;
    }

    /**
     * Outer response. total drives the empty and last-page checks, and info is a JSON string that
     * is parsed a second time into tempModel rows.
     */
    public static class temp_back{
        public int total;
        public String info;
    }

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_view_pulltorefreshlistview);
        bindList();
    }

    @Override
    protected void _OnResume() {
    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The adapter, image settings and row listener are all set before the adapter is handed to the
     * view. The refresh event is set before autoRefresh.
     */
    public void bindList(){
        final V1Adapter<tempModel> data = new V1Adapter<tempModel>(this,R.layout.test__fast_view_pulltorefreshview_item_pic);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);//设置图片默认占位符
        data.imageHelper.setImageSize(300,300);//设置缓存及显示的图片尺寸
        // Item_View runs for each row shown. The image URL is host + "/" + pic, so a pic of
        // "a.jpg" becomes host/a.jpg.
        data.bindListener(new V1Adapter.V1AdapterListener<tempModel>() {
            @Override
            public void Item_View(ViewHolder view, tempModel src, int position) {
                data.viewBinding.set(view.convertView, src); //绑定布局与实体字段（自动绑定，注意：布局中与实体类中字段名称必须保持一致、ImageView除外）
                data.imageHelper.setImageViewTask((ImageView) view.get(R.id.imageView1),test__Page.getInstance().getHost()+"/"+src.pic);//默认图片路径前缀用host给
            }
            @Override
            public void Item_Click(ViewHolder view, tempModel src, int position) {
                showToast("sssss");
            }
        });
        // Unlike the V1 and V2 screens, the adapter is attached with the view's own setAdapter,
        // not bindTo.
        final PullToRefreshListView pullable = (PullToRefreshListView) __.get(R.id.pullToRefreshView1);
        pullable.setAdapter(data);//绑定数据源
        pullable.setPageSize(20);//每页数据量
        // Refresh and load-more share one handler. Which page is fetched, and whether rows are
        // replaced or appended, depends only on the view's state read inside Http__List.
        pullable.setRefreshEvent(new WInterface.RefreshEvent() {

            @Override
            public void onRefresh() {
                Http__List(data, pullable);
            }

            @Override
            public void onLoadMore() {
                Http__List(data, pullable);
            }

        });
        // autoRefresh is called last, after adapter, page size and refresh event are set, so
        // whatever it starts finds them in place.
        pullable.autoRefresh();
    }

    /**
     * Issues one GET and reports the outcome to pullable. Success ends with notifyPullableSucceed
     * and failure with notifyPullableFail.
     */
    public void Http__List(final V1Adapter<tempModel> data,final PullToRefreshListView pullable) {
        Connect conn = new Connect(this);
        // PageSize and pageIndex are read from pullable at call time. With page size 20, the query
        // asks for 20 rows of whatever page index the view holds.
        conn.get(test__Page.getInstance().getHost() +"/ZX/ZXList?&class_name=资讯模块&PageSize="+pullable.getPageSize()+"&pageIndex="+pullable.getPageIndex(), new Connect.HttpListener() {
            @Override
            public void success(String result) {
                temp_back ret = new temp_back();
                // ret keeps its defaults where the response gives no value, so a missing total
                // stays 0 and counts as empty.
                JsonHelper.JSON(ret, result);
                // A total of 0 or less clears the adapter here, before the last-page check. An
                // empty result therefore removes old rows even when no new page is added.
                if(ret.total<=0){
                    data.clear();
                }
                if(pullable.isPageLast(ret.total,"暂无信息")) {// 判断是否有下一页
                    showToast("亲,没数据啦");
                } else {
                    // A refresh replaces the rows with the new page. A load-more keeps them and
                    // appends.
                    if(pullable.isRefresh()) {// 判断是刷新还是加载更多
                        data.clear();
                    } else {
                        // 加载等待层
                        pullable.isLoadMore();
                    }
                    // info is parsed into a fresh list each time, and add appends it to the
                    // adapter.
                    List<tempModel> list = new ArrayList<tempModel>();
                    JsonHelper.JSON(list,tempModel.class,ret.info);
                    data.add(list);
                }
                // notifyDataSetChanged runs on both branches, so the clear on an empty total is
                // shown as well.
                data.notifyDataSetChanged();
                // 刷新完毕
                pullable.notifyPullableSucceed();
            }
            @Override
            public void finish() {

            }

            @Override
            public void fail(int statusCode, String result) {
                // 刷新失败
                pullable.notifyPullableFail();
            }

            @Override
            public void progress(int bytesWritten, int totalSize) {

            }


        });
    }


}
