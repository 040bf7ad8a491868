/*
 * Relays a caching proxy's events for one track: when the proxy is ready it hands the proxy's
 * local address to the cache listener, and when the download finishes it records the cached file
 * path and closes the proxy.
 */
package Fast.Helper;

import Fast.Helper.MusicServiceHelper.MusicInfo;
import Fast.Helper.MusicServiceHelper.MusicPlayerService;
import Fast.Helper.MusicServiceHelper.MusicPlayerService.CacheListener;

class MusicProxyListener implements HttpGetProxy.ProxyListener {
    final MusicProxyThread owner;

    MusicProxyListener(MusicProxyThread o, CacheListener cacheListener2, MusicInfo music2) {
        owner = o;
        this.cacheListener = cacheListener2;
        this.model = music2;
    }

    private final CacheListener cacheListener;
    private final MusicInfo model;

    @Override
    public void onReady() {
        cacheListener.onReady(owner.service.proxy
                .getlocalAddr());
    }

    @Override
    public void onFinish(String filePath) {
        // Rows are matched by media_url with single quotes doubled; the stored media_path lets
        // later plays use the local file instead of the proxy.
        MusicPlayerService.musicDal.sql("update MusicInfo set media_path='"
                + String.valueOf(filePath).replace("'", "''") + "' where media_url='"
                + String.valueOf(model.media_url).replace("'", "''") + "'");

        owner.service.proxy.closeProxy();
    }

}
