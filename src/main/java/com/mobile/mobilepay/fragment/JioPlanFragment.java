/*
 * Dialog listing best-offer plans for a recharge. onCreateDialog requires its parent fragment to
 * be a PrepaidFragment. It reads that fragment's mobile field and the static
 * PrepaidFragment.OperatorName for the query, and writes the picked plan's amount back into
 * parent.edtAmount. bestOffers POSTs with an Authorization header built from CommonUtils, parses a
 * successful response into planOfferModels and sets the list adapter. A non-success status or a
 * network error shows a failed dialog.
 */
package com.mobile.mobilepay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.adapter.JioPlanAdapter;
import com.mobile.mobilepay.adapter.VolleySingleton;
import com.mobile.mobilepay.model.PlanOfferModel;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The best offers for the number on the recharge screen that opened this dialog, for its
 * operator. Picking an offer puts its amount into that screen's amount field.
 */
public class JioPlanFragment extends DialogFragment {
    String type;
    ListView listView;
    /**
     * The response listener appends to this list and the click listener indexes it, and the
     * adapter is built over the same list, so a clicked position maps to the matching plan.
     */
    ArrayList<PlanOfferModel> planOfferModels = new ArrayList<>();

    /**
     * The framework calls this no-argument constructor when it re-creates the fragment.
     */
    public JioPlanFragment() {
    }

    public JioPlanFragment(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View v = getActivity().getLayoutInflater().inflate(R.layout.bestoffer_layout, null);
        // A parent fragment of any other type throws ClassCastException here, and a null parent
        // fails when its fields are read below.
        final PrepaidFragment parent = (PrepaidFragment) getParentFragment();
        listView = (ListView) v.findViewById(R.id.bestofferlist);
        ImageButton close = (ImageButton) v.findViewById(R.id.button_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                parent.edtAmount.setText(planOfferModels.get(position).getAmount());
                dismiss();
            }
        });
        // The request is only queued here; the list fills later when the response arrives, after
        // the dialog has been returned.
        bestOffers(PrepaidFragment.OperatorName, parent.edtMobile.getText().toString().trim());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(v);
        return alertDialogBuilder.create();
    }

    private void bestOffers(String operatorName, String mobile) {
        String url;
        try {
            // URLEncoder turns a space into '+', and the replace changes it to %20, e.g. "A B"
            // becomes "A%20B". A null operator name is sent as empty, and the mobile number is
            // appended unencoded.
            url = ServerUtils.BestOfferPlanUrl + "optname=" + URLEncoder.encode(operatorName == null ? "" : operatorName, "UTF-8").replace("+", "%20")
                    + "&mobileno=" + mobile;
        } catch (Exception e) {
            // If encoding fails, no request is made and the list stays empty.
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The status is compared case-insensitively. On any other status,
                            // "Response" is read as a message string rather than an array.
                            if (object.getString("status").equalsIgnoreCase("SUCCESS")) {
                                JSONArray array = object.getJSONArray("Response");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject offer = array.getJSONObject(j);
                                    planOfferModels.add(new PlanOfferModel(offer.getString("PlanName"), offer.getString("Amount"),
                                            offer.getString("Description"), offer.getString("Id")));
                                }
                                listView.setAdapter(new JioPlanAdapter(getActivity(), planOfferModels));
                            } else {
                                CommonUtils.showFaliedDialog(getActivity(), object.getString("Response"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonUtils.showFaliedDialog(getActivity(), "Network Problem!!\nPlease Try Again!!");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the current
                // CommonUtils.type and access_token are used, joined by one space, e.g. "Bearer"
                // and "abc" give "Bearer abc".
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        VolleySingleton.getInstance(getContext()).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog. Otherwise its window is
        // stretched to full screen here, in onStart, once the window exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
