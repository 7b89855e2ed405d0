/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

/** A built native-ad loader: its requests answer "no fill" to its AdListener on the main thread. */
public final class zzll {
    public final AdListener listener;
    public final NativeContentAd.OnContentAdLoadedListener contentListener;

    public zzll(AdListener listener, NativeContentAd.OnContentAdLoadedListener contentListener) {
        this.listener = listener;
        this.contentListener = contentListener;
    }

    public void failLater() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
