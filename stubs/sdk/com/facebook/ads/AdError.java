// Stand-in for the ad service SDK (com.facebook.ads), which is not rebuilt here: no ad is ever
// served, and every load reports that through AdListener.onError.
package com.facebook.ads;

/**
 * NO_FILL carries no code or message here; the SDK's AdError gives both.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
