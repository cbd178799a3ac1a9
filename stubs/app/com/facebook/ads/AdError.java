/*
 * Stand-in for the Audience Network ad service, which is not served here: the error an ad
 * listener receives.
 */
package com.facebook.ads;

public class AdError {
}
