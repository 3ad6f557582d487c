/*
 * Binds a product card layout whose root is a CardView, exposing its text views, Groups and plain
 * views as fields. No inflate method is offered: callers inflate the card layout themselves and
 * pass its root to bind(). bind() looks up the required ids one by one in a fixed order that
 * differs from the field order. It stops at the first id not found and throws a
 * NullPointerException carrying that id's resource name. Only when all 27 lookups succeed does it
 * build the binding, with the root cast to CardView serving as both rootView and cardView.
 */
package com.belteza.magento.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.ViewIds;

public final class ProductCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialTextView availabilityText;

  /**
   * Typed as plain View, so any view type carrying the badge id satisfies the lookup.
   */
  @NonNull
  public final View badge;

  /**
   * Always the same object as rootView, because bind() assigns the cast root to both fields.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialTextView brandText;

  @NonNull
  public final MaterialTextView countText;

  @NonNull
  public final MaterialTextView deliveryText;

  @NonNull
  public final MaterialTextView discountText;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references when its own
   * visibility is set, so each group field can show or hide a block of the card at once.
   */
  @NonNull
  public final Group discountGroup;

  /**
   * Plain View like badge, so the lookup accepts any view type with this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView oldPriceText;

  @NonNull
  public final MaterialTextView priceText;

  @NonNull
  public final Group priceGroup;

  @NonNull
  public final MaterialTextView quantityText;

  @NonNull
  public final Group quantityGroup;

  @NonNull
  public final MaterialTextView ratingLabelText;

  @NonNull
  public final MaterialTextView ratingText;

  @NonNull
  public final MaterialTextView reviewText;

  @NonNull
  public final Group reviewGroup;

  @NonNull
  public final MaterialTextView sellerNameText;

  @NonNull
  public final Group sellerGroup;

  @NonNull
  public final MaterialTextView sellerText;

  @NonNull
  public final MaterialTextView shippingText;

  @NonNull
  public final MaterialTextView skuText;

  @NonNull
  public final Group skuGroup;

  @NonNull
  public final MaterialTextView stockText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView warrantyText;

  @NonNull
  public final Group warrantyGroup;

  /**
   * Many parameters share the MaterialTextView or Group type, so swapping two arguments still
   * compiles. The argument order in bind() is the only thing that matches each view to its field.
   */
  private ProductCardBinding(@NonNull CardView rootView,
      @NonNull MaterialTextView availabilityText, @NonNull View badge, @NonNull CardView cardView,
      @NonNull MaterialTextView brandText, @NonNull MaterialTextView countText,
      @NonNull MaterialTextView deliveryText, @NonNull MaterialTextView discountText,
      @NonNull Group discountGroup, @NonNull View divider, @NonNull MaterialTextView oldPriceText,
      @NonNull MaterialTextView priceText, @NonNull Group priceGroup,
      @NonNull MaterialTextView quantityText, @NonNull Group quantityGroup,
      @NonNull MaterialTextView ratingLabelText, @NonNull MaterialTextView ratingText,
      @NonNull MaterialTextView reviewText, @NonNull Group reviewGroup,
      @NonNull MaterialTextView sellerNameText, @NonNull Group sellerGroup,
      @NonNull MaterialTextView sellerText, @NonNull MaterialTextView shippingText,
      @NonNull MaterialTextView skuText, @NonNull Group skuGroup,
      @NonNull MaterialTextView stockText, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView warrantyText, @NonNull Group warrantyGroup) {
    this.rootView = rootView;
    this.availabilityText = availabilityText;
    this.badge = badge;
    this.cardView = cardView;
    this.brandText = brandText;
    this.countText = countText;
    this.deliveryText = deliveryText;
    this.discountText = discountText;
    this.discountGroup = discountGroup;
    this.divider = divider;
    this.oldPriceText = oldPriceText;
    this.priceText = priceText;
    this.priceGroup = priceGroup;
    this.quantityText = quantityText;
    this.quantityGroup = quantityGroup;
    this.ratingLabelText = ratingLabelText;
    this.ratingText = ratingText;
    this.reviewText = reviewText;
    this.reviewGroup = reviewGroup;
    this.sellerNameText = sellerNameText;
    this.sellerGroup = sellerGroup;
    this.sellerText = sellerText;
    this.shippingText = shippingText;
    this.skuText = skuText;
    this.skuGroup = skuGroup;
    this.stockText = stockText;
    this.titleText = titleText;
    this.warrantyText = warrantyText;
    this.warrantyGroup = warrantyGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflation happens elsewhere, and this method only checks and wraps the tree it is given.
   */
  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. For example, if divider and
      // price_text are both missing, the break happens at divider, so divider is named and
      // price_text is never searched.
      id = ViewIds.availability_text;
      MaterialTextView availabilityText = rootView.findViewById(id);
      if (availabilityText == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.price_text;
      MaterialTextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.old_price_text;
      MaterialTextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = ViewIds.price_group;
      Group priceGroup = rootView.findViewById(id);
      if (priceGroup == null) {
        break missingId;
      }

      id = ViewIds.discount_text;
      MaterialTextView discountText = rootView.findViewById(id);
      if (discountText == null) {
        break missingId;
      }

      id = ViewIds.discount_group;
      Group discountGroup = rootView.findViewById(id);
      if (discountGroup == null) {
        break missingId;
      }

      id = ViewIds.rating_text;
      MaterialTextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = ViewIds.review_text;
      MaterialTextView reviewText = rootView.findViewById(id);
      if (reviewText == null) {
        break missingId;
      }

      id = ViewIds.review_group;
      Group reviewGroup = rootView.findViewById(id);
      if (reviewGroup == null) {
        break missingId;
      }

      id = ViewIds.stock_text;
      MaterialTextView stockText = rootView.findViewById(id);
      if (stockText == null) {
        break missingId;
      }

      id = ViewIds.sku_text;
      MaterialTextView skuText = rootView.findViewById(id);
      if (skuText == null) {
        break missingId;
      }

      id = ViewIds.sku_group;
      Group skuGroup = rootView.findViewById(id);
      if (skuGroup == null) {
        break missingId;
      }

      id = ViewIds.brand_text;
      MaterialTextView brandText = rootView.findViewById(id);
      if (brandText == null) {
        break missingId;
      }

      // Casts the root unchecked in the middle of the lookups. A root that is not a CardView
      // throws ClassCastException here, but only after the first 14 ids have all been found.
      CardView cardView = (CardView) rootView;

      // The lookups after the cast continue the same rule: the first null among them breaks out
      // with that id.
      id = ViewIds.badge;
      View badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.shipping_text;
      MaterialTextView shippingText = rootView.findViewById(id);
      if (shippingText == null) {
        break missingId;
      }

      id = ViewIds.delivery_text;
      MaterialTextView deliveryText = rootView.findViewById(id);
      if (deliveryText == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.warranty_text;
      MaterialTextView warrantyText = rootView.findViewById(id);
      if (warrantyText == null) {
        break missingId;
      }

      id = ViewIds.warranty_group;
      Group warrantyGroup = rootView.findViewById(id);
      if (warrantyGroup == null) {
        break missingId;
      }

      id = ViewIds.seller_text;
      MaterialTextView sellerText = rootView.findViewById(id);
      if (sellerText == null) {
        break missingId;
      }

      id = ViewIds.seller_name_text;
      MaterialTextView sellerNameText = rootView.findViewById(id);
      if (sellerNameText == null) {
        break missingId;
      }

      id = ViewIds.seller_group;
      Group sellerGroup = rootView.findViewById(id);
      if (sellerGroup == null) {
        break missingId;
      }

      id = ViewIds.rating_label_text;
      MaterialTextView ratingLabelText = rootView.findViewById(id);
      if (ratingLabelText == null) {
        break missingId;
      }

      id = ViewIds.quantity_text;
      MaterialTextView quantityText = rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      id = ViewIds.quantity_group;
      Group quantityGroup = rootView.findViewById(id);
      if (quantityGroup == null) {
        break missingId;
      }

      id = ViewIds.count_text;
      MaterialTextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // The same root is cast again, so rootView and cardView end up holding one object.
      return new ProductCardBinding((CardView) rootView, availabilityText, badge, cardView,
          brandText, countText, deliveryText, discountText, discountGroup, divider, oldPriceText,
          priceText, priceGroup, quantityText, quantityGroup, ratingLabelText, ratingText,
          reviewText, reviewGroup, sellerNameText, sellerGroup, sellerText, shippingText, skuText,
          skuGroup, stockText, titleText, warrantyText, warrantyGroup);
    }
    // id holds the id that failed. getResourceName throws Resources.NotFoundException instead if
    // that id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
