/*
 * Function singleton that casts its argument to Category and returns it as is; a non-Category
 * argument throws ClassCastException.
 */
package com.belteza.magento.util;

import com.belteza.magento.models.Category;

import java.util.function.Function;

public final class CategoryMapper implements Function {
    public static final CategoryMapper INSTANCE = new CategoryMapper();

    private CategoryMapper() {}

    @Override
    public final Object apply(Object obj) {
        return (Category) obj;
    }
}
