// Stand-in for the video editor library (VideoHandle): runs the system ffmpeg on a background thread.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static class OutputOption {
        final String outPath;
        public OutputOption(String outPath) { this.outPath = outPath; }
    }

    /** Clips and/or crops the video into out.outPath. */
    public static void exec(EpVideo video, OutputOption out, OnEditorListener l) {
        List<String> a = new ArrayList<>();
        if (video.clip) Collections.addAll(a, "-ss", "" + video.clipStart, "-t", "" + video.clipLength);
        Collections.addAll(a, "-i", video.path);
        if (video.crop) Collections.addAll(a, "-vf", "crop=" + (int) video.cropW + ":" + (int) video.cropH
                + ":" + (int) video.cropX + ":" + (int) video.cropY);
        a.add(out.outPath);
        run(a, video.clip ? video.clipLength * 1000L : VideoUtils.getDuration(video.path), l);
    }

    /** Runs "ffmpeg -y" plus cmd split on whitespace; durationMs (0 if unknown) scales onProgress. */
    public static void execCmd(String cmd, long durationMs, OnEditorListener l) {
        run(Arrays.asList(cmd.trim().split("\\s+")), durationMs, l);
    }

    /** Callbacks arrive on the worker thread. */
    private static void run(List<String> args, long durationMs, OnEditorListener l) {
        new Thread(() -> {
            List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner", "-nostdin"));
            cmd.addAll(args);
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                for (String line; (line = r.readLine()) != null; ) {
                    Matcher m = TIME.matcher(line);
                    if (durationMs > 0 && m.find()) {
                        double ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1000;
                        l.onProgress((float) Math.min(1, ms / durationMs));
                    }
                }
                if (p.waitFor() == 0) l.onSuccess(); else l.onFailure();
            } catch (Exception e) {
                l.onFailure();
            }
        }).start();
    }
}
