/*
 * Lets the user order a gift card: they pick an amount in steps of 500 with plus and minus
 * buttons, fill in recipient details and submit them to the server. onCreate applies theme colors
 * read from SingletonClass and wires up the toolbar and buttons. The submit handler copies each
 * field's text into instance fields, validate checks those copies, and sendGiftCard posts them
 * with Volley as form parameters. The JSON reply decides between resetting the form with the
 * server's message and showing an error toast. onResume sends the user back to SplashActivity when
 * the shared settings are gone, and onDestroy stops the request queue.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCard extends AppCompatActivity {

    private EditText basicEt;
    private ImageView btnDec;
    private ImageView btnInc;
    private Button btnSubmit;
    /**
     * These six strings hold the text captured at the last submit tap; validate reads these
     * copies, not the views, so they must be filled before it runs.
     */
    private String amount="";
    private String remarks="";
    private String name="";
    private String email="";
    private String phone="";
    private String address="";
    private EditText etAddress;
    private EditText etPhone;
    private EditText etEmail;
    private EditText etName;
    private EditText etremark;
    public int navigationBg, navigationfg, buttonSecondary, buttonForeSecondary, highlightColor;
    private Toolbar toolbar;
    private NetworkCommunication net;
    private RequestQueue requestQueue;

    /**
     * Mirrors the amount shown in basicEt, always a multiple of 500 starting at 500; the click
     * handlers re-read it from the text before changing it.
     */
    private int quantity = 500;
    /**
     * Static, so these two values are shared by every instance and keep the colors from the most
     * recent defineColors call.
     */
    public static int buttonForePrimary;
    public static int buttonPrimary;

    /**
     * Each fetch call returns an array whose first three entries are trimmed and parsed as red,
     * green and blue; for example {" 255","128 ","0"} gives Color.rgb(255,128,0). A non-numeric
     * entry throws NumberFormatException, and fewer than three entries throws an index exception.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));


        buttonSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));


        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));


        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of this window; it must be set
        // before setContentView to cover the first frame.
        if (SingletonClass.getinstance()!=null && SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_gift_card);

        // If the singleton is null, the color fields keep their default 0 and the views below are
        // tinted with that value.
        if (SingletonClass.getinstance()!=null)
            defineColors();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setStatusBarColor exists only from Lollipop on, and it takes effect only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(GiftCard.this.navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }

        final TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(GiftCard.this.navigationBg);
        toolbar_title.setTextColor(GiftCard.this.navigationfg);


        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        getResources().getColor(R.color.textColorPrimary);
        // SRC_ATOP repaints the arrow's opaque pixels in the navigation foreground color and keeps
        // its shape.
        upArrow.setColorFilter(GiftCard.this.navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        // The toolbar back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                return;
            }
        });


        Toolbar tool_bar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title.setText("Gift Card");


        // The amount field cannot be typed in; only the plus and minus buttons and the reset after
        // a successful reply change it. It starts at "500" to match quantity.
        basicEt = (EditText) findViewById(R.id.etQuantity);
        basicEt.setFocusable(false);
        basicEt.setEnabled(false);
        basicEt.setText("500");
        etremark = (EditText) findViewById(R.id.etremark);
        etName = (EditText) findViewById(R.id.etName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etAddress = (EditText) findViewById(R.id.etAddress);
        btnDec = (ImageView) findViewById(R.id.img_dec);
        btnInc = (ImageView) findViewById(R.id.img_inc);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        Drawable minus = getResources().getDrawable(R.drawable.minus);
        minus.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnDec.setImageDrawable(minus);


        Drawable add = getResources().getDrawable(R.drawable.add);
        add.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnInc.setImageDrawable(add);


        btnSubmit.setBackgroundColor(buttonPrimary);
        btnInc.setBackgroundColor(buttonSecondary);
        btnDec.setBackgroundColor(buttonSecondary);

        btnDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 500. Reading the text keeps quantity in step after the
                // response handler resets the field to "500".
                if (!basicEt.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(basicEt.getText().toString());
                } else {
                    quantity = 500;
                }
                // The floor is 500: 1000 becomes 500, while 500 stays 500 because it is below
                // 1000.
                if (quantity >= 1000) {
                    quantity = quantity - 500;
                }
                basicEt.setText("" + quantity);
            }
        });

        btnInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!basicEt.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(basicEt.getText().toString());
                } else {
                    quantity = 500;
                }
                // There is no upper limit; 500 becomes 1000, then 1500, and so on.
                quantity = quantity + 500;
                basicEt.setText("" + quantity);
            }
        });
        net= new NetworkCommunication(this);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    amount = basicEt.getText().toString();
                    remarks = etremark.getText().toString();

                    name = etName.getText().toString();
                    email = etEmail.getText().toString();
                    phone = etPhone.getText().toString();
                    address = etAddress.getText().toString();
                    // The request is sent only if every check passes; otherwise validate has
                    // already marked the bad field.
                    if (validate()) {
                        sendGiftCard(amount, remarks, name, email, phone, address);
                    }

            }
        });


    }

    /**
     * Checks name, email, phone and address in that order and stops at the first failure, setting
     * an error on that field and focusing it. Amount and remarks are not checked.
     */
    public boolean validate() {

        if (name.isEmpty()) {
            etName.setError("Please enter name");
            etName.requestFocus();
            return false;
        }
        if (email == null || email.equals("")){
            etEmail.setError( "This field should not be empty" );
            etEmail.requestFocus();
            return false;
        }
        else{
            if (!isValidEmail(email)){
                etEmail.setError("Please enter valid email");
                etEmail.requestFocus();
                return false;
            }
        }
        if (phone == null || phone.equals("")){
            etPhone.setError( "This field should not be empty" );
            etPhone.requestFocus();
            return false;
        }else{
            if (!isValidTelephoneNumber(phone)){
                etPhone.setError( "Please enter valid number" );
                etPhone.requestFocus();
                return false;
            }

        }

        if (address.isEmpty()) {
            etAddress.setError("Please enter address");
            etAddress.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Needs exactly ten ASCII digits: "9876543210" passes, while "98765 43210" or "+919876543210"
     * fails.
     */
    private boolean isValidTelephoneNumber(String phone) {
        if (phone.matches("[0-9]+") && phone.length()==10)
            return true;
        else
            return false;

    }

    private boolean isValidEmail(String email) {
        String eregex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern epattern = Pattern.compile(eregex);
        Matcher ematcher = epattern.matcher(email);
        if (ematcher.matches())
            return true;
        else
            return false;

    }
    /**
     * Posts the captured details to Server + Folder + "GiftCards". The parameters are final so the
     * anonymous getParams below can read them when Volley builds the request body.
     */
    public void sendGiftCard(final String amount,final String remarks,final String name, final String email,final String phone,final String address) {

        String url=net.Server+net.Folder+"GiftCards";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // The value is discarded, but a missing "ack" throws here. The catch then
                    // prints the exception and shows a generic toast.
                    jsonObject1.getString("ack");
                    // A reply with "msg" counts as success: the form goes back to 500 with empty
                    // fields, and the message is shown. "msg" wins if both keys are present.
                    if (jsonObject1.has("msg")){
                        String str=jsonObject1.getString("msg");
                        basicEt.setText("500");
                        etName.setText("");
                        etEmail.setText("");
                        etPhone.setText("");
                        etAddress.setText("");
                        etremark.setText("");

                        Toast.makeText(GiftCard.this,str,Toast.LENGTH_LONG).show();
                    }else if (jsonObject1.has("error")){
                        String error = jsonObject1.getString("error");
                        Toast.makeText(GiftCard.this,error,Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(GiftCard.this,"Server error, Please try after some time",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GiftCard.this,"Server error, Please try after some time",Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are printed, and a toast is shown to the user.
                error.printStackTrace();
                Toast.makeText(GiftCard.this,"Unable to submit, Please try after some time",Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SingletonClass.getinstance().userId);
                params.put("amount", amount);
                params.put("remarks", remarks);
                params.put("name", name);
                params.put("email", email);
                params.put("phone", phone);
                params.put("address", address);

                // Logs the string VRC builds from the URL and parameters, tagged with the
                // anonymous request class's simple name.
                Log.d(this.getClass().getSimpleName()+" submit gift card",
                        new VRC(url, params).getRequestedUrl());

                return params;
            }
        };

        // One queue is made on the first submit and reused. Nothing disables the button meanwhile,
        // so two taps send two requests.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (SingletonClass.getinstance()==null || SingletonClass.getinstance().settings==null ||
                SingletonClass.getinstance().settings.size()==0){
            Intent intent = new Intent(getApplicationContext(),SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
