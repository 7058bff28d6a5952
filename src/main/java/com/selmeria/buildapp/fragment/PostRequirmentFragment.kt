/*
 * Builds and submits a "post requirement" form: it collects the form fields, a location, types of
 * work, images, PDFs, dates, a quality level and an active/inactive status, then uploads
 * everything in one multipart request. Pickers run as separate activities started for a result,
 * and onActivityResult copies each result into fragment state and rebuilds the matching
 * RecyclerView adapter. The save button checks fields in a fixed order and stops at the first
 * empty or inconsistent one. It then turns every value into a RequestBody, blocks touches on the
 * window and enqueues the call with this fragment as the Retrofit callback. The touch block lasts
 * until onResponse, onFailure or onDestroyView clears it.
 */
package com.selmeria.buildapp.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.AOIActivity
import com.selmeria.buildapp.actvity.LocationActivity
import com.selmeria.buildapp.actvity.NavigationActivity
import com.selmeria.buildapp.actvity.PdfActivity
import com.selmeria.buildapp.adapter.ImageGalleryAdapter
import com.selmeria.buildapp.adapter.PdfAdapter
import com.selmeria.buildapp.adapter.SelectedAoiAdapter
import com.selmeria.buildapp.interfaces.MyImageClickListener
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.interfaces.PdfClickListener
import com.selmeria.buildapp.interfaces.PdfcloseClickListener
import com.selmeria.buildapp.model.AoiDescModelData
import com.selmeria.buildapp.model.PRAddModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.vincent.filepicker.activity.NormalFilePickActivity
import com.vincent.filepicker.filter.entity.NormalFile
import com.wang.avi.AVLoadingIndicatorView
import com.zfdang.multiple_images_selector.ImagesSelectorActivity

import id.zelory.compressor.Compressor

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_post_requirment.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click listener for the form views, the Retrofit callback for the upload and the
 * remove-click listener passed to ImageGalleryAdapter, so several unrelated events land in the
 * same override names.
 */
class PostRequirmentFragment : Fragment(),View.OnClickListener, Callback<PRAddModel>,
    MyItemClickListener {
    /**
     * Recreated by recyleradapter whenever multi_list is replaced or shrinks, so callers must
     * reattach it to gallery_image_pr after each rebuild.
     */
    lateinit var imageAdapter:ImageGalleryAdapter
    lateinit var sessionManager: SessionManager
    var list = ArrayList<File>()
    /**
     * Absolute paths of the chosen images; replaced wholesale by the selector result and sent back
     * to the selector as its initial selection.
     */
    var multi_list = ArrayList<String>()

    lateinit var pdfAdapter: PdfAdapter
    /**
     * Index-aligned with pdf_string_list: entry i here is the picked file and entry i there is its
     * path shown by PdfAdapter, so removals must hit both lists at the same position.
     */
    var pdf_normal_file_list=ArrayList<NormalFile>()
    var pdf_string_list=ArrayList<String>()
    lateinit var builder: android.app.AlertDialog.Builder
    lateinit var alert: AlertDialog
    /**
     * Shared by both date dialogs for their starting values and overwritten by dateSetListener
     * with the last picked day; the dialogs read it only when they are built.
     */
    val c = Calendar.getInstance()
    /**
     * Request code for the multi-image selector, matched in onActivityResult.
     */
    private val REQUEST_CODE = 123
    lateinit var datePickerDialog: DatePickerDialog
    lateinit var endDatePickerDialog: DatePickerDialog
    /**
     * Text form of the last picked date, written to the visible field and parsed with sdfo.
     */
    lateinit var selectdate: String
    /**
     * Set to "start" or "end" when a date field is tapped; dateSetListener treats anything other
     * than "start" as the end date.
     */
    var datecheck = ""
    /**
     * Both dates are only assigned inside dateSetListener and are compared during save once both
     * date fields have text.
     */
    lateinit var startDate: Date
    lateinit var endDate: Date
    /**
     * This pattern matches the text built in the date listener and is used only to turn it into
     * startDate and endDate for comparison.
     */
    var sdfo = SimpleDateFormat("yyyy-MM-dd");
    /**
     * Sent as the status part; only the two status layouts change it, to "active" or "inactive".
     */
    var status="active"
    /**
     * Display name from LocationActivity; locationn_id is what the upload actually sends.
     */
    var locationn: String? = ""
    var locationn_id:String?=null
    var aoi_id_desc:String?=null
    var aoi_idd:String?=null
    var sTime: Date?= null
    var eTime:Date? = null
    /**
     * Request code for AOIActivity; location uses 201, PDFs 1024 and images REQUEST_CODE.
     */
    val AOI_CODE = 205
    /**
     * Types of work picked in AOIActivity; the same list object is handed to SelectedAoiAdapter,
     * so removing from it here changes what the adapter shows.
     */
    var selectedAoiList = ArrayList<AoiDescModelData>()
    lateinit var selectedAoiAdapter: SelectedAoiAdapter

    /**
     * These request bodies are only assigned in the save branch of onClick, immediately before the
     * call is built.
     */
    lateinit var status_body:RequestBody
    lateinit var user_id_body:RequestBody
    lateinit var location_body:RequestBody
    lateinit var title_body:RequestBody
    lateinit var build_up_body:RequestBody
    lateinit var pol_area_body:RequestBody
    lateinit var cost_from_body:RequestBody
    lateinit var cost_to_body:RequestBody
    lateinit var start_date_body:RequestBody
    lateinit var end_date_body:RequestBody
    lateinit var quality_body:RequestBody
    lateinit var desc_body:RequestBody
    lateinit var aoi_body:RequestBody
    lateinit var aoi_des_body:RequestBody




    /**
     * Only the camera code is passed to requestPermissions in this class;
     * onRequestPermissionsResult checks both codes.
     */
    private val MY_PERMISSIONS_REQUEST_CAMERA_CODE = 341
    private val MY_PERMISSIONS_REQUEST_STORAGE_CODE = 197

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fragment_post_requirment, container, false)
    }

    /**
     * Wires every clickable form view to onClick and builds the adapters and date dialogs; it
     * relies on the synthetic view references, so it must run after onCreateView has inflated the
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        active_status_layout.setOnClickListener(this)
        deactive_status_lay.setOnClickListener(this)
        browser_get_image.setOnClickListener(this)
        save_pr_button.setOnClickListener(this)
        expected_start_date_pr.setOnClickListener(this)
        expected_end_date_pr.setOnClickListener(this)
        location_pr.setOnClickListener(this)
        area_pr.setOnClickListener(this)
        quality_level_pr.setOnClickListener(this)

        // Builds the image and PDF adapters up front so later removals and rebuilds have an
        // adapter to work with.
        recyleradapter()
        pdfadpter()

      description_pr.setOnTouchListener { v, event ->
          // let the multi-line description scroll inside its scrolling parent
          v.parent.requestDisallowInterceptTouchEvent(true)
          if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
              v.parent.requestDisallowInterceptTouchEvent(false)
          }
          false
      }


        // Both dialogs share the listener `dateSetListener` and the calendar c. The listener uses
        // datecheck to decide which field and which Date to fill.
        datePickerDialog = DatePickerDialog(
            context!!, dateSetListener, c
                .get(Calendar.YEAR), c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        )

        endDatePickerDialog = DatePickerDialog(
            context!!, dateSetListener, c
                .get(Calendar.YEAR), c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePickerDialog.setOnDateSetListener(dateSetListener);
        }
        // Earliest start date is about one day ahead: 86400000 ms is 24 h, and subtracting 1000 ms
        // keeps the same time tomorrow selectable.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000 + 86400000;
        // Earliest end date is 172800000 ms, two days ahead, one day after the earliest start.
        endDatePickerDialog.datePicker.minDate = System.currentTimeMillis() + 172800000;

        // Default adapter with the empty list, so the observer and removeAoiClick have an adapter
        // even when no list arrives in the intent.
        selectedAoiAdapter = SelectedAoiAdapter(context!!,selectedAoiList,removeAoiClick)
        selectedAoiAdapter.registerAdapterDataObserver(selectAoiChangeListener)

        // A list passed in the host activity's intent under "selectedAoiList" pre-fills the types
        // of work; without it the RecyclerView stays hidden.
        val serializableExtra: Serializable? = activity!!.intent?.getSerializableExtra("selectedAoiList")
        if(serializableExtra!=null)
        {
            selectedAoiList = serializableExtra as ArrayList<AoiDescModelData>
            Log.d("AddDContractor", "Selected:"+selectedAoiList)
            if(selectedAoiList.size>0)
            {
                // A new adapter is needed because selectedAoiList now points to a different list
                // object than the default adapter holds.
                selectedAoiAdapter = SelectedAoiAdapter(context!!,selectedAoiList,removeAoiClick)
                aoi_pro_recyler.adapter = selectedAoiAdapter
                aoi_pro_recyler.visibility = View.VISIBLE
                selectedAoiAdapter.registerAdapterDataObserver(selectAoiChangeListener)
            }
        }



    }


    /**
     * Removes a type of work; notifyDataSetChanged fires selectAoiChangeListener, which hides the
     * list once it is empty.
     */
    var removeAoiClick: MyItemClickListener = object : MyItemClickListener {
        override fun onItemClick(pos: Int) {

            selectedAoiList.removeAt(pos)
            selectedAoiAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Builds PdfAdapter over the path list: tapping an item opens PdfActivity with that file's
     * path, and the close button removes the entry.
     */
    private fun pdfadpter() {
        pdfAdapter = PdfAdapter(pdf_string_list!!, object : PdfClickListener {
            override fun onItemClick(pos: Int) {
                val intent = Intent(context, PdfActivity::class.java)
                intent.putExtra("pass", pdf_normal_file_list!!.get(pos).path)
                startActivity(intent)

            }


        }, object : PdfcloseClickListener {
            override fun onItemClick(pos: Int) {

                // The path list is always shortened, while the file list is shortened only when it
                // is non-empty; the branches differ only in whether the RecyclerView stays
                // visible.
                pdf_string_list.removeAt(pos)
                if (pdf_normal_file_list!!.size > 1) {

                    pdf_normal_file_list!!.removeAt(pos)
                    pdfAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.gallery_pdf_pr).adapter = pdfAdapter

                } else if (pdf_normal_file_list!!.size == 1) {
                    pdf_normal_file_list!!.removeAt(pos)
                    pdfAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.gallery_pdf_pr).visibility = View.GONE
                }else {
                    requireView().findViewById<RecyclerView>(R.id.gallery_pdf_pr).visibility = View.GONE
                }


            }

        })
    }

    /**
     * Creates a new ImageGalleryAdapter over the current multi_list; this fragment receives its
     * remove clicks through onItemClick, and the separate listener previews an image.
     */
    private fun recyleradapter() {
        imageAdapter = ImageGalleryAdapter(
            multi_list, this, object : MyImageClickListener {
                // preview the tapped image in a dialog
                override fun onItemClick(pos: Int) {
                    val imageView = ImageView(context)
                    imageView.setImageURI(Uri.fromFile(File(multi_list[pos])))
                    androidx.appcompat.app.AlertDialog.Builder(context!!).setView(imageView).show()
                }
            })
    }

    /**
     * Dispatches every registered click by view id; the save branch does the validation and
     * upload, the rest open pickers or update single fields.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.save_pr_button -> {
                var imageParts = ArrayList<MultipartBody.Part>()
                var pdfParts = ArrayList<MultipartBody.Part>()
                sessionManager = SessionManager(context)

                val user: HashMap<String, String?> = sessionManager.userDetails
                val user_id = user.get("id")

                // Checks run top to bottom and the first failure shows its toast and returns, so
                // only one message appears per tap.
                if (title_pq.text.toString().length == 0) {
                    errorToast("Please Enter Title")
                    return
                } else if (location_pr.text.toString().length == 0) {
                    errorToast("Please Enter Location")
                    return
                } else if (selectedAoiList.size==0) {
                    errorToast("Please Enter Type of work")
                    return
                } else if (Plot_pq.text.toString().length == 0) {
                    errorToast("Please Enter Plot Area")
                    return
                } else if (built_up_pr.text.toString().length == 0) {
                    errorToast("Please Enter Area of building work required")
                    return
                } else if (cost_range_start.text.toString().length == 0) {
                    errorToast("Please Enter Cost Range")
                    return
                } else if (cost_range_end.text.toString().length == 0) {
                    errorToast("Please Enter Cost Range")
                    return
                } else if (cost_range_end.text.toString().toInt() <= cost_range_start.text.toString().toInt()) {
                    errorToast("Start Cost Range can not be greater than End Cost Range")
                    return
                } else if (expected_start_date_pr.text.toString().length == 0) {
                    errorToast("Please Enter Expected Start Date")
                    return
                } else if (expected_end_date_pr.text.toString().length == 0) {
                    errorToast("Please Enter Expected End date")
                    return
                } else if (endDate.compareTo(startDate) <= 0) {
                    errorToast("End Date should be greater than start date")
                    return
                } else if (quality_level_pr.text.toString().length == 0) {
                    errorToast( "Please Enter Quality Level")
                    return
                } else if (description_pr.text.toString().length == 0) {
                    errorToast( "Please Enter Description")
                    return
                }

                else {

                    // Each selected image is compressed before upload, and every compressed file
                    // becomes one "image_url[]" part, so the server receives an array.
                    for(path in multi_list){
                        val file = File(path)


                        val imageCompressedFile = Compressor(activity).compressToFile(file)

                        var fileToUpload =RequestBody.create(MediaType.parse("multipart/form-data"),imageCompressedFile)
                        var part = MultipartBody.Part.createFormData("image_url[]",imageCompressedFile.getName(),fileToUpload)
                        imageParts.add(part)
                    }

                    // PDFs are sent as-is under "media_url[]", one part per picked file.
                    for(pdf in pdf_normal_file_list!!){
                        val file = File(pdf.path)

                        var fileToUpload =RequestBody.create(MediaType.parse("application/pdf"),file)
                        var part = MultipartBody.Part.createFormData("media_url[]",file?.getName(),fileToUpload)
                        pdfParts.add(part)
                    }
                    // Joins the ids with a trailing comma, and substring up to lastIndex drops it:
                    // ids 4 and 7 build "4,7," and send "4,7". The earlier empty-list check makes
                    // sure at least one comma exists.
                    var sb = StringBuilder("")
                    for (data: AoiDescModelData in selectedAoiList) {
                        sb = sb.append(data.aoi_desc_id + ",")
                    }

                    aoi_des_body = RequestBody.create(MediaType.parse("text/plain"), sb.substring(0, sb.lastIndex))
                    user_id_body = RequestBody.create(MediaType.parse("text/plain"), user_id)
                    title_body = RequestBody.create(MediaType.parse("text/plain"), title_pq.text.toString())
                    // The id from LocationActivity is sent, not the displayed location name.
                    location_body = RequestBody.create(MediaType.parse("text/plain"), locationn_id)
                    build_up_body = RequestBody.create(MediaType.parse("text/plain"), built_up_pr.text.toString())
                    pol_area_body = RequestBody.create(MediaType.parse("text/plain"), Plot_pq.text.toString())
                    cost_from_body = RequestBody.create(MediaType.parse("text/plain"), cost_range_start.text.toString())
                    cost_to_body = RequestBody.create(MediaType.parse("text/plain"), cost_range_end.text.toString())
                    start_date_body = RequestBody.create(MediaType.parse("text/plain"), expected_start_date_pr.text.toString())
                    end_date_body = RequestBody.create(MediaType.parse("text/plain"), expected_end_date_pr.text.toString())
                    quality_body = RequestBody.create(MediaType.parse("text/plain"), quality_level_pr.text.toString())
                    desc_body = RequestBody.create(MediaType.parse("text/plain"), description_pr.text.toString())
                    status_body = RequestBody.create(MediaType.parse("text/plain"), status)



                    // Spinner shown here is hidden again in onResponse and onFailure.
                    avi_pq.visibility=View.VISIBLE

                    // This blocks every touch on the window while the request runs, so the form
                    // can't be edited or submitted twice. Both onFailure and onResponse clear the
                    // flag, and onDestroyView when the screen is left first; every exit path must
                    // keep doing so.
                    activity!!.window
                        .setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        )
                    // Argument order must match the addPost signature; the part lists go last.
                    val api_services = Retro.ApiService()
                    val call = api_services.addPost(
                        user_id_body, title_body, location_body,aoi_des_body, pol_area_body, build_up_body, cost_from_body, cost_to_body,
                        start_date_body, end_date_body, quality_body, desc_body, status_body,imageParts, pdfParts)

                    // Asynchronous call; the result arrives in onResponse or onFailure on this
                    // fragment.
                    call.enqueue(this)
                }

            }

            // Single-choice list; the chosen index picks the matching label from arr, which
            // becomes the text sent as the quality part.
            R.id.quality_level_pr -> {

                val builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                builder.setTitle("Select")
                val arr = arrayOf("Low", "Medium", "High")
                builder.setItems(arr, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {

                        when (i) {
                            0 -> {
                                requireView().findViewById<TextView>(R.id.quality_level_pr).text =
                                    arr[0]
                                di?.dismiss()
                            }
                            1 -> {
                                requireView().findViewById<TextView>(R.id.quality_level_pr).text =
                                    arr[1]
                                di?.dismiss()
                            }

                            2 -> {
                                requireView().findViewById<TextView>(R.id.quality_level_pr).text =
                                    arr[2]
                                di?.dismiss()
                            }

                        }

                    }
                })
                val dialog: androidx.appcompat.app.AlertDialog = builder.create()

                // Display the alert dialog on interface
                dialog.show()
            }

            // Passes the current id so LocationActivity can preselect it; the result comes back
            // under request code 201.
            R.id.location_pr -> {

                val intent = Intent(context, LocationActivity::class.java)
                intent.putExtra("locationIdd", locationn_id)
                startActivityForResult(intent, 201)

            }
            // Sends the current selection so AOIActivity can show it checked; the edited list
            // returns under AOI_CODE.
            R.id.area_pr -> {

                val intent = Intent(context, AOIActivity::class.java)
                intent.putExtra("selectedAoiList", selectedAoiList)
                startActivityForResult(intent, AOI_CODE)

            }

            R.id.expected_start_date_pr -> {
                datePickerDialog.show()
                // Setting the flag after show() still works, because the listener only runs later,
                // when the user confirms a date.
                datecheck = "start"
            }

            R.id.expected_end_date_pr -> {
                endDatePickerDialog.show()
                datecheck = "end"
            }
            // Four icons render the toggle: each option has an on and an off image, and exactly
            // one of each pair is visible.
            R.id.active_status_layout->

            {

                requireView().findViewById<ImageView>(R.id.active_status_on).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.deactive_status_on).visibility = View.GONE

                requireView().findViewById<ImageView>(R.id.deactive_status_off).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.active_status_off).visibility = View.GONE
                status="active"

            }

            R.id.deactive_status_lay->

            {

                requireView().findViewById<ImageView>(R.id.deactive_status_on).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.active_status_off).visibility = View.VISIBLE

                requireView().findViewById<ImageView>(R.id.deactive_status_off).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.active_status_on).visibility = View.GONE

                status = "inactive"


            }

            // Lets the user pick either PDFs or images from one button.
            R.id.browser_get_image -> {
                val builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                builder.setTitle("Select")
                val arr = arrayOf("Pdf", "Images")
                builder.setItems(arr, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {

                        when (i) {
                            0 -> {
                                launchPicker()
                                di?.dismiss()
                            }
                            1 -> {
                                launchSelector()
                                di?.dismiss()
                            }


                        }

                    }
                })
                val dialog: androidx.appcompat.app.AlertDialog = builder.create()

                // Display the alert dialog on interface
                dialog.show()



            }


        }
    }

    /**
     * The PDF picker is opened directly when camera and storage are both granted; otherwise both
     * are requested and onRequestPermissionsResult opens it after a grant.
     */
    private fun launchPicker() {

        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CAMERA
            )
            ==
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            ==
            PackageManager.PERMISSION_GRANTED

        ) {
            openpdf()
        } else {
            // we need to request permissions right now
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                MY_PERMISSIONS_REQUEST_CAMERA_CODE
            )
        }
    }

    /**
     * Asks NormalFilePickActivity for up to five files with a suffix array of five "pdf" entries;
     * the result returns under request code 1024.
     */
    private fun openpdf() {
        val intent = Intent(context, NormalFilePickActivity::class.java)
        intent.putExtra("MaxNumber", 5)
        val suffix = arrayOfNulls<String>(5)
        for (i in 0 until 5) {
            suffix[i] = "pdf"
        }
        intent.putExtra("Suffix", suffix)
        startActivityForResult(intent, 1024)
    }

    /**
     * The result comes back under REQUEST_CODE as a list of paths under "selector_results".
     */
    private fun launchSelector() {

        // start multiple photos selector
        val intent = Intent(context, ImagesSelectorActivity::class.java)
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5)
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 100000)
        // show camera or not
        intent.putExtra("selector_show_camera", true)
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", multi_list)
        // start the selector

        startActivityForResult(intent, REQUEST_CODE)

    }

    /**
     * Both codes lead to openpdf on success; for the camera code, both requested permissions must
     * be granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE_CODE) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // now, you have permission go ahead
                openpdf()
            } else {
                // you do not have permission show toast.
                Toast.makeText(
                    context,
                    getString(R.string.selector_permission_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA_CODE) {
            if (grantResults.size == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                // now, you have permission go ahead
                openpdf()
            } else {
                // you do not have permission show toast.
                Toast.makeText(
                    context,
                    getString(R.string.selector_permission_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    /**
     * Routes each picker result by request code; the location and image results also require
     * RESULT_OK, while the AOI and PDF results only need a non-null data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("收到 result code $requestCode")

       if (requestCode == 201 && resultCode == Activity.RESULT_OK) {

           locationn = data!!.getStringExtra("location")

           // The location name and id are both taken from the same result intent.
           locationn_id=data.getStringExtra("locationIdd")!!

           requireView().findViewById<TextView>(R.id.location_pr).text = locationn

       }
            else if (requestCode == AOI_CODE ) {

                // A returned list replaces the current one and gets a fresh adapter with the
                // observer re-registered; an empty list hides the RecyclerView.
                if(data?.getSerializableExtra("selectedAoiList")!=null) {


                    val serializableExtra = data?.getSerializableExtra("selectedAoiList")
                    selectedAoiList = serializableExtra as ArrayList<AoiDescModelData>
                    Log.d("AddDContractor", "Selected:" + selectedAoiList)
                    if(selectedAoiList.size>0){
                        requireView().findViewById<RecyclerView>(R.id.aoi_pro_recyler).visibility = View.VISIBLE
                        selectedAoiAdapter = SelectedAoiAdapter(context!!,selectedAoiList, removeAoiClick)

                        requireView().findViewById<RecyclerView>(R.id.aoi_pro_recyler).adapter = selectedAoiAdapter
                        requireView().findViewById<RecyclerView>(R.id.aoi_pro_recyler).adapter?.registerAdapterDataObserver(selectAoiChangeListener)
                        // Set on this adapter only; the adapter built in onActivityCreated keeps
                        // its default.
                        selectedAoiAdapter.isClickable = false

                    }else{
                        requireView().findViewById<RecyclerView>(R.id.aoi_pro_recyler).visibility = View.GONE
                    }
                }

            }



        // Any non-null result replaces the PDF selection entirely, and the path list is rebuilt to
        // stay index-aligned with it.
        if (requestCode == 1024) {
            if (data != null) {
                pdf_normal_file_list = data!!.getParcelableArrayListExtra("ResultPickFILE")


                pdf_string_list.clear()
                for(pa in pdf_normal_file_list!!)
                {
                    pdf_string_list.add(pa.path)
                }

                requireView().findViewById<RecyclerView>(R.id.gallery_pdf_pr).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.gallery_pdf_pr).layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                pdfadpter()
                requireView().findViewById<RecyclerView>(R.id.gallery_pdf_pr).adapter = pdfAdapter

            }

        }


        // The returned paths replace multi_list, and the adapter is rebuilt so it holds the new
        // list object.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // this is the result returned from MultiImagesSelector
            multi_list = data!!.getStringArrayListExtra("selector_results")
            assert(multi_list != null)
            // show them in recyclerview!!
            requireView().findViewById<RecyclerView>(R.id.gallery_image_pr).visibility = View.VISIBLE


            requireView().findViewById<RecyclerView>(R.id.gallery_image_pr).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyleradapter()
            requireView().findViewById<RecyclerView>(R.id.gallery_image_pr).adapter = imageAdapter
        }
    }

    /**
     * Remove click from ImageGalleryAdapter: drops the image and rebuilds the adapter, and when
     * the last image goes it hides the gallery instead of reattaching.
     */
    override fun onItemClick(pos: Int) {
        if(multi_list.size>1)
        {
            multi_list.removeAt(pos)

            recyleradapter()
            imageAdapter.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.gallery_image_pr).adapter = imageAdapter
        }else if(multi_list.size==1)
        {
            multi_list.removeAt(pos)
            recyleradapter()
            imageAdapter.notifyDataSetChanged()
          requireView().findViewById<RecyclerView>(R.id.gallery_image_pr).visibility = View.GONE
        }
        else{


            requireView().findViewById<RecyclerView>(R.id.gallery_image_pr).visibility = View.GONE
        }
    }
    /**
     * Shared by both dialogs; it writes the picked day into c, formats it as text and stores it as
     * the start or end date depending on datecheck.
     */
    var dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            c[Calendar.YEAR] = year
            c[Calendar.MONTH] = month
            c[Calendar.DAY_OF_MONTH] = day
            c[Calendar.HOUR] = 0
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0



            // Only the day gets a leading zero; the month does not, so month index 2 and day 5
            // give text ending in "-3-05". sdfo still parses that form.
            if (day >= 10) {
                selectdate = (year.toString() + "-" + (month + 1).toString() + "-" + day.toString())
            } else {
                selectdate =
                    (year.toString() + "-" + (month + 1).toString() + "-0" + day.toString())
            }
            // Updates both the visible text and the Date used by the save check, so the two stay
            // in step.
            if (datecheck.equals("start")) {



                requireView().findViewById<TextView>(R.id.expected_start_date_pr).text = selectdate
                startDate = sdfo.parse(selectdate)
            } else {
                requireView().findViewById<TextView>(R.id.expected_end_date_pr).text = selectdate
                endDate = sdfo.parse(selectdate)
            }

        }

    /**
     * Clears the touch block so the activity is not left untouchable when the form is left
     * mid-upload.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * A callback that arrives after the view is gone returns early; the flag was already cleared
     * in onDestroyView, and errorToast needs the view.
     */
    override fun onFailure(call: Call<PRAddModel>, t: Throwable) {
        if (view == null) return
        errorToast("fail")
        requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_pq).visibility = View.GONE

        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Success means an HTTP success with a body whose result equals 1; any other outcome shows a
     * toast, and every path that gets past the view check hides the spinner and clears the touch
     * block.
     */
    override fun onResponse(call: Call<PRAddModel>, response: Response<PRAddModel>) {
        if (view == null) return
        if (response.isSuccessful()) {
            val succeeded = response.body()!=null && response!!.body()!!.result.equals(1)
            if (succeeded) {

                val builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                val inflater = layoutInflater
                val dialogLayout: View = inflater.inflate(R.layout.dialog_thankyou, null)
                val handler = Handler()
                // After 2000 ms the runnable restarts NavigationActivity with a cleared task and
                // finishes the host activity; it does nothing if the fragment is no longer
                // attached.
                val runnable = Runnable {
                    activity ?: return@Runnable
                    run {
                        val  intent= Intent(context, NavigationActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        activity!!.finish()

                    }
                }
                handler.postDelayed(runnable, 2000)
                builder.setView(dialogLayout)
                val dialog: androidx.appcompat.app.AlertDialog = builder.create()


                dialog.show()


            } else {

                // Reached on HTTP success when the body's result is not 1; the server's msg is
                // shown.
                errorToast("Error:"+response!!.body()!!.msg)

            }

        } else {
            errorToast(response.message())

        }
        requireView().findViewById<AVLoadingIndicatorView>(R.id.avi_pq).visibility = View.GONE

        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Shows a custom toast layout with the message; it uses view!!, so it may only be called while
     * the fragment's view exists.
     */
    fun errorToast(message:String){

        val inflater: LayoutInflater = layoutInflater
        val layout: View = inflater.inflate(
            R.layout.toast_error,
            view!!.findViewById<View>(R.id.custom_toast_error) as? ViewGroup
        )
        val toastTextView = layout.findViewById<TextView>(R.id.toast_error_text)
        toastTextView.text = message
        val toast = Toast(context)
        toast.view = layout
        toast.show()
    }
    /**
     * Registered on each SelectedAoiAdapter so that any notifyDataSetChanged, such as a removal,
     * shows or hides the list based on whether selectedAoiList is empty.
     */
    val selectAoiChangeListener: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            val rv: RecyclerView? = view?.findViewById(R.id.aoi_pro_recyler)
            rv?.visibility = if (selectedAoiList.size > 0) View.VISIBLE else View.GONE

            Log.d("AddDContractor", "Selected:"+selectedAoiList)
        }
    }
}
