// Stand-in for Google Mobile Ads: MobileAds, which keeps the request configuration for later requests.
package com.google.android.gms.ads;

public class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Stored only; nothing in this stub reads it, unlike Google Mobile Ads.
        requestConfiguration = configuration;
    }
}
