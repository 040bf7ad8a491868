/*
 * Only logs the info code, the extra value, the track index and the service state; it changes
 * nothing.
 */
package Fast.Helper;

import Fast.Helper.MusicServiceHelper.MusicPlayerService;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放器的提示信息(如开始/结束缓冲)记入日志，交由播放器默认处理
 */
class MusicInfoListener implements MediaPlayer.OnInfoListener {
    private final MusicPlayerService service;

    MusicInfoListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("MusicPlayerService", "info " + what + "/" + extra + " at track " + MusicPlayerService.Music_Index + " in state " + service.state);
        // Returning false tells MediaPlayer that the info was not handled here.
        return false;
    }
}
