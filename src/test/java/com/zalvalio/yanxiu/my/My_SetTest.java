/*
 * Tests the settings screen. A file written into the cache directory before the screen opens shows
 * in the cache size. Clearing it after confirmation removes the file and resets the size. Signing
 * out starts Login and leaves no stored username.
 */
package com.zalvalio.yanxiu.my;

import android.content.Intent;

import com.zalvalio.yanxiu.Login;
import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.utils.User_Common;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class My_SetTest extends AppTest {

    @Test
    public void theCacheSizeShowsAndClearsAndSigningOutForgetsTheMember() throws Exception {
        signIn("13800000001", "123456");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.bin");
        // 3 × 1024 × 1024 bytes must be shown as 3.00MB with two decimals. After clearing, the
        // size reads 0MB with no decimals.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        My_Set set = open(My_Set.class, new Intent());
        assertEquals("3.00MB", set.__.getText(R.id.huanc));
        set.__.get("缓存").performClick();
        tapDialog(R.id.queding);
        assertEquals("0MB", set.__.getText(R.id.huanc));
        assertFalse(cached.exists());

        set.__.get("注销").performClick();
        tapDialog(R.id.queding);
        // Sign-out must start Login as the next activity, and User_Common must then return no
        // username.
        assertEquals(Login.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertNull(User_Common.getVerify(set).username);
    }
}
