/*
 * Hosts a four-tab message screen (bid requests, sent messages, posted requests and chats) and
 * keeps one child fragment at a time in message_framelayout. onCreateView picks the starting child
 * from the "send" argument. onActivityCreated then makes this fragment the click listener for the
 * four tab layouts, and onClick replaces the child and restyles the tabs. The selected tab gets
 * the corner_black background and a white label, and the other three get the transparent
 * background and colorAccent labels. Every onClick branch, and the "send" start path, writes all
 * four backgrounds and all four label colors, so adding or renaming a tab means updating each of
 * those places.
 */
package com.selmeria.buildapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selmeria.buildapp.R

class MessageFragment : Fragment(), View.OnClickListener {
    var accpetid: String? = null

    /**
     * Inflates the view and places the starting child; click listeners are attached later, in
     * onActivityCreated.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_message, container, false)// Inflate the layout for this fragment
        // These local lookups are used only for the starting styles below; onClick looks the same
        // views up again through requireView().
        val chatLay: RelativeLayout = view.findViewById<RelativeLayout>(R.id.chat_lay)
        val send_mess_layy: RelativeLayout = view.findViewById<RelativeLayout>(R.id.send_mess_layy)
        val post_req_lay: RelativeLayout = view.findViewById<RelativeLayout>(R.id.post_req_lay)
        val bid_req_layout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.bid_req_layout)

        // Each variable holds the label of the tab it is named after; the ids decide which label
        // gets styled.
        var chatText: TextView = view.findViewById<TextView>(R.id.chat_lay_text)
        var bidReqText: TextView = view.findViewById<TextView>(R.id.bid_req_layout_text)
        var sentMessageText: TextView = view.findViewById<TextView>(R.id.send_mess_lay_text)
        var postReqText: TextView = view.findViewById<TextView>(R.id.post_req_lay_text)


        // Any non-null string under "send" opens the chat tab, whatever its value; a missing
        // bundle or key falls through to the bid-request tab. For example, arguments with "send"
        // set to "x" start on ChatFragment.
        val bundle = arguments
        if (bundle?.getString("send") != null) {
            // commit() is asynchronous, so the child fragment is attached after onCreateView
            // returns. The transaction goes through this fragment's child manager, so the tab
            // fragments go with this fragment.
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.message_framelayout, ChatFragment())
                    .commit()
            // Marks chat as the selected tab to match the child just placed, and resets the other
            // three.
            chatLay.setBackground(resources.getDrawable(R.drawable.corner_black))
            post_req_lay.setBackground(resources.getDrawable(R.drawable.transparent_background))
            send_mess_layy.setBackground(resources.getDrawable(R.drawable.transparent_background))
            bid_req_layout.setBackground(resources.getDrawable(R.drawable.transparent_background))

            chatText.setTextColor(resources.getColor(R.color.white))
            sentMessageText.setTextColor(resources.getColor(R.color.colorAccent))
            bidReqText.setTextColor(resources.getColor(R.color.colorAccent))
            postReqText.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            // This path places BidReqFragment without restyling any tab, so the tab look comes
            // from the layout itself. This transaction is recorded in the child back stack under
            // "homcxce"; the onClick transactions skip addToBackStack and are not recorded.
            childFragmentManager
                    .beginTransaction()
                    .addToBackStack("homcxce")
                    .replace(R.id.message_framelayout, BidReqFragment())
                    .commit()
        }

        return view
    }

    /**
     * By this point the view exists, so requireView() succeeds. One listener object serves all
     * four tabs and tells them apart by view id in onClick.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.send_mess_layy).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.bid_req_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.post_req_lay).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.chat_lay).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Any id other than the four tab layouts matches no branch and does nothing.
        when (v.id) {
            R.id.bid_req_layout -> {
                // replace removes whatever child is in the container and builds a fresh
                // BidReqFragment on every tap, even when that tab is already selected.
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.message_framelayout, BidReqFragment())
                        .commit()
                // commit is asynchronous, but the styling below runs at once, so the highlight
                // changes before the new child is attached.
                requireView().findViewById<RelativeLayout>(R.id.bid_req_layout).background = resources.getDrawable(R.drawable.corner_black)
                requireView().findViewById<RelativeLayout>(R.id.chat_lay).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.post_req_lay).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.send_mess_layy).background = resources.getDrawable(R.drawable.transparent_background)

                requireView().findViewById<TextView>(R.id.bid_req_layout_text).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.send_mess_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.post_req_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.chat_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
            }
            R.id.send_mess_layy -> {
                // Same pattern for the sent-messages tab, with SentMessageFragment as the child.
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.message_framelayout, SentMessageFragment())
                        .commit()
                requireView().findViewById<RelativeLayout>(R.id.send_mess_layy).background = resources.getDrawable(R.drawable.corner_black)
                requireView().findViewById<RelativeLayout>(R.id.chat_lay).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.post_req_lay).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.bid_req_layout).background = resources.getDrawable(R.drawable.transparent_background)

                requireView().findViewById<TextView>(R.id.send_mess_lay_text).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.bid_req_layout_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.post_req_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.chat_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
            }
            R.id.post_req_lay -> {
                // Same pattern for the posted-requests tab, with PostReqListFragment as the child.
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.message_framelayout, PostReqListFragment())
                        .commit()
                requireView().findViewById<RelativeLayout>(R.id.post_req_lay).background = resources.getDrawable(R.drawable.corner_black)
                requireView().findViewById<RelativeLayout>(R.id.chat_lay).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.send_mess_layy).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.bid_req_layout).background = resources.getDrawable(R.drawable.transparent_background)

                requireView().findViewById<TextView>(R.id.post_req_lay_text).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.bid_req_layout_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.send_mess_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.chat_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
            }
            R.id.chat_lay -> {
                // A new ChatFragment starts its own request in onActivityCreated, so each tap on
                // the chat tab fetches the chat list again.
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.message_framelayout, ChatFragment())
                        .commit()
                requireView().findViewById<RelativeLayout>(R.id.chat_lay).background = resources.getDrawable(R.drawable.corner_black)
                requireView().findViewById<RelativeLayout>(R.id.post_req_lay).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.send_mess_layy).background = resources.getDrawable(R.drawable.transparent_background)
                requireView().findViewById<RelativeLayout>(R.id.bid_req_layout).background = resources.getDrawable(R.drawable.transparent_background)

                requireView().findViewById<TextView>(R.id.chat_lay_text).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.bid_req_layout_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.send_mess_lay_text).setTextColor(resources.getColor(R.color.colorAccent))
                requireView().findViewById<TextView>(R.id.post_req_lay_text).setTextColor(resources.getColor(R.color.colorAccent))

            }
        }
    }


}
