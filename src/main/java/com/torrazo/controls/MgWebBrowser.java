/*
 * Wraps a WebView that loads a stored URL on first layout and exposes a JavaScript bridge named
 * external, whose MGExternalEvent calls become EXTERNAL_EVENT events for BrowserHandler.
 * Downloads, and links to other origins, are handed to the current activity as ACTION_VIEW
 * intents. Both loadUrl overrides record the URL and mark it loaded, so SetUrl alone defers
 * loading until layout or an explicit loadUrl().
 */
package com.torrazo.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrazo.core.CoreApplication;
import com.torrazo.unipaas.gui.low.BrowserHandler;
import com.torrazo.unipaas.gui.low.HandlerBase;

import java.util.Map;

public class MgWebBrowser extends WebView {

  private String url;
  /**
   * Set by either loadUrl override; onLayout loads only while this is false.
   */
  private boolean urlLoaded = false;

  @SuppressLint("SetJavaScriptEnabled")
  public MgWebBrowser(Context context) {
    super(context);
    this.setWebViewClient(new PageClient());
    this.setWebChromeClient(new WebChromeClient());
    // Pages call window.external.MGExternalEvent(text) to raise an event.
    this.addJavascriptInterface(new MyJavaScriptInterface(), "external");
    WebSettings settings = this.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    
    this.setDownloadListener(new DownloadListener(){

      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition,
          String mimetype, long contentLength) {
        // Lets another app open the download. It needs CoreApplication's currentActivity to be
        // set, and startActivity throws if no app handles the type.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        CoreApplication.getInstance().currentActivity.startActivity(i);
        
      }
      
    });
  }

  public class ExternalEventArgs{
    public String Param;
  }
  
  private class MyJavaScriptInterface{

    @JavascriptInterface
    public void MGExternalEvent(String param){
      ExternalEventArgs e = new ExternalEventArgs();
      e.Param = param;
      OnExternalEvent(e);
    }
    
  }
  
  /**
   * For example, FunctionName "f()" loads "javascript:f()", which runs in the current page.
   */
  public void PerformJavascript(String FunctionName) {
    String StringToRun = String.format("javascript:%s", FunctionName);
    this.loadUrl(StringToRun);
  }

  protected void OnExternalEvent(ExternalEventArgs e) {
    try {
      BrowserHandler.getInstance().handleEvent(HandlerBase.EventType.EXTERNAL_EVENT, this, e);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  public void SetUrl(String url) {
    this.url = url;
  }

  /**
   * Never returns null, so loadUrl() with no URL set loads an empty string.
   */
  public String GetUrl() {
    return this.url == null ? "" : this.url;
  }

  public boolean urlLoaded() {
    return this.urlLoaded;
  }

  public void loadUrl() {
    loadUrl(this.GetUrl());
  }

  @Override
  public void loadUrl(String url) {
    super.loadUrl(url);
    this.url = url;
    this.urlLoaded = true;
  }

  @Override
  public void loadUrl(String url, Map<String, String> extraHeaders) {
    super.loadUrl(url, extraHeaders);
    this.url = url;
    urlLoaded = true;
  }

  private class PageClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // only pages of the shown page's origin load here, where the bridge is: others open outside
      Uri to = Uri.parse(url), page = Uri.parse(String.valueOf(view.getUrl()));
      // Compares scheme and authority, including any port, ignoring case. Returning true means the
      // WebView never loads the URL on its own.
      if ((to.getScheme() + "://" + to.getAuthority()).equalsIgnoreCase(page.getScheme() + "://" + page.getAuthority()))
        view.loadUrl(url);
      else
        CoreApplication.getInstance().currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, to));
      return true;
    }
  }


  /**
   * The first layout loads the URL stored by SetUrl if nothing has been loaded yet.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (!urlLoaded()) {
      loadUrl();
    }
  }

  // keep parent views from intercepting touch events meant for the page
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    this.getParent().requestDisallowInterceptTouchEvent(true);
    return super.onInterceptTouchEvent(ev);
  }

}
