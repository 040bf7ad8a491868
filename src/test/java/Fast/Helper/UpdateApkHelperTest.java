/*
 * Runs the update check end to end against a local HTTP server. A version file offers 9.9, the
 * positive button of the resulting dialog starts the download, and the test then inspects the
 * install intent that gets started. The background work is waited for by polling with idle between
 * checks.
 */
package Fast.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UpdateApkHelperTest {

	// A newer version is offered: the downloaded package goes to the installer as a content:// uri it may read.
	@Test
	public void aDownloadedUpdateIsHandedToTheInstallerAsAContentUri() throws Exception {
		// Port 0 lets the system pick a free port, which host then reads back so the version file
		// can point at this same server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String host = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				// Any path other than /a.apk gets the version XML; the package is 3000 zero bytes,
				// since only its delivery is checked.
				byte[] out = ex.getRequestURI().getPath().equals("/a.apk") ? new byte[3000]
						: ("<update><version>9.9</version><url>" + host + "/a.apk</url><description>新版</description></update>").getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			new UpdateApkHelper(activity).CheckVersion(host + "/version.xml");
			// Up to 500 rounds of about 20 ms each, roughly ten seconds, for the version check to
			// come back and show its dialog.
			for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
				idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent started = null;
			for (int i = 0; i < 500 && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++)
				idle();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals("content", started.getData().getScheme());
			assertEquals("application/vnd.android.package-archive", started.getType());
			// These three checks match what MobileHelper.installApk builds: a content uri, the
			// package MIME type, and read permission for the installer.
			assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		} finally {
			// Stopping in finally frees the port even when an assert fails.
			server.stop(0);
		}
	}

	/**
	 * Runs the tasks posted to the main looper, then sleeps briefly so that background threads can
	 * move forward before the next check.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
