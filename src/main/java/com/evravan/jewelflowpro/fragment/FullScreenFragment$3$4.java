package com.evravan.jewelflowpro.fragment;

class FullScreenFragment$3$4 implements Runnable {
    final FullScreenFragment$3 this$1;

    FullScreenFragment$3$4(FullScreenFragment$3 outer) {
        this.this$1 = outer;
    }

    /**
     * Shows the no-connection alert on the fragment's current activity.
     */
    public void run() {
        this.this$1.this$0.showAlertDialog(this.this$1.this$0.getActivity(), "Internet Connection", "You dont have internet connection", true);
    }
}
