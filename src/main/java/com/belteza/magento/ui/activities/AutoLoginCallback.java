/*
 * Finishes the sign-up flow by handling the token reply that RegistrationCallback requests once an
 * account exists. On success it swaps the stored session for the new token and credentials,
 * confirms with a toast and closes the registration activity with RESULT_OK; on a 401 or another
 * error it only reports the problem. It reads the activity, loading dialog, username and password
 * from its parent callback and dismisses that dialog on every outcome.
 */
package com.belteza.magento.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belteza.common.util.AppUtils;
import com.belteza.magento.StringIds;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.util.Common;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Stores the session of the newly registered customer and closes the registration screen.
class AutoLoginCallback implements Callback<String>
{
    /**
     * The registration callback that started this request; it holds the activity, dialog and
     * credentials used here.
     */
    final CreateNewAccountActivity.RegistrationCallback parent;

    AutoLoginCallback(CreateNewAccountActivity.RegistrationCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response)
    {
        Common.dismissDialog(parent.loadingDialog);
        if (response.isSuccessful())
        {
            // The token arrives as a JSON string, so quotes are stripped: a body of "abc" with its
            // quotes is stored as abc.
            String token = response.body().replaceAll("\"", "");
            // The old session is cleared before the new token and credentials are stored; the
            // customer that registration saved is kept.
            Customer customer = AppUtils.loadFromPreferences("CUSTOMER", Customer.class);
            Common.clearSession();
            AppUtils.saveToPreferences("CUSTOMER", customer);
            Common.saveCustomerAuthorization(token);
            Common.saveCredentials(parent.username, parent.password);
            Toast.makeText(parent.activity, StringIds.accountCreated, Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            // RESULT_OK also makes LoginActivity finish when it launched registration with
            // RC_REGISTER_TO_LOGIN.
            parent.activity.setResult(Activity.RESULT_OK, data);
            parent.activity.finish();
        }
        else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
        {
            Toast.makeText(parent.activity, StringIds.invalidCredentials, Toast.LENGTH_SHORT).show();
        }
        else
        {
            MagentoError error = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
            Toast.makeText(parent.activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable error)
    {
        Common.dismissDialog(parent.loadingDialog);
        Toast.makeText(parent.activity, StringIds.networkError, Toast.LENGTH_SHORT).show();
    }
}
