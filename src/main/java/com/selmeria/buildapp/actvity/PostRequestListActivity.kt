package com.selmeria.buildapp.actvity

/**
 * Shows the edited post that PostRqEditActivity hands over under "posts" after "No" (request
 * 888), as BidsideActivity does after "Yes". No server call exists for this screen.
 */
class PostRequestListActivity : BidsideActivity() {
    override val heading = "Post Requirement"
}
