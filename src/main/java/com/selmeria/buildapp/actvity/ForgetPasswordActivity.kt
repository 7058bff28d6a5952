/*
 * Handles a forgotten-password request. A submit tap checks that the email field is filled and
 * well formed, then enqueues a request with that address, with the activity acting as the Retrofit
 * callback. While the request is out, the spinner shows and the button label is blank; both
 * callbacks hide the spinner, and every path that keeps the screen open sets the label back to
 * Submit. A result of 1 opens the login screen, shows the server's message in a success toast and
 * finishes this activity.
 */
package com.selmeria.buildapp.actvity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.ForgetPassword
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_forget_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPasswordActivity : AppCompatActivity(),View.OnClickListener,Callback<ForgetPassword> {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
       // status bar colour changing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        //status bar colour changing
        clickget()
    }
    /**
     * Registers both click targets and sets the toolbar title; the lint suppression covers the
     * literal header text.
     */
    @SuppressLint("SetTextI18n")
    private fun clickget()
    {
        submit_forget.setOnClickListener(this)
        back_custom_toolbar.setOnClickListener(this)
        custom_toolbar_header.text="Forgot Password"
    }

    override fun onClick(view: View) {
        when(view.id)
        {
            R.id.back_custom_toolbar->{
                onBackPressed()
            }
            R.id.submit_forget->{


                    // The empty check runs first so the user sees "Enter Email" rather than
                    // "Invalid Email", although isValidEmail would also reject empty text.
                    if (email_password_change.text.toString().isEmpty()) {

                        errorToast("Enter Email")
                    }
                    else if (!isValidEmail(email_password_change.text.toString())) {
                        errorToast("Invalid Email")
                    }
                    else
                {
                    Retro.ApiService().forgetpass(email_password_change.text.toString()).enqueue(this)
                    progress_bar_forget.visibility=View.VISIBLE
                    submit_forget.text=""
                }
            }
        }
    }

    /**
     * A transport failure shows its error, and the button label is restored for a retry.
     */
    override fun onFailure(call: Call<ForgetPassword>, t: Throwable) {
        errorToast("Error:" + t.message)
        progress_bar_forget.visibility=View.GONE
        submit_forget.text="Submit"
    }

    override fun onResponse(call: Call<ForgetPassword>, response: Response<ForgetPassword>) {
        progress_bar_forget.visibility=View.GONE
        // With a null body, the concatenation logs the text "null".
        Log.d("pass", "" + response.body()?.msg)
        if (response.isSuccessful)
        {
            // A null body compares unequal to 1 and falls to the else branch.
            if (response.body()?.result == 1)
            {
                startActivity(Intent(this,LoginActivity::class.java))
                val layout: View = layoutInflater.inflate(
                    R.layout.toast_custom,
                    findViewById<View>(R.id.custom_toast_card) as? ViewGroup
                )
                val text: TextView = layout.findViewById(R.id.toast_text)
                // The body is non-null here because its result matched 1.
                text.setText(response.body()!!.msg)
                val toast = Toast(this)
                toast.setView(layout)
                toast.show()
                finish()
            }
            else
            {
                // Any result other than 1 in a successful HTTP response shows this fixed text, and
                // the server's msg is not used.
                errorToast("Email not Registered")
                submit_forget.text="Submit"
            }
        }
        else
        {
            errorToast("Error:" + response.message())
            submit_forget.text="Submit"
        }

    }
    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
    /**
     * Builds a custom-view toast from toast_error; it is used by the validation checks and by both
     * callbacks' failure paths.
     */
    fun errorToast(message: String)
    {
        val layout: View = layoutInflater.inflate(
            R.layout.toast_error,
            findViewById<View>(R.id.custom_toast_error) as? ViewGroup
        )

        val text: TextView = layout.findViewById(R.id.toast_error_text)
        text.setText(message)
        val toast = Toast(this)
        toast.setView(layout)
        toast.show()
    }
}
