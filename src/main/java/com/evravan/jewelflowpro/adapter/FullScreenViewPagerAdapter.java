/*
 * Shows images in a ViewPager, one page per image name, each loaded with Picasso into an inflated
 * item layout. With no name list the adapter still reports one page and shows the built-in default
 * image. Image URLs use the large image path from SingletonClass when it is set and the large
 * folder otherwise, and a watermark transformation is added when the Constants flag is on. When
 * the adapter is built from a name list, tapping an image opens ZoomImage with the whole list.
 */
package com.evravan.jewelflowpro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.ZoomImage;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.WatermarkTransformation;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.util.ArrayList;

public class FullScreenViewPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * -1 marks the list constructor; any other value, set by the int constructor, leaves out the
     * tap-to-zoom listener.
     */
    int default_img = -1;
    private NetworkCommunication net;
    private ArrayList<String> imgArr;
    private GestureDetector gestureDetector;

    /**
     * Stores the given int and leaves imgArr null, so the pager shows a single default-image page.
     */
    public FullScreenViewPagerAdapter(Activity ctx, int bannerlargeimgs) {
        default_img = bannerlargeimgs;
        this.mContext = ctx;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        net = new NetworkCommunication(ctx);
    }

    public FullScreenViewPagerAdapter(Activity activity, ArrayList<String> thumbArr) {
        this.mContext = activity;
        this.imgArr = thumbArr;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        net = new NetworkCommunication(activity);
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty list so the default page still exists; otherwise one page
        // per name.
        if (imgArr != null && imgArr.size() > 0)
            return imgArr.size();
        else
            return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough; the cast requires the item layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = inflater.inflate(R.layout.custom_viewpager_item,
                container, false);
        ImageView imageView = (ImageView) itemView
                .findViewById(R.id.bannr_img);
        // without an image list only the default image is shown
        if (imgArr == null || imgArr.isEmpty()) {
            Picasso.with(mContext).load(R.drawable.default_img)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img).into(imageView);
        } else {
            // The four loads differ only in base URL and watermark, and each keeps the default
            // image as placeholder and error image. With large_image_path empty, the name "a.jpg"
            // loads IMG_LARGE_FOLDER + "a.jpg".
            if (Constants.set_watermark) {
                if(SingletonClass.getinstance().large_image_path!=null&&!SingletonClass.getinstance().large_image_path.isEmpty()){
                    Picasso.with(mContext)
                            .load(SingletonClass.getinstance().large_image_path + imgArr.get(position))
                            .transform(new WatermarkTransformation(mContext))
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img).into(imageView);
                }else {
                    Picasso.with(mContext)
                            .load(SingletonClass.getinstance().IMG_LARGE_FOLDER + imgArr.get(position))
                            .transform(new WatermarkTransformation(mContext))
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img).into(imageView);
                }
            } else {
                if(SingletonClass.getinstance().large_image_path!=null&&!SingletonClass.getinstance().large_image_path.isEmpty()){
                    Picasso.with(mContext)
                            .load(SingletonClass.getinstance().large_image_path + imgArr.get(position))
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img).into(imageView);
                }else {
                    Picasso.with(mContext)
                            .load(SingletonClass.getinstance().IMG_LARGE_FOLDER + imgArr.get(position))
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img).into(imageView);
                }

            }
        }
        // A new detector is made for each page and replaces the one in the field.
        gestureDetector = new GestureDetector(mContext, new GestureListener());

        if (default_img == -1) {
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mContext,
                            ZoomImage.class);
                    // Passes the whole list, not just this position, under "img_names".
                    in.putExtra("img_names", imgArr);
                    mContext.startActivity(in);
                }
            });

        }
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((RelativeLayout) object);

    }

    /**
     * onDown starts ZoomImage without any image list and returns true to consume the touch; a
     * double tap is consumed with no action.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Intent in = new Intent(mContext,
                    ZoomImage.class);
            mContext.startActivity(in);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

}
