/*
 * Lists the signed-in user's on-demand course orders in two tabs, keyed by payment_status 1 and 2,
 * where each row can open the course, start payment or leave an evaluation. The tab buttons
 * restyle themselves, store the chosen status in the shared payment_status field and call
 * Bind_Collect_List. Bind_Collect_List creates a new adapter, installs it on the list view and
 * sends every refresh and load-more to getCourse_orderList. getCourse_orderList posts the paging
 * state, status and stored credentials to the course order endpoint and pushes the parsed orders
 * into that adapter. onResume repeats the rebuild, which relies on onCreateView having already
 * inflated contentView.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Course_On_Demand_Info;
import com.zalvalio.yanxiu.home.Payment;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;
import java.util.List;

public class Video_On_Demand_Fragment extends Fragment {

    View contentView;
    PullToRefreshViewV1 pullable;

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads its arguments.
     */
    public static Video_On_Demand_Fragment newInstance() {
        Video_On_Demand_Fragment context = new Video_On_Demand_Fragment();
        Bundle b = new Bundle();
        context.setArguments(b);
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The same layout as the training order list, so the tab ids r1, r2, t1, t2 and the
        // listview id must exist in it.
        contentView = inflater.inflate(R.layout.my_order_no1, container, false);

        contentView.findViewById(R.id.r1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tab gets the filled background with white text and the second
                        // returns to its outline style with app-coloured text; the r2 handler does
                        // the reverse.
                        contentView.findViewById(R.id.r1).setBackgroundResource(
                                R.drawable.button_radius2_nor);
                        contentView.findViewById(R.id.r2).setBackgroundResource(
                                R.drawable.button_radius3);

                        ((TextView) contentView.findViewById(R.id.t1))
                                .setTextColor(getResources().getColor(
                                        R.color.white));
                        ((TextView) contentView.findViewById(R.id.t2))
                                .setTextColor(getResources().getColor(
                                        R.color.app_color));

                        // Stored in the field because the row binder and each request read
                        // payment_status when they run; setting it before Bind_Collect_List gives
                        // the new adapter the new tab's status.
                        payment_status = 1;
                        Bind_Collect_List();
                    }
                });
        contentView.findViewById(R.id.r2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentView.findViewById(R.id.r1).setBackgroundResource(
                                R.drawable.button_radius2_2);
                        contentView.findViewById(R.id.r2).setBackgroundResource(
                                R.drawable.button_radius3_nor);

                        ((TextView) contentView.findViewById(R.id.t1))
                                .setTextColor(getResources().getColor(
                                        R.color.app_color));
                        ((TextView) contentView.findViewById(R.id.t2))
                                .setTextColor(getResources().getColor(
                                        R.color.white));

                        payment_status = 2;
                        Bind_Collect_List();
                    }
                });

        return contentView;
    }

    public int payment_status = 1;

    /**
     * Builds a fresh adapter on each call; only getCourse_orderList adds rows to it, so the list
     * is empty until the first reply succeeds.
     */
    public void Bind_Collect_List() {
        final V1Adapter<orderList.Info> data = new V1Adapter<orderList.Info>(getActivity(), R.layout.my_order_no_item);
        data.imageHelper.setImagePlaceHolder(R.drawable.default_img);
        data.imageHelper.setImageSize(300, 300);
        data.bindListener(new V1Adapter.V1AdapterListener<orderList.Info>() {
            @Override
            public void Item_View(ViewHolder view, final orderList.Info src, int position) {
                data.viewBinding.set(view.convertView, src);
                // A payment_price of "99" is shown as "￥99"; the price stays a string from the
                // server.
                view.setText("payment_price", "￥" + src.payment_price);
                // order_time is cut to its first 10 characters, so a value shorter than 10
                // characters throws StringIndexOutOfBoundsException while the row is bound.
                view.setText("order_time", src.order_time.substring(0, 10));
                // The image URL is the server base joined with course_picture, so course_picture
                // is expected to be a path on that server.
                data.imageHelper.setImageViewTask(view.getImage("图片"), CommonUtily.url + src.course_picture);
                view.get("lin").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getActivity(), Home_Course_On_Demand_Info.class);
                        it.putExtra("course_id", src.course_id + "");
                        startActivity(it);
                    }
                });
                // The row's button depends on the tab: status 1 means pay, and any other status
                // means evaluate, unless is_evaluation is 1.
                if (payment_status == 1) {
                    ((RelativeLayout) view.get("rel_fk")).setBackgroundResource(R.drawable.button_radius1);
                    view.setText("付款", "付款");
                    ((TextView) view.get("付款")).setText("付款");
                    view.get("rel_fk").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Payment receives the order's picture, price, order number, course
                            // name as title and the type "course"; the training list sends
                            // "training" for the same screen.
                            Intent it = new Intent(getActivity(), Payment.class);
                            it.putExtra("pic", src.course_picture + "");
                            it.putExtra("price", src.payment_price + "");
                            it.putExtra("order_no", src.order_no + "");
                            it.putExtra("title", src.course_name);
                            it.putExtra("type", "course");
                            startActivity(it);
                        }
                    });
                } else {
                    // An evaluated order gets a different background, the text "已评价" and no click
                    // handler, so tapping it does nothing.
                    if (src.is_evaluation == 1) {
                        ((RelativeLayout) view.get("rel_fk")).setBackgroundResource(R.drawable.button_radius_h);
                        view.setText("付款", "已评价");
                        ((TextView) view.get("付款")).setText("已评价");
                        // Clearing the handler stops a pay or evaluate handler from an earlier
                        // binding of this row view from firing for an evaluated order.
                        view.get("rel_fk").setOnClickListener(null);
                    } else {
                        ((RelativeLayout) view.get("rel_fk")).setBackgroundResource(R.drawable.button_radius1);
                        view.setText("付款", "评价");
                        ((TextView) view.get("付款")).setText("评价");
                        view.get("rel_fk").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Order_Comment receives the course id and state "1"; the training
                                // list sends training_id and state "2", so the pair tells the
                                // screen which kind of order is evaluated.
                                Intent it = new Intent(getActivity(), Order_Comment.class);
                                it.putExtra("course_id", src.course_id + "");
                                it.putExtra("state", "1");
                                startActivity(it);
                            }
                        });
                    }
                }
            }

            @Override
            public void Item_Click(ViewHolder view, orderList.Info src, int position) {
            }
        });

        // Refresh and load-more are both enabled and share one request method; the list view's own
        // state tells the reply handler whether to clear or append.
        MyListViewV1 v1 = (MyListViewV1) contentView.findViewById(R.id.listview);
        v1.setDoRefreshing();
        v1.setDoLoadMoreWhenBottom(true);
        v1.setDoMode(MyListViewV1.Mode.Both);
        v1.setAdapter(data);
        v1.setOnRefreshListener(new MyListViewV1.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Credentials are fetched from User_Common on every call, and the status passed is
                // whatever tab is current when the list view fires the callback.
                getCourse_orderList(payment_status,User_Common.getVerify(getActivity()).username,User_Common.getVerify(getActivity()).password, v1,data);
            }

            @Override
            public void onLoadMore() {
                getCourse_orderList(payment_status,User_Common.getVerify(getActivity()).username,User_Common.getVerify(getActivity()).password, v1,data);
            }
        });
    }

    //获取订单列表
    public void getCourse_orderList(int payment_status,String user_name, String password, MyListViewV1 v1,final V1Adapter<orderList.Info> data) {
        // The progress message shown here is hidden in finish, together with ending the list
        // view's refresh or load-more state.
        UtilHelper.MessageShowPro(getActivity(), "正在获取");
        HttpParams p = new HttpParams();
        // The page size and index come from the list view, so paging stays in step with how many
        // rows it has loaded.
        p.put("pageSize", v1.getPageSize());
        p.put("pageIndex", v1.getPageIndex());

        p.put("payment_status", payment_status);
        p.put("user_name", user_name);
        p.put("password", password);
        new Connect(getActivity()).post(CommonUtily.url + "/SER/getCourse_orderList", p,new Connect.HttpListener() {
                    @Override
                    public void success(String json) {
                        orderList s = new orderList();
                        JsonHelper.JSON(s, json);
                        // When the list view judges the returned total to be past the last page,
                        // only the no-more-data message appears and existing rows stay.
                        if (v1.isPageLast(s.total)) {
                            UtilHelper.MessageShowPro(getActivity(),"亲,没数据啦");
                        } else {
                            if (v1.isRefresh()) {
                                // A refresh clears old rows before the new page is added; a
                                // load-more leaves them and appends.
                                data.clear();
                            } else if (v1.isLoadMore()) {
                            }
                            List<orderList.Info> info = new ArrayList<orderList.Info>();
                            // info is a JSON array held as a string inside the reply, so it needs
                            // this second parse into Info objects.
                            JsonHelper.JSON(info, orderList.Info.class,s.info);
                            data.add(info);
                            data.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void progress(int progress, int total) {

                    }

                    @Override
                    public void finish() {
                        v1.setDone();UtilHelper.MessageShowProHide();
                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new adapter for the current tab, discarding rows already on screen.
        Bind_Collect_List();
    }

    /**
     * Reply envelope: total drives the last-page check and info holds the order array as a string;
     * Info describes one course order, with is_evaluation 1 meaning already evaluated.
     */
    public static class orderList {
        public int total;
        public String info;
        public static class Info {
            public int row_number;
            public String order_no;
            public String order_time;
            public String payment_price;
            public int course_id;
            public String course_name;
            public String course_picture;
            public String payment_method;
            public String payment_time;
            public int is_evaluation;
        }
    }

    public static class Info {

    }

}
