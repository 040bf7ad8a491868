/*
 * Shows a paged list of the fans of the member whose home page is open, taken from the static
 * My_HomePage.member_id. onCreateView inflates the list layout and Bind_Collect_List builds an
 * adapter whose rows show the avatar and fields, with the unfollow button always hidden.
 * Pull-to-refresh and load-more both call getMember_fanInfo, which stores the server total in
 * jltotal, writes it into My_HomePage.t3 and then replaces or extends the rows. The nested
 * concernInfo class is the JSON shape of that reply.
 */
package com.zalvalio.yanxiu.my;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListViewV1;
import Fast.View.PullToRefreshViewV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.util.ArrayList;
import java.util.List;

public class HomePage_FS_Fragment extends Fragment {
    View contentView;
    PullToRefreshViewV1 pullable;

    /**
     * Creates the fragment with an empty arguments bundle; the member to show is read from
     * My_HomePage.member_id instead.
     */
    public static HomePage_FS_Fragment newInstance() {
        HomePage_FS_Fragment fragment = new HomePage_FS_Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Bind_Collect_List finds the list inside contentView, so contentView must be set before
        // the call.
        contentView = inflater.inflate(R.layout.my_order_no, container, false);
        Bind_Collect_List();
        return contentView;
    }

    /**
     * Fan total from the latest reply, overwritten on every successful fetch.
     */
    public int jltotal = 0;

    public void Bind_Collect_List() {
        // One adapter per view creation, shared by the row binder and the refresh listener so
        // reloads act on the same rows.
        final V1Adapter<concernInfo.Info> data = new V1Adapter<concernInfo.Info>(getActivity(), R.layout.my_homepage_concern_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<HomePage_FS_Fragment.concernInfo.Info>() {
            @Override
            public void Item_Click(ViewHolder view, HomePage_FS_Fragment.concernInfo.Info src, int position) {
            }

            @Override
            public void Item_View(ViewHolder view, final HomePage_FS_Fragment.concernInfo.Info src, final int position) {
                data.viewBinding.set(view.convertView, src);
                Glide.with(getActivity())
                        .load(CommonUtily.url + (src.head_portrait))
                        .animate(R.anim.item_alpha_in)
                        .override(200, 200)
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into(view.getImage("头像"));

                // Tapping a fan's avatar opens My_HomePage for that fan, passing its id as a
                // string extra.
                view.getImage("头像").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(),
                                My_HomePage.class);
                        intent.putExtra("member_id", src.id + "");
                        startActivity(intent);
                    }
                });

                // The row layout carries an unfollow button, which is hidden on every row of this
                // list.
                view.get("取消关注").setVisibility(View.GONE);
            }
        });
        final MyListViewV1 listView = (MyListViewV1) contentView.findViewById(R.id.listview);
        // Starts in refreshing mode with both pull-down refresh and bottom load-more enabled; both
        // callbacks send the same request, and the list's page size and index pick the page.
        listView.setDoRefreshing();
        listView.setDoLoadMoreWhenBottom(true);
        listView.setDoMode(MyListViewV1.Mode.Both);
        listView.setAdapter(data);
        listView.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMember_fanInfo(My_HomePage.member_id + "", data, listView);
            }

            @Override
            public void onLoadMore() {
                getMember_fanInfo(My_HomePage.member_id + "", data, listView);
            }
        });
    }

    /**
     * Fetches one page of fans of member_info_id, with the list's current page size and index in
     * the query string.
     */
    public void getMember_fanInfo(String member_info_id,
                                  final V1Adapter<concernInfo.Info> data, final MyListViewV1 listView) {
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        new Connect(getActivity())
                .get(CommonUtily.url + "/SER/getMember_fanInfo?pageSize=" + listView.getPageSize() + "&pageIndex=" + listView.getPageIndex() + "&member_id=" + member_info_id, new Connect.HttpListener() {
                    @Override
                    public void success(String json) {
                        concernInfo s = new concernInfo();
                        JsonHelper.JSON(s, json);
                        // The total is stored and shown before the last-page check, so the label
                        // stays current even when no rows are added.
                        jltotal = s.total;
                        if (My_HomePage.t3 != null) {
                            My_HomePage.t3.setText("粉丝(" + s.total + ")");
                        }

                        // When isPageLast reports no further page for this total, only a no-data
                        // message is shown and the existing rows stay.
                        if (listView.isPageLast(s.total)) {
                            UtilHelper.MessageShow(getActivity(), "亲,没数据啦");
                        } else {
                            // A refresh clears the rows before adding; a load-more appends the new
                            // page to the current ones.
                            if (listView.isRefresh()) {
                                data.clear();
                            } else if (listView.isLoadMore()) {
                            }
                            List<concernInfo.Info> resource = new ArrayList<concernInfo.Info>();
                            // s.info carries the rows as JSON text, which is parsed here into a
                            // list of Info objects.
                            JsonHelper.JSON(resource, concernInfo.Info.class, s.info);
                            data.add(resource);
                            data.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void progress(int bytesWritten, int totalSize) {
                    }

                    @Override
                    public void finish() {
                        // Ends the list's refreshing or loading state and hides the progress
                        // message shown at the start.
                        listView.setDone();
                        UtilHelper.MessageShowProHide();
                    }

                    @Override
                    public void fail(int errorNo, String msg) {
                    }
                });
    }

    public static class Info {
    }

    /**
     * JSON shape of the fan-list reply: total drives the label and the last-page check, and info
     * holds the rows as text.
     */
    public static class concernInfo {

        public int state;
        public String info;
        public int total;

        public static class Info {

            public int id;
            public String head_portrait;
            public String nickname;
        }
    }
}
