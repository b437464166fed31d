/*
 * An ArrayAdapter of strings whose filter keeps a separate master list and shows only the entries
 * that contain the typed text, ignoring case. performFiltering reads originalData on the Filter's
 * worker thread, and publishResults then replaces the adapter's rows. setNewOriginalSet swaps the
 * master list but leaves the shown rows as they are until the next filter run.
 */
package eu.velromex.client.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import java.util.Locale

class BasicFilterArrayAdapter(
    context: Context,
    resource: Int,
    objects: ArrayList<String>
) : ArrayAdapter<String>(context, resource, objects) {

    /**
     * A copy, so that clear() and addAll() on the adapter during publishing never empty the master
     * list.
     */
    var originalData: List<String>? = ArrayList(objects)
        private set

    /** The items shown now, in list order (after filtering). */
    val items: List<String>
        get() = (0 until count).mapNotNull { getItem(it) }

    fun setNewOriginalSet(data: List<String>) {
        originalData = data
    }

    private val basicFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val source = originalData.orEmpty()
            val query = constraint?.toString()?.lowercase(Locale.ROOT).orEmpty()
            // A null or blank query returns the whole master list; otherwise both sides are
            // lowercased with Locale.ROOT, so "Ab" matches "cab".
            val filtered = if (query.isBlank()) source else source.filter { it.lowercase(Locale.ROOT).contains(query) }
            return FilterResults().apply {
                values = filtered
                count = filtered.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            addAll((results?.values as? List<String>).orEmpty())
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence = resultValue as? String ?: ""
    }

    override fun getFilter(): Filter = basicFilter
}
