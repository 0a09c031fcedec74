/*
 * Screen for sending a custom design: the user picks up to five images and adds remarks. On
 * submit, each image gets a generated name and is handed to the S3 transfer utility, and the
 * joined names are posted with user_id and remarks through sendDesigns. When the intent carries an
 * "enq" parcel, the screen instead shows that enquiry read-only, with its stored images loaded by
 * name. For a new design, onCreate first fires size, karat and diamond option requests on one
 * shared Volley queue. Their responses fill list and selection fields that the bottom-sheet
 * pickers then read and change.
 */
package com.evravan.jewelflowpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.tooltip.OnDismissListener;
import com.tooltip.Tooltip;
import com.evravan.jewelflowpro.helper.AmazonS3Helper;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.SubmitYourOwnDesignHelper;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared with the listener objects and adapters. diamond_list,
 * default_diamond, selected_diamond and tvSelected_Diamond are package-private, which lets the
 * Diamond* classes in this package write to them.
 */
public class SubmitYourOwnDesign extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView wt_lable;
    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Request code for the camera capture intent; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Picked images, in order. DataAdapter holds this same list, so deletions there shrink it here
     * too. Its size drives the picker limit, the add-menu visibility and the submit check.
     */
    ArrayList<Image> images = new ArrayList<>();
    private String remarks = "";
    private Button btnSubmit;
    /**
     * Free slots left for the picker, recomputed as chooseImage minus the images already held,
     * before each gallery launch and after each deletion.
     */
    private int chooseImageCount = 0;
    /**
     * Upper bound on images: with 3 held, the picker gets 5 - 3 = 2 slots.
     */
    private int chooseImage = 5;
    private List<TransferObserver> observers;
    private TransferUtility transferUtility;
    /**
     * Generated upload names joined with "@@" during a submit. It is reset at each submit and
     * trimmed of its trailing separator before posting.
     */
    private String fileNameString = "";
    private RecyclerView rvImages;
    /**
     * Options menu saved by onCreateOptionsMenu; DataAdapter uses it to show or hide the add item
     * after a delete.
     */
    private Menu menu;
    private TextView tvimagetitle;
    private LinearLayout llDesignNo, llWeight, llSize, llref_code, llKarat, llDiamond, llStamp, llpcs, llSizeSelect;
    private EditText etDesignNo, etWeight, etSize, etref_code, etStamp;
    private TextView tvSelected_size, tvSelected_Karat, tvpcs;
    private LinearLayout llremark, llEnquiryName, llPiece;
    private EditText etEnqName, etPiece, etremarks;
    private String enqId;
    /**
     * Non-null when the intent carries an "enq" parcel. That puts the screen in read-only enquiry
     * mode, with no option requests, no submit button and no add items.
     */
    private SubmitYourOwnDesignHelper syodEnquiry;
    private Context context;
    private AppBarLayout appBarLayout;
    /**
     * Theme colours set by defineColors; they keep the default 0 when SingletonClass has no
     * instance at onCreate.
     */
    public int navigationBg;
    public int navigationfg;
    public int highlightColor;
    /**
     * Static, so whichever instance last ran defineColors sets these for every instance.
     */
    public static int buttonPrimary;
    public static int buttonForePrimary;
    public int buttonSecondary;
    public int buttonForeSecondary;
    private ImageView btnDec, btnInc;
    /**
     * Piece count shown in tvpcs. Both buttons re-read it from the text on every press, so the
     * text, not this field, decides the starting value.
     */
    private int quantity = 1;
    /**
     * Karat options plus the default and current choice, filled by the karat response.
     * selected_karat is the value sendDesigns_oro posts.
     */
    private ArrayList<String> karat_list = new ArrayList<>();
    private String default_karat = "";
    private String selected_karat = "";
    /**
     * Size options and the default, filled by the size response; selectedt_size holds the current
     * choice.
     */
    private ArrayList<String> size_list = new ArrayList<>();
    private String default_size = "";
    private String selectedt_size = "";
    /**
     * Picker sheet built by the latest showBottomSheetDialog call; its dismiss listener sets this
     * back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private TextView tvOpenCamera, tvOpenGallery, tvCancel;
    private BottomSheetBehavior<View> mDialogBehavior;
    /**
     * Persistent sheet from the layout; showBottomSheetDialog collapses it before opening a dialog
     * sheet.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    /**
     * Diamond options filled by DiamondResponseListener and listed by the diamond picker.
     */
    ArrayList<String> diamond_list = new ArrayList<>();
    String default_diamond="";
    String selected_diamond="";
    TextView tvSelected_Diamond;
    private TextView tvNote;

    /**
     * Each fetch method returns a string array whose first three entries are red, green and blue.
     * Each entry is trimmed and parsed, so " 200" gives 200, while a non-numeric entry throws
     * NumberFormatException. This must run before init_component, which reads buttonSecondary and
     * buttonForeSecondary.
     */
    private void defineColors() {
        navigationBg = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim())
        );

        navigationfg = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())
        );


        highlightColor = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())
        );

        buttonPrimary = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())
        );

        buttonSecondary = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim())
        );

        buttonForePrimary = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())
        );

        buttonForeSecondary = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim())
        );
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT) and truncates. For example, 8 dp at 480 dpi
     * gives 8 * 3 = 24 px, and 5 dp at 240 dpi gives 7.5, returned as 7.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    /**
     * Order matters here. net is created before the option requests that read its address, and
     * defineColors runs before init_component uses the colours. init_component also sets the
     * labels the option responses write to; Volley delivers responses on the main thread, so they
     * cannot run before this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_own_design);
        //restrict screen orientation

        //device detection
        int screenLayout = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size bits 4 (xlarge) or 3 (large) get user landscape; every other size gets user
        // portrait.
        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenLayout == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(12); //user portrait on phones
        }
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        net = new NetworkCommunication(SubmitYourOwnDesign.this);

        // Option lists are fetched only for a new design; in enquiry mode the parcel's stored
        // values are shown instead.
        if (getIntent()!=null){
            syodEnquiry = getIntent().getParcelableExtra("enq");
            if (syodEnquiry == null) get_size_and_karat_Diamond();
        }
        else get_size_and_karat_Diamond();

        // Without a SingletonClass instance, the colour fields keep their default 0.
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }
        //set display colors
        toolbar = findViewById(R.id.toolbar);

        // The status and navigation bar colour calls need API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        // The title view is looked up inside the toolbar, so the toolbar layout must contain
        // toolbar_title.
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Starts collapsed without animation. The drag callback below returns false, so the user
        // cannot drag the bar open by touching it.
        appBarLayout.setExpanded(false, false);

        if (appBarLayout.getLayoutParams() != null) {
            // The cast requires the app bar to sit directly inside a CoordinatorLayout.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();

            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });

            layoutParams.setBehavior(appBarLayoutBehaviour);
        }

        //hide banner image
        ImageView ivBannerImage2 = (ImageView) findViewById(R.id.ivBannerImage);
        ivBannerImage2.setVisibility(View.GONE);
        //change bg and fg
        toolbar.setBackgroundColor(navigationBg);
        toolbarTitle.setTextColor(navigationfg);

        //back button settings
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_back);
        // The back arrow gets the same navigation foreground colour as the title text.
        drawable2.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbarTitle.setText("Submit Your Design");

        // The submit button is found before init_component, which hides it in enquiry mode.
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setBackgroundColor(buttonPrimary);

        init_component();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                remarks = etremarks.getText().toString();
                // Submission needs at least one image, or none when the syod_image_required
                // setting equals "NO" ignoring case. && binds before ||, so the null and size
                // checks pair together.
                if (images != null && images.size() > 0 || SingletonClass.getinstance().settings.get("syod_image_required").equalsIgnoreCase("NO")) {
                    // Only the first empty field in this order gets an error; the request is sent
                    // only when all four have text. A row that init_component hides is not asked for.
                    if (llEnquiryName.getVisibility() == View.VISIBLE && etEnqName.getText().toString().isEmpty()){
                        etEnqName.setError("Please enter Enquiry name");
                    }else if (llPiece.getVisibility() == View.VISIBLE && etPiece.getText().toString().isEmpty()){
                        etPiece.setError("Please enter piece");
                    }else if (llSize.getVisibility() == View.VISIBLE && etSize.getText().toString().isEmpty()){
                        etSize.setError("Please enter size");
                    }else if (llWeight.getVisibility() == View.VISIBLE && etWeight.getText().toString().isEmpty()){
                        etWeight.setError("Please enter weight");
                    }else {
                        // Reset so a second press does not carry over names from the first.
                        fileNameString = "";
                        for (int i = 0; i < images.size(); i++) {
                            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                            Date date = new Date();
                            String format = s.format(date);

                            // With an empty userId, no name is generated and no upload starts, so
                            // image_name is posted empty.
                            if (!SingletonClass.getinstance().userId.isEmpty()) {
                                // Names have the form userId-timestamp-NNNNN.jpeg. The timestamp
                                // has one-second resolution, so genRandom's five-digit suffix
                                // separates images named in the same second; for example, user 17
                                // gives 17-<timestamp>-20042.jpeg.
                                String generatedFileName = SingletonClass.getinstance().userId + "-" + format + "-" + genRandom() + ".jpeg";
                                fileNameString += generatedFileName + "@@";
                                // Starts the upload and returns at once; the request below is sent
                                // without waiting for any upload to finish.
                                setFileToUpload(SingletonClass.getinstance().userId, generatedFileName, new File(images.get(i).getPath()));
                            }
                        }

                        // The alert shown when there is no connection ends the app when closed;
                        // see showAlertDialog.
                        ConnectionDetector cn = new ConnectionDetector(SubmitYourOwnDesign.this);
                        cn.isConnectingToInternet();
                        if (!cn.isConnectingToInternet()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    //update gui
                                    showAlertDialog(SubmitYourOwnDesign.this,
                                            "Internet Connection", "You dont have internet connection", true);
                                }
                            });
                        } else {
                            // drop the trailing "@@" separator, if any names were generated
                            sendDesigns(SingletonClass.getinstance().userId, etremarks.getText().toString(),
                                    fileNameString.isEmpty() ? "" : fileNameString.substring(0, fileNameString.length() - 2));
                        }

                    }

                } else {
                    Toast.makeText(SubmitYourOwnDesign.this, "please upload at least 1 image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the server address parts. It is set in onCreate before any request reads it.
     */
    NetworkCommunication net;

    /**
     * One queue for all instances, created from the application context, so it does not hold on to
     * any one activity.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Creates the queue on first use and returns the same one after that.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Looks up the views, styles the piece buttons, hides every optional row except remarks and
     * diamond, and wires the three pickers. When the intent carries an "enq" parcel, it also fills
     * the fields from it and locks them for viewing.
     */
    private void init_component() {
        etEnqName =  findViewById(R.id.etEnqName);
        etPiece =  findViewById(R.id.etPiece);
        etSize =  findViewById(R.id.etSize);
        etDesignNo =  findViewById(R.id.etDesignNo);
        etWeight =  findViewById(R.id.etWeight);
        tvSelected_size =  findViewById(R.id.tvSelected_size);
        etref_code =  findViewById(R.id.etref_code);
        tvSelected_Karat =  findViewById(R.id.tvKarat);
        tvSelected_Diamond =  findViewById(R.id.tvDiamond);
        etStamp =  findViewById(R.id.etStamp);
        tvpcs =  findViewById(R.id.tvpcs);

        tvimagetitle = (TextView) findViewById(R.id.tvimagetitle);
        rvImages = (RecyclerView) findViewById(R.id.rvImages);
        llremark =  findViewById(R.id.llremark);
        llEnquiryName = (LinearLayout) findViewById(R.id.llEnquiryName);
        llPiece = (LinearLayout) findViewById(R.id.llPiece);
        llSize =  findViewById(R.id.llSize);
        llDesignNo =  findViewById(R.id.llDesignNo);
        llWeight =  findViewById(R.id.llWeight);
        llSizeSelect=  findViewById(R.id.llSizeSelect);
        llref_code = (LinearLayout) findViewById(R.id.llref_code);
        llKarat = (LinearLayout) findViewById(R.id.llKarat);
        llDiamond = (LinearLayout) findViewById(R.id.llDiamond);
        llStamp = (LinearLayout) findViewById(R.id.llStamp);
        llpcs = (LinearLayout) findViewById(R.id.llpcs);

        btnDec = findViewById(R.id.img_dec);
        btnInc = findViewById(R.id.img_inc);
        btnInc.setBackgroundColor(buttonSecondary);
        btnDec.setBackgroundColor(buttonSecondary);

        etremarks =  findViewById(R.id.etremark);
        tvNote =  findViewById(R.id.tvNote);

        // The note row is shown for one specific application package only.
        if (getApplication().getPackageName().equalsIgnoreCase("com.evravan.jewelflowpro.thediamondstore")) {
            tvNote.setVisibility(View.VISIBLE);
        } else {
            tvNote.setVisibility(View.GONE);
        }

        // Three-column grid; SpacesItemDecoration adds 5 px left, right and below each thumbnail.
        rvImages.setHasFixedSize(true);
        rvImages.addItemDecoration(new SpacesItemDecoration(5));
        layoutManager = new GridLayoutManager(this, 3);
        rvImages.setLayoutManager(layoutManager);

        // Hidden rows also skip the submit-time checks, because those test visibility first.
        llEnquiryName.setVisibility(View.GONE);
        llPiece.setVisibility(View.GONE);
        llSize.setVisibility(View.GONE);
        llDesignNo.setVisibility(View.GONE);
        llWeight.setVisibility(View.GONE);
        llSizeSelect.setVisibility(View.GONE);
        llref_code.setVisibility(View.GONE);
        llKarat.setVisibility(View.GONE);
        llStamp.setVisibility(View.GONE);
        llpcs.setVisibility(View.GONE);

        Drawable minusIcon = getResources().getDrawable(R.drawable.minus);
        minusIcon.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnDec.setImageDrawable(minusIcon);
        Drawable plusIcon = getResources().getDrawable(R.drawable.add);
        plusIcon.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnInc.setImageDrawable(plusIcon);

        btnDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current text rather than the field, and empty text counts as 1. The
                // count never drops below 1: 3 becomes 2, and 1 stays 1. Non-numeric text makes
                // parseInt throw.
                if (!tvpcs.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(tvpcs.getText().toString());
                } else {
                    quantity = 1;
                }

                if (quantity >= 2) {
                    quantity--;
                }
                tvpcs.setText("" + quantity);

            }
        });

        btnInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit: 1 becomes 2, and empty text also becomes 2.
                if (!tvpcs.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(tvpcs.getText().toString());
                } else {
                    quantity = 1;
                }
                quantity++;
                tvpcs.setText("" + quantity);
            }
        });

        // Each label opens a newly built picker sheet for its own list.
        tvSelected_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog("Size");
            }
        });


        tvSelected_Karat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog("Karat");
            }
        });

        tvSelected_Diamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog("Diamond");
            }
        });

        if(getIntent()!=null){
            enqId = getIntent().getStringExtra("enq_id");
            syodEnquiry = getIntent().getParcelableExtra("enq");
            // Enquiry mode: every field is filled from the parcel and then disabled. The picker
            // labels have their compound drawables cleared.
            if (syodEnquiry != null){

                // There is no submit in enquiry mode.
                btnSubmit.setVisibility(View.GONE);

                etEnqName.setText(syodEnquiry.enquiry_name);
                etPiece.setText(syodEnquiry.piece);
                etSize.setText(syodEnquiry.size);
                etWeight.setText(syodEnquiry.weight);
                etremarks.setText(syodEnquiry.remarks);
                etDesignNo.setText(syodEnquiry.design_no);
                tvSelected_size.setText(syodEnquiry.size);
                etref_code.setText(syodEnquiry.ref_code);
                tvSelected_Karat.setText(syodEnquiry.karat);
                tvSelected_Diamond.setText(syodEnquiry.diamond);
                etStamp.setText(syodEnquiry.stamp);
                // The parcel's piece value fills both etPiece and the tvpcs counter.
                tvpcs.setText(syodEnquiry.piece);

                etEnqName.setEnabled(false);
                etPiece.setEnabled(false);
                etSize.setEnabled(false);
                etWeight.setEnabled(false);
                etremarks.setEnabled(false);
                etDesignNo.setEnabled(false);
                tvSelected_size.setEnabled(false);
                tvSelected_size.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                etref_code.setEnabled(false);
                tvSelected_Karat.setEnabled(false);
                tvSelected_Karat.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                tvSelected_Diamond.setEnabled(false);
                tvSelected_Diamond.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                etStamp.setEnabled(false);
                // INVISIBLE keeps the buttons' space, so the counter does not shift.
                btnDec.setVisibility(View.INVISIBLE);
                btnInc.setVisibility(View.INVISIBLE);

                // Stored images are names resolved against remote storage by DataAdapterUrl, not
                // local files.
                rvImages.setVisibility(View.VISIBLE);
                DataAdapterUrl adapter = new DataAdapterUrl(syodEnquiry.images);
                rvImages.setAdapter(adapter);

            }
        }


    }

    /**
     * digits is 0 or 1, so the result is 10000 + [0, 9999] or 20000 + [0, 9999]. It is always a
     * five-digit number from 10000 to 29999; for example, digits 1 and 42 give 20042.
     */
    public int genRandom() {

        // Unseeded, so each call gets its own distinct seed even within the same millisecond.
        Random tmp = new Random();
        int digits = tmp.nextInt(2);
        return (digits + 1) * 10000 + tmp.nextInt(10000);
    }

    /**
     * Saves the bitmap into the shared MediaStore image collection under the title "Title" and
     * returns the URI string of that entry, parsed.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row, which for a MediaStore image is its file path. The
     * query must return at least one row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Picker results are appended after the images already held. A camera result is saved to
     * MediaStore and wrapped as an Image from its resolved file path. The grid adapter is then
     * rebuilt over the same list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // ImagePicker.shouldHandle decides whether the result came from its picker, and that
        // branch is tried before the camera one.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            List<Image> images1 = ImagePicker.getImages(data);
            images.addAll(images1);
        } else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Without EXTRA_OUTPUT, the capture intent returns only this small bitmap in the
            // "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = getImageUri(getApplicationContext(), photo);
            //CALL THIS METHOD TO GET THE ACTUAL PATH
            File finalFile = new File(getRealPathFromURI(tempUri));
            Image image = new Image(new Random(5).nextLong(), finalFile.getName(), finalFile.getAbsolutePath());
            images.add(image);
        }

        if (images != null && images.size() > 0) {
            rvImages.setVisibility(View.VISIBLE);
            DataAdapter adapter = new DataAdapter(images);
            rvImages.setAdapter(adapter);
            tvimagetitle.setVisibility(View.VISIBLE);
        }

        // The add item hides at exactly five images; with four it stays visible.
        if (images.size() == 5) {
            toolbar.getMenu().findItem(R.id.menu_add).setVisible(false);
        } else {
            toolbar.getMenu().findItem(R.id.menu_add).setVisible(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled. A grant starts the capture directly, the same
        // as openCamera's granted branch.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    RecyclerView.LayoutManager layoutManager;

    /**
     * Grid of the locally picked images, each with a delete mark. It keeps the activity's images
     * list itself, not a copy, so removals here change what is submitted.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        private ArrayList<Image> images;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivImage;
            private ImageView ivImageDelete;

            public ViewHolder(View view) {
                super(view);

                ivImage = (ImageView) view.findViewById(R.id.ivImage);
                ivImageDelete = (ImageView) view.findViewById(R.id.ivImageDelete);
            }
        }


        DataAdapter(ArrayList<Image> images) {
            this.images = images;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_own_desgins, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            // Positions are stored as string tags. notifyItemRangeChanged after a delete rebinds
            // the later rows, so their tags match their new positions.
            viewHolder.ivImage.setImageURI(Uri.parse(images.get(i).getPath()));
            viewHolder.ivImage.setTag("" + i);
            viewHolder.ivImageDelete.setTag("" + i);

            viewHolder.ivImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    android.support.v7.app.AlertDialog.Builder
                            builder = new android.support.v7.app.AlertDialog.Builder(SubmitYourOwnDesign.this);
                    builder.setMessage("Are you sure, you want to remove this image?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // v is the tapped delete icon, and its tag holds the row position from
                            // the last bind. For example, deleting row 1 of 3 removes images[1]
                            // and rebinds rows 1 and 2.
                            int position = Integer.parseInt(((ImageView) v).getTag().toString());
                            images.remove(position);
                            DataAdapter.this.notifyItemRemoved(position);
                            DataAdapter.this.notifyItemRangeChanged(position, images.size());

                            viewHolder.ivImage.setImageResource(R.drawable.default_img);
                            if (images != null && images.size() > 0) {
                                // For example, 2 images left gives 5 - 2 = 3 free slots.
                                chooseImageCount = chooseImage - images.size();
                            } else {
                                chooseImageCount = chooseImage;
                            }
                            Log.d("CreateOwnDesign", "onClick: chooseImageCount = " + chooseImageCount);
                            // menu is the field saved in onCreateOptionsMenu.
                            if (images.size() == chooseImage) {
                                menu.findItem(R.id.menu_add).setVisible(false);
                            } else {
                                menu.findItem(R.id.menu_add).setVisible(true);
                            }

                            if (images.size() == 0) {
                                tvimagetitle.setVisibility(View.GONE);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // create dialog
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    // show dialog
                    dialog.show();
                }
            });

            // Tapping a thumbnail asks the same remove confirmation as the delete mark.
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.ivImageDelete.performClick();
                }
            });
        }


        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Read-only grid for an enquiry's stored image names. Each name is appended to a fixed storage
     * base URL and loaded with Glide, falling back to default_img on error. The delete mark is
     * hidden.
     */
    public class DataAdapterUrl extends RecyclerView.Adapter<DataAdapterUrl.ViewHolder> {
        private ArrayList<String> images;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivImage;
            private ImageView ivImageDelete;

            public ViewHolder(View view) {
                super(view);
                ivImage = (ImageView) view.findViewById(R.id.ivImage);
                ivImageDelete = (ImageView) view.findViewById(R.id.ivImageDelete);
                ivImageDelete.setVisibility(View.GONE);
            }
        }

        public DataAdapterUrl(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_own_desgins, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {

            Glide.with(SubmitYourOwnDesign.this)
                    .load("https://s3-eu-west-1.amazonaws.com/uploads.store.example/custom_design/" + images.get(i))
                    .apply(new RequestOptions()
                            .error(R.drawable.default_img))
                    .into(viewHolder.ivImage);

            // Opens ZoomImage with the whole name list, mode "syod" and the tapped row's current
            // adapter position.
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ZoomImage.class);
                    i.putExtra("img_names", images);
                    i.putExtra("mode", "syod");
                    i.putExtra("position_vp", viewHolder.getAdapterPosition());
                    startActivity(i);
                }
            });
        }


        @Override
        public int getItemCount() {
            return images.size();
        }
    }


    /**
     * Saves the menu for later visibility changes and tints every item icon with the navigation
     * foreground colour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_submit_design, menu);
        this.menu = menu;

        int color = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())
        );

        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null)
                menu.getItem(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // The tooltip anchors to menu_add1. Dismissing it swaps that item out for menu_add, the
        // item onOptionsItemSelected acts on.
        Tooltip tooltip = new Tooltip.Builder(menu.findItem(R.id.menu_add1))
                .setText("click here to add  Design images")
                .setBackgroundColor(Color.BLACK)
                .setTextColor(Color.WHITE)
                .setCancelable(true)
                .setDismissOnClick(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        menu.findItem(R.id.menu_add1).setVisible(false);
                        menu.findItem(R.id.menu_add).setVisible(true);
                    }
                })
                .setCornerRadius(20f)
                .setGravity(Gravity.BOTTOM)
                .show();


        // In enquiry mode, both add items are hidden, so no images can be added.
        if(getIntent()!=null){
            enqId = getIntent().getStringExtra("enq_id");
            syodEnquiry = getIntent().getParcelableExtra("enq");
            if (syodEnquiry != null){

                MenuItem menuItem = menu.findItem(R.id.menu_add);
                MenuItem menuItem2 = menu.findItem(R.id.menu_add1);
                menuItem.setVisible(false);
                menuItem2.setVisible(false);

            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only menu_add opens the gallery; every item is also passed to the superclass.
        if (id == R.id.menu_add) {
            openGallery();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Limits the picker to the free slots: 0 images allows 5, and 3 images allow 2. The camera
     * tile inside the picker is turned off; camera capture goes through openCamera instead.
     */
    private void openGallery() {
        if (images != null && images.size() > 0) {
            chooseImageCount = chooseImage - images.size();
        } else {
            chooseImageCount = chooseImage;
        }
        ImagePicker.create(this)
                .multi() // multi mode
                .limit(chooseImageCount) // max images can be selected
                .showCamera(false) // show camera or not
                .start(); // start image picker activity
    }

    /**
     * Without the CAMERA permission, this only asks for it; onRequestPermissionsResult then starts
     * the capture.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_CAMERA_PERMISSION_CODE);
        } else {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    /**
     * Uploads the photo under generatedFileName into the custom_design folder of the storage
     * bucket through the shared TransferUtility. The transfer continues in the background, and
     * UploadListener only logs its progress, errors and state changes.
     */
    public void setFileToUpload(final String uid, String generatedFileName, File photo) {
        AmazonS3Helper amazonS3Helper = new AmazonS3Helper(getApplicationContext());
        transferUtility = AmazonS3Helper.getTransferUtility(this);
        Uri from = Uri.fromFile(photo);

        try {
            // The file URI is copied to a file before upload; on IOException nothing is uploaded
            // and the name is taken back out of fileNameString.
            File file = AmazonS3Helper.copyContentUriToFile(getApplicationContext(), from);
            TransferObserver upload = transferUtility.upload("uploads.store.example/custom_design", generatedFileName, file);
            upload.setTransferListener(new UploadListener());
        } catch (IOException ex) {
            ex.printStackTrace();
            fileNameString = fileNameString.replace(generatedFileName + "@@", "");
        }


    }

    /**
     * A {@link TransferListener} class that can listen to a upload task and be
     * notified when the status changes.
     */
    private class UploadListener implements TransferListener {

        /**
         * Failures are only logged; the name is not removed from what sendDesigns posts.
         */
        @Override
        public void onError(int id, Exception e) {
            Log.e("UPLOAD S3", "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            Log.d("UPLOAD S3", String.format("onProgressChanged: %d, total: %d, current: %d",
                    id, bytesTotal, bytesCurrent));
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d("UPLOAD S3", "onStateChanged: " + id + ", " + newState);
        }

    }

    /**
     * Posts user_id, remarks and image_name to the CustomDesign endpoint behind a progress dialog.
     * A reply with ack "1" shows msg, opens MainActivity and finishes this screen. Any other ack
     * is only logged, and the screen stays open.
     */
    public void sendDesigns(String uid, String remark, String image_name) {

        // A modal progress dialog; each callback below dismisses it.
        final ProgressDialog pdg = ProgressDialog.show(this, "uploading images", "Loading");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "CustomDesign",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // If the reply is not JSON, the constructor throws before the dismiss
                            // below, so the catch does the dismiss instead.
                            JSONObject object = new JSONObject(response);
                            pdg.dismiss();

                            String ack = object.getString("ack");
                            String msg = object.getString("msg");

                            if (ack.equals("1")) {
                                Toast.makeText(SubmitYourOwnDesign.this, "" + msg, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(SubmitYourOwnDesign.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            } else Log.i("Unexpected", msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                        Toast.makeText(SubmitYourOwnDesign.this, "Network error, Please try again", Toast.LENGTH_LONG).show();

                        pdg.dismiss();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", uid);
                params.put("remarks", remark);
                params.put("image_name", image_name);
                // The URL built by VRC is only logged; Volley posts the returned map as the form
                // body.
                String url = new VRC(net.Server + net.Folder + "CustomDesign", params).getRequestedUrl();
                Log.d("syod_data", url);
                return params;
            }
        };

        // Each call uses the shared request queue; the retry policy uses a 10 s timeout with the
        // library's default retry count and backoff.
        getRequestQueue().add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same endpoint and reply handling as sendDesigns. The body also carries the form fields, the
     * current size and karat choices, and company_code. A reply whose ack is not "1" is not
     * logged.
     */
    public void sendDesigns_oro(String uId, String remark, String images) {

        final ProgressDialog pdg = ProgressDialog.show(this, "uploading images", "Loading");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "CustomDesign",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            pdg.dismiss();

                            String ack = object.getString("ack");
                            String msg = object.getString("msg");

                            if (ack.equals("1")) {
                                Toast.makeText(SubmitYourOwnDesign.this, "" + msg, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(SubmitYourOwnDesign.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                        Toast.makeText(SubmitYourOwnDesign.this, "Network error, Please try again", Toast.LENGTH_LONG).show();

                        pdg.dismiss();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", uId);
                params.put("image_name", images);
                params.put("design_no", etDesignNo.getText().toString());
                params.put("weight", etWeight.getText().toString());
                // Size and karat come from the selection fields, which hold either a picker choice
                // or the default from the option responses.
                params.put("size", selectedt_size);
                params.put("ref_code", etref_code.getText().toString());
                params.put("karat", selected_karat);
                params.put("stamp", etStamp.getText().toString());
                params.put("piece", tvpcs.getText().toString());
                params.put("remarks", remark);
                try {
                    // On an encoding failure, the body goes out without company_code.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = new VRC(net.Server + net.Folder + "CustomDesign", params).getRequestedUrl();
                Log.d("syod_data oro mode", url);
                return params;
            }
        };

        getRequestQueue().add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // Shows a dialog with a red-tinted alert icon and one Close button.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        Drawable myDrawable = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(myDrawable);


        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Close ends the whole process with exit status 1 after dismissing, rather
                        // than returning to the screen.
                        System.exit(1);
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Fires three independent POSTs for sizes, karats and diamond groups, all on the shared queue,
     * so responses may arrive in any order.
     */
    void get_size_and_karat_Diamond() {

        // Sizes: POST to CustomDesign/get_size with company_code in the body.
        StringRequest size_string_request = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "CustomDesign/get_size",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Clear, then fill: the default id sets the default, the current
                            // choice and the label. For example,
                            // {"default_size_id":"7","final_result":["6","7","8"]} gives size_list
                            // [6, 7, 8] and label 7. A parse failure after the clear leaves the
                            // list empty or partly filled.
                            size_list.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            default_size = jsonObject.getString("default_size_id");
                            selectedt_size = jsonObject.getString("default_size_id");
                            JSONArray array = jsonObject.getJSONArray("final_result");

                            for (int i = 0; i < array.length(); i++) {

                                size_list.add(array.getString(i));
                            }

                            tvSelected_size.setText(default_size);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The body is company_code only; the VRC URL is built just for the log.
                Map<String, String> mHashMap = new HashMap<String, String>();
                try {
                    mHashMap.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = new VRC(net.Server + net.Folder + "CustomDesign/get_size", mHashMap).getRequestedUrl();
                Log.d("SYOD", "CustomDesign/get_size" + " : " + url);
                return mHashMap;
            }

        };

        getRequestQueue().add(size_string_request);

        // Karats: same handling as sizes, using default_karat_id, karat_list and the karat label.
        StringRequest karat_string_request = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "CustomDesign/get_karat",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            karat_list.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            default_karat = jsonObject.getString("default_karat_id");
                            selected_karat = jsonObject.getString("default_karat_id");

                            JSONArray array = jsonObject.getJSONArray("final_result");

                            for (int i = 0; i < array.length(); i++) {

                                karat_list.add(array.getString(i));
                            }

                            tvSelected_Karat.setText(default_karat);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mHashMap = new HashMap<String, String>();

                try {
                    mHashMap.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName(), net.Server + net.Folder + "CustomDesign/get_karat" + mHashMap);
                return mHashMap;
            }

        };

        getRequestQueue().add(karat_string_request);

        // Diamond groups use the separate request and listener classes, which write straight into
        // this activity's fields.
        StringRequest diamond_string_request = new DiamondStringRequest(this, Request.Method.POST,
                net.Server + net.Folder + "CustomDesign/get_diamond",
                new DiamondResponseListener(this), new DiamondErrorListener(this)
        );

        getRequestQueue().add(diamond_string_request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the shared settings are missing or empty, the app restarts at SplashActivity with a
        // cleared task, and this screen finishes.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * Builds a new BottomSheetDialog for "image", "Size", "Karat" or "Diamond" (case ignored) and
     * shows it. The dialog is created only in those branches, so callers pass one of these keys.
     * In a list sheet, picking a row sets the matching selection field and label.
     */
    private void showBottomSheetDialog(String string) {
        // Collapses the layout's own sheet first, so it is not left expanded under the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View mBottomShView = null;

        if (string.equalsIgnoreCase("image")) {
            mBottomShView = getLayoutInflater().inflate(R.layout.choose_image_from_layout, null);
            tvOpenCamera = (TextView) mBottomShView.findViewById(R.id.tvCamera);
            tvOpenGallery = (TextView) mBottomShView.findViewById(R.id.tvGallery);
            tvCancel = (TextView) mBottomShView.findViewById(R.id.tvCancel);

            // The Gallery and Camera rows hide the dialog, then start openGallery or openCamera;
            // Cancel only hides it.
            tvOpenGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.hide();
                    openGallery();
                }
            });
            tvOpenCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.hide();
                    openCamera();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.hide();
                }
            });

            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(mBottomShView);
            mDialogBehavior = BottomSheetBehavior.from((View) mBottomShView.getParent());
            int screenLayout = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            // Size bits 4 or 3 (xlarge or large) get a fixed 600 px peek height; other sizes keep
            // the default.
            if (screenLayout == 4 || screenLayout == 3) {
                // Tablet.
                mDialogBehavior.setPeekHeight(600);
            }

        } else if (string.equalsIgnoreCase("Size")) {

            mBottomShView = getLayoutInflater().inflate(R.layout.sheet, null);
            mBottomShView.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);

            TextView tvTitle = (TextView) mBottomShView.findViewById(R.id.tvTitle);
            tvTitle.setText("Select Size");
            tvTitle.setTextColor(highlightColor);
            RecyclerView recyclerView = (RecyclerView) mBottomShView.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            // The current selection is passed so its row shows the check mark; picking a row
            // updates the selection and label and dismisses the sheet.
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(this, size_list, selectedt_size, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String item, int position) {
                    selectedt_size = item;
                    tvSelected_size.setText(selectedt_size);
                    mBottomSheetDialog.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);

            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(mBottomShView);
            mDialogBehavior = BottomSheetBehavior.from((View) mBottomShView.getParent());
            int screenLayout = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenLayout == 4 || screenLayout == 3) {
                // Tablet.
                mDialogBehavior.setPeekHeight(600);
            }
        } else if (string.equalsIgnoreCase("Karat")) {

            mBottomShView = getLayoutInflater().inflate(R.layout.sheet, null);
            mBottomShView.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);

            TextView tvTitle = (TextView) mBottomShView.findViewById(R.id.tvTitle);
            tvTitle.setText("Select Karat");
            tvTitle.setTextColor(highlightColor);
            RecyclerView recyclerView = (RecyclerView) mBottomShView.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            // Same list sheet as sizes, over karat_list with selected_karat checked.
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(this, karat_list, selected_karat, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String item, int position) {
                    selected_karat = item;
                    tvSelected_Karat.setText(selected_karat);
                    mBottomSheetDialog.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);

            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(mBottomShView);
            mDialogBehavior = BottomSheetBehavior.from((View) mBottomShView.getParent());
            int screenLayout = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenLayout == 4 || screenLayout == 3) {
                // Tablet.
                mDialogBehavior.setPeekHeight(600);
            }
        } else if (string.equalsIgnoreCase("Diamond")) {

            mBottomShView = getLayoutInflater().inflate(R.layout.sheet, null);
            mBottomShView.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);

            TextView tvTitle = (TextView) mBottomShView.findViewById(R.id.tvTitle);
            tvTitle.setText("Select Diamond");
            tvTitle.setTextColor(highlightColor);
            RecyclerView recyclerView = (RecyclerView) mBottomShView.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            // Same list sheet, over diamond_list with selected_diamond checked.
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(this, diamond_list, selected_diamond, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String item, int position) {
                    selected_diamond = item;
                    tvSelected_Diamond.setText(selected_diamond);
                    mBottomSheetDialog.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);

            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(mBottomShView);
            mDialogBehavior = BottomSheetBehavior.from((View) mBottomShView.getParent());
            int screenLayout = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenLayout == 4 || screenLayout == 3) {
                // Tablet.
                mDialogBehavior.setPeekHeight(600);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the sheet draw under a translucent status bar on API 21 and later.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Clearing the field on dismiss means the next call builds a fresh dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Adds space px on the left, right and bottom of each item and none on top; with 5,
     * neighbouring thumbnails end up 10 px apart.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * Single-choice list for the picker sheets. The row whose text equals sortPosi, ignoring case,
     * shows a check mark, and tapping a row's text reports that item and its position to the
     * listener.
     */
    static class ItemOptionsAdapter extends RecyclerView.Adapter<ItemOptionsAdapter.ViewHolder> {

        private Activity mContext;
        private ArrayList<String> mItems;
        private ItemOptionsAdapter.ItemListener mListener;
        private View itemView;
        private String sortPosi;

        public ItemOptionsAdapter(Activity mContext, ArrayList<String> items, String posi, ItemOptionsAdapter.ItemListener mListener) {
            this.mContext = mContext;
            this.mItems = items;
            this.mListener = mListener;
            sortPosi = posi;
        }

        /**
         * Replaces the callback used by later taps.
         */
        public void setListener(ItemOptionsAdapter.ItemListener listener) {
            this.mListener = listener;
        }

        @Override
        public ItemOptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter, parent, false);
            return new ItemOptionsAdapter.ViewHolder(itemView);
        }

        /**
         * Hides the check mark; recycled rows need this so a mark from an earlier bind does not
         * stay.
         */
        public void unhighlightCurrentRow(View v) {

            ImageView ivCurrent = (ImageView) v.findViewById(R.id.ivCheck);
            Drawable myDrawable = mContext.getResources().getDrawable(R.drawable.ic_checked);
            myDrawable.setColorFilter(Color.rgb(
                    Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())
            ), PorterDuff.Mode.SRC_ATOP);
            ivCurrent.setImageDrawable(myDrawable);
            ivCurrent.setVisibility(View.GONE);


        }

        /**
         * Shows the check mark tinted with the navigation foreground colour.
         */
        public void highlightCurrentRow(View v) {


            ImageView ivCurrent = (ImageView) v.findViewById(R.id.ivCheck);
            Drawable myDrawable = mContext.getResources().getDrawable(R.drawable.ic_checked);
            myDrawable.setColorFilter(Color.rgb(
                    Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())
            ), PorterDuff.Mode.SRC_ATOP);
            ivCurrent.setImageDrawable(myDrawable);
            ivCurrent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // One of the two runs on every bind, so each recycled row gets the correct mark state.
            if (mItems.get(position).equalsIgnoreCase(sortPosi)) {
                highlightCurrentRow(holder.itemView);
            } else {
                unhighlightCurrentRow(holder.itemView);
            }
            holder.textView.setText(mItems.get(position));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the reported item matches the
                    // row even if positions moved since binding.
                    mListener.onItemClick(mItems.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            });


        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Callback for a picked row; the picker sheets store the item, update the label and close.
         */
        public interface ItemListener {
            void onItemClick(String item, int pos);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public String item;
            public TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

        }
    }


}
