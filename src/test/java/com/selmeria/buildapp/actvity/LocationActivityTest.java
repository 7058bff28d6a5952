/*
 * Tests the location picker as the contractor contact form opens it. The list narrows as text is
 * typed, a tapped row returns its id to the caller, and a query that matches nothing shows no
 * rows. The caller and the intent it sent are kept in fields so the picker's result can be handed
 * back to that same caller.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class LocationActivityTest extends AppTest {

    /**
     * Set by openPicker, and needed after the picker has finished.
     */
    private ContactContrActivity caller;
    private Intent pickerIntent;

    /** Opens the picker from the contractor contact form's location field, once the full list has come. */
    private LocationActivity openPicker() {
        loginSeededUser();
        caller = Robolectric.buildActivity(ContactContrActivity.class,
                new Intent().putExtra("contractor_id", "101")).setup().get();
        caller.findViewById(R.id.location_pr_contr).performClick();
        pickerIntent = nextStarted(caller);
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pickerIntent).setup().get();
        await(() -> picker.findViewById(R.id.location_edit_home_search_layout).getVisibility() == View.VISIBLE);
        return picker;
    }

    /** The names the list shows, once its rows are laid out. */
    private static List<String> names(LocationActivity picker) {
        RecyclerView list = picker.findViewById(R.id.location_recylerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) names.add(text(row(list, i), R.id.row_location_name));
        return names;
    }

    private static void type(LocationActivity picker, String query) {
        ((EditText) picker.findViewById(R.id.location_edit_homee)).setText(query);
    }

    @Test
    public void listNarrowsAsTypedAndTheTappedRowLandsInTheCallersField() {
        LocationActivity picker = openPicker();
        assertEquals(14, names(picker).size());

        type(picker, "pre");
        // Each change of the text refilters the list. Waiting on the exact names shows the filter
        // was applied, and clearing the text brings back all 14.
        await(() -> names(picker).equals(List.of("Pretoria")));
        type(picker, "");
        await(() -> names(picker).size() == 14);
        type(picker, "dur");
        await(() -> names(picker).equals(List.of("Durban")));

        row(picker.findViewById(R.id.location_recylerview), 0).performClick();
        assertTrue(picker.isFinishing());
        // The picker finishes with RESULT_OK and returns the tapped location's id as locationIdd,
        // which is 4 for Durban.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("4", result.getStringExtra("locationIdd"));
        // receiveResult hands that same result intent to the caller as if the picker had returned
        // to it, so the caller's field shows the name.
        shadowOf(caller).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        assertEquals("Durban", text(caller.getWindow().getDecorView(), R.id.location_pr_contr));
    }

    @Test
    public void queryMatchingNothingShowsNoRowsAndClearingShowsAllAgain() {
        LocationActivity picker = openPicker();
        type(picker, "Xyzzy");
        // An empty outcome gives no change to wait on, so the test lets half a second of
        // wall-clock time pass before checking that the list is empty.
        long answered = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > answered);
        assertTrue(names(picker).isEmpty());
        type(picker, "");
        await(() -> names(picker).size() == 14);
    }
}
