/*
 * Shows a list of contractors, filled from one of three sources: a filter result passed in the
 * arguments under "con_filter", pages of a default listing fetched with `homelisting`, or search
 * results from `homesearch` fetched as the user types. All three write into the shared `list`. The
 * main `adapter` reads that list, and each search result set is shown through a new adapter over
 * the same list; the scroll listener uses that difference so that only the listing loads more
 * pages. `number` carries the paging cursor between calls to `toplistapi`, and `updateUi` switches
 * the shimmer placeholder around each load. Views are bound in `onCreateView`, and the first load
 * and the scroll listener are set up in `onActivityCreated`, which needs the view to exist
 * already.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.ContractorDetailActivity
import com.selmeria.buildapp.adapter.ContractorListAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.ContrListing
import com.selmeria.buildapp.model.FilterConModel
import com.selmeria.buildapp.model.HomeListingModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ContractorListFragment : Fragment() {
    lateinit var shimmer: ShimmerFrameLayout
    lateinit var noContText: TextView
    /**
     * Backing rows handed by reference to `adapter` and to every search adapter, so clearing or
     * filling it changes what any of them shows once it is notified.
     */
    var list = ArrayList<ContrListing>()
    lateinit var searchEt: TextView
    lateinit var adapter: ContractorListAdapter
    /**
     * Trimmed text of the search field, rewritten on every text change and read by the search
     * callback to decide whether to keep the results.
     */
    var queryField: String = ""
    /**
     * Total reported by the listing response's `count`, shown in the header; inside `onResponse` a
     * local `count` shadows it for the row loop.
     */
    var count: String? = ""

    // market_user_id of the last loaded contractor, used as the paging cursor
    var number: String? = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_contractor_list, container, false)
        shimmer = view.findViewById(R.id.shimmer_con)
        noContText = view.findViewById(R.id.no_cont_text)
        searchEt = view.findViewById(R.id.search_contractors_et)



        // An empty field resets the cursor and reloads the listing; any other text starts a new
        // search, clearing the rows first so old results vanish while the progress container
        // shows.
        searchEt.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int) {

                // The empty check below tests the untrimmed text, so a field holding only spaces
                // takes the search branch while `queryField` is empty.
                queryField=s.trim().toString()

                when {
                     s.length ==0 -> {
                        // Clearing the field brings back the listing from its first page.
                        if(list.isNotEmpty()){
                            list.clear()
                            requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.adapter?.notifyDataSetChanged()
                        }
                        number=""
                        updateUi(false)
                        toplistapi(number)
                    }
                    else -> {
                        list.clear()
                        requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.adapter?.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.cont_list_count)?.visibility=View.GONE

                        // `apihit` reads the field text itself rather than taking `queryField`.
                        apihit()
                    }
                }
            }
        })

        // The shimmer shows before any data arrives; the adapter built here is attached to the
        // RecyclerView only once rows are loaded, in the filter branch or in `defaultContractor`.
        updateUi(false)
        adapter = ContractorListAdapter(
            context!!, list,
            object: MyItemClickListener{
                // `pos` indexes the shared `list`, so the row clicked must still be in it; the
                // detail screen receives the row's `market_user_id` and `rating`, with "contact"
                // set to "1".
                override fun onItemClick(pos: Int) {
                    val intent = Intent(context, ContractorDetailActivity::class.java)
                    intent.putExtra("market_contr_user_id", list.get(pos).market_user_id)
                    intent.putExtra("rating", list.get(pos).rating)
                    intent.putExtra("contact", "1")
                    this@ContractorListFragment.startActivity(intent)
                }

            })
        return view
    }


    /**
     * With a "con_filter" argument, the rows are rebuilt synchronously from that filter and no
     * request is made, whatever `number` holds, so a later scroll to the bottom rebuilds the same
     * rows. Without it, one listing page is requested with `number` as the cursor, and
     * `defaultContractor` handles the answer.
     */
    private fun toplistapi(number: String?) {

        val args = arguments
        if (args?.getSerializable("con_filter") != null) {
            updateUi(true)
            list.clear()
            shimmer.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_con)?.visibility=View.GONE
            // `cost_range!!` in the loop below throws if any filtered entry lacks a cost range.
            val filter =  args.getSerializable("con_filter") as FilterConModel
            var filterData = filter.data
            for (i in filterData.indices) {
                updateUi(true)
                list.add(
                    ContrListing(
                        filterData[i].cost_range!!,
                        filterData[i].id,
                        filterData[i].image,
                        filterData[i].location,
                        filterData[i].location_id,
                        filterData[i].market_user_id,
                        filterData[i].rating,
                        filterData[i].rating_count,
                        filterData[i].name
                    )
                )
            }

            // An empty filter result shows the no-results text and leaves the adapter unattached.
            if(list.size > 0 ){
                requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.adapter=adapter

                requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility =View.GONE
            }
            else{
                requireView().findViewById<TextView>(R.id.no_cont_text)!!.visibility=View.VISIBLE
            }
        } else {

            // The request runs asynchronously; this method returns before any rows arrive.
            var call = Retro.ApiService().homelisting("contractor",number)
            call.enqueue(defaultContractor)


        }
    }

    /**
     * Shared callback for every listing page, whether first load, reset or scroll paging. Its
     * `onItemClick` does nothing; row clicks go through the listener given to `adapter`.
     */
    var defaultContractor: Callback<HomeListingModel> = object: Callback<HomeListingModel>,
        MyItemClickListener {
        override fun onResponse(
            call: Call<HomeListingModel>,
            response: Response<HomeListingModel>
        ) {
            // An answer can arrive after the fragment's view is gone, and `requireView` below
            // would then throw.
            if (view == null) return
            noContText.visibility=View.GONE
            requireView().findViewById<TextView>(R.id.cont_list_count)?.visibility=View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_con)?.visibility=View.GONE
            if (shimmer != null) {
                updateUi(true)

                if(response.isSuccessful){
                    count = response.body()?.count
                    // A body without `data` throws here; in the loop, null cost range, id, image,
                    // location, location id, user id or name also throw, while rating and rating
                    // count may be null.
                    var count = response.body()?.data?.size!!
                    for (i in 0 until count) {
                        var cost_range = response.body()?.data?.get(i)?.cost_range!!
                        var id = response.body()?.data?.get(i)?.id!!
                        var image = response.body()?.data?.get(i)?.image!!
                        var location = response.body()?.data?.get(i)?.location!!
                        var location_id = response.body()?.data?.get(i)?.location_id!!
                        var market_user_id = response.body()?.data?.get(i)?.market_user_id!!
                        var rating = response.body()?.data?.get(i)?.rating
                        var rating_count = response.body()?.data?.get(i)?.rating_count
                        var name = response.body()?.data?.get(i)?.name!!

                        var listing = ContrListing(
                            cost_range,
                            id,
                            image,
                            location,
                            location_id,
                            market_user_id,
                            rating,
                            rating_count,
                            name
                        )
                        // A row that `contains` finds already in the list is skipped. The cursor
                        // moves to the last entry of this page only when some row was new. For
                        // example, a page of 10 with 3 new rows sets `number` to the tenth entry's
                        // `market_user_id`, while a page with none new leaves it unchanged.
                        if (list.contains(listing) == false) {
                            list.add(listing)
                            number = response.body()?.data?.get(response.body()?.data!!.size-1)?.market_user_id!!
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Reattaching `adapter` also replaces any search adapter, which turns scroll
                    // paging back on.
                    requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.adapter=adapter
                    requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.GONE
                }


               // With `count` "42" the header reads "Contractors ( 42 )". A failed response with
               // no earlier rows shows the no-results text.
               if(list.size >0){
                   requireView().findViewById<TextView>(R.id.cont_list_count)?.text="Contractors ( $count )"
                   requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.VISIBLE

               }else{
                   noContText.visibility = View.VISIBLE
               }
            }

        }

        // A failed page keeps the rows already shown and only hides the loading indicators.
        override fun onFailure(call: Call<HomeListingModel>, t: Throwable) {
            if (view == null) return
            updateUi(true)
            requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_con)?.visibility=View.GONE
        }

        override fun onItemClick(pos: Int) {
        }
    }


    /**
     * Runs after `onCreateView`, so `requireView` and the bound fields are ready; the first load
     * uses `number` as it stands, empty at the start.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateUi(false)
        toplistapi(number)

        requireView().findViewById<NestedScrollView>(R.id.con_nested_market).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (v == null) {
                    throw NullPointerException()
                }
                // This fires only when scrolled exactly to the end. For example, with a 2400px
                // child and a 1600px viewport it fires at scrollY 800 and at no other offset.
                // Search results have an adapter of their own: only the listing loads its next page.
                if (scrollY == v.getChildAt(0)
                        .getMeasuredHeight() - v.getMeasuredHeight()
                    && requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview).adapter == adapter
                ) {
                    Log.i(ContentValues.TAG, "BOTTOM SCROLL")
                    // This paging spinner is hidden again by `defaultContractor` on success or
                    // failure.
                    requireView().findViewById<ProgressBar>(R.id.pag_progress_con).visibility=View.VISIBLE
                        toplistapi(number)

                }
            }
        })

    }


    /**
     * Sends the search for the current field text; a successful answer replaces the whole contents
     * of `list` rather than appending.
     */
    fun apihit() {

        // An answer is dropped once the field no longer holds the text it was asked for.
        val query = searchEt.text.toString()
        val call=Retro.ApiService().homesearch("contractor",query)
        call.enqueue(object:Callback<HomeListingModel>{
            override fun onFailure(call: Call<HomeListingModel>, t: Throwable) {
                // A failed search clears the rows, hides the list and shows the no-results text.
                if (view == null || query != searchEt.text.toString()) return
                updateUi(true)
                Log.d("fail"," "+t.message+t.cause)
                list.clear()

                noContText.visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.GONE
            }

            override fun onResponse(
                call: Call<HomeListingModel>,
                response: Response<HomeListingModel>
            ) {
                if (view == null || query != searchEt.text.toString()) return
                // Only `result` 1 is read as data; any other value shows the no-results text and
                // leaves `list` as it is.
                if(response.body()?.result==1){
                    updateUi(true)
                    Log.d("listttttt",""+response.body()!!.data)
                    list.clear()
                    var size = response.body()?.data?.size?:throw NullPointerException()
                    for (i in 0 until size) {

                        // Cost range, image, market user id and name must be present, or the `?:
                        // throw` raises; id, location, location id, rating and rating count pass
                        // through as they come.
                        list.add(ContrListing(
                            response.body()?.data?.get(i)?.cost_range?:throw NullPointerException(),
                            response.body()?.data?.get(i)?.id,
                            response.body()?.data?.get(i)?.image?:throw NullPointerException(),
                            response.body()?.data?.get(i)?.location,
                            response.body()?.data?.get(i)?.location_id,
                            response.body()?.data?.get(i)?.market_user_id?:throw NullPointerException(),
                            response.body()?.data?.get(i)?.rating,
                            response.body()?.data?.get(i)?.rating_count,
                            response.body()?.data?.get(i)?.name?:throw NullPointerException(),
                    ))
                    }
                   // `queryField` is empty when the field holds only spaces. Then, as when nothing
                   // matched, these results are dropped and the default listing is reloaded.
                   if(queryField.length >0 && list.size > 0){
                       requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.adapter?.notifyDataSetChanged()
                       requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.VISIBLE

                       // A fresh adapter over the same `list` makes the scroll listener's
                       // `adapter` check fail, so paging stays off while search results show.
                       requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.adapter=ContractorListAdapter(
                        context?:throw NullPointerException(),
                        list, object: MyItemClickListener{
                            override fun onItemClick(pos: Int) {
                                val intent = Intent(context, ContractorDetailActivity::class.java)
                                intent.putExtra("market_contr_user_id", list.get(pos).market_user_id)
                                intent.putExtra("rating", list.get(pos).rating)
                                intent.putExtra("contact", "1")
                                this@ContractorListFragment.startActivity(intent)
                            }

                        })
                       noContText.visibility=View.GONE
                       requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.GONE
                       requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.VISIBLE

                   }else{
                       // Fallback to the listing: rows cleared, cursor reset to empty, shimmer
                       // shown, first page requested. For example, a field of "   " trims to an
                       // empty `queryField` and lands here even when rows matched.
                       list.clear()
                       requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.VISIBLE
                       requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)!!.adapter?.notifyDataSetChanged()
                       requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.GONE
                       number=""
                       updateUi(false)
                       toplistapi(number)
                   }

                }else{
                    // Hides the list but does not clear `list`, so the rows from before this
                    // search remain in it.
                    noContText.visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_cont)?.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.contractor_list_recylerview)?.visibility=View.GONE
                }
            }

        })

    }

    /**
     * `true` hides the shimmer after a load without stopping its animation; `false` shows and
     * starts it and hides the no-results text, as every reload path does first.
     */
    fun updateUi(isEnable: Boolean) {
        if (isEnable) {
            shimmer.visibility = View.GONE
        } else {
            shimmer.visibility = View.VISIBLE
            noContText.visibility = View.GONE
            shimmer.startShimmer()
        }

    }

}
