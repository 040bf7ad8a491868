/*
 * Shows the user's works as a paged pull-to-refresh list loaded from the server. onCreateView
 * inflates my_work_no and calls Bind_Collect_List, which sets up the adapter and the list. Refresh
 * and load-more both call getWorkList with the current type and the stored credentials.
 * getWorkList posts to /SER/getWorkList and parses the WorkList wrapper, then parses its info
 * string into WorkList.Info rows, clearing the adapter first on refresh. Item_View shows a date
 * header only where release_date_head differs from the previous row, so consecutive rows sharing a
 * head form one group.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Work_FB_Fragment extends Fragment {

    View contentView;
    PullToRefreshViewV1 pullable;

    /**
     * Sent as the "type" parameter. It is read again at every refresh or load-more, so a change
     * takes effect on the next fetch.
     */
    public int type = 3;

    public static Work_FB_Fragment newInstance() {
        Work_FB_Fragment fragment = new Work_FB_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.my_work_no, container, false);

        Bind_Collect_List();

        return contentView;
    }

    public void Bind_Collect_List() {
        final V1Adapter<WorkList.Info> data = new V1Adapter<WorkList.Info>(getActivity(), R.layout.my_work_no_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);//设置默认图
        data.imageHelper.setImageSize(300, 300);//设置缓存的空大小
        data.bindListener(new V1Adapter.V1AdapterListener<WorkList.Info>() {
            @Override
            public void Item_Click(ViewHolder view, WorkList.Info src, int position) {
                // This opens Work_Info with no extras; the "lin" listener set in Item_View passes
                // work_id instead.
                startActivity(new Intent(getActivity(), Work_Info.class));

            }

            @Override
            public void Item_View(ViewHolder view, final WorkList.Info src, int position) {

                data.viewBinding.set(view.convertView, src);

                // Drops the first five characters of release_date_full. For a 16-character value,
                // characters 5 to 15 are shown; a value shorter than five characters throws.
                view.setText("release_date_full",
                        src.release_date_full.substring(5, src.release_date_full.length()));

                //Item View时 判定此单元格日期是否变动
                //变动 显示日期
                //否  隐藏日期
                if (position == 0) {//头上显示
                    // Row 0 has no predecessor, so its date header always shows. Later rows
                    // compare release_date_head with the row before them in the adapter list; for
                    // heads A, A, B the headers are shown, hidden, shown.
                    view.get("日期").setVisibility(View.VISIBLE);
                } else if (src.release_date_head.equals(((WorkList.Info) data.getList().get(position - 1)).release_date_head)) {
                    //前后相同 隐藏
                    view.get("日期").setVisibility(View.GONE);

                } else {
                    //前后不同 显示日期
                    view.get("日期").setVisibility(View.VISIBLE);
                }


                /** 点击条目进入详情 */
                view.get("lin").setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is set again on every bind and captures the final src, so a
                        // reused row view opens the work it now shows; the int id is appended to
                        // "" to pass it as a string extra.
                        Intent intent = new Intent(getActivity(), Work_Info.class);
                        intent.putExtra("work_id", src.id + "");
                        startActivity(intent);
                    }
                });
            }
        });

        final MyListViewV1 v1 = (MyListViewV1) contentView.findViewById(R.id.listview);
        // The list refreshes on its own and loads more at the bottom, so getWorkList runs without
        // a manual pull; Both enables pulling at either end.
        v1.setDoRefreshing();//自动刷新
        v1.setDoLoadMoreWhenBottom(true);//开启滚动到自动加载更多
        v1.setDoMode(MyListViewV1.Mode.Both);//两头刷新
        v1.setAdapter(data);
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getWorkList(type, User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password,
                        v1, data);
            }

            @Override
            public void onLoadMore() {
                getWorkList(type, User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password,
                        v1, data);
            }
        });
    }

    public static class Info {

    }

    public static class WorkList {
        public String info;
        public int total;

        public static class Info {
            public String content;
            public int id;
            public String release_date_full;
            public String release_date_head;
            public String release_date_value;
            public String release_member_head_portrait;
            public int release_member_id;
            public String release_member_nickname;
            public String title;
        }
    }

    /**
     * 获取作品列表
     */
    public void getWorkList(final int type, String user_name, String password,
                            final MyListViewV1 v1, final V1Adapter<WorkList.Info> data) {
        // Every fetch shows a progress dialog, which finish below hides.
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        HttpParams params = new HttpParams();
        // pageSize and pageIndex are read from the list at request time, so the list's own paging
        // state decides which page is requested.
        params.put("pageSize", v1.getPageSize());
        params.put("pageIndex", v1.getPageIndex());
        params.put("type", type);
        params.put("user_name", user_name);
        params.put("password", password);

        new Connect(getActivity()).post(CommonUtily.url + "/SER/getWorkList", params, new Connect.HttpListener() {

            @Override
            public void success(String json) {
                WorkList s = new WorkList();
                JsonHelper.JSON(s, json);

                // When isPageLast reports the end, success returns before clearing or adding. On
                // such a refresh the old rows stay on screen.
                if (v1.isPageLast(s.total)) {
                    UtilHelper.MessageShow(getActivity(), "亲,没数据啦");
                    return;
                }

                // Refresh replaces the rows; the load-more branch is empty, so a loaded page is
                // appended to the rows already shown.
                if (v1.isRefresh())
                    data.clear();
                else if (v1.isLoadMore()) ;

                List<WorkList.Info> info = new ArrayList<WorkList.Info>();
                // The wrapper's info field is itself a JSON array string, parsed a second time
                // into a list of WorkList.Info.
                JsonHelper.JSON(info, WorkList.Info.class, s.info);
                data.add(info);
                data.notifyDataSetChanged();
            }

            @Override
            public void fail(final int code, final String message) {

            }

            @Override
            public void progress(final int current, final int total) {

            }

            @Override
            public void finish() {
                // setDone and hiding the dialog sit in finish rather than success, so the early
                // return in success does not skip them.
                v1.setDone();
                UtilHelper.MessageShowProHide();
            }
        });
    }
}
