/*
 * Plain stand-in for the ads SDK's video controller type com.google.android.gms.ads.j, which is not
 * served here; nothing calls a member of it.
 */
package com.google.android.gms.ads;

public class j {
}
