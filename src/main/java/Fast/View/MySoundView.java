/*
 * Shows a frame animation as the view's background while a sound file plays, then restores the
 * earlier background when playback completes. The overridden setBackgroundResource remembers the
 * static background id, while play switches to the animation through super so that remembered id
 * is not replaced.
 */
package Fast.View;

import Fast.Helper.MediaPlayerHelper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class MySoundView extends View {

    public View view;
    int resid_anim;
    private int resid;
    private AnimationDrawable animation;
    String filePath = "";

    public MySoundView(Context context) {
        super(context);
        init();
    }

    public MySoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (this.isInEditMode())
            return;

        this.view = this;
    }

    /**
     * Records the id so play and the completion callback can return to it.
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        this.resid = resid;
    }

    public void setSoundAnim(int resid_anim) {
        this.resid_anim = resid_anim;
    }

    public void setSoundFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Does nothing until a non-empty path is set, and setSoundAnim must name an animation-list
     * drawable because the new background is cast to AnimationDrawable. After an earlier play, the
     * static background is set first so switching to the animation id is a real change.
     */
    public void play() {
        if (!filePath.isEmpty()) {
            if (animation != null) {
                super.setBackgroundResource(resid);
            }
            super.setBackgroundResource(resid_anim);
            animation = (AnimationDrawable) this.view.getBackground();
            animation.start();
            MediaPlayerHelper.play(filePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    view.setBackgroundResource(resid);
                }
            });
        }
    }
}
