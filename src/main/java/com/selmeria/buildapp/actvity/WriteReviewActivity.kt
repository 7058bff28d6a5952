/*
 * Collects a star rating and review text for one market entry and posts them with the logged-in
 * user's id. onCreate reads the reviewed id and type from the intent. onClick checks the rating,
 * then the text, and enqueues the call with this activity as callback. onResponse shows a custom
 * "Review Submitted" toast and closes the screen, or toasts the server's msg or the HTTP message.
 */
package com.selmeria.buildapp.actvity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.WriteReviewsModel
import com.selmeria.buildapp.util.MyHelper
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_write_review.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rating and review of a market user (extras "marketreviewid" and "marketplace_type" from the
 * detail screens). The app's own user is sent as type "tender", as elsewhere.
 */
class WriteReviewActivity : AppCompatActivity(), View.OnClickListener, Callback<WriteReviewsModel> {
    /**
     * Both are read in onCreate and sent as the reviewed entry's id and type.
     */
    var marketreviewid: String? = null
    var marketplace_type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_review)
        // Lollipop and later draw a solid status bar in statuscolour. KitKat uses a translucent
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // A missing extra stays null here.
        marketreviewid = intent.getStringExtra("marketreviewid")
        marketplace_type = intent.getStringExtra("marketplace_type")
        back_write_review.setOnClickListener(this)
        submit_write_review.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_write_review -> onBackPressed()
            R.id.submit_write_review -> {
                // A rating of zero means no star was chosen.
                if (rating_write_review.rating == 0f) {
                    errorToast("Please Give Rating")
                } else if (review_text_write_review.text.toString().trim().length == 0) {
                    errorToast("Please Enter Review")
                } else {
                    // The user id is read from the session at send time, not cached.
                    val user_id = SessionManager(this).getUserDetails().get("id").toString()
                    // The rating is truncated to a whole number, so 3.5 stars is sent as "3".
                    Retro.ApiService().reviewsrate(user_id, marketreviewid.toString(), "tender",
                        marketplace_type.toString(), rating_write_review.rating.toInt().toString(),
                        review_text_write_review.text.toString()).enqueue(this)
                    // The progress bar takes the button's place until the reply arrives. Both
                    // callbacks hide it again.
                    progress_bar_write_review.visibility = View.VISIBLE
                    submit_write_review.text = ""
                }
            }
        }
    }

    override fun onFailure(call: Call<WriteReviewsModel>, t: Throwable) {
        errorToast("fail")
        progress_bar_write_review.visibility = View.GONE
        submit_write_review.text = "Submit"
    }

    override fun onResponse(call: Call<WriteReviewsModel>, response: Response<WriteReviewsModel>) {
        // The reset runs before branching, so every reply, success or not, restores the button.
        progress_bar_write_review.visibility = View.GONE
        submit_write_review.text = "Submit"
        if (response.isSuccessful) {
            // A null body fails this test and falls to the msg toast.
            if (response.body()?.result == 1) {
                // The parent lookup uses as?, so a layout without custom_toast_card inflates the
                // toast view with no root.
                val view = layoutInflater.inflate(R.layout.toast_custom, findViewById<View>(R.id.custom_toast_card) as? ViewGroup)
                view.findViewById<TextView>(R.id.toast_text).text = "Review Submitted"
                val toast = Toast(this)
                toast.view = view
                toast.show()
                // The toast is shown by the system and stays visible after this activity finishes.
                finish()
            } else {
                errorToast(response.body()?.msg.toString())
            }
        } else {
            errorToast("Error:" + response.message())
        }
    }

    fun errorToast(message: String) = MyHelper.getInstance(this).errorToast(message)
}
