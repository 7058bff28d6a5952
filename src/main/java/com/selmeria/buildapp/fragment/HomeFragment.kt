/*
 * Builds the home screen: recent searches read from a local database, a paged list of top-rated
 * contractors, and a location search that shows mixed results in the same RecyclerView. The top
 * list loads page by page through toplistapi, which uses the number field as a cursor holding the
 * last market_user_id received. A scroll listener asks for the next page whenever the scroll view
 * reaches its end and the search text is empty. Each change to the location field calls apihit and
 * hides the home sections, and its response swaps in a SearchByLocationAdapter over list, while
 * clearing the field puts the top-list adapter back. Both network callbacks return early once the
 * fragment's view is gone, and four category tiles open MarketPlaceListActivity with a type code.
 */
package com.selmeria.buildapp.fragment

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.ContractorDetailActivity
import com.selmeria.buildapp.actvity.EquipmentBuyActivity
import com.selmeria.buildapp.actvity.EquipmentRentDetailsActivity
import com.selmeria.buildapp.actvity.LabourDetailActivity
import com.selmeria.buildapp.actvity.MarketPlaceListActivity
import com.selmeria.buildapp.actvity.MaterialActivity
import com.selmeria.buildapp.adapter.ContractorListAdapter
import com.selmeria.buildapp.adapter.RecentSearchAdapter
import com.selmeria.buildapp.adapter.SearchByLocationAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.CommonUserData
import com.selmeria.buildapp.model.ContrListing
import com.selmeria.buildapp.model.Contractor
import com.selmeria.buildapp.model.HomeListingModel
import com.selmeria.buildapp.model.SearchByLocationChange
import com.selmeria.buildapp.util.DatabaseHelper
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout

import kotlinx.android.synthetic.main.fragment_home.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the recent-search rows (onItemClick) and for the four category
 * tiles (onClick), so both callbacks are routed through this one instance.
 */
class HomeFragment : Fragment(), MyItemClickListener, View.OnClickListener {

    lateinit var image: ImageView
    /**
     * Rows from DatabaseHelper.users, loaded in onActivityCreated; onItemClick indexes it by the
     * position the recent-search adapter reports.
     */
    var commonUserList = ArrayList<CommonUserData>()
    /**
     * Current location-search results across all four types; the search adapter holds this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    var list = ArrayList<Contractor>()
    lateinit var location_edit_homee: EditText
    /**
     * Accumulated top-rated entries from every page loaded so far; it only grows, and entries are
     * unique by market_user_id.
     */
    var top_list = ArrayList<ContrListing>()
    lateinit var adapter: ContractorListAdapter
    lateinit var shimmer_top: ShimmerFrameLayout
    lateinit var top_rated_recylerview: RecyclerView

    /**
     * Paging cursor sent with every top-list request; it starts empty for the first page and is
     * never reset, so later calls continue after the last page received.
     */
    var number: String? = ""
    /**
     * Trimmed search text; while it is non-empty, reaching the bottom of the scroll view does not
     * fetch more top-list pages.
     */
    var locationQuery = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The three views kept in fields here are used from network callbacks and the text
        // watcher; the rest are looked up through requireView() each time.
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        location_edit_homee = view.search_by_location
        shimmer_top = view.shimmer_top
        top_rated_recylerview = view.top_rated_recylerview

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reads the recent searches synchronously on the main thread each time the activity is
        // created for this fragment.
        commonUserList = DatabaseHelper(requireContext(), null).users
        // Passing this makes the fragment's own onItemClick handle taps on recent searches.
        requireView().recent_search_recylerview.adapter = RecentSearchAdapter(requireContext(), commonUserList, this)
        requireView().recent_search_recylerview.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The shimmer stays visible until the first top-list call either succeeds or fails; both
        // callbacks hide it.
        shimmer_top.startShimmer()
        shimmer_top.visibility = View.VISIBLE

        // Built once over top_list and reused for every page; a tap opens the contractor detail
        // with the tapped entry's rating and market_user_id.
        adapter = ContractorListAdapter(
            context,
            top_list,
            object : MyItemClickListener {
                override fun onItemClick(pos: Int) {
                    val intent = Intent(context, ContractorDetailActivity::class.java)
                    intent.putExtra("contact", "1")
                    intent.putExtra("rating", top_list[pos].rating)
                    intent.putExtra("market_contr_user_id", top_list[pos].market_user_id)
                    startActivity(intent)
                }
            })
        // The first call sends the empty cursor, so it asks for the first page.
        toplistapi(number)

        requireView().nested_scroll.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Load the next page once the list has been scrolled to the bottom
                if (scrollY == v!!.getChildAt(0).measuredHeight - v.measuredHeight) {
                    // With search text present the RecyclerView shows search results, so paging
                    // the hidden top list is skipped; the progress bar shown next is hidden by
                    // either toplistapi callback.
                    if (locationQuery.isEmpty()) {
                        Log.i(ContentValues.TAG, "BOTTOM SCROLL")
                        requireView().pag_progress.visibility = View.VISIBLE
                        toplistapi(number)
                    }
                }
            }
        })

        clickid()

        // Runs on every edit, so each keystroke either starts a new search or restores the home
        // sections.
        location_edit_homee.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Set before the branches so the scroll listener sees the new state at once;
                // trimming means a field holding only spaces still blocks paging even though it
                // triggers a search.
                locationQuery = s.toString().trim()

                // The inner block only runs when list is already empty, and it shows no_search_by
                // and requests another top-list page.
                if (s.equals("")) {
                    if (list.size == 0) {
                        list.clear()
                        top_rated_recylerview.visibility = View.GONE
                        top_rated_recylerview.adapter!!.notifyDataSetChanged()
                        requireView().all_marketplace_type_linear.visibility = View.VISIBLE
                        requireView().top_rated_lay.visibility = View.VISIBLE
                        requireView().no_search_by.visibility = View.VISIBLE
                        toplistapi(number)
                        requireView().search_by_location_progressbar.visibility = View.GONE
                    }
                } else if (s.toString().length >= 1) {
                    // Any non-empty text, including spaces, clears old results at once and fires a
                    // new search; earlier searches still in flight are ignored when they return
                    // because their text no longer matches.
                    list.clear()
                    top_rated_recylerview.adapter?.notifyDataSetChanged()
                    apihit(s)
                    requireView().all_marketplace_type_linear.visibility = View.GONE
                    requireView().top_rated_lay.visibility = View.GONE
                    requireView().recent_search_recylerview.visibility = View.GONE
                    requireView().no_search_by.visibility = View.GONE
                    requireView().search_by_location_progressbar.visibility = View.VISIBLE
                } else {
                    // Reached only when the text is empty, since any other text satisfies the
                    // length test above.
                    list.clear()
                    // The top list comes back in place of the search results.
                    top_rated_recylerview.adapter = adapter
                    requireView().all_marketplace_type_linear.visibility = View.VISIBLE
                    requireView().top_rated_lay.visibility = View.VISIBLE
                    requireView().recent_search_recylerview.visibility = View.VISIBLE
                    requireView().no_search_by.visibility = View.GONE
                    // Because number is not reset, this requests the page after the last one
                    // already received, not the first page again.
                    toplistapi(number)
                    requireView().search_by_location_progressbar.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Opens the screen whose Intent SearchBottomFragment.detailIntent builds for the tapped recent
     * search.
     */
    override fun onItemClick(pos: Int) {
        startActivity(SearchBottomFragment.detailIntent(context, commonUserList[pos]))
    }

    /**
     * Sends the field number as the cursor, so the caller sets up paging only through that field.
     */
    private fun toplistapi(numberr: String?) {

        Retro.ApiService().homelisting("contractor", number)
            .enqueue(object : Callback<HomeListingModel> {

                override fun onFailure(call: Call<HomeListingModel>, t: Throwable) {
                    // The fragment may have lost its view while the call was in flight; without
                    // this check requireView() below would throw.
                    if (view == null) return
                    shimmer_top.visibility = View.GONE
                    requireView().pag_progress?.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<HomeListingModel>,
                    response: Response<HomeListingModel>
                ) {
                    if (view == null) return
                    shimmer_top.visibility = View.GONE
                    requireView().pag_progress?.visibility = View.GONE
                    // Only a success status with a non-empty data list changes the cursor or the
                    // list; an empty page leaves number as it was, so the next bottom scroll
                    // repeats the same request.
                    if (response.isSuccessful) {
                        val page = response?.body()?.data
                        if (page != null) {
                            // Every field of each item is forced non-null, so a single null field
                            // throws inside this callback and the rest of that page is not added.
                            if (page!!.size > 0) {
                                for (data in page!!) {
                                    // A page asked for twice (the end reached again before it came) adds nothing.
                                    if (top_list.none { it.market_user_id == data.market_user_id }) top_list.add(
                                        ContrListing(
                                            data.cost_range!!,
                                            data.id!!,
                                            data.image!!,
                                            data.location!!,
                                            data.location_id!!,
                                            data.market_user_id!!,
                                            data.rating!!,
                                            data.rating_count!!,
                                            data.name!!
                                        )
                                    )
                                    // The last item's user id is the cursor for the next page
                                    number = page.last().market_user_id!!
                                }

                                // Reattaching the adapter puts the top list back into the
                                // RecyclerView if the search adapter had replaced it.
                                adapter.notifyDataSetChanged()
                                top_rated_recylerview.adapter = adapter
                            }
                        }
                    } else {
                        // A failed top-list status reuses the same no-results view as the search.
                        requireView().no_search_by.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * The CharSequence passed in is the live field text, so it is copied to a String before the
     * request is sent.
     */
    private fun apihit(s: CharSequence) {

        // Sends the raw text, not the trimmed locationQuery. An answer is dropped once the field no
        // longer holds the text it was asked for.
        val query = s.toString()
        Retro.ApiService().searchbyLocation(s).enqueue(object : Callback<SearchByLocationChange> {
            override fun onResponse(
                call: Call<SearchByLocationChange>,
                response: Response<SearchByLocationChange>
            ) {
                // For example, typing "ab" quickly sends "a" and then "ab"; if the answer for "a"
                // arrives last, the field holds "ab", so that answer is dropped and the "ab"
                // results stay.
                if (view == null || query != location_edit_homee.text.toString()) return
                if (response.isSuccessful) {

                    Log.d("SentMessageFrag", "Res:S:" + response?.body()?.data)

                    // Cleared again here because the text watcher's clear can be followed by an
                    // older answer for this same text.
                    list.clear()

                    val response_body = response.body()?.data
                    // A missing array (contractor, labour, equipment, material) counts as empty.
                    // The fields a row shows and opens by (image, location, market_user_id, name)
                    // must be non-null, or !! throws while the response is being handled.
                    for (data in response_body?.contractor.orEmpty()) {
                        list.add(
                            Contractor(
                                data.costRange,
                                data.id,
                                data.image!!,
                                data.location!!,
                                data.locationId,
                                data.marketUserId!!,
                                data.name!!,
                                data.supplier_equip_id,
                                data.supplier_mat_id,
                                data.type,
                                data.rating
                            )
                        )
                    }

                    // Labour rows are added after contractor rows, so the displayed order is
                    // contractor, labour, equipment, material.
                    for (data in response_body?.labour.orEmpty()) {
                        list.add(
                            Contractor(
                                data.costRange,
                                data.id,
                                data.image!!,
                                data.location!!,
                                data.locationId,
                                data.marketUserId!!,
                                data.name!!,
                                data.supplier_equip_id,
                                data.supplier_mat_id,
                                data.type,
                                data.rating
                            )
                        )
                    }

                    // Equipment rows keep supplier_equip_id, which the click handler sends for the
                    // rent and buy types.
                    for (data in response_body?.equipment.orEmpty()) {
                        list.add(
                            Contractor(
                                data.costRange,
                                data.id,
                                data.image!!,
                                data.location!!,
                                data.locationId,
                                data.marketUserId!!,
                                data.name!!,
                                data.supplier_equip_id,
                                data.supplier_mat_id,
                                data.type,
                                data.rating
                            )
                        )
                    }

                    // Material rows keep supplier_mat_id, which the fallback branch of the click
                    // handler sends.
                    for (data in response_body?.material.orEmpty()) {
                        list.add(
                            Contractor(
                                data.costRange,
                                data.id,
                                data.image!!,
                                data.location!!,
                                data.locationId,
                                data.marketUserId!!,
                                data.name!!,
                                data.supplier_equip_id,
                                data.supplier_mat_id,
                                data.type,
                                data.rating
                            )
                        )
                    }

                    // Both outcomes hide the search progress bar; only the visibility of
                    // no_search_by depends on whether any rows were found.
                    if (list.size == 0) {
                        requireView().no_search_by.visibility = View.VISIBLE
                        requireView().search_by_location_progressbar.visibility = View.GONE
                    }

                    if (list.size>0) {
                        requireView().no_search_by.visibility = View.GONE
                        requireView().search_by_location_progressbar.visibility = View.GONE
                    }

                    // A new adapter is created for each accepted response, replacing whatever
                    // adapter the shared RecyclerView held, including the top-list one.
                    top_rated_recylerview.adapter =
                        SearchByLocationAdapter(
                            requireContext(),
                            list,
                            object : MyItemClickListener {
                                override fun onItemClick(pos: Int) {

                                    // The type field picks the detail screen. Contractor and
                                    // labour pass marketUserId, rent and buy pass
                                    // supplier_equip_id and marketUserId, and any other type goes to
                                    // MaterialActivity with supplier_mat_id and marketUserId.
                                    var intent = Intent()

                                    // Matching is exact, so a type string with different case or
                                    // spacing falls through to the material screen.
                                    if (list[pos].type == "contractor") {
                                        intent = Intent(context, ContractorDetailActivity::class.java)
                                        intent.putExtra("keyhome", "homesearch")
                                        intent.putExtra("market_contr_user_id", list[pos].marketUserId)
                                    } else if (list[pos].type == "labour") {
                                        intent = Intent(context, LabourDetailActivity::class.java)
                                        intent.putExtra("keyhome", "homesearch")
                                        intent.putExtra(
                                            "pass_labour_id",
                                            list[pos].marketUserId
                                        )
                                    } else if (list[pos].type == "rent") {
                                        intent =
                                            Intent(context, EquipmentRentDetailsActivity::class.java)
                                        intent.putExtra("keyhome", "homesearch")
                                        intent.putExtra(
                                            "market_equip_rent_user_id",
                                            list[pos].supplier_equip_id
                                        )
                                        intent.putExtra("market_user_id", list[pos].marketUserId)

                                    } else if (list[pos].type == "buy") {
                                        intent = Intent(context, EquipmentBuyActivity::class.java)
                                        intent.putExtra("keyhome", "homesearch")
                                        intent.putExtra(
                                            "market_equip_buy_user_id",
                                            list[pos].supplier_equip_id
                                        )
                                        intent.putExtra("market_user_id", list[pos].marketUserId)

                                    }else{
                                        // Unlike the other branches, this one does not add the
                                        // keyhome extra.
                                        intent = Intent(context, MaterialActivity::class.java)
                                        intent.putExtra(
                                            "market_mat_userid", list[pos].supplier_mat_id
                                        )
                                        intent.putExtra("market_user_id", list[pos].marketUserId)
                                    }
                                    // Every search result, whatever its type, carries contact set
                                    // to "1", as the top-list taps do.
                                    intent.putExtra("contact", "1")
                                    startActivity(intent)
                                }

                            })
                } else {
                    // A non-success status shows the no-results view and stops the search
                    // progress bar, as a failure does.
                    requireView().no_search_by.visibility = View.VISIBLE
                    requireView().search_by_location_progressbar.visibility = View.GONE

                }
            }

            override fun onFailure(call: Call<SearchByLocationChange>, t: Throwable) {
                // The same guards as in onResponse: a stale failure for older text does not show
                // no_search_by over newer results.
                if (view == null || query != location_edit_homee.text.toString()) return
                requireView().no_search_by.visibility = View.VISIBLE
                requireView().search_by_location_progressbar.visibility = View.GONE

            }
        })
    }

    /**
     * Called from onActivityCreated, after the view exists, because requireView() throws before
     * then.
     */
    private fun clickid() {
        requireView().contractor_home_linear.setOnClickListener(this)
        requireView().labour_home_linear.setOnClickListener(this)
        requireView().mat_home_linear.setOnClickListener(this)
        requireView().eq_home_linear.setOnClickListener(this)
    }

    /**
     * Each tile opens the same list screen and differs only in the type code sent: con, lab, mat
     * or eq; clicks from any other view do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.contractor_home_linear -> {
                val intent = Intent(context, MarketPlaceListActivity::class.java)
                intent.putExtra("type", "con")
                startActivity(intent)
            }
            R.id.labour_home_linear -> {
                val intent = Intent(context, MarketPlaceListActivity::class.java)
                intent.putExtra("type", "lab")
                startActivity(intent)
            }
            R.id.mat_home_linear -> {
                val intent = Intent(context, MarketPlaceListActivity::class.java)
                intent.putExtra("type", "mat")
                startActivity(intent)
            }
            R.id.eq_home_linear -> {
                var intent = Intent(context, MarketPlaceListActivity::class.java)
                intent.putExtra("type", "eq")
                startActivity(intent)
            }
        }
    }
}
