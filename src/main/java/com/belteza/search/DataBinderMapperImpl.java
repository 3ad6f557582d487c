package com.belteza.search;

/**
 * Data binding mapper of the search module, which has no data binding layout of its own.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
