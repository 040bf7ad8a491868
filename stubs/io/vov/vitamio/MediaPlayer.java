// Stand-in for Vitamio's player (io.vov.vitamio.MediaPlayer): hands on to Android's own
// android.media.MediaPlayer, which it wraps; times are in milliseconds.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {
    private final android.media.MediaPlayer player;

    /**
     * Takes an Android player to pass every call to, unlike Vitamio, whose own player is built
     * from a Context.
     */
    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public void setPlaybackSpeed(float speed) {
        PlaybackParams params = player.getPlaybackParams();
        player.setPlaybackParams(params.setSpeed(speed));
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
