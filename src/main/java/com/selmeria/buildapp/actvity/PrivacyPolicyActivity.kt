/*
 * Shows a policy text fetched from the server. onCreate reads the "pp_type" extra, enqueues
 * appSettings(type) with this activity as the Retrofit callback, shows the avi_pp indicator and
 * hides pp_tool. onResponse or onFailure later hides the indicator and shows pp_tool again, but
 * only a successful response fills pp_text and pp_header_text. Tapping back_pp leaves through
 * onBackPressed.
 */
package com.selmeria.buildapp.actvity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.PrivacyModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import kotlinx.android.synthetic.main.activity_privacy_policy.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivacyPolicyActivity : AppCompatActivity(), Callback<PrivacyModel>, View.OnClickListener {
    lateinit var type:String;
    override fun onClick(v: View) {
       when(v.id){
           R.id.back_pp->onBackPressed()
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // The "pp_type" extra is required here, because the !! throws in onCreate when the intent
        // does not carry it.
        type=intent.getStringExtra("pp_type")!!
        val apiService = Retro.ApiService()
        apiService.appSettings(type).enqueue(this)
        avi_pp.visibility=View.VISIBLE
        pp_tool.visibility=View.GONE
        back_pp.setOnClickListener(this)
    }

    override fun onFailure(call: Call<PrivacyModel>, t: Throwable) {
        avi_pp.visibility=View.GONE
        pp_tool.visibility=View.VISIBLE
    }

    override fun onResponse(call: Call<PrivacyModel>, response: Response<PrivacyModel>) {
        avi_pp.visibility=View.GONE
        if (response.isSuccessful){
            pp_text.text = response?.body()?.data?.text!!
            // The server type "Terms and Conditions" is shown as "Terms & Conditions", and any
            // other type string is shown unchanged.
            if (response?.body()?.data?.type?.equals("Terms and Conditions")!!) {
                pp_header_text.text = "Terms & Conditions"
            }else{
                pp_header_text.text =  response.body()!!.data.type
            }
        }
        // pp_tool is shown even for an unsuccessful response, and the texts then keep their layout
        // values.
        pp_tool.visibility=View.VISIBLE
    }
}
