/*
 * Runs a one-to-one chat between the signed-in user, read from the session, and a friend passed in
 * the launching intent, using the Firebase Realtime Database. Each message body is stored once
 * under messages/<key>, and its key is indexed under user-messages/<owner>/<other> for both
 * people. onCreate reads the session and intent, then calls initUi, initChatAdapter and fetchChat
 * in that order, because the lateinit references and the adapter must exist before the listener
 * delivers keys. Each indexed key leads to a single read of its body, which is appended to
 * messageList, the list the adapter shows. Picked or captured images are uploaded to Firebase
 * Storage and sent as messages that carry their download URL.
 */
package com.selmeria.buildapp.firebase

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.vanniktech.emoji.EmojiPopup
import com.selmeria.buildapp.R
import com.selmeria.buildapp.firebase.adapters.FirebaseChatAdapter
import com.selmeria.buildapp.util.MyHelper
import com.selmeria.buildapp.util.SessionManager
import com.selmeria.snaparts.firebase.models.MessageDataChat
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import kotlinx.android.synthetic.main.activity_chat.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

class ChatActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Points at the database root. It is used for child paths and, in sendMessageToFirebase, to
     * generate push keys.
     */
    private lateinit var firebaseDatabaseReference: DatabaseReference
    private lateinit var userMessageReference: DatabaseReference
    private lateinit var myMessageReference: DatabaseReference
    private lateinit var friendMessageReference: DatabaseReference
    private lateinit var messagesReference: DatabaseReference
    private lateinit var imageReference: StorageReference
    private var chatAdapter: FirebaseChatAdapter? = null
    private var notificationDatabaseReference: DatabaseReference? = null
    private var chatListener: ChildEventListener? = null
    private var chatId = ""
    private var userId = ""
    private var friendId = ""
    lateinit var id: String
    private var status: String? = null
    lateinit var name: String
    private var count: String? = null
    private var userType = ""
    private var friendName = ""
    private var friendImage = ""
    /**
     * The adapter holds this same list instance, so every append must be followed by an adapter
     * notify call.
     */
    var messageList = ArrayList<MessageDataChat>()
    val TAG: String = "ChatActivity"
    lateinit var storage: FirebaseStorage
    lateinit var filePath: Uri
    lateinit var sessionManager: SessionManager
    lateinit var emojiPopup: EmojiPopup
    /**
     * A single handler serves the three views registered in click() and dispatches on the view id.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonSend -> {
                // Whitespace-only input sends nothing. The trimmed text is what gets sent.
                if (editTextMessage.text.toString().trim().length > 0) {
                    sendMessageToFirebase("text", editTextMessage.text.toString().trim(), "    ")
                }
            }
            R.id.back_chat->{
                onBackPressed()
            }
            R.id.addMessageImageView->{
                // The icon is chosen before toggling. If the popup is hidden it is about to open,
                // so the button shows the keyboard icon; otherwise it goes back to the smile icon.
                if (!emojiPopup.isShowing) {
                    Glide.with(this).load(R.drawable.ic_keyboard).into(addMessageImageView)
                }else{
                    Glide.with(this).load(R.drawable.ic_smile).into(addMessageImageView)
                }
                emojiPopup.toggle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        sessionManager = SessionManager(this)
        // The !! makes a missing session name throw during creation.
        name = sessionManager.userDetails.get("name")!!
        // This must come after setContentView, because it uses the root view and the input field
        // from the inflated layout.
        emojiPopup = EmojiPopup.Builder.fromRootView(chat_activity_root).build(editTextMessage)
        click()
        userId = sessionManager.userDetails.get("unique_id")!!

        // Without friend_id, only a toast is shown. The references, the adapter and the listener
        // are then never set up, and sending relies on them.
        if (intent.getStringExtra("friend_id") != null) {
            friendId = intent.getStringExtra("friend_id")
            friendName = intent.getStringExtra("friend_name")
            // A missing image becomes an empty string, and the userplace drawable is Glide's error
            // fallback.
            friendImage = intent.getStringExtra("friend_image")?:""
            userType = intent.getStringExtra("user_type")
            initUi()
            initChatAdapter()
            fetchChat()
        } else {
            MyHelper.getInstance(this@ChatActivity).errorToast("Friend ID is null")
        }
    }
    private fun click() {
        back_chat.setOnClickListener(this@ChatActivity)
        buttonSend.setOnClickListener(this@ChatActivity)
        addMessageImageView.setOnClickListener(this@ChatActivity)

    }
    fun initUi() {
        progressBar.visibility=View.GONE
        Glide.with(this).load(friendImage).error(R.drawable.userplace).into(user_image_chat)
        toolbar_name_chat.text = friendName
        firebaseDatabaseReference = FirebaseDatabase.getInstance().reference
        messagesReference = firebaseDatabaseReference!!.child("messages")
        userMessageReference = firebaseDatabaseReference!!.child("user-messages")
        // Resolves to user-messages/<userId>. Under it, fetchChat watches the <friendId> child.
        myMessageReference = userMessageReference!!.child(userId)
        // Resolves to user-messages/<friendId>. The send path writes the mirrored index entry
        // here.
        friendMessageReference = userMessageReference!!.child(friendId)
    }
    fun initChatAdapter() {
        chatAdapter = FirebaseChatAdapter(this, userId, messageList)
        chatAdapter?.let { adapter ->
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // messageCount is the last index after the insert. For example, 5 rows plus 1
                    // insert at position 5 gives itemCount 6 and messageCount 5.
                    val messageCount = adapter.itemCount - 1
                    val lastVisiblePosition = LinearLayoutManager(this@ChatActivity).findLastCompletelyVisibleItemPosition()

                    // Scrolls when no row reports as completely visible, or when the new row is at
                    // the end and the row just before it was the last fully visible one. With the
                    // example above, that means lastVisiblePosition 4.
                    if (lastVisiblePosition == RecyclerView.NO_POSITION || positionStart >= messageCount && lastVisiblePosition == positionStart - 1) {
                        rv_chat.smoothScrollToPosition(positionStart)
                    }
                }
            })

            rv_chat.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // When the list's bottom edge moves up, the list waits 100 ms and then scrolls
                    // to the last message.
                    if (bottom < oldBottom) {
                        rv_chat.postDelayed({
                            // This guards the empty list, where itemCount - 1 would be -1.
                            if (adapter.itemCount > 0) {
                                rv_chat.smoothScrollToPosition(adapter.itemCount - 1)
                            }
                        }, 100)
                    }
                }
            })

            rv_chat.adapter = adapter
        }
    }


    fun fetchChat() {
        // The listener is kept in chatListener so that onDestroy can detach the same instance from
        // the same path.
        chatListener = myMessageReference.child(friendId).addChildEventListener(object :
            ChildEventListener {
            override fun onCancelled(error: DatabaseError) {
                Log.e("ChatActivity", error.message)
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                // Fires once for every key already in the index when the listener attaches, then
                // once per new key until the screen is destroyed. The key alone is passed on and
                // the body is read separately.
                val messageKey = snapshot.key!!
                addMessage(messageKey)
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal has to use the same user-messages/<userId>/<friendId> path the listener was
        // added on.
        chatListener?.let { myMessageReference.child(friendId).removeEventListener(it) }
    }

    private fun addMessage(messageKey: String) {
        // Each key gets one asynchronous read. Rows are appended in the order these reads
        // complete.
        messagesReference.child(messageKey).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("ChatActivity", databaseError.message)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                // A key with no body under messages is skipped and adds no row.
                if (snapshot.exists()) {
                    messageList.add(snapshot.getValue(MessageDataChat::class.java)!!)
                    Log.d(TAG, "Added:" + snapshot.value)
                    rv_chat.adapter?.let { adapter ->
                        adapter.notifyItemRangeInserted(messageList.size - 1, 1)
                    }
                }
            }

        })
    }
    fun sendMessageToFirebase(type: String, message: String, imagesUrl: String){
        // push() is used here only to get a new unique key. Nothing is written at this root
        // location.
        val reference = firebaseDatabaseReference!!.push()
        val messageKey = reference.key.toString()
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time when
        // the value is written.
        val messageDataChat= MessageDataChat(userId, message,
            ServerValue.TIMESTAMP,friendId, type, imagesUrl)

        // The notification request goes out before the database writes are issued and does not
        // depend on their outcome.
        sendRequest(message,userType,friendId)

        val messageContent = HashMap<String, String>()
        // The value is only a marker, since fetchChat uses just the key.
        messageContent[messageKey] = "1"
        // Writes to the sender's own index as well. The sender's own listener therefore shows
        // outgoing messages by the same path as incoming ones.
        myMessageReference.child(friendId).updateChildren(messageContent as Map<String, Any>)
        // The mirrored entry is what makes the message appear in the friend's chat listener.
        friendMessageReference.child(userId).updateChildren(messageContent as Map<String, Any>)
        messagesReference.child(messageKey).setValue(messageDataChat)
        editTextMessage.setText("")}


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("pickcode", "onActivityResult  requestCode" +
                requestCode + " resultCode " + resultCode + " data " + data)
        // Code 2 carries a content URI in data. Code 1 expects a thumbnail Bitmap under the "data"
        // extra, as returned by image capture.
        if (requestCode == 2) {
            if (data != null) {
                progressBar.visibility = View.VISIBLE
                val contentURI = data!!.data!!
                upload(contentURI)
            }
        } else if (requestCode == 1) {
            val thumbnail = data!!.extras!!.get("data") as Bitmap
            // The camera thumbnail is first written to a file, and the path that saveImage returns
            // is turned into the Uri that gets uploaded.
            val uri = Uri.parse(saveImage(thumbnail))
            upload(uri)
            Toast.makeText(this@ChatActivity, "Image Saved!", Toast.LENGTH_SHORT).show()

        }
    }



    /**
     * Compresses the bitmap to JPEG at quality 90 in memory and writes it to IMAGE_DIRECTORY under
     * external storage, naming the file after the current milliseconds. It returns the absolute
     * path, or an empty string on IOException.
     */
    fun saveImage(myBitmap: Bitmap):String {
        val bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val imageDirectory = File(
            (Environment.getExternalStorageDirectory()).toString() + IMAGE_DIRECTORY)
        // have the object build the directory structure, if needed.
        Log.d("fee", imageDirectory.toString())
        if (!imageDirectory.exists()) {

            imageDirectory.mkdirs()
        }

        try {
            Log.d("heel", imageDirectory.toString())
            val file = File(imageDirectory, ((Calendar.getInstance()
                .timeInMillis).toString() + ".jpg"))
            file.createNewFile()
            val outputStream = FileOutputStream(file)
            outputStream.write(bytes.toByteArray())
            // Registers the new file with the media scanner so gallery apps can list it.
            MediaScannerConnection.scanFile(this, arrayOf(file.path), arrayOf("image/jpeg"), null)
            outputStream.close()
            Log.d("TAG", "File Saved::--->" + file.getAbsolutePath())

            return file.getAbsolutePath()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        return ""
    }
    /**
     * Stores the file under image/<millis>.<extension> in the bucket. Only after the upload
     * succeeds is the download URL fetched and sent as a message.
     */
    fun upload(url: Uri) {

        val storage = FirebaseStorage.getInstance()
        val storageReference = storage.getReferenceFromUrl("gs://example-project.appspot.com")
        val childRef = storageReference.child("image")
        val ref = childRef.child(System.currentTimeMillis().toString() + "." + getFileExtension(this@ChatActivity,url))
        Log.d("format",getFileExtension(this@ChatActivity,url)+"")
        Log.d("fskdjfhksd",getFileExtension(this@ChatActivity,url))

        ref.putFile(url).addOnProgressListener { snapshot ->
            val progress = 100.0 * snapshot.bytesTransferred.toDouble() / snapshot.totalByteCount.toDouble()
            Log.v("value", "value==$progress")
        }.addOnSuccessListener { taskSnapshot ->
            val path = taskSnapshot.storage.path
            Log.d("fklsjlfj", path.replace("image", ""))

            ref.downloadUrl.addOnSuccessListener { uri ->
                Log.e("Tuts+", "uri: $uri")
                // Text typed while uploading travels with the image as type textimage; an empty
                // box sends type image with empty text. Either branch hides the progress bar shown
                // in onActivityResult.
                if (editTextMessage.text.toString().trim().length > 0) {
                    sendMessageToFirebase("textimage", editTextMessage.text.toString().trim(), uri.toString())
                    editTextMessage.setText("")
                    progressBar.visibility = View.GONE
                } else {
                    sendMessageToFirebase("image", "", uri.toString())
                    progressBar.visibility = View.GONE
                }
            }
        }.addOnFailureListener { exception ->
            exception.printStackTrace()
        }
    }

    /**
     * Asks the activity's content resolver for the MIME type and maps it to an extension, so
     * image/jpeg gives jpg. The result is null when either step knows no answer.
     */
    fun getFileExtension(context: ChatActivity, uri: Uri): String? {
        val mime = MimeTypeMap.getSingleton()
        return mime.getExtensionFromMimeType(contentResolver.getType(uri))
    }


    /**
     * Posts a form to /admin/Noti on a base URL taken from the buildapp.server system property,
     * with a built-in default. Responses and errors are ignored, and each call builds a new
     * request queue.
     */
    private fun sendRequest(message: String, type: String, userid: String) {
        val stringRequest = object : StringRequest(Request.Method.POST, System.getProperty("buildapp.server", "https://notify.example") + "/admin/Noti",
            Response.Listener { response ->

        }, Response.ErrorListener { error ->

        }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params?.put("receiver_id", friendId)
                params?.put("sender_id", userId)
                params?.put("sender_type", "tender")
                // The caller passes userType from the intent here, while sender_type is always the
                // fixed literal.
                params?.put("receiver_type", type)
                params?.put("msg", message)

                Log.e("alll_ebert", "$friendId    $type  $message$userId")

                return params
            }

        }
        val queue = Volley.newRequestQueue(this)
        queue.add(stringRequest)

    }

    companion object {
        /**
         * The value is appended straight to the external storage path, which is why it begins with
         * a slash.
         */
        private var IMAGE_DIRECTORY = "/demonuts"
    }
}
