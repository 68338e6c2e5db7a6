/*
 * Plain stand-in for the ads SDK's interface com.google.android.gms.internal.ps, the type that
 * mediation.l returns from getVideoController; nothing here calls a member of it.
 */
package com.google.android.gms.internal;

public interface ps {
}
