package com.selmeria.buildapp.actvity

import android.app.Activity
import android.app.DatePickerDialog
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

import kotlinx.android.synthetic.main.activity_contact_eq_rent.*

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a rental enquiry for equipment (extra "equip_rent_id"): title, location, expected dates
 * and description. Built like ContactContrActivity.
 */
class ContactEqRentActivity : AppCompatActivity(), View.OnClickListener, Callback<EquipContactModel> {
    lateinit var datePickerDialog: DatePickerDialog
    lateinit var endDatePickerDialog: DatePickerDialog
    val c = Calendar.getInstance()
    var equip_id: String? = null
    var locationidd: String? = null
    var datecheck = ""
    var sdfo = SimpleDateFormat("yyyy-MM-dd")
    // Dates are written as in ContactContrActivity: year-(month+1)-day, only the day zero-padded.
    var date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        val selectdate = year.toString() + "-" + (monthOfYear + 1) + (if (dayOfMonth >= 10) "-" else "-0") + dayOfMonth
        if (datecheck == "start") start_date_contact_eq_rent.text = selectdate else end_date_contact_eq_rent.text = selectdate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_eq_rent)
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        equip_id = intent.getStringExtra("equip_rent_id")
        back_contact_eq_rent.setOnClickListener(this)
        location_contact_eq_rent.setOnClickListener(this)
        start_date_contact_eq_rent.setOnClickListener(this)
        end_date_contact_eq_rent.setOnClickListener(this)
        submit_contact_eq_rent.setOnClickListener(this)
        datePickerDialog = DatePickerDialog(this, date, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        endDatePickerDialog = DatePickerDialog(this, date, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        // Start from tomorrow, end from the day after, as in ContactContrActivity.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000 + 86400000
        endDatePickerDialog.datePicker.minDate = System.currentTimeMillis() + 86400000 * 2
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_contact_eq_rent -> onBackPressed()
            R.id.start_date_contact_eq_rent -> {
                datePickerDialog.show()
                datecheck = "start"
            }
            R.id.end_date_contact_eq_rent -> {
                endDatePickerDialog.show()
                datecheck = "end"
            }
            R.id.location_contact_eq_rent -> {
                val loc = Intent(this, LocationActivity::class.java)
                loc.putExtra("locationIdd", locationidd)
                startActivityForResult(loc, 201)
            }
            R.id.submit_contact_eq_rent -> {
                if (title_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter title")
                } else if (location_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Location")
                } else if (start_date_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Expected Start Date")
                } else if (end_date_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Expected End Date")
                } else if (sdfo.parse(end_date_contact_eq_rent.text.toString())!!
                        .compareTo(sdfo.parse(start_date_contact_eq_rent.text.toString())) <= 0) {
                    errorToast("End Date should be greater than start date")
                } else if (description_contact_eq_rent.text.toString().length == 0) {
                    errorToast("Enter Description")
                } else {
                    val user_id = SessionManager(this).getUserDetails().get("id").toString()
                    Retro.ApiService().contactequip(user_id, equip_id.toString(),
                        title_contact_eq_rent.text.toString(), locationidd.toString(),
                        start_date_contact_eq_rent.text.toString(), end_date_contact_eq_rent.text.toString(),
                        description_contact_eq_rent.text.toString()).enqueue(this)
                    progress_bar_contact_eq_rent.visibility = View.VISIBLE
                    submit_contact_eq_rent.text = ""
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            location_contact_eq_rent.text = data!!.getStringExtra("location")
            locationidd = data.getStringExtra("locationIdd")!!
        }
    }

    override fun onFailure(call: Call<EquipContactModel>, t: Throwable) {
        errorToast("fail")
        progress_bar_contact_eq_rent.visibility = View.GONE
        submit_contact_eq_rent.text = "Submit"
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResponse(call: Call<EquipContactModel>, response: Response<EquipContactModel>) {
        progress_bar_contact_eq_rent.visibility = View.GONE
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
            submit_contact_eq_rent.text = "Submit"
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
