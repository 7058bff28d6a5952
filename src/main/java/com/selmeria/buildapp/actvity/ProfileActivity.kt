/*
 * Shows the signed-in user's profile from SessionManager, lets them unlock editing, pick and crop
 * a new photo, and send the edited name, email, mobile and optional photo to the server as one
 * multipart request. onCreate styles the status bar and calls click, which wires every listener
 * and fills the fields from the session map. The pen button switches check from "1" to "2", which
 * gates the photo picker. A successful crop is compressed into image_body, which profile_save
 * sends along with the text parts. The Retrofit callback writes the returned fields back into the
 * session, sets RESULT_OK and closes the screen.
 */
package com.selmeria.buildapp.actvity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.ProfileUpdateModel
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.marketplace.subcontractor.activity.api.Retro
import com.google.android.material.snackbar.Snackbar
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.android.synthetic.main.activity_profile2.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementing Callback lets the activity itself be passed to enqueue, so onResponse and onFailure
 * below receive the upload result.
 */
class ProfileActivity : AppCompatActivity(), View.OnClickListener, Callback<ProfileUpdateModel> {
    /**
     * Assigned each time the photo preview dialog is built; the dialog's close button reads it on
     * click, by which time create has set it.
     */
    lateinit var alert: android.app.AlertDialog
    lateinit var builder: AlertDialog.Builder
    lateinit var sessionManager: SessionManager
    /**
     * Read from the session in click and wrapped into user_id only when saving.
     */
    lateinit var id: String
    lateinit var namee_body: RequestBody
    lateinit var mobile_body: RequestBody
    lateinit var email_body: RequestBody
    lateinit var user_id: RequestBody
    /**
     * Stays null until a crop succeeds, so saving without a new photo passes null for the image
     * part.
     */
    var image_body: MultipartBody.Part? = null
    /**
     * "1" is view mode and "2" is edit mode after the pen is pressed; only the
     * update_image_profile branch reads it.
     */
    var check = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile2)


        // Lollipop and newer get a solid status bar colour, KitKat gets a translucent bar, and
        // older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.statuscolour)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        click()
    }

    private fun click() {

        back_toolbar.setOnClickListener(this)
        update_image_profile.setOnClickListener(this)
        profile_pen.setOnClickListener(this)
        password_profile.setOnClickListener(this)
        user_profile_image_update.setOnClickListener(this)
        profile_save.setOnClickListener(this)
        sessionManager = SessionManager(this)
        // The cast throws if the session map has no "id" entry.
        id = sessionManager.getUserDetails().get("id") as String
        // If any one of the three values is present, all three fields are filled, each with
        // whatever its own key holds.
        if (sessionManager.getUserDetails().get("mobile") != null || sessionManager.getUserDetails()
                .get("name") != null || sessionManager.getUserDetails()
                .get("email") != null
        ) {

            name_profiile.setText(sessionManager.getUserDetails().get("name"))
            email_profile.setText(sessionManager.getUserDetails().get("email"))
            mobileno_profile.setText(sessionManager.getUserDetails().get("mobile"))
        }
        // The safe call compared with false is true only when the image value is non-null and
        // non-empty, so a missing or blank URL leaves the layout's default picture.
        if (sessionManager.getUserDetails().get("image")?.isEmpty() == false) {
            Glide.with(this).load(sessionManager.getUserDetails().get("image"))
                .into(update_image_profile)
        }


    }

    /**
     * The cropper reports back through onActivityResult with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun selectCoverImage() {
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("收到 result code $requestCode")

        // 203 is the crop activity's request code
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val res = CropImage.getActivityResult(data)
            val uri = res.uri
            Log.d("result", uri.toString())
            // The preview changes at once, but the server is only updated if profile_save is
            // pressed afterwards.
            Glide.with(this).load(uri).into(update_image_profile)

            // The URI's path is read as a local file path; the sizes logged before (B) and after
            // (A) show what the compression saved.
            Log.d("Compressor", "ProfileActivitySize:B" + File(uri.path!!).length())
            val imageCompressor = Compressor(this)
            val compressedFile = imageCompressor.compressToFile(File(uri.path!!))
            Log.d("Compressor", "ProfileActivitySize:A" + compressedFile.length())

            // The form field name "image_url" is what the server receives; a later crop replaces
            // this part, so only the last picked photo is sent.
            image_body = MultipartBody.Part.createFormData(
                "image_url", compressedFile.name,
                RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile)
            )

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_toolbar -> {
                onBackPressed()
            }

            R.id.user_profile_image_update -> {

                // A new dialog is built on every tap, and it shows the image URL stored in the
                // session, not a freshly cropped one.
                builder = AlertDialog.Builder(this)
                val layoutInflater = this.layoutInflater
                val dialogLayout = layoutInflater.inflate(R.layout.profile_image_dialog, null)
                val im_closee_profile =
                    dialogLayout.findViewById<ImageView>(R.id.im_closee_profile)
                val image_profile_dialog =
                    dialogLayout.findViewById<ImageView>(R.id.image_profile_dialog)

                Glide.with(this).load(sessionManager.getUserDetails().get("image"))
                    .into(image_profile_dialog)
                im_closee_profile.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // hide keeps this instance around; the next tap simply creates another
                        // dialog.
                        alert.hide()
                    }

                })
                builder.setView(dialogLayout)
                alert = builder.create()
                // A transparent window background lets only the inflated layout's own shape show.
                alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                alert.show()
            }

            R.id.profile_pen -> {
                // Only the name and mobile fields are enabled here; email_profile is not touched,
                // so it is sent as loaded.
                check = "2"
                mobileno_profile.isEnabled = true
                name_profiile.isEnabled = true
                profile_pen.visibility = View.GONE
                profile_save.visibility = View.VISIBLE
                update_image_profile.isClickable = true
            }

            R.id.password_profile -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }


            R.id.update_image_profile -> {
                // In view mode tapping the photo just shows a hint.
                if (check.equals("1")) {
                    Snackbar.make(
                        window.decorView.findViewById(android.R.id.content),
                        "Please Click on Edit icon", Snackbar.LENGTH_SHORT
                    )
                        .setActionTextColor(resources.getColor(R.color.colorAccent)).show()
                } else {
                    check = "2"

                    // With both permissions already granted the cropper opens; otherwise they are
                    // requested with code 203 and the picker opens on a later tap once both are
                    // granted.
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        selectCoverImage()
                    } else {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 203
                        )
                    }
                }

            }
            R.id.profile_save -> {
                // Checks run in order and the first failure shows one toast and stops. For
                // example, a mobile of "98765" is non-empty but 5 characters, outside 10 to 14, so
                // it reaches the last branch; the length counts every character, including "+" or
                // spaces.
                if (name_profiile.text.toString().length == 0) {
                    errorToast("Please Enter Name")
                } else if (email_profile.text.toString().length == 0) {
                    errorToast("Please Enter Email id")
                } else if (isValidEmail(email_profile.text.toString()) == false) {
                    errorToast("Invalid Email id")
                } else if (mobileno_profile.text.toString().length == 0) {
                    errorToast("Please Enter Mobile No")
                } else if (mobileno_profile.text.toString().length >= 10 && mobileno_profile.text.toString().length <= 14) {
                    namee_body = RequestBody.create(
                        MediaType.parse("text/plain"),
                        name_profiile.text.toString()
                    )
                    mobile_body = RequestBody.create(
                        MediaType.parse("text/plain"),
                        mobileno_profile.text.toString()
                    )
                    email_body = RequestBody.create(
                        MediaType.parse("text/plain"),
                        email_profile.text.toString()
                    )
                    user_id = RequestBody.create(MediaType.parse("text/plain"), id)



                    // The call runs asynchronously; the avi spinner shown next is hidden again in
                    // either callback.
                    val apiService = Retro.ApiService()
                    apiService.profile_update(
                        namee_body,
                        email_body,
                        mobile_body, user_id, image_body
                    ).enqueue(this)
                    avi.visibility = View.VISIBLE

                } else {
                    errorToast("Please Enter Vaild Mobile No")
                }
            }

        }
    }


    /**
     * Any network or conversion failure shows a generic toast, and the entered values stay in
     * place so the user can press save again.
     */
    override fun onFailure(call: Call<ProfileUpdateModel>, t: Throwable) {
        avi.visibility = View.GONE
        errorToast("fail")
    }

    override fun onResponse(
        call: Call<ProfileUpdateModel>,
        response: Response<ProfileUpdateModel>
    ) {
        avi.visibility = View.GONE
        // A non-2xx response only hides the spinner, with no message, and the screen stays open.
        if (response.isSuccessful) {
            // When the server returns no image, the session's existing image URL is stored again
            // so the saved photo is kept; otherwise the returned URL replaces it.
            if (response.body()?.data?.image == null) {

                sessionManager.createLogin(
                    response.body()!!.data.userId,
                    response.body()!!.data.uniqueId,
                    response.body()!!.data.email,
                    response.body()!!.data.name,
                    response.body()!!.data.phone, sessionManager.getUserDetails().get("image"), true
                )
                customtoast()
            } else {
                sessionManager.createLogin(
                    response.body()!!.data.userId, response.body()!!.data.uniqueId,
                    response.body()!!.data.email, response.body()!!.data.name,
                    response.body()!!.data.phone, response.body()!!.data.image, true
                )
                customtoast()
            }


        }
    }


    /**
     * Empty input is rejected first; otherwise the whole string must match Android's EMAIL_ADDRESS
     * pattern.
     */
    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    fun customtoast() {
        // RESULT_OK with an empty Intent tells a caller that started this screen for a result that
        // the profile changed, before the toast is shown and the activity finishes.
        setResult(RESULT_OK, Intent())
        val inflater1 = this.layoutInflater
        val layout = inflater1.inflate(
            R.layout.toast_custom,
            findViewById(R.id.custom_toast_card)
        )
        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = "Profile Updated"
        val toast = Toast(this)
        toast.view = layout
        toast.show()
        finish()
    }

    /**
     * Uses the same custom toast approach as customtoast but with the error layout, and leaves the
     * activity open so the user can correct the input.
     */
    fun errorToast(message: String) {

        val inflater1 = this.layoutInflater
        val layout = inflater1.inflate(
            R.layout.toast_error,
            findViewById(R.id.custom_toast_error)
        )
        val text = layout.findViewById<TextView>(R.id.toast_error_text)
        text.text = "" + message
        val toast = Toast(this)
        toast.view = layout
        toast.show()
    }

}
