/*
 * Lets an activity drive a background music player and runs that player as a service. The helper
 * starts the service, keeps the playlist in a MusicInfo table, and sends play, pause, skip and
 * mode commands as start intents, while seek requests go out as MusicService_ACTION broadcasts.
 * The service plays the track at a playlist index, routing http tracks through a caching proxy
 * thread, and sends its state through Music_ACTION broadcasts. The helper's receiver turns those
 * broadcasts into listener calls. A playlist position is always an index into the list that
 * where("id>=0") returns, and both sides re-query that list each time they need it.
 */
package Fast.Helper;

import Fast.Config.AppConfig;
import Fast.SQLite.DbKEY;
import Fast.SQLite.DbModel;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

//启动后台音乐播放服务
public class MusicServiceHelper {

    private final String TAG = "MusicServiceHelper";

    /**
     * Parses an .lrc file into timed lines. The file is found by replacing .mp3 with .lrc in the
     * given path, so a path that already ends in .lrc is used unchanged.
     */
    public static class LyricProcess {

        public static ArrayList<LyricContent> readLyricList(String path) {
            ArrayList<LyricContent> lyricList = new ArrayList<LyricContent>();
            // A null or empty path, like a missing file below, yields an empty list rather than an
            // error.
            if ("".equals(path) || path == null) {
                return lyricList;
            }
            File f = new File(path.replace(".mp3", ".lrc"));
            if (!f.exists()) {
                return lyricList;
            }
            try {
                FileInputStream fis = new FileInputStream(f);
                // The file is decoded as UTF-8 whatever the platform default is.
                InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String s = "";
                while ((s = br.readLine()) != null) {
                    // A line such as [01:23.45]Hello becomes 01:23.45@Hello and splits into the
                    // time text and the lyric text.
                    String[] splitLrcData = s.replace("[", "").replace("]", "@")
                            .split("@");
                    // A tag with nothing after its closing bracket, like [ti:Name], leaves one
                    // field because split drops trailing empty strings, so it is skipped here.
                    if (splitLrcData.length > 1) {
                        int lrcTime;
                        try {
                            lrcTime = time2Str(splitLrcData[0]);
                        } catch (NumberFormatException e) {
                            // 跳过 [ti:] [ar:] 等非时间标签行
                            continue;
                        }
                        LyricContent temp = new LyricContent();
                        temp.setLrcStr(splitLrcData[1]);
                        temp.setLrcTime(lrcTime);
                        lyricList.add(temp);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any failure ends reading but still returns the lines parsed so far. For example,
                // a time with no fraction such as 01:23 throws an index error in time2Str, which
                // passes the inner NumberFormatException catch and lands here.
                e.printStackTrace();
            }
            return lyricList;
        }

        /**
         * Converts mm:ss.xx to milliseconds, treating the fraction as hundredths. For example,
         * 01:23.45 becomes 01@23@45, so the result is (1*60+23)*1000+45*10 = 83450. Non-numeric
         * parts throw NumberFormatException.
         */
        private static int time2Str(String timeStr) {
            String[] timeData = timeStr.replace(":", ".").replace(".", "@")
                    .split("@");
            int minute = Integer.parseInt(timeData[0]);
            int second = Integer.parseInt(timeData[1]);
            int millisecond = Integer.parseInt(timeData[2]);
            int currentTime = (minute * 60 + second) * 1000 + millisecond * 10;
            return currentTime;
        }

    }

    /**
     * One parsed lyric line: its text and its start time in milliseconds as computed by time2Str.
     */
    public static class LyricContent {
        private String lrcStr;
        private int lrcTime;

        public LyricContent() {
            super();
        }

        public String getLrcStr() {
            return lrcStr;
        }

        public void setLrcStr(String lrcStr) {
            this.lrcStr = lrcStr;
        }

        public int getLrcTime() {
            return lrcTime;
        }

        public void setLrcTime(int lrcTime) {
            this.lrcTime = lrcTime;
        }
    }

    /**
     * Callbacks the helper's receiver invokes for the Music_ACTION broadcasts it understands. The
     * listener is set through setMusicPlayServiceListener, and broadcasts that arrive while it is
     * null are dropped.
     */
    public interface MusicPlayServiceListener {

        /**
         * 音乐播放进度
         */
        void playProgress(int currentPosition, int MusicDuration);

        /**
         * 当前播放的音乐信息和播放状态
         */
        void playInfo(MusicInfo music_info, int player_state, int play_mode);

        /**
         * 音乐缓冲进度
         */
        void playBuffer(int bufferProgress, int maxProgress);

        /**
         * 当前歌词
         */
        void lyricIndex(int lyricIndex);

    }

    /**
     * The service class the helper starts, and the target of every command intent.
     */
    private Class<?> musicService = null;

    private Context context;

    private MediaPlayerServiceReceiver receiver = null;

    private MusicPlayServiceListener musicPlayServiceListener;

    /**
     * Cursor into modes for changeMode calls that give no explicit mode; it wraps to 0 after the
     * fourth call.
     */
    private int mode_index = 0;

    /**
     * The cycle order used when changeMode gets zero or less: single loop, all loop, sequence,
     * then random.
     */
    private final int[] modes = {ConstUtil.MODE_SINGLE_LOOP, ConstUtil.MODE_ALL_LOOP, ConstUtil.MODE_SEQUENCE, ConstUtil.MODE_RANDOM};

    /**
     * The helper's own handle to the playlist table. The service opens a separate static MusicDAL
     * in onCreate.
     */
    private MusicDAL musicDal;

    /**
     * Values shared by the helper and the service: the codes carried in the "control" extra,
     * player states, playback modes and the two broadcast actions.
     */
    public static class ConstUtil {

        /**
         * 获取当前播放信息
         */
        public static final int GET_SERVICE_INFO = 1025;

        /**
         * 服务通知活动的广播
         */
        public static final String Music_ACTION = "Music_ACTION";

        /**
         * 活动通知服务改变播放进度的广播
         */

        public static final String MusicService_ACTION = "MusicService_ACTION";

        /**
         * 播放状态
         */
        public static final int STATE_NON = 256;
        public static final int STATE_PREPARE = 257;
        public static final int STATE_PLAY = 258;
        public static final int STATE_PAUSE = 259;
        public static final int STATE_STOP = 260;

        /**
         * 当前播放器缓冲进度
         */
        public static final int STATE_BUFFER = 513;

        /**
         * 当前播放器播放进度
         */
        public static final int STATE_PROGRESS = 514;

        /**
         * 上一首
         */
        public static final int STATE_PREVIOUS = 261;

        /**
         * 下一个
         */
        public static final int STATE_NEXT = 262;

        /**
         * 播放进度 开始改变
         */
        public static final int STATE_PROGRESS_SEEK_START = 515;

        /**
         * 播放进度 停止改变
         */
        public static final int STATE_PROGRESS_SEEK_STOP = 516;

        /**
         * 歌词信息
         */
        public static final int STATE_LYRIC = 517;

        /**
         * 播放模式
         */
        public static final int STATE_MODE = 518;

        /**
         * 无播放模式
         */
        public static final int MODE_NON = 768;

        /**
         * 单曲循环
         */
        public static final int MODE_SINGLE_LOOP = 769;

        /**
         * 全部循环
         */

        public static final int MODE_ALL_LOOP = 770;
        /**
         * 顺序播放
         */
        public static final int MODE_SEQUENCE = 771;

        /**
         * 随机播放
         */
        public static final int MODE_RANDOM = 772;

    }

    /**
     * Starts the service at once and registers the receiver for Music_ACTION, so each helper needs
     * a matching destroy() call to unregister it.
     */
    public MusicServiceHelper(Context _context, Class<?> service) {
        if (service == MusicPlayerService.class) {
            Log.d(TAG, "Not is MusicPlayerService");
        }
        this.context = _context;
        this.musicDal = new MusicDAL(this.context);
        this.musicService = service;
        // Starting an already running service only delivers another onStartCommand with no control
        // extra, which just re-broadcasts the state.
        this.context.startService(new Intent(this.context, musicService));
        receiver = new MediaPlayerServiceReceiver();
        this.context.registerReceiver(receiver,
                new IntentFilter(ConstUtil.Music_ACTION));
    }

    /**
     * 列表为空时添加音乐列表记录
     */
    public void loadMusicInfo(ArrayList<MusicInfo> musics) {
        // Seeds the table only when it has no rows, so calling this on every launch does not
        // duplicate the playlist.
        ArrayList<MusicInfo> list = this.musicDal.where("id>=0");
        if (list.size() == 0) {
            this.musicDal.saveAll(musics);
        }
    }

    public void addAllMusic(ArrayList<MusicInfo> musics) {
        // Appends rows without checking for duplicates.
        this.musicDal.saveAll(musics);
    }

    public void addMusic(MusicInfo music) {
        this.musicDal.save(music);
    }

    public void removeAllMusic() {
        this.musicDal.deleteWhere("id>=0");
    }

    /**
     * index is a position in the current list, and out-of-range values are ignored. Deletion
     * matches on song_name, so every row with that name is removed, not just the one at index.
     */
    public void removeMusic(int index) {
        ArrayList<MusicInfo> list = this.musicDal.where("id>=0");
        if (index >= 0 && index < list.size()) {
            MusicInfo music = list.get(index);
            this.musicDal.deleteWhere("song_name='" + String.valueOf(music.song_name).replace("'", "''") + "'");
        }
    }

    /**
     * 获取当前列表
     */
    public ArrayList<MusicInfo> getMusicList() {
        return this.musicDal.where("id>=0");
    }

    public int getMusicIndex() {
        // Reads the service's static field directly instead of asking the service.
        return MusicPlayerService.Music_Index;
    }

    /**
     * 音乐播放模式
     */
    public void changeMode(int mode) {
        // A positive mode is sent as given, while zero or less sends the next entry of modes. For
        // example, the first such call sends MODE_SINGLE_LOOP, the fourth sends MODE_RANDOM, and
        // the fifth wraps back to MODE_SINGLE_LOOP.
        Intent intent = new Intent(context, musicService);
        intent.putExtra("control", ConstUtil.STATE_MODE);
        if (mode > 0) {
            intent.putExtra("value", mode);
        } else {
            if (mode_index >= 4) {
                mode_index = 0;
            }
            intent.putExtra("value", modes[mode_index]);
            mode_index++;
        }
        context.startService(intent);
    }

    /**
     * 开始播放
     */
    public void play() {
        Intent intent = new Intent(context, musicService);
        // With no music_index extra, the service resumes a paused track, leaves a playing one
        // alone, or starts from the first track.
        intent.putExtra("control", ConstUtil.STATE_PLAY);
        context.startService(intent);
    }

    /**
     * 播放指定索引音乐
     */
    public void play(int music_index) {
        Intent intent = new Intent(context, musicService);
        intent.putExtra("control", ConstUtil.STATE_PLAY);
        // The service clamps this index to the list bounds, so -1 or a too-large value still plays
        // the first or last track.
        intent.putExtra("music_index", music_index);
        context.startService(intent);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        Intent intent = new Intent(context, musicService);
        intent.putExtra("control", ConstUtil.STATE_PAUSE);
        context.startService(intent);
    }

    /**
     * 上一首
     */
    public void previous() {
        Intent intent = new Intent(context, musicService);
        intent.putExtra("control", ConstUtil.STATE_PREVIOUS);
        context.startService(intent);
    }

    /**
     * 下一首
     */
    public void next() {
        Intent intent = new Intent(context, musicService);
        intent.putExtra("control", ConstUtil.STATE_NEXT);
        context.startService(intent);
    }

    /**
     * 改变播放进度
     */
    public void seekTo(int progress) {
        // Sent as a broadcast rather than a start intent. The service applies it only while state
        // is PLAY, and only then clears the isChanging flag that seekToNotify set.
        Intent intent = new Intent(ConstUtil.MusicService_ACTION);
        intent.putExtra("control", ConstUtil.STATE_PROGRESS_SEEK_STOP);
        intent.putExtra("value", progress);
        context.sendBroadcast(intent);
    }

    /**
     * 告诉服务要改变进度
     */
    public void seekToNotify() {
        // While playing, this sets isChanging in the service, which suppresses progress broadcasts
        // until seekTo arrives.
        Intent intent = new Intent(ConstUtil.MusicService_ACTION);
        intent.putExtra("control", ConstUtil.STATE_PROGRESS_SEEK_START);
        context.sendBroadcast(intent);
    }

    public void setMusicPlayServiceListener(
            MusicPlayServiceListener musicPlayServiceListener) {
        this.musicPlayServiceListener = musicPlayServiceListener;
    }

    // 处理服务传递过来的消息
    class MediaPlayerServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a listener every broadcast is dropped, including the state info the service
            // sends after each command.
            if (musicPlayServiceListener == null) {
                return;
            }

            // A missing control extra gives -1, which matches no case.
            int control = intent.getIntExtra("control", -1);
            switch (control) {
                case ConstUtil.GET_SERVICE_INFO:
                    int currentState = intent
                            .getIntExtra("state", -1);
                    int playMode = intent.getIntExtra("mode", -1);
                    int music_index = intent.getIntExtra("music_index", -1);
                    // The broadcast carries only an index, so the track is found by re-querying
                    // the table; an index outside the current list produces no callback.
                    ArrayList<MusicInfo> list = musicDal.where("id>=0");
                    if (music_index >= 0 && music_index < list.size()) {
                        MusicInfo info = list.get(music_index);
                        if (musicPlayServiceListener != null) {
                            musicPlayServiceListener.playInfo(info, currentState, playMode);
                        }
                    }
                    break;
                case ConstUtil.STATE_PROGRESS:
                    int currentPosition = intent
                            .getIntExtra("currentPosition", -1);
                    int MusicDuration = intent.getIntExtra("duration", -1);
                    if (musicPlayServiceListener != null) {
                        musicPlayServiceListener.playProgress(currentPosition,
                                MusicDuration);
                    }
                    break;
                case ConstUtil.STATE_BUFFER:
                    int bufferProgress = intent
                            .getIntExtra("bufferProgress", -1);
                    // Buffer reports reuse the duration key for the maximum value.
                    int maxProgress = intent.getIntExtra("duration", -1);
                    if (musicPlayServiceListener != null) {
                        musicPlayServiceListener.playBuffer(bufferProgress,
                                maxProgress);
                    }
                    break;
                case ConstUtil.STATE_LYRIC:
                    int lyricIndex = intent.getIntExtra("lyricIndex", -1);
                    if (musicPlayServiceListener != null) {
                        musicPlayServiceListener.lyricIndex(lyricIndex);
                    }
                    break;
            }
        }

    }

    public void destroy() {
        // Unregisters the receiver once, and later calls do nothing. The service itself is not
        // stopped here.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 音乐信息类
     */
    public static class MusicInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 数据库主键 id
         */
        @DbKEY
        public int id = 0;
        /**
         * 歌名
         */
        public String song_name = "";

        /**
         * 音乐地址
         */
        public String media_url = "";
        /**
         * 缓存在本地的路径
         */
        public String media_path = "";
        /**
         * 歌词地址
         */
        public String lyric_path = "";

        /**
         * 音乐时长 毫秒
         */
        public long duration = 0;

        /**
         * 文件大小
         */
        public long len = 0;

        /**
         * 其它要标识的数据
         */
        public String tag = "";
        /**
         * 当前播放的索引
         */
        public int current = -1;
    }

    /**
     * 音频数据库操作DAL
     */
    public static class MusicDAL extends DbModel<MusicInfo> {

        /**
         * All table access used in this file (where, save, saveAll, deleteWhere, sql) comes from
         * DbModel.
         */
        public MusicDAL(Context context) {
            super(context);
        }

    }

    /**
     * 音乐播放进度信息类
     */
    public static class MusicProgress {
        public int valueProgress = 0;
        public int maxProgress = 0;
        public int bufferProgress = 0;
    }

    /**
     * 后台 播放器播放进度,播放状态 检测 Service
     */

    public static class MusicPlayerService extends Service {

        /**
         * Handles seek broadcasts from the helper while holding objLock. Both cases act only in
         * STATE_PLAY, so a seek sent while paused or preparing is dropped.
         */
        class MusicSercieReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (objLock) {
                    int control = intent.getIntExtra("control", -1);
                    switch (control) {
                        case ConstUtil.STATE_PROGRESS_SEEK_START:
                            if (state == ConstUtil.STATE_PLAY) {
                                isChanging = true;
                            }
                            break;

                        case ConstUtil.STATE_PROGRESS_SEEK_STOP:
                            if (state == ConstUtil.STATE_PLAY) {
                                int value = intent.getIntExtra("value", 0);
                                if (mediaPlayer != null) {
                                    mediaPlayer.seekTo(value);
                                }
                                isChanging = false;
                            }
                            break;
                    }
                }
            }
        }

        private static final String TAG = "MusicPlayerService";
        private ArrayList<LyricContent> lrcList = null;
        /**
         * The player, the current index and the table handle are static, so they are shared
         * outside a service instance; MusicProxyListener, for example, writes through musicDal.
         */
        static MediaPlayer mediaPlayer = null;
        static int Music_Index = 0;
        /**
         * The last position and duration read by readTime; they keep their old values while the
         * player is not playing.
         */
        int currentPosition = 0;
        int duration = 0;
        /**
         * Playback state: NON until the first play, PREPARE during prepareAsync, then PLAY, PAUSE
         * or STOP.
         */
        int state = ConstUtil.STATE_NON;
        int mode = ConstUtil.MODE_NON;
        static MusicDAL musicDal;

        /**
         * Created once by playerTimer and set back to null in onDestroy.
         */
        private static TimerHelper timer;
        private static TimerHelper timerLrc;

        /**
         * True between seekToNotify and seekTo while playing; progress ticks skip their broadcast
         * meanwhile.
         */
        boolean isChanging = false;
        /**
         * The proxy for the current remote track. runCacheMusic closes and clears it before a new
         * proxy thread starts, and MusicProxyListener closes it when the download finishes.
         */
        HttpGetProxy proxy;
        private Thread proxyThread = null;
        private String MUSIC_CACHE_DIR = "musicTemp";
        public Object objLock = new Object();

        private MusicSercieReceiver receiver = null;

        public MusicPlayerService() {
            lrcList = new ArrayList<LyricContent>();
            // The receiver is built here but registered only in onCreate.
            receiver = new MusicSercieReceiver();
        }

        @Override
        public void onCreate() {
            super.onCreate();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConstUtil.MusicService_ACTION);
            registerReceiver(receiver, filter);
            // Assigned for each new service instance; play and the completion listener read it
            // through the static field.
            musicDal = new MusicDAL(this);
            Log.d(TAG, "MusicPlayerService --> create");
        }

        @Override
        public IBinder onBind(Intent arg0) {
            // Returning null means the service cannot be bound; it is driven only by start intents
            // and broadcasts.
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // A null intent maps to -1, which matches no case but still leads to sendServiceInfo.
            int control = intent != null ? intent.getIntExtra("control", -1) : -1;
            switch (control) {
                case ConstUtil.STATE_PLAY:
                    int music_index = intent.getIntExtra("music_index", -1);
                    // An explicit index always restarts playback at that track. Without one, a
                    // paused player resumes, a playing one is left alone, and any other state
                    // calls play(-1), which clamps to index 0.
                    if (music_index != -1) {
                        play(music_index);
                    } else {
                        if (state == ConstUtil.STATE_PAUSE) {
                            state = ConstUtil.STATE_PLAY;
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                        } else if (state != ConstUtil.STATE_PLAY) {
                            play(music_index);
                        }
                    }
                    break;
                case ConstUtil.STATE_PAUSE:
                    if (state == ConstUtil.STATE_PLAY) {
                        state = ConstUtil.STATE_PAUSE;
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                    }
                    break;
                case ConstUtil.STATE_STOP:
                    // Stop is applied only from PLAY or PAUSE.
                    if (state == ConstUtil.STATE_PLAY || state == ConstUtil.STATE_PAUSE) {
                        state = ConstUtil.STATE_STOP;
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                    }
                    break;
                case ConstUtil.STATE_NEXT:
                    // There is no wrap-around here: play clamps the index, so next on the last
                    // track replays it, and previous on the first track replays the first.
                    Music_Index++;
                    play(Music_Index);
                    break;
                case ConstUtil.STATE_PREVIOUS:
                    Music_Index--;
                    play(Music_Index);
                    break;
                case ConstUtil.STATE_MODE:
                    // The mode is only stored; it takes effect when the current track completes.
                    mode = intent.getIntExtra("value", 0);
                    break;
            }
            // Every command, even an unknown one, ends by broadcasting the current state, mode and
            // index.
            sendServiceInfo();
            Log.d(TAG, "MusicPlayerService --> start[0x" + control + "]");
            return super.onStartCommand(intent, flags, startId);
        }

        public interface CacheListener {
            void onReady(String mediaUrl);
        }

        private void runCacheMusic(MusicInfo music, CacheListener cacheListener) {
            final String dir = AppConfig.get(MusicPlayerService.this).getCurrAppDir() + "/" + MUSIC_CACHE_DIR;

            FileHelper.MkDirs(dir);

            // A non-empty media_path, such as one recorded by MusicProxyListener after a finished
            // download, is used directly.
            if (!"".equals(music.media_path)) {
                cacheListener.onReady(music.media_path);
                return;
            }

            if (music.media_url.indexOf("http://") != -1) {
                // Any earlier download thread is interrupted and its proxy closed first, so only
                // one proxy thread is tracked at a time.
                if (proxyThread != null) {
                    proxyThread.interrupt();
                    proxyThread = null;
                }
                if (proxy != null) {
                    proxy.closeProxy();
                    proxy = null;
                }

                proxyThread = new MusicProxyThread(this,
                        music, dir,
                        cacheListener);
                proxyThread.start();
            } else {
                cacheListener.onReady(music.media_url);
            }

        }

        /**
         * 播放指定索引的的音乐
         */
        final void play(int index) {

            // The list is re-read on every play, so an index always refers to the table as it is
            // now.
            ArrayList<MusicInfo> list = musicDal.where("id>=0");

            if (list.size() == 0) {
                return;
            }

            // Clamping example with 3 tracks: -1 becomes 0, 7 becomes 2, and 1 stays 1.
            if (index <= 0) {
                Music_Index = 0;
            } else if (index >= list.size()) {
                Music_Index = list.size() - 1;
            } else {
                Music_Index = index;
            }

            MusicInfo music = list.get(Music_Index);

            // Lyrics are reloaded before caching starts, so lyricIndex works from the new track's
            // lines; a track without a lyric file gets an empty list.
            lrcList = LyricProcess.readLyricList(music.lyric_path);

            // Starts the shared timers on the first play only; later calls find them already
            // created.
            playerTimer();

            // The source reaches MusicCacheReadyListener right away for cached or non-http tracks,
            // and through the proxy's onReady for http ones.
            runCacheMusic(music, new MusicCacheReadyListener(this));
        }

        /**
         * 播放音乐 url
         */
        final void playMusicUrl(String mediaUrl) {
            // The player is reused across tracks. A playing one is stopped, then reset, because
            // MediaPlayer accepts setDataSource only in its idle state.
            if (mediaPlayer == null) {
                // 播放音乐 实例
                mediaPlayer = new MediaPlayer();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();// 音乐停止
                }
                mediaPlayer.reset();// 音乐重置，放到缓冲区的送来播放音乐的数据清空
            }
            try {
                mediaPlayer.setDataSource(mediaUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // On error the player is reset to idle, and returning false reports the error as
                // unhandled to MediaPlayer.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mediaPlayer.reset();// 播放出错 重置
                        return false;
                    }
                });
                mediaPlayer
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Playback starts only here, after prepareAsync completes, and
                                // state moves from PREPARE to PLAY.
                                mediaPlayer.start();
                                state = ConstUtil.STATE_PLAY;
                                sendServiceInfo();
                            }
                        });
                // Buffering updates go to MusicBufferingListener, and info events go to
                // MusicInfoListener below.
                mediaPlayer.setOnBufferingUpdateListener(new MusicBufferingListener(this));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        // MODE_NON matches no case, so the player stays at the end of the track.
                        switch (mode) {
                            case ConstUtil.MODE_SINGLE_LOOP:
                                play(Music_Index);
                                break;
                            // All loop wraps around: with 3 tracks, index 2 becomes 3, which is
                            // past the end, so it returns to 0.
                            case ConstUtil.MODE_ALL_LOOP:
                                Music_Index++;
                                if (Music_Index > musicDal.where(
                                        "id>=0").size() - 1) {

                                    Music_Index = 0;
                                }
                                play(Music_Index);
                                break;
                            case ConstUtil.MODE_SEQUENCE:
                                Music_Index++;

                                // Sequence ends after the last track: the player is rewound, the
                                // index is reset to 0 and the state is set to STOP, without
                                // starting anything.
                                if (Music_Index < musicDal.where("id>=0").size()) {

                                    play(Music_Index);
                                } else {
                                    mediaPlayer.seekTo(0);
                                    Music_Index = 0;
                                    state = ConstUtil.STATE_STOP;
                                }

                                break;
                            case ConstUtil.MODE_RANDOM:
                                // Picks any index in the list, possibly the track that just ended.
                                Music_Index = getRandomIndex(musicDal.where(
                                        "id>=0").size());
                                play(Music_Index);
                                break;
                        }

                        sendServiceInfo();

                    }
                });

                mediaPlayer.setOnInfoListener(new MusicInfoListener(this));
                // Preparation runs asynchronously, so state stays PREPARE until onPrepared fires.
                // An exception in any setup step is swallowed, and state keeps its earlier value.
                mediaPlayer.prepareAsync();
                state = ConstUtil.STATE_PREPARE;
                sendServiceInfo();
            } catch (Exception e) {
            }
        }

        /**
         * Sends two broadcasts: the full state, mode and index, then a buffer report of 0 and 0.
         */
        final void sendServiceInfo() {
            Intent intent = new Intent(ConstUtil.Music_ACTION);
            intent.putExtra("control", ConstUtil.GET_SERVICE_INFO);
            intent.putExtra("state", state);
            intent.putExtra("mode", mode);
            intent.putExtra("music_index", Music_Index);
            sendBroadcast(intent);

            Intent intent1 = new Intent(ConstUtil.Music_ACTION);
            intent1.putExtra("control", ConstUtil.STATE_BUFFER);
            intent1.putExtra("bufferProgress", 0);
            intent1.putExtra("duration", 0);
            sendBroadcast(intent1);
        }

        /**
         * 获取随机索引
         */
        protected int getRandomIndex(int end) {
            // Math.random returns a value in [0,1), so the result runs from 0 to end-1. With end 0
            // the result is 0, and play then returns early on the empty list.
            int index = (int) (Math.random() * end);
            return index;
        }

        /**
         * Two repeating timers: interval 10 for progress broadcasts and interval 100 for
         * MusicLyricTimerListener. Both are static and null-checked, so they start once and keep
         * running across tracks until onDestroy.
         */
        private boolean playerTimer() {
            if (timer == null) {
                timer = new TimerHelper();
                timer.setInterval(10);
                timer.setTimerListener(new TimerHelper.TimerListener() {

                    @Override
                    public void run() {
                        if (!isChanging) {
                            readTime();

                            // While preparing, readTime keeps the previous track's numbers, so
                            // they are zeroed here and 0 of 0 is reported instead.
                            if (state == ConstUtil.STATE_PREPARE) {
                                currentPosition = 0;
                                duration = 0;
                            }
                            Intent intent = new Intent(ConstUtil.Music_ACTION);
                            intent.putExtra("control",
                                    ConstUtil.STATE_PROGRESS);
                            intent.putExtra("currentPosition", currentPosition);
                            intent.putExtra("duration", duration);
                            sendBroadcast(intent);
                        }
                    }
                });
                timer.start();
            }

            if (timerLrc == null) {
                timerLrc = new TimerHelper();
                timerLrc.setInterval(100);
                timerLrc.setTimerListener(new MusicLyricTimerListener(this));
                timerLrc.start();
            }
            return true;
        }

        @Override
        public void onDestroy() {
            // Releases the player and nulls the static player and timers, so a later service
            // instance creates fresh ones; Music_Index is left as it is.
            super.onDestroy();
            try {

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();// 音乐停止
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {

            }
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            if (timerLrc != null) {
                timerLrc.stop();
                timerLrc = null;
            }

            if (receiver != null) {
                try {
                    // Wrapped because unregistering a receiver that is not registered throws
                    // IllegalArgumentException.
                    unregisterReceiver(receiver);
                } catch (Exception e) {
                }
            }

            Log.d(TAG, "MusicPlayerService --> start");
        }

        // 读取时间
        final void readTime() {
            // Reads only while playing, so a paused track keeps its last position for the progress
            // timer.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
            }
        }

        // 读取当前需要读取的歌词
        final int lyricIndex() {
            // Returns the line whose start time is strictly below the position while the next
            // line's start is strictly above it. With times 1000, 5000 and 9000, a position of
            // 6000 gives 1, 500 gives 0 and 9500 gives 2. When the position is not below duration,
            // including both being 0 before the first read, the result is 0.
            int index = 0;
            if (currentPosition < duration) {
                for (int i = 0; i < lrcList.size(); i++) {

                    if (i < lrcList.size() - 1) {
                        if (currentPosition < lrcList.get(i).getLrcTime()
                                && i == 0) {
                            index = i;
                        }
                        if (currentPosition > lrcList.get(i).getLrcTime()
                                && currentPosition < lrcList.get(i + 1)
                                .getLrcTime()) {
                            index = i;
                        }
                    }
                    if (i == lrcList.size() - 1
                            && currentPosition > lrcList.get(i).getLrcTime()) {
                        index = i;
                    }

                }
            }
            return index;
        }

    }

}
