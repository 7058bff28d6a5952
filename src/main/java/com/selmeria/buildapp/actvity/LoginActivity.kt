/*
 * Logs a user in with email and password. onClick checks the fields in order and sends the login
 * call, with this activity as its Retrofit callback. onResponse stores the returned user in the
 * SessionManager and opens NavigationActivity, or shows the server's message. Failure paths hide
 * the progress bar and put the button text back. The Register and Forgot password links open their
 * screens on top of this one.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.LoginModel
import com.selmeria.buildapp.util.MyHelper
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_login.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Email and password login. The Registration endpoint serves both: register sends key "1", login
 * sends key "0".
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener, Callback<LoginModel> {
    /**
     * Created in onCreate before any click can send a request, so onResponse can use it.
     */
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Lollipop and later get a solid status bar in statuscolour. KitKat gets a translucent one
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // Set up in onCreate, before any click listener is attached.
        sessionManager = SessionManager(this)
        login_button.setOnClickListener(this)
        register_login_text.setOnClickListener(this)
        forget_password_login.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_button -> {
                // Checks run in order, as in RegisterActivity; the first failure stops the send.
                if (email_login.text.toString().length == 0) {
                    errorToast("Please Enter Email Id")
                } else if (!isValidEmail(email_login.text.toString())) {
                    errorToast("Please Enter Valid Email Id")
                } else if (password_login.text.toString().length == 0) {
                    errorToast("Please Enter Password")
                } else {
                    // Sends "0" as the first argument, the login key, to the shared endpoint.
                    Retro.ApiService().login("0", email_login.text.toString(), password_login.text.toString()).enqueue(this)
                    progress_bar_login.visibility = View.VISIBLE
                    // Clearing the label leaves room for the progress bar over the button. Every
                    // failing path sets "Login" back.
                    login_button.text = ""
                }
            }
            // Login stays below these screens: Register comes back with onBackPressed().
            R.id.register_login_text -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.forget_password_login -> startActivity(Intent(this, ForgetPasswordActivity::class.java))
        }
    }

    override fun onFailure(call: Call<LoginModel>, t: Throwable) {
        errorToast("Login failed")
        progress_bar_login.visibility = View.GONE
        login_button.text = "Login"
    }

    override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>) {
        progress_bar_login.visibility = View.GONE
        if (response.isSuccessful) {
            // A null body fails this test and takes the else branch.
            if (response.body()?.result == 1) {
                val data = response.body()!!.data
                // Saves the returned user's ids, email, name, phone and image in the session,
                // passing true as the last argument.
                sessionManager.createLogin(data.user_id, data.unique_id, data.email, data.name, data.phone, data.image, true)
                startActivity(Intent(this, NavigationActivity::class.java))
                // Finishing removes login from the back stack, so Back from the main screen does
                // not return here.
                finish()
            } else {
                // Shows the server's msg when result is not 1.
                errorToast(response.body()?.msg.toString())
                login_button.text = "Login"
            }
        } else {
            // A non-2xx reply shows the HTTP message.
            errorToast("Error:" + response.message())
            login_button.text = "Login"
        }
    }

    /**
     * Empty text returns false before the pattern runs. Otherwise the whole text must match
     * Android's EMAIL_ADDRESS pattern.
     */
    fun isValidEmail(target: CharSequence): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    fun errorToast(message: String) = MyHelper.getInstance(this).errorToast(message)
}
