/*
 * Shows a paged equipment list in a fragment, with a search box that swaps in search results and
 * an optional filter result taken from the arguments. The shared list holds what is on screen: the
 * listing callback appends pages to it, while the filter branch and the search callback clear and
 * refill it. Paging uses number as a cursor, set from the last market_user_id of each page and
 * reset to empty for the first page. The scroll listener asks for the next page only while the
 * RecyclerView shows the shared adapter. updateUi(false) shows the shimmer before a load and
 * updateUi(true) hides it, and a tap opens a buy or rent details screen chosen by the item's type.
 */
package com.selmeria.buildapp.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.EquipmentBuyActivity
import com.selmeria.buildapp.actvity.EquipmentRentDetailsActivity
import com.selmeria.buildapp.adapter.EquimentListAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.EquipmentList
import com.selmeria.buildapp.model.EquipmentListingModel
import com.selmeria.buildapp.model.FilterConModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener of the shared listing adapter; the filter and search adapters get
 * anonymous listeners of their own.
 */
class EquimentListFragment : Fragment(), MyItemClickListener {
    /**
     * The same instance backs the shared adapter and every filter or search adapter, so clearing
     * it empties whichever adapter is attached.
     */
    var list: ArrayList<EquipmentList> = java.util.ArrayList()
    lateinit var adapter: EquimentListAdapter
    lateinit var noEuipText: TextView
    /**
     * Trimmed search text, set on each edit; apihit uses it to tell a real query from one made
     * only of spaces.
     */
    var queryField = ""
    /**
     * Paging cursor sent to equipmentlisting: empty for the first page, then the market_user_id of
     * the last item in the latest page.
     */
    var number: String? = ""
    lateinit var shimmer: ShimmerFrameLayout

    /**
     * Total taken from the latest listing response and shown in the header as "Equipments ( N )";
     * it may be null when the body has no count.
     */
    var count: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        var view = inflater.inflate(R.layout.fragment_equiment_list, container, false)
        val searchField = view.findViewById<EditText>(R.id.search_equipment)
        shimmer=view.findViewById(R.id.shimmer_eq)
        noEuipText=view.findViewById(R.id.no_equip_text)
        val eqCountText = view.findViewById<TextView>(R.id.eq_list_count)
        val searchProgress = view.findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)

        // onTextChanged runs on every edit, so each non-empty change sends its own search; apihit
        // drops answers for text that is no longer in the field.
        searchField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                queryField = s?.trim().toString()
                if (s.isNullOrEmpty()) {
                    // Clearing the field brings back the listing from its first page.
                    if (list.isNotEmpty()) {
                        list.clear()
                        // This notifies whatever adapter is attached, which may be a search
                        // adapter, since all of them share list.
                        requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.adapter?.notifyDataSetChanged()
                    }
                    // Resetting the cursor makes the reload ask for the first page rather than the
                    // page after the last one seen.
                    number = ""
                    updateUi(false)
                    toplistapi(number)
                } else {

                    // The search progress stays until apihit's callback hides it; the count header
                    // is hidden because it describes the listing, not the search.
                    searchProgress?.visibility = View.VISIBLE
                    eqCountText?.visibility=View.GONE
                    apihit()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        return view
    }

    /**
     * One callback serves every listing request: the first load, the reload after a cleared search
     * and each bottom-of-scroll page.
     */
    var defaultEquipmentList: Callback<EquipmentListingModel?> =
        object : Callback<EquipmentListingModel?> {
            override fun onResponse(call: Call<EquipmentListingModel?>, response: Response<EquipmentListingModel?>) {
                // Fragment.view is null once the view is destroyed, so a late answer is dropped
                // before requireView could throw.
                if (view == null) return
                noEuipText.visibility=View.GONE
                requireView().findViewById<TextView>(R.id.eq_list_count)?.visibility=View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.pag_progress_eqi)?.visibility=View.GONE

                if (shimmer != null) {
                    updateUi(true)
                    if (response.isSuccessful) {
                        // Kept in the field so the header shown below reflects the latest page's
                        // total.
                        count=response.body()?.count
////////////////////          Fetch data from response

                        val siz = response.body()?.data?.size!!
                        // The !! reads throw if data or any of image, location, market_user_id,
                        // supplier_equip_id or title, or type is null; only rating and
                        // rating_count may be null.
                        for (i in 0 until siz) {
                            val image = response.body()?.data?.get(i)?.image!!
                            val location = response.body()?.data?.get(i)?.location!!
                            val marketUserId = response.body()?.data?.get(i)?.market_user_id!!
                            val supplierEquipId = response.body()?.data?.get(i)?.supplier_equip_id!!
                            val title = response.body()?.data?.get(i)?.title!!
                            val type = response.body()?.data?.get(i)?.type!!
                            val rating = response.body()?.data?.get(i)?.rating
                            val ratingCount = response.body()?.data?.get(i)?.rating_count
                            var model=EquipmentList(image,location,marketUserId,supplierEquipId,title,type,rating,ratingCount)
                            // Items equal to ones already listed, as EquipmentList equality judges
                            // them, are skipped, so asking for the same page twice adds nothing.
                            if(!list.contains(model)){
                                list.add(model)
                                // The cursor always takes the last item of the whole response, not
                                // the current one, and moves only when at least one item was new.
                                // If the page's last item has market_user_id 57, the next scroll
                                // sends "57".
                                number =
                                    response.body()?.data?.get(response.body()?.data?.size!! - 1)?.market_user_id!!
                            }
                        }
                        adapter.notifyDataSetChanged()
                        // Reattaching the shared adapter also replaces a search adapter, which
                        // makes the scroll listener's adapter check pass again.
                        requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.adapter=adapter
                        requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE
                    }
                    // This check also runs after a failed status, so earlier pages stay visible
                    // and the empty text appears only when nothing is loaded at all.
                    if (list.size > 0) {
                        requireView().findViewById<TextView>(R.id.eq_list_count)?.text="Equipments ( "+count+" )"
                        requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.visibility=View.VISIBLE

                    } else {
                        noEuipText.visibility = View.VISIBLE
                    }
                }
                }

                // A failed request shows the empty text even when earlier pages remain in the
                // list.
                override fun onFailure(call: Call<EquipmentListingModel?>, t: Throwable) {
                    if (view == null) return
                    updateUi(true)

                    requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE
                    noEuipText.visibility=View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.pag_progress_eqi)?.visibility=View.GONE
                }
            }
 ///////////////////////////////////////      API  CALL


   override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
            // Shows the shimmer, then starts the first load with an empty cursor. The listing
            // callback reads adapter, which is assigned below; Retrofit on Android delivers
            // callbacks through the main thread, so they run after this method returns.
            updateUi(false)
        toplistapi(number)

        // Passing this routes taps on the listing to onItemClick at the end of the class.
        adapter = EquimentListAdapter(context!!, list, this)

        // Scroll Listener
        requireView().findViewById<NestedScrollView>(R.id.eqi_nested_market)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                // Search results have an adapter of their own: only the listing loads its next page.
                if (scrollY == v!!.getChildAt(0).measuredHeight - v.measuredHeight
                    && requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview).adapter == adapter) {
                    // The event fires only when scrollY equals content height minus viewport
                    // height, for example 2400 px of content in an 1800 px view reaches the bottom
                    // at scrollY 600. Each such event sends another request with the current
                    // cursor.
                    Log.i("ContentValues", "BOTTOM SCROLL")
                    requireView().findViewById<ProgressBar>(R.id.pag_progress_eqi).visibility=View.VISIBLE
                    toplistapi(number)
                }
            })
    }

    fun toplistapi(
        number: String?
    ) {
        // A filter result in the arguments takes precedence on every call, including reloads after
        // the search is cleared, and number is then ignored.
        if (arguments?.getSerializable("con_filter") != null) {
            updateUi(true)
            // The filter result replaces whatever was listed; nothing is appended.
            list.clear()
            shimmer.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_eqi)?.visibility=View.GONE
            var fromFilterList: FilterConModel =
                arguments?.getSerializable("con_filter") as FilterConModel
            // Unlike the other sources, market_user_id is copied here without a !! check.
            val siz = fromFilterList.data.size
            for (i in 0 until siz) {
                val image = fromFilterList.data.get(i).image!!
                val location = fromFilterList.data.get(i).location!!
                val marketUserId = fromFilterList.data.get(i).market_user_id
                val supplierEquipId = fromFilterList.data.get(i).supplier_equip_id!!
                val title = fromFilterList.data.get(i).title!!
                val type = fromFilterList.data.get(i).type!!
                val rating = fromFilterList.data.get(i).rating
                val ratingCount = fromFilterList.data.get(i).rating_count
                list.add(EquipmentList(image,location,marketUserId,supplierEquipId,title,type,rating,ratingCount))
            }
            if (list.size > 0) {
                // This is a new adapter, not the shared one, so the scroll listener never pages
                // while filter results are shown.
                requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.adapter= EquimentListAdapter(context!!, list,
                object: MyItemClickListener {
                    // For rent items this listener also passes type_equip, and neither branch
                    // passes market_user_id.
                    override fun onItemClick(pos: Int) {
                        if (list.get(pos).type.equals("buy")) {
                            val openUrl = Intent(context, EquipmentBuyActivity::class.java)
                            openUrl.putExtra(
                                "market_equip_buy_user_id",
                                list.get(pos).supplier_equip_id
                            )
                            openUrl.putExtra("contact", "1")
                            openUrl.putExtra("rating", list.get(pos).rating)
                            openUrl.putExtra("reviews", list.get(pos).rating_count)
                            startActivity(openUrl)

                        } else {
                            val openUrl = Intent(context, EquipmentRentDetailsActivity::class.java)
                            openUrl.putExtra("type_equip", list.get(pos).type)
                            openUrl.putExtra(
                                "market_equip_rent_user_id",
                                list.get(pos).supplier_equip_id
                            )
                            openUrl.putExtra("contact", "1")
                            openUrl.putExtra("rating", list.get(pos).rating)
                            openUrl.putExtra("reviews", list.get(pos).rating_count)
                            startActivity(openUrl)
                        }
                    }
                })

            } else {

                // An empty filter result shows the empty text while the shimmer is already hidden
                // above.
                requireView().findViewById<TextView>(R.id.no_equip_text).visibility=View.VISIBLE

            }
        }else{
            // The answer goes to defaultEquipmentList, which appends the page and moves the
            // cursor.
            Retro.ApiService().equipmentlisting("equipment", number).enqueue(defaultEquipmentList)

        }
    }


    fun apihit() {
        // An answer is dropped once the field no longer holds the text it was asked for.
        val query = requireView().findViewById<EditText>(R.id.search_equipment).getText().toString()
        // The untrimmed field text is sent and kept in query for the staleness check in the
        // callback.
        val data = Retro.ApiService().equisearch(
                "equipment",
                query

        )

        data.enqueue(object : Callback<EquipmentListingModel?> {
            override fun onResponse(

                    call: Call<EquipmentListingModel?>, response: Response<EquipmentListingModel?>
            ) {
                if (view == null || query != requireView().findViewById<EditText>(R.id.search_equipment).text.toString()) return
                if (response.isSuccessful) {
                    // A successful HTTP response still needs result == 1. Any other result, such as
                    // no match, shows the empty text as an error status does.
                    if (response.body()?.result == 1) {

                        updateUi(true)
                        Log.d("listttttteqq", "" + response.body()!!.data)
                        response.body()?.data?.size!!
                        // Search results replace the listing; the cursor is left as it was and
                        // reset only in the fallback branch below.
                        list.clear()
                        ///////////////////////////////////// fetchdata from response
                        val siz = response.body()?.data?.size!!
                        for (i in 0 until siz) {
                            val image = response.body()?.data?.get(i)?.image!!
                            val location = response.body()?.data?.get(i)?.location!!
                            val marketUserId = response.body()?.data?.get(i)?.market_user_id!!
                            val supplierEquipId = response.body()?.data?.get(i)?.supplier_equip_id!!
                            val title = response.body()?.data?.get(i)?.title!!
                            val type = response.body()?.data?.get(i)?.type!!
                            val rating = response.body()?.data?.get(i)?.rating
                            val ratingCount = response.body()?.data?.get(i)?.rating_count
                            list.add(EquipmentList(image,location,marketUserId,supplierEquipId,title,type,rating,ratingCount))
                        }
                        ///////////////////////////////////////////  initialize recyclerview

                        if (queryField.length > 0 && list.size > 0) {
                            // The old adapter is told about the refilled list before it is swapped
                            // out.
                            requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.adapter?.notifyDataSetChanged()

                            // A separate adapter marks search mode: the scroll listener pages only
                            // while the shared adapter is attached.
                            requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.adapter= EquimentListAdapter(context!!, list , object: MyItemClickListener {
                                // This listener passes the ids, type_equip for rent items and
                                // contact only, without rating or reviews.
                                override fun onItemClick(pos: Int) {
                                    if (list.get(pos).type.equals("buy")) {
                                        val openUrl = Intent(context, EquipmentBuyActivity::class.java)
                                        openUrl.putExtra(
                                            "market_equip_buy_user_id",
                                            list.get(pos).supplier_equip_id
                                        )

                                        openUrl.putExtra("contact", "1")
                                        startActivity(openUrl)

                                    } else {
                                        val openUrl = Intent(
                                            context,
                                            EquipmentRentDetailsActivity::class.java
                                        )
                                        openUrl.putExtra("type_equip", list.get(pos).type)
                                        openUrl.putExtra(
                                            "market_equip_rent_user_id",
                                            list.get(pos).supplier_equip_id
                                        )
                                        openUrl.putExtra("contact", "1")

                                        startActivity(openUrl)
                                    }

                                }

                            })
                            // Clears any empty text left over from an earlier failed or empty
                            // search.
                            noEuipText.visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.visibility=View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE


                        } else {
                            //send default api

                            list.clear()
                            // The RecyclerView stays visible with the emptied list until the
                            // listing reload fills it again.
                            requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.visibility=View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.adapter?.notifyDataSetChanged()
                            requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE

                            // An empty cursor makes toplistapi ask for the first page.
                            number=""
                            // Shows the shimmer again. It stays until the listing callback, or the
                            // filter branch at once, calls updateUi(true).
                            updateUi(false)
                            toplistapi(number)
                        }
                    } else {
                        noEuipText.visibility=View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.visibility=View.GONE
                        requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE
                    }
                } else {
                   // A non-2xx status is handled the same way as a result other than 1.
                   noEuipText.visibility=View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE
                }
            }

            // Stale failures are dropped too, so an old request cannot hide the results of a newer
            // one.
            override fun onFailure(call: Call<EquipmentListingModel?>, t: Throwable) {
                if (view == null || query != requireView().findViewById<EditText>(R.id.search_equipment).text.toString()) return
                updateUi(true)
                Log.d("fail", " " + t.message)
                noEuipText.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.equiment_list_recylerview)?.visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_equip)?.visibility=View.GONE

            }

        })
    }

    ///////////////////      UPDATE UI

    fun updateUi(isEnable: Boolean) {
        // true hides the shimmer without stopping its animation; false shows and starts it and
        // hides the empty text.
        if (isEnable) {
            shimmer.visibility = View.GONE

            } else {
            shimmer.visibility = View.VISIBLE
            noEuipText.visibility = View.GONE
            shimmer.startShimmer()
            }
    }
    /**
     * Handles taps on the shared listing adapter and, unlike the other listeners, also sends
     * market_user_id.
     */
    override fun onItemClick(pos: Int) {
            if (list.get(pos).type.equals("buy")) {
                val openUrl = Intent(context, EquipmentBuyActivity::class.java)
                openUrl.putExtra(
                    "market_equip_buy_user_id",
                    list.get(pos).supplier_equip_id
                )
                openUrl.putExtra("market_user_id", list?.get(pos)?.market_user_id)
                openUrl.putExtra("contact", "1")
                openUrl.putExtra("rating", list.get(pos).rating)
                openUrl.putExtra("reviews", list.get(pos).rating_count)
                startActivity(openUrl)
            } else {
                // The rent branch sends no type_equip, unlike the filter and search listeners.
                val openUrl = Intent(context, EquipmentRentDetailsActivity::class.java)
                openUrl.putExtra("contact", "1")
                openUrl.putExtra("rating", list.get(pos).rating)
                openUrl.putExtra("reviews", list.get(pos).rating_count)
                openUrl.putExtra(
                    "market_equip_rent_user_id",
                    list.get(pos).supplier_equip_id
                )
                openUrl.putExtra("market_user_id", list.get(pos).market_user_id)
                startActivity(openUrl)

        }
    }

}
