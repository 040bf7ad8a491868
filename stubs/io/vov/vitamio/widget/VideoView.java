// Stand-in for Vitamio's VideoView (io.vov.vitamio.widget): Android's own VideoView, with
// Vitamio's listener types and its video layouts (0 original size, 1 scaled to fit, 2 stretched,
// 3 zoomed to fill).
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(new MediaPlayer(mp));
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    /** The layout mode and an aspect ratio (0 keeps the video's own). */
    public void setVideoLayout(int layout, float aspectRatio) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        // The aspect ratio is ignored, and scale, stretch and zoom all fill the parent alike;
        // Vitamio sizes the view from the video and the ratio for each mode.
        int size = layout == VIDEO_LAYOUT_ORIGIN ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = size;
        lp.height = size;
        setLayoutParams(lp);
    }
}
