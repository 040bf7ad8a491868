/*
 * Sets up a signed-in teacher whose current class is stored through Class_VER, and lets tests gain
 * the circle manager permission by opening the class home.
 */
package com.zalvalio.classcircle;

import android.content.Intent;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.utils.Class_VER;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.youbeihome.Class_MainActivity;

/** What the class home's job tests share: a teacher signed in and in one of the classes. */
public abstract class ClassTest extends AppTest {

    /** 张敏 signs in and is in her class 小一班 (103), kept with Class_VER as the app keeps the class chosen. */
    protected static void inClass() {
        // She signs in before the class is saved, so screens opened afterwards find both the login
        // and class 103.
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
}
