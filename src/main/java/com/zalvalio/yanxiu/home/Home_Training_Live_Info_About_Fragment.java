/*
 * Fills the About page of the training detail. Each time its view is created, it fetches the same
 * training info as the activity, using the activity's static training_info_id. It then writes the
 * name, dates, enrolment count, prices, audience, overview and lecturer list into views found by
 * tag. It also lets the user choose the individual or group price: the choice is kept in the
 * static price_type (1 individual, 2 group) and shown by swapping the i1 and i2 images. The group
 * option is visible only when the user's identity_attr is 2.
 */
package com.zalvalio.yanxiu.home;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.DateTimeHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.View.MyListView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.net.Uri;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.home.Home_Training_Live_Info.TrainingInfo;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import java.util.ArrayList;

/**
 * 直播_关于
 */
public class Home_Training_Live_Info_About_Fragment extends Fragment {

    View contentView;
    /**
     * Static, so other classes can read the chosen price type. It is reset to 1 on every view
     * creation and set to 1 or 2 by the two price options.
     */
    public static int price_type = 1;

    public Home_Training_Live_Info_About_Fragment() {
    }

    /**
     * The argument bundle is empty. All data comes from static fields and the server instead.
     */
    public static Home_Training_Live_Info_About_Fragment newInstance() {
        Home_Training_Live_Info_About_Fragment fragment = new Home_Training_Live_Info_About_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.home_training_live_info_about, container, false);
        ((MyListView) contentView.findViewById(R.id.mv_jiangshi)).setFocusable(false);
        // Restores the default individual price whenever the view is rebuilt. The option images
        // are not touched here, so they keep the layout's initial state.
        price_type = 1;
        // Reads the id from the activity's static field, so it uses whichever value the latest
        // activity onCreate stored.
        getTrainingInfo(Home_Training_Live_Info.training_info_id, User_Common.getVerify(getActivity()).username, User_Common.getVerify(getActivity()).password);//获得培训信息
        // Only identity_attr 2 sees the group option. For everyone else it is GONE and cannot be
        // tapped, so price_type stays 1.
        if (User_Common.getVerify(getActivity()).identity_attr == 2) {
            contentView.findViewWithTag("团体价").setVisibility(View.VISIBLE);
        } else {
            contentView.findViewWithTag("团体价").setVisibility(View.GONE);
        }

        contentView.findViewWithTag("个人价").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimage(1, 0);
                price_type = 1;
            }
        });
        contentView.findViewWithTag("团体价").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimage(0, 1);
                price_type = 2;
            }
        });
        return contentView;
    }


    /**
     * Each flag controls one image: 0 shows pxzb_wxz, any other value shows pxzb_xz. For example,
     * setimage(0, 1) marks the group option and unmarks the individual one.
     */
    public void setimage(int p, int d) {
        if (p == 0) {
            ((ImageView) contentView.findViewWithTag("i1")).setImageResource(R.drawable.pxzb_wxz);
        } else {
            ((ImageView) contentView.findViewWithTag("i1")).setImageResource(R.drawable.pxzb_xz);
        }

        if (d == 0) {
            ((ImageView) contentView.findViewWithTag("i2")).setImageResource(R.drawable.pxzb_wxz);
        } else {
            ((ImageView) contentView.findViewWithTag("i2")).setImageResource(R.drawable.pxzb_xz);

        }
    }


    /**
     * 获得培训信息
     */
    public void getTrainingInfo(String training_info_id, String user_name, String password) {

        // The progress message shown here is hidden in the listener's finish().
        UtilHelper.MessageShowPro(getActivity(), "正在获取");

        new Connect(getActivity()).get(CommonUtily.url + "/SER/" + "getTrainingInfo?"
                + "training_info_id=" + training_info_id
                + "&user_name=" + user_name
                + "&password=" + Uri.encode(password), new Connect.HttpListener() {
            @Override
            public void success(String returnString) {
                Log.i("Always", "几次");
                // Same two-step parse as in the activity: the envelope first, then its info text
                // into Info.
                TrainingInfo trainingInfo = new TrainingInfo();
                JsonHelper.JSON(trainingInfo, returnString);
                TrainingInfo.Info info = new TrainingInfo.Info();
                JsonHelper.JSON(info, trainingInfo.info);

                ((TextView) contentView.findViewWithTag("training_name")).setText(info.training_name);
                ((TextView) contentView.findViewWithTag("training_enrol_deadline")).setText("报名截至: " + formatData(info.training_enrol_deadline));
                ((TextView) contentView.findViewWithTag("training_open_time")).setText("培训日期: " + formatData(info.training_open_time));
                ((TextView) contentView.findViewWithTag("training_enrol_cnt")).setText("已报名: " + info.training_enrol_cnt + "/" + info.training_enrol_max + "人");
                ((TextView) contentView.findViewWithTag("training_personal_price")).setText("￥" + info.training_personal_price);
                ((TextView) contentView.findViewWithTag("training_group_price")).setText("￥" + info.training_group_price);
                ((TextView) contentView.findViewWithTag("practical_population")).setText(info.practical_population);
                // An empty overview leaves the view untouched. Overviews longer than 500
                // characters show substring(0, 500) plus a more button. For example, 620
                // characters show characters 0 to 499, and tapping the button shows the full text
                // and hides the button.
                if (!"".equals(info.training_overview)) {//若信息不为空

                    if (info.training_overview.length() > 500) {

                        String t = info.training_overview.substring(0, 500);
                        ((TextView) contentView.findViewWithTag("training_overview")).setText(t);
                        final Button btn_more = (Button) contentView.findViewById(R.id.btn_more);
                        btn_more.setVisibility(View.VISIBLE);
                        btn_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btn_more.setVisibility(View.GONE);
                                ((TextView) contentView.findViewWithTag("training_overview")).setText(info.training_overview);
                            }
                        });
                    } else {
                        ((TextView) contentView.findViewWithTag("training_overview")).setText(info.training_overview);
                    }
                }
                // list_lecturer is parsed as a JSON array of LecturerEntity. The adapter is bound
                // only when at least one lecturer is found, so an empty array leaves the list as
                // it was.
                if (info.list_lecturer != null) {
                    ArrayList<TrainingInfo.Info.LecturerEntity> sub = new ArrayList<>();
                    JsonHelper.JSON(sub, TrainingInfo.Info.LecturerEntity.class, info.list_lecturer);

                    if (sub.size() != 0) {
                        bindLecturer(sub);
                    }
                }
            }

            // Builds a new V1Adapter on every call, using the item layout. Item_View loads each
            // portrait at 300x300 with a placeholder and sets the name and remarks through the
            // view holder's tags. Item_Click is empty, so tapping a lecturer does nothing.
            private void bindLecturer(ArrayList<TrainingInfo.Info.LecturerEntity> sub) {

                V1Adapter<TrainingInfo.Info.LecturerEntity> v1Adapter = new V1Adapter<TrainingInfo.Info.LecturerEntity>(
                        getActivity(),
                        R.layout.home_training_live_info_about_fragment_item);
                v1Adapter
                        .bindListener(new V1Adapter.V1AdapterListener<TrainingInfo.Info.LecturerEntity>() {
                            public void Item_View(
                                    ViewHolder arg0,
                                    final TrainingInfo.Info.LecturerEntity data, int position) {

                                ImageHelper image = new ImageHelper(getActivity());
                                image.setImagePlaceHolder(R.drawable.default_img);
                                image.setImageSize(300, 300);
                                image.setImageViewTask(arg0.getImage("header_pic"), CommonUtily.url + (String) data.head_portrait);

                                arg0.setText("lecturer_full_name", data.full_name);
                                arg0.setText("lecturer_remarks", data.remarks);

                            }

                            @Override
                            public void Item_Click(ViewHolder arg0,
                                                   TrainingInfo.Info.LecturerEntity data, int position) {

                            }
                        });
                // The rows are added before the adapter is attached to mv_jiangshi.
                v1Adapter.add(sub);
                MyListView mylist = (MyListView) contentView.findViewById(R.id.mv_jiangshi);
                mylist.setAdapter(v1Adapter);
            }

            @Override
            public void progress(int done, int wait) {
            }

            @Override
            public void finish() {
                // Removes the progress message shown when the request started.
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void fail(int code, String msg) {
            }
        });

    }

    /**
     * 转换日期格式
     */
    private String formatData(String time) {
        // Parses the server string with the pattern yyyy-MM-dd and formats the resulting date back
        // with the same pattern. Both steps are done by DateTimeHelper.
        String str = DateTimeHelper.formatToStr(DateTimeHelper.formatToDate(time, "yyyy-MM-dd"), "yyyy-MM-dd");
        return str;
    }

    public static class Info {
    }
}
