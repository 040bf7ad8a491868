/*
 * Shows a pull-to-refresh list for the my-workshop screen, filled locally with two empty Info
 * rows. onCreateView inflates the layout and looks up the top header, then calls Bind_List.
 * Bind_List builds the adapter, adds top as the list header, and makes refresh and load-more only
 * call setDone. Tapping a row opens Home_My_WorkShop.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_My_WorkShop;

public class WorkShop_My_Fragment extends Fragment {

    View contentView;
    PullToRefreshViewV1 pullable;

    LinearLayout top;

    /**
     * Attaches an empty arguments Bundle, so no values are passed into the fragment.
     */
    public static WorkShop_My_Fragment newInstance() {
        WorkShop_My_Fragment fragment = new WorkShop_My_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.home_workhop_my, container, false);

        // top has to be found before Bind_List runs, because Bind_List adds it to the list as a
        // header view.
        top = (LinearLayout) contentView.findViewById(R.id.top);

        Bind_List();

        return contentView;
    }

    public void Bind_List() {
        final V1Adapter<Info> data = new V1Adapter<Info>(getActivity(), R.layout.home_workhop_my_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);//设置默认图
        data.imageHelper.setImageSize(300, 300);//设置缓存的空大小
        data.bindListener(new V1Adapter.V1AdapterListener<Info>() {
            @Override
            public void Item_Click(ViewHolder view, Info src, int position) {
                startActivity(new Intent(getActivity(), Home_My_WorkShop.class));
            }

            @Override
            public void Item_View(ViewHolder view, Info src, int position) {
                // The whole Info is handed to the adapter's view binding, so the row's fields are
                // filled from Info's field values rather than set one by one here.
                data.viewBinding.set(view.convertView, src);
            }
        });

        final MyListViewV1 v1 = (MyListViewV1) contentView.findViewById(R.id.listview);
        v1.addHeaderView(top);
        v1.setDoRefreshing();//自动刷新
        v1.setDoLoadMoreWhenBottom(true);//开启滚动到自动加载更多
        v1.setDoMode(MyListViewV1.Mode.Both);//两头刷新
        v1.setAdapter(data);
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Nothing is fetched: refresh and load-more only call setDone, so the rows added
                // below are all the list ever holds.
                v1.setDone();

            }

            @Override
            public void onLoadMore() {
                v1.setDone();
            }
        });

        // Two blank Info rows are added directly, each with a null name; notifyDataSetChanged then
        // redraws the list with them.
        data.add(new Info());
        data.add(new Info());

        data.notifyDataSetChanged();
    }

    public static class Info {
        public String name;

        public static class NameInfo {
            public String name;
        }
    }
}
