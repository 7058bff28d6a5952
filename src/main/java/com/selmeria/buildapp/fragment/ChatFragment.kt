/*
 * Shows the signed-in user's chat contacts in a list and opens a chat screen for the contact that
 * is tapped. onCreateView reads the user's id and unique_id from the session. onActivityCreated
 * then starts a shimmer and asks the API for the "chat" data of that id, with this fragment as the
 * Retrofit callback. onResponse copies each returned entry into list, and both the adapter and
 * onItemClick read from that list, so a tapped position maps to the entry that was shown. Both
 * callbacks hide the shimmer, and onResponse shows the no-chat text when the call is unsuccessful,
 * when result is not 1, or when the data is empty.
 */
package com.selmeria.buildapp.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.ChatListAdapter
import com.selmeria.buildapp.firebase.ChatActivity
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.ChatCommonData
import com.selmeria.buildapp.model.ChatModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatFragment : Fragment(), MyItemClickListener, Callback<ChatModel> {
    /**
     * The session user id, sent as the first argument of getChatData; it is set in onCreateView
     * before onActivityCreated reads it.
     */
    lateinit var id: String;
    lateinit var sessionManager: SessionManager
    /**
     * Rebuilt on each response whose result is 1; this same instance is handed to the adapter, and
     * onItemClick indexes into it, so adapter positions and list entries stay aligned.
     */
    var list = ArrayList<ChatCommonData>()
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        sessionManager = SessionManager(context)
        // Both "id" and "unique_id" must be in the session's user details. The !! throws if
        // either is absent.
        id = sessionManager.getUserDetails().get("id")!!
        unique_id = sessionManager.getUserDetails().get("unique_id")!!
        return inflater!!.inflate(R.layout.fragment_chatk, container, false)

    }

    /**
     * Runs after onCreateView, so id is already set. enqueue returns at once, and the result
     * arrives later in onResponse or onFailure.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_chat_list).startShimmer()
        val api_service = Retro.ApiService()
        api_service.getChatData(id, "chat").enqueue(this)
    }

    override fun onFailure(call: Call<ChatModel>, t: Throwable) {
        // The callback can arrive after the view is destroyed; returning early keeps requireView()
        // from throwing IllegalStateException.
        if (view == null) return
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_chat_list)?.visibility = View.GONE
        Log.d("BidReqFrag", "Res:F")
    }

    override fun onResponse(call: Call<ChatModel>, response: Response<ChatModel>) {
        if (view == null) return
        Log.d("BidReqFrag", "Res:S:${response.body()?.data}")
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_chat_list)?.visibility = View.GONE
        if (response.isSuccessful) {
            // Only a result equal to 1 fills the list; any other value shows the no-chat text
            // instead.
            if (response.body()?.result?.equals(1)!!) {
                list.clear()
                // Each entry must carry image, market_user_id, name and unique_id, while type may
                // be null; for example, three entries in data give a list of size 3 in server
                // order.
                for (i in 0 until response.body()?.data?.size!!) {
                    list.add(
                            ChatCommonData(
                                    response.body()?.data?.get(i)?.image!!,
                                    response.body()?.data?.get(i)?.market_user_id!!,
                                    response.body()?.data?.get(i)?.name!!,
                                    response.body()?.data?.get(i)?.type,
                                    response.body()?.data?.get(i)?.unique_id!!
                            )
                    )
                }
                // An empty data array with result 1 shows the no-chat text but still sets an
                // adapter over the empty list.
                if (list.size == 0) {
                    requireView().findViewById<TextView>(R.id.no_chat_text)?.visibility = View.VISIBLE
                }
                requireView().findViewById<RecyclerView>(R.id.chat_list_recylerview)?.apply {
                    // A new adapter is set on each response, with this fragment as the click
                    // listener, so taps come back to onItemClick.
                    adapter = ChatListAdapter(this@ChatFragment.context!!, list, this@ChatFragment)
                }
            } else {
                requireView().findViewById<TextView>(R.id.no_chat_text)?.visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.no_chat_text)?.visibility = View.VISIBLE
        }
    }

    lateinit var unique_id: String
    /**
     * pos indexes list; the extras pass the contact's id, name, image and type, plus this user's
     * unique_id, to ChatActivity.
     */
    override fun onItemClick(pos: Int) {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra(
                "friend_id",
                list.get(pos).market_user_id
        )
        intent.putExtra(
                "friend_name",
                list.get(pos).name
        )
        intent.putExtra("friend_image", list.get(pos).image)
        intent.putExtra(
                "user_type",
                list.get(pos).type
        )
        intent.putExtra("user_id", unique_id)
        startActivity(intent)
    }
}
