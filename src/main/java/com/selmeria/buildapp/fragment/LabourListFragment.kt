/*
 * Shows a list of labour entries from three sources that all fill the same `list`: a paged listing
 * fetched through Retro's labourlisting, a filtered set passed in the fragment arguments under
 * "con_filter", and search results from laboursearch driven by the search field. The listing pages
 * by the `number` cursor: each listing response sets it to the market_user_id of its last entry,
 * and the bottom-scroll listener sends it back. Clearing the field or an empty search resets the
 * cursor to "" to start over. Filter and search results get fresh LabourListAdapter instances over
 * the same list, and paging runs only while the field `adapter` is attached. updateUi switches
 * between the shimmer placeholder and the loaded state.
 */
package com.selmeria.buildapp.fragment

import android.content.ContentValues.TAG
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
import com.selmeria.buildapp.actvity.LabourDetailActivity
import com.selmeria.buildapp.adapter.LabourListAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.DataFilterConModel
import com.selmeria.buildapp.model.FilterConModel
import com.selmeria.buildapp.model.LabourLisitingModel
import com.selmeria.buildapp.model.LabourListing
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LabourListFragment : Fragment(),MyItemClickListener {

    /**
     * Adapter for the paged listing, built in onCreateView but attached to the RecyclerView only
     * by the first successful listing response; the scroll listener compares against this exact
     * instance to decide whether to page.
     */
    lateinit var adapter:LabourListAdapter

    /**
     * Single backing list wrapped by every adapter this fragment creates, so clearing or refilling
     * it changes whichever adapter is attached, and onItemClick indexes into it by position.
     */
    var list:ArrayList<LabourListing> = ArrayList()

    /**
     * Trimmed search text, read by the search callback: whitespace-only input such as "  " gives
     * "" here, so its results are discarded and the listing is reloaded instead.
     */
    var queryField:String = ""

    /**
     * Paging cursor sent to labourlisting: "" asks for the first page, otherwise it holds the
     * market_user_id of the last entry of the most recent listing page.
     */
    var number:String ? = ""
    /**
     * Total reported by the last successful listing response, shown in the header as "Labours (
     * count )".
     */
    var count:String ? = ""

    lateinit var shimmer:ShimmerFrameLayout

    lateinit var noLabText : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_labour_list, container, false)

        val searchField = view.findViewById<EditText>(R.id.search_labour)
        shimmer = view.findViewById(R.id.shimmer_lab)
        noLabText = view.findViewById(R.id.no_lb_text)
        val listedLabour:TextView? = view.findViewById(R.id.lb_list_count)
        val prog:LinearLayout ? = view.findViewById(R.id.recent_search_progressbar_lb)
        searchField.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { //first of three settextwatcher methods
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) { //second of three settextwatcher method

                // Every keystroke with non-empty text clears the list and starts a new search.
                // Clearing the field brings back the listing from its first page.
                queryField = s?.trim().toString()

                // Empty field: the search is abandoned and the listing restarts from page one.
                if(s.isNullOrEmpty()){
                    // Notifying only when rows were present avoids a pointless refresh on an
                    // already empty list.
                    if(list.isNotEmpty())
                    {
                        list.clear()
                        requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.adapter?.notifyDataSetChanged()
                    }
                    // Resetting the cursor makes toplistapi fetch the first page rather than the
                    // page after the last one seen.
                    number = ""
                    updateUi(false)
                    toplistapi(number)

                }
                else{
                    list.clear()
                    requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.adapter?.notifyDataSetChanged()
                    // Shows the search spinner and hides the count header until the search
                    // callback answers.
                    prog?.visibility = View.VISIBLE
                    listedLabour?.visibility = View.GONE

                    // apihit reads the field text itself rather than taking `s`, and uses that
                    // same text to reject stale answers.
                    apihit()
                }
            }

            override fun afterTextChanged(s: Editable?) { //third of three settext method


            }
        })

       // Created after the watcher is registered and needs the fragment attached, since
       // `context!!` throws otherwise; it is not put on the RecyclerView here.
       adapter = LabourListAdapter(context!!,list,this)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Shows the shimmer before the first page loads; toplistapi then either fills the list
        // from "con_filter" at once or starts the network call.
        updateUi(false)
        toplistapi(number)

        // loads the next page once the list is scrolled to the bottom
        requireView().findViewById<NestedScrollView>(R.id.lab_nested_market).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                // Search results have an adapter of their own: only the listing loads its next page.
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight
                    && requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview).adapter == adapter) {
                    Log.i(TAG, "BOTTOM SCROLL")
                    // Paging spinner; both callbacks of defaultLabourList hide it again.
                    requireView().findViewById<ProgressBar>(R.id.pag_progress_lab).visibility =
                        View.VISIBLE
                    toplistapi(number)
                }
            }
        )
    }

    /**
     * Opens the detail screen for the tapped row, passing its id, its rating and "1" under
     * "contact".
     */
    override fun onItemClick(pos: Int) {

        val intent = Intent(context, LabourDetailActivity::class.java)
        intent.putExtra("pass_labour_id", list[pos].market_user_id)
        intent.putExtra("rating", list[pos].rating)
        intent.putExtra("contact", "1")
        startActivity(intent)

    }

    /**
     * Shared callback for every listing page, initial or paged, so each answer appends to `list`
     * rather than replacing it.
     */
    var defaultLabourList: Callback<LabourLisitingModel> = object : Callback<LabourLisitingModel> {

        override fun onFailure(call: Call<LabourLisitingModel>, t: Throwable) {
            // Fragment.view is null once the view is destroyed, so answers arriving later are
            // ignored instead of touching missing views.
            if (view == null) return
            // Hides the shimmer but keeps whatever rows are already listed.
            updateUi(true)

            requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_lb)?.visibility =
                View.GONE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_lab)?.visibility = View.GONE
        }

        override fun onResponse(
            call: Call<LabourLisitingModel>,
            response: Response<LabourLisitingModel>
        ) {
            if (view == null) return
            noLabText.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.lb_list_count)?.visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_lab)?.visibility = View.GONE

            // The shimmer lookup acts as a second check that the layout is still present before
            // any views are updated.
            val shimmerLayout:ShimmerFrameLayout ? = requireView().findViewById(R.id.shimmer_lab)
            if(shimmerLayout != null) {
                updateUi(true)

                // On an unsuccessful response no rows are added and `count` keeps its previous
                // value, so the header below may show an older total.
                if(response.isSuccessful){

                    // Taken before the loop, so the header reflects the server total rather than
                    // the number of rows held.
                    count = response.body()?.count
                    for (i in 0 until response.body()?.data?.size!!) {
                        val image = response.body()?.data?.get(i)?.image!!
                        val location = response.body()?.data?.get(i)?.location!!
                        val market_user_id = response.body()?.data?.get(i)?.market_user_id!!
                        val name = response.body()?.data?.get(i)?.name!!
                        val wages = response.body()?.data?.get(i)?.wages!!
                        val rating = response.body()?.data?.get(i)?.rating
                        val ratingcount = response.body()?.data?.get(i)?.rating_count

                        val labourList = LabourListing(
                            image,
                            location,
                            market_user_id,
                            name,
                            wages,
                            rating,
                            ratingcount
                        )

                        // Skips an entry equal, by LabourListing's equals, to one already listed,
                        // so a page fetched twice does not duplicate rows.
                        if (!list.contains(
                                labourList
                            )
                        ){
                            list.add(labourList)
                            // The cursor becomes the id of the response's last entry, and moves
                            // only when at least one new row was added; if every entry was a
                            // duplicate it stays put.
                            number = response.body()?.data?.get(response.body()?.data?.size!! - 1)?.market_user_id!!
                        }
                    }
                    adapter.notifyDataSetChanged()
                    val recyclerView:RecyclerView = requireView().findViewById(R.id.labour_list_recylerview)
                    // Attaching `adapter` here is what makes the scroll listener's identity check
                    // pass, and it also replaces any filter or search adapter still attached.
                    recyclerView.adapter = adapter

                    requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_lb)?.visibility = View.GONE

                }

                // Decided on the whole accumulated list, so an empty later page keeps earlier rows
                // visible.
                if(list.size>0){
                    requireView().findViewById<TextView>(R.id.lb_list_count)?.text = "Labours ( ${count} )"
                    requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.visibility = View.VISIBLE
                }
                else{
                    noLabText.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Fills the list either from the "con_filter" argument, ignoring `number` and making no
     * network call, or by requesting the listing page after `number`.
     */
    fun toplistapi(number: String?) {

        if (arguments?.getSerializable("con_filter") != null) {
            var labourList:LabourListing
            updateUi(true)
            // Filter data replaces the list outright, with no merge or duplicate check.
            list.clear()
            // Hidden directly since no request is pending in this path.
            shimmer.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_lab)?.visibility = View.GONE

            val filCon = arguments?.getSerializable("con_filter") as FilterConModel
            val data: List<DataFilterConModel> = filCon.data
            for (i in 0 until data.size) {
                updateUi(true)
                val image = filCon.data[i].image!!
                val location = filCon.data[i].location!!
                val market_user_id = filCon.data[i].market_user_id
                val name = filCon.data[i].name
                val wages = filCon.data[i].wages!!
                val rating = filCon.data[i].rating
                val ratingcount = filCon.data[i].rating_count

                labourList = LabourListing(image, location, market_user_id,name,wages,rating,ratingcount)

                list.add(labourList)

            }
            if(list.size>0) {
                // A separate adapter over the same list, so the scroll listener's check fails and
                // no further listing pages load while filter results are shown.
                requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.let { rv ->
                    rv.adapter = LabourListAdapter(
                        context!!,
                        list,
                        object : MyItemClickListener {
                            override fun onItemClick(pos: Int) {
                                val intent =
                                    Intent(context, LabourDetailActivity::class.java)
                                intent.putExtra(
                                    "pass_labour_id",
                                    list[pos].market_user_id
                                )
                                intent.putExtra("rating", list[pos].rating)
                                intent.putExtra("contact", "1")
                                startActivity(intent)
                            }
                        })
                }
            }

            else {
                // Shown when the filter carried no entries.
                requireView().findViewById<TextView>(R.id.no_lb_text).visibility = View.VISIBLE
            }
        }
        else {

            // The answer reaches defaultLabourList, which appends the page and advances `number`.
            Retro.ApiService()
                .labourlisting("labour", number)
                .enqueue(defaultLabourList)
        }

    }

    /**
     * Runs one search for the field's current text and, on a result of 1, replaces the whole list
     * with the matches.
     */
    fun apihit() {
        // An answer is dropped once the field no longer holds the text it was asked for.
        val query = requireView().findViewById<EditText>(R.id.search_labour).text.toString()
        Retro.ApiService()
            .laboursearch("labour", query)
            .enqueue(object :
                Callback<LabourLisitingModel> {

                override fun onFailure(call: Call<LabourLisitingModel>, t: Throwable) {
                    if (view == null || query != requireView().findViewById<EditText>(R.id.search_labour).text.toString()) return
                    // Failure hides the shimmer and shows the no-results text in place of the
                    // list.
                    updateUi(true)
                    Log.d("LabourListActivity"," "+t.message)

                    noLabText.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.visibility = View.GONE

                    requireView().findViewById<LinearLayout?>(R.id.recent_search_progressbar_lb)?.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<LabourLisitingModel>,
                    response: Response<LabourLisitingModel>
                ) {
                    if (view == null || query != requireView().findViewById<EditText>(R.id.search_labour).text.toString()) return
                    // A `result` of 1 marks success; any other value, or a missing body, falls to
                    // the no-results branch.
                    if (response.body()?.result == 1) {
                        updateUi(true)
                        Log.d("listttttt", "" + response.body()!!.data)
                        var labourList:LabourListing
                        // Search results replace the listing rows rather than adding to them.
                        list.clear()
                        for (i in 0 until response.body()?.data?.size!!) {
                            val image = response.body()?.data?.get(i)?.image!!
                            val location = response.body()?.data?.get(i)?.location!!
                            val market_user_id = response.body()?.data?.get(i)?.market_user_id!!
                            val name = response.body()?.data?.get(i)?.name!!
                            val wages = response.body()?.data?.get(i)?.wages!!
                            val rating = response.body()?.data?.get(i)?.rating
                            val ratingcount = response.body()?.data?.get(i)?.rating_count

                            labourList = LabourListing(image, location, market_user_id,name,wages,rating,ratingcount)

                            list.add(labourList)
                        }

                        // Results are shown only when the trimmed query is non-empty and the
                        // search found something.
                        if (queryField.isNotEmpty()&& list.size>0) {
                            requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)
                                ?.adapter?.notifyDataSetChanged()

                            requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)
                                ?.visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)
                                    ?.let { rv ->
                                        rv.adapter = LabourListAdapter(
                                            context!!,
                                            list,
                                            object : MyItemClickListener {
                                                override fun onItemClick(pos: Int) {
                                                    val intent =
                                                        Intent(
                                                            context,
                                                            LabourDetailActivity::class.java
                                                        )
                                                    intent.putExtra(
                                                        "pass_labour_id",
                                                        list[pos].market_user_id
                                                    )
                                                    intent.putExtra(
                                                        "rating",
                                                        list[pos].rating
                                                    )
                                                    intent.putExtra("contact", "1")
                                                    startActivity(intent)
                                                }
                                            })
                                    }

                            requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_lb)?.visibility = View.GONE
                                    noLabText.visibility = View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)
                                        ?.visibility = View.VISIBLE
                        }
                        else {
                            // Empty results or a whitespace-only query: the list is emptied and
                            // the listing reloads from its first page, as when the field is
                            // cleared.
                            list.clear()
                            requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.adapter?.notifyDataSetChanged()
                            requireView().findViewById<LinearLayout?>(R.id.recent_search_progressbar_lb)?.visibility = View.GONE
                            number = ""
                            updateUi(false)
                            toplistapi(number)
                        }
                    } else {
                        // A non-success result shows the no-results text and hides the list.
                        noLabText.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.labour_list_recylerview)?.visibility = View.GONE
                        requireView().findViewById<LinearLayout?>(R.id.recent_search_progressbar_lb)?.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * true ends the loading state by hiding the shimmer; false shows and starts the shimmer and
     * hides the no-results text, which callers do before a fresh listing request.
     */
    fun updateUi(isEnable: Boolean) {
        if (isEnable) {
            shimmer.visibility = View.GONE
        } else {
            shimmer.visibility = View.VISIBLE
            noLabText.visibility = View.GONE
            shimmer.startShimmer()
        }
    }
}
