package com.selmeria.buildapp.actvity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.util.MyHelper
import com.selmeria.buildapp.util.SessionManager

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * What the contact forms for labour, equipment for rent and for sale, and material share, built
 * like ContactContrActivity: the location picker (request 201), the expected-date pickers, the
 * send with its progress view, the thank-you dialog that leads back to the main screen, and the
 * error toast. Each form names its views, runs its own checks and sends its own call.
 */
abstract class ContactFormActivity<T> : AppCompatActivity(), View.OnClickListener, Callback<T> {
    var locationidd: String? = null
    private val sdfo = SimpleDateFormat("yyyy-MM-dd")

    abstract val locationView: TextView
    abstract val progressView: View
    abstract val submitView: TextView
    /** Only the forms that ask for expected dates have these. */
    open val startDateView: TextView? get() = null
    open val endDateView: TextView? get() = null

    /** The result and msg of the server's answer. */
    abstract fun outcome(body: T): Pair<Int, String>

    // Start from tomorrow, end from the day after, as in ContactContrActivity.
    private val startDatePicker by lazy { datePicker(startDateView!!, System.currentTimeMillis() - 1000 + 86400000) }
    private val endDatePicker by lazy { datePicker(endDateView!!, System.currentTimeMillis() + 86400000 * 2) }

    fun showForm(layout: Int) {
        setContentView(layout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    // Dates are written as in ContactContrActivity: year-(month+1)-day, only the day zero-padded.
    private fun datePicker(field: TextView, minDate: Long): DatePickerDialog {
        val c = Calendar.getInstance()
        val picker = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
            field.text = year.toString() + "-" + (monthOfYear + 1) + (if (dayOfMonth >= 10) "-" else "-0") + dayOfMonth
        }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        picker.datePicker.minDate = minDate
        return picker
    }

    fun pickStartDate() = startDatePicker.show()

    fun pickEndDate() = endDatePicker.show()

    fun pickLocation() {
        val loc = Intent(this, LocationActivity::class.java)
        loc.putExtra("locationIdd", locationidd)
        startActivityForResult(loc, 201)
    }

    /** The end date must come after the start date. */
    fun datesInOrder() =
        sdfo.parse(endDateView!!.text.toString())!!.compareTo(sdfo.parse(startDateView!!.text.toString())) > 0

    fun userId() = SessionManager(this).getUserDetails().get("id").toString()

    fun send(call: Call<T>) {
        call.enqueue(this)
        progressView.visibility = View.VISIBLE
        submitView.text = ""
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun errorToast(message: String) = MyHelper.getInstance(this).errorToast(message)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            locationView.text = data!!.getStringExtra("location")
            locationidd = data.getStringExtra("locationIdd")!!
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        errorToast("fail")
        progressView.visibility = View.GONE
        submitView.text = "Submit"
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        progressView.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val body = response.body()
        if (response.isSuccessful && body != null && outcome(body).first == 1) {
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
            errorToast(if (response.isSuccessful) body?.let { outcome(it).second }.toString() else "Error:" + response.message())
            submitView.text = "Submit"
        }
    }
}
