/*
 * Gathers layout view ids as static constants, so the Java and Kotlin screens and the tests all
 * reach views through one class. Some names share an id: videoView and video_view both hold
 * R.id.video_view, so either spelling finds the same view. Renaming a layout id means updating
 * every alias that points at it.
 */
package com.xiao.yang.ship;

/**
 * View ids looked up by the Java and Kotlin screens, each the R.id of the snake_case id in the
 * layouts (e.g. topBar and top_bar are both R.id.top_bar).
 */
public final class ViewIds {
    /**
     * The private constructor blocks instances, so the class is used only through its static
     * fields.
     */
    private ViewIds() {
    }

    public static final int bannerContainer = R.id.banner_container;
    public static final int btnFrame = R.id.btn_frame;
    public static final int btnFrameClose = R.id.btn_frame_close;
    public static final int btnFrameConfirm = R.id.btn_frame_confirm;
    public static final int btnFrameCut = R.id.btn_frame_cut;
    public static final int btnFrameCutClose = R.id.btn_frame_cut_close;
    public static final int btnFrameCutConfirm = R.id.btn_frame_cut_confirm;
    public static final int container = R.id.container;
    /**
     * cropButton, cutButton, joinerButton and splicingButton are the four pick buttons that
     * MainTest clicks on the main screen, each expected to open its own editing screen.
     */
    public static final int cropButton = R.id.crop_button;
    public static final int cutButton = R.id.cut_button;
    public static final int empty_view = R.id.empty_view;
    public static final int flContainer = R.id.fl_container;
    public static final int ivFrameCutLeft = R.id.iv_frame_cut_left;
    public static final int ivFrameCutRight = R.id.iv_frame_cut_right;
    public static final int iv_pic = R.id.iv_pic;
    public static final int iv_preview = R.id.iv_preview;
    public static final int joinerButton = R.id.joiner_button;
    public static final int llSplicing = R.id.ll_splicing;
    public static final int llSplicingBottom = R.id.ll_splicing_bottom;
    public static final int llSplicingFrame = R.id.ll_splicing_frame;
    /**
     * MainTest clicks both myVideoButton and myVideoImage and expects each to open MyVideoActivity
     * once storage access is granted.
     */
    public static final int myVideoButton = R.id.my_video_button;
    public static final int myVideoImage = R.id.my_video_image;
    public static final int playButton = R.id.play_button;
    public static final int radio_group = R.id.radio_group;
    public static final int rbFrame1 = R.id.rb_frame1;
    public static final int rbFrame2 = R.id.rb_frame2;
    public static final int rbFrame3 = R.id.rb_frame3;
    public static final int recyclerFrameColor = R.id.recycler_frame_color;
    public static final int recyclerMine = R.id.recycler_mine;
    public static final int recycler_my_video = R.id.recycler_my_video;
    public static final int rgFrame = R.id.rg_frame;
    public static final int rlSplicing = R.id.rl_splicing;
    public static final int rlSplicingFrameCut = R.id.rl_splicing_frame_cut;
    public static final int splicingButton = R.id.splicing_button;
    public static final int svSplicing = R.id.sv_splicing;
    public static final int topBar = R.id.top_bar;
    public static final int top_bar = R.id.top_bar;
    public static final int top_bar_pic = R.id.top_bar_pic;
    public static final int tv_time1 = R.id.tv_time1;
    public static final int tv_time2 = R.id.tv_time2;
    public static final int tv_video_cutter_time = R.id.tv_video_cutter_time;
    public static final int videoView = R.id.video_view;
    public static final int video_seek_bar = R.id.video_seek_bar;
    /**
     * This holds the same value as videoView above, so code written in either naming style finds
     * the one VideoView.
     */
    public static final int video_view = R.id.video_view;
    public static final int webView = R.id.web_view;
}
