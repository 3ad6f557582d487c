package com.belteza.magento.models;

/**
 * The parameters object of an API error; its fields are not read.
 */
public class MagentoErrorParameters {
}
