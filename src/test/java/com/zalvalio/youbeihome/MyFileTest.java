/*
 * Signs in, then opens MyFile for three member ids: a teacher (1) with a title extra, a parent
 * (1001) without one, and an id (999) that is expected to be refused. The shown name, city or
 * phone is checked for the first two.
 */
package com.zalvalio.youbeihome;

import android.content.Intent;

import com.zalvalio.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MyFileTest extends AppTest {

    @Test
    public void aTeachersOrAParentsProfileShowsAndAnUnknownOneIsRefused() {
        signIn("13800000002", "123456");
        MyFile file = open(MyFile.class, new Intent().putExtra("member_id", "1").putExtra("title", "王丽"));
        assertEquals("王丽", text(file, "姓名"));
        assertEquals("北京市 北京市 海淀区", text(file, "城市"));
        file = open(MyFile.class, new Intent().putExtra("member_id", "1001"));
        assertEquals("刘洋妈妈", text(file, "姓名"));
        assertEquals("13900000001", text(file, "电话"));
        open(MyFile.class, new Intent().putExtra("member_id", "999"));
        // Only the latest toast is read, so this toast must come from opening id 999.
        assertEquals("该成员不存在", ShadowToast.getTextOfLatestToast());
    }
}
