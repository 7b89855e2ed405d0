/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.ads;

public final class AdSize {
    /** A 320x50 banner. */
    public static final AdSize d_4 = new AdSize(320, 50);
    /** A 300x250 rectangle. */
    public static final AdSize f = new AdSize(300, 250);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
