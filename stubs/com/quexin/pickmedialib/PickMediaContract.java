// Stand-in for the media picker library (com.quexin.pickmedialib): picks through the device's own picker.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.activity.result.contract.ActivityResultContract;
import java.util.ArrayList;

public class PickMediaContract extends ActivityResultContract<PickMediaParameter, PickMediaResult> {
    private PickMediaParameter param = new PickMediaParameter();
    private Context context;

    @Override
    public Intent createIntent(Context ctx, PickMediaParameter p) {
        param = p;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType(p.video ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (p.max > 1) i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return i;
    }

    @Override
    public PickMediaResult parseResult(int resultCode, Intent data) {
        ArrayList<MediaModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri u = clip.getItemAt(i).getUri();
                    if (u != null) list.add(MediaUtils.load(context, u, param.video));
                }
            } else if (data.getData() != null) {
                list.add(MediaUtils.load(context, data.getData(), param.video));
            }
        }
        boolean ok = !list.isEmpty() && list.size() >= param.min && list.size() <= param.max;
        return new PickMediaResult(ok, ok ? list : new ArrayList<>(), param.requestCode);
    }
}
