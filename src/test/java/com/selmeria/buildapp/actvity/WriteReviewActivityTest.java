/*
 * Drives WriteReviewActivity, opened from contractor 101's detail screen, and checks what a
 * submitted review changes and that invalid input sends nothing. listed fetches the contractor
 * listing through the app's own Retro API service and picks a row by market user id. The rating
 * and count therefore come from the server, not from the screen. After a valid submit, the new
 * review must appear at the top of the detail screen's review list.
 */
package com.selmeria.buildapp.actvity;

import static com.selmeria.buildapp.actvity.ContractorDetailActivityTest.contractor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.ContrListing;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;

import org.junit.Test;

public class WriteReviewActivityTest extends MarketTest {

    /**
     * Opens the review screen through the detail screen's review control, so it gets the extras
     * the app itself passes.
     */
    private static WriteReviewActivity openReview() {
        return start(WriteReviewActivity.class, click(contractor("101"), R.id.tvreview));
    }

    private static ContrListing listed(String marketUserId) throws Exception {
        // homelisting is called with "contractor" and null as given. The loop returns the first
        // row whose id matches and fails the test if none does.
        for (ContrListing row : Retro.Companion.ApiService().homelisting("contractor", null).execute().body().getData()) {
            if (row.getMarket_user_id().equals(marketUserId)) return row;
        }
        throw new AssertionError("not listed: " + marketUserId);
    }

    @Test
    public void reviewShowsOnTheContractorsDetailAndCountsInItsRating() throws Exception {
        loginSeededUser();
        WriteReviewActivity review = openReview();
        ((RatingBar) review.findViewById(R.id.rating_write_review)).setRating(2);
        ((EditText) review.findViewById(R.id.review_text_write_review)).setText("Left rubble on the site.");
        review.findViewById(R.id.submit_write_review).performClick();
        // The test waits until the screen finishes before it checks the toast and the server.
        await(review::isFinishing);
        assertEquals("Review Submitted", latestToast());

        // The new review must be at position 0 of the detail screen's review list, with its rating
        // shown as the whole number 2.
        View newest = row(contractor("101").findViewById(R.id.recycler_review), 0);
        assertEquals("Demo User", text(newest, R.id.name));
        assertEquals("Left rubble on the site.", text(newest, R.id.tvdetail));
        assertEquals("2", text(newest, R.id.rating_review));

        ContrListing row = listed("101");
        assertEquals("4.0", row.getRating());
        // The count rises from 3, which the other test reads when nothing has been sent, to 4.
        assertEquals("4", row.getRating_count());
    }

    @Test
    public void missingRatingOrTextShowsTheErrorAndSendsNothing() throws Exception {
        loginSeededUser();
        WriteReviewActivity review = openReview();
        ((EditText) review.findViewById(R.id.review_text_write_review)).setText("Good job.");
        // With text but no rating set, the rating check fires.
        review.findViewById(R.id.submit_write_review).performClick();
        assertEquals("Please Give Rating", latestToast());

        ((RatingBar) review.findViewById(R.id.rating_write_review)).setRating(5);
        ((EditText) review.findViewById(R.id.review_text_write_review)).setText("");
        // With a rating but empty text, the text check fires instead.
        review.findViewById(R.id.submit_write_review).performClick();
        assertEquals("Please Enter Review", latestToast());

        // Waits 300 ms of wall-clock time so any request a click had sent would have landed. The
        // screen must still be open and the count must still be 3.
        long later = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > later);
        assertFalse(review.isFinishing());
        assertEquals("3", listed("101").getRating_count());
    }
}
