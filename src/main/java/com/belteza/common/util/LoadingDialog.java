/*
 * Builder-style wrapper that shows a progress dialog with a title and message. Set the fields
 * through the chained setters before calling show, because show reads them once when it builds the
 * view. When delayMillis is above 0, show posts a delayed message to handler, and its callback
 * dismisses the dialog.
 */
package com.belteza.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.belteza.common.StyleRes;
import com.belteza.common.databinding.ProgressDialogBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class LoadingDialog {

    private Activity activity;
    private int delayMillis;
    private String title = "Preparing...";
    private String message = "Loading Progress...";
    private AlertDialog dialog;
    private boolean cancelable = true;
    /**
     * A Handler built this way uses the Looper of the thread that creates the LoadingDialog, so
     * that thread must have one, such as the main thread.
     */
    private Handler handler = new Handler(this::dismissFromHandler);

    private boolean dismissFromHandler(Message message){
        dismiss();
        return true;
    }

    public static LoadingDialog from(Activity activity){
        LoadingDialog  dialog = new LoadingDialog();
        dialog.activity = activity;
        return dialog;
    }

    public LoadingDialog setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public LoadingDialog setMessage(String message){
        this.message = message;
        return this;
    }

    public LoadingDialog dismiss(){
        // Safe before show: isShowing is false while no dialog exists.
        if(isShowing())
            dialog.dismiss();
        return this;
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    public LoadingDialog show(){
        // Each call inflates and shows a new dialog and keeps only the newest in dialog, so
        // dismiss and isShowing act on that one.
        ProgressDialogBinding binding = ProgressDialogBinding.inflate(activity.getLayoutInflater(), null, false);
        binding.messageText.setText(message);
        binding.titleText.setText(title);
        dialog = new MaterialAlertDialogBuilder(activity, StyleRes.alert_dialog_theme)
                .setView(binding.getRoot())
                .setCancelable(cancelable)
                .show();
        // The message's what value is ignored; any message on handler leads to dismiss.
        if(delayMillis > 0)
            handler.sendEmptyMessageDelayed(0, delayMillis);
        return this;
    }

}
