/*
 * Lists stored one-time-password accounts, adds new ones from scanned otpauth QR codes and keeps
 * them in a Room database. The add button checks permissions and starts the scanner. The scan
 * result comes back as an ActivityResult event, and onIntentResult passes the parsed URI to
 * saveResult, which validates it, encrypts the secret, inserts the account and appends it to the
 * shared accounts list behind the adapter. That list is reloaded from the database when the view
 * is created, on refresh and when an OtpCodeEditEvent arrives. All database work and UI updates
 * run in coroutineScope on the main dispatcher under parentJob, whose children are cancelled in
 * onDestroyView. Event bus registration in onCreate must happen before scan results or edit events
 * can be delivered here.
 */
package de.almelor.project.android.core.tan

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.R
import app.base.BaseApplication
import app.base.event.ActivityResult
import app.base.event.FragmentConfig
import app.resources2.ScanHelper
import app.common.android.library.util.LogTags
import com.google.common.io.BaseEncoding
import de.almelor.project.android.core.base.BaseHeaderFragment
import de.almelor.project.android.core.crypto.CryptoAuth
import de.almelor.project.android.core.event.OtpCodeEditEvent
import de.almelor.project.android.helper.CryptHelper
import de.almelor.project.android.smingo_codescan.gson.ScannerConfig
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Fragment showing the OTP account list, with an options menu item that opens the edit screen and
 * a floating button that starts QR scanning.
 */
class SO_OtpCodesFragment // Required empty public constructor
    : BaseHeaderFragment() {

    private lateinit var recyclerView : RecyclerView
    private lateinit var emptyListText : TextView

    private val totpType : String = "totp"
    private val hotpType : String = "hotp"
    private val issuerParam : String = "issuer"
    private val secretParam : String = "secret"
    private val counterParam : String = "counter"
    private val digitsParam : String = "digits"
    private val periodParam : String = "period"
    private val algorithmParam : String = "algorithm"

    private val scanRequestCode : Int = 1001

    private val cameraPermissionRequestCode : Int = 31317

    // Backing list shared with accountsAdapter; it is cleared and refilled on reloads and appended
    // to by saveResult, always from coroutines on the main dispatcher.
    private val accounts : MutableList<SO_Account> = ArrayList()

    // The adapter callback receives an account and persists its incremented counter through
    // updateDbWith.
    private val accountsAdapter : OtpCodeAdapter = OtpCodeAdapter(accounts, listener = {
        updateDbWith(it)
    })

    // Parent of every coroutine launched here, so cancelling its children stops pending loads and
    // inserts together.
    private val parentJob = Job()

    private val coroutineScope : CoroutineScope = CoroutineScope(Dispatchers.Main + parentJob)

    // Each fragment instance builds its own Room database object for the shared database name.
    private val database : SO_AccountDatabase = Room.databaseBuilder(
        BaseApplication.getAppContext(),
        SO_AccountDatabase::class.java,
        ItemInflater.DATABASE_NAME)
        .build()

    // Builds arguments for the edit fragment from this fragment's own arguments. The navigation
    // item id is incremented, so 4 becomes 5, and a missing id reads as 0 and becomes 1. If this
    // fragment has no arguments, an empty bundle is returned.
    private fun buildFragmentArguments(): Bundle {
        val arguments = Bundle()
        val fragmentArguments = this.arguments

        if (fragmentArguments != null) {
            arguments.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", fragmentArguments.getLong("SO_CoreBaseFragment_SelectedNavigationItemId") + 1)
            arguments.putString("SO_BaseFragment_SelectedNavigationItemTitle", fragmentArguments.getString("SO_BaseFragment_SelectedNavigationItemTitle"))
        }

        return arguments
    }

    // Base32-decodes the secret and initialises an HMAC-SHA1 Mac with it. A decoding, algorithm,
    // key or argument failure is logged and yields null, which saveResult treats as an invalid
    // secret.
    private fun createSigner(str: String): OtpGenerator2.ChallengeSigner? {
        try {
            val decodeSecret = BaseEncoding.base32().decode(str)
            val mac = Mac.getInstance("HMACSHA1")
            mac.init(SecretKeySpec(decodeSecret, ""))
            return HmacSigner(mac)
        } catch (decodingException: BaseEncoding.DecodingException) {
            decodingException.message?.let { message ->
                Log.e(SO_OtpCodesFragment::class.java.simpleName, message)
            }
            return null
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            noSuchAlgorithmException.message?.let { message ->
                Log.e(SO_OtpCodesFragment::class.java.simpleName, message)
            }
            return null
        } catch (invalidKeyException: InvalidKeyException) {
            invalidKeyException.message?.let { message ->
                Log.e(SO_OtpCodesFragment::class.java.simpleName, message)
            }
            return null
        } catch (illegalArgumentException: IllegalArgumentException) {
            illegalArgumentException.message?.let { message ->
                Log.e(SO_OtpCodesFragment::class.java.simpleName, message)
            }
            return null
        }

    }

    // Signs challenges with the HMAC instance it was created with.
    private class HmacSigner(private val mac: Mac) : OtpGenerator2.ChallengeSigner {
        /**
         * Calls doFinal on the shared Mac, which also resets it, so the same signer can sign
         * again.
         */
        override fun sign(data: ByteArray): ByteArray {
            val finaldata = mac.doFinal(data)
            return finaldata
        }
    }

    // Turns a scanned otpauth URI into a stored account. Each failed check shows the invalid-code
    // dialog and cancels the coroutine. cancel() only marks the job, so execution continues to the
    // isActive test, which then skips storing the account.
    private fun saveResult(uri: Uri) {
        try {
            coroutineScope.launch {
                val scheme = uri.scheme ?: ""
                var type: OtpType
                var counter = 0
                // Uppercased because Guava's standard base32 alphabet decodes only capital
                // letters.
                val secret = uri.getQueryParameter(secretParam)?.toUpperCase()
                var encryptedSecret = ""
                try {
                    // If encryption fails (encryptString gives null), the coroutine is cancelled
                    // and the account is not stored.
                    encryptedSecret = CryptHelper.encryptString(CryptoAuth.getPrimaryKey(), CryptoAuth.getSecondaryKey(), secret)
                        ?: throw IllegalStateException("Cannot encrypt secret!")
                } catch (exc: Exception) {
                    exc.printStackTrace()
                    cancel(CancellationException("Cannot encrypt secret!"))
                }
                val name = parseAccountName(uri.path)
                val issuer = uri.getQueryParameter(issuerParam) ?: ""
                // Missing optional parameters fall back to 6 digits, a 30-second period and SHA1.
                // The algorithm is stored with an HMAC prefix, for example HMACSHA1.
                val digits = uri.getQueryParameter(digitsParam) ?: "6"
                val period = uri.getQueryParameter(periodParam) ?: "30"
                val algorithmName = uri.getQueryParameter(algorithmParam) ?: "SHA1"
                // The scheme comparison ignores case, but the authority below must be exactly totp
                // or hotp.
                if (scheme.toLowerCase() != "otpauth") {
                    buildInvalidCodeDialog(uri.toString())
                    cancel(CancellationException("Cannot interpret QR code!"))
                }
                val authority = uri.authority
                if (authority == totpType) {
                    type = OtpType.TOTP
                } else if (authority == hotpType) {
                    type = OtpType.HOTP
                    // Only HOTP URIs read a counter. An absent counter leaves it at 0, and a
                    // non-numeric one cancels the coroutine.
                    val counterParameter = uri.getQueryParameter(counterParam)
                    if (counterParameter != null) {
                        try {
                            counter = Integer.parseInt(counterParameter)
                        } catch (e: NumberFormatException) {
                            buildInvalidCodeDialog(uri.toString())
                            cancel(CancellationException("Invalid counter in uri!"))
                        }

                    }
                } else {
                    buildInvalidCodeDialog(uri.toString())
                    cancel(CancellationException("Invalid or missing authority in uri!"))
                    // Assigns a type only so that type is definitely set. The coroutine is already
                    // cancelled, so this value is never stored.
                    type = OtpType.HOTP
                }
                if (name == null || name.isEmpty()) {
                    buildInvalidCodeDialog(uri.toString())
                    cancel(CancellationException("Missing user name in uri!"))
                }

                if (secret == null || secret.isEmpty()) {
                    buildInvalidCodeDialog(uri.toString())
                    cancel(CancellationException("Secret key not found in URI!"))
                }

                // The signer is built only to prove the secret decodes and keys a Mac. It is
                // discarded, and only the encrypted secret is stored.
                if (secret != null && createSigner(secret) == null) {
                    buildInvalidCodeDialog(uri.toString())
                    cancel(CancellationException("Invalid secret key!"))
                }

                if (isActive) {
                    val db = database

                    val accountDao = db.accountDao()
                    // The name!! is reached only while the coroutine is active, and the name check
                    // above cancels it when the name is null or empty.
                    val tempAccounts = accountDao.findAccounts("", name!!)

                    val otpTypeValue = type.value ?: 0
                    // A non-numeric digits or period parameter ends the coroutine here
                    // without storing the account.
                    val digitsInt = digits.toIntOrNull() ?: return@launch
                    val periodInt = period.toLongOrNull() ?: return@launch

                    if (tempAccounts != null) {
                        emptyListText.visibility = View.GONE
                        // Duplicate names get a numeric suffix taken from the last stored account
                        // whose original name contains the new name. An existing alice gives
                        // alice#1, an existing alice#1 gives alice#2, and no match keeps the plain
                        // name.
                        val foundAccount = tempAccounts.lastOrNull { it.originalName!!.contains(name) }
                        val previousIndex = foundAccount?.originalName?.split("#")?.let {
                            if (it.size > 1) {
                                it.last()
                            } else {
                                    "0"
                                }
                        }
                        val accountName = if (previousIndex != null) {
                                "$name#${previousIndex.toInt()+1}"
                            } else {
                                name
                            }
                        // Builds the account with uid 0 and stores the display name in the last
                        // field. It is inserted into the database first, then added to the
                        // in-memory list, and the adapter is refreshed.
                        val account = SO_Account(0, "", name, encryptedSecret, counter, otpTypeValue, 0, issuer, digitsInt, periodInt, "HMAC$algorithmName", accountName)
                            accountDao.insertAccounts(arrayOf(account))
                            accounts.add(account)
                            accountsAdapter.notifyDataSetChanged()
                    } else {
                        emptyListText.visibility = View.GONE
                            val account = SO_Account(0, "", name, encryptedSecret, counter, otpTypeValue, 0, issuer, digitsInt, periodInt, "HMAC$algorithmName", name)
                            accountDao.insertAccounts(arrayOf(account))
                            accounts.add(account)
                            accountsAdapter.notifyDataSetChanged()
                    }
                }

                // Reads the fragment's context at this point, because the fragment may have been
                // detached while the coroutine ran.
                val context = context
                if (context != null) {
                    ItemInflater.showMessage(
                        context,
                        resources.getString(R.string.STR_QRCodeScanned)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Swipe-to-refresh handler. It reloads all accounts, toggles the empty-list text and then ends
    // the refresh indicator.
    override fun onRefresh() {
        coroutineScope.launch {
            val accounts = getAccountsFromDB()

            if (accounts.isEmpty()) {
                emptyListText.visibility = View.VISIBLE
            } else {
                emptyListText.visibility = View.GONE
            }

            this@SO_OtpCodesFragment.accounts.clear()
            this@SO_OtpCodesFragment.accounts.addAll(accounts)
            accountsAdapter.notifyDataSetChanged()
            stopRefreshing()
        }
    }

    // Shows a non-cancelable error dialog that includes the raw scan text. Try again restarts the
    // scanner with the same request code. show() builds and displays a new dialog, so the title
    // set after create() still appears.
    private fun buildInvalidCodeDialog(uri: String): AlertDialog? {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setMessage(getString(R.string.STR_OTPCodeInvalidMessage, uri))
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(R.string.STR_TryAgain, DialogInterface.OnClickListener { dialog, id ->
            ScanHelper.startScanInternal(requireActivity(), scanRequestCode, ScannerConfig(), true)
            dialog.dismiss()
        })
        alertDialogBuilder.setNegativeButton(R.string.STR_Cancel, CancelClickListener)
        alertDialogBuilder.create()
        alertDialogBuilder.setTitle(R.string.STR_OTPCodeInvalidTitle)
        return alertDialogBuilder.show()
    }

    // Opens the edit fragment through an event-bus FragmentConfig, using the list view as the
    // shared transition element. The config is posted only if the database has at least one
    // account. The check runs in a coroutine, so this method returns before anything is posted.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.otp_menu_select) {
            val fragment = SO_OtpCodesEditFragment()
            fragment.arguments = buildFragmentArguments()
            val config = FragmentConfig(fragment, true, true, false, true, recyclerView, ViewCompat.getTransitionName(recyclerView))

            if (Build.VERSION.SDK_INT >= 21) {
                config.setFlags(android.R.transition.fade)
            }

            coroutineScope.launch {
                val accounts = database.accountDao().getAllAccounts()

                if (!accounts.isEmpty()) {
                    val eventBus = BaseApplication.getEventBus()
                    eventBus.post(config)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == cameraPermissionRequestCode) {
            // Only grantResults[0] is checked, which is the camera entry because CAMERA is
            // requested first.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanHelper.startScanInternal(requireActivity(), scanRequestCode, ScannerConfig(), true)
            } else {
                Toast.makeText(activity, if (requestCode == 3) {
                    R.string.STR_CameraPermissionNeeded
                } else {
                    R.string.STR_ExternalStoragePermissionNeeded
                }, Toast.LENGTH_LONG).show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check avoids registering twice when onCreate runs again for the same instance.
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this)
        }
        setHasOptionsMenu(true)
    }

    override fun getScrollableView(): ViewGroup {
        return recyclerView
    }

    override fun onDestroyView() {
        // Only the running children are cancelled, so launches on coroutineScope still run when
        // the view is created again for this instance.
        parentJob.cancelChildren()
        super.onDestroyView()
    }

    override fun getMenuResId(): Int {
        return R.menu.menu_otp_codes
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    // Persists counter + 1 for the given uid. The account object passed in is not modified here.
    private fun updateDbWith(account: SO_Account) {
        coroutineScope.launch {
            val db = database
            val accountDao = db.accountDao()

            accountDao.updateCounter(account.uid, account.counter + 1)
        }
    }

    // Takes the label from the URI path. /alice gives alice, while a path without a leading slash,
    // or one that is blank after trimming, gives null.
    private fun parseAccountName(path: String?): String? {
        if (path != null) {
            if (path.startsWith("/")) {
                return path.substring(1).trim().takeIf { it.isNotEmpty() }
            }
        }
        return null
    }

    // Runs getAllAccounts with the fragment scope's context, so the query uses the main
    // dispatcher.
    internal suspend fun getAccountsFromDB(): List<SO_Account> {
        return withContext(coroutineScope.coroutineContext) {
            database.accountDao().getAllAccounts()
        }
    }

    @Subscribe
    fun onCodeEditReturn(event: OtpCodeEditEvent) {
        coroutineScope.launch {
            val accounts = getAccountsFromDB()

            if (accounts.isEmpty()) {
                emptyListText.visibility = View.VISIBLE
            } else {
                emptyListText.visibility = View.GONE
            }

            this@SO_OtpCodesFragment.accounts.clear()
            this@SO_OtpCodesFragment.accounts.addAll(accounts)
            accountsAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onIntentResult(event: ActivityResult) {
        // Only results whose resultCode equals scanRequestCode are handled. An empty SCAN_RESULT
        // shows the invalid-code dialog, while a missing extras bundle is ignored.
        if (event.resultCode == scanRequestCode) {
            // The cast fails if the event carries no Intent.
            val extras = (event.data as Intent).extras
            val intentResult = extras?.getString("SCAN_RESULT","")

            if (intentResult != null) {
                Log.d(LogTags.TAG, "onIntentResult() called")
                if (intentResult.isNotEmpty()) {
                    val uri = Uri.parse(intentResult)

                    saveResult(uri)
                } else {
                    buildInvalidCodeDialog(intentResult)
                }
            }
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        // Inflates the list layout into the base class's content container, wires the adapter and
        // floating button, and starts the first load from the database.
        rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup

        val contentView = contentContainer

        if (contentView != null) {
            val inflater = inflater

            inflater.inflate(R.layout.fragment_tan_codes, contentView, true)

            val rootLayout = contentView.findViewById<ViewGroup>(R.id.container)
            recyclerView = contentView.findViewById<ViewGroup>(R.id.tan_list) as RecyclerView
            emptyListText = contentView.findViewById<TextView>(R.id.empty_list_text)

            if (activity != null) {
                // The button is set up only while the fragment is attached to an activity.
                fab.setImageResource(R.drawable.icon_add)

                fab.setOnClickListener(addButtonClickListener)

                fab.show()
            }

            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = accountsAdapter

            // The same transition name is passed to FragmentConfig in onOptionsItemSelected.
            ViewCompat.setTransitionName(recyclerView, "transition_view")
        }

        // This initial load runs even when contentContainer is null. In that case recyclerView and
        // emptyListText were never assigned, and touching emptyListText here throws.
        coroutineScope.launch {
            val accounts = getAccountsFromDB()

            if (accounts.isEmpty()) {
                emptyListText.visibility = View.VISIBLE
            } else {
                emptyListText.visibility = View.GONE
            }

            this@SO_OtpCodesFragment.accounts.clear()
            this@SO_OtpCodesFragment.accounts.addAll(accounts)
            accountsAdapter.notifyDataSetChanged()
        }

        return rootView
    }

    override fun isSwipeRefreshEnabled(): Boolean {
        return false
    }

    // Shared negative-button handler that just cancels the dialog.
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    // Scanning starts directly only if both camera and external-storage permissions are granted.
    // Otherwise both are requested together, and onRequestPermissionsResult handles the reply.
    private val addButtonClickListener = View.OnClickListener {
        val hasCameraPermission = ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val hasExternalStoragePermission = ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (hasCameraPermission && hasExternalStoragePermission) {
            ScanHelper.startScanInternal(requireActivity(), scanRequestCode, ScannerConfig(), true)
        } else {
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), cameraPermissionRequestCode)
        }
    }
}
