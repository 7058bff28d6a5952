/*
 * Shows the signed-in user's posted requirements as a list fetched over the network, with a
 * shimmer placeholder while it loads. The fragment is its own Retrofit callback: onActivityCreated
 * sends the request and shows the placeholder, then onResponse or onFailure hides it and switches
 * between the list and an empty-state message. Tapping an item opens the edit screen for that
 * post. Tapping an item's image opens a confirm dialog whose yes button sends a delete request
 * and, once that answers, fetches the list again.
 */
package com.selmeria.buildapp.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.PostRqEditActivity
import com.selmeria.buildapp.adapter.PostReqAdapter
import com.selmeria.buildapp.interfaces.MyImageClickListener
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.MessageData
import com.selmeria.buildapp.model.MessageModel
import com.selmeria.buildapp.model.PostReqDeleteModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.ApiServices
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostReqListFragment : Fragment(), MyItemClickListener, Callback<MessageModel> {
    var postReqAdapter: PostReqAdapter? = null
    lateinit var sessionManager: SessionManager
    /**
     * The adapter gets this same instance, and it is cleared and refilled in place on each
     * response, so the positions that click handlers receive index into it.
     */
    var list: ArrayList<MessageData> = ArrayList()
    /**
     * Set from the session in onCreateView; api() reads it, so api() must not run before
     * onCreateView.
     */
    lateinit var id: String
    lateinit var user_id: String
    /**
     * Holds the most recent delete dialog; it is assigned only when an image click builds one, and
     * the yes and no handlers of that dialog read it.
     */
    lateinit var alerts: AlertDialog
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_post_req, container, false)
        sessionManager = SessionManager(activity)
        val user = sessionManager.userDetails
        // The !! throws if the session details have no "id" entry.
        id = user["id"]!!

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request is only enqueued here, so updateUi(false) runs before either callback can
        // arrive.
        api()
        updateUi(false)
    }

    fun api() {

        val service: ApiServices = Retro.ApiService()
        // Asks for this user's messages of type "post"; the result comes back through onResponse
        // or onFailure below.
        val call: Call<MessageModel> = service.getMessages(id, "post")
        call.enqueue(this)
    }

    override fun onItemClick(pos: Int) {
        val editIntent = Intent(context, PostRqEditActivity::class.java)
        // pos indexes the list, and the post's id is sent under the extra key "user_idd".
        editIntent.putExtra("user_idd", list[pos].post_id)
        startActivity(editIntent)
    }

    override fun onFailure(call: Call<MessageModel>, t: Throwable) {
        // The callback can arrive after the view is destroyed, and every requireView() below would
        // then throw.
        if (view == null) return
        Log.d("PostReqFrag", "Res:F")
        // updateUi(true) makes the count visible, so the next lines hide it again for the failure
        // state.
        updateUi(true)
        requireView().findViewById<TextView>(R.id.no_post_list)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.pq_recylerview)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.post_req_count)?.visibility = View.GONE


    }

    override fun onResponse(call: Call<MessageModel>, response: Response<MessageModel>) {
        if (view == null) return
        // Clearing first keeps a reload, such as the one after a delete, from adding the posts
        // twice.
        list.clear()
        updateUi(true)
        if (response.isSuccessful) {

            // An unsuccessful response leaves the list empty and falls into the empty-state
            // branch; a null body, null data or any null field throws at its !!.
            for (m in 0 until response.body()!!.data!!.size) {
                list!!.add(
                    MessageData(
                        response.body()!!.data!![m].title!!,
                        response.body()!!.data!![m].description!!,
                        response.body()!!.data!![m].location!!,
                        response.body()!!.data!![m].location_id!!,
                        response.body()!!.data!![m].time!!,
                        response.body()!!.data!![m].post_id!!

                    )
                )


            }


        }
        if (list.size > 0) {
            // With three posts the header reads "Posted Requirement  ( 3 )".
            requireView().findViewById<TextView>(R.id.post_req_count)?.text =
                "Posted Requirement  ( " + list.size + " )"
            requireView().findViewById<TextView>(R.id.no_post_list)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.post_req_count)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.pq_recylerview)?.visibility =
                View.VISIBLE
        } else {
            list.clear()
            requireView().findViewById<TextView>(R.id.no_post_list)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.pq_recylerview)?.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.post_req_count)?.visibility = View.GONE
        }

        if (context != null) {
            // A new adapter is built on every response, wrapping the same list instance.
            postReqAdapter =
                PostReqAdapter(requireContext(), list, this,
                    object : MyImageClickListener {
                        override fun onItemClick(pos: Int) {
                            val view =
                                LayoutInflater.from(context).inflate(R.layout.decline_popup, null)
                            val yes_btn = view.findViewById<Button>(R.id.yes_popup)
                            val no_btn = view.findViewById<Button>(R.id.no_popup)
                            val builder = AlertDialog.Builder(context!!)
                            yes_btn.setOnClickListener {
                                val service = Retro.ApiService()
                                // pos is read when yes is tapped, so it indexes the list as it
                                // stands at that moment.
                                val calls = service.deletePosts(list[pos].post_id)
                                calls.enqueue(object : Callback<PostReqDeleteModel> {
                                    override fun onResponse(
                                        call: Call<PostReqDeleteModel>,
                                        response: Response<PostReqDeleteModel>
                                    ) {
                                        if (this@PostReqListFragment.view == null) return
                                        // The dialog is hidden, not dismissed, and api() then
                                        // reloads the list and builds a new adapter.
                                        alerts.hide()
                                        postReqAdapter?.notifyDataSetChanged()
                                        Toast.makeText(context, "Deleted", Toast.LENGTH_LONG).show()
                                        api()

                                    }

                                    override fun onFailure(
                                        call: Call<PostReqDeleteModel>,
                                        t: Throwable
                                    ) {
                                    }
                                })

                            }
                            no_btn.setOnClickListener {
                                alerts.dismiss()
                            }
                            Handler().postDelayed({

                            }, 1000)
                            builder.setView(view)
                            // Assigned before show(), so alerts holds this dialog before either
                            // button can be tapped.
                            alerts = builder!!.create()
                            alerts.show()

                        }

                    })

        }
        // If context was null above, this reattaches the adapter from the previous response, or
        // null on the first one.
        requireView().findViewById<RecyclerView>(R.id.pq_recylerview)?.adapter = postReqAdapter
        postReqAdapter?.notifyDataSetChanged()
    }

    /**
     * false is the loading state, with the shimmer visible and animating and the count hidden;
     * true hides the shimmer and shows the count, and callers then set the list views themselves.
     * It needs a live view because of requireView().
     */
    fun updateUi(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_post_list)?.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.post_req_count)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_post_list)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.post_req_count)?.visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_post_list)?.startShimmer()
        }
    }
}
