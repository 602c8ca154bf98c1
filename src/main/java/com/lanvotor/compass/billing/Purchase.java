/*
 * Value holder for one owned item: the constructor sets both fields and the getters return them
 * unchanged.
 */
package com.lanvotor.compass.billing;

/**
 * One owned item: its SKU and its item type ("inapp" or "subs").
 */
public class Purchase
{
    String itemType;
    String sku;

    public Purchase( String itemType, String sku )
    {
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getItemType()
    {
        return itemType;
    }

    public String getSku()
    {
        return sku;
    }
}
