/*
 * Tests the contractor detail screen against seeded contractors. The static contractor helper
 * opens the screen with the extras its list passes and waits for the content;
 * ContactContrActivityTest uses it as well. One test reads the profile fields and list counts,
 * then follows the projects, reviews and qualifications links and the statutory row's dialog. The
 * other shows contractor 108's screen with its project and review sections gone.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContractorDetailActivityTest extends MarketTest {

    /** The contractor's detail screen as the contractor list opens it, once loaded. */
    static ContractorDetailActivity contractor(String id) {
        // The screen counts as loaded once linear_contr is visible. The "4.0" rating extra is the
        // value later read back from the rating field.
        return open(ContractorDetailActivity.class, R.id.linear_contr, "market_contr_user_id", id, "rating", "4.0");
    }

    @Test
    public void showsTheProfileProjectsReviewsQualificationsAndOpensTheirScreens() {
        ContractorDetailActivity detail = contractor("103");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("Lerato Nkosi", text(root, R.id.contr_name));
        assertEquals("Affordable housing, renovations and finishing works.", text(root, R.id.contr_capability));
        assertEquals("Johannesburg", text(root, R.id.contr_loc));
        assertEquals("R 4300 sqm", text(root, R.id.contr_costrange));
        assertEquals("9 Years", text(root, R.id.contr_exp));
        assertEquals("4.0", text(root, R.id.rating_con_detail));
        assertEquals("Completed Project ( 3 )", text(root, R.id.complete_project_con));
        assertEquals(3, rows(root.findViewById(R.id.recycler_project)));
        // The detail shows two reviews, but the full review screen below shows three, so the
        // detail's review list is shortened.
        assertEquals(2, rows(root.findViewById(R.id.recycler_review)));
        assertEquals(2, rows(root.findViewById(R.id.recycle_qualifi)));

        // click idles past the one-second tap guard before each tap, so the three links can be
        // tapped one after another on the same detail screen.
        Intent projects = click(detail, R.id.tv_view);
        ProjectActivity list = start(ProjectActivity.class, projects);
        // Row 1 is the second project, which the detail screen names Townhouse complex 2.
        row(list.findViewById(R.id.recycle_p), 1).performClick();
        ProjectDetailActivity shown = start(ProjectDetailActivity.class, nextStarted(list));
        assertEquals("Townhouse complex 2", text(shown.findViewById(android.R.id.content), R.id.add_project_details_name));
        assertEquals("2 Photos", text(shown.findViewById(android.R.id.content), R.id.tv_photo));
        // Tapping the project detail's toolbar opens a photo dialog; its close button is confirmed
        // by the dialog's window being detached.
        tap(shown, R.id.toolbar_project_details);
        AlertDialog photos = ShadowAlertDialog.getLatestAlertDialog();
        photos.findViewById(R.id.im_close).performClick();
        assertFalse(photos.getWindow().getDecorView().isAttachedToWindow());

        ReviewActivity reviews = start(ReviewActivity.class, click(detail, R.id.tv_viewrev));
        assertEquals(3, rows(reviews.findViewById(R.id.recycle_review)));

        SeeQualifiActivity all = start(SeeQualifiActivity.class, click(detail, R.id.tvsee_all));
        RecyclerView qualifications = all.findViewById(R.id.recycle_qual);
        assertEquals(2, rows(qualifications));
        // Row 1 of the full qualification list is the second of the two entries.
        assertEquals("Certificate in Project Management", text(row(qualifications, 1), R.id.name));

        // A statutory row opens its own dialog, closed with im_closee rather than the photo
        // dialog's im_close.
        row(root.findViewById(R.id.recycler_st), 0).performClick();
        AlertDialog statutory = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(statutory.isShowing());
        statutory.findViewById(R.id.im_closee).performClick();
        assertFalse(statutory.isShowing());
    }

    @Test
    public void aBasicPlanHidesProjectsAndReviews() {
        View root = contractor("108").findViewById(android.R.id.content);
        assertEquals("Tshepo Molefe", text(root, R.id.contr_name));
        // Each project and review view checked here is GONE, not just empty, for this contractor.
        assertEquals(View.GONE, root.findViewById(R.id.recycler_project).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.complete_project_con_lay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tvreview).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_rating_review_contr).getVisibility());
    }
}
