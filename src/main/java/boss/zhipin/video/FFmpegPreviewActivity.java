/*
 * Plays back a recorded video, whose file path arrives as an intent extra, in a square
 * TextureView, and then either returns to recording or uploads the video. One MediaPlayer is
 * created in onCreate, prepared once the texture's surface exists, paused on stop and released on
 * destroy. Taps toggle playback, with a play icon shown over the video while it is paused. Cancel
 * or back reopens FFmpegRecorderActivity. The submit button saves a thumbnail and posts the file
 * to the server; on success the intent's "state" extra decides whether the returned path is stored
 * locally or passed on to Record_Write.
 */
package boss.zhipin.video;

import Fast.Config.AppConfig;
import Fast.Helper.BitmapHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvalio.yanxiu.R;
import com.zalvalio.yanxiu.my.My_Archives;
import com.zalvalio.yanxiu.record.Record_Write;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.DAL_User_Video;
import com.zalvalio.yanxiu.utils.User_Common;
import com.zalvalio.yanxiu.utils.User_Model;
import com.zalvalio.yanxiu.utils.Util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FFmpegPreviewActivity extends Activity implements TextureView.SurfaceTextureListener, View.OnClickListener,MediaPlayer.OnCompletionListener
{
    private TextureView surfaceView;
    private String path;
    private ImageView imagePlay;
    private Button cancelBtn,play_video_bt;
    private MediaPlayer mediaPlayer;
    /**
     * The caller's "state" extra. It is passed back to the recorder on cancel and checked after a
     * successful upload.
     */
    private String fstate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_preview);
        // Registers with Util, whose exit is called after a successful upload.
        Util.getInstance().addActivity(this);

        fstate = getIntent().getStringExtra("state");

        cancelBtn = (Button) findViewById(R.id.play_cancel);
        cancelBtn.setOnClickListener(this);
        play_video_bt = (Button) findViewById(R.id.play_video_bt);
        play_video_bt.setOnClickListener(this);
        // The preview container is sized to the screen width in both dimensions, giving a square
        // area whatever the video's shape.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        surfaceView = (TextureView) findViewById(R.id.preview_video);
        RelativeLayout preview_video_parent = (RelativeLayout) findViewById(R.id.preview_video_parent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preview_video_parent.getLayoutParams();
        layoutParams.width = displaymetrics.widthPixels;
        layoutParams.height = displaymetrics.widthPixels;
        preview_video_parent.setLayoutParams(layoutParams);
        surfaceView.setSurfaceTextureListener(this);
        surfaceView.setOnClickListener(this);
        path = getIntent().getStringExtra("path");
        imagePlay = (ImageView) findViewById(R.id.previre_play);
        imagePlay.setOnClickListener(this);
        // One player serves the whole activity. It is reset on each prepare and released in
        // onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

    }

    /**
     * Pausing here and showing the play icon leaves the user to resume by tapping it when the
     * screen returns.
     */
    @Override
    protected void onStop()
    {
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            imagePlay.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        mediaPlayer.release();
        super.onDestroy();
    }


    /**
     * reset comes first so this can run again on a player that has already been used. Any failure,
     * such as a missing file at path, is swallowed and leaves the player unprepared.
     */
    private void prepare(Surface surface)
    {
        try
        {

            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            // Looping replays the clip continuously until it is paused.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Preparation waits for this callback because the player needs a Surface, and one only exists
     * once the texture is ready.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        prepare(new Surface(surface));

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    /**
     * Dispatches by view id for the four views registered in onCreate.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Starts playback only if it is not already playing, then hides the icon.
            case R.id.previre_play:
                if (!mediaPlayer.isPlaying())
                {
                    mediaPlayer.start();
                }
                imagePlay.setVisibility(View.GONE);
                break;
            // Tapping the video itself pauses it and brings back the icon. Taps while paused do
            // nothing here.
            case R.id.preview_video:
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                    imagePlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.play_cancel:
                stop();
                break;
            case R.id.play_video_bt:
                // Makes sure the pic directory exists before the thumbnail is saved and the upload
                // starts.
                String dir = AppConfig.get(this).getCurrAppDir() + "/pic";
                File file = new File(dir);
                if (!file.exists())
                {
                    file.mkdirs();
                }
                Bitmap b = createVideoThumbnail(path);
                BitmapHelper.saveBitmap(b, dir + "baobao.jpg");
                User_Common.getVerify(getApplicationContext());
                getUpload(path, 0);
                break;
        }

    }
    /**
     * Shows a progress message, then posts the file as a "file" part. On success the JSON reply is
     * read into My_Archives.Upload, where state 0 means accepted and info holds the server path of
     * the video; any other state only ends the progress message. finish hides the message, and
     * fail shows a short toast.
     */
    public void getUpload(String videopath, int videoLength) {
        UtilHelper.MessageShowPro(FFmpegPreviewActivity.this, "正在提交");
        HttpParams hp = new HttpParams();
        hp.put("file", new File(videopath));
        new Connect(this).post(CommonUtily.url + "/SER/getUpload", hp, new Connect.HttpListener() {
            @Override
            public void success(String state) {
                My_Archives.Upload s = new My_Archives.Upload();
                JsonHelper.JSON(s, state);
                if (s.state == 0) {

                    // state 为 "1" 时保存视频路径后退出，否则跳转到 Record_Write
                    if ("1".equals(fstate)){

                        User_Model.Video v = new User_Model.Video();
                        v.videopath = s.info;
                        DAL_User_Video ver = new DAL_User_Video(FFmpegPreviewActivity.this);
                        // Clears every row first so only the newly uploaded video record remains.
                        ver.deleteWhere("1=1");
                        ver.save(v);

                        Util.getInstance().exit();
                    }else {
                        // The server path, not the local file, goes on to Record_Write, with
                        // upstate set to "1".
                        Intent it = new Intent(FFmpegPreviewActivity.this, Record_Write.class);
                        it.putExtra("upstate", "1");
                        it.putExtra("path", s.info);
                        startActivity(it);
                        Util.getInstance().exit();
                    }
                }
            }

            @Override
            public void progress(int cutSize, int maxSize) {

            }

            @Override
            public void finish() {
                UtilHelper.MessageShowProHide();
            }

            @Override
            public void fail(int errorno, String strMsg) {
                Toast.makeText(FFmpegPreviewActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Uses MediaMetadataRetriever through reflection. It first tries the picture embedded in the
     * file, decoded with BitmapFactory, and falls back to getFrameAtTime with no arguments when
     * there is no picture or it fails to decode. Any failure returns null: argument and runtime
     * errors are dropped silently and the others are logged. The finally block releases the
     * retriever whenever it was created, even after a failure.
     */
    public static Bitmap createVideoThumbnail(String url) {
        Class<?> clazz = null;
        Object instance = null;
        try {
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, url);

            // API level 9 and below use captureFrame.
            if (Build.VERSION.SDK_INT <= 9) {
                return (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
            } else {
                byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (data != null) {
                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (b != null) return b;
                }
                return (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
            }
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } catch (InstantiationException e) {
            Log.e("test", "createVideoThumbnail", e);
        } catch (InvocationTargetException e) {
            Log.e("test", "createVideoThumbnail", e);
        } catch (ClassNotFoundException e) {
            Log.e("test", "createVideoThumbnail", e);
        } catch (NoSuchMethodException e) {
            Log.e("test", "createVideoThumbnail", e);
        } catch (IllegalAccessException e) {
            Log.e("test", "createVideoThumbnail", e);
        } finally {
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private void stop()
    {
        // Stops playback, opens a new recorder screen with the caller's state and closes this one.
        mediaPlayer.stop();
        Intent intent = new Intent(this, FFmpegRecorderActivity.class);
        intent.putExtra("state", fstate);
        startActivity(intent);
        finish();
    }

    /**
     * Back acts like cancel and returns to the recorder instead of the previous screen.
     */
    @Override
    public void onBackPressed()
    {
        stop();
    }

    /**
     * Shows the play icon again when playback finishes.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        imagePlay.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the same state and info pair that the upload reply carries.
     */
    public static class FileState {
        private int state;
        private String info;
    }
}
