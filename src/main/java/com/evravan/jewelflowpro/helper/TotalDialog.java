/*
 * Shows a popup of cart or wishlist totals. The constructor reads theme colors, inflates the
 * layout into an AlertDialog, fills in the user's full name and city from SingletonClass, starts a
 * POST request and shows the dialog. The Volley reply is parsed into a TotalCartHelper, which is
 * appended to totalCartList. setTotalCartData then builds label/value rows and, when material
 * totals are present, a table whose columns follow the settings flags. A parse or network failure
 * hides the loading view and shows the not-found text instead. The window on screen is
 * alertDialog1, and the close icon dismisses that window.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalDialog extends Dialog {

    /**
     * Kept for the resource lookups that colour the divider lines in setTotalCartData.
     */
    Context context;
    /**
     * Picks the endpoint in fetchTotalCart. Its initializer runs before the constructor body, so
     * the request started from the constructor always sees an empty string and uses the cart-total
     * URL.
     */
    String from = "";
    private NetworkCommunication net;
    TextView title;
    /**
     * These three colours are filled by defineColor and must be set before any view below is
     * tinted with them.
     */
    int navigationBg;
    int navigationfg;
    int highlightColor;
    /**
     * The entry being rendered. It is set in setTotalCartData, and addsession reads its label
     * count for view ids, so addsession depends on it being set first.
     */
    private TotalCartHelper totalCart;
    /**
     * Each parsed reply is appended here, but rendering always reads index 0.
     */
    private ArrayList<TotalCartHelper> totalCartList = new ArrayList<>();
    private TextView tvRetailer;
    private TextView tvCity;
    private LinearLayout llLabelValues;
    private LinearLayout llhrader;
    private LinearLayout llcity;
    private TextView tv_dnf;
    private LinearLayout llloading_view;
    private LinearLayout llRetailer;
    private LinearLayout llMaterial;
    private TextView header_materialdetails;
    private LinearLayout matdetails;
    ProgressBar progressBar;
    ImageView ivclose;

    /**
     * The dialog actually on screen. It is assigned after fetchTotalCart is started; that order
     * works because the reply callbacks only touch the inflated views, and the close click happens
     * later.
     */
    private AlertDialog alertDialog1;

    /**
     * Static, so every TotalDialog shares one queue. It is created lazily on the first request.
     */
    private static RequestQueue sharedQueue;

    public TotalDialog(Context context) {
        super(context);
        // Must run before the title, header, spinner and close icon are tinted a few lines below;
        // otherwise they would get the default value 0 as their colour.
        defineColor();
        this.context = context;
        net=new NetworkCommunication(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the AlertDialog built below hosts this view.
        View convertView = inflater.inflate(R.layout.total_dialog, null);
        builder.setView(convertView);
        title = (TextView) convertView.findViewById(R.id.listtitle);
        title.setTextColor(navigationfg);
        title.setBackgroundColor(navigationBg);
        title.setText("TOTAL");
        tvRetailer=(TextView) convertView.findViewById(R.id.tvRetailer);
        tvRetailer.setText(SingletonClass.getinstance().userFullname);
        tvCity=(TextView) convertView.findViewById(R.id.tvCity);
        tvCity.setText(SingletonClass.getinstance().userCity);
        llLabelValues=(LinearLayout)convertView.findViewById(R.id.llLabelValues);
        llloading_view = (LinearLayout) convertView.findViewById(R.id.loading_view);
        llMaterial=(LinearLayout) convertView.findViewById(R.id.llMaterial);
        llhrader=(LinearLayout) convertView.findViewById(R.id.llhrader);
        llhrader.setBackgroundColor(navigationBg);
        llcity=(LinearLayout) convertView.findViewById(R.id.llCity);
        llRetailer=(LinearLayout) convertView.findViewById(R.id.llRetailer);
        tv_dnf=(TextView) convertView.findViewById(R.id.dnf);
        progressBar=(ProgressBar) convertView.findViewById(R.id.seek_bar);
        header_materialdetails=(TextView)convertView.findViewById(R.id.header_materialdetails);
        progressBar.getIndeterminateDrawable().setColorFilter(navigationfg,
                android.graphics.PorterDuff.Mode.SRC_IN);
        matdetails=(LinearLayout)convertView.findViewById(R.id.matdetails);
        ivclose=(ImageView)convertView.findViewById(R.id.ivClose);
        ivclose.setColorFilter(navigationfg,
                android.graphics.PorterDuff.Mode.SRC_IN);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the AlertDialog built in the constructor, since that is the window the
                // user sees.
                alertDialog1.dismiss();
            }
        });

        // The request is queued before alertDialog1 exists. Its listeners only use views found
        // above, so the order is harmless.
        fetchTotalCart(SingletonClass.getinstance().userId);
        alertDialog1 = builder.create();
        alertDialog1.show();

    }

    /**
     * Each fetch call must return at least three numeric strings for red, green and blue, in the 0
     * to 255 range. Whitespace is trimmed, and a non-numeric part throws NumberFormatException out
     * of the constructor. Example: " 34", "139 ", "34" gives Color.rgb(34, 139, 34).
     */
    void defineColor(){
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim())
                , Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim())
                , Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim())
                , Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim())
                , Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        highlightColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim())
                , Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim())
                , Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
    }

    /**
     * Posts user_id and session_id and fills totalCartList from the reply. The reply must be a
     * JSON object with "label" and "values" arrays that run in parallel, plus an optional
     * "material_total" array of objects.
     */
    public void fetchTotalCart(final String userId) {
        final String URL;
        if (from.equals("shortlist")){
            URL = net.Server + net.Folder + "Cart/wishlistTotal";
        } else {
            URL = net.Server + net.Folder + "Cart/CartTotal";
        }
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the loader disappears on success as well as on a parse
                // failure, where the catch block hides it again.
                llloading_view.setVisibility(View.GONE);
                try {
                    JSONObject totalsJson = new JSONObject(response);
                    TotalCartHelper totalCart = new TotalCartHelper();
                    // getJSONArray throws when the key is missing or is not an array. Control then
                    // goes to the catch block, and the not-found text appears.
                    JSONArray labels = totalsJson.getJSONArray("label");
                    totalCart.labels = new ArrayList<String>();
                    for (int i = 0; i < labels.length(); i++) {
                        String label = labels.getString(i);
                        totalCart.labels.add(label);
                    }

                    JSONArray values = totalsJson.getJSONArray("values");
                    totalCart.values = new ArrayList<String>();
                    for (int j = 0; j < values.length(); j++) {
                        String value = values.getString(j);
                        totalCart.values.add(value);
                    }
                    // Without this key, totalList is left as TotalCartHelper sets it.
                    // setTotalCartData builds the material table only when that list is non-null
                    // and non-empty.
                    if (totalsJson.has("material_total")){
                        JSONArray materialTotal =  totalsJson.getJSONArray("material_total");
                        totalCart.totalList=new ArrayList<>();
                        for (int k=0; k<materialTotal.length();k++){
                            JSONObject inside= materialTotal.getJSONObject(k);
                            TotalCartHelper.Total total=new TotalCartHelper.Total();
                            // name, cts, weight and pieces are required in every material object,
                            // and one missing key abandons the whole reply. other_charges and
                            // total are optional and stay unset when absent.
                            total.material_name=inside.getString("name");
                            total.cts=inside.getString("cts");
                            total.weight=inside.getString("weight");
                            total.pieces=inside.getString("pieces");
                            if (inside.has("other_charges")){
                                total.other_charges=inside.getString("other_charges");
                            }
                            if (inside.has("total")){
                                total.total=inside.getString("total");
                            }
                            totalCart.totalList.add(total);
                        }
                    }
                    // Added only after the whole reply has parsed, so a failed parse leaves
                    // totalCartList unchanged.
                    totalCartList.add(totalCart);

                    setTotalCartData();
                } catch (JSONException je) {
                    je.printStackTrace();
                    llloading_view.setVisibility(View.GONE);
                    tv_dnf.setVisibility(View.VISIBLE);
                }
            }

        };
        // Network failures are logged, the loading view is hidden and the not-found text appears.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                llloading_view.setVisibility(View.GONE);
                tv_dnf.setVisibility(View.VISIBLE);
            }
        };

        // A Volley StringRequest that sends the map from getParams as the POST form body and hands
        // back the raw reply text.
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, URL, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("user_id",userId);
                // userType must be non-null. toLowerCase makes the match case-insensitive, so
                // "SalesPerson" counts. Every other user type sends an empty session_id.
                if(SingletonClass.getinstance().userType.toLowerCase().equals("salesperson"))
                {
                    MyData.put("session_id",SingletonClass.getinstance().session_id);
                }else{
                    MyData.put("session_id","");
                }
                // VRC only formats the URL and parameters into one string for the debug log; the
                // request still sends them as a POST body.
                Log.d(getClass().getSimpleName() + "total cart", new VRC(URL,MyData).getRequestedUrl());

                return MyData;
            }
        };
        if (sharedQueue == null) {
            // The application context is used so the long-lived static queue holds no reference to
            // the screen that opened the dialog.
            sharedQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        sharedQueue.add(jsonRequest);

    }

    /**
     * Renders totalCartList.get(0). Each label becomes a horizontal row with the label on the left
     * and its value on the right, each taking half the width through 0.5 weights, followed by a
     * 2-pixel grey divider. values must have at least as many entries as labels, because
     * values.get(i) uses the label index. After the rows come the session row and then the
     * material table.
     */
    private void setTotalCartData() {

        if (totalCartList!=null && !totalCartList.isEmpty()) {
            totalCart = totalCartList.get(0);
            // Clears earlier label rows before rebuilding them.
            llLabelValues.removeAllViews();
            TextView edtlabel;
            TextView edtvalue;
            for (int i = 0; i < totalCart.labels.size(); i++) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setWeightSum(1);
                layout.setPadding(15, 15, 15, 15);
                edtlabel = new TextView(getContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                edtlabel.setLayoutParams(params1);
                edtlabel.setPadding(5, 5, 5, 5);
                edtlabel.setGravity(Gravity.LEFT);
                edtlabel.setText(String.valueOf(totalCart.labels.get(i)));
                // The label and value in one row share id i. The ids are plain indexes starting at
                // 0.
                edtlabel.setId(i);
                edtlabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                layout.addView(edtlabel);

                edtvalue = new TextView(getContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                edtvalue.setLayoutParams(params2);
                edtvalue.setPadding(5, 5, 5, 5);
                edtvalue.setGravity(Gravity.RIGHT);
                edtvalue.setText(String.valueOf(totalCart.values.get(i)));
                edtvalue.setId(i);

                layout.addView(edtvalue);
                llLabelValues.addView(layout);
                View t = new View(getContext());

                // Full-width divider, 2 pixels tall, placed after every label row.
                t.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
                t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                llLabelValues.addView(t);

            }
            // Only salespersons get the extra session row. It is appended after the last divider
            // and has none of its own.
            if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")){
                addsession();
            }

            // The material section is made visible and built only when at least one material total
            // was parsed.
            if (totalCart.totalList!=null && totalCart.totalList.size()>0){
                llMaterial.setVisibility(View.VISIBLE);

                header_materialdetails.setTextColor(highlightColor);
                TableLayout totalsTable=new TableLayout(getContext());
                TableRow row=new TableRow(getContext());
                row.setPadding(15,15,15,15);
                // The weight sum mirrors the column weights: 3 for TYPE, plus 1.4 for CTS, 1.4 for
                // WT, 1.2 for PCS, 1.2 for OTHER and 2.1 for TOTAL when each flag is "1". The cts
                // branch adds 4.4 because it folds in TYPE's 3.
                // Example with cts, weight and total on: 3 + 1.4 + 1.4 + 2.1 = 7.9.
                float row_weight_sum=0;
                // Every settings lookup in this block needs the keys cts, pieces, weight,
                // other_charges and total to be present. A missing key returns null, and the trim
                // call then throws.
                if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {

                    row_weight_sum += 4.4f;
                }else{
                    row_weight_sum +=3;
                }
                if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1"))
                    row_weight_sum += 1.2f;
                if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1"))
                    row_weight_sum += 1.4f;
                if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                    row_weight_sum += 1.2f;
                }
                if (SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                    row_weight_sum += 2.1f;
                }

                row.setWeightSum(row_weight_sum);
                // The TYPE header is always present with weight 3, matching the material-name cell
                // of each data row.
                TextView type=new TextView(getContext());
                type.setText("TYPE");
                type.setGravity(Gravity.LEFT);
                type.setTypeface(null,Typeface.NORMAL);
                type.setPadding(5,5,5,5);
                type.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 3f));
                type.setTextColor(Color.BLACK);
                row.addView(type);


                // Header cells go in the order TYPE, CTS, WT, PCS, OTHER, TOTAL, and the data cells
                // below use the same order and weights. Change both together or columns stop lining
                // up.
                if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                    TextView ct=new TextView(getContext());
                    ct.setText("CTS");
                    ct.setGravity(Gravity.RIGHT);
                    ct.setTypeface(null,Typeface.NORMAL);
                    ct.setPadding(5,5,5,5);

                    ct.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f));
                    ct.setTextColor(Color.BLACK);
                    row.addView(ct);
                }
                if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {

                    TextView wt=new TextView(getContext());
                    wt.setText("WT");
                    wt.setGravity(Gravity.RIGHT);
                    wt.setTypeface(null,Typeface.NORMAL);
                    wt.setPadding(5,5,5,5);

                    wt.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f));
                    wt.setTextColor(Color.BLACK);
                    row.addView(wt);
                }
                if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                    TextView pcs=new TextView(getContext());
                    pcs.setText("PCS");
                    pcs.setGravity(Gravity.RIGHT);
                    pcs.setTypeface(null,Typeface.NORMAL);
                    pcs.setPadding(5,5,5,5);

                    pcs.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
                    pcs.setTextColor(Color.BLACK);
                    row.addView(pcs);
                }
                if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                    TextView other=new TextView(getContext());
                    other.setText("OTHER");
                    other.setGravity(Gravity.RIGHT);
                    other.setTypeface(null,Typeface.NORMAL);
                    other.setPadding(5,5,5,5);
                    other.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
                    other.setTextColor(Color.BLACK);
                    row.addView(other);
                }
                if (SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                    TextView tot=new TextView(getContext());
                    tot.setText("TOTAL");
                    tot.setGravity(Gravity.RIGHT);
                    tot.setTypeface(null,Typeface.NORMAL);
                    tot.setPadding(5,5,5,5);
                    tot.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 2.1f));
                    tot.setTextColor(Color.BLACK);
                    row.addView(tot);
                }

                // The new table starts with the header row; every material row comes after it.
                totalsTable.removeAllViews();
                totalsTable.addView(row);
                // Each material adds a divider and then its data row, so a divider sits between
                // the header and the first row and between each pair of rows.
                for (int i=0;i<totalCart.totalList.size();i++){
                    TableRow row1=new TableRow(getContext());
                    row1.setPadding(15,15,15,15);
                    float row1_weight_sum=0;
                    // The weight sum is recomputed for every row using the same flags and weights
                    // as the header, so data columns line up with the header columns.
                    if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {

                        row1_weight_sum += 4.4f;
                    }else{
                        row1_weight_sum +=3;
                    }
                    if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1"))
                        row1_weight_sum += 1.2f;
                    if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1"))
                        row1_weight_sum += 1.4f;
                    if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                        row1_weight_sum += 1.2f;
                    }
                    if (SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                        row1_weight_sum += 2.1f;
                    }

                    row1.setWeightSum(row1_weight_sum);

                    // The material-name cell is always present and uses weight 3, the same as
                    // TYPE.
                    TextView name=new TextView(getContext());
                    name.setText(totalCart.totalList.get(i).material_name);
                    name.setGravity(Gravity.LEFT);
                    name.setPadding(5,5,5,5);
                    name.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 3f));
                    name.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
                    row1.addView(name);

                    if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                        TextView cts=new TextView(getContext());
                        cts.setText(totalCart.totalList.get(i).cts);
                        cts.setGravity(Gravity.RIGHT);
                        cts.setPadding(5,5,5,5);

                        cts.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f));
                        cts.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
                        row1.addView(cts);
                    }
                    if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                        TextView weight=new TextView(getContext());
                        weight.setText(totalCart.totalList.get(i).weight);
                        weight.setGravity(Gravity.RIGHT);
                        weight.setPadding(5,5,5,5);

                        weight.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f));
                        weight.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
                        row1.addView(weight);
                    }
                    if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                        TextView pieces=new TextView(getContext());
                        pieces.setText(totalCart.totalList.get(i).pieces);
                        pieces.setGravity(Gravity.RIGHT);
                        pieces.setPadding(5,5,5,5);

                        pieces.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
                        pieces.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
                        row1.addView(pieces);
                    }
                    if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                        TextView other=new TextView(getContext());
                        other.setText(totalCart.totalList.get(i).other_charges);
                        other.setGravity(Gravity.RIGHT);
                        other.setPadding(5,5,5,5);
                        other.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
                        other.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
                        row1.addView(other);
                    }
                    if (SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                        TextView total=new TextView(getContext());
                        // When the total column is on, a missing total leaves the cell blank. A
                        // non-numeric value throws here, and the JSONException handler
                        // does not catch it. The amount is rounded to a whole number before
                        // currency conversion.
                        if (totalCart.totalList.get(i).total != null) {
                        double x = (Math.round(Double.parseDouble(totalCart.totalList.get(i).total)));
                        // The conversion uses the same currencyIndexPosition as getCurrencySymbol,
                        // so the amount and its symbol refer to the same currency.
                        double amount2 = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition,x);

                        // The pattern has no fraction digits. For example, amount2 = 12345.67
                        // shows the symbol, a space and "12,346". With an empty symbol, the cell
                        // starts with the space.
                        total.setText(getCurrencySymbol()+" "+new DecimalFormat("#,##,##,##,###").format(amount2));
                        }
                        total.setGravity(Gravity.RIGHT);
                        total.setPadding(5,5,5,5);

                        total.setLayoutParams(new TableRow.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 2.1f));
                        total.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
                        row1.addView(total);
                    }

                    View t = new View(getContext());

                    t.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
                    t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    // A divider goes in ahead of each data row.
                    totalsTable.addView(t);
                    totalsTable.addView(row1);
                }
                // The table is attached to matdetails only after all of its rows are built.
                matdetails.addView(totalsTable);
            }

        }

    }
    /**
     * Appends a "Session" row showing session_name, laid out like the label rows. Both views get
     * id labels.size(), the next index after the label rows, so totalCart must already be set.
     */
    private void addsession() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(1);
        layout.setPadding(15, 15, 15, 15);


        TextView edtlabel = new TextView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        edtlabel.setLayoutParams(params1);
        edtlabel.setPadding(5, 5, 5, 5);
        edtlabel.setGravity(Gravity.LEFT);
        edtlabel.setText("Session");
        edtlabel.setId(totalCart.labels.size());
        edtlabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        layout.addView(edtlabel);

        TextView edtvalue = new TextView(getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        edtvalue.setLayoutParams(params2);
        edtvalue.setPadding(5, 5, 5, 5);
        edtvalue.setGravity(Gravity.RIGHT);
        edtvalue.setText(SingletonClass.getinstance().session_name);
        edtvalue.setId(totalCart.labels.size());

        layout.addView(edtvalue);
        llLabelValues.addView(layout);


    }
    /**
     * Looks up the selected currency's locale string, expected as language_country such as
     * "en_IN". It builds a Locale from both parts and takes that country's currency symbol as
     * shown in the default locale. A string without "_" throws ArrayIndexOutOfBoundsException, and
     * a null or empty locale leaves the symbol empty.
     */
    @NonNull
    private String getCurrencySymbol() {
        String symbol = "";
        if (SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale != null && !SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.isEmpty()) {
            symbol = java.util.Currency.getInstance(new Locale(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[0], SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[1])).getSymbol();
        }
        // These two symbol texts, matched without regard to case, are replaced with
        // single-character signs; any other symbol is returned unchanged.
        if (symbol.equalsIgnoreCase("rs.")) {
            symbol = "\u20B9";
        } else if(symbol.equalsIgnoreCase("us$")){
            symbol = "$";
        }
        return symbol;
    }
    /**
     * Shows a framework AlertDialog with a red-tinted alert icon and a single Close button.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        Drawable drawable = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(drawable);

        // Setting Close Button
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE,"Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ends the whole app process with status 1 once the alert is closed.
                System.exit(1);
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
