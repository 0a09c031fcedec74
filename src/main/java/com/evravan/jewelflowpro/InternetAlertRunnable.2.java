package com.evravan.jewelflowpro;

/**
 * Shows the no-connection alert on the given activity; its Close button exits the process.
 */
class InternetAlertRunnable implements Runnable {
    final SubmitYourOwnDesign design;
    InternetAlertRunnable(SubmitYourOwnDesign design) {
        this.design = design;
    }

    @Override
    public void run() {
        //update gui
        design.showAlertDialog(design,
                "Internet Connection", "You dont have internet connection", true);
    }
}
