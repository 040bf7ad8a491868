/*
 * Launches an activity under Robolectric with a StubServer running, lets the main looper run, then
 * dumps the visible view tree and renders the decor view to a PNG. Control runs in this order:
 * server start, activity setup, a simulated 1.5 s wait to catch a forwarding screen, about 2 s of
 * real-time idling so background answers arrive, then print() and the bitmap write. The finally
 * block stops the server whichever step fails.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltadex.test__Page;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs one program in Robolectric (the Android host here) with the backend
 * stand-in on its default port, prints the texts and tags of the views on its first screen and
 * writes target/screen.png. -Dstart names the activity; the app's launcher by default. Where the
 * first screen opens another within 1.5 s (the app's splash), the screen printed is that one.
 * Not a test: it runs only when named, e.g. mvn test -Dtest=Start -Dstart=com.beltadex.test__MainActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8080);
        try {
            String name = System.getProperty("start", "com.zalvalio.yanxiu.Picture");  // the app's launcher
            // Class.forName with asSubclass turns the name into an Activity class and throws
            // ClassCastException if the named class is not an activity. setup() runs create, start
            // and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            // The splash opens the next screen after 1.5 s: that is the screen shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only a start paired with finish() counts as a hand-off. An activity that starts
            // another but stays open is kept as the screen shown.
            if (next != null && activity.isFinishing()) {
                name = next.getComponent().getClassName();
                // The forwarded intent is passed on, so the next screen sees the extras the first
                // one gave it.
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            }
            // Twenty rounds of a real 100 ms sleep followed by an idle give worker threads about 2
            // s to post their results back to the main looper.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + name + " (stand-in server at " + CommonUtily.url + ", demo host "
                    + test__Page.getInstance().getHost() + ")");
            print(root, "");
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // try-with-resources closes the file even if compress throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first, indenting two spaces per level. An invisible or gone view is
     * skipped together with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        Object tag = view.getTag();
        // A view is printed only when it has text or a String tag, so plain containers show up
        // only through their children's deeper indent.
        if (!text.isEmpty() || tag instanceof String) {
            System.out.println(indent + view.getClass().getSimpleName()
                    + (tag instanceof String ? " [" + tag + "]" : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
