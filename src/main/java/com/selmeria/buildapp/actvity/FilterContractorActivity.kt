/*
 * Builds a marketplace search filter from a price range, star ratings, locations and
 * area-of-industry descriptions, then posts it to the filters endpoint and opens
 * MarketPlaceListActivity with the result. onCreate wires the controls, loads the area-of-industry
 * list and reads the "filter_type" extra into user_type. Taps in the left-hand filter-type list
 * reach onItemClick(pos), which swaps the visible panel; the Location panel loads locations with
 * this activity as the Callback, and tapping an area of industry loads its descriptions through
 * detailViewCallBack. Every panel writes into shared fields (rating_list, selectedLocationList,
 * selectedAoiList, locTemp, minseek, maxseek) that the apply button joins into comma-separated
 * request strings.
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
import kotlinx.android.synthetic.main.activity_filter_contractor.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FilterContractorActivity : AppCompatActivity(), MyItemClickListener, Callback<LocationModel> , View.OnClickListener {
    lateinit var adapter: MultipleLocationAdapter
    lateinit var model: FilterDetailsModel
    /**
     * Labels for the filter-type list; their positions 0 to 3 are the indexes onItemClick switches
     * on, so the order they are added in click() matters.
     */
    var list = arrayListOf<String>()


    /**
     * Read from the "filter_type" extra; "equipment" and "material" get single-location picking,
     * and any other value gets multiple-location picking.
     */
    lateinit var user_type:String
    /**
     * Ticked star ratings as the strings "1" to "5", kept in tap order.
     */
    var rating_list = arrayListOf<String>()


    /**
     * Locations from the latest allLocations response; cleared and refilled on each response.
     */
    var listadd = arrayListOf<DataLocation>()
    /**
     * Area-of-industry entries from allAoi; only ever appended to, and filled once per onCreate.
     */
    var listaoi = arrayListOf<DataAoi>()
    /**
     * Descriptions of the most recently tapped area of industry; cleared before each description
     * request.
     */
    var desList = arrayListOf<AoiDescModelData>()
    /**
     * Ticked descriptions across every area of industry, since tapping another area does not clear
     * it; may be seeded from the "selectedAoiList" extra.
     */
    var selectedAoiList = arrayListOf<AoiDescModelData>()
    /**
     * Locations ticked in multiple-location mode; the single-location adapters never add to it.
     */
    var selectedLocationList = arrayListOf<DataLocation>()
    /**
     * Price bounds as text; null until the seekbar listener fires or clear-all runs, and passed to
     * the request as they are.
     */
    var minseek:String?=null
    var maxseek:String?=null

    /**
     * True means that star is not selected, so the next tap selects it.
     */
    var ratingcheck_one=true
    var ratingcheck_two=true
    var ratingcheck_three=true
    var ratingcheck_four=true
    var ratingcheck_five=true

    var ratingNumber: Int = 0
    /**
     * Location part of the request; in single-location mode it holds the tapped id alone, in
     * multiple mode apply_filter rebuilds it.
     */
    var locTemp: StringBuilder = StringBuilder("")
    /**
     * Passed to FilterLocationAdapter; it is only ever true here.
     */
    var single_location=true

    /**
     * Shared handler for every aoiDescription request; each tap on an area of industry enqueues a
     * call against this same object.
     */
    var detailViewCallBack: Callback<AoiDescModel> = object : Callback<AoiDescModel> {
        override fun onFailure(call: Call<AoiDescModel>, t: Throwable) {
            // Clears the FLAG_NOT_TOUCHABLE set when the area was tapped; without this the screen
            // would stay frozen after a failed request.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            Toast.makeText(this@FilterContractorActivity, "failed" + t.message, Toast.LENGTH_SHORT).show()
            recylerview_filter_details.visibility = View.VISIBLE
            avi_filter_item.visibility = View.GONE
        }

        override fun onResponse(call: Call<AoiDescModel>, response: Response<AoiDescModel>) {
            // An error status has no body; it is shown as a failure.
            if (response.body() == null) return onFailure(call, Throwable(response.message()))

            avi_filter_item.visibility = View.GONE
            recylerview_filter_details.visibility = View.VISIBLE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility=View.GONE

            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE
            // Copies each returned description into desList; a null data list or entry throws on
            // the !! operators.
            for (i in (0 until response.body()!!.data!!.size)) {
                desList.add(
                    AoiDescModelData(
                        response.body()!!.data!!.get(i)!!.aoi_desc,
                        response.body()!!.data!!.get(i)!!.aoi_desc_id,
                        response.body()!!.data!!.get(i)!!.aoi_id
                    )
                )
            }
            // A new adapter is built on each response and handed selectedAoiList alongside
            // desList.
            recylerview_filter_details.adapter = AoiDescAdapter(
                applicationContext, desList, selectedAoiList,
                object : MyLocationClickListener {
                    override fun onItemClick(pos: Int, addOrDelete: Boolean) {
                        if (addOrDelete) {
                            selectedAoiList.add(desList[pos])
                        } else {
                            // Matches by aoi_desc_id rather than by object, so entries seeded from
                            // the intent extra, which are different objects, can still be
                            // unticked; the break stops iteration right after removeAt, which
                            // would otherwise throw a ConcurrentModificationException.
                            for ((i, data) in selectedAoiList.withIndex()) {
                                if (data.aoi_desc_id == desList[pos].aoi_desc_id) {
                                    selectedAoiList.removeAt(i)
                                    break;
                                }
                            }
                        }
                    }
                }
            )

            // Touches come back only once the new adapter is in place.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_contractor)
        // On Lollipop and later the status bar is drawn opaque in statuscolour; on KitKat it is
        // made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // click() runs first because it fills the filter-type labels and the listeners, and
        // apihit() starts the area-of-industry load.
        click()
        apihit()
        // Throws if the extra is absent, since the !! forces a non-null value.
        user_type = intent.getStringExtra("filter_type")!!


        if (user_type.equals("equipment"))
        {
            list.remove("Area of industry")
        }
        else if (user_type.equals("material"))
        {
            list.remove("Area of industry")
        }

    }

    /**
     * Loads all areas of industry once; on success it fills listaoi and installs an adapter whose
     * taps start the description request, while onFailure only hides the spinner.
     */
    private fun apihit() {
        Retro.ApiService().allAoi().enqueue(object : Callback<AoiModel?> {
            override fun onFailure(call: Call<AoiModel?>, t: Throwable) {
                avi_filter_item.visibility = View.GONE
            }

            override fun onResponse(call: Call<AoiModel?>, response: Response<AoiModel?>) {

                if (response.isSuccessful) {
                    avi_filter_item.visibility = View.GONE
                    for (i in (0 until response.body()!!.data!!.size)) {
                        listaoi.add(
                            DataAoi(
                                response.body()!!.data!!.get(i)!!.aoi,
                                response.body()!!.data!!.get(i)!!.aoiId
                            )
                        )
                    }
                    recylerview_aoi_filter.adapter = AoiFilterAdapter(
                        this@FilterContractorActivity,
                        listaoi,
                        object : MyItemClickListener {
                            override fun onItemClick(pos: Int) {
                                // Cleared before the request so detailViewCallBack fills desList
                                // with this area's descriptions alone.
                                desList.clear()
                                Retro.ApiService().aoiDescription(listaoi[pos].aoiId!!)
                                    .enqueue(detailViewCallBack)
                                avi_filter_item.visibility = View.VISIBLE
                                // block touches until the descriptions have loaded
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
     * Wires the three buttons, the five star toggles, the filter-type list, the intent-supplied
     * description selection and the price seekbar.
     */
    private fun click() {
        apply_filter.setOnClickListener(this)
        cancel_filter.setOnClickListener(this)
        clear_all_filter.setOnClickListener(this)

        checked_lt_1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setRating(1);
            }
        })
        checked_lt_2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setRating(2)
            }
        })
        checked_lt_3.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setRating(3)
            }
        })

        checked_lt_4.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setRating(4);
            }
        })

        checked_lt_5.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setRating(5);
            }
        })

        model = FilterDetailsModel()

        list.add("Price")
        list.add("Rating")
        list.add("Location")
        list.add("Type of work")

        recylerview_filter_type.adapter =
            FilterTypeAdapter(this@FilterContractorActivity, list, this@FilterContractorActivity)

        // An unchecked cast; a serializable extra of another type under this key throws a
        // ClassCastException here.
        if (intent?.getSerializableExtra("selectedAoiList")!=null) {
            selectedAoiList =
                intent?.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>
            Log.d("AoiActivity:", "GET" + selectedAoiList)
        }

        // Each move of either thumb overwrites both bounds and both labels, which are prefixed
        // with "R".
        rangeSeekbar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            maxseek=maxValue.toString()
            minseek=minValue.toString()
            min_price_range.text="R" + minseek
            max_price_range.text="R" + maxseek
        }
    }

    /**
     * Toggles one star and its tint: tapping 3 from the start adds "3", tints checked3
     * colorPrimary and sets ratingcheck_three false; a second tap removes "3", tints it black and
     * sets the flag back to true. Numbers outside 1 to 5 only update ratingNumber.
     */
    fun setRating(number: Int) {
        ratingNumber = number
        when (ratingNumber) {
            1 -> {
                if (ratingcheck_one == true) {
                    rating_list.add("1")
                    checked1.setColorFilter ( applicationContext.resources.getColor(R.color.colorPrimary))
                    ratingcheck_one= false

                }
                else
                {
                    rating_list.remove("1")
                    checked1.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    ratingcheck_one= true
                }
            }
            2 -> {
                if (ratingcheck_two == true) {
                    rating_list.add("2")
                    checked2.setColorFilter ( applicationContext.resources.getColor(R.color.colorPrimary))
                    ratingcheck_two= false

                }
                else
                {
                    rating_list.remove("2")
                    checked2.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    ratingcheck_two= true
                }
            }
            3 -> {
                if (ratingcheck_three == true) {
                    rating_list.add("3")
                    checked3.setColorFilter ( applicationContext.resources.getColor(R.color.colorPrimary))
                    ratingcheck_three= false

                }
                else
                {
                    rating_list.remove("3")
                    checked3.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    ratingcheck_three= true
                }
            }
            4 -> {
                if (ratingcheck_four == true) {
                    rating_list.add("4")
                    checked4.setColorFilter ( applicationContext.resources.getColor(R.color.colorPrimary))
                    ratingcheck_four= false

                }
                else
                {
                    rating_list.remove("4")
                    checked4.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    ratingcheck_four= true
                }
            }
            5 -> {
                if (ratingcheck_five == true) {
                    rating_list.add("5")
                    checked5.setColorFilter ( applicationContext.resources.getColor(R.color.colorPrimary))
                    ratingcheck_five= false

                }
                else
                {
                    rating_list.remove("5")
                    checked5.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    ratingcheck_five= true
                }
            }
        }
    }


    /**
     * Removes the tint from all five stars without touching rating_list or the ratingcheck flags.
     */
    fun resetRatingBar()
    {
            checked1.setColorFilter (null)
            checked2.setColorFilter (null)
            checked3.setColorFilter (null)
            checked4.setColorFilter (null)
            checked5.setColorFilter (null)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Resets the seekbar to 0 to 10000, empties the location, rating and description
            // selections and tints every star black.
            R.id.clear_all_filter -> {
                    rangeSeekbar.setMinValue(0F).apply()
                    rangeSeekbar.setMinStartValue(0F).apply()
                    locTemp.clear()
                    rangeSeekbar.setMaxValue(10000F).apply()
                    rangeSeekbar.setMaxStartValue(10000F).apply()
                    selectedLocationList.clear()
                    rating_list.clear()
                    selectedAoiList.clear()
                minseek="0"
                maxseek="10000"
                min_price_range.text="R" + minseek
                max_price_range.text="R" + maxseek
                rangeSeekbar.setRightThumbDrawable(this.resources.getDrawable(R.drawable.circle_price))
                    checked1.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    checked2.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    checked3.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    checked4.setColorFilter (applicationContext.resources.getColor(R.color.black))
                    checked5.setColorFilter (applicationContext.resources.getColor(R.color.black))

                // Redraws the current detail list so its rows reflect the emptied selections.
                recylerview_filter_details.adapter?.notifyDataSetChanged()
                Toast.makeText(this@FilterContractorActivity, "Clear", Toast.LENGTH_SHORT).show()

            }
            R.id.apply_filter -> {
                avi_filter_item.visibility = View.VISIBLE
                // Rebuilt from the locations ticked now; the single-location types keep the tapped id.
                if (!user_type.equals("equipment") && !user_type.equals("material")) locTemp.clear()
                for (location in selectedLocationList) {
                    // Every id gets a trailing comma, so locations 4 and 7 become "4,7,".
                    locTemp.append(location.locationId + ",")
                }

                // Description ids are joined the same way, with a trailing comma after each.
                var aoiDescString=StringBuilder("")
                for (data in selectedAoiList){
                    aoiDescString!!.append(data.aoi_desc_id+",")
                }

                // rating_list.toString() gives "[3, 5]", and stripping the brackets sends "3, 5",
                // with the space left in after the comma.
                Log.e("rating_listrating_list",rating_list.toString().replace("[","").replace("]",""))
                Log.e("single_location", locTemp.toString())
                // Arguments go in the order user type, locations, min price, max price, ratings
                // and description ids.
                Retro.ApiService().filters(
                    user_type,
                    locTemp.toString()!!,
                    minseek,
                    maxseek,
                    rating_list.toString().replace("[","").replace("]","")!!,
                    aoiDescString.toString()!!
                ).enqueue(object : Callback<FilterConModel> {
                    override fun onFailure(call: Call<FilterConModel>, t: Throwable) {
                        avi_filter_item.visibility = View.GONE
                        Toast.makeText(
                            this@FilterContractorActivity,
                            "failed" + t.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onResponse(
                        call: Call<FilterConModel>,
                        response: Response<FilterConModel>
                    ) {
                        avi_filter_item.visibility = View.GONE
                        // A non-success status only hides the spinner; on success the response
                        // body and user_type travel to MarketPlaceListActivity as extras.
                        if (response.isSuccessful) {
                            val i = Intent(
                                this@FilterContractorActivity,
                                MarketPlaceListActivity::class.java
                            )
                            i.putExtra("filter_model", response.body()!!)
                            i.putExtra("filter_user_type",user_type)
                            startActivity(i)
                        }


                    }

                })
            }
            // Leaves the filter screen, as the back button would.
            R.id.cancel_filter -> {
             onBackPressed()
            }
        }
    }

    /**
     * Called by FilterTypeAdapter: 0 shows the price panel, 1 the star panel, 2 loads locations,
     * and 3 shows the area-of-industry list.
     */
    override fun onItemClick(pos: Int) {

        if (pos == 0) {

            recylerview_filter_details.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.GONE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE
        }
        if (pos == 1) {
            recylerview_filter_details.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.GONE
            ratingBar.visibility = View.VISIBLE
            price_linear_filter.visibility = View.GONE
            select_aoi_type.visibility = View.GONE
            // Registers the same listener that click() installs, so the seekbar behaves as before.
            rangeSeekbar.setOnRangeSeekbarChangeListener { minValue, maxValue ->
                maxseek=maxValue.toString()
                minseek=minValue.toString()
                min_price_range.text="R" +  minseek
                max_price_range.text="R" + maxseek
            }

        }
        if (pos == 2) {
            recylerview_filter_details.visibility = View.VISIBLE
            recylerview_aoi_filter.visibility = View.GONE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.GONE

            // The response arrives in this activity's onResponse or onFailure.
            val call: Call<LocationModel> = Retro.ApiService().allLocations()
            call.enqueue(this)
            avi_filter_item.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE
        }
        // The description list is hidden here; detailViewCallBack shows it once an area is tapped.
        if (pos == 3) {
            recylerview_filter_details.visibility = View.VISIBLE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.VISIBLE
            recylerview_filter_details.visibility = View.GONE
        }
    }

    /**
     * A failed location load only hides the spinner, so the previous adapter stays in place.
     */
    override fun onFailure(call: Call<LocationModel>, t: Throwable) {
        avi_filter_item.visibility = View.GONE
    }

    /**
     * Rebuilds listadd from the response, then picks a single-choice adapter for "equipment" and
     * "material" and a multiple-choice adapter for any other type.
     */
    override fun onResponse(call: Call<LocationModel>, response: Response<LocationModel>) {
        avi_filter_item.visibility = View.GONE
        listadd.clear()
        if (response.isSuccessful) {
            for (i in (0 until response.body()!!.data!!.size!!)) {
                listadd.add(
                    DataLocation(
                        response.body()!!.data!!.get(i)!!.location,
                        response.body()!!.data!!.get(i)!!.locationId
                    )
                )
            }
           if(user_type.equals("equipment"))
           {
               recylerview_filter_details.adapter = FilterLocationAdapter(
                single_location, listadd, this@FilterContractorActivity,
                object : MyItemClickListener {
                    override fun onItemClick(pos: Int) {
                        // Replaces locTemp with the tapped id and no trailing comma; apply_filter
                        // keeps it for these types, and selectedLocationList stays empty here, so
                        // it is sent alone, e.g. "4".
                        locTemp= StringBuilder(listadd[pos].locationId)
                        Log.e("single_lsdsdsocation", locTemp.toString())
                    }

                }
            )
           }else if (user_type.equals("material"))
           {
               recylerview_filter_details.adapter = FilterLocationAdapter(
                   single_location, listadd, this@FilterContractorActivity,
                   object : MyItemClickListener {
                       override fun onItemClick(pos: Int) {
                           locTemp= StringBuilder(listadd[pos].locationId)
                           Log.e("single_lsdsdsocation", locTemp.toString())
                       }

                   }
               )
           }
            else {
                // Each tick or untick is applied straight to selectedLocationList, which
                // apply_filter later joins into locTemp.
                recylerview_filter_details.adapter = MultipleLocationAdapter(
                    listadd,
                    selectedLocationList,
                    this@FilterContractorActivity,
                    object : MyLocationClickListener {
                        override fun onItemClick(pos: Int, addOrDelete: Boolean) {

                            if (addOrDelete) {
                                selectedLocationList.add(listadd[pos])
                            } else {
                                // Removes the first entry equal to listadd[pos]; if none is equal,
                                // the list is left unchanged.
                                selectedLocationList.remove(listadd[pos])
                            }
                            Log.d(
                                "LocationActivity",
                                "List:" + addOrDelete + ": " + selectedLocationList.toString()
                            )
                        }
                    }
                )
            }
        }
    }






}
