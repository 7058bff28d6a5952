/*
 * Collects a project request for one contractor (title, location id, plot and roofed areas, cost
 * range, start and end dates, quality level, description and photos) and posts it as one multipart
 * request. Taps on the fields open date pickers, a location screen, a quality dialog or an image
 * selector; the location and image screens report back through onActivityResult, which fills
 * locationidd and multilist. Submit runs a chain of checks that stops at the first failure with an
 * error toast, then compresses each image, wraps every value in a RequestBody and enqueues the
 * call. While the call runs the window ignores touches, and the Retrofit callbacks lift that block
 * again.
 */
package com.selmeria.buildapp.actvity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.ImageGalleryAdapter
import com.selmeria.buildapp.interfaces.MyImageClickListener
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.ContrContactModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.ApiServices
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.zfdang.multiple_images_selector.ImagesSelectorActivity
import com.zfdang.multiple_images_selector.SelectorSettings

import id.zelory.compressor.Compressor

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click listener, image item listener and Retrofit callback, so every user
 * event and the network result come back to methods of this class.
 */
class ContactContrActivity : AppCompatActivity(), View.OnClickListener, MyItemClickListener ,
    Callback<ContrContactModel> {
    /**
     * Both dialogs are built once in datehere and share the single listener held in date;
     * datecheck tells that listener which field to fill.
     */
    lateinit var datePickerDialog : DatePickerDialog
    lateinit var endDatePickerDialog : DatePickerDialog
    /**
     * These request parts are assigned only in the submit branch of onClick, each from the current
     * field text as a text/plain part, just before the call is built.
     */
    lateinit var title_body: RequestBody
    lateinit var location_body: RequestBody
    lateinit var build_up_body: RequestBody
    lateinit var pol_area_body: RequestBody
    lateinit var cost_from_body: RequestBody
    lateinit var cost_to_body: RequestBody
    lateinit var desc_body: RequestBody
    lateinit var quality_body: RequestBody
    lateinit var start_date_body: RequestBody
    lateinit var end_date_body: RequestBody
    lateinit var user_id_body: RequestBody
    lateinit var contractor_id_body: RequestBody
    var list: ArrayList<File> = ArrayList()
    /**
     * Holds the file paths returned by the image selector. It is checked by the submit validation,
     * compressed and uploaded on submit, shown by the gallery adapter and shrunk by onItemClick.
     */
    var multilist: ArrayList<String> = ArrayList<String>()
    lateinit var addadapterr: ImageGalleryAdapter
    lateinit var sessionManager: SessionManager
    lateinit var  builder: AlertDialog.Builder
    lateinit var alert : AlertDialog
    /**
     * Stays null unless the launching intent carries a contractor_id extra; it is sent as its own
     * part of the request.
     */
    var contractor_id : String?= null
    /**
     * The shared calendar is also written by the date listener, but the pickers are created with
     * its values only once, when datehere runs.
     */
    val c = Calendar.getInstance()
    val year = c.get(Calendar.YEAR)

    val month = c.get(Calendar.MONTH)

    val day = c.get(Calendar.DAY_OF_MONTH)
    lateinit var  date1 : Date
    lateinit var  date2 : Date
    var sTime: Date? = null
    var eTime: Date? = null
    var startdate : String? = null

    var enddate : String? = null
    /**
     * The id returned by LocationActivity is what is sent as the location part; the name in
     * location is only shown on screen.
     */
    var locationidd : String? = null
    var location : String? = " "

    private val REQUEST_CODE = 123

    lateinit var  selectdate : String
    var datecheck = ""
    /**
     * Parses the strings that the date listener builds. When parsing, SimpleDateFormat ignores the
     * count of pattern letters for separated numeric fields, so an unpadded month such as "3" is
     * still read.
     */
    var sdfo = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Resets the time fields of c and builds selectdate with the day zero-padded and the month not
     * padded. For example, monthOfYear 2 and dayOfMonth 5 give "<year>-3-05", and dayOfMonth 12
     * gives "<year>-3-12".
     */
    var date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = monthOfYear
        c[Calendar.DAY_OF_MONTH] = dayOfMonth
        c[Calendar.HOUR] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        if (dayOfMonth>=10)
        {
            selectdate = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
        }
        else
        {
            selectdate = year.toString() + "-" + (monthOfYear + 1) + "-0" + dayOfMonth
        }



            // datecheck is set in onClick right after show(), before the user can pick a date, so
            // it always names the dialog that is open.
            if (datecheck == "start") {
                // Do something with the date chosen by the user
                findViewById<TextView>(R.id.expected_start_date_cont).setText(selectdate)
                // date1 and date2 are set here, or in datehere from a date the calendar passed in.
                // The submit check compares them.
                date1 = sdfo.parse(selectdate)
            } else {
                findViewById<TextView>(R.id.expected_end_date_cont).setText(selectdate)
                date2 = sdfo.parse(selectdate)
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contr_contact)

        // On API 21 and up the status bar is painted with the app colour; on API 19 and 20 it is
        // only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.statuscolour)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }
        // The extra is read only when present, so contractor_id keeps its null default otherwise.
        if (intent.getStringExtra("contractor_id") != null) {
            contractor_id = intent.getStringExtra("contractor_id")
            Log.d("idddlbb",contractor_id)
        }
        clickid()
    }

    /**
     * Wires every tappable view to onClick, then calls datehere, which builds the picker dialogs.
     * This has to happen before any click reaches onClick, because onClick shows the lateinit
     * dialogs directly.
     */
    private fun clickid() {
        findViewById<Button>(R.id.submit_contact_contra).setOnClickListener(this)
        findViewById<TextView>(R.id.expected_start_date_cont)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.expected_end_date_cont)
            .setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.upload_images_contact_contr)
            .setOnClickListener(this)
        findViewById<ImageView>(R.id.contact_contr_im)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.location_pr_contr)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.quality_level_pr_contr)
            .setOnClickListener(this)
        datehere()
        // let the description field scroll inside the scrolling parent
        findViewById<EditText>(R.id.description_pr_contr).setOnTouchListener { view, motionEvent ->
            if (view.id == R.id.description_pr_contr) {
                // While a finger is down on the description, the parent is told not to intercept
                // the touch. The block is released on ACTION_UP, and returning false lets the
                // EditText still handle the event itself.
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (motionEvent.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        
    }

    /**
     * Prefills one date from the launching intent, then builds both picker dialogs and their
     * minimum dates.
     */
    private fun datehere() {
        startdate = intent.getStringExtra("sdate")
        enddate = intent.getStringExtra("edate")
        // Only one extra is applied: when sdate is present, edate is not read into the screen.
        // These extras are parsed with slashes, while picked dates use dashes.
        if(startdate != null){
            findViewById<TextView>(R.id.expected_start_date_cont).setText(startdate)
            date1 = SimpleDateFormat("yyyy/MM/dd").parse(startdate)
        }else if(enddate != null){
            findViewById<TextView>(R.id.expected_end_date_cont).setText(enddate)
            date2 = SimpleDateFormat("yyyy/MM/dd").parse(enddate)
        }
        // The end dialog is given the same listener as the start dialog; which text view and which
        // Date it fills depends only on datecheck.
        datePickerDialog = DatePickerDialog(this, date, c[Calendar.YEAR],
            c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        endDatePickerDialog = DatePickerDialog(this, date, c[Calendar.YEAR],
            c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        datePickerDialog.setOnDateSetListener(date)
            // this works only for Android 7.0 and above
        }
        var picker = datePickerDialog.getDatePicker()
        // 86400000 ms is 24 hours, so the earliest selectable start is one day from now, less one
        // second.
        picker.minDate = System.currentTimeMillis() - 1000 + (86400000 * 1)

        var endpicker = endDatePickerDialog.getDatePicker()
        // The earliest end is two days (2 × 86400000 ms) from now, one day after the earliest
        // start.
        endpicker.minDate = System.currentTimeMillis() + (86400000 * 2)


    }

    override fun onClick(v: View) {
        when(v.id)
        {
            R.id.expected_start_date_cont ->
            {
                datePickerDialog.show()
                datecheck = "start"
            }
            R.id.expected_end_date_cont ->
            {
                endDatePickerDialog.show()
                datecheck = "end"
            }

            R.id.contact_contr_im ->
            {
                onBackPressed()
            }
            R.id.submit_contact_contra ->
            {
                // Collects one multipart part per selected image. It is filled only when every
                // check below passes.
                var image_urlList =
                    ArrayList<MultipartBody.Part>()
                sessionManager = SessionManager(this)
                // The user id is read from the session's detail map under the key "id".
                var user_id = sessionManager.getUserDetails().get("id")
                // The checks run in this order and only the first failing one shows a toast, so
                // the user fixes one field per tap.
                if(findViewById<EditText>(R.id.title_pq_contr).text.toString().length == 0)
                {
                    errorToast("Enter title")
                }
                else if(findViewById<TextView>(R.id.location_pr_contr).text.toString().length == 0)
                {
                    errorToast("Enter Location")
                }
                else if(findViewById<EditText>(R.id.plot_pq_contr).text.toString().length == 0)
                {
                    errorToast("Enter Plot Area")
                }
                else if(findViewById<EditText>(R.id.built_up_pr_contr).text.toString().length == 0)
                {
                    errorToast("Enter Area under roof")
                }
                else if(findViewById<EditText>(R.id.cost_range_start_contr).text.toString().length == 0)
                {
                    errorToast("Enter Cost Range")
                }
                else if(findViewById<EditText>(R.id.cost_range_end_contr).text.toString().length == 0)
                {
                    errorToast("Enter Cost Range")
                }
                else if(findViewById<EditText>(R.id.cost_range_end_contr).text.toString().toBigInteger() <= findViewById<EditText>(R.id.cost_range_start_contr).text.toString().toBigInteger())
                {
                    errorToast("Start Cost Range can not be greater than End Cost Range")
                }
                else if(findViewById<TextView>(R.id.expected_start_date_cont).text.toString().length == 0)
                {
                    errorToast("Enter Expected Start Date")
                }
                else if(findViewById<TextView>(R.id.expected_end_date_cont).text.toString().length == 0)
                {
                    errorToast("Enter Expected End Date")
                }
                else if (date2.compareTo(date1) <= 0){
                    errorToast("End Date should be greater than start date")
                }
                else if(findViewById<TextView>(R.id.quality_level_pr_contr).text.toString().length == 0)
                {
                    errorToast("Enter Quality Level")
                }
                else if(findViewById<EditText>(R.id.description_pr_contr).text.toString().length == 0)
                {
                    errorToast("Enter Description")
                }
                else if(multilist.size == 0)
                {
                    errorToast("Upload Project Images")
                }
                else {
                    // Each picked file is compressed to a new file synchronously inside this click
                    // handler. Every part uses the field name "image_url[]", so all images travel
                    // under one array name.
                    for (path in multilist) {
                        val imageFile = File(path)
                        val compressedImageFile = Compressor(this).compressToFile((imageFile))
                        image_urlList.add(
                            MultipartBody.Part.createFormData(
                                "image_url[]",
                                compressedImageFile.getName(),
                                RequestBody.create(
                                    MediaType.parse("multipart/form-data"),
                                    compressedImageFile
                                )
                            )
                        )
                    }


                    user_id_body = RequestBody.create(MediaType.parse("text/plain"), user_id)
                    contractor_id_body = RequestBody.create(MediaType.parse("text/plain"), contractor_id)
                    title_body = RequestBody.create(
                        MediaType.parse("text/plain"),
                        findViewById<EditText>(R.id.title_pq_contr).text.toString()
                    )
                    // The location part carries the id from LocationActivity, not the text in the
                    // location view.
                    location_body =
                        RequestBody.create(MediaType.parse("text/plain"), locationidd)
                    build_up_body = RequestBody.create(
                        MediaType.parse("text/plain"),
                        findViewById<EditText>(R.id.built_up_pr_contr).text.toString()
                    )
                    pol_area_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<EditText>(R.id.plot_pq_contr).text.toString()
                        )
                    cost_from_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<EditText>(R.id.cost_range_start_contr).text.toString()

                        )
                    cost_to_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<EditText>(R.id.cost_range_end_contr).text.toString()
                        )
                    start_date_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<TextView>(R.id.expected_start_date_cont).text.toString())
                    end_date_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<TextView>(R.id.expected_end_date_cont).text.toString()
                        )
                    quality_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<TextView>(R.id.quality_level_pr_contr).text.toString()
                        )
                    desc_body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            findViewById<EditText>(R.id.description_pr_contr).text.toString()
                        )


                    // The argument order here must match the parameter order of contactcontr,
                    // because every part is a plain RequestBody and mixing two up would still
                    // compile.
                    var service: ApiServices = Retro.ApiService()
                    val call = service.contactcontr(
                        user_id_body,
                        contractor_id_body,
                        title_body,
                        pol_area_body,
                        build_up_body,
                        cost_from_body,
                        cost_to_body,
                        start_date_body,
                        end_date_body,
                        quality_body,
                        desc_body,
                        location_body, image_urlList
                    )
                    // The request runs asynchronously and its result arrives in onResponse or
                    // onFailure on this activity.
                    call.enqueue(this)
                    // The spinner is shown, the button label is cleared and FLAG_NOT_TOUCHABLE
                    // stops all touches on the window, so no second submit can be made until a
                    // callback clears the flag.
                    findViewById<ProgressBar>(R.id.progress_bar_contact_con).visibility =
                        View.VISIBLE
                    findViewById<Button>(R.id.submit_contact_contra).text =
                        ""
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                }
            }

            R.id.upload_images_contact_contr ->      {
                launchselector()
            }

            R.id.location_pr_contr ->
            {
                // The current id is passed along, and the chosen place comes back in
                // onActivityResult under request code 201.
                val loc = Intent(this, LocationActivity::class.java)
                loc.putExtra("locationIdd", locationidd)
                startActivityForResult(loc, 201)
            }

            R.id.quality_level_pr_contr ->
            {

                // The dialog writes the chosen label straight into the quality view, which is the
                // value later read by the validation and sent as quality_body.
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)

                builder.setTitle("Select")
                val qualityLevels = arrayOf<CharSequence>("Low", "Medium", "High")
                // The item index i selects the matching entry of qualityLevels, so the stored text is
                // always one of the three labels.
                builder.setItems(qualityLevels) { dialogInterface, i ->
                    when(i)
                    {
                        0 ->
                        {
                            findViewById<TextView>(R.id.quality_level_pr_contr).text = qualityLevels[0]
                            dialogInterface.dismiss()
                        }
                        1 ->
                        {
                            findViewById<TextView>(R.id.quality_level_pr_contr).text = qualityLevels[1]
                            dialogInterface.dismiss()
                        }
                        2 ->
                        {
                            findViewById<TextView>(R.id.quality_level_pr_contr).text = qualityLevels[2]
                            dialogInterface.dismiss()
                        }
                    }
                }
                val dialog: androidx.appcompat.app.AlertDialog = builder.create()
                dialog.show()
            }
        }
    }
    /**
     * Shows a toast whose view is inflated from the custom error layout, with the message put into
     * its text view; every validation and network error goes through here.
     */
    fun errorToast(message:String){
        val toastLayout =
            layoutInflater.inflate(R.layout.toast_error, findViewById<ViewGroup>(R.id.custom_toast_error))
        toastLayout.findViewById<TextView>(R.id.toast_error_text).text = message
        Toast(this).apply {
            view = toastLayout
            show()
        }
    }
    /**
     * The current multilist is passed as the initial selection, so the returned list holds the
     * full new choice and replaces multilist rather than being added to it.
     */
    private fun launchselector() {
        // start multiple photos selector
        val intent = Intent(this, ImagesSelectorActivity::class.java)
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5)
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra(
            "selector_min_image_size",
            100000
        )
        // show camera or not
        intent.putExtra("selector_show_camera", true)
        // pass current selected images as the initial value
        intent.putStringArrayListExtra(
            "selector_initial_selected_list",
            multilist)

        // start the selector
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Both request codes are checked on their own, and a result other than RESULT_OK leaves the
     * current location and images unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("收到 result code " + requestCode.toString())

        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // Sets both the shown name and the id that submit sends; the id is read with !!, so
            // this branch expects the location screen to always return it.
            location = data!!.getStringExtra("location")
            locationidd = data.getStringExtra("locationIdd")!!
            findViewById<TextView>(R.id.location_pr_contr).text = location
        }
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // Get a list of picked images
            multilist = data!!.getStringArrayListExtra(SelectorSettings.SELECTOR_RESULTS)!!
            assert(multilist != null)
            // preview image
            findViewById<RecyclerView>(R.id.upload_contact_contr_recylerview).visibility=
                View.VISIBLE
            findViewById<RecyclerView>(R.id.upload_contact_contr_recylerview).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            addadapterr = ImageGalleryAdapter(multilist, this, MyImageClickListener { multilist })
            findViewById<RecyclerView>(R.id.upload_contact_contr_recylerview).adapter = addadapterr
        }
    }


    /**
     * Removes the tapped image from multilist. With more than one image the old adapter is
     * notified and then replaced by a new one over the same list; for example, with 3 images a tap
     * on position 1 leaves 2, shown by the new adapter.
     */
    override fun onItemClick(pos: Int) {
        if (multilist.size > 1) {
            multilist.removeAt(pos)
            addadapterr.notifyDataSetChanged()
            val adapter = ImageGalleryAdapter(
                multilist,
                this,
                MyImageClickListener {
                    multilist
                }
            )
            findViewById<RecyclerView>(R.id.upload_contact_contr_recylerview).adapter = adapter

        } else {
            // Removing the only image leaves multilist empty and hides the preview, so the next
            // submit stops at the "Upload Project Images" check.
            if (multilist.size == 1) {
                multilist.removeAt(pos)
                val adapterr = ImageGalleryAdapter(
                    multilist,
                    this,
                    MyImageClickListener {
                        multilist
                    }
                )
                adapterr.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.upload_contact_contr_recylerview).visibility=
                   View.GONE
            } else {
                findViewById<RecyclerView>(R.id.upload_contact_contr_recylerview).visibility=
                    View.GONE
            }
        }
    }
    /**
     * Undoes everything the submit branch changed on screen: the spinner is hidden, the button
     * label restored and touches re-enabled, so the user can try again.
     */
    override fun onFailure(call: Call<ContrContactModel>, t: Throwable) {
        errorToast("fail")
        findViewById<ProgressBar>(R.id.progress_bar_contact_con).visibility =
            View.GONE
        findViewById<Button>(R.id.submit_contact_contra).text =
            "Submit"
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * The spinner is hidden and touches are re-enabled for every HTTP response, whether it
     * succeeded or not.
     */
    override fun onResponse(call: Call<ContrContactModel>, response: Response<ContrContactModel>) {
        findViewById<ProgressBar>(R.id.progress_bar_contact_con).visibility =
            View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (response.isSuccessful) {
            // Only a result equal to 1 counts as accepted. Any other value in a successful
            // response leaves the form on screen with no message.
            if (response.body()?.result?.equals(1)!!) {


                val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
                val inflater = this.layoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_thankyou, null)
                dialogView.findViewById<TextView>(R.id.thanku_dialog_textt)
                .setText("Your requirement has been submitted")
                // The navigation is posted before the dialog is shown. The thank-you dialog stays
                // visible for the 1000 ms delay, then NavigationActivity is started and this
                // activity finishes.
                Handler().postDelayed( {
                    val intent = Intent(this, NavigationActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)

                    finish()

                }, 1000 )
                alertDialog.setView(dialogView)
                val finalAlert = alertDialog.create()
                finalAlert.show()


            }
        } else {
            // A non-2xx response shows the HTTP status message in the error toast.
            errorToast("Error:" + response.message())
        }
    }

    override fun onPause() {
        super.onPause()
    }

}
