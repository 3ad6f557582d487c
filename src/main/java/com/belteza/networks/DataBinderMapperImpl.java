package com.belteza.networks;

/**
 * Data binding mapper of the networks module, which has no data binding layout of its own.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
