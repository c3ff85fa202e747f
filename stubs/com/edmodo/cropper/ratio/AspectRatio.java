// Stand-in for the cropper's aspect-ratio item (not in the cropper AAR).
package com.edmodo.cropper.ratio;

public class AspectRatio {
    private final String label;
    private final boolean fixed;
    private final int x, y;

    public AspectRatio(String label, boolean fixed, int x, int y) {
        this.label = label; this.fixed = fixed; this.x = x; this.y = y;
    }

    /** Whether the ratio is fixed (false for the free item). */
    public boolean isFixed() { return fixed; }
    /** The x side of the ratio. */
    public int getX() { return x; }
    /** The y side of the ratio. */
    public int getY() { return y; }

    @Override public String toString() { return label; }
}
