/*
 * Shows a list of image file names as swipeable full-screen pages, each loaded by Picasso from one
 * folder picked in onCreate from the mode extra and the settings singleton. onCreate reads the
 * extras, fixes the orientation by screen size, builds the pager and keeps the "n / total" counter
 * in step with page changes. Each page gets its own ZoomTouchListener, so zoom state lives in that
 * page view and is lost when the pager destroys it. The listener tells the pager's parent chain
 * not to intercept while a page is zoomed or pinched, which keeps swipes from turning pages then.
 */
package com.evravan.jewelflowpro;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.SingletonClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen pager of images that can be pinched to zoom. Extras: "img_names" (the file names),
 * "mode" ("syod" for submitted designs on S3, otherwise catalogue images) and "position_vp" (the
 * page to start on). Started without extras the pager is empty.
 */
public class ZoomImage extends AppCompatActivity {

    /**
     * Prefix for each file name in syod mode; the name is appended directly, so the folder must
     * end with "/".
     */
    private static final String SYOD_IMAGE_FOLDER = "https://s3-eu-west-1.amazonaws.com/uploads.store.example/custom_design/";
    /**
     * Upper bound of the pinch clamp in onScale; the lower bound is fixed at 1x, so an image is
     * never shown smaller than its fitted size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Replaced by the extra when present; starting empty keeps getCount() at 0 instead of failing
     * on null.
     */
    private ArrayList<String> imgNames = new ArrayList<>();
    /**
     * Stays "" when no mode extra arrives, so the equalsIgnoreCase check below falls through to
     * the catalogue folders.
     */
    private String mode = "";
    /**
     * Joined to each name in instantiateItem, so it has to be set before the adapter is attached,
     * as the order in onCreate ensures.
     */
    private String imageFolder = "";
    private ViewPager pager;
    private TextView tvPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        // Large and extra-large screens are held in landscape and all others in portrait; the
        // USER_ variants still let the sensor turn between the two directions of that orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // img_names is put with putExtra(String, Serializable); a missing list leaves the pager empty.
        ArrayList<String> names = (ArrayList<String>) getIntent().getSerializableExtra("img_names");
        if (names != null) {
            imgNames = names;
        }
        // The null check keeps mode as "" rather than null, since equalsIgnoreCase is called on it
        // below.
        if (getIntent().getStringExtra("mode") != null) {
            mode = getIntent().getStringExtra("mode");
        }
        // Defaults to page 0 and is checked against the list size before use.
        int position = getIntent().getIntExtra("position_vp", 0);

        // Submitted designs are on S3; catalogue images use the zoom folder, as the large images
        // prefer large_image_path over IMG_LARGE_FOLDER.
        if (mode.equalsIgnoreCase("syod")) {
            imageFolder = SYOD_IMAGE_FOLDER;
        } else if (SingletonClass.getinstance().zoom_image_path != null && !SingletonClass.getinstance().zoom_image_path.isEmpty()) {
            imageFolder = SingletonClass.getinstance().zoom_image_path;
        } else {
            imageFolder = SingletonClass.getinstance().IMG_ZOOM_FOLDER;
        }

        tvPageCount = (TextView) findViewById(R.id.tvPageCount);
        pager = (ViewPager) findViewById(R.id.pagerZoom);
        // The adapter reads imgNames and imageFolder, which are both already set at this point.
        pager.setAdapter(new ZoomPagerAdapter());
        // Both swipes and the setCurrentItem call below reach onPageSelected, keeping the counter
        // current.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageCount(position);
            }
        });
        // An out-of-range position, e.g. 5 for a 3-image list, is ignored and the pager stays on
        // page 0.
        if (position >= 0 && position < imgNames.size()) {
            pager.setCurrentItem(position);
        }
        // Needed because staying on page 0 fires no onPageSelected, which would leave the counter
        // unset.
        showPageCount(pager.getCurrentItem());

        ImageView ivClose = (ImageView) findViewById(R.id.ivCloseZoom);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Example: the second of three images shows "2 / 3".
    private void showPageCount(int position) {
        // An empty list clears the text instead of showing "1 / 0".
        if (imgNames.size() > 0) {
            tvPageCount.setText((position + 1) + " / " + imgNames.size());
        } else {
            tvPageCount.setText("");
        }
    }

    /**
     * Creates one ImageView per page on demand; ViewPager keeps only pages near the current one
     * and removes the others through destroyItem.
     */
    class ZoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgNames.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view and a new touch listener per page, so a page recreated after being
            // destroyed starts again at 1x.
            ImageView imageView = new ImageView(ZoomImage.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            // The URL is imageFolder followed by the file name; the default image covers both
            // loading and failure.
            Picasso.with(ZoomImage.this)
                    .load(imageFolder + imgNames.get(position))
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img).into(imageView);
            imageView.setOnTouchListener(new ZoomTouchListener(imageView));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }
    }

    /**
     * Pinch scales the image between 1x and 4x; while it is zoomed in, one finger drags it and the
     * pager does not change page. Back at 1x the image is centred again.
     */
    class ZoomTouchListener implements View.OnTouchListener {
        private final ImageView imageView;
        private final ScaleGestureDetector scaleDetector;
        /**
         * Current zoom factor, kept in [1, MAX_SCALE]; both dragging and the intercept block
         * depend on it being above 1.
         */
        private float scale = 1f;
        /**
         * Raw screen coordinates of the previous event; raw values are used because the view moves
         * while dragged, which would shift its local coordinates.
         */
        private float lastX, lastY;

        ZoomTouchListener(ImageView imageView) {
            this.imageView = imageView;
            scaleDetector = new ScaleGestureDetector(ZoomImage.this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Multiplies this step's factor into the running scale; e.g. at 3x a step of
                    // 1.5 gives 4.5, clamped to 4.
                    scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                    ZoomTouchListener.this.imageView.setScaleX(scale);
                    ZoomTouchListener.this.imageView.setScaleY(scale);
                    // Exact float equality works here because the clamp returns the literal 1f
                    // whenever the product falls below it.
                    if (scale == 1f) {
                        ZoomTouchListener.this.imageView.setTranslationX(0);
                        ZoomTouchListener.this.imageView.setTranslationY(0);
                    }
                    // Returning true marks the factor as used, so the detector measures the next
                    // factor from this event.
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector first, so isInProgress() below reflects the current
            // event.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts its drag from this touch point, not from where the last
                    // gesture ended.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drags only when zoomed, with one finger and no pinch running; e.g. raw x
                    // moving from 100 to 130 shifts the image 30 px right.
                    if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        imageView.setTranslationX(imageView.getTranslationX() + event.getRawX() - lastX);
                        imageView.setTranslationY(imageView.getTranslationY() + event.getRawY() - lastY);
                    }
                    // Updated on every move, even when not dragging, so a drag that follows a
                    // pinch does not jump by the pinch's travel.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
            }
            // Evaluated on every event: a zoomed or multi-finger touch keeps the parent pager from
            // taking the gesture, while a single-finger touch at 1x is left to it for paging.
            v.getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
            // Consumes every event so the view keeps receiving the rest of the gesture.
            return true;
        }
    }
}
