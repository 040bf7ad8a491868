/*
 * Starts the app from its launcher entry and checks where the splash screen goes after its 1.5 s
 * wait. With nobody signed in it goes to Login. With a member signed in earlier it goes to
 * MainActivity, whose mine tab shows that member's nickname. launch first asserts the launcher
 * entries, so the activity built is known to be the app's own.
 */
package com.zalvalio.yanxiu;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zalvalio.AppTest;
import com.zalvalio.frament.Main_Mine_Frament;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PictureTest extends AppTest {

    /** Starts the app from its launcher, as the device does, and returns what the splash opened after 1.5 s. */
    private static Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            launchers.add(info.activityInfo.name);
        }
        // Two launcher activities resolve, and the second is Picture, the one built below.
        assertEquals(Arrays.asList("com.beltadex.test__MainActivity", Picture.class.getName()), launchers);  // the demo's and the app's
        Picture splash = Robolectric.buildActivity(Picture.class, launcher).setup().get();
        // Moves the main looper's clock forward 1.5 s so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theSplashOpensLoginForNobodyAndTheMainScreenOfTheMemberSignedInBefore() {
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());

        // Only the stored sign-in is wanted here; the login screen itself is not used again.
        signIn("13800000002", "123456");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, next);
        MainActivity.tab.getHeadView().setCurrHeadClick(4);
        settle();
        // The nickname belongs to member …02, so the splash opened the main screen of the member
        // signed in before launch.
        assertEquals("张敏", fragment(main, Main_Mine_Frament.class).__.getText("昵称"));
    }
}
