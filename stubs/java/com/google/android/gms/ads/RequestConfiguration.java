// Stand-in for Google Mobile Ads: RequestConfiguration, the settings MobileAds applies to every request.
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
