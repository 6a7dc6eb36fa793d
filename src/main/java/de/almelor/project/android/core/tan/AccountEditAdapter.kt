/*
 * Shows a list of accounts as radio-button rows and tracks which single row is selected. A click
 * stores that row's position in selectedIndex and calls notifyDataSetChanged, which rebinds every
 * row: onBindViewHolder checks the selected row and unchecks all others. getSelectedAccount reads
 * the same index.
 */
package de.almelor.project.android.core.tan

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R

class AccountEditAdapter(private val accounts: List<SO_Account>) : RecyclerView.Adapter<AccountEditAdapter.EditViewHolder>() {

    /**
     * Starts at the first row and changes only when a row is clicked.
     */
    private var selectedIndex = 0

    override fun onBindViewHolder(holder: EditViewHolder, position: Int) {

        holder.bind(accounts[position])

        if (selectedIndex == position) {
            holder.check()
        } else {
            holder.uncheck()
        }

        // make sure there is always 1 element selected
        if (selectedIndex >= accounts.size && position == 0) {
            holder.check()
        }

        // The listener captures the position at bind time. The full redraw that follows rebinds
        // every row, so each row gets a fresh listener.
        holder.itemView.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditViewHolder {
        val itemView = ItemInflater.inflate(parent, R.layout.row_otp_code_edit, attachToParent = false)
        return EditViewHolder(itemView)
    }

    override fun getItemCount(): Int = accounts.size

    /**
     * Falls back to the last account when the index is out of range. On an empty list, last()
     * throws NoSuchElementException.
     */
    fun getSelectedAccount(): SO_Account {
        return if (selectedIndex >= 0 && selectedIndex < accounts.size) {
            accounts[selectedIndex]
        } else {
            accounts.last()
        }
    }

    /* ============================================================
     *  VIEW HOLDER
     * ============================================================ */

    class EditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val codeTitle by lazy { itemView.findViewById<TextView>(R.id.item_title) }
        private val codeDescription by lazy { itemView.findViewById<TextView>(R.id.item_description) }

        private val codeSelect by lazy { itemView.findViewById<RadioButton>(R.id.item_select) }

        /**
         * The title shows the issuer and the description shows the account name.
         */
        fun bind(item: SO_Account) {
            codeTitle.text = item.issuer
            codeDescription.text = item.name
        }

        fun check() {
            codeSelect.isChecked = true
        }

        fun uncheck() {
            codeSelect.isChecked = false
        }
    }
}
