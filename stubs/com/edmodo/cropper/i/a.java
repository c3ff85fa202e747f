// Stand-in for the cropper's aspect-ratio item (com.edmodo.cropper.i, not in the cropper AAR).
package com.edmodo.cropper.i;

public class a {
    private final String label;
    private final boolean fixed;
    private final int x, y;

    public a(String label, boolean fixed, int x, int y) {
        this.label = label; this.fixed = fixed; this.x = x; this.y = y;
    }

    /** Whether the ratio is fixed (false for the free item). */
    public boolean e() { return fixed; }
    /** The x side of the ratio. */
    public int a() { return x; }
    /** The y side of the ratio. */
    public int b() { return y; }

    @Override public String toString() { return label; }
}
