/*
 * Plain stand-in for the ads SDK's com.google.android.gms.ads.VideoController, which plays an ad's
 * video; nothing here calls a member of it.
 */
package com.google.android.gms.ads;

public class VideoController {
}
