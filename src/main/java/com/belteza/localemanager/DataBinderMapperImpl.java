package com.belteza.localemanager;

/**
 * Data binding mapper of the localemanager module, which has no data binding layout of its own.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
