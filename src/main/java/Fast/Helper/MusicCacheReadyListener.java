/*
 * Bridges the cache callback, which may arrive on a background thread, to the main thread.
 */
package Fast.Helper;

import Fast.Helper.MusicServiceHelper.MusicPlayerService;

import android.os.Handler;
import android.os.Looper;

/**
 * 歌曲可以播放(本地缓存或代理地址)时，在主线程交给播放服务播放
 */
class MusicCacheReadyListener implements MusicPlayerService.CacheListener {
    private final MusicPlayerService service;

    MusicCacheReadyListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onReady(final String mediaUrl) {
        // A new Handler on the main Looper is made for each call, so playMusicUrl() always runs on
        // the main thread whichever thread calls onReady().
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.playMusicUrl(mediaUrl);
            }
        });
    }
}
