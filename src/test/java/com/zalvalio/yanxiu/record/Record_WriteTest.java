package com.zalvalio.yanxiu.record;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zalvalio.AppTest;
import com.zalvalio.frament.RecordTabTest;
import com.zalvalio.frament.Main_Record_Frament;
import com.zalvalio.yanxiu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Record_WriteTest extends AppTest {

    @Test
    public void aPrivateRecordWithAPictureAndAPlaceIsSentAndListed() throws Exception {
        signIn("13800000001", "123456");
        Record_Write write = open(Record_Write.class, new Intent());
        ShadowActivity shadow = shadowOf(write);

        write.__.get("可见").performClick();
        Intent who = shadow.getNextStartedActivity();
        Record_Write_KJ kj = open(Record_Write_KJ.class, who);
        kj.__.get("私密").performClick();
        kj.findViewById(R.id.right).performClick();
        shadow.receiveResult(who, shadowOf(kj).getResultCode(), shadowOf(kj).getResultIntent());
        assertEquals("私密", text(write, "位置"));

        write.__.get("显示位置").performClick();  // the place screen answers with the place chosen
        shadow.receiveResult(shadow.getNextStartedActivity(), 6, new Intent().putExtra("title", "阳光幼儿园"));

        File picture = File.createTempFile("crop", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        shadow.callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("PATH", picture.getPath()));
        settle();
        assertEquals(2, ((ViewGroup) write.findViewById(R.id.files)).getChildCount());

        write.__.setText("内容", "今天学了新儿歌。");
        write.findViewById(R.id.right).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());

        List<Main_Record_Frament.RecordList.Info> records = RecordTabTest.records();
        assertEquals(4, records.size());
        assertEquals("今天学了新儿歌。", records.get(0).content);
        assertEquals("1", records.get(0).open);
        assertEquals("阳光幼儿园", records.get(0).position_1);
        assertTrue(records.get(0).files.endsWith(picture.getName()));
    }

    @Test
    public void aVideoFromTheRecorderIsSentAsTheRecordsFile() {
        signIn("13800000001", "123456");
        Record_Write write = open(Record_Write.class, new Intent().putExtra("upstate", "1").putExtra("path", "/upload/v1.mp4"));
        write.__.setText("内容", "律动视频");
        write.findViewById(R.id.right).performClick();
        settle();
        assertEquals("/upload/v1.mp4", RecordTabTest.records().get(0).files);
    }
}
