/*
 * Sends a password-reset request for an entered email address. A tap on submit runs attemptReset,
 * which checks the email and calls sendResetRequest to post the email, a mail template and the
 * website id. A reply body of true shows a confirmation dialog and any other successful body a
 * failure dialog, and Ok on either closes the screen; HTTP errors and failed requests only show a
 * toast. The screen also finishes when a registration launched with RC_REGISTER_TO_LOGIN returns
 * OK.
 */
package com.belteza.magento.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.binding.FormContentBinding;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends NavigationDrawerActivity
{
    private FormContentBinding binding;

    /**
     * Empty input fails before isInvalidEmail is consulted.
     */
    private boolean isEmailValid()
    {
        return !TextUtils.isEmpty(binding.inputField.getText().toString()) &&
                !Common.isInvalidEmail(binding.inputField.getText().toString());
    }

    private void sendResetRequest()
    {
        // Built before the call so it can be dismissed on each path: a reply, a failure, or an
        // exception while enqueuing.
        final LoadingDialog loadingDialog = Common.buildDialog(ForgotPasswordActivity.this,
                getResources().getString(StringIds.resettingPassword),
                getResources().getString(StringIds.pleaseWait));
        final String email = binding.inputField.getText().toString();
        Map<String, String> data = new ConcurrentHashMap<>();
        data.put("email", email);
        // The reset mail uses the fixed email_reset template, and websiteId comes from a string
        // resource.
        data.put("template", "email_reset");
        data.put("websiteId", getString(StringIds.websiteId));
        // Catches exceptions thrown while getting the API or enqueuing; errors after enqueue
        // arrive in onFailure instead.
        try
        {
            CatalogHelper.getMagentoApi().requestPasswordReset(data).enqueue(new Callback<String>()
            {
                // Both dialog buttons close the screen, whether the reset mail was sent or not.
                private void closeAfterSent(DialogInterface dialog, int which)
                {
                    finish();
                }

                private void closeAfterFailure(DialogInterface dialog, int which)
                {
                    finish();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    Common.dismissDialog(loadingDialog);
                    if (response.isSuccessful())
                    {
                        // Only a body that reads true, in any letter case, counts as sent; false,
                        // other text or a null body take the failure dialog.
                        if (Boolean.parseBoolean(response.body()))
                        {
                            // The entered email is formatted into the resetEmailSent string.
                            new MaterialAlertDialogBuilder(ForgotPasswordActivity.this).
                                    setMessage(ForgotPasswordActivity.this.getResources().getString(StringIds.resetEmailSent, email)).
                                    setPositiveButton("Ok", (dialog, which) -> closeAfterSent(dialog, which)).
                                    show();

                        }
                        else
                        {
                            new MaterialAlertDialogBuilder(ForgotPasswordActivity.this).
                                    setTitle("Something went wrong").
                                    setMessage(StringIds.resetFailedMessage).
                                    setPositiveButton("Ok", (dialog, which) -> closeAfterFailure(dialog, which)).
                                    show();
                        }
                    }
                    else
                    {
                        // An HTTP error only shows a toast and leaves the screen open, so the user
                        // can try again.
                        Toast.makeText(ForgotPasswordActivity.this, StringIds.somethingWentWrong, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable error)
                {
                    Toast.makeText(ForgotPasswordActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
                    Common.dismissDialog(loadingDialog);
                }
            });
        }
        catch (Exception e)
        {
            Common.dismissDialog(loadingDialog);
            Toast.makeText(ForgotPasswordActivity.this, StringIds.somethingWentWrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Invalid input never reaches the network; a toast asks for a valid email.
     */
    private void attemptReset()
    {
        if (isEmailValid())
        {
            sendResetRequest();
        }
        else
        {
            Toast.makeText(ForgotPasswordActivity.this, "Please provide a valid email id", Toast.LENGTH_SHORT).show();
        }
    }

    private void onResetClick(View v)
    {
        attemptReset();
    }

    /**
     * Finishes when a registration launched with RC_REGISTER_TO_LOGIN returns OK; other request
     * codes go to the parent class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == ResourceIds.idFor("RC_REGISTER_TO_LOGIN"))
        {
            if (resultCode == RESULT_OK)
            {
                finish();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.forgotPasswordLayout);
        binding.submitButton.setOnClickListener(view -> onResetClick(view));
    }
}
