/*
 * Drives the sign-in screen and the screens it starts. A right password starts MainActivity, while
 * a wrong one or an empty phone shows its own toast and starts nothing. The registration screens
 * open one after another. The forgotten-password path types the SMS code the server recorded and
 * sets a new password, which then signs in while the old one is refused. Each screen is opened
 * from the intent the one before it started, so the clicks must run in this order.
 */
package com.zalvalio.yanxiu;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.my.My_Subscription;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void rightPasswordReachesTheMainScreen() {
        Login login = signIn("13800000001", "123456");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyPhoneAreRefusedWithTheirMessages() {
        Login login = signIn("13800000001", "654321");
        assertEquals("用户名不存在或密码错误!", ShadowToast.getTextOfLatestToast());
        // A null next intent proves no screen was started, not just that a toast appeared.
        assertNull(shadowOf(login).getNextStartedActivity());

        // 123456 is the right password for the seed, so this refusal comes from the empty phone
        // alone.
        login = signIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationScreensOpenInTurn() {
        // The activity is built directly instead of through signIn, because only the registration
        // buttons are used.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.__.get("注册").performClick();
        Regist regist = open(Regist.class, shadowOf(login).getNextStartedActivity());
        regist.__.get("注册").performClick();
        Regist_YanZheng code = open(Regist_YanZheng.class, shadowOf(regist).getNextStartedActivity());
        code.__.get("提交").performClick();
        Regist_Info info = open(Regist_Info.class, shadowOf(code).getNextStartedActivity());
        assertEquals("完善信息", info.__.getText(R.id.title));
    }

    /**
     * Runs the whole reset for one phone: the forgotten-password screen, the code check, then the
     * new password. The code typed is server.lastSms for that phone, so clicking 注册 on the find
     * screen must have made the server record one. Both password fields get the same value. The
     * success toast is read only after settle, so the server's answer is in.
     */
    private void setPasswordBySms(String phone, String password) {
        Login start = Robolectric.buildActivity(Login.class).setup().get();
        start.__.get("忘记密码").performClick();
        Find_Password find = open(Find_Password.class, shadowOf(start).getNextStartedActivity());
        find.__.setText("手机号", phone);
        find.__.get("注册").performClick();
        Find_YanZheng check = open(Find_YanZheng.class, shadowOf(find).getNextStartedActivity());
        check.__.setText("验证码", server.lastSms(phone));
        check.__.get("提交").performClick();
        Set_Password set = open(Set_Password.class, shadowOf(check).getNextStartedActivity());
        set.__.setText("密码", password);
        set.__.setText("确认密码", password);
        set.__.get("完成注册").performClick();
        settle();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeSentBySmsLetsSetPasswordChangeItAndTheNewOneSignsIn() {
        setPasswordBySms("13800000002", "654321");

        Login login = signIn("13800000002", "654321");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After the reset, the seeded password 123456 no longer signs this member in.
        login = signIn("13800000002", "123456");
        assertEquals("用户名不存在或密码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewPasswordHoldingAnAmpersandSignsInAndTheMembersListsLoad() {
        // The & is the pair separator in form-encoded data. Signing in with it, then loading the
        // subscription list, shows that the whole password reached the server and that the session
        // serves later calls.
        setPasswordBySms("13800000002", "123&456");
        Login login = signIn("13800000002", "123&456");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("政策解读"), texts(show(My_Subscription.class, new Intent()), R.id.listview, "sub_type_name"));
    }
}
