/*
 * Runs a live user search and shows the results as one mixed list whose taps open the matching
 * detail screen. The host calls searchListner with each new text. Blank text hides everything, and
 * any other text clears the list, shows the progress layout and enqueues a Retrofit call with this
 * fragment as callback. onResponse flattens the contractors, equipment, labour and material arrays
 * into list, tags each entry with its commonType and attaches a fresh RecentSearchAdapter. A tap
 * records the entry through DatabaseHelper and starts the Intent from detailIntent. onCreateView
 * must run before searchListner because it sets the lateinit views, and onDestroyView asks the
 * host activity to clear its search text through RemoveSearchText.
 */
package com.selmeria.buildapp.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.ContractorDetailActivity
import com.selmeria.buildapp.actvity.EquipmentBuyActivity
import com.selmeria.buildapp.actvity.EquipmentRentDetailsActivity
import com.selmeria.buildapp.actvity.LabourDetailActivity
import com.selmeria.buildapp.actvity.MaterialActivity
import com.selmeria.buildapp.adapter.RecentSearchAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.CommonUserData
import com.selmeria.buildapp.model.SearchUsersModel
import com.selmeria.buildapp.util.DatabaseHelper
import com.selmeria.marketplace.subcontractor.activity.api.Retro

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchBottomFragment : Fragment(), Callback<SearchUsersModel>,
    MyItemClickListener {

    /**
     * Root view inflated in onCreateView. It is also returned as the fragment's view.
     */
    lateinit var v: View
    lateinit var search_recylerview: RecyclerView
    /**
     * Shared by onResponse, which fills it, the adapter, which shows it, and onItemClick, whose
     * pos indexes straight into it. It must be cleared and rebuilt together with the adapter so
     * that the positions stay in step.
     */
    var list: ArrayList<CommonUserData> = ArrayList()

    /**
     * These values are stored as commonType in onResponse and compared case-insensitively in
     * detailIntent to pick the detail screen.
     */
    companion object {
        val CONTRACTOR_TYPE: String = "contractor"
        val EQUP_TYPE: String = "equipment"
        val LABOUR_TYPE: String = "labour"
        val MATERIAL_TYPE: String = "material"

        /**
         * The detail screen for a search entry, by its commonType. Home's recent searches open
         * their saved entries through this too.
         */
        fun detailIntent(context: Context?, item: CommonUserData): Intent {
            // The else branch at the end assigns intent in every other case, so the !! below
            // always finds a value.
            var intent: Intent? = null

            // Example: a commonType of "Labour" fails the first two tests and matches LABOUR_TYPE
            // ignoring case, so it gets LabourDetailActivity with pass_labour_id set to
            // market_user_id.
            if (item.commonType.equals(CONTRACTOR_TYPE, true)) {
                intent = Intent(context, ContractorDetailActivity::class.java)
                intent.putExtra("key", "search")
                intent.putExtra("market_contr_user_id", item.market_user_id)
            } else if (item.commonType.equals(EQUP_TYPE, true)) {
                // The match on "buy" is case-sensitive. Any other type, including null, opens the
                // rent screen.
                if (item.type.equals("buy")) {
                    intent = Intent(context, EquipmentBuyActivity::class.java)
                    intent.putExtra("key", "search")
                    intent.putExtra("market_equip_buy_user_id", item.supplier_equip_id)
                    intent.putExtra("market_user_id", item.market_user_id)
                } else {
                    intent = Intent(context, EquipmentRentDetailsActivity::class.java)
                    intent.putExtra("key", "search")
                    intent.putExtra("market_equip_rent_user_id", item.supplier_equip_id)
                    intent.putExtra("market_user_id", item.market_user_id)
                }
            } else if (item.commonType.equals(LABOUR_TYPE, true)) {
                intent = Intent(context, LabourDetailActivity::class.java)
                intent.putExtra("key", "search")
                intent.putExtra("pass_labour_id", item.market_user_id)
            } else {
                // Any commonType that matches none of the three tests above lands here. Unlike the
                // other branches it adds no "key" extra.
                intent = Intent(context, MaterialActivity::class.java)
                intent.putExtra("market_mat_userid", item.supplier_mat_id)
                intent.putExtra("market_user_id", item.market_user_id)

            }

            // Added to every screen's Intent, whichever branch built it.
            intent!!.putExtra("contact", "1")
            return intent
        }
    }

    /**
     * Progress layout shown while a request is in flight. Every path in onResponse and onFailure
     * hides it again.
     */
    lateinit var recent_search_progressbar_lt: LinearLayout

    /**
     * Implemented by the host activity. onDestroyView calls it so the search box is emptied when
     * this fragment's view goes away.
     */
    interface RemoveSearchText {
        fun removeSearchText()
    }

    /**
     * The latest text passed to searchListner. onResponse reads it to decide whether results
     * should still be shown.
     */
    var searchQuery: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        v = inflater.inflate(R.layout.fragment_search_bottom, container, false)
        search_recylerview = v.findViewById(R.id.search_recylerview)
        // Keeps up to five off-screen item views before they go to the shared recycled pool.
        search_recylerview.setItemViewCacheSize(5)
        // The fragment object can outlive its view, so a recreated view starts from an empty list.
        list.clear()

        recent_search_progressbar_lt = v.findViewById(R.id.recent_search_progressbar_lt)

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


    }

    fun searchListner(s: String) {
        searchQuery = s

        // Whitespace-only text counts as empty. No request is made, and the list, progress and
        // no-data message are all hidden.
        if (searchQuery.trim().isEmpty()) {
            search_recylerview.visibility = View.GONE
            recent_search_progressbar_lt.visibility = View.GONE

            list.clear()

            // requireView needs a live view, so this method may only be called between
            // onCreateView and onDestroyView.
            val search_no_data_msg = requireView().findViewById<TextView>(R.id.search_no_data_msg)
            search_no_data_msg.visibility = View.GONE
        } else {
            list.clear()
            recent_search_progressbar_lt.visibility = View.VISIBLE
            // Clears the rows still on screen while the new request runs. Before the first
            // successful response no adapter is set, and the call is skipped.
            search_recylerview.adapter?.notifyDataSetChanged()
            // The untrimmed text is sent, so surrounding spaces reach the server.
            val searchUsersApi = Retro.ApiService().searchUsers(s)
            // Retrofit on Android delivers onResponse and onFailure on the main thread, so they
            // can touch views directly. They return at once if the view has already been
            // destroyed.
            searchUsersApi.enqueue(this)

        }
    }

    override fun onFailure(call: Call<SearchUsersModel>, t: Throwable) {
        if (view == null) return
        Log.d("SearchQuery", "onFailed")
        // Empties the list and refreshes the adapter but leaves the recycler's visibility and the
        // no-data message as they were.
        list.clear()
        search_recylerview.adapter?.notifyDataSetChanged()
        recent_search_progressbar_lt.visibility = View.GONE
    }

    override fun onResponse(
        call: Call<SearchUsersModel>,
        response: Response<SearchUsersModel>
    ) {
        if (view == null) return
        Log.d("SentMessageFrag", "Res:S:${response.body()?.data}")
        // Each response replaces the whole list rather than adding to earlier results.
        list.clear()

        // A non-2xx HTTP status only hides the progress layout and leaves the other views
        // unchanged.
        if (response.isSuccessful) {
            // A result other than 1 is treated as no data; the else branch below shows the no-data
            // message.
            if (response.body()?.result == 1) {

                // Categories are added in a fixed order: contractors, then equipment, labour and
                // material. Example: with 2 contractors and 1 equipment item, the equipment entry
                // sits at position 2, which is the pos onItemClick later receives.
                for (i in 0 until response.body()?.data?.contractors?.size!!) {
                    list.add(
                        CommonUserData(
                            id = response.body()?.data?.contractors?.get(i)?.id,
                            name = response.body()?.data?.contractors?.get(i)?.name!!,
                            image = response.body()?.data?.contractors?.get(i)?.image,
                            type = response.body()?.data?.contractors?.get(i)?.type,
                            location = response.body()?.data?.contractors?.get(i)?.location!!,
                            market_user_id = response.body()?.data?.contractors?.get(i)
                                ?.market_user_id,
                            supplier_equip_id = response.body()?.data?.contractors?.get(i)
                                ?.supplier_equip_id,
                            supplier_mat_id = response.body()?.data?.contractors?.get(i)
                                ?.supplier_mat_id,
                            commonType = CONTRACTOR_TYPE,
                            rating=response.body()?.data?.contractors?.get(i)?.rating,
                            review=response.body()?.data?.contractors?.get(i)?.review


                        )
                    )
                }
                // Same field copy as for contractors. Only commonType differs, and it later routes
                // equipment entries to the buy or rent screen.
                for (i in 0 until response.body()?.data?.equipment?.size!!) {
                    list.add(
                        CommonUserData(
                            id = response.body()?.data?.equipment?.get(i)?.id,
                            name = response.body()?.data?.equipment?.get(i)?.name!!,
                            image = response.body()?.data?.equipment?.get(i)?.image,
                            type = response.body()?.data?.equipment?.get(i)?.type,
                            location = response.body()?.data?.equipment?.get(i)?.location!!,
                            market_user_id = response.body()?.data?.equipment?.get(i)
                                ?.market_user_id,
                            supplier_equip_id = response.body()?.data?.equipment?.get(i)
                                ?.supplier_equip_id,
                            supplier_mat_id = response.body()?.data?.equipment?.get(i)
                                ?.supplier_mat_id,
                            commonType = EQUP_TYPE,
                            rating = response.body()?.data?.equipment?.get(i)?.rating,
                            review = response.body()?.data?.equipment?.get(i)?.review
                            )
                    )
                }
                // Labour entries, tagged LABOUR_TYPE so that detailIntent opens
                // LabourDetailActivity.
                for (i in 0 until response.body()?.data?.labour?.size!!) {
                    list.add(
                        CommonUserData(
                            id = response.body()?.data?.labour?.get(i)?.id,
                            name = response.body()?.data?.labour?.get(i)?.name!!,
                            image = response.body()?.data?.labour?.get(i)?.image,
                            type = response.body()?.data?.labour?.get(i)?.type,
                            location = response.body()?.data?.labour?.get(i)?.location!!,
                            market_user_id = response.body()?.data?.labour?.get(i)?.market_user_id,
                            supplier_equip_id = response.body()?.data?.labour?.get(i)
                                ?.supplier_equip_id,
                            supplier_mat_id = response.body()?.data?.labour?.get(i)
                                ?.supplier_mat_id,
                            commonType = LABOUR_TYPE,
                            rating = response.body()?.data?.labour?.get(i)?.rating,
                            review = response.body()?.data?.labour?.get(i)?.review
                        )
                    )
                }
                // Material entries. The detail screen for these is chosen by detailIntent's final
                // else branch.
                for (i in 0 until response.body()?.data?.material?.size!!) {
                    list.add(
                        CommonUserData(
                            id = response.body()?.data?.material?.get(i)?.id,
                            name = response.body()?.data?.material?.get(i)?.name!!,
                            image = response.body()?.data?.material?.get(i)?.image,
                            type = response.body()?.data?.material?.get(i)?.type,
                            location = response.body()?.data?.material?.get(i)?.location!!,
                            market_user_id = response.body()?.data?.material?.get(i)
                                ?.market_user_id,
                            supplier_equip_id = response.body()?.data?.material?.get(i)
                                ?.supplier_equip_id,
                            supplier_mat_id = response.body()?.data?.material?.get(i)
                                ?.supplier_mat_id,
                            commonType = MATERIAL_TYPE,
                            rating = response.body()?.data?.material?.get(i)?.rating,
                            review = response.body()?.data?.material?.get(i)?.review
                        )
                    )
                }

                // If searchListner was called with empty text while this request was in flight,
                // searchQuery is now "" and the results are not shown.
                if (searchQuery.isNotEmpty()) {
                    if (list.size > 0) {
                        // A new adapter is built for each response, with this fragment as the
                        // click listener so taps come back to onItemClick.
                        val adapter = RecentSearchAdapter(requireContext(), list!!, this)
                        search_recylerview.adapter = adapter
                        val search_no_data_msg =
                            requireView().findViewById<TextView>(R.id.search_no_data_msg)
                        search_no_data_msg.visibility = View.GONE
                        search_recylerview.visibility = View.VISIBLE
                        recent_search_progressbar_lt.visibility = View.GONE
                    } else {
                        // An empty result set shows the no-data message instead of the recycler.
                        Log.d("SearchFrag", "No Search Data")

                        val search_no_data_msg =
                            requireView().findViewById<TextView>(R.id.search_no_data_msg)
                        search_no_data_msg.visibility = View.VISIBLE
                        search_recylerview.visibility = View.GONE
                        recent_search_progressbar_lt.visibility = View.GONE
                    }
                    search_recylerview.adapter?.notifyDataSetChanged()

                }

            } else {
                // The recycler's visibility is left as it was in this branch.
                val search_no_data_msg =
                    requireView().findViewById<TextView>(R.id.search_no_data_msg)
                search_no_data_msg.visibility = View.VISIBLE
                recent_search_progressbar_lt.visibility = View.GONE
            }
        } else {
            recent_search_progressbar_lt.visibility = View.GONE
        }
    }

    override fun onItemClick(pos: Int) {
        // The context check guards only the save to DatabaseHelper. startActivity below still runs
        // either way.
        if (context != null) {
            val databaseHelper = DatabaseHelper(requireContext(), null)
            // Records the tapped entry through DatabaseHelper.addUser, whose entries Home's recent
            // searches later open.
            databaseHelper.addUser(list[pos])
        }

        startActivity(detailIntent(context, list[pos]))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            (requireActivity() as (RemoveSearchText)).removeSearchText()
            searchQuery = ""
        } catch (e: Exception) {
            Log.d("SearchBottomFrag", "Value not null")
        }

    }
}
