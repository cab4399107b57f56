// Stand-in for the FinestWebView listener (not served by the registries here).
package com.thefinestartist.finestwebview.listeners;

public abstract class WebViewListener {
    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }
}
