/*
 * An ArrayAdapter whose filter never narrows the list. Every constraint yields all values, and
 * publishResults only asks for a redraw, so a view that filters through this adapter keeps every
 * option whatever text is typed.
 */
package eu.velromex.client.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class NoFilterArrayAdapter(
    context: Context,
    resource: Int,
    private val values: List<String>
) : ArrayAdapter<String>(context, resource, values) {

    private val noFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            this.values = this@NoFilterArrayAdapter.values
            count = this@NoFilterArrayAdapter.values.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = noFilter
}
