/* Stand-in for Google Mobile Ads' LoadAdError (not served here): handed to onAdFailedToLoad. */
package com.google.android.gms.ads;

public class LoadAdError {
}
