/*
 * Lists settlement history rows, binding each model's amount, settled amount, settled-in,
 * settled-on and transaction date into the aeps_main_history layout. Each row's action button
 * reads the date back from its own date view and passes it to AepsSettlement. AepsSettlement calls
 * aepsSettlement through the Retrofit client from ServiceGenerator. The shared progress dialog
 * covers the call, and the reply's Status and Message choose a success or failure dialog.
 */
package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.model.AepsMainHistoryModel;
import com.mobile.mobilepay.utils.CommonUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AepsMainHistoryAdapter extends RecyclerView.Adapter<AepsMainHistoryAdapter.ViewHolder> {
    Activity activity;
    ArrayList<AepsMainHistoryModel> aepsMainHistoryModels;
    ProgressDialog progressDialog;
    /**
     * The activity inflates rows and hosts the result dialogs. The progress dialog is owned by the
     * caller and reused for every settlement request.
     */
    public AepsMainHistoryAdapter(FragmentActivity activity, ArrayList<AepsMainHistoryModel> history, ProgressDialog progressDialog) {
        this.activity=activity;
        this.aepsMainHistoryModels=history;
        this.progressDialog=progressDialog;
    }

    @Override
    public AepsMainHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.aeps_main_history,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AepsMainHistoryModel model=aepsMainHistoryModels.get(position);
        holder.txtAmount.setText(String.valueOf(model.amount));
         holder.txtSettled.setText(String.valueOf(model.settled));
        holder.txtsettledin.setText(model.settled_in);
        holder.txtsettledon.setText(model.settled_on);
        holder.txtDate.setText(model.txn_date);
        // The listener is set on every bind, so a recycled holder sends the date of the row it
        // currently shows.
        holder.Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date sent is the bound txn_date text, trimmed of surrounding spaces.
                String trndate=holder.txtDate.getText().toString().trim();
               AepsSettlement(trndate);
            }
        });
    }

    /**
     * Holds the row's views, looked up once per holder, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAmount;
        TextView txtSettled,txtsettledin,txtsettledon,txtDate;
        Button Action;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAmount=(TextView) itemView.findViewById(R.id.txtAmount);
            txtSettled=(TextView)itemView.findViewById(R.id.txtSettled);
            txtsettledin=(TextView) itemView.findViewById(R.id.txtsettledin);
            txtsettledon=(TextView) itemView.findViewById(R.id.txtsettledon);
            txtDate=(TextView)itemView.findViewById(R.id.txtDate);
            Action=(Button) itemView.findViewById(R.id.txtAction);
        }
    }

    @Override
    public int getItemCount() {
        return aepsMainHistoryModels.size();
    }
    /**
     * The progress dialog is shown before the call. It is dismissed on every HTTP response and on
     * onFailure; a non-2xx response shows a failure.
     */
    private void AepsSettlement(String date){
        progressDialog.show();
        final Retrofit retrofit= ServiceGenerator.getClient();
        retrofit.create(AppControler.class).aepsSettlement(date).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 2xx reply is parsed as JSON. Status equal to "Success" in any case shows a
                // success dialog with the server's Message, and any other Status shows a failure
                // dialog with it.
                if (response.isSuccessful()){
                    progressDialog.dismiss();

                    try {
                        // The body can be read only once. A missing Status or Message key throws
                        // JSONException, which is only logged, so no dialog appears.
                        String body=response.body().string();
                        JSONObject jsonObject=new JSONObject(body);
                        String status=jsonObject.getString("Status");
                        String Message=jsonObject.getString("Message");
                        if (status.equalsIgnoreCase("Success")){
                            CommonUtils.showSuccessDialog(activity,Message);
                        }else {
                            CommonUtils.showFaliedDialog(activity,Message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    progressDialog.dismiss();
                    CommonUtils.showFaliedDialog(activity,"Server Problem!!\nPlease Try Again!!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(activity,"Network Problem!!\nPlease Try Again!!");
                // Network failures are logged under "onFailure" after the user sees the failure
                // dialog.
                Log.d("onFailure",t.toString());
            }
        });
    }
}
