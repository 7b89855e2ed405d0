/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import android.os.RemoteException;

/** The native-ad loader's builder. */
public final class zzlo {
    public zzsr contentListener;
    public zzkh adListener;

    public void zza(zzsr listener) throws RemoteException {
        contentListener = listener;
    }

    public void zzb(zzkh listener) throws RemoteException {
        adListener = listener;
    }

    public zzll zzdi() throws RemoteException {
        return new zzll(adListener == null ? null : adListener.listener,
                contentListener == null ? null : contentListener.listener);
    }
}
