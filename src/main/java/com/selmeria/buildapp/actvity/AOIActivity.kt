/*
 * Lets the user pick descriptions from a two-level list and returns the picks to the caller. On
 * start it loads the top-level entries into the first RecyclerView. Tapping an entry fetches its
 * descriptions and swaps in the second RecyclerView. Three lists hold the state: `list` (top
 * level), `desList` (descriptions of the tapped entry) and `selectedAoiList` (picks across all
 * entries). `selectedAoiList` comes in through the "selectedAoiList" extra and goes back under the
 * same key with RESULT_OK. While a request runs, a progress indicator replaces the main layout.
 */
package com.selmeria.buildapp.actvity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.AoiAdapter
import com.selmeria.buildapp.adapter.AoiDescAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.interfaces.MyLocationClickListener
import com.selmeria.buildapp.model.AoiDescModel
import com.selmeria.buildapp.model.AoiDescModelData
import com.selmeria.buildapp.model.AoiModel
import com.selmeria.buildapp.model.DataAoi
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.wang.avi.AVLoadingIndicatorView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AOIActivity : AppCompatActivity(), Callback<AoiModel>, MyItemClickListener,
    MyLocationClickListener, View.OnClickListener {

    /**
     * Holds every pick so far, across all entries, and not only the ones in the current `desList`.
     */
    var selectedAoiList = ArrayList<AoiDescModelData>()
    var firstBackClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aoi)


        //status bar colour change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }



        findViewById<ImageView>(R.id.back_custom_toolbar_aoi).setOnClickListener(this)


        // The cast is unchecked, so the elements are taken to be AoiDescModelData without
        // inspection.
        if (intent?.getSerializableExtra("selectedAoiList") != null) {
            selectedAoiList = intent?.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>
            Log.d("AoiActivity:", "GET" + selectedAoiList)
        }

        // Returns the selection as it stands, even when empty, and always with RESULT_OK.
        findViewById<TextView>(R.id.aoi_done_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val returnIntent = Intent()
                returnIntent.putExtra("selectedAoiList", selectedAoiList)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        })


        // The answer arrives in this class's own onResponse/onFailure for AoiModel.
        Retro.ApiService().allAoi().enqueue(this)


    }

    var list = ArrayList<DataAoi>()
    /**
     * Handles the request started by onItemClick(pos). Both paths clear FLAG_NOT_TOUCHABLE, so
     * input stays blocked only while that request is pending. On failure the top-level list stays
     * on screen.
     */
    var detailViewCallBack = object : Callback<AoiDescModel> {
        override fun onFailure(call: Call<AoiDescModel>, t: Throwable) {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            findViewById<RecyclerView>(R.id.aoi_recylerview).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.aoi_desc_recylerview).visibility = View.GONE
            findViewById<LinearLayout>(R.id.aoi_main_layout).visibility = View.VISIBLE
            findViewById<AVLoadingIndicatorView>(R.id.aoi_progressbar).visibility = View.GONE
        }

        override fun onResponse(call: Call<AoiDescModel>, response: Response<AoiDescModel>) {
            if (response.isSuccessful()) {
                // `desList` was cleared in onItemClick, so it ends up holding only the tapped
                // entry's rows. The adapter is rebuilt even when the response is unsuccessful, and
                // then it shows an empty list.
                for (i in 0.. response.body()?.data!!.size-1){
                    desList.add(AoiDescModelData(response.body()!!.data[i].aoi_desc,response.body()!!.data[i].aoi_desc_id,response.body()!!.data[i].aoi_id ))
                }
            }
            // The adapter receives the shared `selectedAoiList` itself, not a copy made here. This
            // lets rows reflect picks made under other entries.
            findViewById<RecyclerView>(R.id.aoi_desc_recylerview).adapter =
                AoiDescAdapter(
                    applicationContext,
                    desList, selectedAoiList, this@AOIActivity
                )
            findViewById<RecyclerView>(R.id.aoi_recylerview).visibility = View.GONE
            findViewById<RecyclerView>(R.id.aoi_desc_recylerview).visibility = View.VISIBLE
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            findViewById<LinearLayout>(R.id.aoi_main_layout).visibility = View.VISIBLE
            findViewById<AVLoadingIndicatorView>(R.id.aoi_progressbar).visibility = View.GONE
        }
    }

    /**
     * `pos` indexes `list`. Retrofit delivers the callback later on the main thread, so setting
     * the flag after enqueue still happens before the callback clears it.
     */
    override fun onItemClick(pos: Int) {
        findViewById<LinearLayout>(R.id.aoi_main_layout).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.aoi_progressbar).visibility = View.VISIBLE

        firstBackClick = true
        desList.clear()
        Retro.ApiService().aoiDescription(list.get(pos).aoiId).enqueue(detailViewCallBack)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

    }


    override fun onFailure(call: Call<AoiModel>, t: Throwable) {
        findViewById<AVLoadingIndicatorView>(R.id.aoi_progressbar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.aoi_main_layout).visibility = View.VISIBLE

    }

    override fun onResponse(call: Call<AoiModel>, response: Response<AoiModel>) {
        // Appends to `list`, which starts empty because this request is sent once per onCreate.
        for (i in 0..response.body()!!.data.size - 1) {
            list.add(
                DataAoi(
                    response.body()!!.data[i].aoi,
                    response.body()!!.data[i].aoiId
                )
            )
        }
        findViewById<RecyclerView>(R.id.aoi_recylerview).adapter = AoiAdapter(this, list, this)
        findViewById<AVLoadingIndicatorView>(R.id.aoi_progressbar).visibility = View.GONE
        findViewById<LinearLayout>(R.id.aoi_main_layout).visibility = View.VISIBLE

    }

    var desList = ArrayList<AoiDescModelData>()


    fun sendAoiData() {
        val returnIntent = Intent()
        returnIntent.putExtra("selectedAoiList", selectedAoiList)
        Log.d("AoiActivity:", "SENT:" + selectedAoiList)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * `pos` indexes `desList`. When `addOrDelete` is false, the loop removes the first selected
     * entry whose `aoi_desc_id` matches, using `i` as its index. It breaks right after removeAt so
     * the loop does not keep iterating the changed list. For example, with picks [id 5, id 7],
     * removing id 7 gives i=1 and leaves [id 5]. When `addOrDelete` is true, the row is appended
     * with no duplicate check, so adding the same row twice stores it twice.
     */
    override fun onItemClick(pos: Int, addOrDelete: Boolean) {

        if (!addOrDelete) {
            var i = 0
            for (d in selectedAoiList) {
                if (d.aoi_desc_id == desList[pos].aoi_desc_id) {
                    selectedAoiList.removeAt(i)
                    break
                }
                i++
            }

        } else {
            selectedAoiList.add(desList[pos])
        }
        Log.d("AoiActivity", "List:" + addOrDelete + ": " + selectedAoiList.toString())


    }


    var check_string: String? = null

    var listt = ArrayList<AoiDescModelData>()

    /**
     * onBackPressed sets no result here, so leaving through the back icon returns no
     * "selectedAoiList" extra.
     */
    override fun onClick(view: View) {
        //here onclick listeners for the views

        when (view.id) {
            R.id.back_custom_toolbar_aoi -> {
                onBackPressed()
            }
        }

    }

}
