/*
 * An Android filter screen for a marketplace listing. A left-hand category list (Price, Rating,
 * Location, Type of work) switches which panel is visible. Panel data comes from Retro calls: all
 * areas of industry at startup, their descriptions when one is tapped, and locations each time the
 * Location tab opens. The user's choices build up in activity fields: rating_list,
 * selectedLocationList or locTemp, selectedAoiList, and minseek/maxseek. Apply turns these into
 * comma-joined strings, calls the filters endpoint and opens MarketPlaceListActivity with the
 * result.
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

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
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

import kotlinx.android.synthetic.main.activity_filter_labour.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own callback for the location list, for taps on the category list, and for
 * the three button clicks, so those handlers appear below as overrides.
 */
class FilterLabourActivity : AppCompatActivity(), Callback<LocationModel>, MyItemClickListener, View.OnClickListener {

    /**
     * Handles the description list for one area of industry. It appends to desList, which the
     * tapping code clears just before enqueueing this call. Both success and failure clear the
     * FLAG_NOT_TOUCHABLE set at that tap.
     */
    var detailViewCallBack: Callback<AoiDescModel> = object : Callback<AoiDescModel> {
        override fun onFailure(call: Call<AoiDescModel>, t: Throwable) {
            Toast.makeText(this@FilterLabourActivity, "failed" + t.message, Toast.LENGTH_SHORT).show()
            // Without this the window would stay unable to take touches after a failed request.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            recylerview_filter_details.visibility = View.VISIBLE

            avi_filter_item.visibility = View.GONE

        }

        override fun onResponse(call: Call<AoiDescModel>, response: Response<AoiDescModel>) {
            // An error status has no body; it is shown as a failure.
            if (response.body() == null) return onFailure(call, Throwable(response.message()))

            // Shows the industry list and its descriptions side by side and hides the rating and
            // price panels.
            avi_filter_item.visibility = View.GONE
            recylerview_filter_details.visibility = View.VISIBLE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE
            // Copies each returned item into desList; three returned descriptions give three rows.
            for (i in 0 until response.body()!!.data.size) {
                desList!!.add(AoiDescModelData(response.body()!!.data[i].aoi_desc, response.body()!!.data[i].aoi_desc_id, response.body()!!.data[i].aoi_id))
            }

            // The adapter gets the same selectedAoiList object the Apply button reads, so ticking
            // a row here changes what is sent.
            recylerview_filter_details.adapter = AoiDescAdapter(applicationContext, desList!!, selectedAoiList, object : MyLocationClickListener {
                override fun onItemClick(pos: Int, addOrDelete: Boolean) {

                    // Removal matches on aoi_desc_id, not object identity. An entry restored from
                    // the intent extra therefore still matches a row from a fresh response. Only
                    // the first match is removed.
                    if (!addOrDelete) {
                        for ((index, data) in selectedAoiList.withIndex()) {
                            if (data.aoi_desc_id.equals(desList!![pos].aoi_desc_id)) {
                                selectedAoiList.removeAt(index)
                                break
                            }
                        }
                        return
                    }

                    // No duplicate check is made here; the adapter's addOrDelete flag alone
                    // decides whether the row is added.
                    selectedAoiList.add(desList!![pos])



                }

            })


            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        }
    }

    /**
     * Last star value tapped; setRating writes it and nothing here reads it.
     */
    var ratingNumber = 0
    lateinit var user_type: String
    private var list: ArrayList<String> = ArrayList()
    private var rating_list: ArrayList<String> = ArrayList()
    private var listadd: ArrayList<DataLocation> = ArrayList()
    private var listaoi: ArrayList<DataAoi> = ArrayList<DataAoi>()
    private var desList: ArrayList<AoiDescModelData> = ArrayList()
    private var selectedAoiList: ArrayList<AoiDescModelData> = ArrayList()
    private var selectedLocationList: ArrayList<DataLocation> = ArrayList()
    lateinit var adapter: MultipleLocationAdapter
    /**
     * For each star, true means not yet selected, so the next tap adds that value to rating_list.
     */
    var ratingcheck_one = true
    var ratingcheck_two = true
    var ratingcheck_three = true
    var ratingcheck_four = true
    var ratingcheck_five = true
    lateinit var model: FilterDetailsModel
    /**
     * Stay null until the seekbar moves or Clear all sets them, and are then passed to the filters
     * call as they are.
     */
    var maxseek: String? = null
    var minseek: String? = null
    /**
     * Holds either comma-joined location ids (multi mode) or a single tapped id (single mode) for
     * the filters call.
     */
    var locTemp = StringBuilder("")
    /**
     * Passed to FilterLocationAdapter and not changed in this class.
     */
    var single_location = true


    /**
     * These setters swap the field's reference. An adapter built earlier keeps pointing at the old
     * list object, so later ticks go to a list the activity no longer reads.
     */
    fun getList(): ArrayList<String> {
        return list
    }

    fun setList(list: ArrayList<String>) {
        this.list = list
    }

    fun getRating_list(): ArrayList<String> {
        return rating_list
    }

    fun setRating_list(rating_list: ArrayList<String>) {
        this.rating_list = rating_list
    }

    fun getListadd(): ArrayList<DataLocation> {
        return listadd
    }

    fun setListadd(listadd: ArrayList<DataLocation>) {
        this.listadd = listadd
    }

    fun getListaoi(): ArrayList<DataAoi> {
        return listaoi
    }

    fun setListaoi(listaoi: ArrayList<DataAoi>) {
        this.listaoi = listaoi
    }

    fun getDesList(): ArrayList<AoiDescModelData> {
        return desList
    }

    fun setDesList(desList: ArrayList<AoiDescModelData>) {
        this.desList = desList
    }

    fun getSelectedAoiList(): ArrayList<AoiDescModelData> {
        return selectedAoiList
    }

    fun setSelectedAoiList(selectedAoiList: ArrayList<AoiDescModelData>) {
        this.selectedAoiList = selectedAoiList
    }

    fun getSelectedLocationList(): ArrayList<DataLocation> {
        return selectedLocationList
    }

    fun setSelectedLocationList(selectedLocationList: ArrayList<DataLocation>) {
        this.selectedLocationList = selectedLocationList
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before click(), because click() reaches the views through
        // synthetic properties.
        setContentView(R.layout.activity_filter_labour)
        // From Lollipop the status bar gets a solid colour; on KitKat it is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        click()
        apihit()



        // The "filter_type" extra is required, since it goes into a non-null String. Its value
        // picks single- or multi-location mode and is sent to the filters endpoint.
        user_type = intent.getStringExtra("filter_type")

        if (user_type == "equipment" || user_type == "material") {
            list!!.remove("Area of industry")
        }


    }


    /**
     * Loads every area of industry into listaoi and builds the list whose taps fetch descriptions
     * through detailViewCallBack.
     */
    private fun apihit() {

        Retro.ApiService().allAoi().enqueue(object : Callback<AoiModel> {
            override fun onFailure(call: Call<AoiModel>, t: Throwable) {
                avi_filter_item.visibility = View.GONE
            }

            override fun onResponse(call: Call<AoiModel>, response: Response<AoiModel>) {
                // The spinner is hidden here only for a successful response.
                if (response.isSuccessful) {


                    avi_filter_item.visibility = View.GONE

                    for (i in 0 until response.body()!!.data.size) {
                        listaoi!!.add(DataAoi(response.body()!!.data[i].aoi, response.body()!!.data[i].aoiId))
                    }

                    // Tapping the industry at pos clears desList, requests that industry's
                    // descriptions with its aoiId, and shows the spinner while they load.
                    recylerview_aoi_filter.adapter = AoiFilterAdapter(this@FilterLabourActivity, listaoi!!, object : MyItemClickListener {
                        override fun onItemClick(pos: Int) {
                            desList!!.clear()
                            Retro.ApiService().aoiDescription(listaoi[pos].aoiId).enqueue(detailViewCallBack)
                            avi_filter_item.visibility = View.VISIBLE

                            // Block touches until the descriptions have loaded
                            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                        }

                    })

                }
            }

        })
    }


    /**
     * Sets up the buttons, the star toggles, the category list, any restored selections and the
     * price seekbar. It runs once from onCreate.
     */
    private fun click() {
        apply_filter.setOnClickListener(this)
        cancel_filter.setOnClickListener(this)
        clear_all_filter.setOnClickListener(this)


        // Each star row toggles its own value through setRating.
        checked_lt_1.setOnClickListener {

            setRating(1)


        }

        checked_lt_2.setOnClickListener {

            setRating(2)


        }

        checked_lt_3.setOnClickListener {

            setRating(3)

        }

        checked_lt_4.setOnClickListener {
            setRating(4)


        }

        checked_lt_5.setOnClickListener {

            setRating(5)

        }


        model = FilterDetailsModel()



        // The order of these entries gives the positions 0 to 3 that onItemClick switches on.
        list!!.add("Price")
        list!!.add("Rating")
        list!!.add("Location")
        list!!.add("Type of work")


        recylerview_filter_type.adapter = FilterTypeAdapter(this, list!!, this)


        // Selections handed in by the caller replace the empty list. They are sent again on Apply
        // and passed to AoiDescAdapter when descriptions load.
        if (intent?.getSerializableExtra("selectedAoiList") != null) {

            //Selected Aoi passed in by the caller

            selectedAoiList = intent?.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>
            Log.d("AoiActivity:", "GET" + selectedAoiList)





        }
        // Shows the chosen range with an "R" prefix and keeps both ends as strings for the filters
        // call.
        rangeSeekbar.setOnRangeSeekbarChangeListener(object : OnRangeSeekbarChangeListener {
            override fun valueChanged(minValue: Number?, maxValue: Number?) {

                maxseek = maxValue.toString()
                minseek = minValue.toString()
                min_price_range.text = "R" + minseek
                max_price_range.text = "R" + maxseek
            }

        })


    }


    /**
     * Toggles one star value in rating_list and tints its icon. Tapping 3 twice first adds "3" in
     * the primary colour and then removes it in black. Values keep tap order, so tapping 4 then 2
     * sends "4, 2".
     */
    fun setRating(number: Int) {
        ratingNumber = number

        when (number) {

            1 -> if (ratingcheck_one) {
                rating_list!!.add("1")
                checked1.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                ratingcheck_one = false
            } else {
                rating_list!!.remove("1")
                checked1.setColorFilter(applicationContext.resources.getColor(R.color.black))
                ratingcheck_one = true
            }

            2 -> if (ratingcheck_two) {
                rating_list!!.add("2")
                checked2.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                ratingcheck_two = false
            } else {
                rating_list!!.remove("2")
                checked2.setColorFilter(applicationContext.resources.getColor(R.color.black))
                ratingcheck_two = true
            }

            3 -> if (ratingcheck_three) {
                rating_list!!.add("3")
                checked3.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                ratingcheck_three = false
            } else {
                rating_list!!.remove("3")
                checked3.setColorFilter(applicationContext.resources.getColor(R.color.black))
                ratingcheck_three = true
            }
            4 -> if (ratingcheck_four) {
                rating_list!!.add("4")
                checked4.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))
                ratingcheck_four = false
            } else {
                rating_list!!.remove("4")
                checked4.setColorFilter(applicationContext.resources.getColor(R.color.black))
                ratingcheck_four = true
            }


            5 -> if (ratingcheck_five) {
                rating_list!!.add("5")
                checked5.setColorFilter(applicationContext.resources.getColor(R.color.colorPrimary))

                ratingcheck_five = false
            } else {
                rating_list!!.remove("5")
                checked5.setColorFilter(applicationContext.resources.getColor(R.color.black))
                ratingcheck_five = true
            }
        }
    }


    /**
     * Routes the Apply, Clear all and Cancel buttons.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.apply_filter -> {

                avi_filter_item.visibility = View.VISIBLE

                // Rebuilt from the locations ticked now. In single-location mode
                // selectedLocationList is never filled, so only the tapped id is sent.
                if (user_type != "equipment" && user_type != "material") locTemp.clear()
                // Every id is followed by a comma, so ids 5 and 9 give "5,9,".
                for (location in selectedLocationList!!) {

                    locTemp.append(location.locationId + ",")
                }


                // Description ids are joined the same way, with a trailing comma.
                var aoiDescString = StringBuilder("")
                for (data in selectedAoiList!!) {
                    aoiDescString.append(data.aoi_desc_id + ",")
                }


                // ArrayList.toString gives "[1, 3]"; stripping the brackets sends "1, 3", and an
                // empty list sends "".
                Log.e("rating_listrating_list", rating_list.toString().replace("[", "").replace("]", ""))

                Log.e("single_location", locTemp.toString())
                // The result screen is opened only on a successful response, with the filter
                // result and the user type as extras.
                Retro.ApiService().filters(user_type, locTemp.toString(), minseek, maxseek, rating_list.toString().replace("[", "").replace("]", ""), aoiDescString.toString()).enqueue(object : Callback<FilterConModel> {
                    override fun onFailure(call: Call<FilterConModel>, t: Throwable) {
                        avi_filter_item.visibility = View.GONE
                        Toast.makeText(this@FilterLabourActivity, "failed" + t.message, Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(call: Call<FilterConModel>, response: Response<FilterConModel>) {
                        avi_filter_item.visibility = View.GONE

                        if (response.isSuccessful) {
                            val intent = Intent(this@FilterLabourActivity, MarketPlaceListActivity::class.java)
                            intent.putExtra("filter_model", response.body()!!)
                            intent.putExtra("filter_user_type", user_type)
                            startActivity(intent)
                        }
                    }

                })

            }
            // Clears all selections, puts the price range back to 0–10000, and tints every star
            // black.
            R.id.clear_all_filter -> {
                selectedLocationList!!.clear()
                rating_list!!.clear()
                selectedAoiList!!.clear()

                minseek = "0"
                maxseek = "10000"
                min_price_range.text = "R" + minseek
                max_price_range.text = "R" + maxseek

                // Each seekbar setter takes effect only once apply() is called.
                rangeSeekbar.setMinValue(0f).apply()
                rangeSeekbar.setMinStartValue(0f).apply()
                locTemp.append("")
                locTemp.clear()
                rangeSeekbar.setMaxValue(10000f).apply()
                rangeSeekbar.setMaxStartValue(10000f).apply()

                checked1.setColorFilter(applicationContext.resources.getColor(R.color.black))
                checked2.setColorFilter(applicationContext.resources.getColor(R.color.black))
                checked3.setColorFilter(applicationContext.resources.getColor(R.color.black))
                checked4.setColorFilter(applicationContext.resources.getColor(R.color.black))
                checked5.setColorFilter(applicationContext.resources.getColor(R.color.black))

                // Redraws the visible detail list so its ticks follow the emptied shared lists.
                recylerview_filter_details.adapter?.notifyDataSetChanged()
                Toast.makeText(this, "Clear", Toast.LENGTH_SHORT).show()
            }
            R.id.cancel_filter -> onBackPressed()
        }

    }

    /**
     * Receives taps from the category list: 0 Price, 1 Rating, 2 Location, 3 Type of work.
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

            rangeSeekbar.setOnRangeSeekbarChangeListener(object : OnRangeSeekbarChangeListener {
                override fun valueChanged(minValue: Number?, maxValue: Number?) {


                    maxseek = maxValue.toString()
                    minseek = minValue.toString()

                    min_price_range.text = "R" + minseek
                    max_price_range.text = "R" + maxseek

                }

            })

        } else if (pos == 2) {
            recylerview_filter_details.visibility = View.VISIBLE
            recylerview_aoi_filter.visibility = View.GONE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.GONE
            // Locations are fetched again every time this tab opens; onResponse below fills the
            // list and shows it.
            Retro.ApiService().allLocations().enqueue(this)
            avi_filter_item.visibility = View.VISIBLE
            select_aoi_type.visibility = View.GONE


        } else if (pos == 3) {
            // Shows the industry list and its selector. Descriptions show once an industry is
            // tapped and detailViewCallBack makes the list visible.
            recylerview_filter_details.visibility = View.VISIBLE
            ratingBar.visibility = View.GONE
            price_linear_filter.visibility = View.GONE
            recylerview_aoi_filter.visibility = View.VISIBLE
            select_aoi_type.visibility = View.VISIBLE
            recylerview_filter_details.visibility = View.GONE


        }
    }

    /**
     * A failed location load only hides the spinner, so the earlier list stays in place.
     */
    override fun onFailure(call: Call<LocationModel>, t: Throwable) {
        avi_filter_item.visibility = View.GONE
    }

    override fun onResponse(call: Call<LocationModel>, response: Response<LocationModel>) {
        avi_filter_item.visibility = View.GONE

        // Clearing first stops repeated visits to the Location tab from adding the same entries
        // twice.
        listadd?.clear()
        if (response.isSuccessful) {
            for (i in 0 until response.body()!!.data.size) {
                listadd!!.add(DataLocation(response.body()!!.data[i].location, response.body()!!.data[i].locationId))
            }
            // Equipment and material searches pick a single location; every other type can tick
            // several.
            if (user_type == "equipment" || user_type == "material") {
                recylerview_filter_details.adapter = FilterLocationAdapter(single_location, listadd!!, this, object : MyItemClickListener {
                    override fun onItemClick(pos: Int) {
                        // Replaces locTemp with just the tapped id, with no trailing comma. On
                        // Apply this mode skips clearing locTemp, and selectedLocationList stays
                        // empty, so this one id is sent.
                        locTemp = StringBuilder(listadd!!.get(pos).locationId)
                        Log.e("single_lsdsdsocation", locTemp.toString())
                    }

                })


            } else {
                // The adapter shares selectedLocationList, so locations ticked on an earlier visit
                // show as ticked again.
                recylerview_filter_details.adapter = MultipleLocationAdapter(listadd!!, selectedLocationList!!, this, object : MyLocationClickListener {
                    override fun onItemClick(pos: Int, addOrDelete: Boolean) {


                        if (addOrDelete) {

                            selectedLocationList!!.add(listadd!!.get(pos))
                        } else {
                            // Removes the first entry equal to the tapped location.
                            selectedLocationList!!.remove(listadd!!.get(pos))
                        }
                        Log.d("LocationActivity", "List:" + addOrDelete + ": " + selectedLocationList!!.toString())

                    }
                })

            }

        }
    }


}
