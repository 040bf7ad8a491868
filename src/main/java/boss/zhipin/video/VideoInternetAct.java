/*
 * Renames the incoming extra before anything else runs.
 */
package boss.zhipin.video;

import Fast.Activity.VideoPreviewActivity;

import android.os.Bundle;

/**
 * Plays an online video: the address comes in the "path" extra. Playing (Android's VideoView with a
 * MediaController, looping) is VideoPreviewActivity's, which reads the address as "videoPath".
 */
public class VideoInternetAct extends VideoPreviewActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Copied before super.onCreate so the extra is already in place when
        // VideoPreviewActivity's onCreate runs.
        getIntent().putExtra("videoPath", getIntent().getStringExtra("path"));
        super.onCreate(savedInstanceState);
    }
}
