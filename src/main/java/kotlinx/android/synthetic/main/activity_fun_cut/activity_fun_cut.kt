// Stand-ins for the Kotlin Android Extensions' synthetic accessors of layout activity_fun_cut:
// each property finds the view whose id has the same name (it must be in the content view).
package kotlinx.android.synthetic.main.activity_fun_cut

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.yang.ship.R
import com.xiao.yang.ship.view.VideoSliceSeekBar

/**
 * Each access searches the current content view and throws if this id is absent.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.frameAdContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.frameAdContainer)!!
val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
/**
 * Typed as VideoSliceSeekBar; the layout's view must be that class or the cast fails.
 */
val Activity.video_seek_bar: VideoSliceSeekBar get() = findViewById<VideoSliceSeekBar>(R.id.video_seek_bar)!!
val Activity.tv_time1: TextView get() = findViewById<TextView>(R.id.tv_time1)!!
val Activity.tv_time2: TextView get() = findViewById<TextView>(R.id.tv_time2)!!
val Activity.tv_video_cutter_time: TextView get() = findViewById<TextView>(R.id.tv_video_cutter_time)!!
