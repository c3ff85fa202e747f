// Stand-ins for the Kotlin Android Extensions' synthetic accessors of layout activity_fun_inverted:
// each property finds the view whose id has the same name (it must be in the content view).
package kotlinx.android.synthetic.main.activity_fun_inverted

import android.app.Activity
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.yang.ship.R

val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.frameAdContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.frameAdContainer)!!
val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
/**
 * Found afresh on every access; throws via !! if the current layout lacks the id.
 */
val Activity.cb_inverted_video: CheckBox get() = findViewById<CheckBox>(R.id.cb_inverted_video)!!
val Activity.cb_inverted_audio: CheckBox get() = findViewById<CheckBox>(R.id.cb_inverted_audio)!!
