/*
 * Stand-in for the support library's map under its shrunk name android.support.v4.f.m; it hands
 * on to the served android.support.v4.util.ArrayMap (com.android.support:collections) and adds
 * nothing.
 */
package android.support.v4.f;

import android.support.v4.util.ArrayMap;

public class m<K, V> extends ArrayMap<K, V> {
}
