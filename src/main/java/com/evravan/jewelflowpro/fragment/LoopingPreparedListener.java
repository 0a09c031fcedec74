/*
 * Turns on looping for each media player it is attached to once that player is prepared, so
 * playback restarts at its end.
 */
package com.evravan.jewelflowpro.fragment;

import android.media.MediaPlayer;

class LoopingPreparedListener
        implements android.media.MediaPlayer.OnPreparedListener {

    final StatusTabBuilder builder;

    LoopingPreparedListener(StatusTabBuilder statustabbuilder) {
        builder = statustabbuilder;
    }

    public void onPrepared(MediaPlayer mediaplayer) {
        mediaplayer.setLooping(true);
    }
}
