/*
 * Collects a registration form, checks every field and posts a new customer, with one address and
 * the password, to the shop API. The country picker is limited to the loaded country map, and
 * updateRegionField switches between a state spinner, when the chosen country has regions, and a
 * free-text region field; submitRegistration reads whichever one is visible. A successful create
 * goes to RegistrationCallback, which saves the customer and requests a token, and
 * AutoLoginCallback then stores the session and closes the screen. The date picker fills the birth
 * date text.
 */
package com.belteza.magento.ui.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.adapters.HintSpinnerAdapter;
import com.belteza.magento.binding.FormScrollBinding;
import com.belteza.magento.binding.ListScreenBinding;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Country;
import com.belteza.magento.models.Customer;
import com.belteza.magento.models.MagentoError;
import com.belteza.magento.models.Region;
import com.belteza.magento.models.State;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;
import com.hbb20.CountryCodePicker;

import java.util.concurrent.ConcurrentHashMap;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateNewAccountActivity extends NavigationDrawerActivity implements DatePickerDialog.OnDateSetListener
{
    /**
     * Names and country are copied in on every submit, the rest only once validation passes;
     * updateRegionField compares it with a blank Address to decide whether to restore an earlier
     * region.
     */
    Address address = new Address();
    FormScrollBinding binding;

    /**
     * Null or empty fails at once; otherwise the whole string, not just part of it, must match the
     * pattern held in the passwordPattern string resource, since matches() anchors both ends.
     */
    public boolean isValidPassword(String password)
    {
        if (TextUtils.isEmpty(password))
            return false;
        return Pattern.compile(getString(StringIds.passwordPattern)).matcher(password).matches();
    }

    /**
     * Opens at today's date with this activity as listener, so the chosen date arrives in
     * onDateSet.
     */
    private void showDatePicker(final View view)
    {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, this, year, month, day);
        datePicker.show();
    }

    private void submitRegistration(View v)
    {
        // Each failed check adds a message instead of returning, so every invalid field gets its
        // error in one tap; the request is sent only if the list stays empty.
        List<String> messages = new ArrayList<>();
        // If no button is checked the id lookup yields null, which is not maleButton, so gender
        // below becomes 2.
        RadioButton selectedItemRadioButton = findViewById(binding.genderGroup.getCheckedRadioButtonId());

        // The email is read from nameInput and the password from cityInput; the same email later
        // serves as the login username.
        final String email = binding.nameInput.getText().toString();
        final String password = binding.cityInput.getText().toString();

        // Gender is 1 for the male button and 2 for the female one, whatever their labels read.
        int gender = selectedItemRadioButton == binding.maleButton ? 1 : 2;
        // Both the email and the password checks request focus, so when both fail the cursor ends
        // on cityInput, the later one.
        if (Common.isInvalidEmail(email))
        {
            binding.nameInput.setError("Please enter valid Email Address");
            binding.nameInput.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(binding.nameInput, InputMethodManager.SHOW_IMPLICIT);
            Toast.makeText(getApplicationContext(), "Please enter valid Email Address", Toast.LENGTH_SHORT).show();
            messages.add("Please enter valid Email Address");
        }
        if (!isValidPassword(password))
        {
            binding.cityInput.setError(getString(StringIds.invalidPassword));
            binding.cityInput.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(binding.cityInput, InputMethodManager.SHOW_IMPLICIT);
            messages.add(getString(StringIds.invalidPassword));
        }
        // The customer JSON is filled before the remaining checks run but is sent only if all
        // pass; dob is the text shown in labelView2, sent empty when no date was picked.
        JsonObject json = new JsonObject();
        json.addProperty("firstname", binding.emailInput.getText().toString());
        json.addProperty("lastname", binding.addressInput1.getText().toString());
        json.addProperty("email", binding.nameInput.getText().toString());
        json.addProperty("dob", binding.labelView2.getText().toString());
        json.addProperty("gender", gender);
        // Both street lines are required; they become the two entries of the address's street
        // list.
        String street1 = binding.input1.getText().toString();
        if (TextUtils.isEmpty(binding.input1.getText().toString()))
        {
            binding.input1.setError(getString(StringIds.fieldRequired));
            messages.add(getString(StringIds.fieldRequired));
        }
        String street2 = binding.input2.getText().toString();
        if (TextUtils.isEmpty(binding.input2.getText().toString()))
        {
            binding.input2.setError(getString(StringIds.fieldRequired));
            messages.add(getString(StringIds.fieldRequired));
        }
        // The city is read from phoneInput, and an empty value is flagged with the phoneRequired
        // message.
        String city = binding.phoneInput.getText().toString();
        if (TextUtils.isEmpty(binding.phoneInput.getText().toString()))
        {
            binding.phoneInput.setError(getString(StringIds.phoneRequired));
            messages.add(getString(StringIds.phoneRequired));
        }
        String postcode = binding.zipInput.getText().toString();
        if (TextUtils.isEmpty(binding.zipInput.getText().toString()))
        {
            binding.zipInput.setError(getString(StringIds.zipRequired));
            messages.add(getString(StringIds.zipRequired));
        }
        String telephone = binding.extraInput.getText().toString();
        // The telephone must be exactly ten ASCII digits: 5551234567 passes, while 555-123-4567 or
        // a leading + fails.
        if (!binding.extraInput.getText().toString().matches("[0-9]{10}"))
        {
            binding.extraInput.setError(getString(StringIds.invalidPhone));
            messages.add(getString(StringIds.invalidPhone));
        }

        // The name fields are copied into address before their checks, so a failed submit still
        // leaves them set.
        address.setFirstname(binding.emailInput.getText().toString());
        if (TextUtils.isEmpty(binding.emailInput.getText().toString()))
        {
            binding.emailInput.setError(getString(StringIds.firstNameRequired));
            messages.add(getString(StringIds.firstNameRequired));
        }
        address.setLastname(binding.addressInput1.getText().toString());
        if (TextUtils.isEmpty(binding.addressInput1.getText().toString()))
        {
            binding.addressInput1.setError(getString(StringIds.lastNameRequired));
            messages.add(getString(StringIds.lastNameRequired));
        }

        address.setCountryIso2Id(binding.countryCodePicker.getSelectedCountryNameCode());
        // In free-text mode an empty region adds an error and a typed one becomes a Region with
        // only its name set; in spinner mode the chosen State supplies its Region, and no
        // selection adds the stateRequired message.
        Region region = new Region();
        if (binding.notesLayout.getVisibility() == View.VISIBLE)
        {
            String manualRegion = binding.notesInput.getText().toString();
            if (TextUtils.isEmpty(manualRegion))
            {
                binding.notesInput.setError(getString(StringIds.regionRequired));
                messages.add(getString(StringIds.regionRequired));
                region = null;
            }
            else
            {
                region.setRegion(manualRegion);
            }
        }
        else
        {
            State selectedState = (State) binding.stateSpinner.getSelectedItem();
            if (selectedState != null)
            {
                region = selectedState.getRegion();
            }
            else
            {
                ToastUtils.showShort(getString(StringIds.stateRequired));
                messages.add(getString(StringIds.stateRequired));
            }
        }
        // Returns before touching the remaining address fields, building the dialog or calling the
        // API.
        if (messages.size() > 0)
            return;

        address.setRegion(region);
        List<String> street = new ArrayList<>();
        street.add(street1);
        street.add(street2);
        address.setStreet(street);
        address.setCity(city);
        address.setPostcode(postcode);
        address.setTelephone(telephone);
        address.setDefaultBilling(true);
        address.setDefaultShipping(true);
        // The customer is sent with this one address, set as both default billing and default
        // shipping, serialized with the shared Gson into the addresses array.
        List<Address> addresses = new ArrayList<>(1);
        addresses.add(address);
        json.add("addresses", AppUtils.getGson().toJsonTree(addresses));
        // The body has two keys, customer and password; ConcurrentHashMap rejects null values,
        // which these never are since one is a JsonObject and the other comes from toString().
        Map<String, Object> data = new ConcurrentHashMap<>();
        data.put("customer", json);
        data.put("password", password);
        // The dialog is handed down the callback chain; RegistrationCallback dismisses it when it
        // stops there, and AutoLoginCallback after the token reply.
        LoadingDialog dialog = Common.buildDialog(this, getString(StringIds.creatingAccount), getString(StringIds.loadingMessage));
        CatalogHelper.getMagentoApi().createCustomer(data).enqueue(new RegistrationCallback(CreateNewAccountActivity.this, email, password, dialog));
    }

    /**
     * Looks up the picker's current ISO code in the country map. A country with at least one
     * region shows the state spinner and clears any typed region; otherwise the free-text region
     * field shows and, if address differs from a blank Address and holds a region, that region's
     * name is put back.
     */
    private void updateRegionField()
    {
        Country country = null;
        if (Common.getCountries() != null && Common.getCountries().size() > 0)
            country = Common.getCountries().get(binding.countryCodePicker.getSelectedCountryNameCode());
        List<State> states = country != null ? country.getRegions() : null;
        if (states != null && states.size() > 0)
        {
            binding.optionsLayout.setVisibility(View.VISIBLE);
            binding.separatorView.setVisibility(View.VISIBLE);
            binding.notesLayout.setVisibility(View.GONE);
            binding.notesInput.setText(null);
            ArrayAdapter<State> adapter = new ArrayAdapter<>(CreateNewAccountActivity.this, android.R.layout.simple_spinner_item, states);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            HintSpinnerAdapter hintAdapter = new HintSpinnerAdapter(adapter, LayoutIds.spinnerHintLayout, this);
            binding.stateSpinner.setAdapter(hintAdapter);
            binding.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
        }
        else
        {
            binding.optionsLayout.setVisibility(View.GONE);
            binding.separatorView.setVisibility(View.GONE);
            binding.notesLayout.setVisibility(View.VISIBLE);
            if (!address.equals(new Address()))
            {
                if (address.getRegion() != null)
                    binding.notesInput.setText(address.getRegion().getRegion());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ListScreenBinding rootBinding = ListScreenBinding.inflate(getLayoutInflater());
        setContentView(rootBinding.getRoot());
        setSupportActionBar(rootBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The form views live in the nested listLayout binding, which every other method reaches
        // through binding.
        binding = rootBinding.listLayout;
        binding.iconView.setOnClickListener(view -> showDatePicker(view));
        // Limits the picker to the country map's keys joined with commas, so keys US and CA give a
        // list such as US,CA; with no countries loaded the call is skipped.
        if (Common.getCountries() != null && Common.getCountries().size() > 0)
            binding.countryCodePicker.setCustomMasterCountries(TextUtils.join(",", Common.getCountries().keySet()));
        binding.countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener()
        {
            @Override
            public void onCountrySelected()
            {
                updateRegionField();
            }
        });
        // Run once here so the region field matches the starting country before any change is
        // picked.
        updateRegionField();
        binding.submitButton.setOnClickListener(view -> submitRegistration(view));
    }

    /**
     * month is zero-based, the same as Calendar, so it is set unchanged. Day 5, month 2 formats as
     * "05-Mar-yyyy"; the month name is English in every locale, since the shop reads dob as sent.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {
        // Starts from the current moment and replaces only the date fields; the time of day is
        // never formatted.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        ((TextView) findViewById(ViewIds.labelView2)).setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime()));
    }

    // After the account is created, logs the customer in with the same credentials.
    static class RegistrationCallback implements Callback<Customer>
    {
        /**
         * These four fields are read by AutoLoginCallback through its parent reference.
         */
        final CreateNewAccountActivity activity;
        final String username;
        final String password;
        final LoadingDialog loadingDialog;

        RegistrationCallback(CreateNewAccountActivity activity, String username, String password, LoadingDialog loadingDialog)
        {
            this.activity = activity;
            this.username = username;
            this.password = password;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onResponse(Call<Customer> call, Response<Customer> response)
        {
            // The new customer is saved under CUSTOMER before the token request, and
            // AutoLoginCallback reloads it so it survives clearSession. The loading dialog stays
            // open across both calls.
            if (response.isSuccessful())
            {
                AppUtils.saveToPreferences("CUSTOMER", response.body());
                Map<String, String> credentials = new ConcurrentHashMap<>();
                credentials.put("username", username);
                credentials.put("password", password);
                CatalogHelper.getMagentoApi().createIntegrationToken(credentials).enqueue(new AutoLoginCallback(this));
            }
            else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                Common.dismissDialog(loadingDialog);
                Common.requireLogin(activity, ResourceIds.idFor("RC_LOGIN_TO_COMPLETE_ACTION"));
            }
            else
            {
                Common.dismissDialog(loadingDialog);
                // Any other error body is parsed as MagentoError and its message shown; the screen
                // stays open for another try.
                MagentoError error = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Customer> call, Throwable error)
        {
            // Called when the request cannot complete; the dialog closes and the form stays open.
            Common.dismissDialog(loadingDialog);
            Toast.makeText(activity, StringIds.networkError, Toast.LENGTH_SHORT).show();
        }
    }
}
