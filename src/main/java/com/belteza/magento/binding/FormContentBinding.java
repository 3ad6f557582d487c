/*
 * Abstract base that holds the three form views: the constraint layout, the input field and the
 * submit button. A concrete binding finds these views and passes them in. The constructor stores
 * them as given and forwards the component, root and local field count to ViewDataBinding.
 */
package com.belteza.magento.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class FormContentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final MaterialButton submitButton;

    protected FormContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, EditText inputField, MaterialButton submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.submitButton = submitButton;
    }
}
