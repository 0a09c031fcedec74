/*
 * Shows a swipeable guide of full-page images, picked by the "for_which" argument, and records in
 * preferences that the guide was seen once the user closes it. onCreateView maps the argument to a
 * list of drawable ids and binds it through the inner pager adapter and the ink page indicator.
 * The close icon's click writes "1" under the matching key in "jewelflowSettings". For the home
 * guide it then restarts MainActivity and finishes this activity. For the matrix and cart guides
 * it pops the back stack and hides the frameAppGuide container.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.ArrayList;

public class AppGuideHome extends Fragment {

    /**
     * These three values are the accepted "for_which" arguments and also the preference keys that
     * are set to "1" when that guide is closed.
     */
    public static final String KEY_HOME_GUIDE = "home";
    public static final String KEY_MATRIX_GUIDE = "matrix";
    public static final String KEY_CART_GUIDE = "cart";
    private static final String PREF_SETTING_NAME = "jewelflowSettings";
    private View view;
    private AppGuidePagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Stays empty when the fragment has no arguments; empty matches no guide, so no pages are
     * shown and closing writes nothing.
     */
    String forWhich = "";
    private InkPageIndicator indicator;
    SharedPreferences settingPref;
    SharedPreferences.Editor editorSetting;

    public AppGuideHome() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_guide, container, false);

        // z is advanced in place, so the three reads take indices 0, 1 and 2 as red, green and
        // blue; e.g. {" 12", "34 ", "56"} gives rgb(12, 34, 56). A non-numeric entry throws
        // NumberFormatException.
        int z = 0;
        int forColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[z].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[++z].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[++z].trim()));

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        ImageView ivCloseAppGuide = (ImageView) view.findViewById(R.id.ivCloseAppGuide);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_cancel);
        // SRC_ATOP paints black only where the icon is drawn, so its shape and transparency stay
        // as they are.
        drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        ivCloseAppGuide.setImageDrawable(drawable);
        indicator = (InkPageIndicator) view.findViewById(R.id.indicator);

        if(getArguments() != null){
            forWhich = getArguments().getString("for_which");
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ArrayList<Integer> imgArr = new ArrayList<>();

        // The match ignores case, so "Matrix" or "MATRIX" also selects the three matrix pages.
        if(forWhich.equalsIgnoreCase(KEY_HOME_GUIDE)) {
            imgArr.add(R.drawable.guide_home_1);
            imgArr.add(R.drawable.guide_home_2);
        } else if(forWhich.equalsIgnoreCase(KEY_MATRIX_GUIDE)) {
            imgArr.add(R.drawable.guide_matrix_1);
            imgArr.add(R.drawable.guide_matrix_2);
            imgArr.add(R.drawable.guide_matrix_3);
        } else if(forWhich.equalsIgnoreCase(KEY_CART_GUIDE)) {
            imgArr.add(R.drawable.guide_cart_1);
        }


        // The adapter and indicator are attached only when there is at least one image; an unknown
        // key leaves the pager without an adapter.
        if(imgArr.size() > 0){
            adapter = new AppGuidePagerAdapter(getActivity(), imgArr);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
        }

        ivCloseAppGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are opened at click time, so the value is read from the activity
                // attached at that moment.
                settingPref = getActivity().getSharedPreferences(PREF_SETTING_NAME, Context.MODE_PRIVATE);
                editorSetting = settingPref.edit();
                if (editorSetting != null) {

                    // finish() only asks for the activity to end, so the commit after this branch
                    // still runs in the same click.
                    if (forWhich.equalsIgnoreCase(KEY_HOME_GUIDE)) {
                        editorSetting.putString(KEY_HOME_GUIDE, "1");
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (forWhich.equalsIgnoreCase(KEY_MATRIX_GUIDE)) {
                        editorSetting.putString(KEY_MATRIX_GUIDE, "1");
                        // Popping removes this guide from the back stack, and hiding the host
                        // frame clears the area that showed it.
                        getFragmentManager().popBackStack();
                        FrameLayout container = (FrameLayout) getActivity().findViewById(R.id.frameAppGuide);
                        container.setVisibility(View.GONE);
                    } else if (forWhich.equalsIgnoreCase(KEY_CART_GUIDE)) {
                        editorSetting.putString(KEY_CART_GUIDE, "1");
                        getFragmentManager().popBackStack();
                        FrameLayout container = (FrameLayout) getActivity().findViewById(R.id.frameAppGuide);
                        container.setVisibility(View.GONE);
                    }
                    // A single synchronous commit saves whichever key the branch above set; with
                    // no matching branch it commits nothing new.
                    editorSetting.commit();

                }
            }
        });


        return view;
    }


    /**
     * One page per drawable id, in list order.
     */
    public class AppGuidePagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater inflater;
        private ArrayList<Integer> imgArr;
        private NetworkCommunication net;

        public AppGuidePagerAdapter(Activity context, ArrayList<Integer> imgArrIn) {
            mContext = context;
            imgArr = imgArrIn;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            net = new NetworkCommunication(context);
        }

        @Override
        public int getCount() {
            return imgArr.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself, so a page's key object is its own
            // view. The cast assumes the item layout's root is a RelativeLayout and throws
            // ClassCastException otherwise.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.custom_viewpager_item, container,
                    false);

            ImageView imgBannerImageId = (ImageView) itemView.findViewById(R.id.bannr_img);
            // Picasso is given a resource id, not a URL, so the image comes from the app's own
            // drawables.
            Picasso.with(mContext).load(imgArr.get(position)).into(imgBannerImageId);
            ((ViewPager) container).addView(itemView);

            return itemView;
        }

        /**
         * Removes the view that instantiateItem added, using the same RelativeLayout assumption
         * for the key object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((RelativeLayout) object);

        }
    }
}
