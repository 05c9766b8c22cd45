/*
 * Builds the app's dialogs: progress dialogs, alert dialogs from string resource ids, an
 * image-quality picker and a reminder settings dialog. The reminder dialog reads the saved
 * interval and on/off choice through SharedPreferencesTool and writes the interval as soon as an
 * item is tapped. On dismiss it saves the on/off choice and starts or stops ReceiveMessageService
 * to match. showAlertDialog shows its dialog at once, and the other methods return theirs unshown.
 */
package com.weldalin.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.weldalin.main.MApplication;
import com.weldalin.res.Res;
import com.weldalin.service.ReceiveMessageService;
import com.weldalin.wforfun.R;

public class MDialog {



    /*
    create a progress dialog
     */
    public static ProgressDialog createPrgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        return progressDialog;
    }
    /**
     * The title id goes straight to setTitle(int), while the message id is first turned into text
     * through the resources.
     */
    public static ProgressDialog createPrgressDialog(Context context, int title, int message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(context.getResources().getString(message));
        return progressDialog;
    }
    /**
     * Uses fixed built-in title and message text instead of resources.
     */
    public static ProgressDialog createPrgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("请稍后");
        progressDialog.setMessage("读取数据中...");
        return progressDialog;
    }

    /**
     * Shown at once, with a single button that has no listener and just closes the dialog.
     */
    public static void showAlertDialog(Context context) {
        AlertDialog network_alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.network_dialog_title).setMessage(R.string.network_dialog_message)
                .setNegativeButton(R.string.network_dialog_ok, null).create();
        network_alertDialog.show();
    }

    /**
     * The positive button runs listener; the cancel button only closes the dialog.
     */
    public static AlertDialog createAlertDialog(Context context, int title_str_id, int content_str_id,
                                          int ok_str_id, DialogInterface.OnClickListener listener) {
        AlertDialog network_alertDialog = new AlertDialog.Builder(context)
                .setTitle(title_str_id).setMessage(content_str_id)
                .setPositiveButton(ok_str_id, listener)
                .setNegativeButton(R.string.cancel, null).create();
        return network_alertDialog;
    }

    public static AlertDialog createAlertDialog(Context context, int title_str_id, int content_str_id,
                                          int ok_str_id) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title_str_id).setMessage(content_str_id)
                .setPositiveButton(ok_str_id, null).create();
        return alertDialog;
    }

    /**
     * checked_index marks the preselected entry of Res.IMAGE_QUALITY, listener receives the tapped
     * index on every tap, and the button only closes the dialog.
     */
    public static AlertDialog createImageQualityPicker(Context context, int checked_index,
                                                       DialogInterface
                                                       .OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string
                .upload_image_quality).setSingleChoiceItems(Res.IMAGE_QUALITY, checked_index,
                    listener).setNegativeButton(R.string
                    .ok, null).create();
        return alertDialog;

    }

    /*



    Singleton Dialogs



     */

    static Dialog remindDialog;
    /**
     * Static state shared by all remind dialogs; isRemind is reloaded from the is_remind
     * preference each time one is built.
     */
    static boolean isRemind = true;
    static boolean isFilter = false;
    static Dialog filterDialog;


    /**
     * Each call builds a new dialog and stores it in remindDialog. The cancel button dismisses
     * whatever dialog that field holds when tapped, which is the most recently built one.
     */
    public static Dialog createRemindSetting(final Context context,
                                             LayoutInflater layoutInflater) {

        // Built once per dialog, so the uid extra holds the value MApplication.uid had when the
        // dialog was made.
        Intent  remind_service = new Intent(context, ReceiveMessageService.class);
        remind_service.putExtra("uid", MApplication.uid);

        // create Dialog
        final Context mContext = context;
        remindDialog = new Dialog(context);
        remindDialog.setTitle(R.string.remind_setting);

        // load view
        View view = layoutInflater.inflate(R.layout.remind_setting_layout, null, false);

        // remind options adapter


        ListView list = (ListView) view.findViewById(R.id.remind_list);
        // Single choice mode lets setItemChecked below mark the saved position, or position 2 (the
        // third item) when nothing is saved.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout
                .simple_list_item_single_choice, Res.REMIND_INTERVAL_ITEM);
        list.setAdapter(adapter);

        // listen to list item click event
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes both Res.REMIND_INTERVAL_ITEM and Res.REMIND_INTERVAL_VALUES, so
            // the values array needs at least as many entries as the list shows.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // save position to shared_preferences
                SharedPreferencesTool.write(mContext, "remind_interval_position", position);
                // save selected item to shared_preferences
                SharedPreferencesTool.write(mContext, "remind_interval_value", Res.REMIND_INTERVAL_VALUES[position]);
            }

        });

        // load record from shared_preferences
        int interval_position = SharedPreferencesTool.get(mContext,
                    "remind_interval_position", 2);
        // select interval value by the position loaded above
        list.setItemChecked(interval_position, true);


        // set cancel button
        Button cancel = (Button) view.findViewById(R.id.remind_cancel);

        final CheckBox check = (CheckBox) view.findViewById(R.id.is_remind);
        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.remind_rel);

        // set isRemind from SharedPreference
        isRemind = SharedPreferencesTool.get(MApplication.getInstance(),"is_remind",true);
        check.setChecked(isRemind);

        // A tap anywhere on the row flips the checkbox. The saved choice comes from the checkbox
        // state, not from isRemind.
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemind = !check.isChecked();
                // reset isRemind
                check.setChecked(isRemind);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.dismiss();
            }
        });

        // OnDismissListener

        remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs after the cancel button, back or an outside tap, because cancelling a dialog
            // also dismisses it; the preference and the service then follow the checkbox.
            @Override
            public void onDismiss(DialogInterface dialog) {
                // when remindDialog dismiss
                // check remind isRemind and save

                SharedPreferencesTool.write(MApplication.getInstance(),"is_remind",
                        check.isChecked());

                //start and stop service
                if(check.isChecked()){
                    MApplication.getInstance().startService(remind_service);
                }else{
                    MApplication.getInstance().stopService(remind_service);
                }
            }
        });

        remindDialog.setContentView(view);
        // Both let back and outside taps close the dialog, which still passes through the dismiss
        // listener.
        remindDialog.setCancelable(true);
        remindDialog.setCanceledOnTouchOutside(true);

        return remindDialog;
    }
}
