/*
 * Supplies the product page fragments for a pager. Position 0 is a specifications fragment and
 * position 1 a review fragment, both built from the same catalog, with matching page titles.
 */
package com.belteza.magento.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belteza.magento.fragments.AddReviewFragment;
import com.belteza.magento.fragments.SpecificationsFragment;
import com.belteza.magento.models.Catalog;

public class ProductTabsAdapter extends FragmentPagerAdapter {

  private Catalog catalog;

  public ProductTabsAdapter(FragmentManager fragmentManager,Catalog catalog) {

    super(fragmentManager);

    this.catalog=catalog;
  }

  @Override
  public Fragment getItem(int position) {

    return position == 0 ? SpecificationsFragment.newInstance(catalog) : position == 1 ? AddReviewFragment.newInstance(catalog) : null;
  }

  @Override
  public int getCount() {

    // With a count of one, the pager asks only for position 0, so only the specifications tab is
    // shown.
    return 1;
  }

  @Override
  public CharSequence getPageTitle(int position) {

    return position == 0 ? "Specifications" : position == 1 ? "Review" : "";
  }
}
