package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MarketPlaceListActivityTest extends MarketTest {

    private MarketPlaceListActivity list(String type) {
        return start(MarketPlaceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketPlaceListActivity.class).putExtra("type", type));
    }

    @Test
    public void eachTabShowsItsCountAndATapOpensTheDetailScreen() {
        MarketPlaceListActivity screen = list("con");
        View root = screen.findViewById(android.R.id.content);
        await(() -> text(root, R.id.cont_list_count).equals("Contractors ( 14 )"));
        assertEquals(6, rows(root.findViewById(R.id.contractor_list_recylerview)));
        row(root.findViewById(R.id.contractor_list_recylerview), 2).performClick();
        Intent open = nextStarted(screen);
        assertEquals(ContractorDetailActivity.class.getName(), screen(open));
        assertEquals("103", extra(open, "market_contr_user_id"));
        assertEquals("4.0", extra(open, "rating"));

        screen.findViewById(R.id.labour_card).performClick();
        await(() -> root.findViewById(R.id.lb_list_count) != null && text(root, R.id.lb_list_count).equals("Labours ( 11 )"));
        row(root.findViewById(R.id.labour_list_recylerview), 0).performClick();
        open = nextStarted(screen);
        assertEquals(LabourDetailActivity.class.getName(), screen(open));
        assertEquals("201", extra(open, "pass_labour_id"));

        screen.findViewById(R.id.equiment_card).performClick();
        await(() -> root.findViewById(R.id.eq_list_count) != null && text(root, R.id.eq_list_count).equals("Equipments ( 16 )"));
        row(root.findViewById(R.id.equiment_list_recylerview), 0).performClick();
        open = nextStarted(screen);
        assertEquals(EquipmentRentDetailsActivity.class.getName(), screen(open));
        assertEquals("501", extra(open, "market_equip_rent_user_id"));
        assertEquals("301", extra(open, "market_user_id"));
        row(root.findViewById(R.id.equiment_list_recylerview), 2).performClick();
        open = nextStarted(screen);
        assertEquals(EquipmentBuyActivity.class.getName(), screen(open));
        assertEquals("503", extra(open, "market_equip_buy_user_id"));

        screen.findViewById(R.id.material_card).performClick();
        await(() -> root.findViewById(R.id.mat_list_count) != null && text(root, R.id.mat_list_count).equals("Materials ( 14 )"));
        row(root.findViewById(R.id.material_list_recylerview), 0).performClick();
        open = nextStarted(screen);
        assertEquals(MaterialActivity.class.getName(), screen(open));
        assertEquals("601", extra(open, "market_mat_userid"));
        assertEquals("401", extra(open, "market_user_id"));
    }

    @Test
    public void theListPagesByCursorToTheEnd() {
        MarketPlaceListActivity screen = list("con");
        View root = screen.findViewById(android.R.id.content);
        await(() -> rows(root.findViewById(R.id.contractor_list_recylerview)) == 6);
        scrollToEnd(root, R.id.con_nested_market);
        await(() -> rows(root.findViewById(R.id.contractor_list_recylerview)) == 12);
        scrollToEnd(root, R.id.con_nested_market);
        await(() -> rows(root.findViewById(R.id.contractor_list_recylerview)) == 14);
        assertEquals("David Smith", text(row(root.findViewById(R.id.contractor_list_recylerview), 10), R.id.contr_name));
        scrollToEnd(root, R.id.con_nested_market);
        await(() -> root.findViewById(R.id.pag_progress_con).getVisibility() == View.GONE);
        assertEquals(14, rows(root.findViewById(R.id.contractor_list_recylerview)));
    }

    @Test
    public void theSearchFieldOfEachListShowsItsMatches() {
        Object[][] cases = {
                {"con", R.id.search_contractors_et, "solar", R.id.contractor_list_recylerview, 2, ContractorDetailActivity.class, "market_contr_user_id", "106"},
                {"lab", R.id.search_labour, "tiling", R.id.labour_list_recylerview, 2, LabourDetailActivity.class, "pass_labour_id", "203"},
                {"eq", R.id.search_equipment, "laser", R.id.equiment_list_recylerview, 1, EquipmentBuyActivity.class, "market_equip_buy_user_id", "513"},
                {"mat", R.id.search_mat, "cement", R.id.material_list_recylerview, 2, MaterialActivity.class, "market_mat_userid", "601"},
        };
        for (Object[] c : cases) {
            MarketPlaceListActivity screen = list((String) c[0]);
            View root = screen.findViewById(android.R.id.content);
            int listId = (int) c[3];
            await(() -> rows(root.findViewById(listId)) == 6 || rows(root.findViewById(listId)) == 8);
            type(root, (int) c[1], (String) c[2]);
            await(() -> rows(root.findViewById(listId)) == (int) c[4]);
            row(root.findViewById(listId), 0).performClick();
            Intent open = nextStarted(screen);
            assertEquals(((Class<?>) c[5]).getName(), screen(open));
            assertEquals(c[7], extra(open, (String) c[6]));
        }
    }
}
