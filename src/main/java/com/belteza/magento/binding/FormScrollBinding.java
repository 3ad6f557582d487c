/*
 * Gives typed access to the views of a form laid out inside a NestedScrollView, such as phone
 * entry with a country code picker, name and email, gender radio buttons, address fields, a state
 * spinner, notes, several inputs and a submit button. The static bind method looks up each of the
 * twenty-six child views by id under the given root. Only when every one of them is found does it
 * call the private constructor, which stores them in final fields, and getRoot hands back the
 * scroll view itself. A missing view stops the whole bind with a NullPointerException that names
 * the absent id, so callers never receive a partly filled binding.
 */
package com.belteza.magento.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.belteza.magento.ViewIds;
import com.hbb20.CountryCodePicker;

public final class FormScrollBinding implements ViewBinding {
  /**
   * Kept apart from the public child fields because it is the view bind received rather than one
   * found by id, and getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field is final and is set once by the constructor from a lookup that bind has
   * already checked for null, so code holding a binding can read any of them without a null check.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final MaterialTextView labelView1;

  @NonNull
  public final MaterialTextView labelView2;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final RadioButton maleButton;

  @NonNull
  public final MaterialTextView genderLabel;

  @NonNull
  public final RadioButton femaleButton;

  @NonNull
  public final TextInputEditText addressInput1;

  @NonNull
  public final TextInputEditText addressInput2;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputEditText zipInput;

  @NonNull
  public final AppCompatSpinner stateSpinner;

  @NonNull
  public final View separatorView;

  @NonNull
  public final MaterialTextView sectionTitle;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextInputEditText notesInput;

  @NonNull
  public final TextInputLayout notesLayout;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextInputEditText extraInput;

  /**
   * Private so that instances come only from bind; the arguments map one to one onto the fields,
   * so adding a view means changing the field list, this parameter list, the assignments and the
   * call in bind together.
   */
  private FormScrollBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentLayout, @NonNull CountryCodePicker countryCodePicker,
      @NonNull TextInputEditText phoneInput, @NonNull MaterialTextView labelView1,
      @NonNull MaterialTextView labelView2, @NonNull AppCompatImageView iconView,
      @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput,
      @NonNull RadioGroup genderGroup, @NonNull RadioButton maleButton,
      @NonNull MaterialTextView genderLabel, @NonNull RadioButton femaleButton,
      @NonNull TextInputEditText addressInput1, @NonNull TextInputEditText addressInput2,
      @NonNull TextInputEditText cityInput, @NonNull TextInputEditText zipInput,
      @NonNull AppCompatSpinner stateSpinner, @NonNull View separatorView,
      @NonNull MaterialTextView sectionTitle, @NonNull LinearLayout optionsLayout,
      @NonNull TextInputEditText notesInput, @NonNull TextInputLayout notesLayout,
      @NonNull TextInputEditText input1, @NonNull TextInputEditText input2,
      @NonNull MaterialButton submitButton, @NonNull TextInputEditText extraInput) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.countryCodePicker = countryCodePicker;
    this.phoneInput = phoneInput;
    this.labelView1 = labelView1;
    this.labelView2 = labelView2;
    this.iconView = iconView;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.genderGroup = genderGroup;
    this.maleButton = maleButton;
    this.genderLabel = genderLabel;
    this.femaleButton = femaleButton;
    this.addressInput1 = addressInput1;
    this.addressInput2 = addressInput2;
    this.cityInput = cityInput;
    this.zipInput = zipInput;
    this.stateSpinner = stateSpinner;
    this.separatorView = separatorView;
    this.sectionTitle = sectionTitle;
    this.optionsLayout = optionsLayout;
    this.notesInput = notesInput;
    this.notesLayout = notesLayout;
    this.input1 = input1;
    this.input2 = input2;
    this.submitButton = submitButton;
    this.extraInput = extraInput;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Works through the lookups in a fixed order and leaves the labelled block at the first view
   * that is not found; id is written just before each lookup, so it still holds the failing id
   * when control reaches the throw below. For example, if neither nameInput nor emailInput exists,
   * the nameInput lookup fails first, the message names that id, and emailInput is never searched.
   */
  @NonNull
  public static FormScrollBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so that a missing view can be reported by name.
    int id;
    // The block label and the String declared after the block share the name missingId without
    // conflict, since Java keeps labels and local variables in separate namespaces.
    missingId: {
      LinearLayout contentLayout;
      // findViewById searches rootView and its descendants; a view that exists under this id but
      // has another class is not reported by the null check, because the assignment to a
      // LinearLayout throws ClassCastException first.
      contentLayout = rootView.findViewById(id = ViewIds.formContent);
      if (contentLayout == null) {
        break missingId;
      }

      CountryCodePicker countryCodePicker;
      countryCodePicker = rootView.findViewById(id = ViewIds.countryCodePicker);
      if (countryCodePicker == null) {
        break missingId;
      }

      TextInputEditText phoneInput;
      phoneInput = rootView.findViewById(id = ViewIds.phoneInput);
      if (phoneInput == null) {
        break missingId;
      }

      MaterialTextView labelView1;
      labelView1 = rootView.findViewById(id = ViewIds.labelView1);
      if (labelView1 == null) {
        break missingId;
      }

      MaterialTextView labelView2;
      labelView2 = rootView.findViewById(id = ViewIds.labelView2);
      if (labelView2 == null) {
        break missingId;
      }

      AppCompatImageView iconView;
      iconView = rootView.findViewById(id = ViewIds.iconView);
      if (iconView == null) {
        break missingId;
      }

      TextInputEditText nameInput;
      nameInput = rootView.findViewById(id = ViewIds.nameInput);
      if (nameInput == null) {
        break missingId;
      }

      TextInputEditText emailInput;
      emailInput = rootView.findViewById(id = ViewIds.emailInput);
      if (emailInput == null) {
        break missingId;
      }

      RadioGroup genderGroup;
      genderGroup = rootView.findViewById(id = ViewIds.genderGroup);
      if (genderGroup == null) {
        break missingId;
      }

      RadioButton maleButton;
      maleButton = rootView.findViewById(id = ViewIds.maleButton);
      if (maleButton == null) {
        break missingId;
      }

      MaterialTextView genderLabel;
      genderLabel = rootView.findViewById(id = ViewIds.genderLabel);
      if (genderLabel == null) {
        break missingId;
      }

      RadioButton femaleButton;
      femaleButton = rootView.findViewById(id = ViewIds.femaleButton);
      if (femaleButton == null) {
        break missingId;
      }

      TextInputEditText addressInput1;
      addressInput1 = rootView.findViewById(id = ViewIds.addressInput1);
      if (addressInput1 == null) {
        break missingId;
      }

      TextInputEditText addressInput2;
      addressInput2 = rootView.findViewById(id = ViewIds.addressInput2);
      if (addressInput2 == null) {
        break missingId;
      }

      TextInputEditText cityInput;
      cityInput = rootView.findViewById(id = ViewIds.cityInput);
      if (cityInput == null) {
        break missingId;
      }

      TextInputEditText zipInput;
      zipInput = rootView.findViewById(id = ViewIds.zipInput);
      if (zipInput == null) {
        break missingId;
      }

      AppCompatSpinner stateSpinner;
      stateSpinner = rootView.findViewById(id = ViewIds.stateSpinner);
      if (stateSpinner == null) {
        break missingId;
      }

      View separatorView;
      // Kept as a plain View, so a view of any class under this id passes the lookup.
      separatorView = rootView.findViewById(id = ViewIds.separatorView);
      if (separatorView == null) {
        break missingId;
      }

      MaterialTextView sectionTitle;
      sectionTitle = rootView.findViewById(id = ViewIds.sectionTitle);
      if (sectionTitle == null) {
        break missingId;
      }

      LinearLayout optionsLayout;
      optionsLayout = rootView.findViewById(id = ViewIds.optionsLayout);
      if (optionsLayout == null) {
        break missingId;
      }

      TextInputEditText notesInput;
      notesInput = rootView.findViewById(id = ViewIds.notesInput);
      if (notesInput == null) {
        break missingId;
      }

      TextInputLayout notesLayout;
      // notesLayout and notesInput are looked up independently from the same root, so nothing here
      // checks that the edit text sits inside that layout.
      notesLayout = rootView.findViewById(id = ViewIds.notesLayout);
      if (notesLayout == null) {
        break missingId;
      }

      TextInputEditText input1;
      input1 = rootView.findViewById(id = ViewIds.input1);
      if (input1 == null) {
        break missingId;
      }

      TextInputEditText input2;
      input2 = rootView.findViewById(id = ViewIds.input2);
      if (input2 == null) {
        break missingId;
      }

      MaterialButton submitButton;
      submitButton = rootView.findViewById(id = ViewIds.submitButton);
      if (submitButton == null) {
        break missingId;
      }

      TextInputEditText extraInput;
      extraInput = rootView.findViewById(id = ViewIds.extraInput);
      if (extraInput == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeeded; the cast still makes bind fail with
      // ClassCastException when the given root is not a NestedScrollView.
      return new FormScrollBinding((NestedScrollView) rootView, contentLayout, countryCodePicker,
          phoneInput, labelView1, labelView2, iconView, nameInput, emailInput, genderGroup,
          maleButton, genderLabel, femaleButton, addressInput1, addressInput2, cityInput, zipInput,
          stateSpinner, separatorView, sectionTitle, optionsLayout, notesInput, notesLayout,
          input1, input2, submitButton, extraInput);
    }
    // Runs only after a break, so id is always assigned by now; getResourceName turns the numeric
    // id into its package:type/entry name and throws Resources.NotFoundException if the id has no
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
