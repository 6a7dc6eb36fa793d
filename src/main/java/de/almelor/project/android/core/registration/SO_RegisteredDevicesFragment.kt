/*
 * Shows the user's registered devices in a selectable list and lets them confirm, delete or lock
 * one through a bottom sheet. onCreateView builds the list, the sheet and the selection tracker,
 * then starts a load, and loadDevices only queues the request with the network service. The device
 * list is filled later in onJSONResponseEvent, which parses successful responses of operation type
 * 9 into devices and actions, or shows an error dialog for failed ones. Selecting a device that is
 * not read-only opens the sheet, whose visible actions depend on that device's status. Each action
 * sends its request and then queues a reload. The devices list is shared by the adapter, the
 * selection observer and the response handler, while selectedDevice links the observer to the
 * action handlers.
 */
package de.almelor.project.android.core.registration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import de.almelor.project.android.baseui.view.SO_RecyclerView
import de.almelor.project.android.core.BaseApplication
import de.almelor.project.android.core.base.BaseHeaderFragment
import de.almelor.project.android.core.request.ServiceRequest
import de.almelor.project.android.helper.MessageHelper
import de.almelor.project.android.network.tape.SO_ConnectionTask
import app.ui.model.data.Counter
import net.jalvovia.response.HttpErrorCode
import app.net.okhttp.DefaultHttpResponse
import app.res.ids3.ColorResources
import app.res.ids3.LayoutIds
import app.res.ids3.ResourceIds
import app.res.ids3.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import java.nio.charset.Charset

class SO_RegisteredDevicesFragment : BaseHeaderFragment() {
    /**
     * These keys are read from the argument bundle in onCreate, but only the value under
     * appStartRequirementKey is stored in a field.
     */
    private val dataUrlKey = "SO_RegisteredDevicesFragment_DataUrl"
    private val appStartRequirementKey = "SO_RegisteredDevicesFragment_AppStartRequirement"
    private val appConfigurationKey = "SO_RegisteredDevicesFragment_AppConfiguration"
    private val currentUsernameKey = "SO_RegisteredDevicesFragment_CurrentUsername"


    /**
     * Coroutines run on the main thread under job, which onDestroy cancels, so launches after that
     * point are cancelled.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Created on first use with requireActivity, so it must not be touched before the fragment is
     * attached.
     */
    private val bottomSheetDialog by lazy {
        BottomSheetDialog(requireActivity())
    }

    /**
     * Lazy caches its first lookup, even a null result, so it must first be read after
     * setContentView in onCreateView; updateDeviceActions is its first reader.
     */
    private val bottomSheetDialogName by lazy {
        bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_name)
    }



    //arguments
    private var appStartRequired: Boolean = false


    //adapter
    private val devices = arrayListOf<SO_RegisteredDevice>()
    private val adapter: DeviceListAdapter = DeviceListAdapter(devices)


    //actions
    private lateinit var actions: Actions


    /**
     * Set by the selection observer and read with !! by the sheet's action handlers; those
     * handlers are reachable only from the sheet, which opens after a selection.
     */
    private var selectedDevice: SO_RegisteredDevice? = null
    /**
     * Built in onCreateView; the sheet's dismiss listener and the selection observer both rely on
     * it being initialised there.
     */
    private lateinit var selectionTracker: SelectionTracker<Long>

    private var recyclerView: SO_RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getBoolean falls back to false, so without arguments or without the key no Counter event
        // is posted in onResume.
        if (arguments != null) {
            requireArguments().getString(dataUrlKey, null)
            appStartRequired = requireArguments().getBoolean(appStartRequirementKey)
            requireArguments().getString(appConfigurationKey, null)
            requireArguments().getString(currentUsernameKey, null)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        val contentView: ViewGroup? = contentContainer

        // When contentContainer is null, only the base root view is returned and the list, sheet,
        // tracker and first load are not set up.
        if (contentView != null) {
            inflater.inflate(LayoutIds.fragment_recyclerview, contentView, true)
            showProgressBar()
            recyclerView = contentView.findViewById<View>(ViewIds.fragment_recyclerview) as SO_RecyclerView
            recyclerView?.apply {
                layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(true)
                adapter = this@SO_RegisteredDevicesFragment.adapter
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                )
            }
            adapter.setHighlightColor(
                ResourcesCompat.getColor(resources, ColorResources.colorControlHighlight, requireContext().theme)
            )



            // Inflated without a parent because it becomes the dialog's content view, which is why
            // InflateParams is suppressed.
            val bottomSheetView = requireActivity().layoutInflater.inflate(LayoutIds.fragment_devices_bottom_sheet, null)
            bottomSheetDialog.setContentView(bottomSheetView)
            bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_confirm)?.setOnClickListener {
                // The request is tagged with this page's id. The sheet then closes and a reload is
                // queued after the action request, and the progress bar stays up until
                // onJSONResponseEvent hides it.
                val operation = ServiceRequest.postWithOtpIdLong(actions.confirm, selectedDevice!!.id)
                operation.uuid = this.pageId

                val response = DefaultHttpResponse()
                response.setJSONOperation(operation)

                BaseApplication.getNetworkService().add(SO_ConnectionTask(response))

                bottomSheetDialog.dismiss()
                showProgressBar()

                scope.launch {
                    loadDevices()
                }
            }

            // Delete first asks for confirmation. Cancel only closes the alert, so the sheet and
            // the selection stay as they were.
            bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_delete)?.setOnClickListener {
                val alertDialog = AlertDialog.Builder(requireContext())
                alertDialog.setTitle(getString(ResourceIds.STR_DeviceDeleteTitle))
                alertDialog.setMessage(getString(ResourceIds.STR_DeviceDeleteMessage))
                alertDialog.setNegativeButton(getString(ResourceIds.STR_Cancel), CancelDialogListener)
                // Does the same as confirm but with the delete request, then also closes the
                // alert.
                alertDialog.setPositiveButton(getString(ResourceIds.STR_Delete)) { dialog, _ ->
                    val operation = ServiceRequest.postWithOtpIdValueOf(actions.delete, selectedDevice!!.id)
                    operation.uuid = this.pageId

                    val response = DefaultHttpResponse()
                    response.setJSONOperation(operation)

                    BaseApplication.getNetworkService().add(SO_ConnectionTask(response))

                    bottomSheetDialog.dismiss()
                    showProgressBar()

                    scope.launch {
                        loadDevices()
                    }

                    dialog.dismiss()
                }
                alertDialog.create().show()
            }

            // Same sequence as confirm, using the lock request.
            bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_lock)?.setOnClickListener {
                val operation = ServiceRequest.postWithOtpId(actions.lock, selectedDevice!!.id)
                operation.uuid = this.pageId

                val response = DefaultHttpResponse()
                response.setJSONOperation(operation)

                BaseApplication.getNetworkService().add(SO_ConnectionTask(response))

                bottomSheetDialog.dismiss()
                showProgressBar()

                scope.launch {
                    loadDevices()
                }
            }

            // Clearing on dismiss means the next tap starts from an empty selection. The resulting
            // empty change is ignored by the observer.
            bottomSheetDialog.setOnDismissListener {
                selectionTracker.clearSelection()
            }

            // Keys are longs stored with Long storage, and the adapter's predicate decides which
            // rows may be selected.
            selectionTracker = SelectionTracker.Builder(
                "deviceSelection",
                recyclerView!!,
                DeviceListAdapter.KeyPositionMapper(),
                DeviceListAdapter.DeviceItemDetailsLookup(recyclerView!!),
                StorageStrategy.createLongStorage()
            ).withSelectionPredicate(
                DeviceListAdapter.DeviceSelectionPredicate()
            ).build()
            adapter.setSelectionTracker(selectionTracker)

            selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
                override fun onSelectionChanged() {
                    super.onSelectionChanged()

                    // Only the first selected key is used, as an index into devices; for example
                    // key 3 picks devices[3].
                    if (selectionTracker.hasSelection()) {
                        val key = selectionTracker.selection.first()
                        selectedDevice = devices[key.toInt()]

                        updateDeviceActions(key)

                        // Read-only devices still become selectedDevice and update the sheet's
                        // contents, but the sheet is not shown for them.
                        if (!devices[key.toInt()].readonly) {
                            bottomSheetDialog.show()
                        }
                    }
                }
            })

            // Initial load when the view is first created.
            scope.launch {
                loadDevices()
            }
        }

        return rootView
    }

    /**
     * Contains no suspension point. It only queues the request built from navigationItem.url, and
     * the list changes only when the response reaches onJSONResponseEvent.
     */
    suspend fun loadDevices() {
        val operation = ServiceRequest.getOp9WithOptionalOtp(navigationItem.url, true)

        val response = DefaultHttpResponse()
        response.setJSONOperation(operation)

        BaseApplication.getNetworkService().add(SO_ConnectionTask(response))
    }

    /**
     * Status picks the visible actions. For example, status 5 shows all three, status 2 hides
     * confirm, and status -1 hides lock; each text view's icon follows its visibility.
     */
    private fun updateDeviceActions(key: Long) {
        bottomSheetDialogName?.text = selectedDevice?.name
        val status = devices[key.toInt()].status
        when {
            status != -1 && status != 2 -> {
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_confirm)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_delete)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_lock)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_confirm_icon)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_delete_icon)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_lock_icon)?.visibility = View.VISIBLE
            }
            status != -1 -> {
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_confirm)?.visibility = View.GONE
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_delete)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_lock)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_confirm_icon)?.visibility = View.GONE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_delete_icon)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_lock_icon)?.visibility = View.VISIBLE
            }
            else -> {
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_confirm)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_delete)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(ViewIds.device_action_lock)?.visibility = View.GONE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_confirm_icon)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_delete_icon)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(ViewIds.device_action_lock_icon)?.visibility = View.GONE
            }
        }
    }



    /**
     * Called by the event bus for each posted DefaultHttpResponse. There is no check against
     * pageId, so every response is handled here.
     */
    @Subscribe
    fun onJSONResponseEvent(event: DefaultHttpResponse) {
        if (!event.isError) {
            when (event.jsonOperation.jsonOperationType) {
                9 -> {
                    try {
                        // The body is decoded as UTF-8. Any failure in decoding or parsing is
                        // printed and leaves the current list and actions untouched.
                        val jsonString = String(event.byteArray!!, Charset.forName("UTF-8"))
                        val response = Gson().fromJson(jsonString, Response::class.java)

                        // Actions are assigned in the same step that fills devices, so any device
                        // that can be selected already has its action strings available.
                        actions = response.actions

                        // The list is cleared and refilled in place rather than reassigned, since
                        // the adapter and the observer index this same instance.
                        devices.clear()
                        devices.addAll(response.devices)

                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                else -> { /* nothing */ }
            }
        } else {
            val errorMessage: String
            // For 500 the fixed resource message is shown. For 403 the body's "message" entry is
            // used, falling back to the 403 resource text when it is absent.
            if (event.statusCode == HttpErrorCode.kSO_ErrorCodes_500InternalServerError.responseCode) {
                errorMessage = getString(HttpErrorCode.kSO_ErrorCodes_500InternalServerError.errorMessageResourceId)
            } else if (event.statusCode == HttpErrorCode.kSO_ErrorCodes_403Forbidden.responseCode) {
                val messagesJson = Gson().fromJson<Map<String, String>>(event.byteArray?.toString(Charsets.UTF_8),
                    DeviceMapTypeToken().type
                )
                errorMessage = messagesJson["message"]
                        ?: getString(HttpErrorCode.kSO_ErrorCodes_403Forbidden.errorMessageResourceId)
            } else {
                // For any other code a body that fails to parse yields null, and a missing message
                // becomes an empty string, so the dialog still shows.
                val messagesJson = try {
                    Gson().fromJson<Map<String, String>>(event.byteArray?.toString(Charsets.UTF_8),
                        MessageMapTypeToken().type
                    )
                } catch (e: Exception) {
                    null
                }
                errorMessage = messagesJson?.get("message").orEmpty()
            }

            // The dialog's button only dismisses it through ErrorDismissListener.
            MessageHelper.createAlertDialog(requireContext(), getString(ResourceIds.STR_Error),
                errorMessage, getString(ResourceIds.STR_OK), ErrorDismissListener, true).show()
        }

        // Runs for every event, including types ignored above, so any response ends the progress
        // and refresh indicators.
        hideProgressBar()
        stopRefreshing()
    }

    override fun onResume() {
        super.onResume()

        // Posts Counter(1) on every resume while appStartRequired is true.
        if (appStartRequired) {
            BaseApplication.getEventBus().post(Counter(1))
        }
    }

    /**
     * Swipe-to-refresh reloads the list; stopRefreshing in the response handler ends the
     * indicator.
     */
    override fun onRefresh() {
        scope.launch {
            loadDevices()
        }
    }




    @Keep
    private data class Response constructor(
        val devices: List<SO_RegisteredDevice>,
        val actions: Actions
    )

    /**
     * The three strings are passed as the first argument of the confirm, delete and lock requests.
     */
    @Keep
    private data class Actions constructor(
        val confirm: String,
        val delete: String,
        val lock: String,
    )



    override fun onDestroy() {
        /**
         * Cancelling before super stops any pending launches of loadDevices tied to this fragment.
         */
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    //region Implementation - BaseHeaderFragment

    override fun getScrollableView(): ViewGroup
    {
        // Assumes contentContainer is set; !! throws otherwise.
        return contentContainer!!
    }

    override fun isToolbarEnabled(): Boolean
    {
        return true
    }

    override fun getMenuResId(): Int
    {
        return 0
    }

    override fun isSwipeRefreshEnabled(): Boolean
    {
        return true
    }

    //endregion
}
