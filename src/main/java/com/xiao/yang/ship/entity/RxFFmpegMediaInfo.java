/*
 * Asks RxFFmpeg for a text description of a media file, keeps that text for print, and pulls out
 * the bit rate.
 */
package com.xiao.yang.ship.entity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * 视频信息，码率单位 kb/s
 */
public class RxFFmpegMediaInfo {
    private final String info;
    private int bitRate;

    public RxFFmpegMediaInfo(String path) {
        info = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        if (info == null) return;
        for (String line : info.split("\n")) {
            if (line.startsWith("bit_rate=")) {
                try {
                    // substring(9) skips the nine characters of bit_rate=, so bit_rate=1536000
                    // gives 1536. A later matching line overwrites an earlier one, and with null
                    // info or no parsable line, bitRate stays 0.
                    bitRate = (int) (Long.parseLong(line.substring(9).trim()) / 1000);
                } catch (NumberFormatException ignored) {
                    // N/A：码率未知
                }
            }
        }
    }

    public int getBitRate() {
        return bitRate;
    }

    public void print() {
        System.out.println("mediaInfo: " + info);
    }
}
