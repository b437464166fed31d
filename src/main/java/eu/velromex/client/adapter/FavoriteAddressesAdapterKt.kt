/*
 * Maps a saved address's alias to its icon and title. The home, work and add marker aliases get
 * fixed resources, and any other alias is treated as a user-named address.
 */
@file:JvmName("FavoriteAddressesAdapterKt")

package eu.velromex.client.adapter

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import eu.velromex.client.R
import eu.velromex.client.utils.isValidAddress
import eu.velromex.library.repository.model.account.FavoriteAddress

/**
 * True only for the home and work markers; the add marker is not counted.
 */
fun FavoriteAddress.isPredefined():Boolean  {
    return (listOf("~`home`~", "~`work`~").contains(this.alias))
}
fun FavoriteAddress.getIcon(context: Context):Drawable? {
  return when(this.alias) {
    "~`work`~"->
        ContextCompat.getDrawable(context, R.drawable.ic_work)

      "~`home`~"->
          ContextCompat.getDrawable(context,R.drawable.ic_home)
      "~`add`~"->
          ContextCompat.getDrawable(context,R.drawable.ic_add)
      else->ContextCompat.getDrawable(context,R.drawable.ic_custom_address)
  }
}
fun FavoriteAddress.getTitle(context: Context, isValid:Boolean=false):String {
    val isValidAddress = this.address.isValidAddress()
    // For home and work, the "add" prompt is shown until the address is valid or isValid is passed
    // as true. Any other alias is returned as the title itself.
    return when(this.alias) {
        "~`work`~"->{
            if (!isValidAddress && !isValid)
            ContextCompat.getString(context, R.string.address_add_work)!! else
                ContextCompat.getString(context, R.string.address_work)!!
        }

        "~`home`~"-> {
            if (!isValidAddress && !isValid)
            ContextCompat.getString(context, R.string.address_add_home)!! else
            ContextCompat.getString(context, R.string.address_home)!!
        }
        "~`add`~"->
            ContextCompat.getString(context, R.string.address_add)

        else->this.alias

    }
}
