package com.mobile.mobilepay.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.mobile.mobilepay.AsyncTask.ChatArrayAdapter;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The complaint history as a chat: each complaint (left), then the reply to it (right) once there
 * is one. The activity is the FragmentActivity ComplaintReportTask was given.
 */
public class MyChatAdapter extends ChatArrayAdapter {

    public MyChatAdapter(Activity activity, ArrayList<HashMap<String, String>> rows, String topicKey, String responseKey) {
        super((FragmentActivity) activity, R.layout.chat_history);
        for (HashMap<String, String> row : rows) {
            add(new ChatMessage(false, row.get(topicKey)));
            String reply = row.get(responseKey);
            if (reply != null && !reply.trim().isEmpty() && !reply.equalsIgnoreCase("null")) {
                add(new ChatMessage(true, reply));
            }
        }
    }
}
