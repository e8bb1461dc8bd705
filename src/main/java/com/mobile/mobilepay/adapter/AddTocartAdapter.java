/*
 * Renders each cart item as a list row with its image, name, struck-through list price, price at
 * the chosen quantity and vendor, and keeps a running cart total in totalAmount. A quantity
 * spinner, plus a dialog for typed amounts under "more", recomputes the row's prices and swaps the
 * row's share of the total. When the quantity differs from the item's stored qty, the spinner also
 * posts it through UpdateQTY. The delete icon posts RemoveCartItem, and tapping a row opens a
 * full-screen detail dialog. The progress dialog passed in is shown before each request and
 * dismissed by that request's response or error listener.
 */
package com.mobile.mobilepay.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.fragment.AddTocartFragment;
import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.model.EcommerceCartItemModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTocartAdapter  extends BaseAdapter {

    Context context;
    RequestQueue requestQueue;
    /**
     * The empty list is replaced by the constructor argument, so rows and the qty writes in the
     * spinner listener act on the caller's list and its model objects.
     */
    ArrayList<EcommerceCartItemModel>cartItems=new ArrayList<>();
    VolleySingleton volleySingleton;
    /**
     * One field holds the last selected or typed quantity text for all rows. Each listener sets it
     * and reads it back within the same callback.
     */
    String item;
    ProgressDialog progressDialog;
    /**
     * Starts at the total passed by the caller and changes only through row-price swaps in the
     * quantity listener. The buy confirmation displays it.
     */
    float totalAmount;
    /**
     * A view outside the list that every getView call binds again.
     */
    TextView buyNow;
    public AddTocartAdapter(Context context, ArrayList<EcommerceCartItemModel> cartItems, ProgressDialog progressDialog, TextView buy, float total) {
        this.context=context;
        this.cartItems=cartItems;
        this.progressDialog=progressDialog;
        this.buyNow=buy;
        this.totalAmount=total;
    }

    @Override
    public int getCount() {
        // One row per cart item. getItem and getItemId return constants, so rows are reached only
        // through cartItems by position.
        return cartItems.size();
    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    StringBuilder stringBuilder=new StringBuilder();
    /**
     * Fixed spinner choices: quantities one to nine at indices 0 to 8, then "more" at index 9,
     * which opens the typed-quantity dialog.
     */
    String[] itmqty={"1","2","3","4","5","6","7","8","9","more"};
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
         LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call in place of the passed-in view, so every row's
        // prices and listeners are rebuilt from its model.
        view=layoutInflater.inflate(R.layout.view_cart_item_layout,viewGroup,false);
        // The shared color preference is loaded on every call. A stored 0 means none was saved,
        // and a fixed color is used instead for the vendor text.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int color_name = ChangColorFragment.colorPreferences.getInt("Name",0);
        if (color_name==0)
            color_name = Color.parseColor("#0080ff");
        // The queue is taken here so the buy handler below has one to pass on.
        volleySingleton=VolleySingleton.getInstance(context);
        requestQueue=volleySingleton.getRequestQueue();
        final TextView list_price=(TextView)view.findViewById(R.id.l_price);
        final TextView st_price=(TextView)view.findViewById(R.id.s_price);
        final EcommerceCartItemModel  cartItem=cartItems.get(i);
        final String id=cartItem.productId;
        Spinner qtyspineer=(Spinner)view.findViewById(R.id.spqty);
        // The list is copied into an ArrayList so a custom quantity can be inserted. The
        // fixed-size list from Arrays.asList would reject the add.
        ArrayList<String> qtydata=new ArrayList<>(Arrays.asList(itmqty));
        // The row opens at the cart's quantity; one typed under "more" joins the choices.
        int at=qtydata.indexOf(cartItem.qty);
        // For example, with qty "12" indexOf gives -1, so "12" goes in at index 9, "more" moves to
        // index 10, and the spinner opens on "12".
        if (at<0) qtydata.add(at=9, cartItem.qty);
        ArrayAdapter<String>arrayAdapter=new ArrayAdapter<>(context,R.layout.qty_spinner_item, qtydata);
        qtyspineer.setAdapter(arrayAdapter);
        qtyspineer.setSelection(at);
        // Android also fires onItemSelected for the spinner's initial selection when the row is
        // laid out. That path recomputes the row at the cart's quantity, which leaves the total as
        // it was, and sends nothing.
        qtyspineer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, View view, final int i, final long l) {
                item=adapterView.getSelectedItem().toString();
                // This is the spinner's displayed item view. It is rewritten to show the quantity
                // actually applied.
                final TextView tv = (TextView) view;
                if (item.equalsIgnoreCase("more")){
                    // The spinner text stays blank while the dialog is open and shows the typed
                    // number only after a non-empty entry is accepted.
                    tv.setText("");
                    final Dialog dialog = new Dialog(context);
                    dialog.setTitle("enter Quantity");
                    dialog.setContentView(R.layout.alert_label_editor_disput);
                    final EditText editText = (EditText) dialog.findViewById(R.id.label_field);
                    editText.setHint("Quantity");
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                    Button button = (Button) dialog.findViewById(R.id.dispute);
                    button .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty entry keeps the dialog open; the field takes digits
                            // only.
                            item=editText.getText().toString();
                            if (item.isEmpty()) {
                                return;
                            }
                            // The list price line becomes the unit list price times the quantity,
                            // e.g. 250 × 3 gives 750.0.
                            list_price.setText(String.valueOf(Float.parseFloat(cartItem.listPrice)*Float.parseFloat(item)));
                            float unitPrice=Float.parseFloat(cartItem.satandardPrice);
                            // Swap this row's old price for the new one in the running total
                            String oldPrice=st_price.getText().toString();
                            float totalWithoutRow=totalAmount-Float.parseFloat(oldPrice);
                            // The new total is read back from st_price's text, so the total always
                            // matches what the row displays.
                            st_price.setText(String.valueOf(unitPrice*Float.parseFloat(item)));
                            String newPrice=st_price.getText().toString();
                            totalAmount=totalWithoutRow+Float.parseFloat(newPrice);
                            tv.setText(item);
                            // The server is called and cartItem.qty changed only when the quantity
                            // really changed. The initial selection event and picking the same
                            // value again therefore send nothing. UpdateQTY runs before qty is
                            // overwritten.
                            if (!item.equals(cartItem.qty)) {
                                UpdateQTY(item,id);
                                cartItem.qty=item;
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }else {
                    // Only the numeric choices reach here, so parseFloat on the chosen text gives
                    // the multiplier.
                    list_price.setText(String.valueOf(Float.parseFloat(cartItem.listPrice)*Float.parseFloat(item)));
                    float unitPrice=Float.parseFloat(cartItem.satandardPrice);
                    // Swap this row's old price for the new one in the running total
                    String oldPrice=st_price.getText().toString();
                    // For example, with a total of 1000, a row showing 200.0, a unit price of 100
                    // and a new quantity of 3: totalWithoutRow is 800, the row becomes 300.0 and
                    // the total becomes 1100.
                    float totalWithoutRow=totalAmount-Float.parseFloat(oldPrice);
                    st_price.setText(String.valueOf(unitPrice*Float.parseFloat(item)));
                    String newPrice=st_price.getText().toString();
                    totalAmount=totalWithoutRow+Float.parseFloat(newPrice);
                    tv.setText(item);
                    if (!item.equals(cartItem.qty)) {
                        UpdateQTY(item,id);
                        cartItem.qty=item;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ImageView productImage=(ImageView)view.findViewById(R.id.prod_image);

        String url=cartItem.imgurl;
        // The literal text "null" marks an item with no image. Otherwise the relative path is
        // appended to the image host.
        if (!url.equalsIgnoreCase("null")){

            try {
                Picasso.with(context).load("https://www.cart-store.example"+url).into(productImage);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        TextView textview=(TextView)view.findViewById(R.id.p_name);
        textview.setText(cartItem.productName);
        TextView sdesc=(TextView)view.findViewById(R.id.s_desc);
        // The row starts at the unit list price, struck through. The spinner's first selection
        // event then replaces it with the price for the quantity.
        list_price.setText(cartItem.listPrice);
        list_price.setPaintFlags(list_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The row opens at the price of the cart's quantity, which the total already holds.
        st_price.setText(String.valueOf(Float.parseFloat(cartItem.satandardPrice)*Float.parseFloat(cartItem.qty)));
        TextView vendor_detail=(TextView)view.findViewById(R.id.vendor_detail);
        vendor_detail.setText("Vendor: This Product is Filled And Soled By: "+cartItem.venderFirmName);
        vendor_detail.setTextColor(color_name);
        ImageView delete=(ImageView)view.findViewById(R.id.removeproduct);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemoveCartItem(id);
            }
        });
        // buyNow is one shared view, so each getView replaces its listener. The listener from the
        // last bound row runs, reading the adapter-wide totalAmount.
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("Are you Sure!! Do You Want To Purchase This!")
                        .setMessage("TotalAmount: = " + totalAmount)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The purchase goes to a new AddTocartFragment instance, called
                                // with this adapter's context and queue.
                                AddTocartFragment addTocartFragment = new AddTocartFragment();
                                addTocartFragment.BuyCartItem(context, requestQueue);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail dialog fills the screen, sits right-aligned and vertically centred,
                // and is nudged by the x and y offsets below.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ecommerce_product_full_detail);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.x = 10;
                wlp.y = 20;
                window.setAttributes(wlp);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imagerd);
                final ImageView imageView1 = (ImageView) dialog.findViewById(R.id.p_image);
                String url=cartItem.imgurl;
                // The same "null" marker as the row image applies here, with a different host
                // prefix.
                if (!url.equalsIgnoreCase("null")){
                    try {
                        Picasso.with(context).load("http://image-host.example"+url).into(imageView1);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Button mBuyButton = (Button) dialog.findViewById(R.id.buy_product1);
                // The detail layout's buy button is relabelled, and here it only closes the
                // dialog.
                mBuyButton.setText("Go To Cart");
                mBuyButton.setVisibility(View.VISIBLE);
                TextView mName = (TextView) dialog.findViewById(R.id.t_name);
                mName.setText(cartItem.productName);

                TextView mDiscountPrice = (TextView) dialog.findViewById(R.id.discount_price);
                mDiscountPrice.setText(cartItem.satandardPrice);

                TextView mActualPrice = (TextView) dialog.findViewById(R.id.actule_price);
                mActualPrice.setText(cartItem.listPrice);
                mActualPrice.setPaintFlags(mActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                float listPrice=Float.parseFloat(cartItem.listPrice);
                float standardPrice=Float.parseFloat(cartItem.satandardPrice);
                // For example, a list price of 500 and a standard price of 400 give (100/500)*100
                // = 20, shown as "20 %off". The pattern keeps at most two decimals.
                float discountPercent=((listPrice-standardPrice)/listPrice)*100;


                TextView moff = (TextView) dialog.findViewById(R.id.off);
                moff.setText(new DecimalFormat("##.##").format(discountPercent)+" %off");
                TextView mstock = (TextView) dialog.findViewById(R.id.stock);
                // The stock label shows the cart line's quantity.
                mstock.setText("IN STOCK ITEM: "+cartItem.qty);
                WebView webView = (WebView) dialog.findViewById(R.id.webView);
                // The full description is rendered as HTML with no base URL.
                webView.loadDataWithBaseURL(null,  cartItem.fullDescription, "text/html", "utf-8", null);
                mBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return view;
    }

    /**
     * Posts the new quantity as productId and QTY query parameters with an Authorization header.
     * The reply is only logged, and the progress dialog closes on either a reply or an error.
     */
    private void UpdateQTY(final String qty, String itemId) {
        progressDialog.show();
        volleySingleton=VolleySingleton.getInstance(context);
        requestQueue=volleySingleton.getRequestQueue();
        // The productId sent is the cart line's product id.
        String URL= ServerUtils.BaseUrl+"api/ECOMM/UpdateQTY?productId="+itemId+"&QTY="+qty;
        Log.i("VOLLEYURL",URL);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("VOLLEY", error.toString());

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                // The header value is CommonUtils.type and CommonUtils.access_token joined by one
                // space. RemoveCartItem builds the same header.
                map.put("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
                return map;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the removal by product id. Only a JSON reply whose Response field equals "Success" in
     * any case swaps in a fresh AddTocartFragment, which rebuilds the cart. Other replies, and
     * JSON without that key, leave the list as it is.
     */
    private void RemoveCartItem(String id){
        progressDialog.show();
        volleySingleton=VolleySingleton.getInstance(context);
        requestQueue=volleySingleton.getRequestQueue();

        String URL=ServerUtils.BaseUrl+"api/ECOMM/RemoveCartItem?productId="+id;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Response=jsonObject.getString("Response");
                    // The replace step casts the context to EcommerceActivity, so this adapter
                    // must be built with that activity for removals to refresh.
                    if (Response.equalsIgnoreCase("Success")){
                     ((EcommerceActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.frag_content,new AddTocartFragment()).commit();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("VOLLEY", error.toString());

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
                return map;
            }

        };
        requestQueue.add(stringRequest);

    }
}
