// Stand-in for the FinestWebView web view screen (not served by the registries here). It loads the
// page over HTTP for real, follows redirects as a browser does, and reports page-started and
// page-finished for each page it passes through on the main thread; like a web view, it reports
// page-finished for a page that fails to load too.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinestWebView {

    public static class Builder {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private WebViewListener listener;

        public Builder(Activity activity) {
        }

        /** The stand-in shows no screen, so the title goes nowhere. */
        public Builder title(String title) {
            return this;
        }

        public Builder setWebViewListener(WebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public void show(final String url) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String next = url;
                    for (int hops = 0; next != null && hops < 10; hops++) {
                        next = load(next);
                    }
                }
            }).start();
        }

        /** Loads one page and returns the address it redirects to, or null. */
        private String load(final String url) {
            report(true, url);
            String redirect = null;
            try {
                // as a browser does, characters that a URL can't carry (spaces...) are escaped,
                // and escapes already in it are kept
                StringBuilder escaped = new StringBuilder();
                for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
                    escaped.append(b > ' ' && b != '"' && b != '<' && b != '>' ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(escaped.toString()).openConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    redirect = new URL(new URL(url), location).toString();
                } else {
                    InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    if (body != null) {
                        while (body.read(new byte[4096]) != -1) ;
                        body.close();
                    }
                }
                connection.disconnect();
            } catch (IOException e) {
                // a page that fails to load still finishes
            }
            report(false, url);
            return redirect;
        }

        private void report(final boolean started, final String url) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    if (started) listener.onPageStarted(url);
                    else listener.onPageFinished(url);
                }
            });
        }

        // Display options of the web view screen, as Navigator sets them; their use does not say
        // which is which, and this stand-in shows no screen, so they change nothing.
        public Builder a(boolean option) { return this; }
        public Builder a(int option) { return this; }
        public Builder b(boolean option) { return this; }
        public Builder c(boolean option) { return this; }
        public Builder d(boolean option) { return this; }
        public Builder e(boolean option) { return this; }
        public Builder f(boolean option) { return this; }
        public Builder g(boolean option) { return this; }
        public Builder h(boolean option) { return this; }
        public Builder i(boolean option) { return this; }
        public Builder j(boolean option) { return this; }
        public Builder k(boolean option) { return this; }
        public Builder l(boolean option) { return this; }
    }
}
