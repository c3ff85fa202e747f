// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): runs the system ffmpeg/ffprobe as processes.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static RxFFmpegInvoke getInstance() { return INSTANCE; }

    /**
     * Runs ffmpeg with cmd (a leading "ffmpeg" is skipped) on an io thread; progress, completion
     * and errors reach the subscriber on the main thread. Cancelling kills the process.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] cmd) {
        return Flowable.<RxFFmpegProgress>create(e -> {
            // RxFFmpeg runs its bundled native ffmpeg with the arguments as given; this stub
            // starts an ffmpeg found on the system path and puts -y, -hide_banner and -nostdin
            // first, so existing output files are overwritten even when the command has no -y.
            List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner", "-nostdin"));
            int from = cmd.length > 0 && "ffmpeg".equals(cmd[0]) ? 1 : 0;
            args.addAll(Arrays.asList(cmd).subList(from, cmd.length));
            ArrayDeque<String> tail = new ArrayDeque<>();
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                e.setCancellable(p::destroy);
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                long duration = 0;
                for (String line; (line = r.readLine()) != null; ) {
                    if (tail.size() == 8) tail.removeFirst();
                    tail.addLast(line);
                    Matcher m = TIME.matcher(line);
                    if (!m.find()) continue;
                    long ms = (long) ((Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60
                            + Double.parseDouble(m.group(4))) * 1000);
                    if (m.group(1).startsWith("D")) { if (duration == 0) duration = ms; }
                    else if (duration > 0) e.onNext(new RxFFmpegProgress((int) Math.min(100, ms * 100 / duration), ms));
                }
                int rc = p.waitFor();
                if (rc == 0) e.onComplete();
                else e.tryOnError(new RuntimeException("ffmpeg exited with " + rc + ": " + TextUtils.join("\n", tail)));
            } catch (Exception ex) {
                e.tryOnError(ex);
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(MAIN);
    }

    /** ffprobe's key=value lines (duration, bit_rate, codec_type, codec_name, width, height), or null. */
    public String getMediaInfo(String path) {
        try {
            // Unlike RxFFmpeg, which probes through its native library, this stub runs a system
            // ffprobe, so the text is ffprobe's own key=value output.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration,bit_rate:stream=codec_type,codec_name,width,height", "-of", "default=nw=1", path)
                    .redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
            return p.waitFor() == 0 ? sb.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
