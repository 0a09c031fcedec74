/*
 * Pages through branding banners held in a map keyed by position strings. Each page inflates a
 * banner layout and has Picasso load the image named by the branding entry from the shared
 * branding folder path. A default drawable shows while the image loads and if it fails. Each
 * inflated view is returned as the page's key object, and it is removed from the pager again when
 * the page is destroyed.
 */
package com.evravan.jewelflowpro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.Branding;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;

    private final NetworkCommunication net;
    /**
     * Keys must run "0", "1", … up to size-1, because pages look entries up by the decimal string
     * of their position.
     */
    private final HashMap<String, Branding> brandingList;

    public ViewPagerAdapter(Context c, HashMap<String, Branding> list) {
        this.context = c;
        this.brandingList = list;
        this.net = new NetworkCommunication(c);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return brandingList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the inflated views themselves, so this is an identity check; the layout
        // root must be a RelativeLayout for the cast to work.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.custom_viewpager_item, container,
                false);

        // A missing key returns null here, and the image path needs branding.img from that entry.
        Branding branding = brandingList.get(""+position);
        ImageView img = (ImageView) itemView.findViewById(R.id.bannr_img);

        // fit() scales the image to the ImageView's measured bounds, so Picasso waits until the
        // view has been laid out before it decodes.
        Picasso.with(context)
                .load(SingletonClass.getinstance().IMG_BRANDING_FOLDER+branding.img)
                .placeholder(R.drawable.default_img)
                .fit()
                .error(R.drawable.default_img)
                .into(img);
        ((ViewPager) container).addView(itemView);
        // Returning the view makes it the key object that isViewFromObject and destroyItem receive
        // back.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
