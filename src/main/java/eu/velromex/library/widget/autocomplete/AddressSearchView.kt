package eu.velromex.library.widget.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import androidx.core.view.children
import eu.velromex.library.R
import eu.velromex.library.utils.UiUtils
import java.net.URLEncoder

/**
 * Search view with its own search bar that fetches address suggestions
 * for the typed search string and displays them in a list below it.
 */
class AddressSearchView : RelativeLayout {

    /**
     * While null, a chosen suggestion is fetched but ignored.
     */
    internal var selectedListener: AddressSelectedListener? = null
    private val view: View
    private val lvResults: ListView
    private val searchView: SearchView
    private val searchListener: SearchListener
    private val autoSuggestAdapter: AddressSuggestionAdapter

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        this.view = inflate(context, R.layout.address_search_view, this)

        lvResults = this.view.findViewById(R.id.listViewResults)!!
        searchView = this.view.findViewById(R.id.searchView)

        searchListener = SearchListener()

        //Remove the margins around the search field


        val searchViewLayout = searchView.children.first() as LinearLayout
        // Relies on the platform SearchView's child order: the third child of its first
        // LinearLayout is taken as the search field, and the cast fails if that layout changes.
        val searchFieldLayoutParams = searchViewLayout.children.elementAt(2).layoutParams as LinearLayout.LayoutParams

        searchFieldLayoutParams.marginStart = 0
        searchFieldLayoutParams.marginEnd = 0

        searchView.setOnQueryTextListener(searchListener)

        //Connect clear text button

        val closeButtonId = searchView
            .context
            .resources
            .getIdentifier("android:id/search_close_btn", null, null)
        // The platform close button is looked up by name; this listener replaces its default click
        // handling.
        val imgCloseButton = searchView.findViewById<ImageView>(closeButtonId)

        imgCloseButton.setOnClickListener { resetSearch() }

        autoSuggestAdapter = AddressSuggestionAdapter(context)

        //Item Click Event

        lvResults.adapter = autoSuggestAdapter

        // A null place code is sent as an empty string.
        lvResults.setOnItemClickListener { parent, _, position, _ ->
            val (_, placecode) = parent.getItemAtPosition(position) as SuggestionAddress
            try{
                GooglePlacesHelper
                    .fetchPlace(
                        context,
                        placecode ?: ""
                    ) { address -> selectedListener?.onAddressSelected(address) }
            }catch (e: NoClassDefFoundError){
                // Taken when GooglePlacesHelper cannot be loaded at run time; the place is then
                // resolved through AutoCompleteGoogleApi instead.
                AutoCompleteGoogleApi.place_id = "placeid=" + placecode
                AutoCompleteGoogleApi.getSuggestionGeometry { address, _ -> address?.let { selectedListener?.onAddressSelected(it) } }
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // view is the root returned by inflate, so keyboard changes follow only this view's own
        // visibility, not that of its ancestors.
        if (changedView != this.view)
            return

        if (visibility == View.VISIBLE)
            showKeyboard(searchView)
        else
            hideKeyboard(searchView)
    }

    /**
     * Sets the function to be executed after selecting an address
     */
    fun setAddressSelectedListener(listener: AddressSelectedListener) {
        selectedListener = listener
    }

    /**
     * Receives the address selected from the suggestions
     */
    interface AddressSelectedListener {
        /**
         * @param address The address selected
         */
        fun onAddressSelected(address: SuggestionAddress)
    }

    internal fun resetSearch() {
        // Clearing the text reaches onQueryTextChange with an empty string, which hides the list.
        searchView.setQuery("", false)
    }

    /**
     * Clear old search results and place new ones inside the result listview
     * Change search mode in order to show the list view
     *
     * @param searchString The search string
     */
    private fun doSearch(searchString: String) {
        // Shows the list at once; each result callback then hides it again if nothing came back.
        setSearchMode(true)
        try{
            GooglePlacesHelper
                .getPredictions(context, searchString, null) { result ->
                    autoSuggestAdapter.setItems(ArrayList(result))
                    autoSuggestAdapter.notifyDataSetChanged()
                    setSearchMode(result.any())
                }
        }catch (e: NoClassDefFoundError){
            AutoCompleteGoogleApi.input = "input="+URLEncoder.encode(searchString, "UTF-8")
            AutoCompleteGoogleApi
                .getSuggestions {
                        // Results count only when status is "OK" and the list is non-empty;
                        // anything else empties and hides the list.
                        suggestions: ArrayList<SuggestionAddress>, status: String ->
                    if ((status == "OK") && (suggestions.isNotEmpty()))
                    {
                        autoSuggestAdapter.setItems(suggestions)
                        setSearchMode(suggestions.isNotEmpty())
                    }else{
                        autoSuggestAdapter.setItems(ArrayList())
                        setSearchMode(false)
                    }
                }
        }
    }

    /**
     * Set search mode based on the incoming argument
     * If isSearch is true then show the listview along with any returning
     * suggestions wrapped as SuggestionAddress instances or else hide.
     *
     * @param isSearch The boolean value about if a search string exists
     */
    private fun setSearchMode(isSearch: Boolean) {
        if (isSearch) {
            lvResults.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the list's layout space, unlike GONE.
            lvResults.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the keyboard on top of the activity
     *
     * @param searchView The SearchView currently being inspected
     */
    private fun showKeyboard(searchView: SearchView) {
        searchView.requestFocus()
        // The keyboard call waits 200 ms after the focus request.
        searchView.postDelayed({
            UiUtils.showKbd(context, searchView)
        }, 200)
    }

    /**
     * Hides the keyboard on top of the activity
     *
     * @param searchView The SearchView currently being inspected
     */
    private fun hideKeyboard(searchView: SearchView) {
        searchView.clearFocus()
        searchView.postDelayed({
            UiUtils.hideKbd(context, searchView)
        }, 200)
    }

    private inner class SearchListener : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit handling to the SearchView.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Empty text hides the list without starting a lookup.
            if (newText.isNotEmpty())
                doSearch(newText)
            else
                setSearchMode(false)
            return false
        }
    }
}
