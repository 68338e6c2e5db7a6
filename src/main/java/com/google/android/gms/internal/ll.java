/*
 * Five constants whose ordinals run from 0 for DEBUG to 4 for NONE.
 */
package com.google.android.gms.internal;

public enum ll
{
  DEBUG,  INFO,  WARN,  ERROR,  NONE;
}
