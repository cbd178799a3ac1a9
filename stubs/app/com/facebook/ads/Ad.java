/*
 * Stand-in for the Audience Network ad service, which is not served here: the ad that a listener
 * is told about.
 */
package com.facebook.ads;

public interface Ad {
}
