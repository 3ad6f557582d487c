/*
 * Lists a customer's saved addresses so the user can pick one, using the Customer's address list
 * as the only source of the row count and of each row's data. Tapping a row hands its Address to
 * AddressPickerActivity.selectAddress. A delete button hands the Address to the activity's
 * deleteAddress. An overflow icon opens a popup whose handler acts only on the edit item, starting
 * AddEditAddressActivity for a result. Removal here goes by Address object, not by position.
 */
package com.belteza.magento.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteza.common.util.AppUtils;
import com.belteza.common.util.ResourceIds;
import com.belteza.magento.ColorResIds;
import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.Address;
import com.belteza.magento.models.Customer;
import com.belteza.magento.ui.activities.AddEditAddressActivity;
import com.belteza.magento.ui.activities.AddressPickerActivity;

public class AddressPickerAdapter extends RecyclerView.Adapter<AddressPickerAdapter.AddressPickerViewHolder> {

    /**
     * Serves as the inflation and popup context and receives the select and delete callbacks, so
     * the adapter has to be built by an AddressPickerActivity.
     */
    private AddressPickerActivity activity;
    private Customer customer;

    public AddressPickerAdapter(AddressPickerActivity activity, Customer customer) {
        this.activity = activity;
        this.customer = customer;
    }

    @Override
    public void onBindViewHolder(AddressPickerViewHolder holder, int position) {

        Address address = customer.getAddresses().get(position);
        // The joined name always contains the space, so it is never empty and this view stays
        // visible.
        setTextOrHide(holder.nameView, address.getFirstname() + " " + address.getLastname());
        // Joins the first street line, the optional second line, the city and the postcode with ",
        // ". For example, ["4 High Rd", "Unit 2"], "York" and "YO1" give "4 High Rd, Unit 2, York,
        // YO1". Index 0 is read unchecked, so at least one street line is required.
        String totalAddress = address.getStreet().get(0) + ", " +
                (address.getStreet().size() > 1 ? address.getStreet().get(1) : "") + ", " +
                address.getCity() + ", " + address.getPostcode();
        setTextOrHide(holder.addressView, totalAddress);
        setTextOrHide(holder.phoneView, address.getTelephone());

        // Each badge is set both ways on every bind, because a recycled holder may still carry the
        // last row's visibility.
        holder.billingBadge.setVisibility(address.isDefaultBilling() ? View.VISIBLE : View.GONE);
        holder.shippingBadge.setVisibility(address.isDefaultShipping() ? View.VISIBLE : View.GONE);

        // All three listeners are reassigned on every bind, so a recycled holder acts on the
        // address it now shows and not on an earlier one.
        holder.imageView.setOnClickListener((view) -> showAddressMenu(holder, address, view));
        holder.deleteButton.setOnClickListener((view) -> deleteAddress(address, view));
        // A tap anywhere on the row except the icon and the delete button selects the address,
        // since those two child views consume their own clicks.
        holder.itemView.setOnClickListener((view) -> activity.selectAddress(address));
    }

    @Override
    public AddressPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(LayoutIds.addressPickerItem, parent, false);
        return new AddressPickerViewHolder(view);
    }

    @Override
    public int getItemCount() {

        // A null address list counts as zero rows instead of failing when the count is taken.
        return (customer.getAddresses() == null) ? 0 : customer.getAddresses().size();
    }

    private void showAddressMenu(AddressPickerViewHolder holder, Address address, View view) {

        PopupMenu popup = new PopupMenu(activity, holder.imageView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(ColorResIds.addressPickerMenu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener((item) -> onAddressMenuItemSelected(address, item));
        popup.show();
    }

    /**
     * Only the edit item has an action here. Any other id is still reported as handled by
     * returning true.
     */
    private boolean onAddressMenuItemSelected(Address address, MenuItem item) {

        int viewId = item.getItemId();
        if (viewId == ViewIds.editAddressItem) {
            Intent intent = new Intent(activity, AddEditAddressActivity.class);
            // Customer and Address are passed whole as extras, so both must be types
            // Intent.putExtra accepts.
            intent.putExtra("customer", customer);
            intent.putExtra("address", address);
            intent.putExtra("action", "Edit");
            // The request code is looked up by name through ResourceIds, and the picker's result
            // handling has to match that same code.
            AppUtils.launchActivityForResultWithFade(
                    activity,
                    intent,
                    ResourceIds.idFor("RC_ADD_ADDRESS")
            );
        }
        return true;
    }

    /**
     * Passes the Address object itself, so the activity must find it in its own list. The clicked
     * view is not used.
     */
    private void deleteAddress(Address address, View view) {

        activity.deleteAddress(address);
    }

    private void setTextOrHide(TextView view, String value) {

        // Null and empty values both hide the view. Any other value makes it visible again,
        // undoing a hide from a row this holder showed earlier.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    /**
     * Holds the row's child views, looked up once when the holder is created, including the delete
     * button the row layout carries.
     */
    public class AddressPickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView;
        public TextView addressView;
        public TextView phoneView;
        public TextView billingBadge;
        public TextView shippingBadge;
        public TextView deleteButton;

        public AddressPickerViewHolder(View view) {

            super(view);

            imageView = view.findViewById(ViewIds.addressMenuIcon);
            nameView = view.findViewById(ViewIds.addressName);
            addressView = view.findViewById(ViewIds.addressText);
            phoneView = view.findViewById(ViewIds.addressTelephone);
            billingBadge = view.findViewById(ViewIds.defaultBillingLabel);
            shippingBadge = view.findViewById(ViewIds.defaultShippingLabel);
            deleteButton = view.findViewById(ViewIds.deleteAddressButton);
        }
    }
}
