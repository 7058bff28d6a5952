/*
 * Loads the current user's bid requests from the server and lists them, showing a shimmer
 * placeholder while the request is pending. onCreateView reads the user id from the session,
 * onActivityCreated uses that id to start the request and show the shimmer, and the fragment
 * itself receives the reply as its Retrofit Callback. Both callbacks hide the shimmer, then either
 * show the list with its count or show the no-bid text.
 */
package com.selmeria.buildapp.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.BidReqAdapter
import com.selmeria.buildapp.model.BidRequestData
import com.selmeria.buildapp.model.BidRequestModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BidReqFragment : Fragment(), Callback<BidRequestModel> {
    lateinit var sessionManager: SessionManager

    /**
     * This list is cleared and refilled on each reply, then handed to a new BidReqAdapter.
     */
    var list = ArrayList<BidRequestData>()
    lateinit var id:String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {




        sessionManager = SessionManager(activity)

        val userDetails = sessionManager.userDetails
        // This throws if the session has no id entry; id must be set here before onActivityCreated
        // sends it.
        id = userDetails["id"]!!

        return inflater.inflate(R.layout.fragment_bid_req, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request is sent before the shimmer is shown. Both callbacks return early if the view
        // has been destroyed by the time the reply arrives.
        Retro.ApiService().getBidRequests(id, "bid")
            .enqueue(this)

        requireView().findViewById<TextView>(R.id.no_bid_text)?.visibility=View.GONE
        updateUi(false)
    }

    override fun onFailure(call: Call<BidRequestModel>, t: Throwable) {
        if (view == null) return
        Log.d("BidReqFrag", "Res:F")
        requireView().findViewById<TextView>(R.id.no_bid_text)?.visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.bid_req_count)?.visibility=View.GONE
        updateUi(true)

    }

    /**
     * A reply that arrives after the view is gone is dropped, as requireView() would throw.
     */
    override fun onResponse(call: Call<BidRequestModel>, response: Response<BidRequestModel>) {
        if (view == null) return
        Log.d("BidReqFrag", "Res:S:" + response.body()?.data)
        updateUi(true)
        list.clear()
        if (response.isSuccessful) {
            // Only result 1 counts as data; any other result code shows the no-bid text, the same
            // as an empty list.
            if (response.body()!!.result == 1) {

                for (i in 0 until response.body()!!.data!!.size) {
                    val bid = response.body()!!.data!![i]
                    // Every field is unwrapped with !!, so a single bid with a null field throws
                    // and stops the loop with the list only partly filled.
                    list.add(
                        BidRequestData(
                            bid.bid_id!!, bid.contractor_id!!
                            , bid.cost_range!!,
                            bid.image!!,
                            bid.name!!, bid.title!!, bid.user_post_id!!
                        )
                    )
                }

                if(list.size > 0) {
                    // With three bids this reads "Bid Request  ( 3 )".
                    requireView().findViewById<TextView>(R.id.bid_req_count)?.text = "Bid Request  ( "+list.size+" )"
                    requireView().findViewById<TextView>(R.id.bid_req_count)?.visibility = View.VISIBLE

                   requireView().findViewById<RecyclerView>(R.id.bid_req_recylerview)?.apply {
                        adapter=BidReqAdapter(requireContext(),list)
                    }
                }else{
                    requireView().findViewById<TextView>(R.id.no_bid_text)?.visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.bid_req_count)?.visibility=View.GONE
                }
            }else{
                requireView().findViewById<TextView>(R.id.no_bid_text)?.visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.bid_req_count)?.visibility=View.GONE
            }

        }else{
            requireView().findViewById<TextView>(R.id.no_bid_text)?.visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.bid_req_count)?.visibility=View.GONE
        }
    }

    /**
     * Passing true hides the shimmer; passing false shows it and starts its animation, which
     * happens only while the request is pending.
     */
    fun updateUi(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_post_bid)?.visibility = View.GONE
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_post_bid)?.visibility =View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_post_bid)?.startShimmer()
        }
    }
}
