/*
 * Makes and measures media files by running ffmpeg and ffprobe from the PATH as child processes.
 * Inputs are generated from lavfi sources into one temp directory made on first use. Results are
 * read back as probe text whose key=value lines val splits, as one averaged pixel, or as a mean
 * volume. Any tool that exits non-zero fails the test, and the failure message shows the command
 * line and its output.
 */
package com.xiao.yang.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Media inputs made and probed with the system ffmpeg. */
final class TestMedia {
    /**
     * Created lazily by path and shared by every later call. Because the commands pass -y, reusing
     * a name overwrites the earlier file.
     */
    private static File dir;

    static String path(String name) throws IOException {
        if (dir == null) dir = Files.createTempDirectory("media").toFile();
        return new File(dir, name).getPath();
    }

    /**
     * Returns the child's stdout. With merge set, stderr is mixed in, which volume needs because
     * volumedetect reports there. Otherwise stderr is discarded, so color gets only raw pixel
     * bytes. Stdin is closed at once, and the output is read fully before waitFor.
     */
    static byte[] run(boolean merge, String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(merge);
        if (!merge) pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        Process p = pb.start();
        p.getOutputStream().close();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(String.join(" ", cmd) + "\n" + new String(out), 0, p.waitFor());
        return out;
    }

    /**
     * Makes secs seconds of video from the lavfi source, with a 440 Hz sine as its audio. opts are
     * inserted after the inputs and before the output options, for filters such as drawbox.
     * -shortest ends the file with the shorter stream.
     */
    static String video(String name, String src, double secs, String... opts) throws Exception {
        List<String> c = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", src,
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "" + secs));
        c.addAll(Arrays.asList(opts));
        c.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-shortest", path(name)));
        run(true, c.toArray(new String[0]));
        return path(name);
    }

    static String image(String name, String color) throws Exception {
        // A single-frame 160x120 picture in an ffmpeg colour name.
        return picture(name, "color=c=" + color + ":size=160x120");
    }

    static String picture(String name, String src) throws Exception {
        run(true, "ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", src, "-frames:v", "1", path(name));
        return path(name);
    }

    static String probe(String file) throws Exception {
        // Prints one key=value per line without section wrappers: stream fields first, then the
        // format's duration.
        return new String(run(true, "ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name,width,height,r_frame_rate,bit_rate:format=duration",
                "-of", "default=nw=1", file));
    }

    /**
     * Collects the key's value from every matching line, in order, and joins them with commas. For
     * a file with a video and then an audio stream, val(p, "codec_type") gives "video,audio".
     */
    static String val(String probe, String key) {
        Matcher m = Pattern.compile("(?m)^" + key + "=(.*)$").matcher(probe);
        List<String> v = new ArrayList<>();
        while (m.find()) v.add(m.group(1).trim());
        return String.join(",", v);
    }

    static double duration(String file) throws Exception {
        return Double.parseDouble(val(probe(file), "duration"));
    }

    /**
     * Seeks to t, crops a centred area a quarter of each side and scales it to 1x1, which averages
     * it into one RGB pixel. A channel more than 80 above both others names the colour. For
     * example, (230, 20, 30) gives 'R', and a grey gives '?'.
     */
    static char color(String file, double t) throws Exception {
        byte[] p = run(false, "ffmpeg", "-v", "error", "-ss", "" + t, "-i", file, "-frames:v", "1",
                "-vf", "crop=iw/4:ih/4,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        int r = p[0] & 255, g = p[1] & 255, b = p[2] & 255;
        return r > g + 80 && r > b + 80 ? 'R' : g > r + 80 && g > b + 80 ? 'G' : b > r + 80 && b > g + 80 ? 'B' : '?';
    }

    /**
     * volumedetect logs lines like "[tag] mean_volume: -20.5 dB". Stripping the bracketed prefix
     * and turning ": " into "=" lets val read it, and removing " dB" leaves -20.5.
     */
    static double volume(String file, double ss, double t) throws Exception {
        String log = new String(run(true, "ffmpeg", "-ss", "" + ss, "-t", "" + t, "-i", file, "-vn",
                "-af", "volumedetect", "-f", "null", "-"));
        return Double.parseDouble(val(log.replaceAll("(?m)^\\[.*?\\] ", "").replace(": ", "="), "mean_volume").replace(" dB", ""));
    }

    /**
     * Picks the file with the latest modification time, and fails when the folder is missing or
     * empty.
     */
    static File newest(String dir) {
        File[] f = new File(dir).listFiles();
        assertTrue("no output in " + dir, f != null && f.length > 0);
        Arrays.sort(f, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return f[f.length - 1];
    }

    /**
     * Fires the VideoView's prepared listener with a player that reports the given duration and
     * video size. It then idles the main looper so that work the activity posts in response runs.
     * The screen must use the id video_view.
     */
    static void prepare(Activity a, int durationMs, int w, int h) {
        shadowOf((VideoView) a.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override public int getDuration() { return durationMs; }
            @Override public int getVideoWidth() { return w; }
            @Override public int getVideoHeight() { return h; }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
