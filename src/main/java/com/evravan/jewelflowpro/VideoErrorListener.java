/*
 * Reports a splash video playback error by toasting the numeric what code; returning false lets
 * MediaPlayer go on to call the completion listener, which continues startup.
 */
package com.evravan.jewelflowpro;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final SplashActivity activity;

    VideoErrorListener(SplashActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity.getApplicationContext(), what + "", Toast.LENGTH_LONG).show();
        return false;
    }
}
