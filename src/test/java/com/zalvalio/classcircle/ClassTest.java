package com.zalvalio.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.utils.Class_VER;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.youbeihome.Class_MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the class home's job tests share: a teacher signed in and in one of the classes, and the rows a list shows. */
public abstract class ClassTest extends AppTest {

    /** 张敏 signs in and is in her class 小一班 (103), kept with Class_VER as the app keeps the class chosen. */
    protected static void inClass() {
        signIn("13800000002", "123456");
        User_Model.ClassInfo c = new User_Model.ClassInfo();
        c.class_id = "103";
        c.class_name = "小一班";
        new Class_VER(org.robolectric.RuntimeEnvironment.getApplication()).save(c);
    }

    /** Opens the class home, whose SelClass answer keeps her permission: she manages the circle of 小一班 in the seed. */
    protected static void asManager() {
        show(Class_MainActivity.class, new Intent());
    }

    /** Taps a view of the popup window that the screen showed last. */
    protected static void tapPopup(int id) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        settle();
    }

    /** Taps a view of the newest dialog that holds it (a progress dialog may have come after). */
    protected static void tapDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                shown.get(i).findViewById(id).performClick();
                break;
            }
        }
        settle();
    }

    /** Lets the lists start their loading (MyListViewV1 refreshes 500 ms after it is asked) and waits for the answers. */
    protected static void load() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    /** Opens a screen and waits until its lists have loaded. */
    protected static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = open(screen, intent);
        load();
        return activity;
    }

    /** The rows of a list or grid as the screen draws them. */
    protected static List<View> rows(Activity screen, int list) {
        AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
        Adapter adapter = view.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, view));
        return rows;
    }

    /** The text of the view with this tag in each row. */
    protected static List<String> texts(Activity screen, int list, String tag) {
        List<String> out = new ArrayList<>();
        for (View row : rows(screen, list)) out.add(((TextView) row.findViewWithTag(tag)).getText().toString());
        return out;
    }
}
