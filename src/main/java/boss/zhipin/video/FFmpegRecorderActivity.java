/*
 * The play and submit callbacks of VideoActivity both lead to the same preview step, which ignores
 * the image path.
 */
package boss.zhipin.video;

import Fast.Activity.VideoActivity;

import android.content.Intent;

import com.zalvalio.yanxiu.utils.Util;

/**
 * Records a short video (hold to record: VideoActivity with Android's camera and MediaRecorder) and
 * hands it to FFmpegPreviewActivity in the "path" extra, passing on the caller's "state" extra.
 */
public class FFmpegRecorderActivity extends VideoActivity
{
    @Override
    protected void _OnInit()
    {
        super._OnInit();
        Util.getInstance().addActivity(this);
    }

    @Override
    protected void _OnVideoPlay(String videoPath)
    {
        preview(videoPath);
    }

    @Override
    protected void _OnVideoSubmit(String imagePath, String videoPath)
    {
        preview(videoPath);
    }

    private void preview(String videoPath)
    {
        Intent intent = new Intent(this, FFmpegPreviewActivity.class);
        intent.putExtra("path", videoPath);
        // Copied from this activity's intent; null if the caller gave no "state".
        intent.putExtra("state", getIntent().getStringExtra("state"));
        startActivity(intent);
        // Finishing here means going back from the preview does not return to the recorder.
        finish();
    }
}
