// Stand-in for Siren for Android's check types (the library is not served by any registry here).
package com.eggheadgames.siren;

/**
 * Only IMMEDIATELY exists here; the library also has DAILY and WEEKLY.
 */
public enum SirenVersionCheckType {
    /** Check on every call. */
    IMMEDIATELY
}
