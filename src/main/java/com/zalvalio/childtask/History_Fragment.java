/*
 * Shows a paged list of history tasks fetched from the server and lets the user mark one row at a
 * time. onCreateView inflates the layout and calls Bind_List1, which builds the row adapter and
 * hooks both pull-to-refresh and load-more on the list view to GetHistoricalTask. That method
 * requests one page using the stored login and the list view's page size and index. It parses the
 * reply in two passes, then replaces or appends rows. The adapter and text fields are static, so
 * every instance shares the last ones assigned.
 */
package com.zalvalio.childtask;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class History_Fragment extends Fragment {
    View contentView;
    /**
     * Static and reassigned on every Bind_List1 call, so it always points at the adapter of the
     * most recently created view.
     */
    public static V1Adapter<HistoricalTask.Info> data;
    MyListViewV1 v1;
    public static TextView text;

    public History_Fragment() {
        // Required empty public constructor
    }

    public static History_Fragment newInstance() {
        History_Fragment fragment = new History_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.history_fragment, container, false);

        // Must run after inflation, because Bind_List1 looks up listView2 inside contentView.
        Bind_List1();
        return contentView;
    }

    public void Bind_List1() {
        data = new V1Adapter<>(getActivity(), R.layout.histtory_task_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<HistoricalTask.Info>() {
            @Override
            public void Item_View(final ViewHolder view, final HistoricalTask.Info src, int position) {
                // Fills the row from src through the adapter's view binding before the mark image
                // is chosen below.
                data.viewBinding.set(view.convertView, src);
                // A state of 0 shows daixuan on the view tagged "勾"; any other value shows
                // xuanzhong.
                if (src.state == 0) {
                    view.setImageResource("勾", R.drawable.daixuan);// 勾
                } else {
                    view.setImageResource("勾", R.drawable.xuanzhong);// 勾
                }
                view.get("Lin").setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every item is zeroed first, so the toggle below always leaves the tapped
                        // item at 1. For example, with A=1 and B=0, tapping B zeroes both and then
                        // sets B to 1. Tapping an already marked item keeps it marked, so at most
                        // one row is ever marked.
                        for(HistoricalTask.Info i:data.getList()){
                            i.state=0;
                        }
                        src.state = src.state == 0 ? 1 : 0;
                        // Redraws all rows so the previously marked row's image switches back too.
                        data.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void Item_Click(ViewHolder view, HistoricalTask.Info src, int position) {
            }
        });

        v1 = (MyListViewV1) contentView.findViewById(R.id.listView2);
        // This 10 is sent as pageSize in the request URL.
        v1.setPageSize(10);
        v1.setDoRefreshing();
        v1.setDoLoadMoreWhenBottom(true);
        v1.setDoMode(MyListViewV1.Mode.Both);
        v1.setAdapter(data);
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh and load-more send the same request; in success, the list view's
                // isRefresh state decides whether rows are cleared or appended.
                GetHistoricalTask(User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password, v1, data);
            }

            @Override
            public void onLoadMore() {
                GetHistoricalTask(User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password, v1, data);
            }
        });
    }

    /**
     * 历史任务
     */
    public void GetHistoricalTask(String user_name, String password, final MyListViewV1 v1, final V1Adapter<HistoricalTask.Info> data) {
        // The progress indicator is hidden only in finish.
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        // Only the password is URI-encoded; the user name and paging numbers are concatenated as
        // they are.
        new Connect(getActivity()).get(CommonUtily.url1 + "/YB/GetHistoricalTask?user_name=" + user_name + "&password=" + Uri.encode(password) + "&pageSize=" + v1.getPageSize() + "&pageIndex=" + v1.getPageIndex(), new Connect.HttpListener() {

            @Override
            public void success(String response) {
                HistoricalTask task = new HistoricalTask();
                JsonHelper.JSON(task, response);
                // When isPageLast reports true for the returned total, the reply is dropped and no
                // rows are added.
                if (!v1.isPageLast(task.total)) {
                    if (v1.isRefresh()) {
                        // A refresh replaces the existing rows, while load-more keeps them and
                        // appends.
                        data.clear();
                    } else {
                        v1.isLoadMore();
                    }
                    List<HistoricalTask.Info> info = new ArrayList<>();
                    // The info field holds JSON as a string, so it is parsed a second time into
                    // the row list.
                    JsonHelper.JSON(info, HistoricalTask.Info.class, task.info);
                    data.add(info);
                    data.notifyDataSetChanged();
                }

            }

            @Override
            public void progress(int progress, int sum) {
            }

            @Override
            public void fail(int id, String error) {
            }

            @Override
            public void finish() {
                // Success and fail do neither of these steps; finish ends the list view's loading
                // state and hides the progress.
                v1.setDone();
                UtilHelper.MessageShowProHide();
            }
        });
    }

    /**
     * Outer reply shape: a total count plus the row array kept as a raw JSON string.
     */
    public static class HistoricalTask {
        public int total;
        public String info;

        public static class Info {
            /**
             * Starts at 0, so newly parsed rows show the daixuan image until tapped.
             */
            public int state=0;
            public int id;
            public String title;
            public String content;
            public String release_time;
            public int submit_teacher_id;
            public String enclosure;
        }
    }
}
