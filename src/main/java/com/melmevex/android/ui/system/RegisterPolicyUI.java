/*
 * Shows the registration privacy policy page bundled with the app in a WebView inside the
 * BackActivity frame. onCreate sets the back command and title, then initCenterView finds the
 * WebView in the layout from getCenterView. It turns on JavaScript, turns off caching so the page
 * is read fresh on every visit, and loads the asset URL.
 */
package com.melmevex.android.ui.system;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmevex.R;
import com.melmevex.android.ui.BackActivity;

public class RegisterPolicyUI extends BackActivity {

	private WebView policyWebView;
	/**
	 * A local asset path packaged with the app, so showing the page needs no network.
	 */
	private String policyUrl = "file:///android_asset/register_policy.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleCommand(CMD_BACK);
		setTitle("隐私协议");
		initCenterView();
	}
	 
	/**
	 * 初始化并加载
	 */
	public void initCenterView(){
		policyWebView = (WebView) findCenterViewById(R.id.register_policy_webview);
		WebSettings settings = policyWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Both overrides only call through to the defaults, so links keep the WebViewClient
		// default of loading inside this view.
		policyWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		policyWebView.loadUrl(policyUrl);
	}
	
	@Override
	protected View getCenterView() {
		// Inflated with no parent, so layout parameters on the root tag are not applied until the
		// caller attaches the view.
		return LayoutInflater.from(this).inflate(R.layout.system_register_policy, null);
	}
	 
 
}
