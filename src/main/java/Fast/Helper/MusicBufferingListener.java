/*
 * Runs on each buffering update of the service's player and passes the result on through the
 * service as an Intent broadcast.
 */
package Fast.Helper;

import Fast.Helper.MusicServiceHelper.ConstUtil;
import Fast.Helper.MusicServiceHelper.MusicPlayerService;

import android.content.Intent;
import android.media.MediaPlayer;

/**
 * 播放器的缓冲进度(百分比)换算成毫秒，广播给 MusicServiceHelper
 */
class MusicBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private final MusicPlayerService service;

    MusicBufferingListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        int duration = mp.getDuration();
        Intent intent = new Intent(ConstUtil.Music_ACTION);
        intent.putExtra("control", ConstUtil.STATE_BUFFER);
        // Multiplied before dividing so integer division keeps its precision: 200000 ms at 37%
        // gives 74000.
        intent.putExtra("bufferProgress", duration * percent / 100);
        intent.putExtra("duration", duration);
        service.sendBroadcast(intent);
    }
}
