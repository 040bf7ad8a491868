/*
 * Base class for the app's screen tests. Each test gets its own StubServer on a free port, and the
 * static server settings in CommonUtily are rewritten to it before the test. There are two ways to
 * wait: settle() idles the main looper until Fast's ConnectionManager has nothing active or
 * queued, and load() also steps the clock in a one-second window so delayed list refreshes run
 * after their answers. open, show and next start screens and wait in one of these ways. The row,
 * rows, texts and items helpers read adapters past any header wrapper.
 */
package com.zalvalio;

import Fast.Adapter.VbaseAdapter;
import Fast.Http.ConnectionManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's job tests share: a backend stand-in of their own, with the app's server settings
 * pointed at it, signing in through the Login screen, waiting for the answers, opening screens,
 * reading the rows of their lists and tapping what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set per test in startServer; subclasses build addresses from server.port().
     */
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 asks for a free port, and the one chosen is read back with port().
        server = StubServer.start(0);
        String host = "http://127.0.0.1:" + server.port();
        // CommonUtily's fields are static and shared by every screen, so they are reset before
        // each test. A test that changes one, such as pointing url at a dead port, affects only
        // itself.
        CommonUtily.url = host;
        CommonUtily.url1 = host;
        CommonUtily.smsurl = host + "/OpenPlatform/OpenApi";
        CommonUtily.smsurl1 = host + "/sms.aspx";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Lets the requests in flight reach the stand-in and runs what their answers post back, until
     * Fast's request queue (ConnectionManager) is empty and nothing more is due on the main looper.
     */
    protected static void settle() {
        // A 20 s wall-clock limit; once it passes, the loop ends with an AssertionError instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The queue is checked twice around an idle, because a task run by that idle can
            // enqueue a new request, so one empty reading is not enough.
            if (requestsDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (requestsDone()) return;
            }
            try {
                // A real sleep, since requests are answered away from the main looper and only
                // wall-clock time lets them finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("requests still in flight");
    }

    private static boolean requestsDone() {
        ConnectionManager manager = ConnectionManager.getInstance();
        try {
            // Holds the manager's monitor while reading both lists, so the reads do not interleave
            // with code that also locks on it.
            synchronized (manager) {
                for (String name : new String[] {"active", "queue"}) {
                    // The lists are private fields named active and queue, read by reflection. If
                    // either is renamed, every wait ends in an AssertionError from the catch
                    // below.
                    Field list = ConnectionManager.class.getDeclaredField(name);
                    list.setAccessible(true);
                    if (!((List<?>) list.get(manager)).isEmpty()) return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the lists start loading and waits for the answers: MyListViewV1 and MyGridViewV1 refresh
     * 500 ms after they are asked, which may be in an answer still on its way. settle() leaves the
     * clock alone, so that no such delayed refresh stands in for what a screen does at once. The
     * clock moves a second from one task due to the next, each answer in before the next task
     * runs, so that what comes after a refresh (frames that may load more, the header's reset)
     * comes after its answer, as it does on a device.
     */
    protected static void load() {
        // Answers already due are run first, so the clock moves only once nothing is in flight.
        settle();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The window is one second of looper clock from now, and only tasks due inside it are
        // stepped one at a time.
        long end = SystemClock.uptimeMillis() + 1000;
        // getNextScheduledTaskTime gives zero when nothing is scheduled, which ends the loop.
        // runOneTask moves the clock to that task's time, and settle() lets its answers in before
        // the next task.
        for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end; ) {
            looper.runOneTask();
            settle();
        }
        // Brings the clock to the end of the window, so each call advances it by exactly 1000 ms
        // however many tasks ran.
        looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** Signs in on the Login screen, as a person does, and returns that screen. */
    protected static Login signIn(String phone, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The fields are filled and the button clicked, rather than calling login code directly,
        // so the screen's own checks and request run.
        login.__.setText("手机号", phone);
        login.__.setText("密码", password);
        login.__.get("登录").performClick();
        // Waits for the sign-in request and runs its answer before returning.
        settle();
        return login;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass fills in the intent's component, so callers may pass a bare Intent holding only
        // extras; the caller's intent object is changed.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Starts a screen with the intent's extras and waits for its first answers. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = start(screen, intent);
        // settle() leaves the clock alone, so refreshes delayed by 500 ms do not run here; show()
        // is the variant that runs them.
        settle();
        return activity;
    }

    /** Starts a screen and waits until its lists have loaded. */
    protected static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = start(screen, intent);
        // load() also runs the delayed list refreshes due within the next second.
        load();
        return activity;
    }

    /** Opens the screen that the last tap on from started, and waits for its lists. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // Takes and removes the started intent. If nothing was started it is null, and the next
        // line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's fragment of this type (the pages of a pager have lists named alike). */
    protected static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Returns the first fragment of the type in the manager's list; throws when none is
        // attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The view of the screen's fragment of this type. */
    protected static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        return fragment(screen, type).getView();
    }

    /** Taps the view and waits for what it sends. */
    protected static void tap(View v) {
        // performClick runs the listener synchronously, and settle() then lets any request it sent
        // complete.
        v.performClick();
        settle();
    }

    /** Taps a view of the newest dialog up that holds it (a progress dialog may have come after). */
    protected static void tapDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest dialog down, skipping dismissed ones, so a dialog opened on top
        // without this id does not hide the one that has it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                tap(shown.get(i).findViewById(id));
                return;
            }
        }
        throw new AssertionError("no dialog up holds " + id);
    }

    /** Taps a view of the popup window that the screen showed last. */
    protected static void tapPopup(int id) {
        // Fails with a NullPointerException when no popup has been shown or the id is not in its
        // content.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** The body of the page at this address, as a web view gets it. */
    protected static String fetch(String url) throws IOException {
        // Reads the whole body and decodes it as UTF-8; HTTP error statuses surface as an
        // IOException from openStream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the toast shown last. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the view with this tag on the screen. */
    protected static String text(Activity screen, String tag) {
        View v = screen.getWindow().getDecorView().findViewWithTag(tag);
        // Returns null when no view has the tag; a view that is not a TextView throws
        // ClassCastException.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The text of the view with this id on the screen. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The adapter of a list or grid, without the one that adds its header and footer. */
    private static Adapter adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
        // Unwrapping gives positions that match the model list.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The rows of a list or grid under root, as they are drawn. */
    protected static List<View> rows(View root, int list) {
        AdapterView<?> view = (AdapterView<?>) root.findViewById(list);
        Adapter adapter = adapter(view);
        List<View> rows = new ArrayList<>();
        // getView with a null convert view builds every row, including those off screen, so the
        // count follows the adapter, not what the list has laid out.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, view));
        return rows;
    }

    protected static List<View> rows(Activity screen, int list) {
        return rows(screen.getWindow().getDecorView(), list);
    }

    /** The view that a list or grid under root draws for row i. */
    protected static View row(View root, int list, int i) {
        AdapterView<?> view = (AdapterView<?>) root.findViewById(list);
        // A freshly built row for position i, not the view the list is showing, so changes made to
        // it do not reach the screen.
        return adapter(view).getView(i, null, view);
    }

    protected static View row(Activity screen, int list, int i) {
        return row(screen.getWindow().getDecorView(), list, i);
    }

    /** The text of the view with this tag in each row. */
    protected static List<String> texts(View root, int list, String tag) {
        List<String> out = new ArrayList<>();
        // Every row must hold a TextView with the tag; a missing one gives a NullPointerException.
        for (View row : rows(root, list)) out.add(((TextView) row.findViewWithTag(tag)).getText().toString());
        return out;
    }

    protected static List<String> texts(Activity screen, int list, String tag) {
        return texts(screen.getWindow().getDecorView(), list, tag);
    }

    /** The items (models) that a list or grid shows. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> items(AdapterView<?> list) {
        // Copies the adapter's list, so later loads that change the adapter leave the returned
        // list as it was. The cast fails if the adapter is not a VbaseAdapter.
        return new ArrayList<>(((VbaseAdapter<T>) adapter(list)).getList());
    }

    protected static <T> List<T> items(View root, int list) {
        return items((AdapterView<?>) root.findViewById(list));
    }

    protected static <T> List<T> items(Activity screen, int list) {
        return items(screen.getWindow().getDecorView(), list);
    }
}
