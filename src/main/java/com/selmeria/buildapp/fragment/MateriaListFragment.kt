/*
 * Shows a scrollable list of materials, fed by one of three sources: a paged listing request, a
 * search request, or a filtered result passed in the arguments under "con_filter".
 * onActivityCreated builds the shared adapter and asks toplistapi for the first page, and
 * scrolling to the bottom asks for the next one using number as the cursor. Typing in the search
 * field calls apihit, whose results replace the contents of list and get an adapter of their own.
 * Clearing the field empties list and reloads the listing. Every path writes into the one list
 * field, and updateUi switches between the loading shimmer and the content.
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
import com.selmeria.buildapp.actvity.MaterialActivity
import com.selmeria.buildapp.adapter.MaterialsListAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.FilterConModel
import com.selmeria.buildapp.model.MaterialList
import com.selmeria.buildapp.model.MaterialListingModel
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own MyItemClickListener for the listing adapter, so taps on listing rows reach
 * onItemClick below.
 */
class MateriaListFragment : Fragment(), MyItemClickListener {
    /**
     * Backing data for every adapter this fragment builds: listing pages are appended to it, while
     * search and filter results replace its contents.
     */
    var list = ArrayList<MaterialList>()
    /**
     * Trimmed copy of the search text, set on each keystroke; apihit reads it to tell a real query
     * from one made only of spaces.
     */
    var queryField = ""
    /**
     * Paging cursor sent to materiallisting. "" asks for the first page; after that it holds the
     * market_user_id of the last item of the latest page that added anything.
     */
    var number: String? = ""
    /**
     * Total from the latest successful listing response, shown in the count label.
     */
    var count: String? = ""
    lateinit var noMatText: TextView
    lateinit var adapter: MaterialsListAdapter
    lateinit var shimmerMat:ShimmerFrameLayout

    /**
     * Finds the views and attaches the search watcher; the adapter and the first listing request
     * are set up later, in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_materia_list, container, false)

        val recentSearchProgressbarMat = v.findViewById<LinearLayout>(R.id.recent_search_progressbar_mat)

        val searchMat: EditText = v.findViewById<EditText>(R.id.search_mat)
         shimmerMat=v.findViewById<ShimmerFrameLayout>(R.id.shimmer_mat)
        noMatText= v.findViewById<TextView>(R.id.no_mat_text)

        val matListCount= v.findViewById<TextView>(R.id.mat_list_count)
        searchMat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every keystroke, so each non-empty change sends a fresh search; apihit
            // discards answers for text that is no longer in the field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                queryField = s?.trim().toString()

                // Clearing the field brings back the listing from its first page.
                if (s == null || s.isEmpty()) {
                    // Skips the clear and notify when nothing is shown yet.
                    if (list.size > 0) {
                        list.clear()
                        requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.adapter?.notifyDataSetChanged()
                    }
                    number = ""
                    updateUi(false)
                    toplistapi(number)
                } else {
                    // Shows the small search progress row and hides the count label until an
                    // answer arrives.
                    recentSearchProgressbarMat?.setVisibility(View.VISIBLE)
                    matListCount?.setVisibility(View.GONE)
                    apihit()
                }

            }
        })
        return v
    }


    /**
     * Runs after onCreateView, so requireView() is available here. The adapter wraps list itself,
     * so later changes to list show through it after notifyDataSetChanged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        adapter = MaterialsListAdapter(context!!, list, this)
        updateUi(false)
        toplistapi(number)

        val nestedSV = requireView().findViewById<NestedScrollView>(R.id.mat_nested_market)
        // Load the next page once the list is scrolled to the bottom
        nestedSV.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Fires only when scrollY exactly equals the child's height minus the viewport's,
                // i.e. fully scrolled down. With a 2400px child in a 1600px view, that is scrollY
                // 800; any other offset loads nothing.
                // Search results have an adapter of their own: only the listing loads its next page.
                if (scrollY == v!!.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                    && requireView().findViewById<RecyclerView>(R.id.material_list_recylerview).adapter == adapter) {
                    Log.i(TAG, "BOTTOM SCROLL")
                    // Shows the bottom progress bar, which both branches of defaultMaterialList
                    // hide again.
                    requireView().findViewById<ProgressBar>(R.id.pag_progress_mat).visibility = View.VISIBLE
                    // number still holds the cursor from the last page that added items, so this
                    // asks for the page after it.
                    toplistapi(number)
                }
            }
        })

    }

    /**
     * Shared callback for every listing request, first page and later pages alike. Both branches
     * return early when the view is gone, because requireView() throws once the fragment has no
     * view.
     */
    var defaultMaterialList: Callback<MaterialListingModel> = object : Callback<MaterialListingModel> {
        override fun onFailure(call: Call<MaterialListingModel>, t: Throwable) {
            if (view == null) return
            // Hides the shimmer and both progress indicators and shows the empty text, leaving
            // whatever list already holds in place.
            updateUi(true)
            requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_mat)?.visibility = View.GONE
            noMatText.visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_mat)?.visibility=View.GONE
        }

        override fun onResponse(call: Call<MaterialListingModel>, response: Response<MaterialListingModel>) {
            if (view == null) return
            noMatText.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mat_list_count)?.visibility=View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_mat)?.visibility=View.GONE
            if (shimmerMat!=null) {
                updateUi(true)
                Log.d("listmaateeeee","${response.body()?.data}")
                // A non-successful HTTP reply skips the merge but still re-attaches the adapter
                // and chooses between the list and the empty text.
                if (response.isSuccessful) {
                    count = response.body()?.count

                    // Each of the six fields is unwrapped with !!, so the body must carry data and
                    // every field of every item; a missing one throws NullPointerException inside
                    // the callback.
                    val size = response.body()!!.data!!.size
                    for (i in 0 until size) {
                        val model = MaterialList(
                            response.body()?.data!![i].image!!,
                            response.body()?.data!![i].location!!,
                            response.body()?.data!![i].location_id!!,
                            response.body()?.data!![i].market_user_id!!,
                            response.body()?.data!![i].supplier_mat_id!!,
                            response.body()?.data!![i].title!!
                        )
                        // Items already in list, by MaterialList equality, are skipped, so a
                        // repeated page adds nothing and leaves number unchanged. When an item is
                        // new, number becomes the market_user_id of the last item of this page,
                        // not of the item just added: with data [a, b, c] and c's id "42", the
                        // next request asks after "42".
                        if (!list.contains(model)) {
                            list.add(model)
                            number = response.body()!!.data!![response.body()!!.data!!.size - 1].market_user_id!!
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                // Re-attaching the listing adapter puts it back after a search adapter had
                // replaced it, which also lets the scroll listener's adapter check pass again.
                requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.adapter = adapter
                requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_mat)?.visibility = View.GONE
            }
            if (list.isNotEmpty()) {
                // With count "12" the label reads "Materials ( 12 )"; a null count prints as
                // "null".
                requireView().findViewById<TextView?>(R.id.mat_list_count)?.text = "Materials ( $count )"
                requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.visibility=View.VISIBLE

            } else {
                noMatText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * pos indexes list, which matches the adapter because both share that list. supplier_mat_id
     * goes under the key market_mat_userid, and contact is always "1".
     */
    override fun onItemClick(pos: Int) {
        val intent = Intent(context, MaterialActivity::class.java)
        intent.putExtra("market_mat_userid", list[pos].supplier_mat_id)
        intent.putExtra("market_user_id", list[pos].market_user_id)
        intent.putExtra("contact", "1")
        startActivity(intent)

    }

    /**
     * Chooses its source by the arguments. A FilterConModel under "con_filter" is shown directly
     * with no request; otherwise the listing endpoint is called with the given cursor. The
     * parameter shadows the field number, so callers pass the cursor explicitly.
     */
    fun toplistapi(number: String?) {
        if(arguments?.getSerializable("con_filter")!= null){
            updateUi(true)
            // Filtered results replace list rather than being appended, so repeated calls show the
            // same rows only once.
            list?.clear()
            shimmerMat.visibility=View.GONE
            requireView().findViewById<ProgressBar>(R.id.pag_progress_mat)?.visibility= View.GONE
            val model: FilterConModel = arguments?.getSerializable("con_filter") as FilterConModel
            val size = model.data.size
            for (i in 0 until size) {
                val data = MaterialList(
                    model.data[i].image,
                    model.data[i].location!!,
                    model.data[i].location_id!!,
                    model.data[i].market_user_id!!,
                    model.data[i].supplier_mat_id!!,
                    model.data[i].title!!
                )
                list.add(data)
            }
            if (list.size>0) {
                // Gets its own adapter with an inline listener, so the scroll listener's
                // comparison with adapter fails and no further pages load while the filter is
                // shown.
                requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.adapter = MaterialsListAdapter(context!!, list, object : MyItemClickListener {
                    override fun onItemClick(pos: Int) {
                        val intent = Intent(context, MaterialActivity::class.java)
                        intent.putExtra("market_mat_userid", list[pos].supplier_mat_id)
                        intent.putExtra("market_user_id", list[pos].market_user_id)
                        intent.putExtra("contact", "1")
                        startActivity(intent)

                    }
                })
            } else{
                requireView().findViewById<TextView>(R.id.no_mat_text).visibility=View.VISIBLE
            }
        }
        else {
            // Goes through defaultMaterialList, which appends the page to list and moves number
            // forward.
            val services = Retro.ApiService()
            val call = services.materiallisting("material", number)
            call.enqueue(defaultMaterialList)
        }
    }


    /**
     * Sends the current field text to matsearch. A result of 1 with items replaces list and
     * installs a fresh adapter. A result of 1 with no items, or with a spaces-only query, reloads
     * the listing. Any other result shows the empty text.
     */
    fun apihit() {
        val services = Retro.ApiService()
        // The request sends the untrimmed EditText text, while queryField holds the trimmed copy.
        // An answer is dropped once the field no longer holds the text it was asked for.
        val query = requireView().findViewById<EditText>(R.id.search_mat).text.toString()
        val call = services.matsearch("material", query)
        call.enqueue(object : Callback<MaterialListingModel> {
            override fun onFailure(call: Call<MaterialListingModel>, t: Throwable) {
                // The check compares against the live field text, so a failure for an older query
                // cannot hide a newer query's results.
                if (view == null || query != requireView().findViewById<EditText>(R.id.search_mat).text.toString()) return
                updateUi(true)

                Log.d("fail", " " + t.message)
                noMatText.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_mat)?.visibility = View.GONE
            }

            override fun onResponse(call: Call<MaterialListingModel>, response: Response<MaterialListingModel>) {
                if (view == null || query != requireView().findViewById<EditText>(R.id.search_mat).text.toString()) return

                // A missing body also lands in the else branch, since a null result is not equal
                // to 1.
                if (response.body()?.result == 1) {
                    updateUi(true)
                    Log.d("listttttt", "${response.body()!!.data}")
                    // Search replaces rather than appends, and number is left as it was for when
                    // the listing returns.
                    list.clear()
                    val size = response.body()!!.data!!.size
                    for (i in 0 until size) {
                        val model = MaterialList(
                            response.body()?.data!![i].image!!,
                            response.body()?.data!![i].location!!,
                            response.body()?.data!![i].location_id!!,
                            response.body()?.data!![i].market_user_id!!,
                            response.body()?.data!![i].supplier_mat_id!!,
                            response.body()?.data!![i].title!!
                        )
                        list.add(model)
                    }
                    // queryField is empty when the field holds only spaces; that falls through to the
                    // reload branch.
                    if (queryField.length > 0 && list.size > 0) {
                        requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.adapter?.notifyDataSetChanged()
                        // A new adapter per search; its listener reads list at tap time, so pos
                        // maps to the rows just loaded.
                        requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.adapter = MaterialsListAdapter(context!!, list, object : MyItemClickListener {

                            override fun onItemClick(pos: Int) {
                                val intent = Intent(this@MateriaListFragment.context, MaterialActivity::class.java)
                                intent.putExtra("market_mat_userid", list[pos].supplier_mat_id)
                                intent.putExtra("market_user_id", list[pos].market_user_id)
                                intent.putExtra("contact", "1")
                                startActivity(intent)

                            }

                        })
                        noMatText.visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.recent_search_progressbar_mat)?.visibility = View.GONE
                        requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.visibility = View.VISIBLE
                    } else {
                        // An empty search result, or a query of spaces only, resets the cursor
                        // to "" and reloads the default list from its first page, with the shimmer
                        // shown again.
                        list.clear()
                        requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.adapter?.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout?>(R.id.recent_search_progressbar_mat)?.visibility = View.GONE
                        number = ""
                        updateUi(false)
                        toplistapi(number)
                    }

                } else {
                    // The shared list keeps its contents and is only hidden.
                    noMatText.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView?>(R.id.material_list_recylerview)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout?>(R.id.recent_search_progressbar_mat)?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * true hides the shimmer once content or an error is ready. false shows and starts it and
     * hides the empty text, which happens before each fresh load. The animation is never stopped
     * here, only hidden.
     */
    public fun updateUi(isEnable: Boolean) {
        if (isEnable) {
            shimmerMat.visibility=View.GONE
        } else {
            shimmerMat.visibility=View.VISIBLE
            noMatText.visibility=View.GONE
            shimmerMat.startShimmer()
        }
    }

}
