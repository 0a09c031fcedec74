/*
 * Displays the referral code stored in SingletonClass and lets the user send it through any app
 * that accepts plain text. onCreate themes the toolbar and button from singleton colours, fills
 * the code view and wires the share button. The code is captured when the screen opens, while the
 * download link is read each time the button is tapped. onResume returns to the splash screen when
 * the shared settings are missing.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.helper.SingletonClass;

/**
 * Shows the user's referral code (from the login response) and shares it, with the app's download
 * link when the settings have one.
 */
public class DamaraReferalCode extends AppCompatActivity {

    Toolbar toolbar;
    private TextView tvReferralCode;
    private Button btnShareCode;
    /**
     * Set by defineColors; they stay 0 when the singleton is null.
     */
    private int navigationBg, navigationfg, buttonPrimary, buttonForePrimary;

    /**
     * Each colour is three trimmed strings parsed as red, green and blue; a non-numeric part
     * throws NumberFormatException from onCreate.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damara_referal_code);

        // Large and extra-large screens are held in landscape and all others in portrait, judged
        // from the size bits of screenLayout.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        /* START: TOOLBAR INITIALIZATION */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Status bar colouring needs API 21 and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; older versions
        // keep the system colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Referral Code");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /* FINISH: TOOLBAR INITIALIZATION */

        tvReferralCode = (TextView) findViewById(R.id.tvReferralCode);
        btnShareCode = (Button) findViewById(R.id.btnShareCode);
        // The code is drawn in the navigation background colour, so it matches the toolbar.
        tvReferralCode.setTextColor(navigationBg);
        btnShareCode.setBackgroundColor(buttonPrimary);
        btnShareCode.setTextColor(buttonForePrimary);

        // Read once here; the share message uses this captured value, not any later change in the
        // singleton.
        final String referralCode = SingletonClass.getinstance().referralCode;
        tvReferralCode.setText(referralCode);
        btnShareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "Use my referral code " + referralCode;
                // Looked up on each tap; a missing or empty setting sends the code alone.
                String link = SingletonClass.getinstance().settings.get("app_download_tinyurl");
                if (link != null && !link.isEmpty()) {
                    // For example, with code AB12 and a link set, the message is the sentence
                    // ending in AB12, a newline, then the link.
                    text = text + "\n" + link;
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser shows the app picker on every share instead of reusing a default
                // app.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the singleton or its settings are gone, the app restarts at SplashActivity.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task so the splash screen starts alone, and
            // finish ends this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
