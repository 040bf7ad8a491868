package com.zalvalio.classcircle;

import android.content.Intent;

import com.zalvalio.yanxiu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ClassCircleTest extends ClassTest {

    @Test
    public void theClassTopicsNewestFirstAndASentTopicWithItsPictureJoinsThem() throws Exception {
        inClass();
        Class_Circle circle = show(Class_Circle.class, new Intent());
        assertEquals(Arrays.asList("本周五下午举行亲子运动会，请家长准时参加。", "孩子回家说学会了一首新儿歌，谢谢老师！"),
                texts(circle, R.id.listView2, "内容"));

        Class_Circle_Send send = open(Class_Circle_Send.class, new Intent());
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        send.getUpload(picture.getPath(), 0);
        settle();
        assertEquals(1, send.list.size());
        send.__.setText("内容", "今天的手工课");
        send.findViewById(com.beltadex.R.id.right).performClick();
        settle();
        assertTrue(send.isFinishing());

        circle.v1.setDoRefreshing();
        load();
        assertEquals("今天的手工课", texts(circle, R.id.listView2, "内容").get(0));
    }
}
