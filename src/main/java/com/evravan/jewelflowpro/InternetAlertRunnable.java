/*
 * Carries the no-connection alert to the UI thread for one of two screens; each constructor sets
 * one target and leaves the other null.
 */
package com.evravan.jewelflowpro;

/**
 * Shows the no-connection alert on the given activity; its Close button exits the process.
 */
class InternetAlertRunnable implements Runnable {

    final VideoCompletionListener videoCompletionListener;
    final SubmitYourOwnDesign design;

    InternetAlertRunnable(VideoCompletionListener videoCompletionListener) {
        this.videoCompletionListener = videoCompletionListener;
        this.design = null;
    }

    InternetAlertRunnable(SubmitYourOwnDesign design) {
        this.videoCompletionListener = null;
        this.design = design;
    }

    @Override
    public void run() {
        // The design target wins when set; otherwise run goes through the listener's activity, so
        // the listener must not be null.
        if (design != null) {
            //update gui
            design.showAlertDialog(design,
                    "Internet Connection", "You dont have internet connection", true);
            return;
        }

        videoCompletionListener.activity.showAlertDialog(videoCompletionListener.activity, "Internet Connection",
                "You dont have internet connection",
                true);
    }
}
