package com.evravan.jewelflowpro;

class InternetAlertRunnable implements Runnable {

    final VideoCompletionListener videoCompletionListener;

    InternetAlertRunnable(VideoCompletionListener videoCompletionListener) {
        this.videoCompletionListener = videoCompletionListener;
    }

    @Override
    public void run() {

        videoCompletionListener.activity.showAlertDialog(videoCompletionListener.activity, "Internet Connection",
                "You dont have internet connection",
                true);
    }
}
