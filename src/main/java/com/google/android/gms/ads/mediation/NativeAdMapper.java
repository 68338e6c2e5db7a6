/*
 * Holds the state of a mediated native ad: two flags with final getters and setters, an extras
 * Bundle created with the object, two views, and a video controller that starts null. Subclasses
 * reach the protected fields directly. The View hooks and e() have empty bodies here, so they do
 * something only when overridden.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;

public class NativeAdMapper {
  protected boolean a;
  protected boolean b;
  protected Bundle c = new Bundle();
  protected View d;
  private View e_3;
  private boolean g;
  private VideoController f;
  
  public void e() {}
  
  public final Bundle c()
  {
    return c;
  }
  
  public final View f()
  {
    return e_3;
  }
  
  public final boolean a()
  {
    return a;
  }
  
  public final boolean b()
  {
    return b;
  }
  
  public View d()
  {
    return d;
  }
  
  public boolean h()
  {
    return g;
  }
  
  public void a(View view) {}
  
  public final void a(boolean value)
  {
    a = value;
  }
  
  public final void b(boolean value)
  {
    b = value;
  }
  
  /**
   * Returns null until a(VideoController) stores a value.
   */
  public final VideoController g()
  {
    return f;
  }
  
  public final void a(VideoController controller)
  {
    f = controller;
  }
  
  public void b(View view) {}
  
  public void c(View view) {}
}
