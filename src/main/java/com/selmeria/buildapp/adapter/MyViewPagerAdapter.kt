package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.selmeria.buildapp.R

/**
 * The three intro pages of SliderImageActivity.
 */
class MyViewPagerAdapter(var context: Context) : PagerAdapter() {

    private val layouts = intArrayOf(
        R.layout.slider_layout_one,
        R.layout.slider_layout_two,
        R.layout.slider_layout_three
    )

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(layouts[position], container, false)
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return layouts.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
