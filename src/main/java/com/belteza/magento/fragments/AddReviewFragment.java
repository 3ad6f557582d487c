package com.belteza.magento.fragments;

import androidx.fragment.app.Fragment;

import com.belteza.magento.models.Catalog;

/**
 * The review tab of the product page. ProductTabsAdapter shows one tab only, so this page is
 * never requested.
 */
public class AddReviewFragment extends Fragment {

    public static AddReviewFragment newInstance(Catalog catalog) {
        return new AddReviewFragment();
    }
}
