/*
 * Supplies chat message rows to a list view, one row per added ChatMessage, each showing the
 * message text.
 */
package com.mobile.mobilepay.AsyncTask;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatArrayAdapter extends ArrayAdapter<ChatMessage> {
    ImageView success_type;
    private TextView chatText;
    /**
     * Mirrors items given to add. getCount and getItem read only this list, so items changed
     * through other ArrayAdapter methods such as remove or clear are not reflected here.
     */
    private List<ChatMessage> chatMessageList = new ArrayList<>();
    private Context activity;

    public ChatArrayAdapter(FragmentActivity activity, int textViewResourceId) {
        super(activity, textViewResourceId);
        this.activity=activity;

    }

    @Override
    public void add(ChatMessage object) {
        chatMessageList.add(object);
        super.add(object);
    }


    @Override
    public int getCount() {
        return this.chatMessageList.size();
    }

    @Override
    public ChatMessage getItem(int index) {
        return this.chatMessageList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ChatMessage chatMessageObj = getItem(position);
        // Each call inflates a new row from chat_history for either value of right, without
        // reusing convertView, and fills only the complain text view.
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (chatMessageObj.right)
        {
             row = inflater.inflate(R.layout.chat_history, parent, false);
        }else
            {
            row = inflater.inflate(R.layout.chat_history, parent, false);
            }

        // chatText is a field overwritten by every getView call, so it holds the text view of the
        // row built most recently.
        chatText = (TextView) row.findViewById(R.id.complain);
        chatText.setText(chatMessageObj.message);



        return row;
    }
}
