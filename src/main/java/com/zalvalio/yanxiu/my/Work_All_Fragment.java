/*
 * Shows the all-works list as a pull-to-refresh list filled locally with three empty Info rows.
 * onCreateView inflates my_work_all and calls Bind_Collect_List. That method sets up the adapter
 * with the my_work_no_item row layout and makes refresh and load-more just call setDone. Tapping a
 * row opens Work_Info.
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

import com.zalvalio.yanxiu.R;

public class Work_All_Fragment extends Fragment {

    View contentView;
    PullToRefreshViewV1 pullable;

    public static Work_All_Fragment newInstance() {
        Work_All_Fragment fragment = new Work_All_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.my_work_all, container, false);

        Bind_Collect_List();

        return contentView;
    }

    public void Bind_Collect_List() {
        final V1Adapter<Info> data = new V1Adapter<Info>(getActivity(), R.layout.my_work_no_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);//设置默认图
        data.imageHelper.setImageSize(300, 300);//设置缓存的空大小
        data.bindListener(new V1Adapter.V1AdapterListener<Info>() {
            @Override
            public void Item_Click(ViewHolder view, Info src, int position) {

                // No extras go on this Intent, so Work_Info starts without a work_id here, unlike
                // the row click in Work_FB_Fragment.
                startActivity(new Intent(getActivity(), Work_Info.class));

            }

            @Override
            public void Item_View(ViewHolder view, Info src, int position) {
                // The row is filled by handing src to the adapter's view binding; Info has no
                // fields, so the rows carry no data of their own.
                data.viewBinding.set(view.convertView, src);

            }
        });

        final MyListViewV1 v1 = (MyListViewV1) contentView.findViewById(R.id.listview);
        v1.setDoRefreshing();//自动刷新
        v1.setDoLoadMoreWhenBottom(true);//开启滚动到自动加载更多
        v1.setDoMode(MyListViewV1.Mode.Both);//两头刷新
        v1.setAdapter(data);
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // setDone is the only call in both callbacks, so pulling fetches nothing and the
                // three rows never change.
                v1.setDone();
            }

            @Override
            public void onLoadMore() {
                v1.setDone();
            }
        });

        // Three rows are added before notifyDataSetChanged, giving a fixed list of three identical
        // items.
        data.add(new Info());
        data.add(new Info());
        data.add(new Info());

        data.notifyDataSetChanged();
    }

    public static class Info {

    }
}
