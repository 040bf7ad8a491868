/*
 * Builds the cache path and the HttpGetProxy on a background thread, stores the proxy on the
 * service and starts it. Readiness and completion go to MusicProxyListener together with the given
 * CacheListener.
 */
package Fast.Helper;

import Fast.Helper.MusicServiceHelper.MusicInfo;
import Fast.Helper.MusicServiceHelper.MusicPlayerService;

import android.util.Log;

import java.io.IOException;

/**
 * 为一首网络歌曲开本地代理：边下载边播放，下载完的文件存在 dir 下
 */
class MusicProxyThread extends Thread {
    final MusicPlayerService service;
    private final MusicInfo music;
    private final String dir;
    private final MusicPlayerService.CacheListener cacheListener;

    MusicProxyThread(MusicPlayerService service, MusicInfo music, String dir, MusicPlayerService.CacheListener cacheListener) {
        this.service = service;
        this.music = music;
        this.dir = dir;
        this.cacheListener = cacheListener;
    }

    @Override
    public void run() {
        // String.replace swaps every ".tmp" in the name for ".cache"; HttpGetProxy later adds its
        // own ".tmp" for the file being written.
        String file = dir + "/" + FileHelper.getUrlToTempFileName(music.media_url).replace(".tmp", ".cache");
        HttpGetProxy proxy = new HttpGetProxy(music.media_url, file, new MusicProxyListener(this, cacheListener, music));
        // Stored before startProxy(), so the service holds the proxy even when the start fails.
        service.proxy = proxy;
        try {
            proxy.startProxy();
        } catch (IOException e) {
            // A failed start is only logged, and no listener is told.
            Log.d("MusicProxyThread", "proxy: " + e.getMessage());
        }
    }
}
