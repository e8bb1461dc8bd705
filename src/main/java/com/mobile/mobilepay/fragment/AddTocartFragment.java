/*
 * Shows the user's shopping cart: on creation it queues two authorised POSTs on the shared Volley
 * queue, one fetching the cart items and one fetching the item count. The items response fills
 * ecommerceCartItemModels and TotalAmount, then builds an AddTocartAdapter from them, the progress
 * dialog and the buy button; the count response sets the badge in EcommerceActivity and may show
 * the empty-cart image. Both responses arrive on their own, in either order. BuyCartItem posts a
 * payment request and shows a success or failure dialog.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.adapter.AddTocartAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.EcommerceCartItemModel;
import com.mobile.mobilepay.model.EcommerceModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddTocartFragment extends Fragment {
    View view;
    ListView listView;
    RequestQueue requestQueue;
    /**
     * Shown by ViewCartItems and dismissed on a parsed response or on a network error; the adapter
     * is handed it as well.
     */
    ProgressDialog progressDialog;
    /**
     * BuyNow gets no listener here; it is handed to AddTocartAdapter. Continuetoshop opens
     * EcommerceActivity.
     */
    TextView BuyNow,Continuetoshop;
    ImageView emptyCart;
    SparseArray<EcommerceModel> ecommerceModel = new SparseArray<EcommerceModel>();
    /**
     * Refilled on each ViewCartItems success and passed by reference to the adapter.
     */
    ArrayList<EcommerceCartItemModel> ecommerceCartItemModels = new ArrayList<>();
    AddTocartAdapter addTocartAdapter;
    VolleySingleton volleySingleton;
    /**
     * Running sum of each item's satandardPrice times its Qty, built up in ViewCartItems and
     * passed to the adapter. For example, prices "120" and "79.5" at quantity 1 give 199.5.
     */
    float TotalAmount=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add_tocart, container, false);
        progressDialog = new ProgressDialog(getContext(), 0);
        progressDialog.setMessage("Please Wait...");
        Continuetoshop=(TextView)view.findViewById(R.id.continuetoshop);
        BuyNow=(TextView)view.findViewById(R.id.buypro);
        // Taken from the VolleySingleton so this fragment's requests go on the singleton's queue.
        volleySingleton = VolleySingleton.getInstance(getContext());
        requestQueue = volleySingleton.getRequestQueue();
        emptyCart=(ImageView)view.findViewById(R.id.empty_cart);
        listView=(ListView)view.findViewById(R.id.add_to_cart_item);
        // The two requests are only queued here; neither waits for the other, so the list and the
        // count badge can update in either order.
        ViewCartItems(progressDialog);
        CartItemCount();
        Continuetoshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new EcommerceActivity; the current activity is not finished here.
                Intent intent=new Intent(getContext(), EcommerceActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }
    /**
     * Posts to doPayment with only the Authorization header and no body; it works from the Context
     * and queue the caller passes, not from this fragment's fields.
     */
    public void BuyCartItem(final Context context, RequestQueue requestQueue){
        String URL = ServerUtils.BaseUrl+"api/ECOMM/doPayment";
        Log.d("sd",URL);
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("Response");
                            // Response is compared ignoring case, so "SUCCESS" also counts; any
                            // other value shows Message in the failure dialog.
                            if (status.equalsIgnoreCase("Success")){
                                String Msg=jsonObject.getString("Message");
                                SweetAlertDialog successDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                successDialog.setContentText(Msg);
                                successDialog.setTitleText(status);
                                successDialog.setCustomImage(R.drawable.success_thumb);
                                successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {
                                        // Confirming the success dialog goes back to
                                        // EcommerceActivity, then dismisses the dialog.
                                        Intent intent=new Intent(context,EcommerceActivity.class);
                                        context.startActivity(intent);
                                        sDialog.dismiss();
                                    }
                                });
                                successDialog.show();
                            }
                            else {
                                String Msg = jsonObject.getString("Message");
                                CommonUtils.showFaliedDialog(context, Msg);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks Response or Message, is only
                            // printed; the user sees no dialog.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged here; no dialog is shown.
                Log.e("VOLLEY", error.toString());
            }
        }

        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The header is type, a space, then the token; for example type "Bearer" and token
                // "abc" give "Bearer abc". Both come from static CommonUtils fields, read each
                // time getHeaders runs.
                params.put("Authorization", CommonUtils.type+" " +CommonUtils.access_token);
                return params;
            }


        };

        requestQueue.add(request);
    }

    /**
     * Asks the server for the cart count and shows it in EcommerceActivity's static Cart_Item
     * view, which must already exist when the response arrives.
     */
    private void CartItemCount() {
        String URL = ServerUtils.BaseUrl+"api/ECOMM/Cartcount";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("Response");
                            if (status.equalsIgnoreCase("Success")) {
                                    String count=jsonObject.getString("Message");
                                    // The count arrives as a string in "Message". Only the exact
                                    // text "0" shows the empty-cart image, and the badge then reads 0.
                                    if (count.equalsIgnoreCase("0")){
                                        emptyCart.setVisibility(View.VISIBLE);
                                        EcommerceActivity.Cart_Item.setText(count);

                                    }else{
                                        EcommerceActivity.Cart_Item.setText(count);
                                    }
                            }else {
                                // A non-Success reply shows the empty-cart image but leaves the
                                // badge as it was.
                                emptyCart.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the badge and the empty-cart image keep their state.
                Log.e("VOLLEY", error.toString());
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", CommonUtils.type+" " +CommonUtils.access_token);

                return params;
            }


        };

        requestQueue.add(request);

    }
    /**
     * Shows the dialog, then posts to ViewCart; each successful response replaces the cart list
     * and the total and installs a new adapter.
     */
    private void ViewCartItems(final ProgressDialog progressDialog) {
        progressDialog.show();
        String URL = ServerUtils.BaseUrl+"api/ECOMM/ViewCart";
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("Response");
                            if (status.equalsIgnoreCase("Success")) {
                                // Dismissed here and again below; dismissing a dialog that is no
                                // longer showing does nothing.
                                progressDialog.dismiss();

                                // A view made again (back from the back stack) loads the
                                // cart afresh on this same instance.
                                ecommerceCartItemModels.clear();
                                TotalAmount=0;

                                // Message is an array of item objects here; every key read below
                                // must be present, or getString throws JSONException and the whole
                                // list is dropped.
                                JSONArray jsonArray = jsonObject.getJSONArray("Message");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String productId = object.getString("productId");
                                    String productName = object.getString("productName");
                                    // Spaces in the image path become %20 so it can load as a URL;
                                    // for example "img/red shoe.png" becomes "img/red%20shoe.png".
                                    String imgUrl = object.getString("imgUrl").replace(" ", "%20");
                                    String ListPrice = object.getString("ListPrice");
                                    String satandardPrice = object.getString("satandardPrice");
                                    String Qty = object.getString("Qty");
                                    // Float.parseFloat throws NumberFormatException on a
                                    // non-numeric price or quantity, which the catch below takes
                                    // as it takes a JSONException.
                                    TotalAmount+=Float.parseFloat(satandardPrice)*Float.parseFloat(Qty);
                                    String VenderFirmName = object.getString("VenderFirmName");
                                    String FullDescription = object.getString("FullDescription");



                                    // Passed in this order: id, name, image URL, list price,
                                    // standard price, quantity, firm name, description.
                                    EcommerceCartItemModel cartItemModel =new EcommerceCartItemModel(productId,productName,imgUrl,ListPrice,satandardPrice,Qty,VenderFirmName,FullDescription);
                                    ecommerceCartItemModels.add(cartItemModel);

                                }

                            }

                            // Runs for any parsed Response, so a non-Success reply still dismisses
                            // the dialog and shows whatever the list already held, with
                            // TotalAmount as it was left.
                            progressDialog.dismiss();
                            // getContext() is null if the fragment has been detached by the time
                            // the response arrives.
                            addTocartAdapter = new AddTocartAdapter(getContext(), ecommerceCartItemModels,progressDialog,BuyNow,TotalAmount);
                            addTocartAdapter.notifyDataSetChanged();
                            listView.setAdapter(addTocartAdapter);


                        } catch (JSONException | NumberFormatException e) {
                            // A parse or number error skips the dismiss and the adapter setup
                            // above, leaving the dialog showing.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors close the dialog but leave the list and the total as they were.
                progressDialog.dismiss();
                Log.e("VOLLEY", error.toString());
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Same Authorization header as the other requests.
                params.put("Authorization", CommonUtils.type+" " +CommonUtils.access_token);

                return params;
            }


        };

        requestQueue.add(request);

    }
}
