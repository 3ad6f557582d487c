package com.belteza.magento.fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AccountBottomSheet extends BottomSheetDialogFragment {
}
