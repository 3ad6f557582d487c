/*
 * Edits one address inside a customer record and saves the whole customer back to the shop.
 * onCreate puts the address object into the customer's address list before any field is typed, so
 * saveAddress later writes into that list entry through the shared reference. updateRegionField
 * runs once at start and again on every country change, choosing between a state spinner and a
 * typed region. saveAddress validates every field, copies the form into the address and sends the
 * customer with updateCustomer; only a successful answer sets RESULT_OK and closes the screen.
 */
package com.belteza.magento.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.belteza.common.activity.NavigationDrawerActivity;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.LoadingDialog;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.StringIds;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds an address to the customer or edits one of theirs ("action" is "Add" or "Edit"), on the
 * registration form's address part: emailInput = first name, addressInput1 = last name, input1 and
 * input2 = streets, phoneInput = city, zipInput = postcode, extraInput = telephone, notesInput =
 * typed region. The customer is saved with their whole address list; RESULT_OK tells the caller.
 */
public class AddEditAddressActivity extends NavigationDrawerActivity {

    private FormScrollBinding binding;
    private Customer customer;
    /**
     * The address being edited or a new one; the same object sits in the customer's list, so
     * setting its fields in saveAddress changes the entry that is sent.
     */
    private Address address;

    /** Marks an empty field with its message and collects that message. */
    private String requiredText(EditText input, int message, List<String> messages) {
        // Returns the text even when it is empty, so the caller keeps checking the other fields
        // and every error shows at once instead of stopping at the first.
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            input.setError(getString(message));
            messages.add(getString(message));
        }
        return text;
    }

    private void saveAddress(View v) {
        // Every failed check adds to messages; the save goes ahead only when it is still empty
        // after the last check.
        List<String> messages = new ArrayList<>();
        String firstname = requiredText(binding.emailInput, StringIds.firstNameRequired, messages);
        String lastname = requiredText(binding.addressInput1, StringIds.lastNameRequired, messages);
        String street1 = requiredText(binding.input1, StringIds.fieldRequired, messages);
        String city = requiredText(binding.phoneInput, StringIds.phoneRequired, messages);
        String postcode = requiredText(binding.zipInput, StringIds.zipRequired, messages);
        // The telephone is checked by pattern, not by requiredText: "5551234567" passes, while
        // "555-123-4567", a nine-digit number or an empty field is marked invalid.
        String telephone = binding.extraInput.getText().toString();
        // The same ten-digit rule as the registration form.
        if (!telephone.matches("[0-9]{10}")) {
            binding.extraInput.setError(getString(StringIds.invalidPhone));
            messages.add(getString(StringIds.invalidPhone));
        }
        // A visible typed-region field means the country has no listed states, so only the region
        // name is set; a chosen State instead gives id, name and code together.
        Region region = new Region();
        if (binding.notesLayout.getVisibility() == View.VISIBLE) {
            region.setRegion(requiredText(binding.notesInput, StringIds.regionRequired, messages));
        } else {
            State selectedState = (State) binding.stateSpinner.getSelectedItem();
            if (selectedState != null) {
                region = selectedState.getRegion();
            } else {
                // No chosen state (getSelectedItem returns null) counts as missing, and the
                // message is shown as a toast.
                ToastUtils.showShort(getString(StringIds.stateRequired));
                messages.add(getString(StringIds.stateRequired));
            }
        }
        if (messages.size() > 0)
            return;

        address.setFirstname(firstname);
        address.setLastname(lastname);
        // Street holds one or two lines: the second is added only when its field is not empty, so
        // "12 Main St" alone gives a one-entry list.
        List<String> street = new ArrayList<>();
        street.add(street1);
        if (!TextUtils.isEmpty(binding.input2.getText().toString()))
            street.add(binding.input2.getText().toString());
        address.setStreet(street);
        address.setCity(city);
        address.setPostcode(postcode);
        address.setTelephone(telephone);
        address.setCountryIso2Id(binding.countryCodePicker.getSelectedCountryNameCode());
        address.setRegion(region);

        // The body is {"customer": customer}, carrying the complete address list with this entry
        // already in it.
        Map<String, Object> data = new ConcurrentHashMap<>();
        data.put("customer", customer);
        LoadingDialog dialog = Common.buildDialog(this, action() + " Address", getString(StringIds.loadingMessage));
        CatalogHelper.getServiceApi().updateCustomer(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dismissDialog(dialog);
                if (response.isSuccessful()) {
                    // RESULT_OK is what the address book waits for before it reloads its list.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A refused save leaves the screen open with the form as typed and shows the
                    // shop's error message.
                    MagentoError err = AppUtils.getGson().fromJson(response.errorBody().charStream(), MagentoError.class);
                    Toast.makeText(AddEditAddressActivity.this, err.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dismissDialog(dialog);
                Toast.makeText(AddEditAddressActivity.this, StringIds.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The state spinner for a country with listed regions, otherwise the typed region field; on the
     * address's own country its region is chosen or typed in.
     */
    private void updateRegionField() {
        // Looks the selected code up in the cached countries; a missing cache, an unknown code or
        // an empty regions list all lead to the typed region field.
        String countryCode = binding.countryCodePicker.getSelectedCountryNameCode();
        Country country = Common.getCountries() != null ? Common.getCountries().get(countryCode) : null;
        List<State> states = country != null ? country.getRegions() : null;
        boolean hasStates = states != null && states.size() > 0;
        // ownRegion is true only when the picker still shows the address's own country and the
        // address has a region, so switching to another country never carries the old region over.
        boolean ownRegion = countryCode.equals(address.getCountryIso2Id()) && address.getRegion() != null;
        binding.optionsLayout.setVisibility(hasStates ? View.VISIBLE : View.GONE);
        binding.separatorView.setVisibility(hasStates ? View.VISIBLE : View.GONE);
        binding.notesLayout.setVisibility(hasStates ? View.GONE : View.VISIBLE);
        // Cleared on every call so text typed for one country does not stay after switching to
        // another.
        binding.notesInput.setText(null);
        if (hasStates) {
            ArrayAdapter<State> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, states);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.stateSpinner.setAdapter(new HintSpinnerAdapter(adapter, LayoutIds.spinnerHintLayout, this));
            // Example: states with ids 12, 15 and 19 and an address region id of 15 match at i =
            // 1, so spinner position 2 is selected.
            for (int i = 0; ownRegion && i < states.size(); i++) {
                // Position 0 of the spinner is the hint.
                if (states.get(i).getRegion().getRegionId() == address.getRegion().getRegionId())
                    binding.stateSpinner.setSelection(i + 1);
            }
        } else if (ownRegion) {
            binding.notesInput.setText(address.getRegion().getRegion());
        }
    }

    /**
     * Returns the "action" extra, expected to be "Add" or "Edit"; it sets the titles and decides
     * whether the form is prefilled.
     */
    private String action() {
        return getIntent().getStringExtra("action");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListScreenBinding rootBinding = ListScreenBinding.inflate(getLayoutInflater());
        setContentView(rootBinding.getRoot());
        setSupportActionBar(rootBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(action() + " Address");
        binding = rootBinding.listLayout;
        // Only the address part of the shared form is used.
        binding.nameInput.setVisibility(View.GONE);
        binding.cityInput.setVisibility(View.GONE);
        binding.genderLabel.setVisibility(View.GONE);
        binding.genderGroup.setVisibility(View.GONE);
        ((View) binding.labelView1.getParent()).setVisibility(View.GONE);
        binding.submitButton.setText("Save");

        customer = getIntent().getParcelableExtra("customer");
        address = action().equals("Edit") ? getIntent().getParcelableExtra("address") : new Address();
        // The edited address takes its place in the customer's list (matched by id); a new one
        // is added to it.
        List<Address> addresses = customer.getAddresses();
        // Finds the first entry with the same id. With ids 5, 7 and 9 and an edited id of 7, the
        // loop stops at index 1 and that entry is replaced; with no match, index reaches the size
        // and the address is appended.
        int index = 0;
        while (index < addresses.size() && addresses.get(index).getAddressId() != address.getAddressId())
            index++;
        if (index < addresses.size())
            addresses.set(index, address);
        else
            addresses.add(address);

        // Limits the picker to the countries the shop lists, given as their codes joined by commas
        // such as "US,CA"; with no cached countries the picker keeps its default list.
        if (Common.getCountries() != null && Common.getCountries().size() > 0)
            binding.countryCodePicker.setCustomMasterCountries(TextUtils.join(",", Common.getCountries().keySet()));
        if (action().equals("Edit")) {
            binding.emailInput.setText(address.getFirstname());
            binding.addressInput1.setText(address.getLastname());
            binding.input1.setText(address.getStreet().get(0));
            binding.input2.setText(address.getStreet().size() > 1 ? address.getStreet().get(1) : "");
            binding.phoneInput.setText(address.getCity());
            binding.zipInput.setText(address.getPostcode());
            binding.extraInput.setText(address.getTelephone());
            binding.countryCodePicker.setCountryForNameCode(address.getCountryIso2Id());
        }
        // The listener is attached after the picker is set to the address's country, and
        // updateRegionField is then called directly so the region field matches the starting
        // country.
        binding.countryCodePicker.setOnCountryChangeListener(() -> updateRegionField());
        updateRegionField();
        binding.submitButton.setOnClickListener(view -> saveAddress(view));
    }
}
