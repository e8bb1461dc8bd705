/*
 * Shows an error screen whose exit button closes it when a network is connected, and otherwise
 * finishes it and starts a fresh copy of the same screen, so the user stays on it until
 * connectivity returns.
 */
package com.mobile.mobilepay.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.mobile.mobilepay.R;

public class ErrorActivity extends AppCompatActivity {
    Button exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
         exit=(Button)findViewById(R.id.errorPage_exit);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    finish();

                }else {
                    ErrorActivity.this.finish();
                    // finish() only marks this instance to close after the click returns, so
                    // startActivity still runs and the new copy replaces it.
                    startActivity(new Intent(ErrorActivity.this,ErrorActivity.class));
                }
            }
        });
    }

    /*internet connection check*/
    public boolean isNetworkAvailable() {
        // Only an active network that is connected counts.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
