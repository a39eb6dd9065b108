/* Stand-in for Google Mobile Ads' AdRequest (not served here): what ConsentSDK.getAdRequest hands to loadAd. */
package com.google.android.gms.ads;

public class AdRequest {
}
