/*
 * Stand-in for the Audience Network ad service, which is not served here: a banner's size.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
