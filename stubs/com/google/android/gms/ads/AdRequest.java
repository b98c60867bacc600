// Stand-in for the Google Mobile Ads request: a plain ad stand-in with no network and no content.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * This builder offers only build, unlike the real one.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
