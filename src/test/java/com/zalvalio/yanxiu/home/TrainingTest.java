/*
 * Robolectric walk through the live training screens on the seeded data: the home tab lists,
 * sign-up for free, paid and closed trainings, search with its keyword ranking, and comments. The
 * static helpers open a training by id and complete its sign-up form. The other tests build on
 * them, so the session chosen there shows up later on the admission ticket.
 */
package com.zalvalio.yanxiu.home;

import Fast.View.MyListViewV1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.AppTest;
import com.zalvalio.frament.Main_Home_Frament;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Order;
import com.zalvalio.yanxiu.my.My_Study;
import com.zalvalio.yanxiu.my.Order_Comment;
import com.zalvalio.yanxiu.my.Study_Live_Fragment;
import com.zalvalio.yanxiu.my.Video_Live_Fragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live trainings. The seed: 幼儿游戏教学专题培训 (1) is free, with 张敏 (13800000002) enrolled;
 * 幼儿园管理者高级研修班 (2) costs 680; 幼儿艺术教育研讨会 (3) has closed its enrolment; 春季保育员技能培训
 * (4) is over, with 王丽 (…01) enrolled.
 */
public class TrainingTest extends AppTest {

    /**
     * The id is passed as a string, e.g. "1"; the sessions are one comma-separated extra, which
     * the sign-up form offers as two choices.
     */
    static Home_Training_Live_Info training(int id) {
        return show(Home_Training_Live_Info.class, new Intent().putExtra("training_info_id", id + "")
                .putExtra("training_screenings", "上午场,下午场").putExtra("training_kindergarten_base", "阳光幼儿园基地"));
    }

    static String join(Home_Training_Live_Info info) {
        return text(info, R.id.join_text);
    }

    /** Fills the sign-up form of the training (choosing the second session) and sends it. */
    static Apply signUp(Home_Training_Live_Info info) {
        // Tapping join starts the Apply screen, which is then opened from the started intent.
        info.findViewById(R.id.join).performClick();
        Apply apply = open(Apply.class, shadowOf(info).getNextStartedActivity());
        apply.__.get("场次").performClick();
        // Item 1 is the second session, "下午场", which the ticket test later expects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        apply.__.get("基地").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        apply.__.setText("姓名", "王丽");
        apply.__.setText("幼儿园", "阳光幼儿园");
        apply.__.setText("备注", "大一班");
        apply.__.setText("手机号", "13800000001");
        apply.__.get("支付").performClick();
        // Lets the submission finish before the caller checks the toast or the next started
        // screen.
        settle();
        return apply;
    }

    @Test
    public void homeTabOpensTrainingsByTheirState() {
        Main_Home_Frament home = CourseTest.home("13800000001");
        home.__.get("培训直播").performClick();
        Activity live = next(home.getActivity());
        // Upcoming trainings and the one with closed enrolment share the first list; the closed
        // one shows "报名已截止" in place of its open date.
        assertEquals(Arrays.asList("幼儿游戏教学专题培训", "幼儿园管理者高级研修班", "幼儿艺术教育研讨会"),
                texts(live, R.id.listview, "training_name"));
        assertEquals(Arrays.asList("2030-07-10", "2030-08-20", "报名已截止"), texts(live, R.id.listview, "training_open_time"));
        // Training 1 starts with only 张敏 enrolled, so it shows 1 of 50.
        assertEquals("1/50人报名", texts(live, R.id.listview, "报名人数").get(0));
        // The finished training appears only in the two past lists.
        assertEquals(Arrays.asList("春季保育员技能培训"), texts(live, R.id.listview1, "training_name"));
        assertEquals(Arrays.asList("春季保育员技能培训"), texts(live, R.id.mv_guoqi, "training_name"));
    }

    @Test
    public void aFreeSignUpGivesTheAdmissionTicket() {
        signIn("13800000001", "123456");
        Home_Training_Live_Info info = training(1);
        assertEquals("参加培训", join(info));
        assertEquals(Arrays.asList("第一天"), texts(page(info, Home_Training_Live_Info_Catalog_Fragment.class), R.id.listview, "catalog_name"));
        Apply apply = signUp(info);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());

        // The screen is opened again so it reloads: the button now leads to the ticket, and the
        // count is 2 of 50.
        info = training(1);
        assertEquals("查看听课证", join(info));
        assertEquals("已报名: 2/50人", ((TextView) page(info, Home_Training_Live_Info_About_Fragment.class).findViewWithTag("training_enrol_cnt")).getText().toString());
        info.findViewById(R.id.join).performClick();
        TKZ ticket = open(TKZ.class, shadowOf(info).getNextStartedActivity());
        assertEquals("幼儿游戏教学专题培训", text(ticket, "training_name"));
        assertEquals("下午场", text(ticket, "screenings"));
        // Only the length of the listen code is checked.
        assertEquals(12, text(ticket, "listen_code").length());

        My_Study study = show(My_Study.class, new Intent());
        // The user was already enrolled in training 4, so the study list holds both.
        assertEquals(Arrays.asList("幼儿游戏教学专题培训", "春季保育员技能培训"),
                texts(page(study, Study_Live_Fragment.class), R.id.listview, "training_name"));
    }

    @Test
    public void aPaidSignUpStaysUnpaidAndAClosedOneIsRefused() {
        signIn("13800000001", "123456");
        Home_Training_Live_Info info = training(2);
        signUp(info);
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(Payment.class.getName(), pay.getComponent().getClassName());
        // A paid sign-up goes on to Payment with the training's price as a string.
        assertEquals("680", pay.getStringExtra("price"));
        // The button does not change while the order is unpaid, and the order is listed under
        // My_Order.
        assertEquals("参加培训", join(training(2)));
        My_Order orders = show(My_Order.class, new Intent());
        assertEquals(Arrays.asList("幼儿园管理者高级研修班"), texts(page(orders, Video_Live_Fragment.class), R.id.listview, "course_name"));

        signUp(training(3));
        // Training 3 has closed enrolment, so submitting is refused with a toast.
        assertEquals("报名已截止", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsTrainingsAndCountsTheWords() {
        signIn("13800000001", "123456");
        Activity result = show(Home_Training_Live_Search_Result.class, new Intent().putExtra("searchcount", "管理"));
        assertEquals(Arrays.asList("幼儿园管理者高级研修班"), texts(result, R.id.listview, "training_name"));
        assertEquals("共找到1个相关教程", text(result, "记录数"));
        Activity search = open(Home_Training_Live_Search.class, new Intent());
        // The keyword grid starts with "游戏" before "管理"; after two more searches for "管理" the
        // order is reversed.
        assertEquals(Arrays.asList("游戏", "管理"), texts(search, R.id.gridview, "keywords"));
        show(Home_Training_Live_Search_Result.class, new Intent().putExtra("searchcount", "管理"));
        show(Home_Training_Live_Search_Result.class, new Intent().putExtra("searchcount", "管理"));
        search = open(Home_Training_Live_Search.class, new Intent());
        assertEquals(Arrays.asList("管理", "游戏"), texts(search, R.id.gridview, "keywords"));
        ((MyListViewV1) result.findViewById(R.id.listview)).setDoRefreshing();  // a pull down
        // Refreshing gives the same single result again.
        load();
        assertEquals(Arrays.asList("幼儿园管理者高级研修班"), texts(result, R.id.listview, "training_name"));
        ((TextView) result.findViewById(R.id.title)).setText("培训");  // a second search from the results
        result.findViewById(R.id.search).performClick();
        load();
        // The word typed into the results screen replaces the earlier one, so this search finds
        // trainings 1 and 4.
        assertEquals(Arrays.asList("幼儿游戏教学专题培训", "春季保育员技能培训"), texts(result, R.id.listview, "training_name"));
    }

    @Test
    public void aCommentIsListedUnderTheTraining() {
        // Signed in as the enrolled user of training 4 (…02 is 张敏 in the seed).
        signIn("13800000002", "123456");
        Home_Training_Live_Info info = training(4);
        View comments = page(info, Home_Training_Live_Info_comment_Fragment.class);
        assertEquals(Arrays.asList("培训内容很实用。"), texts(comments, R.id.listview, "evaluation_content"));
        comments.findViewById(R.id.fb).performClick();
        Order_Comment comment = open(Order_Comment.class, shadowOf(info).getNextStartedActivity());
        comment.__.setText("内容", "实操环节很有收获。");
        comment.__.get("发送").performClick();
        settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        info = training(4);
        // The new comment is listed above the seeded one.
        assertEquals(Arrays.asList("实操环节很有收获。", "培训内容很实用。"),
                texts(page(info, Home_Training_Live_Info_comment_Fragment.class), R.id.listview, "evaluation_content"));
    }
}
