package com.zalvalio.yanxiu;

import android.content.Intent;

import com.zalvalio.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void rightPasswordReachesTheMainScreen() {
        Login login = signIn("13800000001", "123456");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
