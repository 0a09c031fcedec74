/*
 * At the end of a collapse animation, hides the category grid indexed by the animated view's tag
 * and sets that heading's icon to the add drawable, through the fragment the outer listener holds.
 */
package com.evravan.jewelflowpro.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;

class CollapseAnimationListener extends AnimatorListenerAdapter {
    final CategoryToggleListener outer;
    final View view;

    CollapseAnimationListener(CategoryToggleListener categorytogglelistener, View view) {
        outer = categorytogglelistener;
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Acts only while expend_status is 1; the tag must parse as an index into both lists.
        if (outer.fragment.expend_status == 1) {
            (outer.fragment.Catogeryslist.get(Integer.parseInt(view.getTag().toString()))).setVisibility(View.GONE);
            Picasso.with(outer.fragment.getActivity()).load(R.drawable.add).into(outer.fragment.exp_col_list.get(Integer.parseInt(view.getTag().toString())));
        }
    }
}
