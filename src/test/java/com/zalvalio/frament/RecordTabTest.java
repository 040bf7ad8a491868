/*
 * Checks the record tab of the main screen. list() switches to the tab and returns its ListView,
 * and records() does so on a fresh main screen, so it reads what the server holds rather than the
 * rows already in memory. One test deletes a record; the other hands a cropped picture back as a
 * result and asks the server which cover it stored.
 */
package com.zalvalio.frament;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalvalio.AppTest;
import com.zalvalio.yanxiu.MainActivity;
import com.zalvalio.yanxiu.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordTabTest extends AppTest {

    private static ListView list(MainActivity main) {
        main.findViewById(android.R.id.content).findViewWithTag("记录").performClick();
        load();
        // The ListView belongs to the record fragment, which is only shown once its tab has been
        // tapped.
        return (ListView) page(main, Main_Record_Frament.class).findViewById(R.id.listView2);
    }

    /** The records that the record tab of a new main screen lists. */
    public static List<Main_Record_Frament.RecordList.Info> records() {
        return items(list(open(MainActivity.class, new Intent())));
    }

    @Test
    public void listsMyRecordsNewestFirstAndDeletesOne() {
        signIn("13800000001", "123456");
        ListView list = list(open(MainActivity.class, new Intent()));
        List<Main_Record_Frament.RecordList.Info> records = items(list);
        assertEquals(3, records.size());
        assertEquals("教研反思：区域活动材料投放。", records.get(0).content);

        // Position getHeaderViewsCount() is the first record, since header views come before the
        // data rows.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewWithTag("删除").performClick();
        tapDialog(R.id.queding);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, items(list).size());
        // A fresh screen lists the next record first, which shows the delete reached the server.
        assertEquals("户外活动：跳绳比赛。", records().get(0).content);
    }

    @Test
    public void theCroppedPictureBecomesTheCover() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = open(MainActivity.class, new Intent());
        File picture = File.createTempFile("cover", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // Request code 100 with a PATH extra is handed to the main screen as a successful result,
        // as the cropper would.
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("PATH", picture.getPath()));
        settle();
        // The cover is asked for straight from the test server on its port, with the same login,
        // and must name the uploaded file.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port()
                + "/SER/getRecord_cover?user_name=13800000001&password=123456").openStream()) {
            assertTrue(new String(in.readAllBytes(), UTF_8).contains(picture.getName()));
        }
    }
}
