/*
 * Shows a dialog that reads two token counts and posts them through the Retrofit AppControler
 * service. The buy button sends the trimmed field texts to BuyToken, with empty fields turned into
 * "0". BuyToken runs the call asynchronously and shows the server's Message in a success or
 * failure dialog. Only a "Success" reply closes the dialog, so after a rejection the counts stay
 * in place for another try.
 */
package com.mobile.mobilepay.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.utils.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Buys UTI PAN tokens: how many digital and how many physical ones. The server debits the wallet
 * and lists the purchase in the token report.
 */
public class PurchasePanTokenFragment extends DialogFragment {

    EditText digitalCount, physicalCount;

    public PurchasePanTokenFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_pan_token, container, false);
        digitalCount = (EditText) view.findViewById(R.id.digital_count);
        physicalCount = (EditText) view.findViewById(R.id.physical_count);
        view.findViewById(R.id.cancel_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.buy_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts are sent as strings and are not parsed here. For example, "3" and a blank
                // field go out as "3" and "0".
                BuyToken(count(digitalCount), count(physicalCount));
            }
        });
        return view;
    }

    /** An empty field counts as no tokens. */
    private String count(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? "0" : text;
    }

    private void BuyToken(String digital, String physical) {
        AppControler appControler = ServiceGenerator.getClient().create(AppControler.class);
        Call<ResponseBody> call = appControler.getPanToken(digital, physical);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Error replies are parsed the same way as successful ones. A reply without a
                    // Message key throws JSONException, which the catch below only logs, so no
                    // dialog appears.
                    JSONObject jsonObject = new JSONObject(response.isSuccessful() ? response.body().string() : response.errorBody().string());
                    String message = jsonObject.getString("Message");
                    // optString gives an empty string when Response is missing, so such a reply
                    // takes the failure branch.
                    if (jsonObject.optString("Response").equalsIgnoreCase("Success")) {
                        CommonUtils.showSuccessDialog(getActivity(), message);
                        // Only success dismisses the dialog; after a failure it stays open with
                        // the entered counts.
                        dismiss();
                    } else {
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, brings no server
                // Message, so a fixed text is shown instead.
                CommonUtils.showFaliedDialog(getActivity(), "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());
            }
        });
    }
}
