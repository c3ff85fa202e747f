// Stand-in for the media picker library (com.quexin.pickmedialib): what to pick and how many.
package com.quexin.pickmedialib;

import java.io.Serializable;

public class PickMediaParameter implements Serializable {
    int max = 1, min = 1, requestCode;
    boolean video = true;

    public PickMediaParameter max(int n) { max = n; return this; }
    public PickMediaParameter min(int n) { min = n; return this; }
    public PickMediaParameter video() { video = true; return this; }
    public PickMediaParameter picture() { video = false; return this; }
    public PickMediaParameter requestCode(int c) { requestCode = c; return this; }
}
