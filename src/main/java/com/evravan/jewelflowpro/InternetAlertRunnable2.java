/*
 * Runnable that shows the no-internet alert on the held activity. Closing that alert ends the
 * process, as showAlertDialog does.
 */
package com.evravan.jewelflowpro;

class InternetAlertRunnable2 implements Runnable {
    final SubmitYourOwnDesign design;
    InternetAlertRunnable2(SubmitYourOwnDesign design) {
        this.design = design;
    }

    @Override
    public void run() {
        //update gui
        design.showAlertDialog(design,
                "Internet Connection", "You dont have internet connection", true);
    }
}
