/*
 * Logs a customer in with email and password in two chained requests. attemptLogin checks the
 * input, exchanges the credentials for a token, clears the old session and stores the token and
 * credentials, then fetches the customer, saves it and closes with RESULT_OK. The register link
 * opens CreateNewAccountActivity for a result and the forgot-password link opens
 * ForgotPasswordActivity; a successful registration also closes this screen.
 */
package com.belteza.magento.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.binding.LoginBinding;
import com.belteza.magento.models.Customer;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.concurrent.ConcurrentHashMap;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends NavigationDrawerActivity
{
    private LoginBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.loginLayout);
        // The keyboard's Done action on the password field also triggers a login attempt.
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        binding.primaryButton.setOnClickListener(v -> onLoginClick(v));
        binding.secondaryButton.setOnClickListener(v -> onRegisterClick(v));
        binding.forgotPasswordText.setOnClickListener(v -> onForgotPasswordClick(v));
    }

    /**
     * Returns false in every case, so the event is not marked handled and the editor's default
     * handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            attemptLogin();
        }
        return false;
    }

    private void onLoginClick(View v)
    {
        attemptLogin();
    }

    private void onRegisterClick(View v)
    {
        // Registration is started for a result; onActivityResult closes this screen when it comes
        // back OK.
        AppUtils.launchActivityForResult(LoginActivity.this, CreateNewAccountActivity.class, ResourceIds.idFor("RC_REGISTER_TO_LOGIN"));
    }

    private void onForgotPasswordClick(View v)
    {
        AppUtils.launchActivity(LoginActivity.this, ForgotPasswordActivity.class, false);
    }


    /**
     * The email is read from emailInput and the password from passwordInput. Both must be
     * non-empty, and the email must be well-formed.
     */
    private boolean isInputValid()
    {
        return !TextUtils.isEmpty(binding.emailInput.getText().toString()) &&
                !TextUtils.isEmpty(binding.passwordInput.getText().toString()) &&
                !Common.isInvalidEmail(binding.emailInput.getText().toString());
    }

    /**
     * Invalid input does nothing: no request and no message.
     */
    private void attemptLogin()
    {
        if (isInputValid())
        {
            // One dialog spans both the token and the customer request, and each exit path below
            // dismisses it.
            final LoadingDialog loadingDialog = Common.buildDialog(LoginActivity.this, getResources().getString(StringIds.loggingIn), getResources().getString(StringIds.loginWait));
            final String email = binding.emailInput.getText().toString();
            final String password = binding.passwordInput.getText().toString();
            // The token request takes the email as its username.
            Map<String, String> data = new ConcurrentHashMap<>();
            data.put("username", email);
            data.put("password", password);
            try
            {
                CatalogHelper.getMagentoApi().createIntegrationToken(data).enqueue(new Callback<String>()
                {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response)
                    {
                        if (response.isSuccessful())
                        {
                            // Quotes around the token are stripped: a body of "abc" with its
                            // quotes becomes abc.
                            String token = response.body().replaceAll("\"", "");
                            // The previous session is cleared before the new token and credentials
                            // are saved, and the customer lookup starts only after both are
                            // stored.
                            Common.clearSession();
                            Common.saveCustomerAuthorization(token);
                            Common.saveCredentials(email, password);
                            CatalogHelper.getServiceApi().getCustomer().enqueue(new Callback<Customer>()
                            {
                                @Override
                                public void onResponse(Call<Customer> call, Response<Customer> response)
                                {
                                    // The dialog opened for the token request closes here, ending
                                    // both calls.
                                    Common.dismissDialog(loadingDialog);
                                    if (response.isSuccessful())
                                    {
                                        // The fetched customer is saved under CUSTOMER, the same
                                        // key registration uses, before returning RESULT_OK.
                                        AppUtils.saveToPreferences("CUSTOMER", response.body());
                                        Intent data = new Intent();
                                        LoginActivity.this.setResult(RESULT_OK, data);
                                        LoginActivity.this.finish();
                                    }
                                    else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
                                    {
                                        Toast.makeText(LoginActivity.this, StringIds.invalidCredentials, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Customer> call, Throwable error)
                                {
                                    Toast.makeText(LoginActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
                                    Common.dismissDialog(loadingDialog);
                                }
                            });
                        }
                        else
                        {
                            // Any failed token reply, whatever its code, is reported as invalid
                            // credentials.
                            Toast.makeText(LoginActivity.this, StringIds.invalidCredentials, Toast.LENGTH_SHORT).show();
                            Common.dismissDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable error)
                    {
                        Toast.makeText(LoginActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
                        Common.dismissDialog(loadingDialog);
                    }
                });
            }
            catch (Exception e)
            {
                Common.dismissDialog(loadingDialog);
                Toast.makeText(this, StringIds.invalidCredentials, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registration logs the customer in itself, so its OK result closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == ResourceIds.idFor("RC_REGISTER_TO_LOGIN"))
        {
            if (resultCode == RESULT_OK)
                finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
