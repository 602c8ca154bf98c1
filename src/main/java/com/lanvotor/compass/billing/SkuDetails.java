/*
 * Holds one item's SKU: set in the constructor and returned unchanged by getSku.
 */
package com.lanvotor.compass.billing;

/**
 * The store's details of one item, keyed by its SKU.
 */
public class SkuDetails
{
    String sku;

    public SkuDetails( String sku )
    {
        this.sku = sku;
    }

    public String getSku()
    {
        return sku;
    }
}
