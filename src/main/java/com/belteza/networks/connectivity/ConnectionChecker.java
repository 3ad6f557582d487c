/*
 * Checks for a working internet connection on a background executor and can show a progress dialog
 * while the check runs. create binds an Activity. checkConnection shows the dialog, runs the probe
 * through Tasks.call and returns a Task that either succeeds with true or fails with
 * FirebaseNetworkException; a completion listener then dismisses the dialog. On API 23 and above
 * the probe relies on the system's network capabilities, and below that it combines NetworkInfo
 * with a socket connect to a public host.
 */
package com.belteza.networks.connectivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.belteza.common.databinding.ProgressDialogBinding;
import com.belteza.common.util.AppUtils;
import com.belteza.networks.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.Callable;

public class ConnectionChecker {

    private Activity activity;

    /**
     * Controls both showing and dismissing the dialog; it starts true and nothing here changes it.
     * Title and message are fixed texts shown in the dialog.
     */
    private boolean cancelable = true;
    private String title = "Please Wait...";
    private String message = "Connecting to Network";

    /**
     * Set only when cancelable is true; onConnectionChecked checks the same flag before calling
     * dismiss.
     */
    private AlertDialog dialog;

    public static ConnectionChecker create(Activity activity) {

        ConnectionChecker connectionChecker = new ConnectionChecker();
        connectionChecker.activity = activity;
        return connectionChecker;
    }

    public Task<Boolean> checkConnection()
    {

        if (cancelable) {

            ProgressDialogBinding progressDialogBinding = ProgressDialogBinding.inflate(activity.getLayoutInflater(),
                    null, false);

            progressDialogBinding.messageText.setText(message);
            progressDialogBinding.titleText.setText(title);

            // setCancelable(false) blocks dismissal by the back button or an outside tap, so the
            // dialog closes only through the Cancel button or the completion listener.
            dialog = new MaterialAlertDialogBuilder(activity, R.style.progress_dialog_theme)
                    .setView(progressDialogBinding.getRoot())
                    .setCancelable(false)
                    .setNegativeButton("Cancel", (dialog, which) -> onCancelClicked(dialog, which))
                    .show();
        }

        // Runs on AppUtils' executor because the socket probe can block for up to 3 seconds, and
        // network I/O is not allowed on the main thread.
        Task<Boolean> task = Tasks.call(AppUtils.getExecutor(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean connected = false;
                ConnectivityManager cm = (ConnectivityManager) AppUtils.getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = cm.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        // A network counts only if it uses Wi-Fi, cellular or Ethernet and the
                        // system marks it validated, unrestricted and internet-capable. For
                        // example, a Wi-Fi network held behind a captive portal lacks VALIDATED
                        // and gives false.
                        if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                                && (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                                && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))) {
                            connected = true;
                        }
                    }
                } else {
                    // On older APIs isConnected can be true while no internet is reachable, so a
                    // real socket connect must also succeed.
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        connected = activeNetworkInfo.isConnected() && isHostReachable();
                    }
                }
                // Throwing instead of returning false makes the Task fail, so onSuccessTask steps
                // that callers chain after it are skipped.
                if (!connected) {
                    throw new FirebaseNetworkException("Could not connect to internet");
                }
                return true;
            }
        });

        // The listener runs on the main thread for success and failure alike, so the dialog is
        // dismissed either way. Scoping it to the activity removes the listener when that activity
        // stops.
        task.addOnCompleteListener(activity, completedTask -> onConnectionChecked(completedTask));

        return task;
    }

    /**
     * Any IOException, including a 3000 ms timeout or an unresolvable host, counts as unreachable.
     * try-with-resources closes the socket on both paths.
     */
    private boolean isHostReachable() {
        try (Socket socket = new Socket()) {
            SocketAddress socketAddress = new InetSocketAddress("www.google.com", 443);
            socket.connect(socketAddress, 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Has the DialogInterface.OnClickListener signature so the Cancel button's lambda can forward
     * to it.
     */
    private void onCancelClicked(DialogInterface dialogInterface, int i)
    {
        onCancel();
    }

    private void onCancel() {

    }

    private void onConnectionChecked(Task<Boolean> task) {

        if (cancelable) {
            dialog.dismiss();
        }
    }
}
