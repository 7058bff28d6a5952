/*
 * Lets the user pick a location from a list fetched from the server, then hands the choice back to
 * the calling activity as a result. onCreate requests all locations, and the activity's own
 * onResponse and onFailure handle that reply. Typing in the search field sends a searchLocation
 * request, handled by an inner callback, and clearing the field requests the full list again. Both
 * callbacks refill the one shared list that the LocationAdapter was built with, so the adapter and
 * onItemClick index the same data. A tap returns that row's location and id under "location" and
 * "locationIdd" and closes the screen.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.LocationAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.DataLocation
import com.selmeria.buildapp.model.LocationModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.wang.avi.AVLoadingIndicatorView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocationActivity : AppCompatActivity(), Callback<LocationModel>,
    MyItemClickListener, View.OnClickListener {
    /**
     * Reads the tapped row from the shared list the adapter shows. "locationIdd" is the same key
     * onCreate reads, so a caller can pass the returned id back in as the selected id.
     */
    override fun onItemClick(pos: Int) {
        val intent = Intent()
        intent.putExtra("location", list[pos].location)
        intent.putExtra("locationIdd", list[pos].locationId)

        setResult(RESULT_OK, intent)
        finish()
    }

    var list: ArrayList<DataLocation> = ArrayList()

    lateinit var adapter: LocationAdapter

    /**
     * Stays empty unless the caller supplied a "locationIdd" extra. It is handed to the adapter
     * once in onCreate.
     */
    var selectedLocationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        // Lollipop and later get a solid coloured status bar, while KitKat only gets a translucent
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        findViewById<ImageView>(R.id.back_custom_toolbar).setOnClickListener(this)

        // The reply goes to this activity's onResponse or onFailure. The loader made visible below
        // stays on until one of them hides it.
        val getLocation: Call<LocationModel> = Retro.ApiService().allLocations()

        getLocation.enqueue(this)

        val avi = findViewById<AVLoadingIndicatorView>(R.id.avi_loc)
        avi.visibility = View.VISIBLE

        if (intent.getStringExtra("locationIdd") != null) {
            selectedLocationId = intent.getStringExtra("locationIdd")!!
        }

        searchhere()

        adapter = LocationAdapter(list, this, this, selectedLocationId)

    }

    private fun searchhere() {
        findViewById<EditText>(R.id.location_edit_homee).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An emptied field brings back the full list. The recycler is hidden and the
                // loader shown until the allLocations reply refills the list and makes the
                // recycler visible again.
                if (s == null || s.isEmpty()) {
                    list.clear()
                    (findViewById<RecyclerView>(R.id.location_recylerview)).visibility = View.GONE
                    findViewById<AVLoadingIndicatorView>(R.id.avi_loc).visibility = View.VISIBLE
                    val getLocation: Call<LocationModel> = Retro.ApiService().allLocations()
                    getLocation.enqueue(this@LocationActivity)
                    (findViewById<RecyclerView>(R.id.location_recylerview)).adapter!!.notifyDataSetChanged()

                } else if (s.toString().length >= 1) {
                    // Every keystroke sends its own search, and each reply clears the list before
                    // filling it. Typing "ab" sends searches for "a" and "ab", and the rows shown
                    // come from whichever reply arrives last.
                    list.clear()
                    apihit(s)
                    (findViewById<RecyclerView>(R.id.location_recylerview)).adapter!!.notifyDataSetChanged()
                    (findViewById<RecyclerView>(R.id.location_recylerview)).visibility = View.VISIBLE

                } else {
                    list.clear()

                }

            }
        })
    }

    private fun apihit(query: CharSequence) {
        val getLocation: Call<LocationModel> = Retro.ApiService().searchLocation(query)
        getLocation.enqueue(object : Callback<LocationModel> {
            // A failed search changes nothing, so the list and the loader stay as they were.
            override fun onFailure(call: Call<LocationModel>, t: Throwable) {
            }

            override fun onResponse(call: Call<LocationModel>, response: Response<LocationModel>) {
                list.clear()
                (findViewById<AVLoadingIndicatorView>(R.id.avi_loc)).visibility = View.GONE
                // An unsuccessful reply still ends with the adapter attached and the recycler
                // visible, showing the list already cleared above.
                if (response.isSuccessful) for (i in 0 until response.body()!!.data.size) {
                    list.add(
                        DataLocation(
                            response.body()!!.data[i].location,
                            response.body()!!.data[i].locationId
                        )
                    )

                }

                (findViewById<RecyclerView>(R.id.location_recylerview)).adapter = adapter
                (findViewById<RecyclerView>(R.id.location_recylerview)).visibility = View.VISIBLE

            }

        })
    }

    override fun onClick(view: View) {
        if (view.id == R.id.back_custom_toolbar) {
            onBackPressed()
        }
    }

    /**
     * Only hides the loader, and the list keeps whatever it held.
     */
    override fun onFailure(call: Call<LocationModel>, t: Throwable) {
        (findViewById<AVLoadingIndicatorView>(R.id.avi_loc)).visibility = View.GONE
    }

    /**
     * Does the same refill as the search callback, but also reveals the search bar layout, which
     * no other path in this activity makes visible.
     */
    override fun onResponse(call: Call<LocationModel>, response: Response<LocationModel>) {

        list.clear()

        (findViewById<AVLoadingIndicatorView>(R.id.avi_loc)).visibility = View.GONE

        if (response.isSuccessful) for (i in 0 until response.body()!!.data.size) {
            list.add(
                DataLocation(
                    response.body()!!.data[i].location,
                    response.body()!!.data[i].locationId
                )
            )

        }

        (findViewById<RecyclerView>(R.id.location_recylerview)).adapter = adapter
        (findViewById<RecyclerView>(R.id.location_recylerview)).visibility = View.VISIBLE
        (findViewById<RelativeLayout>(R.id.location_edit_home_search_layout)).visibility =
            View.VISIBLE
    }


}
