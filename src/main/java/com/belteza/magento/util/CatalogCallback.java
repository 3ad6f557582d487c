/*
 * Callback that receives a list of loaded catalog items and, separately, their total count.
 */
package com.belteza.magento.util;

import com.belteza.magento.models.Catalog;

import java.util.List;

public interface CatalogCallback {
    void onItemsLoaded(List<Catalog> categoryProducts);
    void onTotalCount(int totalCount);
}
