/*
 * Holds SKU details and purchases in two maps keyed by SKU, filled through package-private methods
 * and queried by SKU or by item type.
 */
package com.lanvotor.compass.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
    Map< String, SkuDetails > skuDetailsMap = new HashMap< String, SkuDetails >();
    Map< String, Purchase > purchaseMap = new HashMap< String, Purchase >();

    Inventory()
    {
    }

    void addPurchase( Purchase p )
    {
        // A second purchase with the same SKU replaces the first.
        purchaseMap.put( p.getSku(), p );
    }

    void addSkuDetails( SkuDetails sd )
    {
        skuDetailsMap.put( sd.getSku(), sd );
    }

    List< String > getOwnedSkus( String itemType )
    {
        List< String > result = new ArrayList< String >();

        // Result order follows the hash map's iteration order, not insertion order.
        for( Purchase purchases : purchaseMap.values() )
            if( purchases.getItemType().equals( itemType ) )
                result.add( purchases.getSku() );

        return result;
    }

    public Purchase getPurchase( String sku )
    {
        // Returns null for an SKU with no purchase.
        return purchaseMap.get( sku );
    }
}
