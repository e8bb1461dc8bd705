/*
 * Lists stored notifications, showing each message under a "Mobilepay" header in grey if read and
 * black if not. Tapping a row opens a full-screen dialog with the message, marks the notification
 * read in the database reached through MainActivity's static myNotificationDataBase and in this
 * adapter's own list, then refreshes the rows. Deleting, either from the row's delete icon or from
 * the dialog's delete text, removes the record by an id sliced out of a built string. It then sets
 * MainActivity's notification_count from a fresh database query and either empties this list and
 * shows errorView, or starts MainActivity with the "notification" extra set to "n_fragment".
 */
package com.mobile.mobilepay.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.activity.MyNotificationDataBase;
import com.mobile.mobilepay.activity.Notification;
import com.mobile.mobilepay.fragment.ChangColorFragment;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class NotificationAdapter extends BaseAdapter {
    Context context;
    List<Notification> notifications;
    public static MyNotificationDataBase myNotificationDataBase;
    ListView listView;
    ErrorView errorView;
    NotificationAdapter notificationAdapter;

    /**
     * The activity is stored as a plain Context, but it is always a FragmentActivity. That is why
     * startActivity below needs no FLAG_ACTIVITY_NEW_TASK.
     */
    public NotificationAdapter(FragmentActivity context,
                               List<Notification> notifications,
                               ListView listView, ErrorView errorView,NotificationAdapter notificationAdapter) {
        this.context = context;
        this.notifications = notifications;
        this.listView = listView;
        this.errorView = errorView;
        this.notificationAdapter = notificationAdapter;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the Notification object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // This branch only switches errorView on. Nothing in this adapter sets it back to hidden.
        if (notifications.size() == 0) {
            errorView.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, which is why both branches below set the text color explicitly;
        // otherwise a reused read row would keep its grey.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.all_notification_list, parent, false);
        }
        TextView message_id = (TextView) view.findViewById(R.id.Message_id);
        final TextView message_n1 = (TextView) view.findViewById(R.id.Message_n11);
        ImageView message_delete = (ImageView) view.findViewById(R.id.Message_delete);

        // Both lists are rebuilt over every notification on each bind, so drawing n rows does n×n
        // string builds. The listeners below capture these per-bind copies.
        ArrayList<String> messages = new ArrayList<String>();

        ArrayList<String> s_id = new ArrayList<String>();
        for (Notification not : notifications) {
            String id = not.getId();
            String text = not.getMessage();
            // The "Message_id: " prefix is 12 characters long, which is what the substring(12, 47)
            // calls below rely on to skip it.
            String idEntry = "Message_id: " + id + "\n" + "Message" + ":" + text + "\n";
            // This is the text shown both in the row and in the dialog. For a message "Hi", it
            // reads "Mobilepay\nMessage:Hi\n".
            String shownMessage = "Mobilepay" + "\n" + "Message" + ":" + text + "\n";
            messages.add(shownMessage);
            s_id.add(idEntry);
        }
        message_n1.setText(messages.get(position));
        // Both branches are needed because of view reuse, as noted where the row is inflated.
        if (notifications.get(position).isRead()) {
            message_n1.setTextColor(Color.parseColor("#7c7c7c"));
        }
        else
        {
            message_n1.setTextColor(Color.parseColor("#000000"));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                dialog.setTitle("Recharge Detail");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.notification_message_full_view);
                LinearLayout header = (LinearLayout) dialog.findViewById(R.id.hh0);
                // No fallback is applied here. With no saved color headerColor is 0, so the header
                // background becomes fully transparent.
                ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);
                int headerColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
                header.setBackgroundColor(headerColor);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;
                wmlp.y = 20;
                dialog.getWindow().setAttributes(wmlp);

                ImageView imageView = (ImageView) dialog.findViewById(R.id.imagerd);
                TextView text_notification = (TextView) dialog.findViewById(R.id.noti_full_view);
                TextView text_delete = (TextView) dialog.findViewById(R.id.delete_notification);
                text_notification.setText(messages.get(position));
                Notification readNotification = new Notification();
                    // The substring takes the 35 characters after the prefix. It yields the id
                    // exactly only when the id is 35 characters long. A shorter id pulls in the
                    // following "\nMessage:" text, and an entry shorter than 47 characters throws
                    // StringIndexOutOfBoundsException.
                    readNotification.setId(s_id.get(position).substring(12, 47));
                    // Only the id is set on this object before it is handed to updateUser.
                    MainActivity.myNotificationDataBase.myDataBaseObject().updateUser(readNotification);
                    // Greys the visible row at once, before the refresh redraws it.
                    message_n1.setTextColor(Color.parseColor("#7c7c7c"));

                    // The row of this adapter's list is marked too, so a redraw keeps it grey.
                    Notification not = notifications.get(position);
                    not.setRead(true);
                MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
                notifyDataSetChanged();


                text_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Notification notification = new Notification();
                        notification.setId(s_id.get(position).substring(12, 47));
                        MainActivity.myNotificationDataBase.myDataBaseObject().deleteUser(notification);
                        // The count comes from a fresh query after the delete, not from this
                        // adapter's list, so it reflects what remains in the database.
                        List<Notification> notificationList= MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
                        int notificationno=notificationList.size();
                        // Writes to a static TextView held by MainActivity.
                        MainActivity.notification_count.setText(String.valueOf(notificationno));

                        // An empty database empties this list, shows the error view and closes
                        // the dialog. Otherwise MainActivity is started with the "notification"
                        // extra instead of updating this adapter in place.
                        if (notificationList.size()==0){
                            // Clearing this list also empties the caller's list, since the adapter
                            // holds the same reference.
                            notifications.clear();
                            notifyDataSetChanged();
                            errorView.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }


                else {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("notification","n_fragment");
                            context.startActivity(intent);
                        }


                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        });

        // The same delete steps as the dialog's delete text, except that no dialog is open here to
        // dismiss.
        message_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Notification notification = new Notification();
                notification.setId(s_id.get(position).substring(12, 47));
                MainActivity.myNotificationDataBase.myDataBaseObject().deleteUser(notification);
                List<Notification> notificationList= MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
                int notificationno=notificationList.size();
                MainActivity.notification_count.setText(String.valueOf(notificationno));

                // Only an empty database clears the list here. Any other count hands off to a new
                // MainActivity start rather than removing the row from this adapter.
                if (notificationList.size()==0){
                    notifications.clear();
                    notifyDataSetChanged();
                    errorView.setVisibility(View.VISIBLE);

                }


                else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("notification","n_fragment");
                    context.startActivity(intent);
                }


            }
        });
        return view;
    }
}
