// Stand-in for the video editor library (VideoHandle): one input video and the edits to apply.
package VideoHandle;

public class EpVideo {
    final String path;
    float cropW, cropH, cropX, cropY;
    boolean crop, clip;
    int clipStart, clipLength;

    public EpVideo(String path) { this.path = path; }

    public EpVideo crop(float width, float height, float x, float y) {
        cropW = width; cropH = height; cropX = x; cropY = y; crop = true;
        return this;
    }

    public EpVideo clip(int startSecond, int lengthSecond) {
        clipStart = startSecond; clipLength = lengthSecond; clip = true;
        return this;
    }
}
