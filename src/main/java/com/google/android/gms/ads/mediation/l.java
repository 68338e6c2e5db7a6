/*
 * Declares one accessor, getVideoController, that returns a ps instance.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.ps;

public interface l
{
  ps getVideoController();
}
