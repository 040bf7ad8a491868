/*
 * Signs members in and checks the main screen's tabs. The home tab shows its notice, workshops and
 * works still to do, and the mine tab shows the nickname. The 我的班级 entry goes straight to the
 * class home for a member with one class, and through a class list for a member with two. Tabs are
 * switched through the static MainActivity.tab head view, and settle lets their loads finish
 * before the fragment is read.
 */
package com.zalvalio.yanxiu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvalio.AppTest;
import com.zalvalio.frament.Main_Home_Frament;
import com.zalvalio.frament.Main_Mine_Frament;
import com.zalvalio.yanxiu.my.My_Class_List;
import com.zalvalio.youbeihome.Class_MainActivity;

import java.util.Arrays;

import org.junit.Test;

import Fast.Activity.BaseFragmentV1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Set by signInToMain. Each sign-in replaces it with the new main screen, and tab reads
     * fragments from whichever screen it holds.
     */
    private MainActivity main;

    /** Clicks the tab's head, as a person does, and returns its fragment once its answers are in. */
    private <T extends BaseFragmentV1> T tab(int position, Class<T> type) {
        MainActivity.tab.getHeadView().setCurrHeadClick(position);
        settle();
        return fragment(main, type);
    }

    /** Whether a text view that is on the screen shows this text. */
    private static boolean shows(View v, String text) {
        // isShown is false when the view or any ancestor is not visible, so a hidden copy of the
        // text does not count.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        // Searches children depth first and stops at the first match; a leaf that is not a
        // matching TextView gives false.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void signInToMain(String phone) {
        Login login = signIn(phone, "123456");
        // The main screen is opened from the intent Login started, not built on its own.
        main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theHomeAndMineTabsOpenWithTheirFirstData() {
        signInToMain("13800000001");
        Main_Home_Frament home = tab(0, Main_Home_Frament.class);
        assertEquals("暑期培训报名开始", home.__.getText("通知"));
        assertTrue(shows(home.getView(), "阳光游戏教研坊"));
        assertTrue(shows(home.getView(), "区域美术创意坊"));
        assertEquals(Arrays.asList("区域活动观察记录"), texts(home.getView(), R.id.listview, "title"));  // works still to do

        // The message, record and find tabs' first loads: MessageTabTest, RecordTabTest, Main_Find_FramentTest.
        Main_Mine_Frament mine = tab(4, Main_Mine_Frament.class);
        assertEquals("王丽", mine.__.getText("昵称"));
    }

    @Test
    public void teacherWithClassesReachesTheClassHomeFromTheMineTab() {
        signInToMain("13800000002");  // one class: straight to its home
        tab(4, Main_Mine_Frament.class).__.get("我的班级").performClick();
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The one-class member's class name reaches the class home in the class_name extra.
        assertEquals("小一班", next.getStringExtra("class_name"));
        open(Class_MainActivity.class, next);

        // Signing in again replaces main, so the tab clicks below go to the new screen.
        signInToMain("13800000001");  // two classes: chosen from the list
        tab(4, Main_Mine_Frament.class).__.get("我的班级").performClick();
        settle();
        My_Class_List list = open(My_Class_List.class, shadowOf(main).getNextStartedActivity());
        android.widget.ListView rows = list.__.get(R.id.listview);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is the second class, and its view tagged lin takes the click.
        rows.getChildAt(1).findViewWithTag("lin").performClick();
        next = shadowOf(list).getNextStartedActivity();
        // The chosen class's id arrives as the String extra "102".
        assertEquals("102", next.getStringExtra("class_id"));
        open(Class_MainActivity.class, next);
    }
}
