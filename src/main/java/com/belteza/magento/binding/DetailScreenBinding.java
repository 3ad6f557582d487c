/*
 * Binds a large scrollable detail screen: over thirty text views, two plain divider-like views,
 * seven ConstraintLayout Group helpers and one RecyclerView, all under a NestedScrollView root.
 * There is no inflate here, so callers must already hold the view tree and pass it to bind. bind
 * looks each view up by ID in an order that follows neither the field order nor the constructor
 * order. It returns a holder only when every lookup succeeds, and otherwise throws an error naming
 * the first missing ID in that lookup order.
 */
package com.belteza.magento.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.ViewIds;

public final class DetailScreenBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the tree given to bind, cast to NestedScrollView only
   * after every child is found.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView actionText;

  @NonNull
  public final MaterialTextView actionThreeText;

  @NonNull
  public final MaterialTextView actionTwoText;

  @NonNull
  public final MaterialTextView bannerText;

  @NonNull
  public final MaterialTextView buttonOneText;

  @NonNull
  public final MaterialTextView buttonThreeText;

  @NonNull
  public final MaterialTextView buttonTwoText;

  @NonNull
  public final MaterialTextView couponText;

  @NonNull
  public final MaterialTextView detailText;

  @NonNull
  public final MaterialTextView discountText;

  /**
   * A plain View found through ViewIds.divider; the field name and the ID name differ.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final MaterialTextView emptyText;

  @NonNull
  public final MaterialTextView extraSubText;

  @NonNull
  public final MaterialTextView extraText;

  @NonNull
  public final MaterialTextView footerSubText;

  @NonNull
  public final MaterialTextView footerText;

  @NonNull
  public final MaterialTextView grandTotalText;

  @NonNull
  public final MaterialTextView headerSubText;

  @NonNull
  public final MaterialTextView headerText;

  @NonNull
  public final MaterialTextView helpText;

  @NonNull
  public final MaterialTextView hintText;

  @NonNull
  public final MaterialTextView labelOneText;

  @NonNull
  public final MaterialTextView labelTwoText;

  /**
   * Found through ViewIds.message, not through an ID ending in Text.
   */
  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView noteText;

  @NonNull
  public final MaterialTextView priceText;

  @NonNull
  public final MaterialTextView quantityText;

  @NonNull
  public final MaterialTextView shippingText;

  @NonNull
  public final MaterialTextView statusText;

  /**
   * A plain View found through ViewIds.separator.
   */
  @NonNull
  public final View separatorView;

  /**
   * Found through ViewIds.subtitle; titleText below likewise uses ViewIds.title.
   */
  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView taxText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView totalText;

  @NonNull
  public final MaterialTextView valueOneText;

  @NonNull
  public final MaterialTextView valueTwoText;

  /**
   * A ConstraintLayout Group; setting the visibility of a Group applies it to the views the layout
   * lists for that group, so callers can show or hide a section through one field.
   */
  @NonNull
  public final Group bannerGroup;

  @NonNull
  public final Group detailGroup;

  @NonNull
  public final Group extraGroup;

  @NonNull
  public final Group fieldGroup;

  @NonNull
  public final Group grandTotalGroup;

  @NonNull
  public final Group priceGroup;

  /**
   * bind only finds this list; nothing in this class sets an adapter or a layout manager.
   */
  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final Group valueGroup;

  /**
   * Nearly all of these parameters are MaterialTextView, so the positional call in bind must keep
   * exactly this order; swapping two adjacent text arguments compiles but binds each field to the
   * wrong view.
   */
  private DetailScreenBinding(@NonNull NestedScrollView rootView, @NonNull MaterialTextView actionText,
      @NonNull MaterialTextView actionThreeText, @NonNull MaterialTextView actionTwoText,
      @NonNull MaterialTextView bannerText, @NonNull MaterialTextView buttonOneText,
      @NonNull MaterialTextView buttonThreeText, @NonNull MaterialTextView buttonTwoText,
      @NonNull MaterialTextView couponText, @NonNull MaterialTextView detailText,
      @NonNull MaterialTextView discountText, @NonNull View dividerView,
      @NonNull MaterialTextView emptyText, @NonNull MaterialTextView extraSubText,
      @NonNull MaterialTextView extraText, @NonNull MaterialTextView footerSubText,
      @NonNull MaterialTextView footerText, @NonNull MaterialTextView grandTotalText,
      @NonNull MaterialTextView headerSubText, @NonNull MaterialTextView headerText,
      @NonNull MaterialTextView helpText, @NonNull MaterialTextView hintText,
      @NonNull MaterialTextView labelOneText, @NonNull MaterialTextView labelTwoText,
      @NonNull MaterialTextView messageText, @NonNull MaterialTextView noteText,
      @NonNull MaterialTextView priceText, @NonNull MaterialTextView quantityText,
      @NonNull MaterialTextView shippingText, @NonNull MaterialTextView statusText,
      @NonNull View separatorView, @NonNull MaterialTextView subtitleText,
      @NonNull MaterialTextView taxText, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView totalText, @NonNull MaterialTextView valueOneText,
      @NonNull MaterialTextView valueTwoText, @NonNull Group bannerGroup,
      @NonNull Group detailGroup, @NonNull Group extraGroup, @NonNull Group fieldGroup,
      @NonNull Group grandTotalGroup, @NonNull Group priceGroup, @NonNull RecyclerView itemsList,
      @NonNull Group valueGroup) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.actionThreeText = actionThreeText;
    this.actionTwoText = actionTwoText;
    this.bannerText = bannerText;
    this.buttonOneText = buttonOneText;
    this.buttonThreeText = buttonThreeText;
    this.buttonTwoText = buttonTwoText;
    this.couponText = couponText;
    this.detailText = detailText;
    this.discountText = discountText;
    this.dividerView = dividerView;
    this.emptyText = emptyText;
    this.extraSubText = extraSubText;
    this.extraText = extraText;
    this.footerSubText = footerSubText;
    this.footerText = footerText;
    this.grandTotalText = grandTotalText;
    this.headerSubText = headerSubText;
    this.headerText = headerText;
    this.helpText = helpText;
    this.hintText = hintText;
    this.labelOneText = labelOneText;
    this.labelTwoText = labelTwoText;
    this.messageText = messageText;
    this.noteText = noteText;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.shippingText = shippingText;
    this.statusText = statusText;
    this.separatorView = separatorView;
    this.subtitleText = subtitleText;
    this.taxText = taxText;
    this.titleText = titleText;
    this.totalText = totalText;
    this.valueOneText = valueOneText;
    this.valueTwoText = valueTwoText;
    this.bannerGroup = bannerGroup;
    this.detailGroup = detailGroup;
    this.extraGroup = extraGroup;
    this.fieldGroup = fieldGroup;
    this.grandTotalGroup = grandTotalGroup;
    this.priceGroup = priceGroup;
    this.itemsList = itemsList;
    this.valueGroup = valueGroup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The lookups are grouped roughly by ID name, with groups mixed in, so the reported ID is the
   * first missing one in this sequence rather than in field order.
   */
  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // If several views are missing, only the earliest one checked here appears in the message;
      // the rest stay undetected until it is fixed.
      id = ViewIds.actionText;
      MaterialTextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = ViewIds.actionThreeText;
      MaterialTextView actionThreeText = rootView.findViewById(id);
      if (actionThreeText == null) {
        break missingId;
      }

      id = ViewIds.actionTwoText;
      MaterialTextView actionTwoText = rootView.findViewById(id);
      if (actionTwoText == null) {
        break missingId;
      }

      // bannerGroup is checked before bannerText, so when both are absent the error names
      // bannerGroup.
      id = ViewIds.bannerGroup;
      Group bannerGroup = rootView.findViewById(id);
      if (bannerGroup == null) {
        break missingId;
      }

      id = ViewIds.bannerText;
      MaterialTextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      // detailGroup is checked before the button texts, even though detailText is looked up much
      // later.
      id = ViewIds.detailGroup;
      Group detailGroup = rootView.findViewById(id);
      if (detailGroup == null) {
        break missingId;
      }

      id = ViewIds.buttonOneText;
      MaterialTextView buttonOneText = rootView.findViewById(id);
      if (buttonOneText == null) {
        break missingId;
      }

      id = ViewIds.buttonThreeText;
      MaterialTextView buttonThreeText = rootView.findViewById(id);
      if (buttonThreeText == null) {
        break missingId;
      }

      id = ViewIds.buttonTwoText;
      MaterialTextView buttonTwoText = rootView.findViewById(id);
      if (buttonTwoText == null) {
        break missingId;
      }

      id = ViewIds.couponText;
      MaterialTextView couponText = rootView.findViewById(id);
      if (couponText == null) {
        break missingId;
      }

      // The ID is divider while the field is dividerView; renaming either one must keep this
      // pairing.
      id = ViewIds.divider;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      MaterialTextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.discountText;
      MaterialTextView discountText = rootView.findViewById(id);
      if (discountText == null) {
        break missingId;
      }

      // extraGroup comes before emptyText, so a layout missing both reports extraGroup.
      id = ViewIds.extraGroup;
      Group extraGroup = rootView.findViewById(id);
      if (extraGroup == null) {
        break missingId;
      }

      id = ViewIds.emptyText;
      MaterialTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.extraSubText;
      MaterialTextView extraSubText = rootView.findViewById(id);
      if (extraSubText == null) {
        break missingId;
      }

      id = ViewIds.extraText;
      MaterialTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      id = ViewIds.footerSubText;
      MaterialTextView footerSubText = rootView.findViewById(id);
      if (footerSubText == null) {
        break missingId;
      }

      // The list is checked between footerSubText and footerText; with both itemsList and
      // footerText absent, the message names itemsList.
      id = ViewIds.itemsList;
      RecyclerView itemsList = rootView.findViewById(id);
      if (itemsList == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      MaterialTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.grandTotalText;
      MaterialTextView grandTotalText = rootView.findViewById(id);
      if (grandTotalText == null) {
        break missingId;
      }

      id = ViewIds.headerSubText;
      MaterialTextView headerSubText = rootView.findViewById(id);
      if (headerSubText == null) {
        break missingId;
      }

      id = ViewIds.headerText;
      MaterialTextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.helpText;
      MaterialTextView helpText = rootView.findViewById(id);
      if (helpText == null) {
        break missingId;
      }

      // fieldGroup sits between helpText and hintText in the checking order.
      id = ViewIds.fieldGroup;
      Group fieldGroup = rootView.findViewById(id);
      if (fieldGroup == null) {
        break missingId;
      }

      id = ViewIds.hintText;
      MaterialTextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.labelOneText;
      MaterialTextView labelOneText = rootView.findViewById(id);
      if (labelOneText == null) {
        break missingId;
      }

      id = ViewIds.labelTwoText;
      MaterialTextView labelTwoText = rootView.findViewById(id);
      if (labelTwoText == null) {
        break missingId;
      }

      // Uses ViewIds.separator, paired with the separatorView field.
      id = ViewIds.separator;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      // Uses ViewIds.message for messageText.
      id = ViewIds.message;
      MaterialTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.noteText;
      MaterialTextView noteText = rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.priceText;
      MaterialTextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.quantityText;
      MaterialTextView quantityText = rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      id = ViewIds.shippingText;
      MaterialTextView shippingText = rootView.findViewById(id);
      if (shippingText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      MaterialTextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // grandTotalGroup is checked well after grandTotalText.
      id = ViewIds.grandTotalGroup;
      Group grandTotalGroup = rootView.findViewById(id);
      if (grandTotalGroup == null) {
        break missingId;
      }

      // Uses ViewIds.subtitle for subtitleText.
      id = ViewIds.subtitle;
      MaterialTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.taxText;
      MaterialTextView taxText = rootView.findViewById(id);
      if (taxText == null) {
        break missingId;
      }

      id = ViewIds.priceGroup;
      Group priceGroup = rootView.findViewById(id);
      if (priceGroup == null) {
        break missingId;
      }

      // Uses ViewIds.title for titleText.
      id = ViewIds.title;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.totalText;
      MaterialTextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      id = ViewIds.valueGroup;
      Group valueGroup = rootView.findViewById(id);
      if (valueGroup == null) {
        break missingId;
      }

      id = ViewIds.valueOneText;
      MaterialTextView valueOneText = rootView.findViewById(id);
      if (valueOneText == null) {
        break missingId;
      }

      // The final lookup; only after it succeeds is the root cast and the holder built.
      id = ViewIds.valueTwoText;
      MaterialTextView valueTwoText = rootView.findViewById(id);
      if (valueTwoText == null) {
        break missingId;
      }

      // The NestedScrollView cast happens only here, after all lookups, so a wrong root type
      // surfaces as ClassCastException only once every child has been found.
      return new DetailScreenBinding((NestedScrollView) rootView, actionText, actionThreeText,
          actionTwoText, bannerText, buttonOneText, buttonThreeText, buttonTwoText, couponText,
          detailText, discountText, dividerView, emptyText, extraSubText, extraText, footerSubText,
          footerText, grandTotalText, headerSubText, headerText, helpText, hintText, labelOneText,
          labelTwoText, messageText, noteText, priceText, quantityText, shippingText, statusText,
          separatorView, subtitleText, taxText, titleText, totalText, valueOneText, valueTwoText,
          bannerGroup, detailGroup, extraGroup, fieldGroup, grandTotalGroup, priceGroup, itemsList,
          valueGroup);
    }
    // For example, if actionText, actionThreeText and actionTwoText are found but bannerGroup is
    // not, the break leaves id at bannerGroup, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
