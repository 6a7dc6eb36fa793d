/*
 * Shows the stored accounts from a Room database in a RecyclerView and lets the user rename or
 * delete the adapter's selected account through dialogs opened from the options menu. The fragment
 * owns the accounts list and hands the same list to the adapter, so every reload clears it,
 * refills it from the database and then notifies the adapter. All database work runs as coroutines
 * in one scope on the main dispatcher under a single job. When the view is destroyed, an edit
 * event is posted and the job's pending children are cancelled.
 */
package de.almelor.project.android.core.tan

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.transition.TransitionInflater
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import de.almelor.project.android.core.base.BaseHeaderFragment
import de.almelor.project.android.core.event.OtpCodeEditEvent
import app.R
import app.base.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SO_OtpCodesEditFragment : BaseHeaderFragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter holds this same list, so any change here must be followed by
     * notifyDataSetChanged for the list view to match it.
     */
    private val accounts: MutableList<SO_Account> = mutableListOf()
    private val adapter = AccountEditAdapter(accounts)
    private val job = Job()
    /**
     * The main dispatcher keeps list changes and adapter notifications on the UI thread, and job
     * is the parent of every launched coroutine, so cancelling its children stops them all.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Built once per fragment instance, at construction, using the application context rather than
     * the fragment's context.
     */
    private val database = Room.databaseBuilder(BaseApplication.getAppContext(), SO_AccountDatabase::class.java, ItemInflater.DATABASE_NAME)
        .build()

    /**
     * The edit text must stay the container's first child, because the OK handler reads the new
     * name from child 0.
     */
    private fun createEditLayout(name: String): ViewGroup {
        val container = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(ItemInflater.dpToPx(18), 0, ItemInflater.dpToPx(18), 0)

            addView(TextInputEditText(requireContext()).apply {
                this.layoutParams = layoutParams
                gravity = Gravity.START or Gravity.TOP
                // setLines(1) and maxLines = 1 keep the field to one visible line.
                inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                setLines(1)
                maxLines = 1
                setText(name)
            }, layoutParams)
        }

        return container
    }

    /**
     * Runs the query with the scope's dispatcher and job, so the load is tied to the same job as
     * the rest of this fragment's work.
     */
    private suspend fun getAccountsFromDB(): List<SO_Account> {
        return withContext(scope.coroutineContext) {
            database.accountDao().getAllAccounts()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The dialog opens only when accounts are loaded, so there is an account to edit.
            R.id.otp_menu_edit -> if (accounts.isNotEmpty()) {
                val container = createEditLayout(adapter.getSelectedAccount().name)

                MaterialAlertDialogBuilder(requireContext()).apply {
                    setView(container)
                    setCancelable(false)
                    setPositiveButton(R.string.STR_OK) { dialog, _ ->
                        scope.launch {
                            // The account is read when OK is pressed, so it is whatever the
                            // adapter has selected at that moment.
                            val account = adapter.getSelectedAccount()
                            val accountDao = database.accountDao()

                            // The rename removes the old row first and then inserts a copy that
                            // keeps every other field and carries only the new name.
                            accountDao.deleteAccount(account)
                            accountDao.insertAccount(account.copy(
                                name = (container.getChildAt(0) as EditText).text.toString()
                            ))

                            /* Reload the changed account list. */
                            accounts.clear()
                            // The list is reloaded from the database rather than patched in place,
                            // so it shows the rows exactly as they are stored.
                            accounts.addAll(getAccountsFromDB())

                            adapter.notifyDataSetChanged()
                            dialog.dismiss()
                        }
                    }
                    setNegativeButton(R.string.STR_Cancel) { dialog, _ ->
                        dialog.cancel()
                    }

                    // show() builds the dialog from the builder again, so the title set after
                    // create() still appears.
                    create()
                    // The title is formatted with the name of the account being edited.
                    setTitle(BaseApplication.getAppContext().getString(
                        R.string.STR_OTPCodeEditingTitle, adapter.getSelectedAccount().name)
                    )
                }.show()
            }
            R.id.otp_menu_delete -> if (accounts.isNotEmpty()) {
                MaterialAlertDialogBuilder(requireContext()).apply {
                    setMessage(R.string.STR_OTPCodeDeletingMessage)
                    setCancelable(false)
                    setPositiveButton(R.string.STR_Delete) { dialog, _ ->
                        scope.launch {
                            val account = adapter.getSelectedAccount()
                            val accountDao = database.accountDao()

                            accountDao.deleteAccount(account)
                            // Unlike editing, deleting does not reload; the same account object is
                            // removed from the shared list.
                            accounts.remove(account)
                            adapter.notifyDataSetChanged()
                            dialog.dismiss()
                        }
                    }
                    setNegativeButton(R.string.STR_Cancel) { dialog, _ -> dialog.cancel() }

                    create()
                    setTitle(R.string.STR_OTPCodeDeletingTitle)
                }.show()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        // The deferred result is never awaited; the coroutine only reloads the list and then ends
        // the refresh.
        scope.async {
            /* Reload the list of otp accounts and refresh the adapter. */
            accounts.clear()
            accounts.addAll(getAccountsFromDB())
            adapter.notifyDataSetChanged()

            // Called after the adapter is notified, so the refresh indicator stops only once the
            // new data is shown.
            stopRefreshing()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The fade transitions are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
            exitTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class builds the root, and this fragment's layout is inflated into the base's
        // content container.
        rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup?

        contentContainer?.apply {
            inflater.inflate(R.layout.fragment_otp_codes_edit, this, true)

            findViewById<ViewGroup>(R.id.container)

            recyclerView = findViewById(R.id.tan_list)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = adapter

            // Gives the list a fixed transition name so it can take part in shared-element
            // transitions.
            ViewCompat.setTransitionName(recyclerView, "transition_view")

            // The list is cleared first, because the view can be built again while the
            // fragment keeps its list.
            scope.launch {
                /* Reload the list of otp accounts and refresh the adapter. */
                accounts.clear()
                accounts.addAll(getAccountsFromDB())
                adapter.notifyDataSetChanged()
            }
        }

        return rootView
    }

    /**
     * Hands the list to the base class as its scrollable view.
     */
    override fun getScrollableView(): ViewGroup {
        return recyclerView
    }

    override fun onDestroyView() {
        // Posts an edit event with 0 and null when the view goes away.
        BaseApplication.getEventBus().post(OtpCodeEditEvent(0, null))

        // Cancelling the job's children stops pending database loads and dialog actions after
        // the view is gone; the scope can still launch again when the view is rebuilt.
        job.cancelChildren()

        super.onDestroyView()
    }

    /**
     * The edit and delete items handled in onOptionsItemSelected come from this menu.
     */
    override fun getMenuResId(): Int {
        return R.menu.menu_otp_codes_edit
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    /**
     * Swipe-to-refresh is turned off for this screen.
     */
    override fun isSwipeRefreshEnabled(): Boolean {
        return false
    }
}
