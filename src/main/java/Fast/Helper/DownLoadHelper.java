/*
 * Downloads files over HTTP, either synchronously or on one background thread per task. The
 * asynchronous path wraps each request in a TaskInfo and skips it when a task for the same URL is
 * already queued. Otherwise it starts a DownloadTask thread that streams the body to disk, updates
 * the task's counters and posts state messages to a Handler that calls the DownloadListener. A
 * static list, guarded by synchronizing on itself, holds the running tasks; each task removes
 * itself when it ends.
 */
package Fast.Helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownLoadHelper {

    public static String TAG = "DownLoadHelper";

    /**
     * The connect timeout is 5 seconds; the 10-second read timeout applies to each blocking read,
     * not to the whole transfer.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;  //超时时间

    /**
     * Message codes passed through the Handler; each maps to one listener callback.
     */
    private static final int DOWN_START = 2;
    private static final int DOWN_SUCCESS = 3;
    private static final int DOWN_FAIL = 4;
    private static final int DOWN_CANCEL = 5;
    private static final int DOWN_PROCESS = 8;

    private static ArrayList<DownloadTask> downLoadQueue = new ArrayList<DownloadTask>();

    /**
     * @param url    目标文件地址
     * @param path   保存在本机的哪个目录下
     * @param saveAs 指定一个保存的文件名
     */
    public static File downLoadFile(String url, String path, String saveAs) {
        // Runs on the calling thread. The File is returned even when the download fails, after the
        // partial file has been deleted, so callers should check exists(); it is null only when
        // constructing the File throws.
        File file = null;
        try {
            // creating file path is exist(在对应目录下创建相应文件)
            file = new File(path, saveAs);
            URL target = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // download&write to file(得到源文件，并写入到目标文件中)
            BufferedOutputStream bos = new BufferedOutputStream((new FileOutputStream(file)));
            Log.i(TAG, "write file to " + file.getCanonicalPath());
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bos.close();
        } catch (Exception e) {
            if (file != null) {
                Log.i(TAG, "write fail file to " + file.getPath());
                file.delete();
            }
            e.printStackTrace();
        }
        return file;
    }

    /**
     * @param url      目标源文件地址
     * @param path     保存在本机的哪个目录下
     * @param filename 指定一个保存的文件名
     * @param event    下载状态回调
     */
    public static void downLoadFile(String url, String path, String filename, DownloadListener event) {
        // A request whose URL is already in the queue is dropped, and its listener is never
        // called.
        TaskInfo task = new TaskInfo(url, path, filename, event);
        synchronized (downLoadQueue) {
            if (isDownLoadQueue(task)) {//是否在下载队列中存在
                Log.d(TAG, "任务在进行中[" + url + "]");
            } else {
                DownloadTask tasks = new DownloadTask(task);
                downLoadQueue.add(tasks);
                tasks.start();
            }
        }
    }

    private static boolean isDownLoadQueue(TaskInfo task) {
        // Compares URLs only, so a different path or filename does not count as a new task;
        // callers hold the queue lock.
        for (int i = downLoadQueue.size() - 1; i >= 0; i--) {
            if (downLoadQueue.get(i).task.url.equals(task.url)) {
                return true;
            }
        }
        return false;
    }

    public static int getDownLoadQueueCount() {
        return downLoadQueue.size();
    }

    public static void cancelAll() {
        synchronized (downLoadQueue) {
            for (int i = downLoadQueue.size() - 1; i >= 0; i--) {
                downLoadQueue.get(i).cancel();
                downLoadQueue.get(i).interrupt();
            }
        }
    }

    /**
     * The index is a position in the queue list, which shifts as earlier tasks finish and remove
     * themselves.
     */
    public static void cancelThis(int index) {
        synchronized (downLoadQueue) {
            if (index >= 0 && index < downLoadQueue.size()) {
                downLoadQueue.get(index).cancel();
                downLoadQueue.get(index).interrupt();
            }
        }
    }

    //自定义下载器
    static class DownloadTask extends Thread {
        /**
         * Shared with the Handler, which reads its counters on the handler thread while this
         * thread updates them.
         */
        final TaskInfo task;

        public DownloadTask(TaskInfo fileTask) {
            this.task = fileTask;
        }

        public String getUrl() {
            return task.url;
        }

        @Override
        public void run() {
            try {
                setDownState(DOWN_START);
                // creating file path is exist(在对应目录下创建相应文件)
                File file = new File(task.path, task.filename);
                URL target = new URL(task.url);
                HttpURLConnection conn = (HttpURLConnection) target.openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedOutputStream bos = new BufferedOutputStream((new FileOutputStream(file)));
                Log.i(TAG, "write file to " + file.getCanonicalPath());
                int len = 0;
                byte[] buf = new byte[1024];
                task.value = 0;
                // getContentLength returns -1 when the server sends no length, so listeners then
                // receive -1 as maxLength.
                task.maxLength = conn.getContentLength();
                task.state = DownloadState.PROCESS;
                // The copy stops early only when the thread is interrupted and the state is
                // CANCEL, which cancelAll and cancelThis set together; otherwise it runs until
                // read returns -1. A progress message is posted after every chunk of up to 1024
                // bytes.
                while ((!isInterrupted() || task.state != DownloadState.CANCEL) && (len = is.read(buf)) > 0) {
                    bos.write(buf, 0, len);
                    task.value += len;
                    setDownState(DOWN_PROCESS);
                }
                bos.flush();
                bos.close();
                // CANCEL deletes the partial file; otherwise the file path is recorded before
                // SUCCESS is posted, so onSuccess can read it.
                switch (task.state) {
                    case CANCEL:
                        try {
                            if (file.exists()) {
                                file.delete();
                                Log.i(TAG, "delete file to " + file.getCanonicalPath());
                            }
                        } catch (Exception e) {
                        }
                        setDownState(DOWN_CANCEL);
                        break;
                    default:
                        task.filepath = file.getPath();
                        task.state = DownloadState.SUCCESS;
                        setDownState(DOWN_SUCCESS);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                setDownState(DOWN_FAIL);
            }
            synchronized (downLoadQueue) {
                downLoadQueue.remove(this);
            }
        }

        /**
         * Created when the task is constructed, so it binds to the Looper of the thread that calls
         * downLoadFile. That thread must have a Looper, or the no-argument Handler constructor
         * throws. All listener callbacks run on that thread.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DOWN_START:
                        if (task.listener != null) {
                            task.listener.onStart();
                        }
                        break;
                    case DOWN_SUCCESS:
                        if (task.listener != null) {
                            task.listener.onSuccess(task.filepath);
                        }
                        break;
                    case DOWN_FAIL:
                        if (task.listener != null) {
                            task.listener.onFail();
                        }
                        break;
                    case DOWN_CANCEL:
                        if (task.listener != null) {
                            task.listener.onCancel();
                        }
                        break;
                    case DOWN_PROCESS:
                        if (task.listener != null) {
                            // The values are read at delivery time, so they may be ahead of the
                            // chunk that posted this message.
                            task.listener.onProcess(task.value, task.maxLength);
                        }
                        break;
                }
            }
        };

        public void setDownState(int cmd) {
            Message msg = new Message();
            msg.what = cmd;
            handler.sendMessage(msg);
        }

        /**
         * Only sets the flag; the copy loop also needs an interrupt to stop.
         */
        public void cancel() {
            task.state = DownloadState.CANCEL;
        }
    }


    enum DownloadState {
        START, PROCESS, SUCCESS, FAIL, CANCEL;
    }

    public interface DownloadListener {
        public void onProcess(int value, int maxLength);

        public void onSuccess(String path);

        public void onFail();

        public void onCancel();

        public void onStart();
    }

    /**
     * Mutable per-request record: value counts bytes written, maxLength holds the reported length,
     * and filepath is filled only on success.
     */
    static class TaskInfo {
        public TaskInfo(String url, String path, String filename, DownloadListener listener) {
            this.url = url;
            this.path = path;
            this.filename = filename;
            this.listener = listener;
        }

        public String url = "";
        public String path = "";
        public String filename = "";
        public DownloadState state = DownloadState.START;
        public String filepath = "";
        public int value = 0;
        public int maxLength = 0;
        public DownloadListener listener;
    }
}
