/*
 * Loads an existing post request from the server into an edit form, lets the user change its
 * fields, work types, images and PDFs, then sends the whole post back as one multipart edit
 * request. onCreate wires the views and date pickers and starts the detail call; onResponse fills
 * the form, puts image URLs into multi_list and starts a DownloadFile task for each PDF, whose
 * local path returns through processFinish into pdf_string_list. Sub-screens report back through
 * onActivityResult, keyed by request code. Saving validates the form, then downloadImageAndSubmit
 * walks multi_list one image at a time before building the text parts and enqueuing editPosts.
 * While either call runs, the avi_edit spinner shows and FLAG_NOT_TOUCHABLE blocks input; every
 * callback path clears both.
 */
package com.selmeria.buildapp.actvity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.selmeria.buildapp.R
import com.selmeria.buildapp.adapter.ImageGalleryAdapter
import com.selmeria.buildapp.adapter.PdfAdapter
import com.selmeria.buildapp.adapter.SelectedAoiAdapter
import com.selmeria.buildapp.interfaces.AsyncResponse
import com.selmeria.buildapp.interfaces.MyImageClickListener
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.interfaces.PdfClickListener
import com.selmeria.buildapp.interfaces.PdfcloseClickListener
import com.selmeria.buildapp.model.AoiDescModelData
import com.selmeria.buildapp.model.PostEditModel
import com.selmeria.buildapp.model.PosteEditsuccessModel
import com.selmeria.buildapp.model.Posts
import com.selmeria.buildapp.util.DownloadFile
import com.selmeria.buildapp.util.MyUtils
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.vincent.filepicker.activity.NormalFilePickActivity
import com.vincent.filepicker.filter.entity.NormalFile
import com.zfdang.multiple_images_selector.ImagesSelectorActivity

import id.zelory.compressor.Compressor

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_post_rq_edit.*
import kotlinx.android.synthetic.main.toast_error.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the Retrofit callback for the initial detail load, as the click listener for every form
 * control and as the image-removal listener through onItemClick. It also implements AsyncResponse,
 * so DownloadFile tasks hand their finished PDF paths to processFinish.
 */
class PostRqEditActivity : AppCompatActivity(), View.OnClickListener, Callback<PostEditModel>, MyItemClickListener,AsyncResponse {

    lateinit var alert: AlertDialog
    lateinit var builder: AlertDialog.Builder
    /**
     * Assigned only when the image selector returns; the load path and onItemClick attach their
     * own ImageGalleryAdapter instances instead.
     */
    lateinit var addadapterr: ImageGalleryAdapter
    /**
     * All of these request bodies are rebuilt at the end of downloadImageAndSubmit on every save,
     * just before editPosts. Being lateinit, none of them can be read before the first save
     * reaches that point.
     */
    lateinit var post_id_body: RequestBody
    lateinit var title_body: RequestBody
    lateinit var location_body: RequestBody
    lateinit var aoi_des_body: RequestBody
    lateinit var quality_body: RequestBody
    lateinit var desc_body: RequestBody
    lateinit var status_body: RequestBody
    lateinit var pol_area_body: RequestBody
    lateinit var start_date_body: RequestBody
    lateinit var end_date_body: RequestBody
    lateinit var aoi_body: RequestBody
    lateinit var build_up_body: RequestBody
    lateinit var cost_from_body: RequestBody
    lateinit var cost_to_body: RequestBody
    /**
     * Holds the image parts, each under the form field "image_url[]". A save clears it, then fills
     * it in multi_list order, because each image is added before the next position is processed.
     */
    private val multipartList = ArrayList<MultipartBody.Part>()
    lateinit var post_id: String
    /**
     * One Calendar is shared by both pickers' listener, so each pick overwrites the previous one.
     * Its value at construction also seeds the pickers' initial year, month and day.
     */
    val c: Calendar = Calendar.getInstance()
    var list = ArrayList<String>()
    /**
     * Mixes server image URLs added by the load response with local paths returned by the image
     * selector. downloadImageAndSubmit tells the two apart by whether the entry contains the
     * server value.
     */
    var multi_list = ArrayList<String>()
    private val REQUEST_CODE = 123
    /**
     * Comes from the load response and is overwritten by LocationActivity's result. It is sent as
     * the location part, not the visible location text.
     */
    var locationn_id: String? = null
    var locationn: String? = ""
    var aoi_id_desc: String? = null
    var aoi_idd: String? = null
    /**
     * sTime and eTime are set only when the user picks through a dialog. Dates filled in from the
     * server leave them null, so the order check compares only against dates picked on this
     * screen.
     */
    var sTime: Date? = null
    var eTime: Date? = null
    /**
     * Set by onClick to "start" or "end". The shared date listener reads it to decide which field
     * and which bound a pick updates.
     */
    var datecheck = ""
    /**
     * Sent as the status part and kept as lowercase "active" or "inactive". The load response is
     * compared against "Active" instead.
     */
    var status = "active"
    val AOI_CODE = 205
    var selectedAoiList = ArrayList<AoiDescModelData>()
    lateinit var selectedAoiAdapter: SelectedAoiAdapter

    lateinit var datePickerDialog: DatePickerDialog
    lateinit var selectdate: String
    lateinit var endDatePickerDialog: DatePickerDialog
    /**
     * Both pickers share this listener, and datecheck routes each result. The date string is built
     * as year-month-day with the month made 1-based but not padded, and only the day padded. For
     * example, year Y, month index 2 and day 5 gives "Y-3-05", while day 12 gives "Y-3-12".
     */
    var date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, month)
        c.set(Calendar.DAY_OF_MONTH, day)
        // Clearing the time fields after setting the day means two picks of the same day produce
        // equal times. The strict checks below therefore reject a start and end on the same day.
        c[Calendar.HOUR] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        selectdate = if (day > 9) {
            "$year-${month + 1}-$day"
        } else {
            "$year-${month + 1}-0$day"
        }
        if (datecheck == "start") {
            // A start on or after an already picked end is refused. The return leaves both the
            // text and sTime unchanged, so the earlier valid pick stays in effect.
            if(eTime != null && c.time >= eTime!!){
                errorToast("End Date should be greater than start date")
                return@OnDateSetListener
            }
            sTime = c.time
            this.findViewById<TextView>(R.id.expected_start_date_pr_edit).text = selectdate
        }else{
            // An end on or before an already picked start is refused the same way. It is checked
            // against sTime, not against the start field's text.
            if(sTime != null && sTime!! >= c.time ){
                errorToast("End Date should be greater than start date")
                return@OnDateSetListener
            }
            eTime = c.time
            this.findViewById<TextView>(R.id.expected_end_date_pr_edit).text = selectdate
        }
    }


    /**
     * setContentView must run before any synthetic view access. pdfadpter runs last so that
     * pdfAdapter exists before a DownloadFile result reaches processFinish, which needs the
     * adapter to refresh the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_rq_edit)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
        idhere()

        pr_edit_gallery_pdf_recylerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pdfadpter()
    }

    /**
     * Besides wiring listeners, this builds the date pickers and the AOI adapter and starts the
     * detail request, so it also owns the first network call.
     */
    private fun idhere() {
        pq_edit_bac.setOnClickListener(this)
        save_pq_edit_button.setOnClickListener(this)
        expected_start_date_pr_edit.setOnClickListener(this)
        expected_end_date_pr_edit.setOnClickListener(this)
        browser_get_image_edit.setOnClickListener(this)
        location_pr_edit.setOnClickListener(this)
        quality_level_pr_edit.setOnClickListener(this)
        deactive_status_lay_edit.setOnClickListener(this)
        active_status_layout_edit.setOnClickListener(this)
        area_pr_edit.setOnClickListener(this)
        // let the description field scroll inside the scrolling parent
        description_pr_edit.setOnTouchListener(View.OnTouchListener { v, event ->
            if (v.id == R.id.description_pr_edit) {
                // Every touch first stops the scrolling parent from taking the gesture. ACTION_UP
                // and ACTION_SCROLL hand it back. Returning false on other events lets the
                // EditText still handle them itself.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@OnTouchListener true
                    }
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        })

        // Both dialogs open on the Calendar's date at construction time and report to the same
        // listener. Only datecheck tells their results apart.
        datePickerDialog = DatePickerDialog    (
            this,
            date,
            c[Calendar.YEAR],
            c[Calendar.MONTH],
            c[Calendar.DAY_OF_MONTH]
        )
        endDatePickerDialog = DatePickerDialog    (
            this,
            date,
            c[Calendar.YEAR],
            c[Calendar.MONTH],
            c[Calendar.DAY_OF_MONTH]
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePickerDialog.setOnDateSetListener(date)
        }
        // One day is 1000*60*60*24 = 86,400,000 ms. The start picker's earliest day is one day
        // ahead less one second, and the end picker's is two days ahead (172,800,000 ms, which
        // still fits in an Int).
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() -1000 + 1000 * 60 * 60 * 24
        endDatePickerDialog.datePicker.minDate = System.currentTimeMillis() + 2 * 1000 * 60 * 60 * 24

        // itemclickk and the observer read the selectedAoiAdapter and selectedAoiList properties
        // at call time. They therefore act on whichever adapter and list were assigned last,
        // including ones replaced later in this method or in onActivityResult.
        selectedAoiAdapter = SelectedAoiAdapter(this, selectedAoiList, itemclickk)
        selectedAoiAdapter.registerAdapterDataObserver(selectAoiChangeListener)

        // A non-empty AOI list passed in the intent replaces the initial one; a new adapter is made
        // and the observer is registered on it.
        if (this.intent?.getSerializableExtra("selectedAoiList") != null) {
            // The cast is unchecked; a list of another element type would only fail later, when an
            // element is read.
            selectedAoiList = this.intent?.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>
            Log.d("AddDContractor", "Selected:$selectedAoiList")
            if (selectedAoiList.size > 0) {
                selectedAoiAdapter = SelectedAoiAdapter(this, selectedAoiList, itemclickk)
                aoi_pro_recyler.adapter = selectedAoiAdapter
                aoi_pro_recyler.visibility = View.VISIBLE
                selectedAoiAdapter.registerAdapterDataObserver(selectAoiChangeListener)
            }
        }

        post_id = intent.getStringExtra("user_idd")
        val service = Retro.ApiService()
        // The result arrives in this activity's own onResponse or onFailure, because it is passed
        // as the callback.
        val call = service.messagesectionDetails(post_id, "post")
        call.enqueue(this)

        // Input stays blocked until the detail callback clears the flag. Both onResponse and
        // onFailure do this before anything else.
        avi_edit.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }


    /**
     * Fires when itemclickk calls notifyDataSetChanged. It hides the work-type list once the last
     * item is removed. The safe call lets it run even if the view lookup yields null.
     */
    val selectAoiChangeListener = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            aoi_pro_recyler_edit?.visibility = if (selectedAoiList.size > 0) View.VISIBLE else View.GONE
            Log.d("AddDContractor", "Selected:$selectedAoiList")
        }
    }

    /**
     * Passing multi_list as the initial selection shows the current images as already chosen. The
     * selector's answer returns under REQUEST_CODE and replaces the list.
     */
    private fun launchSelector() {
        val intent = Intent(this@PostRqEditActivity, ImagesSelectorActivity::class.java)
        intent.putExtra("selector_max_image_number", 5)
        intent.putExtra("selector_min_image_size", 100000)
        intent.putExtra("selector_show_camera", true)
        intent.putStringArrayListExtra("selector_initial_selected_list", multi_list)
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.expected_start_date_pr_edit -> {
                datePickerDialog.show()
                // Setting datecheck after show() is still in time, because the listener runs only
                // when the user confirms a date.
                datecheck = "start"
            }
            R.id.expected_end_date_pr_edit -> {
                endDatePickerDialog.show()
                datecheck = "end"
            }
            R.id.save_pq_edit_button -> {

                // Checks run in a fixed order and stop at the first failure, so only one error
                // toast shows per tap.
                if (title_pq_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Title")
                }else if(location_pr_edit.text.toString().isEmpty()){
                    errorToast("Please Enter Location")
                } else if (selectedAoiList.size == 0) {
                    errorToast("Please Enter Type of work")
                } else if (built_up_pr_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Area of building work required")
                } else  if(Plot_pq_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter  Plot Area")
                } else if (cost_range_start_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Cost Range")
                } else if (cost_range_end_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Cost Range")
                } else if(!(cost_range_end_edit.text.toString().toBigInteger() > cost_range_start_edit.text.toString().toBigInteger())) {
                    errorToast("Start Cost Range can not be greater then End Cost Range")
                } else if (expected_start_date_pr_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Expected Start Date")
                } else if(expected_end_date_pr_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Expected End date")
                } else if (quality_level_pr_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Quality Level")
                } else if (description_pr_edit.text.toString().isEmpty()) {
                    errorToast("Please Enter Description")
                }else {
                  // The spinner and touch block stay on until the edit call returns; every path
                  // clears them. The parts of an earlier save are dropped first.
                  multipartList.clear()
                  pdfmultilist.clear()
                  // With only local images, the whole chain can run synchronously and enqueue
                  // editPosts before the next lines run. Those lines then only set the spinner and
                  // touch flag again.
                  downloadImageAndSubmit(0)
                    avi_edit.visibility = View.VISIBLE
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )

                }
            }
            R.id.quality_level_pr_edit -> {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this@PostRqEditActivity)
                builder.setTitle("Select")
                val types = arrayOf("Low", "Medium", "High")
                // The chosen label itself, such as "Medium", becomes the text later sent as the
                // quality part.
                builder.setItems(types) { dialog, which ->
                    when (which) {
                        0 -> {
                            quality_level_pr_edit.text = types[0]
                            dialog.dismiss()
                        }
                        1 -> {
                            quality_level_pr_edit.text = types[1]
                            dialog.dismiss()
                        }
                        2 -> {
                            quality_level_pr_edit.text = types[2]
                            dialog.dismiss()
                        }
                    }
                }
                val alert = builder.create()
                alert.show()
            }
            R.id.pq_edit_bac -> onBackPressed()
            R.id.location_pr_edit -> {
                val i = Intent(this, LocationActivity::class.java)
                i.putExtra("locationIdd", locationn_id)
                // Request code 201 is handled in onActivityResult, where both the location name
                // and its id are read back.
                startActivityForResult(i, 201)
            }
            R.id.browser_get_image_edit -> {
                val builderr = androidx.appcompat.app.AlertDialog.Builder(this@PostRqEditActivity)
                builderr.setTitle("Select")
                val items = arrayOf<CharSequence>("Pdf", "Images")
                builderr.setItems(items) { dialog, item ->

                    if (item == 0) {
                        launchPicker()
                        dialog.dismiss()
                    } else if (item == 1) {
                        launchSelector()
                        dialog.dismiss()
                    }
                }
                val alert = builderr.create()
                alert.show()
            }
            R.id.active_status_layout_edit -> {
                // The two layouts act as a radio pair: each branch shows its own "on" image and
                // the other's "off" image. Only the status field reaches the server.
                active_status_on_edit.visibility = View.VISIBLE
                active_status_off_edit.visibility = View.GONE
                deactive_status_off_edit.visibility = View.VISIBLE
                deactive_status_on_edit.visibility = View.GONE
                status = "active"
            }
            R.id.deactive_status_lay_edit -> {
                deactive_status_off_edit.visibility = View.GONE
                deactive_status_on_edit.visibility = View.VISIBLE
                active_status_on_edit.visibility = View.GONE
                active_status_off_edit.visibility = View.VISIBLE
                status = "inactive"
            }
            R.id.area_pr_edit -> {
                val intent = Intent(this, AOIActivity::class.java)
                // The current selection goes to AOIActivity so it can show what is already chosen.
                // The reply is handled under AOI_CODE.
                intent.putExtra("selectedAoiList", selectedAoiList)
                startActivityForResult(intent, AOI_CODE)
            }
        }
    }

    /**
     * Walks multi_list by position, one image per call. A server image is fetched with Glide and
     * the walk continues from its callback; a local image is compressed and the walk continues at
     * once. When position reaches the list size, the request is sent. For example, [url,
     * localPath] runs Glide for 0, then its callback compresses 1, then position 2 submits.
     */
    private fun downloadImageAndSubmit(position: Int) {
        if (position < multi_list.size) {
            val imagePath = multi_list[position]
            var file : File? = null

            // An entry counts as a server image when it contains the value of the
            // "buildapp.server" system property, or that call's fallback when the property is
            // unset.
            if (imagePath.contains(System.getProperty("buildapp.server", "https://media-host.example"))) {
                // Download image using Glide
                Glide.with(this)
                    .asBitmap()
                    .load(imagePath)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Convert bitmap to File
                            file = MyUtils.bitmapToFile(resource, this@PostRqEditActivity)
                            // If the bitmap cannot be written to a file, that image is left out,
                            // but the walk still moves on.
                            file?.let {
                                // Add the file to the list
                                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), it)
                                val multipartBody = MultipartBody.Part.createFormData("image_url[]", it.name, requestFile)
                                multipartList.add(multipartBody)
                            }

                            // Proceed with the next image
                            downloadImageAndSubmit(position + 1)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // A failed download ends the chain here. No edit request is sent, and
                            // only the spinner and touch block are cleared.
                            errorToast("Error")
                            avi_edit.visibility = View.GONE
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        }
                    })

            } else {

                file = File(imagePath)
                // Compression runs synchronously on the calling thread. Only the compressed copy
                // is uploaded, under its own file name.
                val fileCompress = Compressor(this).compressToFile(File(imagePath))
                if (fileCompress != null) {
                    val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileCompress)
                    val body = MultipartBody.Part.createFormData("image_url[]", fileCompress.name, requestFile)
                    multipartList.add(body)
                }
                // Proceed with the next image
                downloadImageAndSubmit(position + 1)
            }
        } else {

            // Joins the work-type ids with commas and then drops the trailing comma, so ids 3 and
            // 7 give "3,7," and then "3,7". Save validation ensures the list has at least one item
            // when this runs.
            val builder = StringBuilder("")
            for (data in selectedAoiList) {
                builder.append("${data.aoi_desc_id},")
            }
            val aoiDescId = builder.substring(0, builder.lastIndex)
            aoi_des_body = RequestBody.create(MediaType.parse("text/plain"), aoiDescId)
            // post_id, from the "user_idd" extra, is the same value passed with "post" to
            // messagesectionDetails when the form was loaded.
            post_id_body = RequestBody.create(MediaType.parse("text/plain"), post_id)
            title_body = RequestBody.create(MediaType.parse("text/plain"), title_pq_edit.text.toString())
            // Sends the stored location id, which comes either from the load response or from
            // LocationActivity's result.
            location_body = RequestBody.create(MediaType.parse("text/plain"), locationn_id)
            build_up_body = RequestBody.create(MediaType.parse("text/plain"), built_up_pr_edit.text.toString())
            pol_area_body = RequestBody.create(MediaType.parse("text/plain"), Plot_pq_edit.text.toString())
            cost_from_body = RequestBody.create(MediaType.parse("text/plain"), cost_range_start_edit.text.toString())
            cost_to_body = RequestBody.create(MediaType.parse("text/plain"), cost_range_end_edit.text.toString())
            start_date_body = RequestBody.create(MediaType.parse("text/plain"), expected_start_date_pr_edit.text.toString())
            end_date_body = RequestBody.create(MediaType.parse("text/plain"), expected_end_date_pr_edit.text.toString())
            quality_body = RequestBody.create(MediaType.parse("text/plain"), quality_level_pr_edit.text.toString())
            desc_body = RequestBody.create(MediaType.parse("text/plain"), description_pr_edit.text.toString())
            status_body = RequestBody.create(MediaType.parse("text/plain"), status)

            // Each path, whether a downloaded server PDF or a picked file, becomes an
            // "application/pdf" part under "media_url[]". The save handler clears pdfmultilist
            // first, so repeated saves do not pile up parts.
            pdf_string_list.forEach {
                val file = File(it)
                val requestFile = RequestBody.create(MediaType.parse("application/pdf"), file)
                val body = MultipartBody.Part.createFormData("media_url[]", file.name, requestFile)
                pdfmultilist.add(body)
            }
            avi_edit!!.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )


            val service = Retro.ApiService()
            val call = service.editPosts(
                post_id_body,
                title_body,
                location_body,
                aoi_des_body,
                pol_area_body,
                build_up_body,
                cost_from_body,
                cost_to_body,
                start_date_body,
                end_date_body,
                quality_body,
                desc_body,
                status_body,
                multipartList,
                pdfmultilist
            )
            call.enqueue(object: Callback<PosteEditsuccessModel>{
                override fun onResponse(
                    call: Call<PosteEditsuccessModel>,
                    response: Response<PosteEditsuccessModel>
                ) {
                    // Only result 1 counts as success. A body with another result, or no body at
                    // all, goes to the error toast.
                    if (response.body()?.result == 1) {
                        avi_edit!!.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        // Copies the returned post into a Posts object so it can be passed as the
                        // "posts" extra to the next screen.
                        val data = Posts()
                        val posts = response.body()!!.data?.posts
                        with(posts!!) {
                            data.title = title
                            data.location = location
                            data.plotArea = pol_area
                            data.builtUp = built_up
                            data.costFrom = cost_from
                            data.costTo = cost_to
                            data.startDate = start_date
                            data.endDate = end_date
                            data.quality = quality
                            data.description = description
                            data.createdAt = created_at
                            data.status = status
                            data.aoi = posts.aoi

                            Log.d("PostRqActivity", "Successfull:$data")
                        }

                        // The dialog cannot be dismissed without choosing. Both answers start
                        // another screen with request code 888 and the same post data, and neither
                        // closes this activity.
                        val builder = androidx.appcompat.app.AlertDialog.Builder(this@PostRqEditActivity)
                        builder.setTitle("Alert")
                        builder.setMessage("Are Youd Send Your Info to Contractor")
                        builder.setCancelable(false)
                        builder.setPositiveButton("Yes"){dialog, which ->
                            val intent = Intent(this@PostRqEditActivity, BidsideActivity::class.java)
                            intent.putExtra("posts", data)
                            startActivityForResult(intent, 888)
                            dialog.dismiss()
                        }
                        builder.setNegativeButton("No"){dialog, which ->
                            val intent = Intent(this@PostRqEditActivity, PostRequestListActivity::class.java)
                            intent.putExtra("posts", data)
                            startActivityForResult(intent, 888)
                            dialog.dismiss()
                        }

                        val dialog: androidx.appcompat.app.AlertDialog = builder.create()
                        dialog.show()

                    } else {
                        errorToast("Error")
                        avi_edit!!.visibility = View.GONE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }

                override fun onFailure(call: Call<PosteEditsuccessModel>, t: Throwable) {
                    errorToast("Error")
                    avi_edit!!.visibility = View.GONE
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            })
        }
    }

    /**
     * Dispatches on request code: 200 sets the work-type text and id, 201 sets the location,
     * AOI_CODE replaces the work-type list, REQUEST_CODE replaces the images, and 1024 adds PDFs.
     * Several blocks are independent ifs, so only the request code decides which runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        println("result code $requestCode")
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            aoi_id_desc = data!!.getStringExtra("aoiId")
            area_pr_edit.text = data.getStringExtra("aoi")
        }
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            locationn = data!!.getStringExtra("location")
            locationn_id = data.getStringExtra("locationIdd")!!
            location_pr_edit.text = locationn

        } else if (requestCode == AOI_CODE ) {

            if (data?.getSerializableExtra("selectedAoiList") != null) {
                // The list object is replaced, not edited in place. itemclickk and the observer
                // read the property, so they follow the new list. The new adapter is made
                // non-clickable.
                selectedAoiList = data.getSerializableExtra("selectedAoiList") as ArrayList<AoiDescModelData>
                Log.d("AddDContractor", "Selected:$selectedAoiList")
                if (selectedAoiList.size > 0) {
                    aoi_pro_recyler_edit.visibility = View.VISIBLE
                    selectedAoiAdapter = SelectedAoiAdapter(this, selectedAoiList, itemclickk)
                    aoi_pro_recyler_edit.adapter = selectedAoiAdapter
                    aoi_pro_recyler_edit.adapter?.registerAdapterDataObserver(selectAoiChangeListener)
                    selectedAoiAdapter.isClickable = false
                }else{
                    aoi_pro_recyler_edit.visibility = View.GONE
                }
            }
        }

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The selector's results replace multi_list wholesale. Only entries the selector
            // returns remain, and they are later uploaded in the returned order.
            multi_list = data!!.getStringArrayListExtra("selector_results")

            val file = File(multi_list.toString()).absoluteFile
            val check_filehd = filesDir.parent + file
            val old_file = File(check_filehd)
            Log.e("check_filehdshdhskd", file.toString())
            assert(multi_list != null)

            pr_edit_recylerview.visibility = View.VISIBLE
            pr_edit_recylerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

            addadapterr = ImageGalleryAdapter(multi_list, this, object : MyImageClickListener {
                override fun onItemClick(pos: Int) {
                    println(pos)
                }
            })
            pr_edit_recylerview.adapter = addadapterr
        }

        // Only the presence of data is checked here. Paths already in pdf_string_list are skipped,
        // so picking the same file twice lists it once.
        if(requestCode == 1024 && data != null){
            pdf_normal_file_list = data.getParcelableArrayListExtra("ResultPickFILE")
            pdf_normal_file_list.forEach {
                if(!pdf_string_list.contains(it.path)){
                    pdf_string_list.add(it.path)
                }
            }


            pr_edit_gallery_pdf_recylerview.visibility = View.VISIBLE
            pr_edit_gallery_pdf_recylerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

            // A fresh adapter is built over the same pdf_string_list, so it shows both downloaded
            // and newly picked PDFs.
            pdfadpter()
            pr_edit_gallery_pdf_recylerview.adapter = pdfAdapter
        }

    }

    /**
     * Handles only the initial detail load; the edit request has its own anonymous callback.
     */
    override fun onFailure(call: Call<PostEditModel>, t: Throwable) {
        errorToast("Error")
        avi_edit.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResponse(call: Call<PostEditModel>, response: Response<PostEditModel>) {
        // The spinner and touch block clear before the body is inspected, so every outcome below
        // leaves the form usable.
        avi_edit.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // An error status has no body; it is shown as a failure.
        if (response.body() == null) return onFailure(call, Throwable(response.message()))

        if (response.body()!!.result == 1) {

            title_pq_edit.setText(response.body()!!.data.title)
            location_pr_edit.text = response.body()!!.data.location
            Plot_pq_edit.setText(response.body()!!.data.plot_area)
            built_up_pr_edit.setText(response.body()!!.data.built_up)
            cost_range_start_edit.setText(response.body()!!.data.cost_from)
            cost_range_end_edit.setText(response.body()!!.data.cost_to)
            expected_start_date_pr_edit.text = response.body()!!.data.start_date
            expected_end_date_pr_edit.text = response.body()!!.data.end_date
            quality_level_pr_edit.text = response.body()!!.data.quality
            description_pr_edit.setText(response.body()!!.data.description)
            locationn_id = response.body()!!.data.location_id

            // A null image list is treated as empty.
            for (image in response.body()!!.data.images ?: ArrayList()) {


                // The extension is taken from the last '.' onward, so ".../plan.pdf" gives ".pdf"
                // and ".../site.jpg" gives ".jpg".
                val ext = image.substring(image.lastIndexOf('.'), image.length)
                if (ext == ".pdf") {
                    // The download runs asynchronously. Its local path arrives later in
                    // processFinish, which adds it to pdf_string_list and refreshes pdfAdapter.
                    DownloadFile(this, this).execute(image)
                    Log.d("PostRqEditActivity", "Res:pdf:Ext:$ext$image")
                }else{
                    pr_edit_recylerview.visibility = View.VISIBLE
                    multi_list.add(image)
                    Log.d("PostRqEditActivity", "Res:image:Ext:$ext$image")
                }
            }

            pr_edit_recylerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            pr_edit_recylerview.adapter = ImageGalleryAdapter(multi_list, this, object : MyImageClickListener {
                override fun onItemClick(pos: Int) {
                    println(pos)
                }
            })

            // Any value other than "Active" selects the inactive state.
            if (response.body()!!.data.status == "Active") {
                active_status_on_edit.visibility = View.VISIBLE
                deactive_status_on_edit.visibility = View.GONE
                deactive_status_off_edit.visibility = View.VISIBLE
                status = "active"
            } else {
                deactive_status_on_edit.visibility = View.VISIBLE
                active_status_off_edit.visibility = View.VISIBLE
                deactive_status_off_edit.visibility = View.GONE
                active_status_on_edit.visibility = View.GONE
                status = "inactive"
            }
        }

        // This runs even when the result is not 1, as long as the body has data. Items are
        // appended, so work types passed in the intent stay in the list alongside the loaded ones.
        // aoi_desc_id fills two of the three constructor arguments.
        val aoi = response.body()!!.data?.aoi
        if (aoi != null) {
            aoi_pro_recyler_edit.visibility = View.VISIBLE
            for (i in 0 until aoi.size) {
                val data = AoiDescModelData(aoi[i].aoi_desc, aoi[i].aoi_desc_id, aoi[i].aoi_desc_id)
                selectedAoiList.add(data)
            }

            aoi_pro_recyler_edit.visibility = View.VISIBLE
            selectedAoiAdapter = SelectedAoiAdapter(this, selectedAoiList, itemclickk)
            aoi_pro_recyler_edit.adapter = selectedAoiAdapter
            aoi_pro_recyler_edit.adapter?.registerAdapterDataObserver(selectAoiChangeListener)
        }
    }

    /**
     * Allows at most 5 files, filtered by the "pdf" suffix. The reply returns under request code
     * 1024 with the list in "ResultPickFILE".
     */
    private fun launchPicker() {
        val intent = Intent(this, NormalFilePickActivity::class.java)
        intent.putExtra("MaxNumber", 5)
        intent.putExtra("Suffix", Array(5) { "pdf" })
        startActivityForResult(intent, 1024)
    }

    /**
     * Removes the image at pos from multi_list, so it is not uploaded on the next save. With more
     * than one image, a new adapter is attached. With exactly one, it is removed and the list is
     * hidden without attaching the new adapter. With none, the list is only hidden.
     */
    override fun onItemClick(pos: Int) {
        if (multi_list.size > 1) {
            multi_list.removeAt(pos)
            val addadapterr = ImageGalleryAdapter(multi_list, this, object : MyImageClickListener {
                override fun onItemClick(pos: Int) {
                    println(pos)
                }
            })
            addadapterr.notifyDataSetChanged()
            pr_edit_recylerview!!.adapter = addadapterr
        } else if (multi_list.size == 1) {
            multi_list.removeAt(pos)
            val addadapterr = ImageGalleryAdapter(multi_list, this, object : MyImageClickListener {
                override fun onItemClick(pos: Int) {
                    println(pos)
                }
            })
            addadapterr.notifyDataSetChanged()
            pr_edit_recylerview!!.visibility = View.GONE
        } else {
            pr_edit_recylerview!!.visibility = View.GONE
        }

    }

    /**
     * Inflates the custom error layout, sets the message and shows it as a toast with the default
     * short duration.
     */
    fun errorToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.toast_error, custom_toast_error)
        val text = layout.findViewById<TextView>(R.id.toast_error_text)
        text.text = message
        val toast = Toast(this)
        toast.view = layout
        toast.show()
    }

    /**
     * Removes a work type and notifies the current adapter. That also fires
     * selectAoiChangeListener, which hides the list when it becomes empty.
     */
    var itemclickk: MyItemClickListener = object : MyItemClickListener {
        override fun onItemClick(pos: Int) {
            selectedAoiList.removeAt(pos)
            selectedAoiAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Holds only the last PDF picker result; pdf_string_list is what the adapter and the upload
     * use.
     */
    var pdf_normal_file_list: ArrayList<NormalFile> = ArrayList()
    /**
     * Local paths of every PDF to send: those downloaded for the loaded post and those picked by
     * the user. It is the backing list of pdfAdapter.
     */
    var pdf_string_list: ArrayList<String> = ArrayList()
    val pdfmultilist = ArrayList<MultipartBody.Part>()

    /**
     * Attaches the PDF list and shows it even when it is empty. Tapping an item opens PdfActivity
     * with its path under "pass"; the close control removes the path, so the file is not uploaded.
     */
    private fun pdfadpter() {
        pdfAdapter = PdfAdapter(pdf_string_list, object : PdfClickListener {
            override fun onItemClick(pos: Int) {
                val i=Intent(this@PostRqEditActivity,PdfActivity::class.java)
                i.putExtra("pass",pdf_string_list[pos])
                startActivity(i)
            }
        },object : PdfcloseClickListener {
            override fun onItemClick(pos: Int) {
                if(pdf_string_list.size>1){
                    pdf_string_list.removeAt(pos)
                    // Reattaching the same adapter keeps it on the view after the removal; with
                    // one item left, the list is hidden instead.
                    pdfAdapter!!.notifyDataSetChanged()
                    pr_edit_gallery_pdf_recylerview!!.adapter = pdfAdapter
                }else if(pdf_string_list.size==1){
                    pdf_string_list.removeAt(pos)
                    pdfAdapter!!.notifyDataSetChanged()
                    pr_edit_gallery_pdf_recylerview!!.visibility=View.GONE
                }else{
                    pr_edit_gallery_pdf_recylerview!!.visibility=View.GONE
                }

            }
        })
        pr_edit_gallery_pdf_recylerview!!.adapter = pdfAdapter
        pr_edit_gallery_pdf_recylerview!!.visibility=View.VISIBLE
    }


    /**
     * First assigned in onCreate through pdfadpter. processFinish relies on that, since a
     * DownloadFile result only arrives after the load response has started a download.
     */
    lateinit var pdfAdapter: PdfAdapter
    /**
     * Receives each downloaded PDF path from DownloadFile and appends it without checking for
     * duplicates. The refreshed list then goes into the next save's "media_url[]" parts.
     */
    override fun processFinish(output: String) {
        pdf_string_list.add(output)
        Log.d("PostRqEditActivity", "Output:$output")
        Log.d("PostRqEditActivity", "Output:$pdf_string_list")
        pdfAdapter!!.notifyDataSetChanged()

    }

}
