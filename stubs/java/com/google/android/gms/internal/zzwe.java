/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

/** The mediation adapter a loader is built with; this stand-in has none. */
public final class zzwe {
}
