/*
 * Reverses the video track, the audio track or both by passing an ffmpeg-style argument list to
 * runCommand. The result goes to a timestamped file in the app's video directory. The two
 * checkboxes pick the argument list, and playback is paused before processing starts.
 */
package com.xiao.yang.ship.activity.function

import android.widget.Toast
import com.xiao.yang.ship.App
import com.xiao.yang.ship.R
import com.xiao.yang.ship.util.FileUtils
import kotlinx.android.synthetic.main.activity_fun_inverted.*

class InvertedActivity : BaseVideoActivity() {

    // Playback position in milliseconds, saved in onPause and restored in onResume.
    private var savedPosition = 0

    override fun initViews() {
        initTopBar(topBar)
        if (checkVideoPath()) {
            setVideo(video_view, videoPath)
        }
        showBanner(frameAdContainer)
    }

    override fun startProcess() {
        // With neither box checked there is nothing to reverse, so the user is told and no
        // processing starts.
        if (!cb_inverted_video.isChecked && !cb_inverted_audio.isChecked) {
            Toast.makeText(this, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show()
            return
        }
        if (video_view.isPlaying) video_view.pause()
        showProcessing()

        val outFieldDir = App.getContext().videoPath
        val timeStamp = FileUtils.getTimeStamp()
        val extension = videoPath.substring(videoPath.lastIndexOf("."))
        val outputPath = "$outFieldDir/video_$timeStamp$extension"

        // Default for both boxes checked: the reverse filter on video and areverse on audio, with
        // a fast encoder preset.
        var command =
            listOf("-i", videoPath, "-vf", "reverse", "-af", "areverse", "-preset", "superfast", outputPath)
        if (!cb_inverted_video.isChecked && cb_inverted_audio.isChecked) {
            // Audio only: all streams are mapped, video is copied without re-encoding and only the
            // audio is reversed.
            command = listOf("-i", videoPath, "-map", "0", "-c:v", "copy", "-af", "areverse", outputPath)
        }
        if (cb_inverted_video.isChecked && !cb_inverted_audio.isChecked) {
            // Video only: no audio filter is given, so the audio keeps its original direction.
            command = listOf("-i", videoPath, "-vf", "reverse", outputPath)
        }
        runCommand(
            command,
            createResultListener(outputPath)
        )
    }

    override fun onPause() {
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

    override fun getLayoutId(): Int = R.layout.activity_fun_inverted
}
