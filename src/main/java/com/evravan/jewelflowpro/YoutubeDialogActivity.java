package com.evravan.jewelflowpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Plays a YouTube video in a dialog-styled screen. The extra "video_code" is either a bare video id
 * (the help video) or a product's video_url; the video is shown through YouTube's embed page in a
 * WebView, since no player library is on the class path.
 */
public class YoutubeDialogActivity extends AppCompatActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_dialog);
        setFinishOnTouchOutside(true);

        webView = (WebView) findViewById(R.id.youtubeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        String videoCode = getIntent().getStringExtra("video_code");
        if (videoCode != null && !videoCode.trim().isEmpty()) {
            webView.loadUrl(getVideoUrl(videoCode.trim()));
        }

        Button btnClose = (Button) findViewById(R.id.btnCloseVideo);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * "TLdFAVwS_IM", "https://www.youtube.com/watch?v=TLdFAVwS_IM" and
     * "https://youtu.be/TLdFAVwS_IM" all give the embed page of TLdFAVwS_IM. Any other URL is
     * loaded as it is.
     */
    static String getVideoUrl(String videoCode) {
        if (!videoCode.startsWith("http")) {
            return EMBED_URL + videoCode;
        }
        String id = null;
        if (videoCode.contains("v=")) {
            id = videoCode.substring(videoCode.indexOf("v=") + 2);
        } else if (videoCode.contains("youtu.be/")) {
            id = videoCode.substring(videoCode.indexOf("youtu.be/") + 9);
        } else if (videoCode.contains("/embed/")) {
            return videoCode;
        }
        if (id == null) {
            return videoCode;
        }
        // Drops any further query parameters, e.g. "&t=10s".
        if (id.contains("&")) {
            id = id.substring(0, id.indexOf("&"));
        }
        if (id.contains("?")) {
            id = id.substring(0, id.indexOf("?"));
        }
        return EMBED_URL + id;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sound when the dialog goes to the background.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
