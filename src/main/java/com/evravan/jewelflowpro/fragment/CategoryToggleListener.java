package com.evravan.jewelflowpro.fragment;

import android.view.View;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;

/**
 * Click on a category heading of home style 1: opens its subcategory grid when closed and closes
 * it when open. The heading's tag is the section index.
 */
class CategoryToggleListener implements View.OnClickListener {

    final HomeFragment fragment;

    CategoryToggleListener(HomeFragment homefragment) {
        fragment = homefragment;
    }

    @Override
    public void onClick(View view) {
        int index = Integer.parseInt(view.getTag().toString());
        if (index >= fragment.Catogeryslist.size()) {
            return;
        }
        View section = fragment.Catogeryslist.get(index);
        if (section.getVisibility() == View.GONE) {
            // The same reveal HomeFragment uses; expend_status 0 keeps a pending collapse from
            // hiding the section.
            fragment.expend_status = 0;
            section.setVisibility(View.VISIBLE);
            section.setAlpha(0.0f);
            section.animate().alpha(1.0f).setStartDelay(100).setDuration(500).start();
            Picasso.with(fragment.getActivity()).load(R.drawable.minus).into(fragment.exp_col_list.get(index));
        } else {
            // Fades out; CollapseAnimationListener hides the grid and shows the add icon.
            fragment.expend_status = 1;
            section.animate().alpha(0.0f).setStartDelay(0).setDuration(500).setListener(new CollapseAnimationListener(this, view)).start();
        }
    }
}
