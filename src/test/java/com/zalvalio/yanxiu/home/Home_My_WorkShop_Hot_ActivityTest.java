/*
 * Covers a workshop's activities from publishing to sign-up. The publishing account opens the list
 * with join_state "2", uses the add button to reach Add_Activity, uploads a cover and fills the
 * form. A second account then reads the list, signs up for the newest activity, is refused on one
 * whose deadline has passed, and sees itself in the sign-up list. The helpers rebuild screens from
 * intent extras, so each check reads fresh data.
 */
package com.zalvalio.yanxiu.home;

import android.content.Intent;
import android.widget.LinearLayout;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Home_My_WorkShop_Hot_ActivityTest extends AppTest {

    /**
     * Opens the activity list of workshop 1 with the given join_state and returns the rows of
     * listView2.
     */
    static List<Home_My_WorkShop_Hot_Activity.ActivityList.Info> activities(String joinState) {
        return items(show(Home_My_WorkShop_Hot_Activity.class, new Intent().putExtra("workshop_id", "1")
                .putExtra("join_state", joinState).putExtra("name", "阳光游戏教研坊")), R.id.listView2);
    }

    /**
     * Opens the detail of one list row by passing the row object itself as the info extra, always
     * with join_state "1".
     */
    static Home_My_WorkShop_Hot_Activity_Info detail(Home_My_WorkShop_Hot_Activity.ActivityList.Info a) {
        return open(Home_My_WorkShop_Hot_Activity_Info.class, new Intent().putExtra("info", a).putExtra("join_state", "1"));
    }

    @Test
    public void aManagerPublishesAnActivityThatMembersSignUpForTillItsDeadline() throws IOException {
        signIn("13800000001", "123456");
        // This is the join_state the test uses for the publishing account, whose list has the add
        // button tapped below.
        Home_My_WorkShop_Hot_Activity list = show(Home_My_WorkShop_Hot_Activity.class, new Intent().putExtra("workshop_id", "1")
                .putExtra("join_state", "2").putExtra("name", "阳光游戏教研坊"));
        tap(list.findViewById(R.id.add));
        Add_Activity form = open(Add_Activity.class, shadowOf(list).getNextStartedActivity());
        // The cover is a three-byte temporary file handed straight to getUpload. settle() lets the
        // upload finish before the text fields are filled.
        File picture = File.createTempFile("activity", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        form.getUpload(picture.getPath());
        settle();
        form.__.setText("名称", "端午手工坊");
        form.__.setText("起始时间", "2024-06-01");
        // The far-off deadline keeps sign-up open for the second account later in the test.
        form.__.setText("截至时间", "2099-06-30");
        form.__.setText("地址", "美工室");
        form.__.setText("简介", "一起包粽子、做香囊。");
        tap(form.__.get("发布活动"));
        assertEquals("发布成功", toast());
        assertTrue(form.isFinishing());

        signIn("13800000002", "123456");
        List<Home_My_WorkShop_Hot_Activity.ActivityList.Info> rows = activities("1");
        List<String> names = new ArrayList<>();
        for (Home_My_WorkShop_Hot_Activity.ActivityList.Info a : rows) names.add(a.activity_name);
        // The activity just published comes first, ahead of the two seeded ones, so row 0 is the
        // new one.
        assertEquals(Arrays.asList("端午手工坊", "亲子户外运动日", "教研观摩课"), names);
        Home_My_WorkShop_Hot_Activity_Info info = detail(rows.get(0));
        tap(info.__.get("报名"));
        assertEquals("报名成功", toast());
        assertEquals("已报名", text(info, "报名"));
        // files1 holds one child, matching the single picture uploaded for this activity.
        assertEquals(1, ((LinearLayout) info.findViewById(R.id.files1)).getChildCount());
        // Row 2 is a seeded activity whose deadline is past, so its sign-up is refused with a
        // toast instead of succeeding.
        tap(detail(rows.get(2)).__.get("报名"));
        assertEquals("报名已截止", toast());

        // The row id is concatenated with "" because the screen reads activity_id as a String
        // extra.
        List<Home_My_WorkShop_Hot_Activity_People.JoinList.Info> people = items(show(Home_My_WorkShop_Hot_Activity_People.class,
                new Intent().putExtra("activity_id", rows.get(0).id + "")), R.id.listView2);
        assertEquals("张敏", people.get(0).nickname);
    }
}
