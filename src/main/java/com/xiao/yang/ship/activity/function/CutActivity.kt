/*
 * Trims a video to the span chosen with a two-thumb slider and writes the result through
 * EpEditor's clip. The slider is set up once, on the first prepare, with the video duration in
 * milliseconds. Its listener converts the thumbs to whole seconds, which startProcess passes on as
 * a start and a length. Playback position is kept across pause and resume.
 */
package com.xiao.yang.ship.activity.function

import android.content.Context
import com.quexin.pickmedialib.MediaUtils
import com.xiao.yang.ship.App
import com.xiao.yang.ship.R
import com.xiao.yang.ship.util.FileUtils
import com.xiao.yang.ship.view.VideoSliceSeekBar
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_fun_cut.*
import org.jetbrains.anko.startActivity

class CutActivity : BaseVideoActivity() {

    /**
     * The slider listener and range are installed only on the first prepare, so a repeated prepare
     * does not reset the user's selection.
     */
    private var ready = false
    /**
     * Cut bounds in whole seconds, truncated from the slider's millisecond values.
     */
    private var startPosition = 0
    private var endPosition = 0
    private var savedPosition = 0

    override fun initViews() {
        initTopBar(topBar)
        if (checkVideoPath()) {
            setupPlayer()
        }
        showBanner(frameAdContainer)
    }

    private fun setupPlayer() {
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            if (ready) return@setOnPreparedListener

            video_seek_bar.setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener {
                override fun SeekBarValueChanged(leftThumb: Int, rightThumb: Int) {
                    tv_time1.text = MediaUtils.formatTime(leftThumb)
                    tv_time2.text = MediaUtils.formatTime(rightThumb)
                    // Integer division drops the fraction: thumbs at 12400 and 47900 ms give 12
                    // and 47, so the clip starts at 12 s and lasts 35 s.
                    startPosition = leftThumb / 1000
                    endPosition = rightThumb / 1000
                    tv_video_cutter_time.text = MediaUtils.getDurationText("裁剪时长：", endPosition, startPosition)
                }
            })
            // The slider runs in milliseconds over the full duration. Both thumbs start at the
            // ends, so the whole video is selected at first.
            video_seek_bar.setMaxValue(mp.duration)
            video_seek_bar.setLeftProgress(0)
            video_seek_bar.setRightProgress(mp.duration)
            // A gap of at least 1000 ms keeps the whole-second cut at least one second long.
            video_seek_bar.setProgressMinDiff(1000)
            ready = true
        }
        setVideo(video_view, videoPath)
    }

    override fun startProcess() {
        showProcessing()
        val outFieldDir = App.getContext().videoPath
        val timeStamp = FileUtils.getTimeStamp()
        // The output name reuses the source extension with a timestamp, in the app's video
        // directory.
        val extension = videoPath.substring(videoPath.lastIndexOf("."))
        val outputPath = "$outFieldDir/video_$timeStamp$extension"
        EpEditor.exec(
            EpVideo(videoPath).apply {
                // clip takes a start and a length, hence the difference of the two bounds.
                this.clip(
                    startPosition,
                    endPosition - startPosition
                )
            },
            EpEditor.OutputOption(outputPath),
            createResultListener(outputPath)
        )
    }

    override fun onPause() {
        // Saved only while playing; onResume and the prepared callback both seek back to it.
        if (video_view.isPlaying) {
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(savedPosition)
            video_view.start()
        }
    }

    companion object {
        fun start(context: Context, path: String, title: String) {
            context.startActivity<CutActivity>(
                "videoPath" to path,
                "title" to title
            )
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_fun_cut
}
