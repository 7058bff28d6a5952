/*
 * Loads the signed-in user's sent messages through a Retrofit call and merges the four category
 * lists of the response into one list. It shows that list in a RecyclerView and opens a screen
 * chosen by category when a row is tapped. onCreateView reads the user id and inflates the layout,
 * and onActivityCreated then starts the request and shows a shimmer placeholder. onResponse or
 * onFailure hides the shimmer and shows either the list with a count or an empty-state text. The
 * shared list is filled by onResponse and read by position in onItemClick.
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
import com.selmeria.buildapp.actvity.ChatNowActivity
import com.selmeria.buildapp.actvity.EquipmentRequestActivity
import com.selmeria.buildapp.actvity.PendingMessageActivity
import com.selmeria.buildapp.adapter.SentMessageAdapter
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.SentMessageModel
import com.selmeria.buildapp.model.SentMsgCommonData
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.facebook.shimmer.ShimmerFrameLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment passes itself to enqueue as the Retrofit callback and to the adapter as the
 * row-click listener, so both responses and taps come back to this instance.
 */
class SentMessageFragment : Fragment(), Callback<SentMessageModel>, MyItemClickListener {
    /**
     * Set in onCreateView and read in onActivityCreated, which runs later; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var id: String
    lateinit var sessionManager: SessionManager
    /**
     * The same instance is handed to the adapter, so adapter positions match indexes into this
     * list in onItemClick.
     */
    var list = arrayListOf<SentMsgCommonData>()
    /**
     * These tags are stored on each merged entry and matched case-insensitively in onItemClick to
     * pick the target screen.
     */
    val EQUP_TYPE = "equipment"
    val LABOUR_TYPE = "labour"
    val CONTRACTOR_TYPE = "contractor"
    val MATERIAL_TYPE = "material"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        sessionManager = SessionManager(activity)

        // The double-bang throws NullPointerException if the session has no "id" entry, so a
        // session with user details must exist before this fragment is shown.
        id = sessionManager.getUserDetails()["id"]!!

        return inflater.inflate(R.layout.fragment_sent_message, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request runs each time onActivityCreated is called, and its result arrives later
        // through onResponse or onFailure.
        val call = Retro.ApiService().sentMessages(id, "sent")
        call.enqueue(this)
        // This shows and starts the shimmer while the request is pending; the callbacks hide it
        // with updateUi(true).
        updateUi(false)
    }

    /**
     * These callbacks drop a result that arrives after the view was destroyed, as requireView
     * would throw IllegalStateException.
     */
    override fun onFailure(call: Call<SentMessageModel>, t: Throwable) {
        if (view == null) return
        Log.d("SentMessageFrag", "Res:F")
        // On a network or parsing failure the empty-state text replaces both the shimmer and the
        // count.
        requireView().findViewById<TextView>(R.id.no_message_text).visibility = View.VISIBLE
        updateUi(true)
        requireView().findViewById<TextView>(R.id.sent_message_count).visibility = View.GONE

    }

    override fun onResponse(call: Call<SentMessageModel>, response: Response<SentMessageModel>) {
        if (view == null) return
        Log.d("SentMessageFrag", "Res:S:" + response.body()?.data)
        // The shimmer is hidden before the success check, so it stops whether or not the HTTP
        // status is successful.
        updateUi(true)
        if (response.isSuccessful) {

            // Merge the four sent categories into one list, each entry tagged with its type
            list.clear()
            // Each size!! throws NullPointerException if the body, data or that category list is
            // null, and every field with !! must also be present. ucc_id and id may be null and
            // are passed through as they are.
            for (index in 0 until response.body()?.data?.contractor?.size!!) {
                list.add(
                    SentMsgCommonData(
                        response.body()?.data?.contractor?.get(index)?.marketUserId!!,
                        response.body()?.data?.contractor?.get(index)?.name!!,
                        response.body()?.data?.contractor?.get(index)?.time!!,
                        response.body()?.data?.contractor?.get(index)?.title!!,
                        response.body()?.data?.contractor?.get(index)?.type!!,
                        response.body()?.data?.contractor?.get(index)?.status_response!!,
                        response.body()?.data?.contractor?.get(index)?.image!!,
                        response.body()?.data?.contractor?.get(index)?.ucc_id,
                        response.body()?.data?.contractor?.get(index)?.id,
                        CONTRACTOR_TYPE
                    )
                )

            }

           // Entries are appended in the order contractor, labour, equipment, material. With 2
           // contractors and 1 labour entry, the labour row sits at index 2.
           for (index in 0 until response.body()?.data?.labour?.size!!) {
                list.add(
                    SentMsgCommonData(
                        response.body()?.data?.labour?.get(index)?.marketUserId!!,
                        response.body()?.data?.labour?.get(index)?.name!!,
                        response.body()?.data?.labour?.get(index)?.time!!,
                        response.body()?.data?.labour?.get(index)?.title!!,
                        response.body()?.data?.labour?.get(index)?.type!!,
                        response.body()?.data?.labour?.get(index)?.status_response!!,
                        response.body()?.data?.labour?.get(index)?.image!!,
                        response.body()?.data?.labour?.get(index)?.ucc_id,
                        response.body()?.data?.labour?.get(index)?.id,

                        LABOUR_TYPE
                    )
                )

           }
            // Equipment entries follow the labour entries and are tagged with EQUP_TYPE.
            for (index in 0 until response.body()?.data?.equipment?.size!!) {
                list.add(
                    SentMsgCommonData(
                        response.body()?.data?.equipment?.get(index)?.marketUserId!!,
                        response.body()?.data?.equipment?.get(index)?.name!!,
                        response.body()?.data?.equipment?.get(index)?.time!!,
                        response.body()?.data?.equipment?.get(index)?.title!!,
                        response.body()?.data?.equipment?.get(index)?.type!!,
                        response.body()?.data?.equipment?.get(index)?.status_response!!,
                        response.body()?.data?.equipment?.get(index)?.image!!,
                        response.body()?.data?.equipment?.get(index)?.ucc_id,
                        response.body()?.data?.equipment?.get(index)?.id,

                        EQUP_TYPE
                    )
                )

            }

           // Material entries come last and fall into the else branch of onItemClick.
           for (index in 0 until response.body()?.data?.material?.size!!) {
                list.add(
                    SentMsgCommonData(
                        response.body()?.data?.material?.get(index)?.marketUserId!!,
                        response.body()?.data?.material?.get(index)?.name!!,
                        response.body()?.data?.material?.get(index)?.time!!,
                        response.body()?.data?.material?.get(index)?.title!!,
                        response.body()?.data?.material?.get(index)?.type!!,
                        response.body()?.data?.material?.get(index)?.status_response!!,
                        response.body()?.data?.material?.get(index)?.image!!,
                        response.body()?.data?.material?.get(index)?.ucc_id,
                        response.body()?.data?.material?.get(index)?.id,

                        MATERIAL_TYPE
                    )
                )

           }
            // For 3 merged entries the header reads "Message( 3 )". An empty list shows the
            // no-message text instead.
            if (list.size > 0) {
                requireView().findViewById<TextView>(R.id.sent_message_count)?.text =

                    "Message( " + list.size + " )"
                requireView().findViewById<TextView>(R.id.no_message_text)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.sent_message_count)?.visibility =
                    View.VISIBLE
                // A new adapter is built on each response. context!! throws if the fragment has no
                // host, which the view null check above mostly excludes.
                requireView().findViewById<RecyclerView>(R.id.message_recylerview)?.adapter =
                    SentMessageAdapter(context!!, list, this)


            } else {
                requireView().findViewById<TextView>(R.id.no_message_text)?.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.sent_message_count)?.visibility =
                    View.GONE
            }
        } else {
            // A non-2xx response is shown as empty, the same as a failure.
            requireView().findViewById<TextView>(R.id.no_message_text)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.sent_message_count)?.visibility = View.GONE
        }
    }

    /**
     * true hides the shimmer and false shows and starts it. requireView throws
     * IllegalStateException when there is no view, so callers must have one.
     */
    public fun updateUi(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_sent_message)?.visibility =
                View.GONE
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_sent_message)?.visibility =
                View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_sent_message)
                ?.startShimmer()
        }
    }

    /**
     * pos indexes the merged list. Contractor goes to PendingMessageActivity, and both equipment
     * and labour go to EquipmentRequestActivity. Any other tag, which covers material, goes to
     * ChatNowActivity.
     */
    override fun onItemClick(pos: Int) {
        val intent =
            if (list[pos].commonUserType.equals(CONTRACTOR_TYPE, ignoreCase = true))
                Intent(context, PendingMessageActivity::class.java)
            else if (list[pos].commonUserType.equals(EQUP_TYPE, ignoreCase = true))
                Intent(context, EquipmentRequestActivity::class.java)
            else if (list[pos].commonUserType.equals(LABOUR_TYPE, ignoreCase = true))
                Intent(context, EquipmentRequestActivity::class.java)
            else
                Intent(context, ChatNowActivity::class.java)
        // The same six extras are sent whichever activity is chosen, under these keys; ucc_id and
        // id may be null.
        intent.putExtra("user_type", list[pos].commonUserType)
        intent.putExtra("ucc_id", list[pos].ucc_id)
        intent.putExtra("id", list[pos].id)
        intent.putExtra("profile", list[pos]?.image)
        intent.putExtra("name", list[pos]?.name)
        intent.putExtra("market_user_id", list[pos]?.marketUserId)
        startActivity(intent)
    }

}
