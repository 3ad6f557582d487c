/*
 * Shows a catalog's specifications as a vertical list. newInstance stores the catalog in the
 * fragment arguments, and onCreateView reads it back and hands its specifications to
 * SpecificationAdapter.
 */
package com.belteza.magento.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteza.magento.adapters.SpecificationAdapter;
import com.belteza.magento.models.Catalog;

/**
 * The specifications tab of the product page: one row per shown attribute of the catalog.
 */
public class SpecificationsFragment extends Fragment {

    public static SpecificationsFragment newInstance(Catalog catalog) {
        SpecificationsFragment fragment = new SpecificationsFragment();
        // Passing the catalog through arguments rather than a field keeps it available when the
        // system re-creates the fragment.
        Bundle arguments = new Bundle();
        arguments.putParcelable("CATALOG", catalog);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Catalog catalog = requireArguments().getParcelable("CATALOG");
        // The list is built in code, so the fragment's whole view is the RecyclerView itself.
        RecyclerView specificationList = new RecyclerView(inflater.getContext());
        specificationList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        specificationList.setAdapter(new SpecificationAdapter(inflater.getContext(), catalog.getSpecifications()));
        return specificationList;
    }
}
