/*
 * Tests the record-writing screen together with its helper screens. Each helper screen is opened
 * from the intent Record_Write started, a choice is made on it, and its result is handed back with
 * receiveResult, because Robolectric does not deliver results between activities by itself.
 * placeDevice pushes a location fix into the shadow LocationManager for the place screen. After
 * sending, the tests read the records through RecordTabTest and check the newest one, at index 0.
 */
package com.zalvalio.yanxiu.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvalio.AppTest;
import com.zalvalio.frament.RecordTabTest;
import com.zalvalio.frament.Main_Record_Frament;
import com.zalvalio.yanxiu.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
        // The intent is kept so the result can be handed back as the reply to this exact start.
        Intent who = shadow.getNextStartedActivity();
        Record_Write_KJ kj = open(Record_Write_KJ.class, who);
        kj.__.get("私密").performClick();
        kj.findViewById(R.id.right).performClick();
        // receiveResult gives write the result code and intent that kj set when right was clicked.
        shadow.receiveResult(who, shadowOf(kj).getResultCode(), shadowOf(kj).getResultIntent());
        assertEquals("私密", text(write, "位置"));

        write.__.get("显示位置").performClick();  // the place screen lists the places near the device
        Intent where = shadow.getNextStartedActivity();
        Select_Location places = open(Select_Location.class, where);
        // A fix near the listed places makes the place screen show two of them, in this order.
        placeDevice(39.9590, 116.4160);
        assertEquals(Arrays.asList("阳光幼儿园", "东城区教师进修学校"), texts(places, R.id.listview, "title"));
        ((ListView) places.findViewById(R.id.listview)).performItemClick(row(places, R.id.listview, 1), 1, 1);
        // The second place was picked with an item click at position 1, and its result is returned
        // to write the same way.
        shadow.receiveResult(where, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("东城区教师进修学校", text(write, "显示位置"));

        File picture = File.createTempFile("crop", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // Request code 100 with a PATH extra adds the picture at that path to the record.
        shadow.callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("PATH", picture.getPath()));
        settle();
        // After one picture the files container holds two children.
        assertEquals(2, ((ViewGroup) write.findViewById(R.id.files)).getChildCount());

        write.__.setText("内容", "今天学了新儿歌。");
        write.findViewById(R.id.right).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());

        List<Main_Record_Frament.RecordList.Info> records = RecordTabTest.records();
        // The new record is listed first among four.
        assertEquals(4, records.size());
        assertEquals("今天学了新儿歌。", records.get(0).content);
        // The private visibility chosen earlier is sent as open "1".
        assertEquals("1", records.get(0).open);
        assertEquals("东城区教师进修学校", records.get(0).position_1);
        // The record's files entry must end with the temp file's name.
        assertTrue(records.get(0).files.endsWith(picture.getName()));
    }

    @Test
    public void farFromEveryPlaceNoneIsListedAndTheRecordGoesOutWithoutOne() {
        signIn("13800000001", "123456");
        Record_Write write = open(Record_Write.class, new Intent());
        write.__.get("显示位置").performClick();
        Intent where = shadowOf(write).getNextStartedActivity();
        Select_Location places = open(Select_Location.class, where);
        // 45.0, 90.0 is far from every listed place, so the place screen shows no rows.
        placeDevice(45.0, 90.0);
        assertEquals(0, rows(places, R.id.listview).size());
        // Leaving with left returns whatever result the place screen set. The sent record then
        // carries 不显示位置 as its place.
        places.findViewById(R.id.left).performClick();
        shadowOf(write).receiveResult(where, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        write.__.setText("内容", "户外活动");
        write.findViewById(R.id.right).performClick();
        settle();
        assertEquals("不显示位置", RecordTabTest.records().get(0).position_1);
    }

    /** The device reports this position, and the answers it brings are in. */
    private static void placeDevice(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time before it is delivered.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to whatever listeners are registered with the shadow
        // LocationManager.
        shadowOf(manager).simulateLocation(fix);
        settle();
    }

    @Test
    public void aVideoFromTheRecorderIsSentAsTheRecordsFile() {
        signIn("13800000001", "123456");
        // Opened with upstate "1" and a path, the screen sends that path unchanged as the record's
        // files. No picture step is needed.
        Record_Write write = open(Record_Write.class, new Intent().putExtra("upstate", "1").putExtra("path", "/upload/v1.mp4"));
        write.__.setText("内容", "律动视频");
        write.findViewById(R.id.right).performClick();
        settle();
        assertEquals("/upload/v1.mp4", RecordTabTest.records().get(0).files);
    }
}
