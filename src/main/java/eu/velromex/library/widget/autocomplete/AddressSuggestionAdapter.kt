/*
 * Backs a list view of address suggestions. setItems swaps in the given list and tells the view to
 * refresh, and each row shows one suggestion's two display names.
 */
package eu.velromex.library.widget.autocomplete

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import eu.velromex.library.R

/**
 * List adapter of the address suggestions: main name over the secondary text.
 */
class AddressSuggestionAdapter(private val context: Context) : BaseAdapter() {

    private var items: ArrayList<SuggestionAddress> = ArrayList()

    /**
     * Keeps the caller's list itself rather than a copy. Item ids are plain positions.
     */
    fun setItems(items: ArrayList<SuggestionAddress>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): SuggestionAddress = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as given, so both text views are always rewritten.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.suggestion_item, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.nameTv).text = item.mainDisplayName
        view.findViewById<TextView>(R.id.addressTv).text = item.secondaryDisplayName
        return view
    }
}
