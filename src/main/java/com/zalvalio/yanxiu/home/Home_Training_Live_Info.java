/*
 * Shows the detail screen for a live training session. Three tabs, r1 to r3, drive a three-page
 * ViewPager, and setcolor keeps the tab highlight in step whether the user taps a tab or swipes a
 * page. Every onResume fetches the training info again with the stored credentials. The reply sets
 * the join button's label, enabled state and target screen (TKZ for an existing enrolment, Apply
 * otherwise) and loads the header picture. The training id and the earned points sit in static
 * fields, so Home_Training_Live_Info_About_Fragment reads the id straight from this class while it
 * builds its view.
 */
package com.zalvalio.yanxiu.home;

import Fast.Dialog.BaseDialog;
import Fast.Helper.ImageHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.adapter.TrainingLivePagerAdapter;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

/**
 * 培训_直播_详情
 */
public class Home_Training_Live_Info extends FragmentActivity {

    ViewPager mViewPager;
    LinearLayout top;
    /**
     * Static, so every instance shares it and the About fragment reads it. Each onCreate
     * overwrites it with the launching intent's extra, which is null when the extra is absent.
     */
    public static String training_info_id;//培训id
    String training_screenings;//分传
    String training_kindergarten_base;//基地
    /**
     * Static. It is reset to 0 in onCreate and overwritten by every successful fetch, so it stays
     * 0 until the first reply arrives and keeps that value if requests fail.
     */
    public static int total_points = 0;//获得的积分
    /**
     * Comes from the "guoqi" extra. When true, the join button is greyed, labelled 已过期 and
     * disabled, whether or not the user is enrolled.
     */
    private boolean isGuoqi;//是否过期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_training_live_info);
        // Clears the points left by an earlier opening of this screen, because the static field
        // outlives the activity.
        total_points = 0;
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ImageView pic = (ImageView) findViewById(R.id.picture);
        CommonUtily.Screenwidth(this, pic, 280, 600);
        top = (LinearLayout) findViewById(R.id.top);
        // The id is assigned before the pager adapter is created further down.
        training_info_id = this.getIntent().getStringExtra("training_info_id");
        training_screenings = this.getIntent().getStringExtra("training_screenings");
        training_kindergarten_base = this.getIntent().getStringExtra("training_kindergarten_base");
        // Defaults to false when the launching intent has no "guoqi" extra.
        isGuoqi = getIntent().getBooleanExtra("guoqi",false);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("详情页");
        findViewById(R.id.righttitle).setVisibility(View.GONE);

        // A tab tap sets the highlight and then changes the page. When the page really changes,
        // onPageSelected calls setcolor again with the same flags, so the repeat only reapplies
        // the same colours.
        findViewById(R.id.r1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setcolor(1, 0, 0);
                mViewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.r2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setcolor(0, 1, 0);
                mViewPager.setCurrentItem(1);
            }
        });
        findViewById(R.id.r3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setcolor(0, 0, 1);
                mViewPager.setCurrentItem(2);
            }
        });

        // The tab listeners above read mViewPager only when clicked, so assigning the field after
        // registering them works.
        mViewPager = (ViewPager) findViewById(R.id.vp_zone_view);

        TrainingLivePagerAdapter adapter = new TrainingLivePagerAdapter(
                getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive at once. Switching tabs therefore does not
        // rebuild a page's view, and the About page does not fetch again.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 exist, matching the three tabs. Any other value would
                // leave the highlight unchanged.
                switch (position) {
                    case 0:
                        setcolor(1, 0, 0);
                        break;
                    case 1:
                        setcolor(0, 1, 0);
                        break;
                    case 2:
                        setcolor(0, 0, 1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The consult button opens a confirm dialog. Cancel hides it; confirm hides it and opens
        // the dialer through ACTION_DIAL, which pre-fills the number without placing the call.
        findViewById(R.id.zx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final BaseDialog dia = new BaseDialog(Home_Training_Live_Info.this,
                        R.layout.dia_exit);
                dia.show();
                TextView tv = (TextView) dia.findViewById(R.id.Tv);
                tv.setText("确定要资讯客服吗?");
                dia.findViewById(R.id.quxiao).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.hide();
                            }
                        });
                dia.findViewById(R.id.queding).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.hide();
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000000")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
            }
        });
    }

    /**
     * Each flag controls one tab. 0 gives defcolor text and a white indicator; any other value
     * gives app_color to both. For example, setcolor(0, 1, 0) highlights t2 and v2 and resets tabs
     * 1 and 3. Callers always pass exactly one 1, so exactly one tab is highlighted.
     */
    public void setcolor(int p, int d, int w) {
        if (p == 0) {
            ((TextView) findViewById(R.id.t1)).setTextColor(getResources()
                    .getColor(R.color.defcolor));
            findViewById(R.id.v1)
                    .setBackgroundResource(R.color.white);
        } else {
            ((TextView) findViewById(R.id.t1)).setTextColor(getResources()
                    .getColor(R.color.app_color));
            findViewById(R.id.v1)
                    .setBackgroundResource(R.color.app_color);
        }
        if (d == 0) {
            findViewById(R.id.v2)
                    .setBackgroundResource(R.color.white);
            ((TextView) findViewById(R.id.t2)).setTextColor(getResources()
                    .getColor(R.color.defcolor));
        } else {
            findViewById(R.id.v2)
                    .setBackgroundResource(R.color.app_color);
            ((TextView) findViewById(R.id.t2)).setTextColor(getResources()
                    .getColor(R.color.app_color));
        }
        if (w == 0) {
            ((TextView) findViewById(R.id.t3)).setTextColor(getResources()
                    .getColor(R.color.defcolor));
            findViewById(R.id.v3)
                    .setBackgroundResource(R.color.white);
        } else {
            findViewById(R.id.v3)
                    .setBackgroundResource(R.color.app_color);
            ((TextView) findViewById(R.id.t3)).setTextColor(getResources()
                    .getColor(R.color.app_color));
        }
    }

    /**
     * 获得培训信息
     */
    public void getTrainingInfo(String training_info_id, String user_name, String password) {
        // The progress message shown here is hidden again in the listener's finish().
        UtilHelper.MessageShowPro(this, "正在获取");
        // The user name and password go through Uri.encode, so characters such as & or spaces
        // cannot split the query string.
        new Connect(this).get(CommonUtily.url + "/SER/" + "getTrainingInfo?"
                + "training_info_id=" + training_info_id
                + "&user_name=" + Uri.encode(user_name)
                + "&password=" + Uri.encode(password), new Connect.HttpListener() {
            @Override
            public void success(String returnString) {

                // The reply is parsed in two steps. The outer TrainingInfo holds the details as
                // the JSON text in info, and that text is parsed a second time into Info.
                TrainingInfo trainingInfo = new TrainingInfo();
                JsonHelper.JSON(trainingInfo, returnString);
                final TrainingInfo.Info info = new TrainingInfo.Info();
                JsonHelper.JSON(info, trainingInfo.info);

                // Publishes the server's point total through the static field so other classes can
                // read it.
                total_points = info.total_points;

                //点击事件
                if (info.training_is_my_enrol > 0) {//已报名
                    ((RelativeLayout) findViewById(R.id.join)).setBackgroundColor(getResources().getColor(R.color.app_color));
                    // Enrolled case: being expired takes priority, so the button is greyed and
                    // disabled. Otherwise it keeps app_color and reads 查看听课证.
                    if (isGuoqi) {
                        ((TextView) findViewById(R.id.join_text)).setText("已过期");
                        ((RelativeLayout) findViewById(R.id.join)).setBackgroundColor(getResources().getColor(R.color.defcolor_gray));
                        ((RelativeLayout) findViewById(R.id.join)).setEnabled(false);
                    }else {
                        ((TextView) findViewById(R.id.join_text)).setText("查看听课证");
                    }
                    // Opens TKZ with enrol_id turned into a string. The listener is attached even
                    // when the button is expired, but a disabled view does not deliver the click.
                    findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), TKZ.class);
                            intent.putExtra("enrol_id", info.enrol_id + "");
                            startActivity(intent);
                        }
                    });
                } else {
                    ((RelativeLayout) findViewById(R.id.join)).setBackgroundColor(getResources().getColor(R.color.app_color));
                    // Not-enrolled case: the same expiry rule applies. Otherwise the button reads
                    // 参加培训.
                    if (isGuoqi) {
                        ((TextView) findViewById(R.id.join_text)).setText("已过期");
                        ((RelativeLayout) findViewById(R.id.join)).setBackgroundColor(getResources().getColor(R.color.defcolor_gray));
                        ((RelativeLayout) findViewById(R.id.join)).setEnabled(false);
                    }else {
                        ((TextView) findViewById(R.id.join_text)).setText("参加培训");
                    }

                    // training_info_id here is the method parameter, which shadows the static
                    // field. onResume passes the field, so the values match. Apply receives
                    // zfstate "1", type "training", the picture path, the title and the screening
                    // and base extras from the launching intent.
                    findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), Apply.class);
                            intent.putExtra("zfstate", "1");
                            intent.putExtra("training_info_id", training_info_id);
                            intent.putExtra("pic", info.training_picture);
                            intent.putExtra("title", info.training_name);
                            intent.putExtra("training_screenings", training_screenings);
                            intent.putExtra("training_kindergarten_base", training_kindergarten_base);
                            intent.putExtra("type", "training");
                            startActivity(intent);
                        }
                    });
                }

                // Loads the header picture into R.id.picture with an 800x400 size and default_img
                // as the placeholder. The URL is CommonUtily.url followed by the path from the
                // server.
                ImageHelper imageHelper = new ImageHelper(getApplicationContext());
                imageHelper.setImagePlaceHolder(R.drawable.default_img);
                imageHelper.setImageSize(800, 400);
                imageHelper.setImageViewTask((ImageView) findViewById(R.id.picture), CommonUtily.url + (String) info.training_picture);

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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the front, for example after the Apply screen. The
        // join button then reflects any new enrolment.
        getTrainingInfo(training_info_id, User_Common.getVerify(this).username, User_Common.getVerify(this).password);//获得培训信息
    }

    /**
     * Envelope of the getTrainingInfo reply. info carries the details as a JSON string that is
     * later parsed into Info.
     */
    public static class TrainingInfo {

        public int state;
        public String info;

        /**
         * Its fields mirror the keys of the details JSON. list_lecturer is kept as raw JSON text;
         * the About fragment turns it into LecturerEntity objects.
         */
        public static class Info {

            public String training_name;
            public String training_enrol_deadline;
            public String training_open_time;
            public int training_enrol_cnt;
            public int training_enrol_max;
            public int training_personal_price;
            public int training_group_price;
            public String practical_population;
            public String training_overview;
            public int training_is_my_enrol;
            public String list_lecturer;
            public int enrol_id;
            public String training_picture;
            public int total_points;
            public int training_state;

            /**
             * One lecturer entry. head_portrait is a path that the About fragment appends to
             * CommonUtily.url.
             */
            public static class LecturerEntity {
                public String id;
                public String full_name;
                public String head_portrait;
                public String remarks;
            }
        }
    }
}
