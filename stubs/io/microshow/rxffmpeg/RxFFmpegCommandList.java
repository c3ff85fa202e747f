// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): an ffmpeg argument list (without the leading "ffmpeg").
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList append(String arg) { add(arg); return this; }
    public String[] build() { return toArray(new String[0]); }
}
