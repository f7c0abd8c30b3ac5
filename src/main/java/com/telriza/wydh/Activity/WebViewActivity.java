/*
 * Shows a page in a WebView from a URL passed in the starting Intent. On the save button, it pulls
 * HTML out of the page, posts it over EventBus and closes. getInentInstance builds that Intent and
 * initData reads the URL. initView then configures the WebView, loads the URL and wires the save
 * action, so initData must run first. Links open in the same WebView, a progress dialog covers
 * each page load, and the back key steps back through page history before leaving.
 */
package com.telriza.wydh.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class WebViewActivity extends BaseActivity {

    public final static String URL="url";
    /**
     * The extra key matches URL, which initData reads back.
     */
    public static Intent getInentInstance(BaseActivity activity, String url){
        Intent intent=new Intent(activity,WebViewActivity.class);
        intent.putExtra("url",url);
        return intent;
    }

    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    private TitleBar titleBar;
    private Button rl_save;
    private String urlPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        init();
    }

    @Override
    protected void initData() {
        urlPath=getIntent().getStringExtra(URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键――返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true after goBack consumes the key. Only when there is no page history
            // does the key reach the default handling.
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title);
        rl_save = findViewById(R.id.rl_save);
        progressBar = findViewById(R.id.pb_yhd);
        webView = findViewById(R.id.wv_yhd);

        webSettings = webView.getSettings();
        // JavaScript must be enabled for the save action's evaluateJavascript call to return page
        // content.
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();

        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        webView.loadUrl(urlPath);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog shown at each page start is dismissed in onPageFinished.
                showProgressDialog("加载中");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView, so it joins the history that the back key
                // walks.
                view.loadUrl(url); // 使用当前WebView处理跳转
                return true; //true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageFinished(WebView webView, String s){
                super.onPageFinished(webView, s);
                dismissProgressDialog();
            }
        });
        rl_save.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // The script reads innerHTML of the second element with class dzksfd1_lz2, which
                // is index 1. The result arrives as a JSON-encoded value, or null when the script
                // fails, for example when there is no such element.
                System.out.println("====>htttt=");
                //获取html数据
                webView.evaluateJavascript("document.getElementsByClassName('dzksfd1_lz2')[1].innerHTML", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // A null result means nothing is posted and the screen stays open.
                        String html = parseScriptResult(value);
                        if (html != null) {
                            // showSource is called directly from Java here. It posts the HTML and
                            // finishes the activity on the UI thread.
                            new InJavaScriptLocalObj().showSource(html);
                        }
                    }
                });
            }
        });

    }

    /**
     * Wraps the JSON value in brackets so JSONArray can parse a bare string. For example,
     * "<b>x</b>" in quotes becomes a one-element array and yields <b>x</b>. A Java null, a JSON
     * null or unparsable text returns null.
     */
    private static String parseScriptResult(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray("[" + value + "]");
            return array.isNull(0) ? null : array.getString(0);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }
    /**
     * Posts the HTML with event code 11 and then closes the screen, so the result reaches
     * whichever subscriber handles that code.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
         EventBus.getDefault().post(new MessageEvent(11,html));
         finish();
        }
    }
}
