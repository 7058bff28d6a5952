/*
 * Shows one of four marketplace lists (contractors, labour, equipment, material) in a single
 * container and lets the user switch between them with four card views. onCreate styles the status
 * bar and then calls clickid. clickid picks the starting list either from a "type" extra or from a
 * "filter_user_type" extra, which also carries a serializable filter model handed to the fragment
 * as arguments. The field filter_type_check records which list is showing: onClick updates it on
 * every card tap and reads it when the filter icon is tapped, to open the matching filter screen.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R
import com.selmeria.buildapp.fragment.ContractorListFragment
import com.selmeria.buildapp.fragment.EquimentListFragment
import com.selmeria.buildapp.fragment.LabourListFragment
import com.selmeria.buildapp.fragment.MateriaListFragment

class MarketPlaceListActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Current list kind, one of "contractor", "labour", "equipment" or "material"; the filter_icon
     * branch of onClick maps it to the filter activity to open, so every path that swaps the
     * fragment must also update it. It starts as "contractor" and stays that way if the intent
     * selects nothing.
     */
    var filter_type_check = "contractor"
    /**
     * Arguments for the filtered fragment; clickid stores the filter model under "con_filter" for
     * every list kind, so each list fragment reads that same key.
     */
    var bundle = Bundle()
    /**
     * Only the filtered path in clickid uses these instances, so the bundle is attached to the
     * very fragment that was committed; card taps in onClick build fresh fragments without
     * arguments, so a filter is not carried over when switching lists.
     */
    var contractorListFragment = ContractorListFragment()
    var labourListFragment = LabourListFragment()
    var equimentListFragment = EquimentListFragment()
    var materiaListFragment = MateriaListFragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_place_list)
        // Lollipop and later get an opaque status bar in the app colour, KitKat gets a translucent
        // one, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        clickid()
    }

    /**
     * Chooses the first list from the launch intent, then registers this activity as click
     * listener for the four cards, the back image and the filter icon. A "type" extra wins over
     * "filter_user_type" when both are present. Only the chosen card gets the highlighted border
     * here; the other three keep whatever the layout defines.
     */
    private fun clickid() {
        // The short codes "con", "lab", "eq" and "mat" select an unfiltered list; any other value
        // commits no fragment and leaves the header and filter_type_check unchanged.
        if (intent.getStringExtra("type") != null) {
            if (intent.getStringExtra("type").equals("con")) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, ContractorListFragment()).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Contractors"
                findViewById<LinearLayout>(R.id.contractor_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "contractor"
            } else if (intent.getStringExtra("type").equals("lab")) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, LabourListFragment()).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Labour"
                findViewById<LinearLayout>(R.id.labour_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "labour"
            } else if (intent.getStringExtra("type").equals("eq")) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, EquimentListFragment()).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Equipment"
                findViewById<LinearLayout>(R.id.equiment_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "equipment"
            } else if (intent.getStringExtra("type").equals("mat")) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, MateriaListFragment()).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Material"
                findViewById<LinearLayout>(R.id.material_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "material"
            }
        } else if (intent.getStringExtra("filter_user_type") != null) {
            // The filter model is put into the bundle before the branch below, so whichever
            // fragment is chosen receives it; if there is no "filter_model" extra, null is stored
            // under the key.
            bundle.putSerializable(
                "con_filter", intent
                    .getSerializableExtra("filter_model")
            )
            if (intent.getStringExtra("filter_user_type")
                    .equals("contractor")
            ) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.list_marketplace_layout,
                        contractorListFragment
                    ).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Contractors"
                findViewById<LinearLayout>(R.id.contractor_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "contractor"
                contractorListFragment.arguments = bundle
            } else if (intent.getStringExtra("filter_user_type")
                    .equals("labour")
            ) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.list_marketplace_layout,
                        labourListFragment
                    ).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Labour"
                findViewById<LinearLayout>(R.id.labour_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "labour"
                labourListFragment.arguments = bundle
            } else if (intent.getStringExtra("filter_user_type")
                    .equals("equipment")
            ) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.list_marketplace_layout,
                        equimentListFragment
                    ).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Equipment"
                findViewById<LinearLayout>(R.id.equiment_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "equipment"
                equimentListFragment.arguments = bundle
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.list_marketplace_layout,
                        materiaListFragment
                    ).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Material"
                findViewById<LinearLayout>(R.id.material_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                filter_type_check = "material"
                materiaListFragment.arguments = bundle
            }
        }
        // Listeners are registered on every launch path, including when no extra matched, so the
        // user can still pick a list by tapping a card.
        findViewById<LinearLayout>(R.id.labour_card).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.material_card).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.equiment_card).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.contractor_card).setOnClickListener(this)
        findViewById<ImageView>(R.id.contact_back_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.filter_icon).setOnClickListener(this)
    }

    /**
     * Routes taps by view id. The filter icon opens a filter screen for the current list. Each
     * card swaps in a new unfiltered list fragment, highlights itself and resets the other three
     * borders. The back image behaves like the system back button.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.filter_icon -> {
                // Example: after a tap on the labour card, filter_type_check is "labour", so this
                // opens FilterLabourActivity with extra filter_type "labour". Since the field only
                // ever holds one of these four strings, exactly one branch runs.
                if (filter_type_check.equals("contractor")) {
                    val intent = Intent(this, FilterContractorActivity::class.java)
                    intent.putExtra("filter_type", filter_type_check)
                    startActivity(intent)
                } else if (filter_type_check.equals("labour")) {
                    val intent = Intent(this, FilterLabourActivity::class.java)
                    intent.putExtra("filter_type", filter_type_check)
                    startActivity(intent)
                } else if (filter_type_check.equals("equipment")) {
                    val intent = Intent(this, FilterEquipmentActivity::class.java)
                    intent.putExtra("filter_type", filter_type_check)
                    startActivity(intent)
                } else if (filter_type_check.equals("material")) {
                    val intent = Intent(this, FilterMaterialActivity::class.java)
                    intent.putExtra("filter_type", filter_type_check)
                    startActivity(intent)
                }
            }
            // Each card branch keeps four things in step: the fragment in list_marketplace_layout,
            // the header text, filter_type_check, and the card borders, so that exactly one card
            // shows green_insideborder.
            R.id.contractor_card -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, ContractorListFragment()).commit()
                filter_type_check = "contractor"
                findViewById<TextView>(R.id.type_marketplace_header).text = "Contractors"
                findViewById<LinearLayout>(R.id.contractor_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                findViewById<LinearLayout>(R.id.labour_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.material_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.equiment_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
            }
            R.id.labour_card -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, LabourListFragment()).commit()
                filter_type_check = "labour"
                findViewById<TextView>(R.id.type_marketplace_header).text = "Labour"
                findViewById<LinearLayout>(R.id.labour_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                findViewById<LinearLayout>(R.id.contractor_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.material_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.equiment_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
            }
            R.id.equiment_card -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, EquimentListFragment()).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Equipment"
                findViewById<LinearLayout>(R.id.equiment_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                findViewById<LinearLayout>(R.id.material_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.labour_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.contractor_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                filter_type_check = "equipment"
            }
            R.id.material_card -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.list_marketplace_layout, MateriaListFragment()).commit()
                findViewById<TextView>(R.id.type_marketplace_header).text = "Material"
                findViewById<LinearLayout>(R.id.material_card).background =
                    resources.getDrawable(R.drawable.green_insideborder)
                findViewById<LinearLayout>(R.id.labour_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.contractor_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                findViewById<LinearLayout>(R.id.equiment_card).background =
                    resources.getDrawable(R.drawable.green_white_border)
                filter_type_check = "material"
            }
            R.id.contact_back_img -> {
                onBackPressed()
            }
        }
    }

    /**
     * Shows message in a toast built from the toast_error layout. The lookup of custom_toast_error
     * uses as? ViewGroup, so if that view is absent or not a ViewGroup, the layout is inflated
     * with a null parent and its root layout parameters are ignored.
     */
    fun errorToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(
            R.layout.toast_error,
            findViewById<View>(R.id.custom_toast_error) as? ViewGroup
        )
        val text = layout.findViewById<TextView>(R.id.toast_error_text)
        text.text = message
        val toast = Toast(this)
        toast.view = layout
        toast.show()
    }
}
