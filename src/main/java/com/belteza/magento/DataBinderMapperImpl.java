/*
 * Maps layout ids to data-binding classes. A static table turns each of four known layout ids into
 * a small code, and getDataBinder checks the view's tag against the tag expected for that layout
 * before building the matching binding. Layouts missing from the table yield null.
 * collectDependencies lists the mappers of the other modules, so lookups for their layouts can be
 * answered there.
 */
package com.belteza.magento;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belteza.magento.binding.CoordinatorFormBinding;
import com.belteza.magento.binding.FrameContentBindingImpl;
import com.belteza.magento.binding.FrameDualImageBindingImpl;
import com.belteza.magento.binding.LoginBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the layout
   * is unknown.
   */
  private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(4);
  static {

    LAYOUT_CODES.put(LayoutIds.activityForgotPassword, 1);

    LAYOUT_CODES.put(LayoutIds.activityLogin, 2);

    LAYOUT_CODES.put(LayoutIds.itemClientChildCategory, 3);

    LAYOUT_CODES.put(LayoutIds.itemClientParentCategory, 4);

  }

  @Override
  public List<DataBinderMapper> collectDependencies() {

    // A capacity of 6 matches the six dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belteza.common.DataBinderMapperImpl());
    result.add(new com.belteza.localemanager.DataBinderMapperImpl());
    result.add(new com.belteza.networks.DataBinderMapperImpl());
    result.add(new com.belteza.paymentgateways.DataBinderMapperImpl());
    result.add(new com.belteza.search.DataBinderMapperImpl());


    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

    // For example, the activityLogin id maps to 2 and selects LoginBindingImpl, while an unlisted
    // id maps to 0 and falls through to return null.
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {

      // A known layout whose view has no tag fails at once, before any case is tried, instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {

        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {

        case  1: {

          if("layout/activity_forgot_password_0".equals(tag)) {

            return new CoordinatorFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
        }

        case  2: {

          if("layout/activity_login_0".equals(tag)) {

            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }

        case  3: {

          if("layout/item_client_child_category_0".equals(tag)) {

            return new FrameContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_client_child_category is invalid. Received: " + tag);
        }

        case  4: {

          if("layout/item_client_parent_category_0".equals(tag)) {

            return new FrameDualImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_client_parent_category is invalid. Received: " + tag);
        }

      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {

    // A null or empty array returns null before the table lookup. Otherwise only the first view's
    // tag is checked, and no case here builds a binding, so the result is null unless that tag is
    // missing.
    if(views == null || views.length == 0) {

      return null;
    }
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {

      final Object tag = views[0].getTag();
      if(tag == null) {

        throw new RuntimeException("view must have a tag");
      }

    }
    return null;
  }

}
