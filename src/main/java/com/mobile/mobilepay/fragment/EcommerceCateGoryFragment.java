/*
 * Shows a full-screen dialog that loads e-commerce categories and their subcategories from the
 * server and lists them in an expandable list. onCreateDialog inflates the layout, places the
 * group indicator near the right edge, and sends the Volley request. Its response listener parses
 * each category into an EcommerceModel, stores it in a SparseArray by index and sets a new
 * EcommerceCateGoryAdapter. The request carries an Authorization header built from CommonUtils,
 * and onStart stretches the dialog window to fill the screen.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.adapter.EcommerceCateGoryAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.EcommerceModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceCateGoryFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    public EcommerceCateGoryFragment() {
    }
    VolleySingleton volleySingleton;
    RequestQueue requestQueue;
    ExpandableListView expandableListView;
    EcommerceActivity ecommerceActivity;
    public HashMap<String, String> e_child = new HashMap<String, String>();
    EcommerceCateGoryAdapter ecommerceCateGoryAdapter;
    /**
     * Keyed by the category's index in the server's "Message" array. It is filled in onResponse
     * and handed to the adapter.
     */
    SparseArray<EcommerceModel> ecommerceModel = new SparseArray<EcommerceModel>();
    ArrayList<HashMap<String, String>> childItem = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> ddd = new ArrayList<HashMap<String, String>>();
    private OnFragmentInteractionListener mListener;
    ProgressDialog progressDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);

        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view to the
        // dialog.
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_ecommerce_cate_gory, null);


        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int colorPagerValue = ChangColorFragment.colorPreferences.getInt("Name", 0);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());



        if (colorPagerValue == 0) {
            int color2 = Color.parseColor("#0080ff");
        }

        // The host activity must be an EcommerceActivity, or this cast throws ClassCastException.
        ecommerceActivity=(EcommerceActivity)getActivity();

        volleySingleton = VolleySingleton.getInstance(getContext());
        requestQueue = volleySingleton.getRequestQueue();
        expandableListView = (ExpandableListView)v.findViewById(R.id.e_commerce_item_list);

        DisplayMetrics metrics;
        int width;
        metrics = new DisplayMetrics();
        getActivity(). getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The indicator spans from 50dp to 10dp in from the right edge. For example, a width of
        // 1080px at density 3 gives bounds 930 to 1050.
        width = metrics.widthPixels;

        // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so older devices
        // use setIndicatorBounds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            expandableListView.setIndicatorBounds(width - GetPixelsFromDips(50), width - GetPixelsFromDips(10));
        }
        else
        {
            expandableListView.setIndicatorBoundsRelative(width - GetPixelsFromDips(50), width - GetPixelsFromDips(10));
        }
        progressDialog=new ProgressDialog(ecommerceActivity,0);
        progressDialog.setMessage("Please Wait.....");
        // The request runs asynchronously. The dialog is returned at once, and the list fills in
        // only when the response arrives.
        E_Commerce_Catogory();


        alertDialogBuilder.setView(v);

        return alertDialogBuilder.create();
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For example, 50dp at density 1.75 gives 87.5 + 0.5 = 88px.
     */
    private int GetPixelsFromDips(int dips)
    {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }


    private void E_Commerce_Catogory() {
        // Sent as a POST with no body to the server's base URL plus the category path.
        String url = ServerUtils.BaseUrl+"api/ECOMM/Catagory";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", response);
                        try {

                            JSONObject object = new JSONObject(response);
                            // Categories are parsed only when "Response" equals "Success",
                            // ignoring case. Otherwise the adapter is still built, over whatever
                            // ecommerceModel already holds.
                            if(object.getString("Response").equalsIgnoreCase("Success"))
                            {
                                JSONArray array = object.getJSONArray("Message");
                                for (int j = 0;j < array.length();j++) {

                                    JSONObject object1=array.getJSONObject(j);

                                    EcommerceModel model = new EcommerceModel();
                                    model.setCate_Id(object1.getString("CatId"));
                                    model.setCate_Name(object1.getString("CatName"));

                                    JSONArray array1 = object1.getJSONArray("SubCatagories");
                                    int length = array1.length();
                                    Log.d("length",""+length);

                                    for (int i = 0; i < length; i++) {

                                        JSONObject object2 = array1.getJSONObject(i);
                                        // Each subcategory is stored as one string,
                                        // "SubCatId:SubCatName", in the model's child list.
                                        model.e_commerce_child.add(object2.getString("SubCatId") + ":" + object2.getString("SubCatName"));
                                    }

                                    // Keys rise with j, which fits SparseArray.append's fast path
                                    // for increasing keys.
                                    ecommerceModel.append(j, model);
                                }
                            }
                            // A new adapter is built on every successful parse, so the list always
                            // reflects the latest response.
                            ecommerceCateGoryAdapter =new EcommerceCateGoryAdapter(getActivity(),ecommerceModel);

                            ecommerceCateGoryAdapter.notifyDataSetChanged();

                            expandableListView.setAdapter(ecommerceCateGoryAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and server errors are only logged, so the list stays empty.
                        Log.e("VOLLEY", error.toString());
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header value is CommonUtils.type, a space, then CommonUtils.access_token.
                // Both are read when Volley builds the request's headers.
                headers.put("Authorization", CommonUtils.type+" "+CommonUtils.access_token);

                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window's size is set after super.onStart so the dialog fills the screen in both
            // directions.
            dialog.getWindow().setLayout(width, height);
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Forwards the uri only when a listener has been assigned.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Same check as in the gift card screen: true when ConnectivityManager reports active network
     * info.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
