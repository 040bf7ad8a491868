/*
 * Shows the detail screen for one on-demand course, chosen by the "course_id" intent extra, with a
 * cover image and a three-tab ViewPager below it. onCreate wires the back button, the tab strip
 * (via init) and a confirm dialog that opens the phone dialer. onResume then fetches the course
 * details each time the screen becomes visible; that response sets the purchase label, loads the
 * cover and installs the play and join listeners. Joining posts an order through
 * addCourse_orderInfo: a price other than "0" hands off to the Payment screen, while "0" marks the
 * course bought and refreshes the study count through getCourse_details1. Purchase state lives in
 * the public static isbuy, and the catalog and about fragments are reached through their static
 * fields.
 */
package com.zalvalio.yanxiu.home;

import Fast.Dialog.BaseDialog;
import Fast.Helper.ImageHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.adapter.OnCoursePagerAdapter;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.VideoView_Play;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 点播详情
 */
public class Home_Course_On_Demand_Info extends FragmentActivity {
    private IWXAPI api;
    ViewPager mViewPager;
    LinearLayout top;
    /**
     * Purchase flag: 0 means not bought, and 1 is set when the server reports a positive is_buy.
     * It is static, so it outlives this instance; onCreate resets it for each newly opened course.
     */
    public static int isbuy = 0;
    public static int total_points = 0;
    float price;
    /**
     * Set in onCreate from the intent extra and read again by onResume on every return to the
     * screen.
     */
    static String course_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_course_on_demand_info);
        // Cleared before the details request so that a course opened earlier cannot show as bought
        // here while the new response is still pending.
        isbuy = 0;
        course_id = getIntent().getStringExtra("course_id");
        ImageView pic = (ImageView) findViewById(R.id.pic);
        CommonUtily.Screenwidth(this, pic, 280, 600);
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        top = (LinearLayout) findViewById(R.id.top);
        ((TextView) findViewById(R.id.title)).setText("点播详情");
        findViewById(R.id.righttitle).setVisibility(View.GONE);
        init();
        findViewById(R.id.zx).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final BaseDialog dia = new BaseDialog(Home_Course_On_Demand_Info.this, R.layout.dia_exit);
                dia.show();
                TextView Tv = (TextView) dia.findViewById(R.id.Tv);
                Tv.setText("确定要资讯客服吗?");
                dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dia.hide();
                    }
                });
                dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dia.hide();
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call; the user still has to confirm it there.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });


    }

    /**
     * Each argument controls one tab: 0 draws it inactive (default text colour, white underline)
     * and any other value draws both text and underline in app_color. Callers always pass exactly
     * one 1; for example, setcolor(0, 1, 0) highlights only the second tab.
     */
    public void setcolor(int status1, int status2, int status3) {
        if (status1 == 0) {
            ((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.defcolor));
            findViewById(R.id.v1).setBackgroundResource(R.color.white);
        } else {
            ((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.app_color));
            findViewById(R.id.v1).setBackgroundResource(R.color.app_color);
        }
        if (status2 == 0) {
            findViewById(R.id.v2).setBackgroundResource(R.color.white);
            ((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.defcolor));
        } else {
            findViewById(R.id.v2).setBackgroundResource(R.color.app_color);
            ((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.app_color));
        }
        if (status3 == 0) {
            ((TextView) findViewById(R.id.t3)).setTextColor(getResources().getColor(R.color.defcolor));
            findViewById(R.id.v3).setBackgroundResource(R.color.white);
        } else {
            findViewById(R.id.v3).setBackgroundResource(R.color.app_color);
            ((TextView) findViewById(R.id.t3)).setTextColor(getResources().getColor(R.color.app_color));
        }
    }

    /**
     * 获取课程详情
     *
     * @param course_id
     * @param user_name
     * @param password
     */
    public void getCourse_details(final String course_id, String user_name, String password) {

        // Builds the GET query by hand. The user name and password are URI-encoded, while
        // course_id is appended exactly as received from the intent.
        final String url = new StringBuilder().append(CommonUtily.url).append("/SER/getCourse_details?course_id=").append(course_id).append("&user_name=").append(Uri.encode(user_name)).append("&password=").append(Uri.encode(password)).toString();
        // The progress dialog opened here is closed only in the listener's finish().
        UtilHelper.MessageShowPro(Home_Course_On_Demand_Info.this, "正在获取");
        new Connect(this).get(url,
                new Connect.HttpListener() {
                    @Override
                    public void success(String response) {
                        // Parsing happens in two stages: the envelope gives state plus info as a
                        // JSON string, and that string is parsed again into Info. Any state other
                        // than 0 leaves the label, cover and listeners unchanged.
                        Home_Course_On_Damand_Info_About_Fragment.details s = new Home_Course_On_Damand_Info_About_Fragment.details();
                        JsonHelper.JSON(s, response);
                        if (s.state == 0) {
                            final Home_Course_On_Damand_Info_About_Fragment.details.Info info = new Home_Course_On_Damand_Info_About_Fragment.details.Info();
                            JsonHelper.JSON(info, s.info);
                            isbuy = info.is_buy;
                            // Any positive is_buy is normalized to 1, so the join check further
                            // down only has to compare against 0.
                            if (info.is_buy > 0) {
                                isbuy = 1;
                                ((TextView) findViewById(R.id.kc_state)).setText("已购买");
                            } else {
                                ((TextView) findViewById(R.id.kc_state)).setText("参加该课程");
                            }
                            ImageHelper imageHelper = new ImageHelper(Home_Course_On_Demand_Info.this);
                            imageHelper.setImagePlaceHolder(R.drawable.default_img);
                            imageHelper.setImageSize(300, 300);
                            // The image URL reads info.course_video, so a response without a video
                            // would throw here; the catch keeps the rest of the screen setup
                            // running.
                            try {
                                imageHelper.setImageViewTask((ImageView) findViewById(R.id.pic), new StringBuilder().append(CommonUtily.url).append(info.course_video.video_image).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The play and join listeners are reinstalled on every successful
                            // fetch, which happens on every onResume, so they always capture the
                            // newest info.
                            findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        // Uses info.is_buy as captured at fetch time rather than
                                        // the static isbuy, so a purchase made since the fetch
                                        // only unlocks playback after the next onResume.
                                        if (info.is_buy > 0) {
                                            // An address containing "http" anywhere is passed
                                            // through unchanged; any other address is treated as
                                            // server-relative. For example, "/v/a.mp4" becomes
                                            // CommonUtily.url + "/v/a.mp4".
                                            if (info.course_video.video_address.indexOf("http") != -1) {
                                                Intent intent = new Intent(Home_Course_On_Demand_Info.this, VideoView_Play.class);
                                                intent.putExtra("path", info.course_video.video_address);
                                                intent.putExtra("vedio_id", new StringBuilder().append(info.course_video.id).toString());
                                                intent.putExtra("course_id", course_id);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(Home_Course_On_Demand_Info.this, VideoView_Play.class);
                                                intent.putExtra("path", new StringBuilder().append(CommonUtily.url).append(info.course_video.video_address).toString());
                                                intent.putExtra("course_id", course_id);
                                                intent.putExtra("vedio_id", new StringBuilder().append(info.course_video.id).toString());
                                                startActivity(intent);
                                            }
                                        } else {
                                            UtilHelper.MessageShow(Home_Course_On_Demand_Info.this, "请先购买");
                                        }
                                    } catch (Exception e) {
                                        UtilHelper.MessageShow(Home_Course_On_Demand_Info.this, "暂无播放目录");
                                        e.printStackTrace();
                                    }

                                }
                            });
                            findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Join does nothing once isbuy is non-zero. The payment method
                                    // is always sent as the fixed "支付宝" string.
                                    if (isbuy == 0) {
                                        addCourse_orderInfo(course_id, "支付宝", User_Common.getVerify(Home_Course_On_Demand_Info.this).username, User_Common.getVerify(Home_Course_On_Demand_Info.this).password, info.course_name, info.video_image);
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void progress(int percentage, int totalSize) {
                    }

                    @Override
                    public void finish() {
                        UtilHelper.MessageShowProHide();
                    }

                    // Failures get no message of their own; the progress dialog is closed only
                    // through finish().
                    @Override
                    public void fail(int error, String msg) {

                    }
                });
    }

    /**
     * Links the tabs r1–r3 to pages 0–2 in both directions: a tap recolours the tabs and moves the
     * pager, and a swipe recolours them through onPageSelected. A tap therefore recolours twice
     * with the same values.
     */
    public void init() {
        mViewPager = (ViewPager) findViewById(R.id.vp_zone_view);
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
        OnCoursePagerAdapter adapter = new OnCoursePagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // A limit of 3 keeps every page of the three-tab adapter alive, so the fragments' static
        // views stay attached while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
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
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    //获取课程支付宝订单ID
    public void addCourse_orderInfo(String course_id, String payment_method, String user_name, String password, final String course_name, final String video_image) {
        // Unlike the details request, the order is sent as a POST, with the credentials as form
        // parameters.
        String url = new StringBuilder().append(CommonUtily.url).append("/SER/addCourse_orderInfo").toString();
        UtilHelper.MessageShowPro(Home_Course_On_Demand_Info.this, "正在获取");
        HttpParams params = new HttpParams();
        params.put("course_id", course_id);
        params.put("payment_method", payment_method);
        params.put("user_name", user_name);
        params.put("password", password);
        new Connect(this).post(url, params, new Connect.HttpListener() {
            @Override
            public void success(String response) {
                orderInfo s = new orderInfo();
                JsonHelper.JSON(s, response);
                if (s.state == 0) {
                    // payment_price is compared as a string, so only exactly "0" counts as free.
                    // Values such as "0.00" or a missing price go to the Payment screen.
                    if (!"0".equals(s.payment_price)) {
                        Intent intent = new Intent(Home_Course_On_Demand_Info.this, Payment.class);
                        intent.putExtra("pic", new StringBuilder().append(video_image).toString());
                        intent.putExtra("price", new StringBuilder().append(s.payment_price).toString());
                        intent.putExtra("order_no", new StringBuilder().append(s.order_no).toString());
                        intent.putExtra("type", "course");
                        intent.putExtra("title", course_name);
                        startActivity(intent);
                    } else {
                        ((TextView) findViewById(R.id.kc_state)).setText("已购买");
                        // Repeats the details request only to refresh the study count; it does not
                        // reinstall the play or join listeners.
                        getCourse_details1(course_id, User_Common.getVerify(Home_Course_On_Demand_Info.this).username, User_Common.getVerify(Home_Course_On_Demand_Info.this).password);
                        isbuy = 1;
                        // The catalog fragment's static adapter may not exist yet, hence the null
                        // check. Notifying it redraws its items against the new purchase state.
                        if (Home_Course_On_Damand_Info_Catalog_Fragment.data != null)
                            Home_Course_On_Damand_Info_Catalog_Fragment.data.notifyDataSetChanged();
                    }
                }
                // The server's info text is shown whatever the state, so it covers both success
                // and error messages.
                UtilHelper.MessageShow(Home_Course_On_Demand_Info.this, s.info);

            }

            @Override
            public void progress(int percentage, int totalSize) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void fail(int error, String msg) {

            }
        });
    }

    /**
     * Target for the order response, filled by JsonHelper.JSON. payment_price is kept as a string
     * and compared against "0" rather than parsed as a number.
     */
    public static class orderInfo {
        public int state;
        public String info;
        public String payment_price;
        public String order_no;
    }

    /**
     * Issues the same GET as getCourse_details but only updates isbuy and the about fragment's
     * static text. For example, course_study_cnt 12 is shown as "12人学过". Here isbuy takes the raw
     * is_buy without normalizing it to 1.
     */
    public void getCourse_details1(final String course_id, String user_name, String password) {

        final String url = new StringBuilder().append(CommonUtily.url).append("/SER/getCourse_details?course_id=").append(course_id).append("&user_name=").append(Uri.encode(user_name)).append("&password=").append(Uri.encode(password)).toString();
        UtilHelper.MessageShowPro(Home_Course_On_Demand_Info.this, "正在获取");
        new Connect(this).get(url,
                new Connect.HttpListener() {
                    @Override
                    public void success(String response) {
                        Home_Course_On_Damand_Info_About_Fragment.details s = new Home_Course_On_Damand_Info_About_Fragment.details();
                        JsonHelper.JSON(s, response);
                        if (s.state == 0) {
                            final Home_Course_On_Damand_Info_About_Fragment.details.Info info = new Home_Course_On_Damand_Info_About_Fragment.details.Info();
                            JsonHelper.JSON(info, s.info);
                            isbuy = info.is_buy;
                            if (Home_Course_On_Damand_Info_About_Fragment.text != null)
                                Home_Course_On_Damand_Info_About_Fragment.
                                        text.setText(new StringBuilder().append(info.course_study_cnt).append("人学过").toString());
                        }

                    }

                    @Override
                    public void progress(int percentage, int totalSize) {
                    }

                    @Override
                    public void finish() {
                        UtilHelper.MessageShowProHide();
                    }

                    @Override
                    public void fail(int error, String msg) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means that returning from the Payment screen reloads the
        // purchase state and the play listener.
        getCourse_details(course_id, User_Common.getVerify(this).username, User_Common.getVerify(this).password);
    }


}
