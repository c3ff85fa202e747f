/*
 * Animation listener that, once the animation ends, sets the given view to GONE and clears its
 * animation; start and repeat do nothing.
 */
package com.xiao.yang.ship.activity.function

import android.view.View
import android.view.animation.Animation

class HideOnAnimationEndListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
