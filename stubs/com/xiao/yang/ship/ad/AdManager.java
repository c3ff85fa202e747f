// Stand-in for the ad network SDK wrapper (com.xiao.yang.ship.ad): shows no ads, never blocks the caller.
package com.xiao.yang.ship.ad;

import android.app.Activity;
import android.widget.FrameLayout;
import java.lang.ref.WeakReference;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean autoShow = true;

    public static AdManager getInstance() { return INSTANCE; }

    public void setActivity(Activity a) { activity = new WeakReference<>(a); }

    public void setAutoShow(boolean auto) { autoShow = auto; }

    /** No banner: the container is left empty. */
    public void showBanner(FrameLayout container) { if (container != null) container.removeAllViews(); }

    /** No interstitial: onClosed runs at once. */
    public void showInterstitial(Activity a, Runnable onClosed) { if (onClosed != null) onClosed.run(); }
}
