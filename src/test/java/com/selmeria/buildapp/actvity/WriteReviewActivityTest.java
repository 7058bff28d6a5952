package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.ContrListing;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class WriteReviewActivityTest extends AppTest {

    /** The contractor's detail screen as the contractor list opens it, once loaded. */
    private static ContractorDetailActivity detail(String contractorId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractorDetailActivity.class)
                .putExtra("market_contr_user_id", contractorId).putExtra("rating", "4.7").putExtra("contact", "1");
        ContractorDetailActivity screen = Robolectric.buildActivity(ContractorDetailActivity.class, intent).setup().get();
        await(() -> screen.findViewById(R.id.linear_contr).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static WriteReviewActivity openReview() {
        ContractorDetailActivity screen = detail("101");
        // the detail screen's links ignore taps within a second of the last one (from time 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.tvreview).performClick();
        return Robolectric.buildActivity(WriteReviewActivity.class, nextStarted(screen)).setup().get();
    }

    private static ContrListing listed(String marketUserId) throws Exception {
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
        await(review::isFinishing);
        assertEquals("Review Submitted", latestToast());

        RecyclerView reviews = detail("101").findViewById(R.id.recycler_review);
        reviews.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reviews.layout(0, 0, 480, 2000);
        View newest = reviews.getChildAt(0);
        assertEquals("Demo User", text(newest, R.id.name));
        assertEquals("Left rubble on the site.", text(newest, R.id.tvdetail));
        assertEquals("2", text(newest, R.id.rating_review));

        ContrListing row = listed("101");
        assertEquals("4.0", row.getRating());
        assertEquals("4", row.getRating_count());
    }

    @Test
    public void missingRatingOrTextShowsTheErrorAndSendsNothing() throws Exception {
        loginSeededUser();
        WriteReviewActivity review = openReview();
        ((EditText) review.findViewById(R.id.review_text_write_review)).setText("Good job.");
        review.findViewById(R.id.submit_write_review).performClick();
        assertEquals("Please Give Rating", latestToast());

        ((RatingBar) review.findViewById(R.id.rating_write_review)).setRating(5);
        ((EditText) review.findViewById(R.id.review_text_write_review)).setText("");
        review.findViewById(R.id.submit_write_review).performClick();
        assertEquals("Please Enter Review", latestToast());

        long later = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > later);
        assertFalse(review.isFinishing());
        assertEquals("3", listed("101").getRating_count());
    }
}
