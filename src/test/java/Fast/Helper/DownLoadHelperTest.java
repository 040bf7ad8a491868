/*
 * Checks two ways DownLoadHelper.downLoadFile ends without a usable image: an empty address gives
 * null, and a response cut short leaves no file in the cache directory. The second test serves a
 * raw HTTP reply from a local socket on its own thread, so the break comes at a known point.
 */
package Fast.Helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class DownLoadHelperTest {
	private final String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();

	@Test
	public void anImageWithoutAnAddressIsNotFetched() {
		// An empty image address has no cache file name.
		assertNull(DownLoadHelper.downLoadFile("", dir, FileHelper.getUrlToTempFileName("")));
	}

	// The connection drops after the first 1000 bytes.
	@Test
	public void anImageCutOffHalfwayIsNotKept() throws Exception {
		// Port 0 picks a free port, and a backlog of 1 allows the single connection the download
		// makes.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			@Override
			public void run() {
				try (Socket s = server.accept()) {
					s.getInputStream().read(new byte[4096]);
					OutputStream out = s.getOutputStream();
					// The chunk header 3e8 announces 1000 bytes in hex, and exactly 1000 are sent.
					// The closing chunk never follows, so the body ends without its terminator
					// when the socket closes.
					out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n".getBytes("US-ASCII"));
					out.write(new byte[1000]);
					out.flush();
				} catch (Exception e) {
				}
			}
		}.start();
		File file = DownLoadHelper.downLoadFile("http://127.0.0.1:" + server.getLocalPort() + "/a.jpg", dir, "a.tmp");
		server.close();
		// The partial file a.tmp must have been removed rather than kept with its 1000 bytes.
		assertFalse(file.exists());
	}
}
