package com.selmeria.buildapp.actvity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.EquipContactModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_contact_eq_sell.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a purchase enquiry for equipment on sale (extra "equip_buy_id"): title, location and
 * description. Built like ContactContrActivity.
 */
class ContactEqSellActivity : AppCompatActivity(), View.OnClickListener, Callback<EquipContactModel> {
    var equip_id: String? = null
    var locationidd: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_eq_sell)
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        equip_id = intent.getStringExtra("equip_buy_id")
        back_contact_eq_sell.setOnClickListener(this)
        location_contact_eq_sell.setOnClickListener(this)
        submit_contact_eq_sell.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_contact_eq_sell -> onBackPressed()
            R.id.location_contact_eq_sell -> {
                val loc = Intent(this, LocationActivity::class.java)
                loc.putExtra("locationIdd", locationidd)
                startActivityForResult(loc, 201)
            }
            R.id.submit_contact_eq_sell -> {
                if (title_contact_eq_sell.text.toString().length == 0) {
                    errorToast("Enter title")
                } else if (location_contact_eq_sell.text.toString().length == 0) {
                    errorToast("Enter Location")
                } else if (description_contact_eq_sell.text.toString().length == 0) {
                    errorToast("Enter Description")
                } else {
                    val user_id = SessionManager(this).getUserDetails().get("id").toString()
                    Retro.ApiService().contactequipbuy(user_id, equip_id.toString(), title_contact_eq_sell.text.toString(),
                        locationidd.toString(), description_contact_eq_sell.text.toString()).enqueue(this)
                    progress_bar_contact_eq_sell.visibility = View.VISIBLE
                    submit_contact_eq_sell.text = ""
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            location_contact_eq_sell.text = data!!.getStringExtra("location")
            locationidd = data.getStringExtra("locationIdd")!!
        }
    }

    override fun onFailure(call: Call<EquipContactModel>, t: Throwable) {
        errorToast("fail")
        progress_bar_contact_eq_sell.visibility = View.GONE
        submit_contact_eq_sell.text = "Submit"
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResponse(call: Call<EquipContactModel>, response: Response<EquipContactModel>) {
        progress_bar_contact_eq_sell.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (response.isSuccessful && response.body()?.result == 1) {
            val dialogView = layoutInflater.inflate(R.layout.dialog_thankyou, null)
            dialogView.findViewById<TextView>(R.id.thanku_dialog_textt).text = "Your requirement has been submitted"
            // As in ContactContrActivity: after 1000 ms back to the main screen.
            Handler().postDelayed({
                val intent = Intent(this, NavigationActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }, 1000)
            androidx.appcompat.app.AlertDialog.Builder(this).setView(dialogView).create().show()
        } else {
            errorToast(if (response.isSuccessful) response.body()?.msg.toString() else "Error:" + response.message())
            submit_contact_eq_sell.text = "Submit"
        }
    }

    fun errorToast(message: String) {
        val view = layoutInflater.inflate(R.layout.toast_error, findViewById<View>(R.id.custom_toast_error) as? ViewGroup)
        view.findViewById<TextView>(R.id.toast_error_text).text = message
        val toast = Toast(this)
        toast.view = view
        toast.show()
    }
}
