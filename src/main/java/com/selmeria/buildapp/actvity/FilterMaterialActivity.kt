/*
 * Runs a filter screen where the user picks a price range, ratings, locations and area-of-industry
 * descriptions, then sends them in one filters request and opens a results list with the response.
 * onCreate wires the buttons, fills the category list and starts loading areas of industry.
 * Tapping a category in onItemClick swaps which panel is visible; for locations it fetches the
 * list with the activity itself as the callback. Selections build up in shared lists and in
 * locTemp, which the apply button turns into comma-separated strings. Tapping an area fetches its
 * descriptions through detailViewCallBack, and the window ignores touches until that call returns.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.AoiDescAdapter
import com.selmeria.buildapp.adapter.AoiFilterAdapter
import com.selmeria.buildapp.adapter.FilterLocationAdapter
import com.selmeria.buildapp.adapter.FilterTypeAdapter
import com.selmeria.buildapp.adapter.MultipleLocationAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.interfaces.MyLocationClickListener
import com.selmeria.buildapp.model.AoiDescModel
import com.selmeria.buildapp.model.AoiDescModelData
import com.selmeria.buildapp.model.AoiModel
import com.selmeria.buildapp.model.DataAoi
import com.selmeria.buildapp.model.DataLocation
import com.selmeria.buildapp.model.FilterConModel
import com.selmeria.buildapp.model.FilterDetailsModel
import com.selmeria.buildapp.model.LocationModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_filter_material.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click listener, the callback for the location request and the listener
 * for the category list, so these three roles all read and write the fields below.
 */
class FilterMaterialActivity : AppCompatActivity(), View.OnClickListener, Callback<LocationModel>,
    MyItemClickListener {
    lateinit var model: FilterDetailsModel
    /**
     * Passed to FilterLocationAdapter; the code shown here only ever assigns false.
     */
    var single_location: Boolean = false
   /**
    * Read from the "filter_type" extra. The values "equipment" and "material" select
    * single-location mode and drop the area-of-industry category.
    */
   lateinit var user_type:String
    /**
     * Category names shown by FilterTypeAdapter. Their order (Price, Location, Area of industry)
     * gives positions 0, 1 and 2, which onItemClick switches on.
     */
    var list: ArrayList<String> = ArrayList()
    /**
     * Holds the ratings currently switched on, as strings. It is sent as its toString with the
     * brackets stripped, so ["1","3"] becomes "1, 3".
     */
    var rating_list: ArrayList<String> = ArrayList()

    /**
     * Holds the locations from the latest allLocations response and is cleared before each refill.
     * Adapters and tap callbacks index into it by position.
     */
    var listadd: ArrayList<DataLocation> = ArrayList()
    /**
     * Filled from the allAoi response, which is requested only once, in onCreate.
     */
    var listaoi: ArrayList<DataAoi> = ArrayList()
    /**
     * Holds the descriptions of the area tapped last. It is cleared before each description
     * request and refilled by detailViewCallBack.
     */
    var desList: ArrayList<AoiDescModelData> = ArrayList()
    lateinit var adapter: MultipleLocationAdapter
    var ratingNumber: Int = 0
    /**
     * Both bounds stay null until the range bar moves or clear is pressed, and they are passed to
     * filters as they stand.
     */
    var minseek: String? = null
    var maxseek: String? = null
    /**
     * May be restored from the "selectedAoiList" extra. It is handed to AoiDescAdapter and edited
     * by that adapter's tap callback.
     */
    var selectedAoiList: ArrayList<AoiDescModelData> = ArrayList()
    /**
     * Shared with MultipleLocationAdapter, so ticks survive reloading the location list.
     */
    var selectedLocationList: ArrayList<DataLocation> = ArrayList()
    /**
     * Each flag being true means that rating is currently off; setRating flips the matching flag.
     */
    var ratingcheck_one: Boolean = true
    var ratingcheck_two: Boolean = true
    var ratingcheck_three: Boolean = true
    var ratingcheck_four: Boolean = true
    var ratingcheck_five: Boolean = true
    /**
     * Holds the location string sent to filters. In single mode it is replaced by the id from the
     * last tap; in multi mode it is rebuilt when apply is pressed.
     */
    var locTemp: StringBuilder = StringBuilder("")



    /**
     * click() fills the category list and hands it to FilterTypeAdapter before user_type is read.
     * The later remove then takes "Area of industry" out of that same list object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_material)

        // On API 21 and up the status bar gets a solid colour; on API 19–20 it is made translucent
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }
        click()
        apihit()
        user_type = intent.getStringExtra("filter_type")
        if (user_type.equals("equipment") || user_type.equals("material")){
            list.remove("Area of industry")
        }

    }
    /**
     * Loads every area of industry. On success it copies each one into listaoi and installs
     * AoiFilterAdapter. On failure it only hides the spinner.
     */
    private fun apihit() {
        Retro.ApiService().allAoi().enqueue(object : Callback<AoiModel> {
            override fun onFailure(call: Call<AoiModel>, t: Throwable) {
                avi_filter_item.visibility = View.GONE


            }

            override fun onResponse(call: Call<AoiModel>, response: Response<AoiModel>) {
                if (response.isSuccessful) {

                    avi_filter_item.visibility = View.GONE


                    // An empty data list gives the range 0..-1, so the loop adds nothing.
                    for (i in 0..response.body()!!.data.size - 1) {


                        listaoi.add(
                            DataAoi(
                                response.body()!!.data[i].aoi,
                                response.body()!!.data[i].aoiId
                            )
                        )
                    }

                    recylerview_aoi_filter.adapter =
                        AoiFilterAdapter(
                            this@FilterMaterialActivity,
                            listaoi,
                            object : MyItemClickListener {

                                // The touch block set below is cleared by detailViewCallBack on
                                // both its success and its failure path.
                                override fun onItemClick(pos: Int) {
                                    desList.clear()
                                    Retro.ApiService().aoiDescription(listaoi?.get(pos)!!.aoiId).enqueue(detailViewCallBack)
                                    avi_filter_item.visibility = View.VISIBLE
                                    // block touches until the description list has loaded
                                    window.setFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    )

                                }
                            }

                        )


                }
            }

        })
    }

    /**
     * Registers the three buttons and adds the categories in the order onItemClick expects. It
     * also restores area selections passed in by a caller.
     */
    private fun click() {
        apply_filter.setOnClickListener(this)
        cancel_filter.setOnClickListener(this)
        clear_all_filter.setOnClickListener(this)
        model = FilterDetailsModel()
        list.add("Price")
        list.add("Location")
        list.add("Area of industry")

        recylerview_filter_type.adapter = FilterTypeAdapter(this, list, this)
        if (intent != null && intent?.getSerializableExtra("selectedAoiList") != null) {

            selectedAoiList =
                intent?.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>

            Log.d("AoiActivity:", "GET"+selectedAoiList)
        }

        // Stores both ends as strings and shows each one prefixed with "R".
        rangeSeekbar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            maxseek = maxValue.toString()
            minseek = minValue.toString()
            min_price_range.text = "R" + minseek.toString()
            max_price_range.text = "R" + maxseek.toString()
        }

    }

    /**
     * Toggles ratings 1 to 5. The first call for a number adds its string and tints its icon
     * colorPrimary; the second removes it and tints the icon black. For example, setRating(3)
     * twice leaves rating_list as it was. Any other number only updates ratingNumber.
     */
    fun setRating(number: Int) {
        ratingNumber = number
        when (ratingNumber) {

            1 ->

                if (ratingcheck_one == true) {
                    ratingcheck_one = false
                    rating_list.add("1")
                    checked1.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))

                } else {
                    ratingcheck_one = true
                    rating_list.remove("1")
                    checked1.setColorFilter(applicationContext.resources.getColor(R.color.black))
                }

            2 -> if (ratingcheck_two == true) {
                checked2.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                rating_list.add("2")
                ratingcheck_two = false

            } else {
                ratingcheck_two = true
                rating_list.remove("2")
                checked2.setColorFilter(applicationContext.resources.getColor(R.color.black))
            }

            3 ->  if (ratingcheck_three == true) {
                checked3.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                rating_list.add("3")
                ratingcheck_three = false

            } else {
                ratingcheck_three = true
                checked3.setColorFilter(applicationContext.resources.getColor(R.color.black))
                rating_list.remove("3")
            }


            4 ->
                if (ratingcheck_four == true) {
                    rating_list.add("4")
                    checked4.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                    ratingcheck_four = false

                } else {
                    ratingcheck_four = true
                    rating_list.remove("4")
                    checked4.setColorFilter(applicationContext.resources.getColor(R.color.black))
                }


            5 -> if (ratingcheck_five == true) {
                ratingcheck_five = false
                rating_list.add("5")
                checked5.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))

            } else {
                ratingcheck_five = true
                rating_list.remove("5")
                checked5.setColorFilter(applicationContext.resources.getColor(R.color.black))
            }


        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel_filter -> {
                onBackPressed()

            }

            // Resets the range to 0–10000, clears the location and area selections, and shows the
            // bounds as "R0" and "R10000".
            R.id.clear_all_filter -> {
                single_location =false
                selectedLocationList.clear()
                rangeSeekbar.setMinValue(0.0f).apply()
                rangeSeekbar.setMinStartValue(0.0f).apply()
                locTemp.append("")
                locTemp.clear()
                rangeSeekbar.setMaxValue(10000.0f).apply()
                rangeSeekbar.setMaxStartValue(10000.0f).apply()
                selectedAoiList.clear()
                minseek= "0"
                maxseek= "10000"
                min_price_range.text = "R" + minseek.toString()
                max_price_range.text = "R" + maxseek.toString()
                // Installs the single-choice FilterLocationAdapter whatever user_type is. A tap
                // then replaces locTemp with the tapped id.
                var locationAdapter = FilterLocationAdapter(single_location,listadd, this,object : MyItemClickListener {

                    override fun onItemClick(pos: Int) {
                        locTemp = StringBuilder(listadd.get(pos).locationId)
                        Log.e("single_lsdsdsocation", locTemp.toString())

                    }
                })
                recylerview_filter_details.adapter=locationAdapter
                Toast.makeText(this,"Clear",Toast.LENGTH_SHORT).show()

            }
            R.id.apply_filter -> {
                avi_filter_item.visibility = View.VISIBLE
                // locTemp may already hold a single location id set by FilterLocationAdapter.
                // Multiple selections are rebuilt from the locations ticked now, each with a
                // trailing comma, so ids 3 and 7 give "3,7,".
                if (!user_type.equals("equipment") && !user_type.equals("material")) locTemp.clear()
                for (data in selectedLocationList) {
                    locTemp.append(data.locationId+",")
                }
                // Uses the same trailing-comma format as locations: ids 4 and 9 give "4,9,", and
                // no selection gives "".
                var aoiDescString = StringBuilder("")
                for (data in selectedAoiList) {
                    aoiDescString.append(data.aoi_desc_id+",")
                }

                Log.e("rating_listrating_list",rating_list.toString().replace("[", "").replace("]", ""))
                Log.e("single_location",locTemp.toString())

                // Arguments are passed in this order: type, locations, min, max, ratings,
                // descriptions. Min and max may still be null if the range bar never moved.
                Retro.ApiService().filters(user_type, locTemp.toString(),minseek,maxseek,rating_list.toString().replace("[", "").replace("]", ""),aoiDescString.toString()).enqueue(object : Callback<FilterConModel>{
                    override fun onFailure(call: Call<FilterConModel>, t: Throwable) {
                        avi_filter_item.visibility = View.GONE
                        Toast.makeText(this@FilterMaterialActivity,"failed"+t.message,Toast.LENGTH_SHORT).show()
                    }

                    // The spinner hides on every reply. Only a successful one opens
                    // MarketPlaceListActivity with the body and user_type; any other status just
                    // leaves the screen as it is.
                    override fun onResponse(call: Call<FilterConModel>, response: Response<FilterConModel>) {
                        avi_filter_item.visibility = View.GONE

                        if (response.isSuccessful){
                            var intent = Intent(this@FilterMaterialActivity,
                                MarketPlaceListActivity::class.java)
                            intent.putExtra("filter_model",response.body()!!)
                            intent.putExtra("filter_user_type",user_type)
                            startActivity(intent)
                        }

                    }

                })


            }
        }

    }

    /**
     * Handles taps on the category list. Position 0 shows the price panel. Position 1 fetches
     * locations again on every tap. Position 2 shows the area list.
     */
    override fun onItemClick(pos: Int) {
        //for price detail
        if (pos == 0) {
            recylerview_filter_details.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.GONE
            price_linear_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE

        }
        //for location detail
        else if (pos == 1) {

            recylerview_filter_details.visibility = View.VISIBLE
            recylerview_aoi_filter.visibility = View.GONE
            price_linear_filter.visibility = View.GONE
            // Passing this routes the reply to onResponse and onFailure below.
            Retro.ApiService().allLocations().enqueue(this)
            avi_filter_item.visibility = View.VISIBLE

            select_aoi_type.visibility = View.GONE
        } else if (pos == 2) {

            recylerview_filter_details.visibility = View.VISIBLE
            price_linear_filter.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.VISIBLE
            // This second assignment wins, so the details list ends up hidden for the area
            // category.
            recylerview_filter_details.visibility = View.GONE

        }

    }

    /**
     * Hides the spinner and keeps whatever listadd already held.
     */
    override fun onFailure(call: Call<LocationModel>, t: Throwable) {
        avi_filter_item.visibility = View.GONE
    }

    /**
     * listadd is cleared before the status check. A non-successful reply therefore leaves it empty
     * while the current adapter stays in place.
     */
    override fun onResponse(call: Call<LocationModel>, response: Response<LocationModel>) {
        avi_filter_item.visibility = View.GONE
        listadd.clear()
        if (response.isSuccessful) {

            for (i in 0..response.body()!!.data.size - 1) {
                listadd.add(
                    DataLocation(
                        response.body()!!.data[i].location,
                        response.body()!!.data[i].locationId
                    )
                )
            }
            // Equipment and material get a single-choice adapter that overwrites locTemp. Every
            // other type gets a multi-choice adapter bound to selectedLocationList.
            if (user_type.equals("equipment") || user_type.equals("material")){
                recylerview_filter_details.adapter = FilterLocationAdapter(single_location, listadd, this,object : MyItemClickListener {

                    override fun onItemClick(pos: Int) {
                        locTemp = StringBuilder(listadd.get(pos).locationId)
                        Log.e("single_lsdsdsocation", locTemp.toString())

                    }
                })

            }
            else {
                recylerview_filter_details.adapter =
                    MultipleLocationAdapter(listadd, selectedLocationList, this@FilterMaterialActivity,
                        object : MyLocationClickListener {
                            // true adds the tapped location and false removes the first equal
                            // entry from selectedLocationList.
                            override fun onItemClick(pos: Int, addOrDelete: Boolean) {
                                if (addOrDelete)
                                    selectedLocationList.add(listadd[pos])
                                else
                                    selectedLocationList.remove(listadd[pos])

                                Log.d(
                                    "LocationActivity",
                                    "List:" + addOrDelete + ": " + selectedLocationList.toString()
                                )
                            }
                        })
            }
        }
    }

    /**
     * Stored as a field so each area tap in apihit can reuse it. Both of its paths clear the touch
     * block and hide the spinner.
     */
    var detailViewCallBack: Callback<AoiDescModel> = object : Callback<AoiDescModel> {
        // Shows the error message, lets the user touch the screen again and re-shows the details
        // list.
        override fun onFailure(call: Call<AoiDescModel>, t: Throwable) {
            Toast.makeText(this@FilterMaterialActivity, "failed" + t.message, Toast.LENGTH_SHORT).show()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            recylerview_filter_details.visibility = View.VISIBLE
            avi_filter_item.visibility = View.GONE

        }

        override fun onResponse(call: Call<AoiDescModel>, response: Response<AoiDescModel>) {
            // An error status has no body; it is shown as a failure.
            if (response.body() == null) return onFailure(call, Throwable(response.message()))
            avi_filter_item.visibility = View.GONE
            recylerview_filter_details.visibility = View.VISIBLE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE
            // Appends to desList, which the area tap cleared just before the request.
            for (i in 0..response.body()!!.data.size - 1)
                desList?.add(
                    AoiDescModelData(
                        response.body()!!.data[i].aoi_desc,
                        response.body()!!.data[i].aoi_desc_id,
                        response.body()!!.data[i].aoi_id
                    )
                )

            // The adapter receives selectedAoiList, and its callback edits that same list.
            recylerview_filter_details.adapter= AoiDescAdapter(applicationContext,desList!!,selectedAoiList,object : MyLocationClickListener {

                    override fun onItemClick(pos: Int, addOrDelete: Boolean) {
                        // Removal matches by aoi_desc_id instead of by object, so an entry
                        // restored from the intent, which is a different object, is still found.
                        // The break stops the for loop right after removeAt, so it never steps on
                        // through the changed list.
                        if(!addOrDelete) {
                            var i=0
                            for (data in selectedAoiList) {
                                if(data.aoi_desc_id == desList[pos].aoi_desc_id) {
                                    selectedAoiList.removeAt(i)
                                    break
                                }
                                i++
                            }
                        }else{
                            selectedAoiList.add(desList[pos])
                        }
                    }
                })
            // Touches are allowed again only after the new adapter is in place.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
