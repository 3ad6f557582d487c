/*
 * Shows catalog specifications as name/value rows, turning raw attribute names and stored values
 * into display text with the product attribute metadata cached in CatalogHelper. When metadata
 * exists for an attribute, its front-end label becomes the name. The value is then mapped through
 * the attribute's option labels if it has options, or otherwise shown through Common.toSpanned.
 * Without metadata, both the raw attribute name and the raw value are shown. The metadata map is
 * read on every bind, so rows reflect whatever CatalogHelper holds at that moment.
 */
package com.belteza.magento.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteza.magento.LayoutIds;
import com.belteza.magento.ViewIds;
import com.belteza.magento.models.CatalogSpecification;
import com.belteza.magento.models.Option;
import com.belteza.magento.models.ProductAttribute;
import com.belteza.magento.util.CatalogHelper;
import com.belteza.magento.util.Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.SpecificationViewHolder> {

    private Context context;
    private List<CatalogSpecification> specifications;

    public SpecificationAdapter(Context context, List<CatalogSpecification> specifications) {
        this.context = context;
        this.specifications = specifications;
    }

    @Override
    public void onBindViewHolder(SpecificationViewHolder holder, int position) {

        CatalogSpecification specification = specifications.get(position);
        ProductAttribute productAttribute;

        // A null or empty metadata map skips the lookup and leaves productAttribute null, so the
        // raw name and value are shown.
        if (CatalogHelper.getProductAttributes() != null &&
                CatalogHelper.getProductAttributes().size() > 0) {

            // The lookup is keyed by attribute name. An attribute with no entry also yields null
            // and falls back to the raw display.
            productAttribute = CatalogHelper.getProductAttributes().get(specification.getAttributeName());

        } else {

            productAttribute = null;
        }

        if (productAttribute != null) {

            holder.nameView.setText(productAttribute.getDefaultFrontEndLabel());

            if (productAttribute.getOptions() != null && productAttribute.getOptions().size() > 0) {

                // Maps each option value to its display label
                Map<String, String> optionLabels = new HashMap<>();
                // The map is rebuilt on each bind. If two options share a value, the later
                // option's label wins, because put overwrites the earlier one.
                for (Option option : productAttribute.getOptions()) {

                    optionLabels.put(option.getValue(), option.getLabel());
                }

                // Option-backed values arrive as a comma-separated list of option values, each
                // mapped to its label and re-joined with ", ". For example, "12,15" with options
                // 12→Red and 15→Blue shows "Red, Blue". Spaces around a value are dropped, and a
                // value with no option shows as it is stored.
                String[] values = specification.getAttributeValue().split(",");
                SpannableStringBuilder ssb = new SpannableStringBuilder("");
                for (int i = 0; i < values.length; i++) {

                    String label = optionLabels.getOrDefault(values[i].trim(), values[i].trim());
                    // The last label is appended without a separator, so the text never ends in ",
                    // ". A single value such as "12" gives just its label.
                    if (i == values.length - 1) {
                        ssb.append(label);
                    } else {
                        ssb.append(label + ", ");
                    }
                }
                holder.valueView.setText(ssb);

            } else {
                // An attribute with metadata but no options keeps its front-end label as the name,
                // and its stored value is shown through Common.toSpanned.
                holder.valueView.setText(Common.toSpanned(specification.getAttributeValue()));
            }


        } else {

            // With no metadata, the stored attribute name itself is shown as the row's name.
            holder.nameView.setText(specification.getAttributeName());
            holder.valueView.setText(Common.toSpanned(specification.getAttributeValue()));
        }
    }

    @Override
    public SpecificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.specificationItem, parent, false);
        return new SpecificationViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return specifications.size();
    }

    /**
     * Holds the name and value views, looked up once when the holder is created.
     */
    public static class SpecificationViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView valueView;

        public SpecificationViewHolder(View view) {
            super(view);

            nameView = view.findViewById(ViewIds.specificationName);
            valueView = view.findViewById(ViewIds.specificationValue);
        }
    }
}
