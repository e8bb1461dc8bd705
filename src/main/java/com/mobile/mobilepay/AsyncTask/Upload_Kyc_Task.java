/*
 * Posts one KYC document as a url-encoded form to the upload URL through AepsHttpTask; the PAN is
 * read from the profile's TextView at the moment the form is built.
 */
package com.mobile.mobilepay.AsyncTask;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.mobile.mobilepay.utils.ServerUtils;

import java.net.URLEncoder;

/**
 * Uploads one KYC document (the Base64 JPEG in the form body) for the profile's PAN and shows
 * the result.
 */
public class Upload_Kyc_Task extends AepsHttpTask {
    String docId, fileName, image;
    TextView tvpan;

    public Upload_Kyc_Task(FragmentActivity activity, ACProgressFlower progressFlower, String docId, TextView tvpan, String fileName, String image) {
        super(activity, true);
        // The progress indicator is set on the inherited field rather than passed to the super
        // constructor.
        this.progressFlower = progressFlower;
        this.docId = docId;
        this.tvpan = tvpan;
        this.fileName = fileName;
        this.image = image;
    }

    @Override
    String url() {
        return ServerUtils.Upload_kyc_url;
    }

    @Override
    String method() {
        return "POST";
    }

    @Override
    String form() throws Exception {
        // Values are UTF-8 url-encoded and the PAN is trimmed; String.valueOf turns a null docId
        // into the text null instead of throwing.
        return "docid=" + URLEncoder.encode(String.valueOf(docId), "UTF-8")
                + "&pan=" + URLEncoder.encode(tvpan.getText().toString().trim(), "UTF-8")
                + "&filename=" + URLEncoder.encode(fileName, "UTF-8")
                + "&image=" + URLEncoder.encode(image, "UTF-8");
    }
}
