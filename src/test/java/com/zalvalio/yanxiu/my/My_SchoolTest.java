/*
 * Tests the school screen: it lists its three members in order, and tapping the first row opens
 * that member's archives in My_Archives1. A delete tried there by this account is refused, and
 * reopening the archives shows the work entry still in place.
 */
package com.zalvalio.yanxiu.my;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class My_SchoolTest extends AppTest {

    @Test
    public void theSchoolListsItsMembersAndOpensOnesArchivesWhichOthersCannotChange() {
        signIn("13800000002", "123456");
        My_School school = show(My_School.class, new Intent());
        assertEquals(Arrays.asList("王丽", "张敏", "李华"), texts(school, R.id.listView2, "full_name"));

        // Rows are looked up from the decor view, and the tap goes to the view tagged Lin in the
        // first row.
        rows(school.getWindow().getDecorView(), R.id.listView2).get(0).findViewWithTag("Lin").performClick();
        My_Archives1 archives = next(school);
        assertEquals("王丽", text(archives, "姓名"));
        assertEquals(Arrays.asList("北京师范大学"), texts(archives, R.id.listview_jy, "graduated_school"));
        // The education row shows only its date, with a two-digit month and day.
        assertEquals(Arrays.asList("2015-07-01"), texts(archives, R.id.listview_jy, "时间"));

        rows(archives.getWindow().getDecorView(), R.id.listview).get(0).findViewById(R.id.delete).performClick();
        tapDialog(R.id.queding);
        assertEquals("该记录不存在", ShadowToast.getTextOfLatestToast());
        // A newly opened My_Archives1 for member 1 still lists the one work unit, so the refused
        // delete changed nothing.
        assertEquals(Arrays.asList("阳光幼儿园"), texts(open(My_Archives1.class, new Intent().putExtra("member_id", "1")), R.id.listview, "work_unit"));
    }
}
