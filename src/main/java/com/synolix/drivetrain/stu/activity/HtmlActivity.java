/*
 * Shows a web page under a title. open puts the title and the URL into intent extras, and onCreate
 * reads them back to set the title and load the page.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synolix.drivetrain.stu.R;

/**
 * 网页页面：标题和网址由 open 传入
 */
public class HtmlActivity extends AActivity {

	private static final String KEY_TITLE = "KEY_TITLE";
	private static final String KEY_URL = "KEY_URL";

	/**
	 * The extra keys are private, so this is how a caller passes the title and the URL.
	 */
	public static void open(Context context, String title, String url) {
		Intent intent = new Intent(context, HtmlActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		setTitle(getIntent().getStringExtra(KEY_TITLE));
		WebView webView = (WebView) findViewById(R.id.webView);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(KEY_URL));
	}
}
