// Stand-in for the media picker library (com.quexin.pickmedialib): the outcome of one pick.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickMediaResult {
    private final boolean picked;
    private final ArrayList<MediaModel> data;
    private final int requestCode;

    PickMediaResult(boolean picked, ArrayList<MediaModel> data, int requestCode) {
        this.picked = picked; this.data = data; this.requestCode = requestCode;
    }

    public boolean isPicked() { return picked; }
    /** The picked items in pick order; empty when nothing valid was picked. */
    public ArrayList<MediaModel> getResultData() { return data; }
    public int getRequestCode() { return requestCode; }
}
