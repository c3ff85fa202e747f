// Stand-in for the video editor library (VideoHandle): media probing through the system ffprobe.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUtils {
    /** Duration in milliseconds (not microseconds), 0 when ffprobe cannot read it. */
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            return p.waitFor() == 0 && line != null ? (long) (Double.parseDouble(line.trim()) * 1000) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
