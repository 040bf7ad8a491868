/*
 * Exercises the app's video path: the recorder screen, its preview, the upload, the screens that
 * receive the uploaded path, and a plain online player. record() fakes a recording in three steps.
 * It presses the hold button, writes the given bytes into the file the recorder view will hand on,
 * and idles until the view's timer reaches 2. Each test then follows the started intents with
 * next() from AppTest, which also waits for the StubServer's answers. The second test checks that
 * playback survives a pause and resume, and that a toast appears when the upload cannot connect.
 */
package boss.zhipin.video;

import Fast.View.MyMovieRecorderView;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zalvalio.AppTest;
import com.zalvalio.classcircle.Class_Circle_Send;
import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.record.Record_Write;
import com.zalvalio.yanxiu.utils.CommonUtily;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FFmpegRecorderActivityTest extends AppTest {

    /** Holds 按住录 on the recorder for 2 s (these bytes stand in for what the camera records) and taps 提交. */
    private static File record(FFmpegRecorderActivity recorder, byte[] video) throws Exception {
        MyMovieRecorderView movie = (MyMovieRecorderView) recorder.findViewById(R.id.movieRecorderView1);
        // The recorder view's first child is the SurfaceView it previews on.
        SurfaceView surface = (SurfaceView) movie.getChildAt(0);
        movie.surfaceCreated(surface.getHolder());  // Robolectric makes no surface: the view opens its camera now

        // The hold button is pressed with only a DOWN event, so recording keeps running while the
        // timer counts.
        View hold = recorder.__.get("按住录");
        long down = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Robolectric's MediaRecorder writes nothing
        Files.write(movie.getmVecordFile().toPath(), video);
        // the view's Timer counts real seconds and posts each to the main looper
        for (int i = 0; i < 100 && movie.getTimeCount() < 2; i++) {
            // The loop is capped at 100 rounds, about 10 s, so a timer that never reaches 2 ends
            // in the assertion below instead of hanging.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The UP event keeps the DOWN time, so the view sees one continuous gesture lasting about
        // 2 s.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, recorder.__.get("提交").getVisibility());  // shown only after 2 s or more
        tap(recorder.__.get("提交"));
        // Returns the file the recorder view named, which now holds the bytes written above.
        return movie.getmVecordFile();
    }

    @Test
    public void aVideoHeldForTwoSecondsIsPreviewedUploadedAndHandedToARecord() throws Exception {
        signIn("13800000001", "123456");
        // Registers a back camera so the recorder view has one to open in surfaceCreated.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        FFmpegRecorderActivity recorder = open(FFmpegRecorderActivity.class, new Intent());
        // These exact bytes become the recording and are later read back from the server, showing
        // the upload carried the file unchanged.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        File recorded = record(recorder, video);
        // peek leaves the intent queued, so next() below can still take it.
        Intent toPreview = shadowOf(recorder).peekNextStartedActivity();
        assertEquals(recorded.getAbsolutePath(), toPreview.getStringExtra("path"));
        FFmpegPreviewActivity preview = next(recorder);

        tap(preview.findViewById(R.id.play_video_bt));
        Intent toRecord = shadowOf(preview).getNextStartedActivity();
        assertEquals(Record_Write.class.getName(), toRecord.getComponent().getClassName());
        // Record_Write receives upstate 1 and a server path under /upload/ prefixed with 1_.
        // Fetching that path from the StubServer proves the body arrived intact.
        assertEquals("1", toRecord.getStringExtra("upstate"));
        String uploaded = toRecord.getStringExtra("path");
        assertEquals("/upload/1_" + recorded.getName(), uploaded);
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + uploaded).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }

        // A class circle topic's video, cancelled in the preview and recorded again, goes to that topic.
        ActivityController<Class_Circle_Send> writing = Robolectric.buildActivity(Class_Circle_Send.class).setup();
        Class_Circle_Send send = writing.get();
        settle();
        tap(send.filesView.getChildAt(0));  // the add button
        // Tapping R.id.sp in the popup opened by the add button starts the recorder that next()
        // picks up.
        tapPopup(R.id.sp);
        recorder = next(send);
        record(recorder, video);
        preview = next(recorder);
        // Cancelling in the preview opens a fresh recorder whose intent carries state 1.
        tap(preview.findViewById(R.id.play_cancel));
        recorder = next(preview);
        assertEquals("1", recorder.getIntent().getStringExtra("state"));
        record(recorder, video);
        preview = next(recorder);
        tap(preview.findViewById(R.id.play_video_bt));
        // The pause and resume let the writing screen refresh its files view, which then holds the
        // video followed by the add button.
        writing.pause().resume();
        View shown = send.filesView.getChildAt(0);  // the video, before the add button
        assertEquals(2, send.filesView.getChildCount());
        assertEquals(View.VISIBLE, shown.findViewWithTag("play").getVisibility());
    }

    @Test
    public void aPreviewLeftWhilePlayingPlaysOnAndAFailedUploadIsTold() throws Exception {
        // An empty temp file. ShadowMediaPlayer answers for its path from the media info
        // registered next: 5000 ms long with no preparation delay.
        File video = File.createTempFile("video", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<FFmpegPreviewActivity> screen = Robolectric.buildActivity(FFmpegPreviewActivity.class,
                new Intent().putExtra("path", video.getAbsolutePath())).setup();
        FFmpegPreviewActivity preview = screen.get();
        preview.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);  // Robolectric makes no surface
        // The player is a private field, so it is read by reflection to check its state directly.
        MediaPlayer player = ReflectionHelpers.getField(preview, "mediaPlayer");
        View play = preview.findViewById(R.id.previre_play);
        tap(play);
        assertTrue(player.isPlaying());

        // Runs the full leave-and-return lifecycle. Afterwards the play button must be visible
        // again, and a second tap must resume playback.
        screen.pause().stop().restart().start().resume();  // the user leaves and comes back
        assertEquals(View.VISIBLE, play.getVisibility());
        tap(play);
        assertTrue(player.isPlaying());

        // Points the app's static server address at a port where nothing listens, so the upload
        // cannot connect and the preview shows its failure toast. AppTest's startServer resets
        // this address before the next test.
        CommonUtily.url = "http://127.0.0.1:1";  // nothing answers there
        tap(preview.findViewById(R.id.play_video_bt));
        assertEquals("提交失败", toast());
    }

    @Test
    public void anOnlineVideoPlaysTheAddressItIsGiven() {
        String address = "http://127.0.0.1:" + server.port() + "/upload/v11.mp4";
        VideoInternetAct player = open(VideoInternetAct.class, new Intent().putExtra("path", address));
        // The VideoView is reached by position, as the first child of the content root's first
        // child.
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(address, shadowOf(video).getVideoPath());
        // ShadowVideoView records start() as its state, so START shows playback was requested
        // without any real decoder.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
