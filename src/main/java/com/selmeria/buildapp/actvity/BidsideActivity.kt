/*
 * Fills a read-only detail screen from the Posts object passed in the intent. onCreate sets the
 * header from the open heading property, wires the back button, and then writes each field with
 * its label in front of it. PostRequestListActivity reuses all of this and overrides only heading.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.Posts

import kotlinx.android.synthetic.main.activity_bidside.*

/**
 * Shows the edited post that PostRqEditActivity hands over under "posts" after "Yes" (request
 * 888). No server call exists for this screen.
 */
open class BidsideActivity : AppCompatActivity() {
    // Open so a subclass can set its own header. It is read in onCreate, after construction, so a
    // subclass's overriding value is already set by then.
    open val heading = "Bid Request"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bidside)
        header_bidside.text = heading
        back_bidside.setOnClickListener { onBackPressed() }
        // With no "posts" extra the method returns here, and the field views keep whatever text
        // the layout gives them.
        val posts = intent.getSerializableExtra("posts") as Posts? ?: return
        title_bidside.text = "Title: " + posts.title
        location_bidside.text = "Location: " + posts.location
        plot_area_bidside.text = "Plot Area: " + posts.plotArea
        built_up_bidside.text = "Area under roof: " + posts.builtUp
        cost_bidside.text = "Cost Range: " + posts.costFrom + " - " + posts.costTo
        start_date_bidside.text = "Start Date: " + posts.startDate
        end_date_bidside.text = "End Date: " + posts.endDate
        quality_bidside.text = "Quality: " + posts.quality
        // A null aoi list becomes empty, so the label shows with nothing after it. Entries are
        // joined with joinToString's default ", " separator.
        aoi_bidside.text = "Area of Industry: " + posts.aoi.orEmpty().joinToString { it.aoi_desc.toString() }
        description_bidside.text = "Description: " + posts.description
        status_bidside.text = "Status: " + posts.status
        created_bidside.text = "Posted on: " + posts.createdAt
    }
}
