/*
 * Makes every instance, from any constructor, run JavaScript and load followed links in this view.
 */
package Fast.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that runs the page's JavaScript and opens followed links inside itself rather than in a
 * browser.
 */
public class MyWebView extends WebView {
	public MyWebView(Context context) {
		super(context);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// Settings are left alone in the layout editor's preview.
		if (isInEditMode()) {
			return;
		}
		getSettings().setJavaScriptEnabled(true);
		// With any WebViewClient set, link navigation stays inside this view instead of being
		// handed to another app.
		setWebViewClient(new WebViewClient());
	}
}
