package com.belteza.paymentgateways;

/**
 * Data binding mapper of the paymentgateways module, which has no data binding layout of its own.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
