/*
 * Runs when the splash video ends: it checks connectivity, then starts the server chain with
 * fetchMaster, or posts an InternetAlertRunnable to the UI thread so the no-connection dialog
 * appears. The activity field lets that runnable reach showAlertDialog.
 */
package com.evravan.jewelflowpro;

import android.media.MediaPlayer;

import com.evravan.jewelflowpro.net.ConnectionDetector;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final SplashActivity activity;

    VideoCompletionListener(SplashActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // get Internet status
        ConnectionDetector cd = new ConnectionDetector(activity);
        cd.isConnectingToInternet();
        if (cd.isConnectingToInternet()) {

           activity.fetchMaster();
        } else {
            activity.runOnUiThread(new InternetAlertRunnable(this));
        }
    }
}
