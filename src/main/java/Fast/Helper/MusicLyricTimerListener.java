/*
 * Called on each TimerHelper tick; it reads the service's state and lyric index and sends them on
 * as an Intent broadcast.
 */
package Fast.Helper;

import Fast.Helper.MusicServiceHelper.ConstUtil;
import Fast.Helper.MusicServiceHelper.MusicPlayerService;

import android.content.Intent;

/**
 * 播放时定时广播当前歌词行
 */
class MusicLyricTimerListener implements TimerHelper.TimerListener {
    private final MusicPlayerService service;

    MusicLyricTimerListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Sends nothing unless the service is playing.
        if (service.state != ConstUtil.STATE_PLAY) {
            return;
        }
        Intent intent = new Intent(ConstUtil.Music_ACTION);
        intent.putExtra("control", ConstUtil.STATE_LYRIC);
        intent.putExtra("lyricIndex", service.lyricIndex());
        service.sendBroadcast(intent);
    }
}
