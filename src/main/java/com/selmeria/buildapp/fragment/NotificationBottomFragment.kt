/*
 * Loads notifications from a remote service into a list with a loading indicator and a
 * no-notifications text. In onActivityCreated, the code builds the adapter over the shared list,
 * attaches it to the RecyclerView and enqueues a request made with the argument "tender". The
 * callback field then hides the progress bar. It either refills that same list and refreshes the
 * adapter, or shows the empty text. A non-success HTTP status and a network failure end in the
 * same view state.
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
import com.selmeria.buildapp.adapter.NotificationListAdapter
import com.selmeria.buildapp.model.NotificationData
import com.selmeria.buildapp.model.NotificationModel
import com.selmeria.buildapp.util.MyHelper
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.wang.avi.AVLoadingIndicatorView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationBottomFragment : Fragment() {

    /**
     * The adapter holds this same instance, so the callback changes it in place instead of
     * replacing it.
     */
    var list = ArrayList<NotificationData>()
    val TAG = "NotificationBottomFrag"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notification_bottom, container, false)
    }

    lateinit var notificationAdapter: NotificationListAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // The adapter must be set before the request is enqueued, because the callback uses the
        // lateinit field.
        notificationAdapter = NotificationListAdapter(context!!, list)
        var notifiicationRecyclerView = view!!.findViewById<RecyclerView>(R.id.notification_recylerview)
        notifiicationRecyclerView.adapter = notificationAdapter
        val service = Retro.ApiService()

        val callNotifications = service.getNotification("tender")

        callNotifications.enqueue(getNotificationCallback)
    }

    /**
     * Both methods return early when the view is gone, since the reply can arrive after the view
     * is destroyed.
     */
    val getNotificationCallback = object : Callback<NotificationModel> {
        override fun onResponse(call: Call<NotificationModel>, response: Response<NotificationModel>) {
            if (view == null) return
            // A non-successful HTTP status shows the empty text, as a failure does.
            if (response.isSuccessful) {
                Log.d(TAG, "onResponse:" + response)
                view!!.findViewById<AVLoadingIndicatorView>(R.id.notification_bottom_progress_bar)?.visibility = View.GONE
                // Rows are shown only when result converts to the integer 1; any other value shows
                // the empty text and the body's msg as a toast.
                if (null != response.body() && response.body()?.result?.toInt() == 1) {

                    if (response.body()?.data?.size!! > 0) {
                        // Items replace the rows shown, so a view made again lists each once.
                        list.clear()
                        list.addAll(response.body()?.data!!)
                        notificationAdapter.notifyDataSetChanged()
                        view!!.findViewById<TextView>(R.id.no_notification_text)?.visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.no_notification_text)?.visibility = View.VISIBLE
                    }

                } else {
                    view!!.findViewById<TextView>(R.id.no_notification_text)?.visibility = View.VISIBLE
                    MyHelper.getInstance(context).errorToast(response.body()?.msg)
                }

            } else {
                // Routing through onFailure reuses its view handling, with the HTTP status message
                // as the throwable's message.
                onFailure(call, Throwable(response.message()))
            }
        }

        override fun onFailure(call: Call<NotificationModel>, t: Throwable) {
            if (view == null) return
            view!!.findViewById<AVLoadingIndicatorView>(R.id.notification_bottom_progress_bar)?.visibility = View.GONE
            view!!.findViewById<TextView>(R.id.no_notification_text)?.visibility = View.VISIBLE

            // Failures are only logged; no error toast is shown here.
            Log.d(TAG, "onFailure:" + t.message + " Cause:" + t.cause)
        }

    }

}
