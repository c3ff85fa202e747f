// Stand-ins for the Kotlin Android Extensions' synthetic accessors of layout activity_fun_crop:
// each property finds the view whose id has the same name (it must be in the content view).
package kotlinx.android.synthetic.main.activity_fun_crop

import android.app.Activity
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.edmodo.cropper.CropImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiao.yang.ship.R

/**
 * topBar and video_view are also declared for other layouts. The imported package decides which id
 * is searched, and a miss throws here.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.frameAdContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.frameAdContainer)!!
val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
val Activity.crop_view: CropImageView get() = findViewById<CropImageView>(R.id.crop_view)!!
val Activity.recycler_crop: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_crop)!!
