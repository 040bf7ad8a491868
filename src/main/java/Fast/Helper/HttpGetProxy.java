/*
 * Three kinds of thread share this object's lock. download() writes the response body to the .tmp
 * file and advances downloaded. The accept loop hands each player connection to its own serve()
 * thread, which waits on the lock until the bytes it needs are counted. Every change to total,
 * downloaded, done or failed happens inside synchronized(this) and is followed by notifyAll(),
 * which wakes the waiting readers; closeProxy() does the same after setting closed. startProxy()
 * must run before getlocalAddr(), because the port exists only once the socket is bound.
 */
package Fast.Helper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * 本地HTTP代理：把远程文件下载到缓存文件，同时把已下载的部分经 127.0.0.1 的地址交给播放器
 * (支持 Range: bytes=N-)；下载完成后缓存文件改名为 cachePath，交给 onFinish。关闭后不再通知
 */
public class HttpGetProxy {
	private static final String TAG = "HttpGetProxy";

	public interface ProxyListener {
		void onReady();

		void onFinish(String filePath);
	}

	private final String remoteUrl;
	private final File cacheFile;
	private final File tempFile;
	private final ProxyListener listener;
	private ServerSocket serverSocket;
	private HttpURLConnection connection;
	/**
	 * This is -1 until the response headers arrive, and stays -1 if the server sends no
	 * Content-Length; serve() waits while it is negative, so players then wait until the download
	 * finishes and sets it.
	 */
	private long total = -1;
	private long downloaded = 0;
	/**
	 * Set only after the rename succeeds; from then on readers open cacheFile instead of tempFile.
	 */
	private boolean done = false;
	private boolean failed = false;
	/**
	 * It is volatile because closeProxy() writes it from another thread, and the accept and
	 * download loops read it outside the lock.
	 */
	private volatile boolean closed = false;
	private String contentType = "audio/mpeg";

	public HttpGetProxy(String remoteUrl, String cachePath, ProxyListener listener) {
		this.remoteUrl = remoteUrl;
		this.cacheFile = new File(cachePath);
		this.tempFile = new File(cachePath + ".tmp");
		this.listener = listener;
	}

	/**
	 * 开始监听与下载，就绪后调用 onReady
	 */
	public void startProxy() throws IOException {
		// Port 0 lets the system pick a free port; the backlog is 8, and binding to loopback makes
		// the server reachable only from this device.
		serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
		new Thread() {
			@Override
			public void run() {
				while (!closed) {
					try {
						// accept() throws once closeProxy() closes the socket, and that ends this
						// loop.
						final Socket client = serverSocket.accept();
						new Thread() {
							@Override
							public void run() {
								serve(client);
							}
						}.start();
					} catch (IOException e) {
						break;
					}
				}
			}
		}.start();
		// Called on the caller's thread right after binding, so getlocalAddr() already has a port
		// even though no data may have arrived yet.
		listener.onReady();
	}

	/**
	 * 播放器使用的本地地址
	 */
	public String getlocalAddr() {
		// The path is only a name: serve() reads headers but ignores the request line, so every
		// path returns the same file.
		return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + cacheFile.getName();
	}

	public void closeProxy() {
		closed = true;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
		synchronized (this) {
			// Wakes serve() threads blocked in wait() so they see closed and end.
			notifyAll();
		}
	}

	private void download() {
		try {
			connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			synchronized (this) {
				total = connection.getContentLength();
				if (connection.getContentType() != null) {
					contentType = connection.getContentType();
				}
				// Wakes serve() threads that wait for total before writing their headers.
				notifyAll();
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int n;
			while (!closed && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				// The bytes are in the file before downloaded grows, so a serve() thread never
				// reads past what the file holds.
				out.flush();
				synchronized (this) {
					downloaded += n;
					notifyAll();
				}
			}
			out.close();
			in.close();
			boolean finished = false;
			synchronized (this) {
				// Skipped after closeProxy(), so a closed proxy keeps the .tmp file and never
				// calls onFinish; a failed rename also leaves done false.
				if (!closed && tempFile.renameTo(cacheFile)) {
					finished = done = true;
					// Replaced by the count actually received, which also releases readers still
					// waiting when no length was sent.
					total = downloaded;
					notifyAll();
				}
			}
			if (finished) {
				// Called outside the lock, so serve() threads are not held while the listener
				// runs.
				listener.onFinish(cacheFile.getAbsolutePath());
			}
		} catch (IOException e) {
			Log.d(TAG, "download: " + e.getMessage());
			synchronized (this) {
				failed = true;
				notifyAll();
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 应答一个播放器请求：从请求的位置起，把已下载的数据随下载进度写出
	 */
	private void serve(Socket client) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
			long start = 0;
			String line;
			// Only the start of a Range header is used, so bytes=N-M is served from N to the end
			// of the file.
			while ((line = reader.readLine()) != null && line.length() > 0) {
				String lower = line.toLowerCase();
				if (lower.startsWith("range: bytes=")) {
					String from = lower.substring("range: bytes=".length()).split("-")[0].trim();
					if (from.length() > 0) {
						start = Long.parseLong(from);
					}
				}
			}
			long length;
			synchronized (this) {
				while (total < 0 && !failed && !closed) {
					wait();
				}
				if (failed || closed) {
					throw new IOException("no data");
				}
				length = total;
			}
			OutputStream out = client.getOutputStream();
			StringBuilder head = new StringBuilder();
			// Example: Range bytes=1000- with total 5000 gives 206, Content-Range bytes
			// 1000-4999/5000 and Content-Length 4000; no Range, or bytes=0-, gives 200 with the
			// whole length.
			if (start > 0) {
				head.append("HTTP/1.1 206 Partial Content\r\n");
				head.append("Content-Range: bytes ").append(start).append("-").append(length - 1).append("/").append(length).append("\r\n");
			} else {
				head.append("HTTP/1.1 200 OK\r\n");
			}
			head.append("Content-Type: ").append(contentType).append("\r\n");
			head.append("Content-Length: ").append(length - start).append("\r\n");
			head.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			long position = start;
			byte[] buffer = new byte[8192];
			while (position < length) {
				long available;
				boolean finished;
				synchronized (this) {
					// Sleeps until a byte beyond position exists, then copies everything counted
					// so far in one pass before waiting again.
					while (downloaded <= position && !done && !failed && !closed) {
						wait();
					}
					if (failed || closed) {
						break;
					}
					available = downloaded;
					finished = done;
				}
				// Opened again on each pass because the file is renamed when the download
				// finishes.
				RandomAccessFile file = new RandomAccessFile(finished ? cacheFile : tempFile, "r");
				file.seek(position);
				while (position < available) {
					int n = file.read(buffer, 0, (int) Math.min(buffer.length, available - position));
					if (n < 0) {
						break;
					}
					out.write(buffer, 0, n);
					position += n;
				}
				file.close();
			}
			out.flush();
		} catch (Exception e) {
			Log.d(TAG, "serve: " + e.getMessage());
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}
}
