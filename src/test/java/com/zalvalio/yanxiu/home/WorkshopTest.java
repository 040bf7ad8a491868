package com.zalvalio.yanxiu.home;

import Fast.Adapter.VbaseAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zalvalio.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the workshop job tests share. The seed: 王丽 (13800000001) made 阳光游戏教研坊 (1, free),
 * where 张敏 (…02) is a member; 李华 (…03) made 区域美术创意坊 (2, joined after a manager's check),
 * where 王丽 is a member and 张敏 asked to join and is invited, and 保育实务交流坊 (3, paid), where
 * 张敏 is a member.
 */
public abstract class WorkshopTest extends AppTest {

    /** Runs the lists' delayed first refresh (MyListViewV1 waits 500 ms) and waits for the answers. */
    protected static void load() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    protected static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T a = open(screen, intent);
        load();
        return a;
    }

    /** The rows (models) that a list of the screen shows. */
    protected static <T> List<T> rows(Activity screen, int list) {
        return rows(screen.getWindow().getDecorView(), list);
    }

    /** The rows (models) that a list under this view shows. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(View root, int list) {
        ListAdapter a = ((AdapterView<ListAdapter>) root.findViewById(list)).getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return new ArrayList<>(((VbaseAdapter<T>) a).getList());
    }

    /** The view that a list of the screen draws for row i. */
    protected static View row(Activity screen, int list, int i) {
        return row(screen.getWindow().getDecorView(), list, i);
    }

    @SuppressWarnings("unchecked")
    protected static View row(View root, int list, int i) {
        AdapterView<ListAdapter> view = (AdapterView<ListAdapter>) root.findViewById(list);
        ListAdapter a = view.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a.getView(i, null, view);
    }

    protected static void tap(View v) {
        v.performClick();
        settle();
    }

    /** Taps a view of the dialog shown last. */
    protected static void tapDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    protected static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
