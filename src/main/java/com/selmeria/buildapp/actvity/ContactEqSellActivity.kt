/*
 * Equipment purchase enquiry form built on ContactFormActivity, with no date fields. onCreate
 * shows the layout, reads the equipment id and routes the back, location and submit clicks to
 * onClick. Submit checks title, location and description in that order, then passes the call to
 * send. The base class shows the progress view, waits for the reply and judges it through outcome.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle
import android.view.View

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.EquipContactModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_contact_eq_sell.*

/**
 * Sends a purchase enquiry for equipment on sale (extra "equip_buy_id"): title, location and
 * description.
 */
class ContactEqSellActivity : ContactFormActivity<EquipContactModel>() {
    // Read from the "equip_buy_id" extra and sent as the equipment's id.
    var equip_id: String? = null
    override val locationView get() = location_contact_eq_sell
    override val progressView get() = progress_bar_contact_eq_sell
    override val submitView get() = submit_contact_eq_sell

    // Result 1 leads to the thank-you dialog, and any other result toasts msg.
    override fun outcome(body: EquipContactModel) = body.result to body.msg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showForm(R.layout.activity_contact_eq_sell)
        equip_id = intent.getStringExtra("equip_buy_id")
        back_contact_eq_sell.setOnClickListener(this)
        location_contact_eq_sell.setOnClickListener(this)
        submit_contact_eq_sell.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_contact_eq_sell -> onBackPressed()
            R.id.location_contact_eq_sell -> pickLocation()
            R.id.submit_contact_eq_sell -> {
                if (title_contact_eq_sell.text.toString().length == 0) {
                    errorToast("Enter title")
                } else if (location_contact_eq_sell.text.toString().length == 0) {
                    errorToast("Enter Location")
                } else if (description_contact_eq_sell.text.toString().length == 0) {
                    errorToast("Enter Description")
                } else {
                    // locationidd comes from the location picker's result, which also fills the
                    // location text checked above.
                    send(Retro.ApiService().contactequipbuy(userId(), equip_id.toString(), title_contact_eq_sell.text.toString(),
                        locationidd.toString(), description_contact_eq_sell.text.toString()))
                }
            }
        }
    }
}
