/*
 * Pairs an operator name with an operator code, readable and writable through the public fields or
 * through the getters and setters.
 */
package com.mobile.mobilepay.adapter;

import android.util.Log;

public class StatusModel1 {

    public String operatorName2,operatorCode2;

    public StatusModel1(String operatorName2, String operatorCode2) {
        this.operatorName2 = operatorName2;
       this.operatorCode2 = operatorCode2;
        // Log.d throws NullPointerException on a null message, so both constructor arguments must
        // be non-null.
        Log.d("DSE",this.operatorName2);
        Log.d("DSE1",this.operatorCode2);
    }

    public String getOperatorName2() {
        return operatorName2;
    }

    public void setOperatorName2(String operatorName2) {
        this.operatorName2 = operatorName2;
    }

    public String getOperatorCode2() {
        return operatorCode2;
    }

    public void setOperatorCode2(String operatorCode2) {
        this.operatorCode2 = operatorCode2;
    }
}
