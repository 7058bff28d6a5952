/*
 * Shows the FAQ list: onCreate wires the back button and fetches the list once. On a result of 1,
 * each response row is copied into two parallel lists, FaqList entries and their description
 * strings, which are handed together to FaqListAdapter on the recycler view.
 */
package com.selmeria.buildapp.actvity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.FaqListAdapter
import com.selmeria.buildapp.api.RetroConApi
import com.selmeria.buildapp.model.FaqList
import com.selmeria.buildapp.model.FaqListModel

import kotlinx.android.synthetic.main.activity_faq.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqActivity : AppCompatActivity(),View.OnClickListener {
    /**
     * Filled in the same loop as faqdesclist, so index i refers to the same FAQ in both; neither
     * list is cleared.
     */
    var list: ArrayList<FaqList> = ArrayList()
    var faqdesclist: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        back_faq.setOnClickListener(this)
        apihit()
    }

    override fun onClick(view: View) {
        when(view.id)
        {
            R.id.back_faq->{
                onBackPressed()
            }
        }
    }
    //hiting faqlist
    private fun apihit()
    {
        RetroConApi.ApiServicesCon().faqlist().enqueue(object :
            Callback<FaqListModel> {
            override fun onFailure(call: Call<FaqListModel>, t: Throwable) {

            }

            override fun onResponse(call: Call<FaqListModel>, response: Response<FaqListModel>) {
                // A null body compares unequal to 1, so it leaves the screen empty without a
                // message, as does any other result.
                if (response.body()?.result==1) {
                    for (i in 0 until response.body()?.data?.size!!) {
                        list.add(FaqList(response.body()?.data?.get(i)?.faq!!, response.body()?.data?.get(i)?.faq_desc!!, response.body()?.data?.get(i)?.faq_id!!))
                        faqdesclist.add(response.body()?.data?.get(i)?.faq_desc.toString())
                    }
                    // The adapter is created after the loop, so it receives every row at once.
                    faq_list_recylerview.adapter = FaqListAdapter(this@FaqActivity, list, faqdesclist)
                }
            }

        })
    }
}
