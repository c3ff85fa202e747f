/*
 * Plays a picked video with a seek bar and re-encodes it through FFmpeg at a user-chosen pixel
 * scale and bitrate ratio. initViews reads the MediaModel extra, then wires the listeners and
 * fills in the video info. The two seek bars set pixelScale and qualityRatio, which runCompression
 * reads when it builds the command. The compressing flag is set before the FFmpeg run is
 * subscribed and cleared by onSuccess, onError or cancel; startCompression and doOnBackPressed
 * both check it. While the video plays, ProgressHandler polls it on the main looper to move the
 * seek bar.
 */
package com.xiao.yang.ship.activity.function

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.widget.SeekBar
import android.widget.Toast
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.xiao.yang.ship.App
import com.xiao.yang.ship.R
import com.xiao.yang.ship.base.BaseActivity
import com.xiao.yang.ship.entity.RxFFmpegMediaInfo
import com.xiao.yang.ship.util.FFmpegSubscriber
import com.xiao.yang.ship.util.FileUtils
import com.xiao.yang.ship.util.ProgressHelper
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_compress_vid.*

class CompressVidActivity : BaseActivity(), FFmpegSubscriber.Listener {
    // True from just before the FFmpeg subscription until a listener callback clears it; it blocks
    // a second run and makes back-press ask for confirmation.
    private var compressing = false
    // Kept so onDestroy can dispose the running FFmpeg subscription.
    private var compressTask: FFmpegSubscriber? = null
    private lateinit var mMediaModel: MediaModel
    // True while the user drags sb_video, so ProgressHandler leaves the thumb where the finger
    // puts it.
    private var seeking = false
    private val progressHandler = ProgressHandler()
    // Both ratios stay at 0.5 until the matching seek bar reports a change.
    private var pixelScale = 0.5f
    private var qualityRatio = 0.5f

    override fun getLayoutId(): Int {
        return R.layout.activity_compress_vid
    }

    override fun initViews() {
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        topBar.addRightTextButton("压缩", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener { startCompression() }
        // The cast throws if the extra is missing; mMediaModel must be set before bindMediaInfo
        // runs.
        mMediaModel = intent.getParcelableExtra<Parcelable>("mediaModel") as MediaModel
        bindListeners()
        bindMediaInfo()
        showBanner(flContainer)
    }

    @SuppressLint("SetTextI18n")
    private fun bindMediaInfo() {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        video_view.setVideoPath(mMediaModel.path)
        // 100 ms serves as the resting start point here, after completion and in onResume.
        video_view.seekTo(100)
        sb_video.progress = 0
        // The bar's values are in the same milliseconds as the video view's positions, so they can
        // be copied back and forth directly.
        sb_video.max = mMediaModel.duration.toInt()
        tv_video_time_end.text = mMediaModel.durationText
        tv_compress_vid_info.text =
            "${mMediaModel.width}x${mMediaModel.height}  ${mMediaModel.sizeText}"
    }

    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        video_view.setOnCompletionListener {
            ibPlayPause.setImageResource(R.mipmap.ic_video_play)
            video_view.seekTo(100)
            sb_video.progress = 0
        }
        ibPlayPause.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                ibPlayPause.setImageResource(R.mipmap.ic_video_play)
            } else {
                video_view.start()
                ibPlayPause.setImageResource(R.mipmap.ic_video_pause)
                // Starts the polling loop, which ends on its own once playback stops.
                progressHandler.sendTick()
            }
        }
        sb_video.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                tv_video_time_start.text = MediaUtils.formatTime(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                seeking = false
                // The video only seeks on release, not on every drag step.
                video_view.seekTo(sb_video.progress)
            }
        })
        sbVideoSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // The bar starts at 0, the scale at 10%
                val p = progress + 10
                // Example: progress 40 gives p = 50, pixelScale 0.5 and the label "50%".
                pixelScale = p / 100f
                tv_pixel.text = "$p%"
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}

            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        sbVideoQuality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // The bar starts at 0, the quality at 10%
                val p = progress + 10
                qualityRatio = p / 100f
                tv_quality.text = "$p%"
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}

            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // Saves the position so onResume can seek back to it.
            sb_video.progress = video_view.currentPosition
            video_view.pause()
            ibPlayPause.setImageResource(R.mipmap.ic_video_play)
        }
        super.onPause()
    }

    override fun onResume() {
        // A bar at 0 resumes at 100 ms; a bar at 5000 resumes at 5000 ms.
        if (sb_video.progress == 0) {
            video_view.seekTo(100)
        } else {
            video_view.seekTo(sb_video.progress)
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Stops the FFmpeg subscription from reporting to a destroyed activity.
        compressTask?.dispose()
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        if (compressing) {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("正在压缩视频，确定要退出吗？")
            builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
            builder.addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // Finishing here leaves disposal of the running task to onDestroy.
                finish()
            }
            builder.show()
        } else {
            super.doOnBackPressed()
        }
    }

    private fun startCompression() {
        showLoadingDialog("正在压缩...")
        // A tap while a compression runs only shows the dialog again, so no second run starts.
        if (!compressing) runCompression()
    }

    private fun runCompression() {
        // Reads the source's bitrate, which is scaled below.
        val mediaInfo = RxFFmpegMediaInfo(mMediaModel.path)
        mediaInfo.print()
        val app = App.getContext()
        // The output file is named with a timestamp under the app's video folder.
        val outPath = app.getVideoPath() + "/" + FileUtils.getTimeStamp() + ".mp4"
        val command = RxFFmpegCommandList()
        command.append("-i")
        command.append(mMediaModel.path)
        command.append("-vf")
        // Scaled sides are rounded down to even numbers
        command.append("scale=trunc(iw*$pixelScale/2)*2:trunc(ih*$pixelScale/2)*2")
        command.append("-b:v")
        // The product is a Float, so the text carries a decimal point: bitRate 2000 at ratio 0.5
        // gives "1000.0 k".
        command.append("${mediaInfo.bitRate * qualityRatio} k")
        command.append(outPath)
        try {
            val observer =
                FFmpegSubscriber(this)
            observer.setListener(this)
            observer.setOutputPath(outPath)
            compressTask = observer
            // The flag is set before subscribing, so a callback that fires during subscribe clears
            // it rather than being overwritten afterwards.
            compressing = true
            RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command.build()).subscribe(compressTask)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message, outPath)
        }
    }

    override fun onProgress(progress: Int) {
        // FFmpeg progress goes straight to ProgressHelper for display.
        ProgressHelper.notifyProgress(this, progress)
    }

    override fun onSuccess(outPath: String?) {
        // Clears the flag, passes the output to MediaUtils.scanFile, shows a toast and closes the
        // activity.
        compressing = false
        MediaUtils.scanFile(this, outPath)
        Toast.makeText(context, "压缩成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onError(
        message: String?,
        outPath: String?
    ) {
        compressing = false
        dismissDialog()
        // The output path is removed after a failed run.
        FileUtils.deleteFile(outPath)
        Toast.makeText(context, "压缩失败，请更换视频资源", Toast.LENGTH_SHORT).show()
    }

    override fun cancel() {
        compressing = false
        // Clearing the flag lets a later tap start a new compression.
        ProgressHelper.notifyCancel(this)
    }

    // Moves the seek bar along with playback every 50 ms until the video stops
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        /**
         * A single runnable is reused for every delayed tick.
         */
        private val tickRunnable = Runnable { sendTick() }

        override fun handleMessage(msg: Message) {
            // While playing, the bar follows the video unless the user is dragging, and the next
            // tick is queued 50 ms later; once playback stops, no tick is queued and the play icon
            // is restored.
            if (video_view.isPlaying) {
                if (!seeking) {
                    sb_video.progress = video_view.currentPosition
                }
                postDelayed(tickRunnable, 50)
            } else {
                ibPlayPause.setImageResource(R.mipmap.ic_video_play)
            }
        }

        fun sendTick() {
            sendEmptyMessage(0)
        }
    }
}
