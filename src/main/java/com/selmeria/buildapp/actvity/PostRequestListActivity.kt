package com.selmeria.buildapp.actvity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.Posts

import kotlinx.android.synthetic.main.activity_post_request_list.*

/**
 * Shows the edited post that PostRqEditActivity hands over under "posts" after "No" (request
 * 888). No server call exists for this screen.
 */
class PostRequestListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_request_list)
        back_post_request_list.setOnClickListener { onBackPressed() }
        val posts = intent.getSerializableExtra("posts") as Posts? ?: return
        title_post_request_list.text = "Title: " + posts.title
        location_post_request_list.text = "Location: " + posts.location
        plot_area_post_request_list.text = "Plot Area: " + posts.plotArea
        built_up_post_request_list.text = "Area under roof: " + posts.builtUp
        cost_post_request_list.text = "Cost Range: " + posts.costFrom + " - " + posts.costTo
        start_date_post_request_list.text = "Start Date: " + posts.startDate
        end_date_post_request_list.text = "End Date: " + posts.endDate
        quality_post_request_list.text = "Quality: " + posts.quality
        aoi_post_request_list.text = "Area of Industry: " + posts.aoi.orEmpty().joinToString { it.aoi_desc.toString() }
        description_post_request_list.text = "Description: " + posts.description
        status_post_request_list.text = "Status: " + posts.status
        created_post_request_list.text = "Posted on: " + posts.createdAt
    }
}
