/*
 * Lets the user pick marketplace filters (price range, locations, star ratings and
 * area-of-industry descriptions) for the item type given in the "filter_type" extra, then sends
 * them to the filters API. The left list built in click() picks which panel onItemClick shows.
 * Locations and AOI descriptions are fetched on demand through Retro. onResponse and
 * detailViewCallBack fill the shared lists that the adapters read. On Apply, the chosen values are
 * joined into comma-separated strings, and a successful result opens MarketPlaceListActivity.
 * click() must run before the extras are read, because it fills the category list that onCreate
 * then trims.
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
import kotlinx.android.synthetic.main.activity_filter_equipment.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener, as the callback for the location request, and as the
 * category-row listener that FilterTypeAdapter calls back into.
 */
class FilterEquipmentActivity : AppCompatActivity(), View.OnClickListener, Callback<LocationModel>, MyItemClickListener {
    /**
     * Category names in display order; onItemClick maps row positions 0, 1 and 2 to Price,
     * Location and Area of industry by this order.
     */
    var list = ArrayList<String>()
    /**
     * Star values the user has toggled on, kept as strings; setRating adds or removes them.
     */
    var rating_list = ArrayList<String>()
    lateinit var model: FilterDetailsModel
    /**
     * Locations from the last location response; both location adapters are built over this same
     * list object.
     */
    var listadd = ArrayList<DataLocation>()
    var listaoi = ArrayList<DataAoi>()
    lateinit var adapter: MultipleLocationAdapter
    lateinit var locationadapter: MultipleLocationAdapter
    /**
     * Descriptions of the AOI tapped last; cleared before each description request and refilled by
     * detailViewCallBack.
     */
    var desList = ArrayList<AoiDescModelData>()
    /**
     * AOI descriptions ticked so far; may start from the "selectedAoiList" extra and is joined
     * into the filter request on Apply.
     */
    var selectedAoiList = ArrayList<AoiDescModelData>()
    /**
     * Locations ticked in the multi-select adapter, used on Apply for types other than equipment
     * and material.
     */
    var selectedLocationList = ArrayList<DataLocation>()

    var ratingNumber : Int = 0
    lateinit var filterlocationadapter: FilterLocationAdapter
    lateinit var user_type: String
    var ratingcheck_one = true
    var ratingcheck_two = true
    var ratingcheck_three = true
    var ratingcheck_four = true
    var ratingcheck_five = true
    /**
     * Location id string sent on Apply: one tapped id for equipment or material, otherwise the ids
     * rebuilt from selectedLocationList.
     */
    var locTemp = StringBuilder("")
    /**
     * Stay null until the seek bar moves or Clear sets them, and are passed on as they are.
     */
    var minseek: String? = null
    var maxseek: String? = null
    /**
     * Passed to FilterLocationAdapter; true when the adapter is first built and false once Clear
     * rebuilds it.
     */
    var single_location = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_equipment)
        // Colours the status bar on Lollipop and later; KitKat only gets a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        click()
        apihit()
        // The extra is required: a missing "filter_type" makes the !! throw here, before any
        // adapter is built.
        user_type = intent.getStringExtra("filter_type")!!
        when (user_type) {
            "equipment" -> {
                // Removes the entry that click() added, for equipment and material only.
                list.remove("Area of industry")
            }
            "material" -> {
                list.remove("Area of industry")
            }
            else -> {

            }
        }
        // Multi-select adapter for types other than equipment and material; its callback keeps
        // selectedLocationList in step with the ticks.
        locationadapter = MultipleLocationAdapter(listadd, selectedLocationList, this@FilterEquipmentActivity, object : MyLocationClickListener {
            override fun onItemClick(pos: Int, addOrDelete: Boolean) {
                if (addOrDelete) {
                    // Both branches use listadd, so pos must refer to the list as it is now.
                    selectedLocationList.add(listadd[pos])
                } else {
                    selectedLocationList.remove(listadd[pos])
                }
                Log.d("LocationActivity", "List:$addOrDelete: $selectedLocationList")
            }
        })
        // Single-choice adapter used for equipment and material.
        filterlocationadapter = FilterLocationAdapter(single_location,listadd, this, object : MyItemClickListener {
            override fun onItemClick(pos: Int) {
                // Replaces rather than appends, so only the last tapped location's id is kept.
                locTemp = StringBuilder(listadd[pos].locationId)
                Log.e("single_lsdsdsocation", locTemp.toString())

            }

        })
    }

    /**
     * Loads every AOI once at start-up. A tap on one then asks for its descriptions and blocks
     * touches until detailViewCallBack answers. If this request fails, the spinner is hidden and
     * no AOI list is shown.
     */
    private fun apihit() {
                Retro.ApiService().allAoi().enqueue(object :
                        Callback<AoiModel> {
                    override fun onFailure(call: Call<AoiModel>, t: Throwable) {
                        avi_filter_item.visibility = View.GONE
                    }

                    override fun onResponse(call: Call<AoiModel>, response: Response<AoiModel>) {
                        if (response.isSuccessful) {
                            avi_filter_item.visibility = View.GONE
                            // Copies each aoi/aoiId pair into listaoi, the list that
                            // AoiFilterAdapter reads.
                            for (num in response.body()!!.data.indices) {
                                listaoi.add(DataAoi(response.body()!!.data[num].aoi, response.body()!!.data[num].aoiId))
                            }
                            recylerview_aoi_filter.adapter = AoiFilterAdapter(this@FilterEquipmentActivity, listaoi, object : MyItemClickListener{
                                override fun onItemClick(pos: Int) {
                                   // Empties the old descriptions first, because
                                   // detailViewCallBack appends to desList.
                                   desList.clear()
                                    Retro.ApiService().aoiDescription(listaoi[pos].aoiId).enqueue(detailViewCallBack)
                                    avi_filter_item.visibility = View.VISIBLE
                                    // FLAG_NOT_TOUCHABLE stops further taps until
                                    // detailViewCallBack clears it, on success or on failure.
                                    window.setFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    );
                                }

                            })

                        }
                    }

                })

            }

            /**
             * Wires the three buttons, builds the category list and its adapter, restores AOI
             * choices passed in, and listens to the price range bar.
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

        // Choices from an earlier screen arrive here; AoiDescAdapter later receives this list, so
        // they appear ticked.
        if (intent?.getSerializableExtra("selectedAoiList") != null) {
            selectedAoiList = intent.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>
            Log.d("AoiActivity:", "GET" + selectedAoiList)
        }
        // Keeps the raw range values as strings and shows them with an "R" prefix, e.g. 250 to
        // 4000 gives "R250" and "R4000".
        rangeSeekbar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            maxseek = maxValue.toString()
            minseek = minValue.toString()

            min_price_range.text = "R$minseek"
            max_price_range.text = "R$maxseek"
        }
    }

    /**
     * Toggles one star: a first call for a number adds it and colours its icon colorPrimary, and
     * the next call removes it and restores black. Numbers outside 1 to 5 only change
     * ratingNumber.
     */
    fun setRating(number: Int) {
        ratingNumber = number
        when (number) {
            1 -> {

                if (ratingcheck_one) {
                    rating_list.add("1")
                    checked1.setColorFilter(applicationContext.getResources().getColor(R.color.colorPrimary))
                    ratingcheck_one = false
                } else {
                    rating_list.remove("1")
                    checked1.setColorFilter(applicationContext.getResources().getColor(R.color.black))
                    ratingcheck_one = true
                }

            }
            2 -> {
                if (ratingcheck_two) {
                    rating_list.add("2")
                    checked2.setColorFilter(applicationContext.getResources().getColor(R.color.colorPrimary))
                    ratingcheck_two = false
                } else {
                    rating_list.remove("2")
                    checked2.setColorFilter(applicationContext.getResources().getColor(R.color.black))
                    ratingcheck_two = true
                }

            }
            3 -> {
                if (ratingcheck_three) {
                    rating_list.add("3")
                    checked3.setColorFilter(applicationContext.getResources().getColor(R.color.colorPrimary))
                    ratingcheck_three = false
                } else {
                    rating_list.remove("3")
                    checked3.setColorFilter(applicationContext.getResources().getColor(R.color.black))
                    ratingcheck_three = true
                }

            }
            4 -> {
                if (ratingcheck_four) {
                    rating_list.add("4")
                    checked4.setColorFilter(applicationContext.getResources().getColor(R.color.colorPrimary))
                    ratingcheck_four = false
                } else {
                    rating_list.remove("4")
                    checked4.setColorFilter(applicationContext.getResources().getColor(R.color.black))
                    ratingcheck_four = true
                }

            }
            5 -> {
                if (ratingcheck_five) {
                    rating_list.add("5")
                    checked5.setColorFilter(applicationContext.getResources().getColor(R.color.colorPrimary))
                    ratingcheck_five = false
                } else {
                    rating_list.remove("5")
                    checked5.setColorFilter(applicationContext.getResources().getColor(R.color.black))
                    ratingcheck_five = true
                }
            }
        }
    }

    /**
     * Handles the Clear, Apply and Cancel buttons.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_all_filter -> {
                // Resets the bar to 0–10000 and sets the text fields to match, because the range
                // listener is not relied on to report the reset.
                rangeSeekbar.setMinValue(0f).apply()
                rangeSeekbar.setMinStartValue(0f).apply()
                locTemp.append("")
                locTemp.clear()
                rangeSeekbar.setMaxValue(10000f).apply()
                rangeSeekbar.setMaxStartValue(10000f).apply()
                selectedLocationList.clear()
                single_location = false
                rating_list.clear()
                selectedAoiList.clear()
                minseek = "0"
                maxseek = "10000"
                min_price_range.text = "R$minseek"
                max_price_range.text = "R$maxseek"
                locTemp.append("")
                locTemp.clear()
                recylerview_filter_details.adapter?.notifyDataSetChanged()
                // Rebuilds the single-choice adapter with single_location now false and shows it
                // in the details list whatever the filter type.
                filterlocationadapter = FilterLocationAdapter(single_location,listadd, this, object : MyItemClickListener {
                    override fun onItemClick(pos: Int) {
                        locTemp = StringBuilder(listadd[pos].locationId)
                        Log.e("single_lsdsdsocation", locTemp.toString())

                    }

                })
                recylerview_filter_details.adapter = filterlocationadapter
                Toast.makeText(this, "Clear", Toast.LENGTH_SHORT).show()
            }
            R.id.apply_filter -> {
                avi_filter_item.visibility = View.VISIBLE
                // Rebuilt from the locations ticked now; the single-location types keep the tapped id.
                // Each id gets a trailing comma, e.g. ids 4 and 7 give "4,7,".
                if (user_type != "equipment" && user_type != "material") locTemp.clear()
                // With 4 and 7 ticked for a multi-select type, locTemp becomes "4,7,".
                for (data in selectedLocationList
                ) {
                    locTemp.append(data.locationId + ",")

                }
                // Joined the same way as locations, each id followed by a comma, so no ticks gives
                // an empty string.
                var aoiDescString = StringBuilder("")
                for (data in selectedAoiList) {
                    aoiDescString.append(data.aoi_desc_id + ",")
                }
                // ArrayList.toString gives "[1, 3]"; dropping the brackets leaves "1, 3", with the
                // space after each comma kept.
                Log.e("rating_listrating_list", rating_list.toString().replace("[", "").replace("]", ""))
                Log.e("single_location", locTemp.toString())

                // Arguments go in this order: type, location ids, min price, max price, ratings
                // and AOI description ids.
                Retro.ApiService().filters(user_type, locTemp.toString(), minseek, maxseek, rating_list.toString().replace("[", "").replace("]", ""), aoiDescString.toString()).enqueue(object : Callback<FilterConModel> {
                    override fun onFailure(call: Call<FilterConModel>, t: Throwable) {
                        avi_filter_item.visibility = View.GONE
                        Toast.makeText(this@FilterEquipmentActivity, "failed" + t.message, Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(call: Call<FilterConModel>, response: Response<FilterConModel>) {
                        avi_filter_item.visibility = View.GONE
                        if (response.isSuccessful) {
                            // Passes the parsed result and the type on; a successful status with
                            // no body makes the !! throw.
                            startActivity(Intent(this@FilterEquipmentActivity, MarketPlaceListActivity::class.java).putExtra("filter_model", response.body()!!).putExtra("filter_user_type", user_type))

                        }

                    }

                })
            }

            R.id.cancel_filter -> {
                onBackPressed()
            }
        }
    }

    /**
     * Called by FilterTypeAdapter with the row position. It shows one panel and hides the others.
     */
    override fun onItemClick(pos: Int) {

        when (pos) {
            0 -> {
                recylerview_filter_details.visibility = View.GONE
                recylerview_aoi_filter.visibility = View.GONE
                price_linear_filter.visibility = View.VISIBLE
                select_aoi_type.visibility = View.GONE
            }
            1 -> {
                recylerview_filter_details.visibility = View.VISIBLE
                recylerview_aoi_filter.visibility = View.GONE
                price_linear_filter.visibility = View.GONE

                // Fetches locations again each time the Location row is chosen; the answer comes
                // to this activity's onResponse.
                Retro.ApiService().allLocations().enqueue(this)
                avi_filter_item.visibility = View.VISIBLE

                select_aoi_type.visibility = View.GONE
            }
            2 -> {
                recylerview_filter_details.visibility = View.VISIBLE
                price_linear_filter.visibility = View.GONE
                recylerview_aoi_filter.visibility = View.VISIBLE
                select_aoi_type.visibility = View.VISIBLE
                recylerview_filter_details.visibility = View.GONE
            }
        }
    }

    /**
     * Only hides the spinner; listadd and the details adapter keep what they held.
     */
    override fun onFailure(call: Call<LocationModel>, t: Throwable) {
        avi_filter_item.visibility = View.GONE
    }

    /**
     * Fills listadd from the location response, then shows the adapter for this type, as chosen in
     * onCreate.
     */
    override fun onResponse(call: Call<LocationModel>, response: Response<LocationModel>) {
        avi_filter_item.visibility = View.GONE
        // Cleared before the status check, so an error response leaves the location list empty.
        listadd.clear()
        if (response.isSuccessful) {
            for (num in response.body()!!.data.indices) {
                listadd.add(DataLocation(response.body()!!.data[num].location, response.body()!!.data[num].locationId))
            }

            when (user_type) {
                "equipment" -> {
                    recylerview_filter_details.adapter = filterlocationadapter
                }
                "material" -> {
                    recylerview_filter_details.adapter = filterlocationadapter
                }
                else -> {
                     recylerview_filter_details.adapter = locationadapter
                }
            }


        }
    }

    /**
     * Shared callback for every AOI description request made from the AOI list; both of its paths
     * clear FLAG_NOT_TOUCHABLE.
     */
    var detailViewCallBack: Callback<AoiDescModel> = object :
        Callback<AoiDescModel> {
        // Shows the error, re-enables touch and hides the spinner, so the screen is usable again.
        override fun onFailure(call: Call<AoiDescModel>, t: Throwable) {
            Toast.makeText(this@FilterEquipmentActivity, "failed" + t.message, Toast.LENGTH_SHORT).show()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            recylerview_filter_details.visibility = View.VISIBLE
            avi_filter_item.visibility = View.GONE
        }

        override fun onResponse(call: Call<AoiDescModel>, response: Response<AoiDescModel>) {
            // An error status has no body; it is shown as a failure.
            if (response.body() == null) return onFailure(call, Throwable(response.message()))
            avi_filter_item.visibility = View.GONE
            recylerview_filter_details.visibility = View.VISIBLE
            ratingBar.visibility  = View.GONE
            price_linear_filter.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE
            // Appends to desList, which the tap handler emptied before this request.
            for (num in response.body()!!.data.indices) {
                desList.add(AoiDescModelData(response.body()!!.data[num].aoi_desc, response.body()!!.data[num].aoi_desc_id, response.body()!!.data[num].aoi_id))
            }

            // Receives selectedAoiList so that descriptions already chosen show as ticked.
            recylerview_filter_details.adapter = AoiDescAdapter(applicationContext, desList, selectedAoiList, object : MyLocationClickListener {
                override fun onItemClick(pos: Int, addOrDelete: Boolean) {
                    if (addOrDelete) {
                        selectedAoiList.add(desList[pos])
                    } else {
                        // Matches on aoi_desc_id rather than on the object, since entries may come
                        // from the intent or from an earlier desList. Returning right after
                        // removeAt stops the loop before its iterator sees the changed list.
                        var i = 0
                        for (data in selectedAoiList) {
                            if (data.aoi_desc_id == desList[pos].aoi_desc_id) {
                                selectedAoiList.removeAt(i);
                                return
                            }
                            i++
                        }
                    }

                }


            })
            // Ends the touch block set when the AOI was tapped.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
