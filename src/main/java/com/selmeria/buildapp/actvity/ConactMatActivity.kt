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
import com.selmeria.buildapp.model.MatContactModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_conact_mat.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a material enquiry to a supplier (extra "material_contact_id"): title, location, quantity
 * and description. Built like ContactContrActivity.
 */
class ConactMatActivity : AppCompatActivity(), View.OnClickListener, Callback<MatContactModel> {
    var material_id: String? = null
    var locationidd: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conact_mat)
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        material_id = intent.getStringExtra("material_contact_id")
        back_conact_mat.setOnClickListener(this)
        location_conact_mat.setOnClickListener(this)
        submit_conact_mat.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_conact_mat -> onBackPressed()
            R.id.location_conact_mat -> {
                val loc = Intent(this, LocationActivity::class.java)
                loc.putExtra("locationIdd", locationidd)
                startActivityForResult(loc, 201)
            }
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
                    val user_id = SessionManager(this).getUserDetails().get("id").toString()
                    Retro.ApiService().contactmat(user_id, material_id.toString(), title_conact_mat.text.toString(),
                        locationidd.toString(), description_conact_mat.text.toString(),
                        quantity_conact_mat.text.toString()).enqueue(this)
                    progress_bar_conact_mat.visibility = View.VISIBLE
                    submit_conact_mat.text = ""
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            location_conact_mat.text = data!!.getStringExtra("location")
            locationidd = data.getStringExtra("locationIdd")!!
        }
    }

    override fun onFailure(call: Call<MatContactModel>, t: Throwable) {
        errorToast("fail")
        progress_bar_conact_mat.visibility = View.GONE
        submit_conact_mat.text = "Submit"
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResponse(call: Call<MatContactModel>, response: Response<MatContactModel>) {
        progress_bar_conact_mat.visibility = View.GONE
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
            submit_conact_mat.text = "Submit"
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
