/*
 * Shows a paged news grid in a PullToRefreshViewV2 with pull-down refresh, pull-up load-more and
 * auto-load enabled. All paths call Http__List, which fetches the view's current page into a
 * V1Adapter and updates the empty and network indicators.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.NetworkHelper;
import Fast.Http.Connect;
import Fast.View.PullToRefresh.WInterface;
import Fast.View.PullToRefreshViewV2;

import android.content.Intent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：test__Fast_View_PullToRefreshViewV2
 * 功    能：针对包含PullToRefreshViewV2的页面
 **/
public class test__Fast_View_PullToRefreshViewV2 extends BaseActivity {

    /**
     * One grid cell. It is filled by JsonHelper from an element of info and copied into the cell
     * layout by viewBinding. pic is relative to the host.
     */
    public static class news{
        public int id;
        public String title;
        public String news_class_name;
        public String publish_date;
        public String brief;
        public String pic;
        public int comment_cnt;
    }

    /**
     * Outer response. total drives the empty indicator and the last-page check, and info is a JSON
     * string parsed again into news.
     */
    public static class news_back{
        public int total;
        public String info;
    }

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_view_pulltorefreshview_v2);
        bindList();
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The adapter is set up and bound before the pull view is configured. autoRefresh runs only
     * after the refresh event is registered.
     */
    public void bindList(){
        final V1Adapter<news> data = new V1Adapter<news>(this,R.layout.test__fast_view_pulltorefreshview_item_pic);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);//设置图片默认占位符
        data.imageHelper.setImageSize(300,300);//设置缓存及显示的图片尺寸
        // The adapter is bound to a grid, so Item_View runs per cell rather than per list row.
        data.bindTo(__.get(R.id.gridView1));//绑定列表控件
        data.bindListener(new V1Adapter.V1AdapterListener<news>() {
            @Override
            public void Item_View(ViewHolder view, news src, int position) {
                data.viewBinding.set(view.convertView, src); //绑定布局与实体字段（自动绑定，注意：布局中与实体类中字段名称必须保持一致、ImageView除外）
                data.imageHelper.setImageViewTask((ImageView) view.get(R.id.imageView1),test__Page.getInstance().getHost()+"/"+src.pic);//默认图片路径前缀用host给
            }
            @Override
            public void Item_Click(ViewHolder view, news src, int position) {
                showToast("sssss");
            }
        });
        final PullToRefreshViewV2 pullable = (PullToRefreshViewV2) __.get(R.id.pullToRefreshView1);
        pullable.setPageSize(20);//每页数据量
        pullable.setPullDownEnable(true);//下拉刷新
        pullable.setPullUpEnable(true);//上拉加载
        // Auto-load is enabled in addition to pull-up. Whatever it triggers still goes through the
        // same onLoadMore handler.
        pullable.setPullAutoLoadEnable(true);//自动加载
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
        pullable.autoRefresh();
    }

    /**
     * Makes one GET for the page pullable reports and passes the result back to it. Success calls
     * notifyPullableSucceed, failure notifyPullableFail, and finish sets the network indicator.
     */
    public void Http__List(final V1Adapter<news> data,final PullToRefreshViewV2 pullable) {
        Connect conn = new Connect(this);
        conn.get(test__Page.getInstance().getHost() +"/ZX/ZXList?&class_name=资讯模块&PageSize="+pullable.getPageSize()+"&pageIndex="+pullable.getPageIndex(), new Connect.HttpListener() {
            @Override
            public void success(String result) {
                news_back ret = new news_back();
                JsonHelper.JSON(ret, result);

                // Total 0 or less shows the empty indicator but clears no rows.
                pullable.setEmptyVisibility(ret.total<=0);

                // The message "暂无信息" is passed to isPageLast, and the toast is shown when it
                // reports the last page.
                if(pullable.isPageLast(ret.total,"暂无信息")) {// 判断是否有下一页
                    showToast("亲,没数据啦");
                } else {
                    if(pullable.isRefresh()) {// 判断是刷新还是加载更多
                        data.clear();
                    } else {
                        // 加载等待层
                        pullable.isLoadMore();
                    }
                    // A refresh has just cleared the adapter, so it ends up with only this page. A
                    // load-more appends it to the rows already there.
                    List<news> list = new ArrayList<news>();
                    JsonHelper.JSON(list,news.class,ret.info);
                    data.add(list);
                    // The redraw is inside the else branch, so the last-page branch leaves the
                    // grid unchanged.
                    data.notifyDataSetChanged();
                }
                // 刷新完毕
                pullable.notifyPullableSucceed();
            }
            @Override
            public void finish() {
                // The network indicator is visible only while NetworkHelper reports no connection.
                pullable.setNetworkVisibility(!NetworkHelper.isNetworkConnected(CurrContext));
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
