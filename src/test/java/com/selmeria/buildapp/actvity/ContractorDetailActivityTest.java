package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContractorDetailActivityTest extends MarketTest {

    private ContractorDetailActivity open(String id) {
        ContractorDetailActivity detail = start(ContractorDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractorDetailActivity.class)
                        .putExtra("market_contr_user_id", id).putExtra("rating", "4.0").putExtra("contact", "1"));
        await(() -> detail.findViewById(R.id.linear_contr).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static Intent click(ContractorDetailActivity detail, int id) {
        aSecondLater();
        detail.findViewById(id).performClick();
        return nextStarted(detail);
    }

    @Test
    public void showsTheProfileProjectsReviewsQualificationsAndOpensTheirScreens() {
        ContractorDetailActivity detail = open("103");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("Lerato Nkosi", text(root, R.id.contr_name));
        assertEquals("Affordable housing, renovations and finishing works.", text(root, R.id.contr_capability));
        assertEquals("Johannesburg", text(root, R.id.contr_loc));
        assertEquals("R 4300 sqm", text(root, R.id.contr_costrange));
        assertEquals("9 Years", text(root, R.id.contr_exp));
        assertEquals("4.0", text(root, R.id.rating_con_detail));
        assertEquals("Completed Project ( 3 )", text(root, R.id.complete_project_con));
        assertEquals(3, rows(root, R.id.recycler_project));
        assertEquals(2, rows(root, R.id.recycler_review));
        assertEquals(2, rows(root, R.id.recycle_qualifi));

        Intent projects = click(detail, R.id.tv_view);
        ProjectActivity list = start(ProjectActivity.class, projects);
        Intent project = tap(list, list.findViewById(android.R.id.content), R.id.recycle_p, 1);
        ProjectDetailActivity shown = start(ProjectDetailActivity.class, project);
        assertEquals("Townhouse complex 2", text(shown.findViewById(android.R.id.content), R.id.add_project_details_name));
        assertEquals("2 Photos", text(shown.findViewById(android.R.id.content), R.id.tv_photo));

        ReviewActivity reviews = start(ReviewActivity.class, click(detail, R.id.tv_viewrev));
        assertEquals(3, rows(reviews.findViewById(android.R.id.content), R.id.recycle_review));

        SeeQualifiActivity all = start(SeeQualifiActivity.class, click(detail, R.id.tvsee_all));
        View qualifications = all.findViewById(android.R.id.content);
        assertEquals(2, rows(qualifications, R.id.recycle_qual));
        assertEquals("Certificate in Project Management", text(row(qualifications, R.id.recycle_qual, 1), R.id.name));

        row(root, R.id.recycler_st, 0).performClick();
        AlertDialog statutory = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(statutory.isShowing());
        statutory.findViewById(R.id.im_closee).performClick();
        assertFalse(statutory.isShowing());

        Intent write = click(detail, R.id.tvreview);
        assertEquals(WriteReviewActivity.class.getName(), screen(write));
        assertEquals("103", extra(write, "marketreviewid"));
        assertEquals("contractor", extra(write, "marketplace_type"));
        Intent contact = click(detail, R.id.contractor_conact_button);
        assertEquals(ContactContrActivity.class.getName(), screen(contact));
        assertEquals("103", extra(contact, "contractor_id"));
    }

    @Test
    public void aBasicPlanHidesProjectsAndReviews() {
        View root = open("108").findViewById(android.R.id.content);
        assertEquals("Tshepo Molefe", text(root, R.id.contr_name));
        assertEquals(View.GONE, root.findViewById(R.id.recycler_project).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.complete_project_con_lay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tvreview).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_rating_review_contr).getVisibility());
    }
}
