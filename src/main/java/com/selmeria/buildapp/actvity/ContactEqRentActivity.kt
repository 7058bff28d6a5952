/*
 * Equipment rental enquiry form built on ContactFormActivity. onCreate shows the layout, reads the
 * equipment id and sends the back, location, both date and submit clicks to onClick. The dates
 * come from the base class's lazy pickers, which write into the date views this class exposes, and
 * the location comes back through the base class's result handling. Submit runs its checks in
 * order and hands the call to send. The base class then reads the reply through outcome.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle
import android.view.View

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.EquipContactModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_contact_eq_rent.*

/**
 * Sends a rental enquiry for equipment (extra "equip_rent_id"): title, location, expected dates
 * and description.
 */
class ContactEqRentActivity : ContactFormActivity<EquipContactModel>() {
    // Taken from the "equip_rent_id" extra in onCreate and sent as the equipment's id.
    var equip_id: String? = null
    override val locationView get() = location_contact_eq_rent
    override val progressView get() = progress_bar_contact_eq_rent
    override val submitView get() = submit_contact_eq_rent
    // Non-null overrides here let the base class's date pickers and datesInOrder reach these
    // fields. Forms without dates leave them null.
    override val startDateView get() = start_date_contact_eq_rent
    override val endDateView get() = end_date_contact_eq_rent

    // Result 1 counts as success, and msg is what the error toast shows otherwise.
    override fun outcome(body: EquipContactModel) = body.result to body.msg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showForm(R.layout.activity_contact_eq_rent)
        equip_id = intent.getStringExtra("equip_rent_id")
        back_contact_eq_rent.setOnClickListener(this)
        location_contact_eq_rent.setOnClickListener(this)
        start_date_contact_eq_rent.setOnClickListener(this)
        end_date_contact_eq_rent.setOnClickListener(this)
        submit_contact_eq_rent.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_contact_eq_rent -> onBackPressed()
            // The first tap creates the picker lazily with tomorrow as its earliest date. Later
            // taps reuse that same dialog.
            R.id.start_date_contact_eq_rent -> pickStartDate()
            R.id.end_date_contact_eq_rent -> pickEndDate()
            R.id.location_contact_eq_rent -> pickLocation()
            R.id.submit_contact_eq_rent -> {
                if (title_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter title")
                } else if (location_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Location")
                } else if (start_date_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Expected Start Date")
                } else if (end_date_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Expected End Date")
                } else if (!datesInOrder()) {
                    errorToast("End Date should be greater than start date")
                } else if (description_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Description")
                } else {
                    // The argument order here (dates before description) belongs to contactequip
                    // and differs from the labour form's call.
                    send(Retro.ApiService().contactequip(userId(), equip_id.toString(),
                        title_contact_eq_rent.text.toString(), locationidd.toString(),
                        start_date_contact_eq_rent.text.toString(), end_date_contact_eq_rent.text.toString(),
                        description_contact_eq_rent.text.toString()))
                }
            }
        }
    }
}
