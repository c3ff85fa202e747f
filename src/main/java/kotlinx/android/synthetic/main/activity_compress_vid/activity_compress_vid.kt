// Stand-ins for the Kotlin Android Extensions' synthetic accessors of layout activity_compress_vid:
// each property finds the view whose id has the same name (it must be in the content view).
package kotlinx.android.synthetic.main.activity_compress_vid

import android.app.Activity
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.yang.ship.R

/**
 * Each getter calls findViewById on every access with no caching, and !! throws a
 * NullPointerException when the id is absent. Read these only after the activity_compress_vid
 * layout is set. This topBar looks up R.id.topBar, not the R.id.top_bar used by ViewIds. The same
 * property names appear in other layout packages, so the import decides which lookups run.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.flContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.flContainer)!!
val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
val Activity.ibPlayPause: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.ibPlayPause)!!
val Activity.sb_video: SeekBar get() = findViewById<SeekBar>(R.id.sb_video)!!
val Activity.tv_video_time_start: TextView get() = findViewById<TextView>(R.id.tv_video_time_start)!!
val Activity.tv_video_time_end: TextView get() = findViewById<TextView>(R.id.tv_video_time_end)!!
val Activity.tv_compress_vid_info: TextView get() = findViewById<TextView>(R.id.tv_compress_vid_info)!!
/**
 * sbVideoSize and sbVideoQuality are two separate SeekBars, each next to its own label, tv_pixel
 * and tv_quality.
 */
val Activity.sbVideoSize: SeekBar get() = findViewById<SeekBar>(R.id.sbVideoSize)!!
val Activity.tv_pixel: TextView get() = findViewById<TextView>(R.id.tv_pixel)!!
val Activity.sbVideoQuality: SeekBar get() = findViewById<SeekBar>(R.id.sbVideoQuality)!!
val Activity.tv_quality: TextView get() = findViewById<TextView>(R.id.tv_quality)!!
