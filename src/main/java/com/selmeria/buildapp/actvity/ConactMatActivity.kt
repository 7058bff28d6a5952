/*
 * Material enquiry form built on ContactFormActivity. onCreate shows the layout through showForm,
 * reads the supplier id and routes the back, location and submit clicks to onClick. The location
 * picker's result fills both the location text and locationidd through the base class's
 * onActivityResult. Submit checks the fields top to bottom and hands the Retrofit call to send,
 * which shows the progress view and blocks touches until the base class handles the reply through
 * outcome.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle
import android.view.View

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.MatContactModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_conact_mat.*

/**
 * Sends a material enquiry to a supplier (extra "material_contact_id"): title, location, quantity
 * and description.
 */
class ConactMatActivity : ContactFormActivity<MatContactModel>() {
    // Read once in onCreate and sent with the enquiry as the material's id.
    var material_id: String? = null
    override val locationView get() = location_conact_mat
    override val progressView get() = progress_bar_conact_mat
    override val submitView get() = submit_conact_mat

    // Gives the base class the reply's result and msg. Result 1 leads to the thank-you dialog, and
    // any other value shows msg as an error.
    override fun outcome(body: MatContactModel) = body.result to body.msg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showForm(R.layout.activity_conact_mat)
        material_id = intent.getStringExtra("material_contact_id")
        back_conact_mat.setOnClickListener(this)
        location_conact_mat.setOnClickListener(this)
        submit_conact_mat.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_conact_mat -> onBackPressed()
            R.id.location_conact_mat -> pickLocation()
            R.id.submit_conact_mat -> {
                if (title_conact_mat.text.toString().length == 0) {
                    errorToast("Enter title")
                } else if (location_conact_mat.text.toString().length == 0) {
                    errorToast("Enter Location")
                } else if (quantity_conact_mat.text.toString().length == 0) {
                    errorToast("Enter Quantity")
                } else if (description_conact_mat.text.toString().length == 0) {
                    errorToast("Enter Description")
                } else {
                    // locationidd is set by the same picker result that fills the location text,
                    // so the check on that text stands in for a picked location.
                    send(Retro.ApiService().contactmat(userId(), material_id.toString(), title_conact_mat.text.toString(),
                        locationidd.toString(), description_conact_mat.text.toString(),
                        quantity_conact_mat.text.toString()))
                }
            }
        }
    }
}
