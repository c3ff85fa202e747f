/*
 * Lets the user draw a crop rectangle over a playing video, then writes a cropped copy through
 * EpEditor. On the first prepare, crop_view is resized to the video's aspect ratio, so its edge
 * coordinates scale linearly to video pixels. startProcess does that scaling and writes the result
 * to a timestamped file in the app's video directory. Playback position is kept across pause and
 * resume.
 */
package com.xiao.yang.ship.activity.function

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edmodo.cropper.ratio.AspectRatio
import com.edmodo.cropper.ratio.AspectRatioAdapter
import com.xiao.yang.ship.App
import com.xiao.yang.ship.R
import com.xiao.yang.ship.util.FileUtils
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import com.edmodo.cropper.cropwindow.edge.Edge
import kotlinx.android.synthetic.main.activity_fun_crop.*
import org.jetbrains.anko.startActivity

class CropActivity : BaseVideoActivity() {

    /**
     * Crop rectangle in source-video pixels, computed in startProcess from the cropper's edges
     * just before the edit runs.
     */
    private var cropWidth = 0f
    private var cropHeight = 0f
    private var cropLeft = 0f
    private var cropTop = 0f

    /**
     * Guards the one-time sizing of crop_view so a repeated prepared callback does not resize it
     * again.
     */
    private var sizeReady = false
    private var savedPosition = 0

    private var videoWidth = 0
    private var videoHeight = 0

    override fun initViews() {
        initTopBar(topBar)
        if (checkVideoPath()) {
            setupPlayerAndCropper()
        }
        showBanner(frameAdContainer)
    }

    private fun setupPlayerAndCropper() {
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            if (sizeReady) return@setOnPreparedListener

            // Both stay 0 until this first prepare, and the scaling in startProcess depends on
            // them.
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight

            //现在已经有视频的宽高了设置裁剪画布大小等于视频界面的大小
            crop_view.layoutParams.apply {
                val proportion = videoWidth / videoHeight.toFloat()
                // Fits the video inside the current view. A 1920x1080 video (ratio 1.78) in a
                // 1000x1000 view is the wider one, so width stays 1000 and height becomes 562.
                if (proportion > crop_view.width / crop_view.height.toFloat()) {
                    width = crop_view.width
                    height = (width / proportion).toInt()
                } else {
                    width = (proportion * crop_view.height).toInt()
                    height = crop_view.height
                }
                crop_view.layoutParams = this
                // A blank bitmap of exactly the fitted size gives the cropper an image area that
                // matches the shown frame.
                crop_view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
            }
            sizeReady = true
        }
        setVideo(video_view, videoPath)

        recycler_crop.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_crop.adapter = AspectRatioAdapter().apply {
            setSelectedColor(ContextCompat.getColor(this@CropActivity, R.color.colorPrimary))
            setOnItemClickListener(object : AspectRatioAdapter.OnItemClickListener {
                override fun onItemClick(data: AspectRatio) {
                    // Non-fixed entries only clear the lock; the last ratio values are not
                    // changed.
                    crop_view.setFixedAspectRatio(data.isFixed)
                    if (data.isFixed) {
                        crop_view.setAspectRatio(data.x, data.y)
                    }
                }

            })
        }
    }

    override fun startProcess() {
        showProcessing()
        // Edge coordinates are in crop_view pixels and are scaled by video size over view size.
        // With a 1000-pixel-wide view and a 1920-pixel video, a left edge at 250 gives 480.
        cropLeft = Edge.LEFT.coordinate * videoWidth / crop_view.width
        cropTop = Edge.TOP.coordinate * videoHeight / crop_view.height
        // Width is the scaled right edge minus the scaled left edge: a right edge at 750 in that
        // example gives 1440 - 480 = 960.
        cropWidth = Edge.RIGHT.coordinate * videoWidth / crop_view.width - cropLeft
        cropHeight = Edge.BOTTOM.coordinate * videoHeight / crop_view.height - cropTop

        val outFieldDir = App.getContext().videoPath
        val timeStamp = FileUtils.getTimeStamp()
        // The output keeps the source file's extension under a timestamped name.
        val extension = videoPath.substring(videoPath.lastIndexOf("."))
        val outputPath = "$outFieldDir/video_$timeStamp$extension"

        EpEditor.exec(
            EpVideo(videoPath).apply { this.crop(cropWidth, cropHeight, cropLeft, cropTop) },
            EpEditor.OutputOption(outputPath),
            createResultListener(outputPath)
        )
    }

    override fun onPause() {
        // The position is saved only while playing, so pausing an already paused player keeps the
        // earlier value.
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
            context.startActivity<CropActivity>(
                "videoPath" to path,
                "title" to title
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_crop
}
