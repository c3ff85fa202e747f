// Stand-in for Anko (org.jetbrains.anko.internals): starts an Activity with extras from Kotlin pairs.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() { }

    @SuppressWarnings("unchecked")
    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent i = new Intent(ctx, activity);
        for (Pair<String, ?> p : params) {
            String k = p.getFirst();
            Object v = p.getSecond();
            if (v == null) i.putExtra(k, (Serializable) null);
            else if (v instanceof String) i.putExtra(k, (String) v);
            else if (v instanceof Integer) i.putExtra(k, (int) (Integer) v);
            else if (v instanceof Long) i.putExtra(k, (long) (Long) v);
            else if (v instanceof Boolean) i.putExtra(k, (boolean) (Boolean) v);
            else if (v instanceof ArrayList) i.putStringArrayListExtra(k, (ArrayList<String>) v);
            else if (v instanceof Parcelable) i.putExtra(k, (Parcelable) v);
            else if (v instanceof Serializable) i.putExtra(k, (Serializable) v);
            else throw new IllegalArgumentException("Unsupported extra " + k + ": " + v.getClass().getName());
        }
        // Real Anko adds no flag here; this stub adds FLAG_ACTIVITY_NEW_TASK when ctx is not an
        // Activity, a start Android may otherwise refuse.
        if (!(ctx instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }
}
