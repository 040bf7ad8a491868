package com.zalvalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.yanxiu.Login;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's job tests share: a backend stand-in of their own, with the app's server settings
 * pointed at it, signing in through the Login screen, and waiting for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start(0);
        String host = "http://127.0.0.1:" + server.port();
        CommonUtily.url = host;
        CommonUtily.url1 = host;
        CommonUtily.smsurl = host + "/OpenPlatform/OpenApi";
        CommonUtily.smsurl1 = host + "/sms.aspx";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the requests in flight reach the stand-in and runs what their answers post back. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in on the Login screen, as a person does, and returns that screen. */
    protected static Login signIn(String phone, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.__.setText("手机号", phone);
        login.__.setText("密码", password);
        login.__.get("登录").performClick();
        settle();
        return login;
    }

    /** Starts a screen with the intent's extras and waits for its first answers. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /** The text of the view with this tag on the screen. */
    protected static String text(Activity screen, String tag) {
        View v = screen.getWindow().getDecorView().findViewWithTag(tag);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
