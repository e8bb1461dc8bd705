package com.mobile.mobilepay.adapter;

import android.util.Log;

/**
 * Holds an operator name and code pair. Both fields are public and are also reachable through the
 * getters and setters.
 */
public class StatusModel1 {

    public String operatoeName2,operatorCode2;

    public StatusModel1(String operatoeName2, String operatorCode2) {
        this.operatoeName2 = operatoeName2;
       this.operatorCode2 = operatorCode2;
        // Log.d throws on a null message, so neither constructor argument may be null.
        Log.d("DSE",this.operatoeName2);
        Log.d("DSE1",this.operatorCode2);
    }

    public String getOperatoeName2() {
        return operatoeName2;
    }

    public void setOperatoeName2(String operatoeName2) {
        this.operatoeName2 = operatoeName2;
    }

    public String getOperatorCode2() {
        return operatorCode2;
    }

    public void setOperatorCode2(String operatorCode2) {
        this.operatorCode2 = operatorCode2;
    }
}
