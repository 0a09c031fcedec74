package com.evravan.jewelflowpro.fragment;

class FullScreenFragment$7$4 implements Runnable {
    final FullScreenFragment$7 this$1;

    FullScreenFragment$7$4(FullScreenFragment$7 outer) {
        this.this$1 = outer;
    }

    /**
     * Shows the no-connection alert on the fragment's current activity.
     */
    public void run() {
        this.this$1.this$0.showAlertDialog(this.this$1.this$0.getActivity(), "Internet Connection", "You dont have internet connection", true);
    }
}
