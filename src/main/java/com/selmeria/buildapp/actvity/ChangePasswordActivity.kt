/*
 * Lets a signed-in user change their password. A submit tap runs local checks on the three fields,
 * then enqueues a change request keyed by the user id that onCreate reads from the session. The
 * activity is itself the Retrofit callback, so onResponse and onFailure undo the busy state that
 * the submit branch sets: spinner shown and button label cleared. A result of 1 opens the
 * navigation screen with a success toast and closes this one; the other outcomes shown here raise
 * the error toast and restore the label so the user can retry.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.ChangePassword
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_change_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCompatActivity(), View.OnClickListener,Callback<ChangePassword> {

    lateinit var sessionManager: SessionManager
    /**
     * Filled in onCreate, before any click can reach the submit branch that sends it.
     */
    lateinit var userid:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // On API 21 and up, the translucent flag is cleared and system bar backgrounds are drawn
        // so that statusBarColor takes effect; on API 19–20 only a translucent bar is set.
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

        //Toolbar custom
        back_custom_toolbar.setOnClickListener(this)
        //submit_button
        submit_change_password.setOnClickListener(this)

        sessionManager= SessionManager(this)
        val user = sessionManager.userDetails
        // If the lookup gives null, Kotlin's toString() yields the text "null" rather than
        // throwing.
        userid = user["id"].toString()
    }

    override fun onClick(view: View) {
        when(view.id)
        {
            R.id.back_custom_toolbar->{
                onBackPressed()
            }
            R.id.submit_change_password->{
                // Checks run in order and the first failure toasts and stops; for example, an old
                // password "abc12" (5 characters) stops at the length check before the new
                // password is looked at.
                if (old_password_change.text.toString().isEmpty())
                {
                    errorToast("Enter Old Password")
                }
                else if (old_password_change.text.toString().length<6)
                {
                    errorToast("Old Password should not be less than 6 characters")
                }
                else if (new_password_change.text.toString().isEmpty())
                {
                    errorToast("Enter New Password")
                }
                else if (new_password_change.text.toString().length<6)
                {
                    errorToast("New Password should not be less than 6 characters")
                }
                else if (new_password_change.text.toString()==old_password_change.text.toString())
                {
                    errorToast("New and Old Password should not be same")
                }
                else if (confrim_password_change.text.toString().isEmpty())
                {
                    errorToast("Enter Confirm Password")
                }
                else if (confrim_password_change.text.toString()!=new_password_change.text.toString())
                {
                    errorToast("New and Confirm Password are not same")
                }
                else
                {
                    // By this point confirm equals new, yet all three values are sent.
                    Retro.ApiService().changepass(userid,old_password_change.text.toString(),new_password_change.text.toString(),confrim_password_change.text.toString()).enqueue(this)
                    progress_bar_change_pass.visibility=View.VISIBLE
                    submit_change_password.text=""
                }
            }
        }
    }

    override fun onFailure(call: Call<ChangePassword>, t: Throwable) {
        errorToast("Invalid Password")
        progress_bar_change_pass.visibility=View.GONE
        submit_change_password.text="Submit"
    }

    override fun onResponse(call: Call<ChangePassword>, response: Response<ChangePassword>) {
        // The spinner is hidden on every response, while the label is restored only on the
        // branches that keep this screen open.
        progress_bar_change_pass.visibility=View.GONE
        if (response.isSuccessful)
        {
            // Only a result equal to 1 counts as success; any other value takes the server's msg
            // into the error toast.
            if (response.body()?.result?.equals(1)!!)
            {
                // The navigation screen is started and the toast shown before finish(), so the
                // toast stays visible after this activity closes.
                startActivity(Intent(this,NavigationActivity::class.java))
                val layout: View = layoutInflater.inflate(
                    R.layout.toast_custom,
                    findViewById<View>(R.id.custom_toast_card) as? ViewGroup
                )

                val text: TextView = layout.findViewById(R.id.toast_text)
                text.setText("Password changed Successfully")
                val toast = Toast(this)
                toast.setView(layout)
                toast.show()
                finish()
            }
            else
            {
                errorToast(response.body()?.msg!!)
                submit_change_password.text="Submit"
            }
        }
        else
        {
            // For a non-2xx status, Retrofit's message() is the HTTP reason phrase.
            errorToast(response.message())
            submit_change_password.text="Submit"
        }
    }

    /**
     * Builds a custom-view toast from toast_error; the root is the custom_toast_error view if the
     * current layout has one, otherwise null.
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
