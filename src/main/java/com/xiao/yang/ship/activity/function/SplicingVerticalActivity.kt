/*
 * Screen that stacks the pictures at the given paths in a vertical strip, lets the user add a
 * colored border or crop every picture horizontally, and saves the strip as one image. initViews
 * reads the paths, loads the pictures on a worker thread and wires the border and crop panels;
 * each panel slides in over the bottom bar and slides out again on close or confirm. leftBound and
 * rightBound are shared by the crop handles' touch listeners, the crop button that measures them
 * and applyCrop, which uses them and then resets them to zero. Saving captures the strip on a
 * background thread and then finishes the activity.
 */
package com.xiao.yang.ship.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.yang.ship.R
import com.xiao.yang.ship.ViewIds
import com.xiao.yang.ship.base.BaseActivity
import com.xiao.yang.ship.adapter.ColorAdapter
import com.xiao.yang.ship.util.ImageUtils

import com.qmuiteam.qmui.util.QMUIDisplayHelper as DisplayUtils

import org.jetbrains.anko.startActivity

class SplicingVerticalActivity : BaseActivity() {

    companion object {
        /**
         * Launches the screen, passing the picture paths under the "paths" extra that initViews
         * reads back.
         */
        fun start(context: Context, paths: ArrayList<String>) {
            context.startActivity<SplicingVerticalActivity>("paths" to paths)
        }
    }

    /**
     * Set in initViews only after the non-empty check passes, so loadPictures must not run before
     * that check.
     */
    private lateinit var picPaths: ArrayList<String>
    /**
     * Leftmost x the left crop handle may reach; zero means not yet measured, which is what makes
     * the crop button measure it.
     */
    private var leftBound = 0f
    /**
     * Rightmost x the right crop handle may reach; it is zeroed again after each applied crop so
     * the next crop session measures afresh.
     */
    private var rightBound = 0f

    /**
     * Builds a new list of sixteen border colors on every access, with white first;
     * initFrameColorPicker reads it once to build the adapter.
     */
    private val frameColors: ArrayList<Int>
        get() {
            val colors = ArrayList<Int>()
            colors.add(Color.WHITE)
            colors.add(Color.BLACK)
            colors.add(Color.parseColor("#44D7B6"))
            colors.add(Color.parseColor("#FA6400"))
            colors.add(Color.parseColor("#F7B500"))
            colors.add(Color.parseColor("#F71100"))
            colors.add(Color.parseColor("#0091FF"))
            colors.add(Color.parseColor("#6236FF"))
            colors.add(Color.parseColor("#B620E0"))
            colors.add(Color.parseColor("#2035E0"))
            colors.add(Color.parseColor("#44FF00"))
            colors.add(Color.parseColor("#3ECAF7"))
            colors.add(Color.parseColor("#3EF7CB"))
            colors.add(Color.parseColor("#FAC400"))
            colors.add(Color.parseColor("#F0FA00"))
            colors.add(Color.parseColor("#0089FA"))
            return colors
        }

    /**
     * Holds the selected border color; it is created in initFrameColorPicker and read by both the
     * border listener and the crop-close handler.
     */
    private lateinit var frameColorAdapter: ColorAdapter

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val paths = intent.getStringArrayListExtra("paths")
        // A missing or empty extra closes the screen before any view work, so picPaths stays unset
        // in that case.
        if (paths.isNullOrEmpty()) {
            finish()
            return
        }
        picPaths = paths
        showBanner(findViewById<FrameLayout>(ViewIds.flContainer))
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("保存", R.id.top_bar_right_image)
            .setOnClickListener {
                showLoadingDialog("")
                // Capture and file writing run off the main thread; dismissing the dialog, the
                // toast and finish are posted back to the UI thread.
                Thread {
                    val bitmap = ImageUtils.captureView(findViewById<LinearLayout>(ViewIds.llSplicing))
                    ImageUtils.saveBitmap(this@SplicingVerticalActivity, bitmap)
                    runOnUiThread {
                        dismissDialog()
                        Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }.start()
            }
        // Loading is asynchronous, so the strip may still be filling while the border and crop
        // panels are being wired.
        loadPictures()
        initCropHandles()
        initFrameColorPicker()
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameCut).setColorFilter(Color.WHITE)
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrame).setColorFilter(Color.WHITE)
        // Let the splicing area fill the screen below the top bar
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            // Posted so the top bar has been measured first; e.g. a 2000 px screen, a 150 px bar
            // and 60 dp at density 3 (180 px) give a minimum height of 1670 px.
            findViewById<RelativeLayout>(ViewIds.rlSplicing).minimumHeight =
                DisplayUtils.getScreenHeight(this) - findViewById<QMUITopBarLayout>(ViewIds.topBar).height - DisplayUtils.dp2px(
                    this,
                    60
                )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splicing_vertical
    }

    private fun initFrameColorPicker() {
        frameColorAdapter = ColorAdapter(frameColors)
        // Selecting a color updates the adapter's selection, but repaints the strip only when a
        // border width other than the first option is checked, so "no border" stays transparent.
        frameColorAdapter.setOnItemClickListener { _, _, position ->
            frameColorAdapter.setSelectedPosition(position)
            if (!findViewById<RadioButton>(ViewIds.rbFrame1).isChecked) {
                findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(
                    frameColorAdapter.getItem(position)
                )
            }
        }
        findViewById<RecyclerView>(ViewIds.recyclerFrameColor).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Horizontal row of color swatches; change animations are turned off next so a selection
        // change does not flash the items.
        findViewById<RecyclerView>(ViewIds.recyclerFrameColor).adapter = frameColorAdapter
        (findViewById<RecyclerView>(ViewIds.recyclerFrameColor).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Opening the border panel slides the bottom bar out, shows the panel and anchors the
        // scroll view above it so the strip is not covered.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrame).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.llSplicingBottom).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.down_out)
            )
            findViewById<LinearLayout>(ViewIds.llSplicingFrame).visibility = View.VISIBLE
            val params =
                findViewById<ScrollView>(ViewIds.svSplicing).layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = R.id.ll_splicing_frame
            findViewById<ScrollView>(ViewIds.svSplicing).layoutParams = params
            findViewById<LinearLayout>(ViewIds.llSplicingFrame).startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.down_in
                )
            )
        }
        // The first option removes padding and background; the second and third pad all four sides
        // by 5 or 10 dp and fill that gap with the selected color; any other id is ignored.
        findViewById<RadioGroup>(ViewIds.rgFrame).setOnCheckedChangeListener { _, checkedId ->
            var edge = 0
            when (checkedId) {
                R.id.rb_frame1 -> {
                    findViewById<LinearLayout>(ViewIds.llSplicing).setPadding(0, 0, 0, 0)
                    findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(Color.TRANSPARENT)
                    return@setOnCheckedChangeListener
                }
                R.id.rb_frame2 -> edge = 5
                R.id.rb_frame3 -> edge = 10
                else -> return@setOnCheckedChangeListener
            }
            // Converted to pixels, e.g. 10 dp at density 2.0 gives 20 px of padding on each side.
            edge = DisplayUtils.dp2px(this@SplicingVerticalActivity, edge)
            findViewById<LinearLayout>(ViewIds.llSplicing).setPadding(edge, edge, edge, edge)
            findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(frameColorAdapter.getSelectedColor())
        }
        // Closing hides the panel only after its slide-out, anchors the scroll view back to the
        // bottom bar and slides that bar in again.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameClose).setOnClickListener {
            animateOutAndHide(findViewById(ViewIds.llSplicingFrame))
            val params =
                findViewById<ScrollView>(ViewIds.svSplicing).layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = R.id.ll_splicing_bottom
            findViewById<ScrollView>(ViewIds.svSplicing).layoutParams = params
            findViewById<LinearLayout>(ViewIds.llSplicingBottom).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.down_in)
            )
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameConfirm).setOnClickListener {
            // Confirm shares the close path, since border changes are already applied as soon as
            // they are picked.
            findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameClose).callOnClick()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCropHandles() {
        // Touch-down x on the right crop handle
        var rightDownX = .0f
        // Touch-down x on the left crop handle
        var leftDownX = .0f
        // Left handle drag moves by the finger's offset from the touch-down point, clamped between
        // leftBound and the right handle's x minus this handle's width, so the two handles never
        // cross.
        findViewById<ImageView>(ViewIds.ivFrameCutLeft).setOnTouchListener { v, event ->
            val currentX = event.x
            when (event.action) {
                MotionEvent.ACTION_DOWN -> leftDownX = event.x
                // event.x is relative to the handle itself, so each MOVE applies the offset
                // measured against the handle's current position.
                MotionEvent.ACTION_MOVE -> (currentX - leftDownX)
                    .let {
                        // E.g. handle at 100, leftBound 20 and an offset of −90: 100 − 90 = 10 is
                        // below 20, so the handle stops at 20.
                        if (findViewById<ImageView>(ViewIds.ivFrameCutLeft).x + it < leftBound) {
                            findViewById<ImageView>(ViewIds.ivFrameCutLeft).x = leftBound
                        } else if (findViewById<ImageView>(ViewIds.ivFrameCutLeft).x + it > findViewById<ImageView>(
                                ViewIds.ivFrameCutRight
                            ).x - findViewById<ImageView>(ViewIds.ivFrameCutLeft).width
                        ) {
                            findViewById<ImageView>(ViewIds.ivFrameCutLeft).x =
                                findViewById<ImageView>(ViewIds.ivFrameCutRight).x - findViewById<ImageView>(
                                    ViewIds.ivFrameCutLeft
                                ).width
                        } else {
                            findViewById<ImageView>(ViewIds.ivFrameCutLeft).x =
                                findViewById<ImageView>(ViewIds.ivFrameCutLeft).x + it
                        }
                    }
            }
            // Returning true consumes every event, so after DOWN the handle keeps receiving the
            // MOVE stream.
            true
        }
        // The right handle mirrors the left: it is clamped to at most rightBound and at least the
        // left handle's x plus its width.
        findViewById<ImageView>(ViewIds.ivFrameCutRight).setOnTouchListener { v, event ->
            val currentX = event.x
            when (event.action) {
                MotionEvent.ACTION_DOWN -> rightDownX = event.x
                MotionEvent.ACTION_MOVE -> (currentX - rightDownX).let {
                    if (findViewById<ImageView>(ViewIds.ivFrameCutRight).x + it > rightBound) {
                        findViewById<ImageView>(ViewIds.ivFrameCutRight).x = rightBound
                    } else if (findViewById<ImageView>(ViewIds.ivFrameCutRight).x + it < findViewById<ImageView>(
                            ViewIds.ivFrameCutLeft
                        ).x + findViewById<ImageView>(ViewIds.ivFrameCutLeft).width
                    ) {
                        findViewById<ImageView>(ViewIds.ivFrameCutRight).x =
                            findViewById<ImageView>(ViewIds.ivFrameCutLeft).x + findViewById<ImageView>(
                                ViewIds.ivFrameCutLeft
                            ).width
                    } else {
                        findViewById<ImageView>(ViewIds.ivFrameCutRight).x =
                            findViewById<ImageView>(ViewIds.ivFrameCutRight).x + it
                    }
                }
            }
            true
        }
        // Entering crop mode removes any border so the handles line up with the bare pictures,
        // then shows both handles.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameCut).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.llSplicingBottom).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.down_out)
            )
            findViewById<RelativeLayout>(ViewIds.rlSplicingFrameCut).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.rlSplicingFrameCut).startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.down_in
                )
            )
            findViewById<LinearLayout>(ViewIds.llSplicing).setPadding(0, 0, 0, 0)
            findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(Color.TRANSPARENT)
            findViewById<ImageView>(ViewIds.ivFrameCutLeft).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.ivFrameCutRight).visibility = View.VISIBLE
            // Measure the handle bounds once the handles are laid out
            if (leftBound == .0f || rightBound == .0f) {
                // Handles sit 6 dp outside the strip's edges, e.g. strip x 40, width 1000, handle
                // width 30 and margin 18 give leftBound 22 and rightBound 40 + 1000 − 30 + 18 =
                // 1028.
                val margin = DisplayUtils.dp2px(this@SplicingVerticalActivity, 6)
                // Posted so the handles, just made visible, have a measured width before the
                // bounds are computed; both handles then start at the extremes.
                findViewById<ImageView>(ViewIds.ivFrameCutRight).post {
                    leftBound = findViewById<LinearLayout>(ViewIds.llSplicing).x - margin
                    rightBound =
                        findViewById<LinearLayout>(ViewIds.llSplicing).x + findViewById<LinearLayout>(
                            ViewIds.llSplicing
                        ).width - findViewById<ImageView>(ViewIds.ivFrameCutRight).width + margin
                    findViewById<ImageView>(ViewIds.ivFrameCutLeft).x = leftBound
                    findViewById<ImageView>(ViewIds.ivFrameCutRight).x = rightBound
                }
            }
        }
        // Closing crop mode hides the handles and restores the border for the checked radio
        // button, using the same 5 and 10 dp paddings as the border listener.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameCutClose).setOnClickListener {
            animateOutAndHide(findViewById(ViewIds.rlSplicingFrameCut))
            findViewById<LinearLayout>(ViewIds.llSplicingBottom).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.down_in)
            )
            findViewById<ImageView>(ViewIds.ivFrameCutLeft).visibility = View.GONE
            findViewById<ImageView>(ViewIds.ivFrameCutRight).visibility = View.GONE
            if (findViewById<RadioButton>(ViewIds.rbFrame1).isChecked) {
                findViewById<LinearLayout>(ViewIds.llSplicing).setPadding(0, 0, 0, 0)
                findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(Color.TRANSPARENT)
            } else if (findViewById<RadioButton>(ViewIds.rbFrame2).isChecked) {
                val padding = DisplayUtils.dp2px(this@SplicingVerticalActivity, 5)
                findViewById<LinearLayout>(ViewIds.llSplicing).setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )
                findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(frameColorAdapter.getSelectedColor())
            } else if (findViewById<RadioButton>(ViewIds.rbFrame3).isChecked) {
                val padding = DisplayUtils.dp2px(this@SplicingVerticalActivity, 10)
                findViewById<LinearLayout>(ViewIds.llSplicing).setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )
                findViewById<LinearLayout>(ViewIds.llSplicing).setBackgroundColor(frameColorAdapter.getSelectedColor())
            }
        }
        // Close runs first but only changes visibility, padding and background, so the handle
        // positions and bounds are still intact when applyCrop reads them.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameCutConfirm).setOnClickListener {
            findViewById<QMUIAlphaImageButton>(ViewIds.btnFrameCutClose).callOnClick()
            applyCrop()
        }
    }

    /**
     * Loads the pictures, scaled to half the screen width, into the splicing strip.
     */
    private fun loadPictures() {
        // Earlier pictures are cleared first; each view is then added on the UI thread in path
        // order, because the posts run in the order they were made.
        findViewById<LinearLayout>(ViewIds.llSplicing).removeAllViews()
        showLoadingDialog("")
        Thread {
            // Target width is half the screen, e.g. a 1080 px screen gives 540 px per picture.
            val measureWidth = DisplayUtils.getScreenWidth(this) / 2f
            picPaths.forEach {
                val bitmap = ImageUtils.decodeSampledBitmap(it)
                val imageView = ImageView(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        measureWidth.toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                // Uniform scale keeps the aspect ratio: a 2160×1440 bitmap gets a rate of 0.25 and
                // becomes 540×360.
                val scaleRate = measureWidth / bitmap.width
                val matrix = Matrix()
                matrix.postScale(scaleRate, scaleRate)
                imageView.setImageBitmap(
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        true
                    )
                )
                runOnUiThread {
                    findViewById<LinearLayout>(ViewIds.llSplicing).addView(imageView)
                }
            }
            // Posted after every add, so the dialog closes only once the last picture has been
            // queued onto the strip.
            runOnUiThread {
                dismissDialog()
            }
        }.start()
    }

    /**
     * Plays the slide-out animation and hides the view when it ends.
     */
    private fun animateOutAndHide(view: View) {
        // The listener sets the view to GONE only when the slide-out finishes, so the motion stays
        // visible.
        val animation = AnimationUtils.loadAnimation(this, R.anim.down_out)
        animation.setAnimationListener(HideOnAnimationEndListener(view))
        view.startAnimation(animation)
    }

    /**
     * Crops every picture horizontally by the handle positions within the bounds.
     */
    private fun applyCrop() {
        // Handles still at both extremes means nothing to crop; the bounds are kept in that case,
        // so the next crop session skips measuring.
        if (findViewById<ImageView>(ViewIds.ivFrameCutLeft).x == leftBound && findViewById<ImageView>(ViewIds.ivFrameCutRight).x == rightBound) {
            return
        }
        // Span of handle travel; each ratio is a handle's distance from its own bound divided by
        // this span.
        val handleWidth = rightBound - leftBound
        val leftRatio = (findViewById<ImageView>(ViewIds.ivFrameCutLeft).x - leftBound) / handleWidth
        val rightRatio = (rightBound - findViewById<ImageView>(ViewIds.ivFrameCutRight).x) / handleWidth
        // Any exception is only printed; pictures cropped before it keep their new bitmap and the
        // rest stay unchanged.
        try {
            for (subImage in 0 until findViewById<LinearLayout>(ViewIds.llSplicing).childCount) {
                val imageView = findViewById<LinearLayout>(ViewIds.llSplicing).getChildAt(subImage) as ImageView
                // Works on the bitmap currently shown, so repeated crops apply on top of an
                // already cropped image.
                val bitmap = (imageView.drawable as BitmapDrawable).bitmap
                // E.g. a span of 1000, the left handle 100 past leftBound and the right handle 200
                // short of rightBound give ratios 0.1 and 0.2, so a 540 px bitmap loses 54 px on
                // the left and 108 px on the right, leaving 378 px.
                val cropLeftX = (bitmap.width * leftRatio).toInt()
                val cropRightX = bitmap.width * rightRatio
                imageView.setImageBitmap(
                    Bitmap.createBitmap(
                        bitmap,
                        cropLeftX,
                        0,
                        (bitmap.width - cropLeftX - cropRightX).toInt(),
                        bitmap.height
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Zeroed so the next press of the crop button measures the bounds again and resets both
        // handles to the extremes.
        leftBound = .0f
        rightBound = .0f
    }
}
