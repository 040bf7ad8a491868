/*
 * Robolectric tests of Connect's GET and POST against a local echo server. Each request's
 * callbacks are collected in a Result, and await polls until finish is called. The server writes
 * the request's method, Content-Type, raw query and body into its answer. The tests can therefore
 * assert on how Connect encoded each request, whether it came through success or fail.
 */
package Fast.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private HttpServer server;
	private String host;

	// 回答 "方法 Content-Type" 一行加上请求的查询串和正文；/missing 回答404
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
				// A GET sends no Content-Type, so its first line reads "GET null"; the query and
				// body follow, each on its own line.
				String answer = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
						+ ex.getRequestURI().getRawQuery() + "\n" + body.toString("UTF-8");
				byte[] out = answer.getBytes("UTF-8");
				// The status depends only on the path, so /missing gets a 404 and still echoes the
				// request.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
	}

	/**
	 * Stores the last status and text given to fail or success; finished is the flag await waits
	 * on.
	 */
	static class Result implements Connect.HttpListener {
		String success, fail;
		int status;
		boolean finished;

		public void progress(int progress, int amount) {
		}

		public void fail(int statusCode, String result) {
			status = statusCode;
			fail = result;
		}

		public void success(String result) {
			success = result;
		}

		public void finish() {
			finished = true;
		}
	}

	/**
	 * Up to 500 rounds of 10 ms, about five seconds, with the main looper run after each sleep so
	 * callbacks posted there can be delivered.
	 */
	private Result await(Result r) throws InterruptedException {
		for (int i = 0; i < 500 && !r.finished; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer", r.finished);
		return r;
	}

	@Test
	public void getDeliversTheBodyToSuccess() throws Exception {
		Result r = new Result();
		new Connect(RuntimeEnvironment.getApplication()).get(host + "/ZX/ZXList?pageIndex=2", r);
		// The answer's first two lines show the method with no content type and the query string
		// passed through unchanged.
		assertTrue(await(r).success.startsWith("GET null\npageIndex=2\n"));
	}

	@Test
	public void postWithTextsOnlySendsAUrlEncodedForm() throws Exception {
		HttpParams params = new HttpParams();
		params.put("user_name", "张三");
		// A number is put alongside text and ends up as "PageSize=10" in the form.
		params.put("PageSize", 10);
		Result r = new Result();
		new Connect(RuntimeEnvironment.getApplication()).post(host + "/SER/LoginInfo", params, r);
		String answer = await(r).success;
		assertTrue(answer, answer.startsWith("POST application/x-www-form-urlencoded"));
		// The name is percent-encoded as its UTF-8 bytes, and the fields keep the order in which
		// they were put.
		assertTrue(answer, answer.endsWith("user_name=%E5%BC%A0%E4%B8%89&PageSize=10"));
	}

	@Test
	public void postWithAFileSendsMultipart() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("file-content".getBytes("UTF-8"));
		out.close();
		HttpParams params = new HttpParams();
		params.put("class_id", "7");
		// Putting a File is what switches the body to multipart, which is why the content type
		// differs from the previous test.
		params.put("file", file);
		Result r = new Result();
		new Connect(RuntimeEnvironment.getApplication()).post(host + "/upload", params, r);
		String answer = await(r).success;
		assertTrue(answer, answer.startsWith("POST multipart/form-data"));
		assertTrue(answer, answer.contains("name=\"class_id\""));
		// The file part carries the field name and the temp file's own name as filename.
		assertTrue(answer, answer.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		assertTrue(answer, answer.contains("file-content"));
	}

	@Test
	public void non200AnswerReachesFail() throws Exception {
		Result r = new Result();
		new Connect(RuntimeEnvironment.getApplication()).get(host + "/missing", r);
		await(r);
		assertEquals(404, r.status);
		assertTrue(r.fail.startsWith("GET"));
		// A non-200 status goes only to fail, with the status and the echoed body; success stays
		// null.
		assertEquals(null, r.success);
	}

	// With the cache on, the same form is answered from the cache, another form to the same URL is sent.
	@Test
	public void aCachedPostIsKeptPerForm() throws Exception {
		String[] answers = new String[3];
		String[] names = {"张三", "张三", "李四"};
		for (int i = 0; i < 3; i++) {
			HttpParams params = new HttpParams();
			params.put("user_name", names[i]);
			// A new Connect with the cache on is built on each pass, so any reuse of an answer
			// comes from a cache kept outside the single instance.
			Connect connect = new Connect(RuntimeEnvironment.getApplication());
			connect.setHttpCache(true);
			Result r = new Result();
			connect.post(host + "/SER/getMemberInfo", params, r);
			answers[i] = await(r).success;
		}
		assertEquals(answers[0], answers[1]);
		// The third form differs in user_name, so its answer echoes the new name rather than a
		// cached one.
		assertTrue(answers[2], answers[2].endsWith("user_name=%E6%9D%8E%E5%9B%9B"));
	}
}
