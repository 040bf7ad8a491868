package com.zalvalio.yanxiu.my;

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
import com.zalvalio.yanxiu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the "mine" screens share: loading lists, reading their rows, following what a tap starts. */
public abstract class MyTest extends AppTest {

    /** Lets the lists start loading (MyListViewV1 refreshes 500 ms after it is asked) and waits for the answers. */
    public static void load() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    /** Opens the screen that the last tap on from started, and waits for its lists. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            T screen = open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            load();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of a list or grid in root, as they are drawn. */
    public static List<View> rows(View root, int list) {
        AdapterView<?> view = (AdapterView<?>) root.findViewById(list);
        Adapter adapter = view.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, view));
        return rows;
    }

    /** The text of the view with this tag in each row. */
    public static List<String> texts(View root, int list, String tag) {
        List<String> out = new ArrayList<>();
        for (View row : rows(root, list)) out.add(((TextView) row.findViewWithTag(tag)).getText().toString());
        return out;
    }

    public static List<String> texts(Activity screen, int list, String tag) {
        return texts(screen.getWindow().getDecorView(), list, tag);
    }

    /** Answers 确定 in the dialog that is up, and waits for what it sends. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.queding).performClick();
        settle();
    }
}
