/*
 * Wraps another spinner adapter and shifts every position by one. Counts, items, ids and views are
 * translated with position minus one, while observer registration, stable ids and the empty check
 * go straight to the wrapped adapter. The extra row at position 0 is disabled, so it cannot be
 * picked.
 */
package com.belteza.magento.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/*
    This class adapts an existing SpinnerAdapter to have a hint-selection as the first item.
 */
public class HintSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    protected SpinnerAdapter delegate;

    protected int hintResource;

    /**
     * A value of -1 means there is no drop-down hint layout; getDropDownView then shows an empty
     * plain View at position 0.
     */
    protected int dropDownHintResource;

    protected LayoutInflater inflater;

    protected Context context;

    public HintSpinnerAdapter(SpinnerAdapter adapter, int hintResource,Context context) {

        this(adapter, hintResource, -1,context);
    }

    public HintSpinnerAdapter(SpinnerAdapter adapter, int hintResource, int dropDownHintResource,Context context) {

        this.delegate = adapter;

        this.context=context;

        this.hintResource = hintResource;

        this.dropDownHintResource = dropDownHintResource;

        this.inflater = LayoutInflater.from(context);
    }

    protected View createHintView(ViewGroup parent) {

        return inflater.inflate(hintResource, parent, false);
    }

    protected View createDropDownHintView(ViewGroup parent) {

        return inflater.inflate(dropDownHintResource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {

        int count = delegate.getCount();
        // An empty delegate gives 0 rather than 1, so no lone hint row appears; three items give
        // 4.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public Object getItem(int position) {

        return position == 0 ? null : delegate.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {

        // The hint at position 0 gets id -1, and position 3 returns the delegate's id for its item
        // 2.
        return position >= 1 ? delegate.getItemId(position - 1) : position - 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh view is built on each call, because the hint row and
        // the item rows may come from different layouts while getViewTypeCount reports only one
        // type.
        if (position == 0) {

            convertView = createHintView(parent);
        } else {

            convertView = delegate.getView(position - 1, null, parent);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public boolean hasStableIds() {

        return delegate.hasStableIds();
    }

    @Override
    public boolean isEmpty() {

        return delegate.isEmpty();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {

            convertView = dropDownHintResource == -1 ? new View(context) : createDropDownHintView(parent);
        } else {
            convertView = delegate.getDropDownView(position - 1, null, parent);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        // Consistent with areAllItemsEnabled returning false, only the hint row at position 0 is
        // disabled.
        return position != 0;
    }
}
