package com.xiao.yang.ship.activity.function

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edmodo.cropper.g.b
import com.xiao.yang.ship.App
import com.xiao.yang.ship.R
import com.xiao.yang.ship.util.FileUtils
import d.c
import d.d_2
import kotlinx.android.synthetic.main.activity_fun_crop.*
import org.jetbrains.anko.startActivity

class CropActivity : BaseVideoActivity() {

    private var cropWidth = 0f
    private var cropHeight = 0f
    private var cropLeft = 0f
    private var cropTop = 0f

    private var sizeReady = false
    private var savedPosition = 0

    private var videoWidth = 0
    private var videoHeight = 0

    override fun initViews() {
        initTopBar(topBar)
        if (isStoragePermissionGranted) {
            setupPlayerAndCropper()
        }
        loadAD(frameAdContainer)
    }

    private fun setupPlayerAndCropper() {
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            // The prepared callback fires again when playback is prepared anew; the canvas is
            // sized only the first time so a resized crop is not reset.
            if (sizeReady) return@setOnPreparedListener

            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight

            //现在已经有视频的宽高了设置裁剪画布大小等于视频界面的大小
            crop_view.layoutParams.apply {
                val proportion = videoWidth / videoHeight.toFloat()
                // A video wider than the view's own ratio is fitted to the full width, otherwise
                // to the full height. For 1920x1080 (1.78) in a 1000x1000 view, the canvas becomes
                // 1000x562.
                if (proportion > crop_view.width / crop_view.height.toFloat()) {
                    width = crop_view.width
                    height = (width / proportion).toInt()
                } else {
                    width = (proportion * crop_view.height).toInt()
                    height = crop_view.height
                }
                crop_view.layoutParams = this
                // The blank bitmap only gives the cropper a canvas the size of the shown video, so
                // its edges match the picture.
                crop_view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
            }
            sizeReady = true
        }
        loadVideo(video_view, path)

        recycler_crop.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_crop.adapter = b().apply {
            h(ContextCompat.getColor(this@CropActivity, R.color.colorPrimary))
            i(object : b.a {
                override fun a(data: com.edmodo.cropper.i.a) {
                    crop_view.setFixedAspectRatio(data.e())
                    // Width and height are passed only when the chosen item fixes the aspect
                    // ratio; a free ratio leaves the cropper unconstrained.
                    if (data.e()) {
                        crop_view.u(data.a(), data.b())
                    }
                }

            })
        }
    }

    override fun processVideo() {
        showLoading()
        // Crop edges are in crop view pixels; scaling by video size over view size maps them to
        // video pixels. For a 1920-wide video in a 960-wide view, a left edge at 100 becomes 200.
        cropLeft = com.edmodo.cropper.h.a.a.LEFT.g() * videoWidth / crop_view.width
        cropTop = com.edmodo.cropper.h.a.a.TOP.g() * videoHeight / crop_view.height
        // Width and height are right minus left and bottom minus top, so the right and bottom
        // edges are scaled before the offsets are taken away.
        cropWidth = com.edmodo.cropper.h.a.a.RIGHT.g() * videoWidth / crop_view.width - cropLeft
        cropHeight = com.edmodo.cropper.h.a.a.BOTTOM.g() * videoHeight / crop_view.height - cropTop

        val outFieldDir = App.getContext().appPath
        val timeStamp = FileUtils.getTimeStamp()
        // The output keeps the input's extension, so the path must contain a dot or substring
        // throws.
        val extension = path.substring(path.lastIndexOf("."))
        val outputPath = "$outFieldDir/video_$timeStamp$extension"

        c.b(
            d_2(path).apply { this.b(cropWidth, cropHeight, cropLeft, cropTop) },
            c.e_2(outputPath),
            createCallbackHandler(outputPath)
        )
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // The position is saved before pausing so onResume and a new prepare can seek back to
            // it.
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
        fun start3(context: Context, path: String, title: String) {
            context.startActivity<CropActivity>(
                "videoPath" to path,
                "title" to title
            )
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_fun_crop
}
