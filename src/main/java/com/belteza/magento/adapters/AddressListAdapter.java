/*
 * Shows a customer's saved addresses as RecyclerView rows, reading each row straight from the
 * Customer's address list by position, so that list alone sets both the row count and what every
 * row shows. Each row shows the name, a one-line joined address, the phone number and the default
 * billing and shipping badges. An overflow icon on the row opens a popup menu. Choosing edit
 * starts AddEditAddressActivity for a result, with the customer and the address as extras.
 * Choosing delete hands the row position back to AddressesActivity, which performs the removal.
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
import com.belteza.magento.ui.activities.AddressesActivity;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressListViewHolder> {

    /**
     * Serves as the inflation context, the popup's context and the target of delete calls, so the
     * adapter has to be built by an AddressesActivity.
     */
    private AddressesActivity activity;
    private Customer customer;

    public AddressListAdapter(AddressesActivity activity, Customer customer) {
        this.activity = activity;
        this.customer = customer;
    }

    @Override
    public void onBindViewHolder(AddressListViewHolder holder, int position) {

        Address address = customer.getAddresses().get(position);
        // The joined name always contains at least the space, so it is never empty and the name
        // view stays visible even when both parts are blank.
        setTextOrHide(holder.nameView, address.getFirstname() + " " + address.getLastname());
        // Joins the first street line, the optional second line, the city and the postcode with ",
        // ". For example, street ["12 Main St", "Flat 3"], city "Leeds" and postcode "LS1" give
        // "12 Main St, Flat 3, Leeds, LS1". The street list needs at least one line because index
        // 0 is read without a size check.
        String totalAddress = address.getStreet().get(0) + ", " +
                (address.getStreet().size() > 1 ? address.getStreet().get(1) : "") + ", " +
                address.getCity() + ", " + address.getPostcode();
        setTextOrHide(holder.addressView, totalAddress);
        setTextOrHide(holder.phoneView, address.getTelephone());

        // A false flag sets the badge to GONE rather than leaving it alone, because a recycled
        // holder may still show the previous row's badge.
        holder.billingBadge.setVisibility(address.isDefaultBilling() ? View.VISIBLE : View.GONE);
        holder.shippingBadge.setVisibility(address.isDefaultShipping() ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind, replacing the one from the row this holder
        // showed before, and it captures this row's address and position.
        holder.imageView.setOnClickListener((view) -> showAddressMenu(holder, address, position, view));
    }

    @Override
    public AddressListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(LayoutIds.addressItem, parent, false);
        return new AddressListViewHolder(view);
    }

    @Override
    public int getItemCount() {

        // A null address list counts as zero rows, so a customer without addresses gets an empty
        // list.
        return (customer.getAddresses() == null) ? 0 : customer.getAddresses().size();
    }

    /**
     * Anchors the popup to the row's icon and sends item clicks to onAddressMenuItemSelected with
     * the address and position captured at bind time.
     */
    private void showAddressMenu(AddressListViewHolder holder, Address address, int position, View view) {

        PopupMenu popup = new PopupMenu(activity, holder.imageView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(ColorResIds.addressMenu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener((item) -> onAddressMenuItemSelected(address, position, item));
        popup.show();
    }

    private boolean onAddressMenuItemSelected(Address address, int position, MenuItem item) {

        int viewId = item.getItemId();
        if (viewId == ViewIds.editAddressItem) {
            Intent intent = new Intent(activity, AddEditAddressActivity.class);
            // Customer and Address go in whole as extras, so both types must be ones
            // Intent.putExtra accepts, such as Parcelable or Serializable.
            intent.putExtra("customer", customer);
            intent.putExtra("address", address);
            intent.putExtra("action", "Edit");
            // The request code is looked up by name through ResourceIds, and the activity's result
            // handling has to match that same code.
            AppUtils.launchActivityForResultWithFade(
                    activity,
                    intent,
                    ResourceIds.idFor("RC_ADD_ADDRESS")
            );

        } else if (viewId == ViewIds.deleteAddressItem) {

            // Deletion is by index into the customer's address list, and the activity decides how
            // to remove the entry and refresh the rows.
            activity.deleteAddress(position);
        }
        // Returns true for every item, marking the click as handled even when its id matches
        // neither branch.
        return true;
    }

    private void setTextOrHide(TextView view, String value) {

        // TextUtils.isEmpty treats null and "" alike and hides the view. Any other value makes the
        // view visible again, because a recycled holder may have been hidden for an earlier row.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    /**
     * Caches the row's child views once at creation, so binding does not repeat the findViewById
     * lookups.
     */
    public static class AddressListViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView;
        public TextView addressView;
        public TextView phoneView;
        public TextView billingBadge;
        public TextView shippingBadge;

        public AddressListViewHolder(View view) {
            super(view);

            imageView = view.findViewById(ViewIds.addressMenuIcon);
            nameView = view.findViewById(ViewIds.addressName);
            addressView = view.findViewById(ViewIds.addressText);
            phoneView = view.findViewById(ViewIds.addressTelephone);
            billingBadge = view.findViewById(ViewIds.defaultBillingLabel);
            shippingBadge = view.findViewById(ViewIds.defaultShippingLabel);
        }
    }
}
