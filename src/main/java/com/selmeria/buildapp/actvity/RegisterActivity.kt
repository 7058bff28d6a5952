/*
 * Collects name, email, mobile and password, checks them in a fixed order and posts a registration
 * request. A tap on register_button runs the checks, and a failing check shows a custom error
 * toast and stops. When every check passes, it enqueues Retro.ApiService().registration with this
 * activity as the callback, shows progress_bar_register and blanks the button. A response with
 * result 1 stores the returned user through SessionManager, opens NavigationActivity and finishes;
 * any other outcome restores the button label. clickget, which runs after setContentView, sets up
 * the listeners and sessionManager.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.graphics.Color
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
import com.selmeria.buildapp.model.RegisterModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.toast_custom.*
import kotlinx.android.synthetic.main.toast_error.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity(), View.OnClickListener, Callback<RegisterModel> {
    /**
     * This is assigned in clickget before either click listener can fire, so it is ready by the
     * time onResponse runs.
     */
    lateinit var sessionManager:SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.activity_register)
        val decorView = window.decorView
        // These flags let the layout draw behind the status bar, which was made transparent above.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        clickget()
    }
    /**
     * This must run after setContentView, because the synthetic view references need the inflated
     * layout.
     */
    private fun clickget() {
        login_register_pg_text.setOnClickListener(this)
        register_button.setOnClickListener(this)
        sessionManager=SessionManager(this)


    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.register_button->{
                // The checks run from top to bottom and stop at the first failure, so each tap
                // shows only one message. They test raw length, so a name made only of spaces
                // passes.
                if((name_register.text.toString()).length==0){
                    errorToast("Please Enter Name")
                 }else  if((email_register.text.toString()).length==0){
                    errorToast("Please Enter Email Id")

                    }else  if(!isValidEmail(email_register.text.toString())){
                    errorToast("Please Enter Vaild Email Id")
                    }else  if((mobile_register.text.toString()).length==0){
                    errorToast("Please Enter Mobile No")
                }else  if(((mobile_register.text.toString()).length<10)||((mobile_register.text.toString()).length>14)){
                errorToast("Please Check Mobile No")
            }else  if((password_register.text.toString()).length==0){
                errorToast("Please Enter Password")
            }else  if((password_register.text.toString()).length < 6){
                errorToast("Password minimum 6 character")
            }else  if((confrim_password_register.text.toString()).length==0){
                errorToast("Please Enter Confirm Password")
            }else  if((confrim_password_register.text.toString()).equals(password_register.text.toString())==false){
                errorToast("Password not match")
            }else{
                val apiService = Retro.ApiService()
                // The arguments are sent in the order "1", email, name, mobile, password, confirm
                // password, and the first value is the same on every request.
                apiService.registration("1",email_register.text.toString(),
                    name_register.text.toString(),mobile_register.text.toString(),
                    password_register.text.toString(), confrim_password_register.text.toString()).enqueue(this)
                progress_bar_register.visibility=View.VISIBLE
                // The label is blanked while the request runs. Every path that keeps this screen
                // open sets it back to "Register".
                register_button.text=""
            }
            }
            R.id.login_register_pg_text->{
                onBackPressed()
            }

        }
    }

    override fun onFailure(call: Call<RegisterModel>, t: Throwable) {
        errorToast("Error:" + t.message)
        progress_bar_register.visibility=View.GONE
        register_button.text="Register"
    }

    override fun onResponse(call: Call<RegisterModel>, response: Response<RegisterModel>) {

                Log.d("ffffghjhk", "" + response.body()?.msg)
               progress_bar_register.visibility = View.GONE
               if (response.isSuccessful) {
                // A null body also fails this test, so it lands in the "Email Already Registered"
                // branch just like any result other than 1.
                if (response?.body()?.result == 1) {
                    val data = response.body()!!.data
                    sessionManager.createLogin(
                        data.userId,
                        data.uniqueId,
                        data.email,
                        data.name,
                        data.phone,
                        response.body()!!.data.image,
                        true
                    )
                    startActivity(Intent(this, NavigationActivity::class.java))
                    val inflater = layoutInflater
                    val view = inflater.inflate(R.layout.toast_custom, custom_toast_card as? ViewGroup)
                    val txtView = view.findViewById<TextView>(R.id.toast_text)
                    txtView.text = "Register Successfully"
                    val toast = Toast(this)
                    toast.view = view
                    toast.show()
                    // finish removes this screen, so pressing back in NavigationActivity does not
                    // return to the form.
                    finish()
                } else {
                    errorToast("Email Already Registered")
                    register_button.text = "Register"
                }
            } else {
                errorToast("Error:" + response.message())
                register_button.text="Register"
            }

    }
    /**
     * An empty value returns false before the Patterns.EMAIL_ADDRESS match runs.
     */
    fun isValidEmail(target: CharSequence): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
    /**
     * This builds a Toast with the toast_error layout as its view, sets the message text and shows
     * it at the default duration.
     */
    fun  errorToast( message:String){
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.toast_error, custom_toast_error as? ViewGroup)
        val text = view.findViewById<TextView>(R.id.toast_error_text)
        text.text = message
        val toast = Toast(this)
        toast.view = view
        toast.show()
    }
}
