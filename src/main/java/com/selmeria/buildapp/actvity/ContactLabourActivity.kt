/*
 * Labour job enquiry form built on ContactFormActivity. onCreate shows the layout, reads the
 * labour id and routes the back, location, both date and submit clicks to onClick. The date views
 * it exposes are filled by the base class's pickers, and the location by its picker result. Submit
 * checks each field in order, the date order included, and passes the call to send. The base class
 * handles the reply through outcome.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle
import android.view.View

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.LabourContactModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_contact_labour.*

/**
 * Sends a job enquiry to a labour (extra "contact_labour_id"): title, location, expected dates and
 * description.
 */
class ContactLabourActivity : ContactFormActivity<LabourContactModel>() {
    // Taken from the "contact_labour_id" extra and sent as the labour's id.
    var labour_id: String? = null
    override val locationView get() = location_contact_labour
    override val progressView get() = progress_bar_contact_labour
    override val submitView get() = submit_contact_labour
    // These overrides give the base class's lazy pickers and datesInOrder their target fields.
    override val startDateView get() = start_date_contact_labour
    override val endDateView get() = end_date_contact_labour

    // Result 1 means the enquiry was accepted, and msg is shown when it was not.
    override fun outcome(body: LabourContactModel) = body.result to body.msg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showForm(R.layout.activity_contact_labour)
        labour_id = intent.getStringExtra("contact_labour_id")
        back_contact_labour.setOnClickListener(this)
        location_contact_labour.setOnClickListener(this)
        start_date_contact_labour.setOnClickListener(this)
        end_date_contact_labour.setOnClickListener(this)
        submit_contact_labour.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_contact_labour -> onBackPressed()
            R.id.start_date_contact_labour -> pickStartDate()
            R.id.end_date_contact_labour -> pickEndDate()
            R.id.location_contact_labour -> pickLocation()
            R.id.submit_contact_labour -> {
                if (title_contact_labour.text.toString().length == 0) {
                    errorToast("Enter title")
                } else if (location_contact_labour.text.toString().length == 0) {
                    errorToast("Enter Location")
                } else if (start_date_contact_labour.text.toString().length == 0) {
                    errorToast("Enter Expected Start Date")
                } else if (end_date_contact_labour.text.toString().length == 0) {
                    errorToast("Enter Expected End Date")
                } else if (!datesInOrder()) {
                    errorToast("End Date should be greater than start date")
                } else if (description_contact_labour.text.toString().length == 0) {
                    errorToast("Enter Description")
                } else {
                    // contactlabour takes the location id last, after the description, unlike the
                    // equipment calls.
                    send(Retro.ApiService().contactlabour(userId(), labour_id.toString(),
                        title_contact_labour.text.toString(), start_date_contact_labour.text.toString(),
                        end_date_contact_labour.text.toString(), description_contact_labour.text.toString(),
                        locationidd.toString()))
                }
            }
        }
    }
}
