/*
 * Checks that values in shared preferences persist across wrapper instances, and that the rider
 * account store builds on them. Every storage() call wraps the same "test" preferences file, so a
 * fresh instance reads what an earlier one wrote. The account test writes through one
 * ClientAccountStorageImplementation and reads through another. This shows that updateAccount
 * changes only the fields it is given and that removeAccount clears the stored user.
 */
package eu.velromex.library.storage.sharedprefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import eu.velromex.library.storage.dao.BroadcastGroupDao
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPrefsStorageTest {

    private fun storage() = SharedPrefsStorageImplementation(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("test", Context.MODE_PRIVATE)
    )

    @Test
    fun valuesOutliveTheInstanceAndNullRemoves() {
        storage().apply {
            putString("s", "rider")
            putLong("l", 42L)
            putBoolean("b", false)
            putInt("i", 7)
        }
        val again = storage()
        assertEquals("rider", again.getString("s"))
        assertEquals(42L, again.getLong("l"))
        assertEquals(false, again.getBoolean("b"))
        // A key that was never written reads as null, not as a type default such as 0f.
        assertNull(again.getFloat("f"))

        // Passing null removes the key instead of storing a value, so contains is false afterwards
        // and getInt returns null.
        again.putInt("i", null)
        assertFalse(storage().contains("i"))
        assertNull(storage().getInt("i"))
    }

    @Test
    fun riderAccountUpdatesOnlyWhatIsGivenAndIsRemovedOnLogout() {
        ClientAccountStorageImplementation(storage()).updateAccount(
            userId = 42L, phone = "+40700000000", firstName = "Ana",
            broadcastGroups = listOf(BroadcastGroupDao("taxi", "1,2"))
        )
        // Only firstName and email are passed here. userId, phone and the broadcast groups from
        // the first call must still be there afterwards.
        ClientAccountStorageImplementation(storage()).updateAccount(firstName = "Ioana", email = "ioana@example.com")
        val account = ClientAccountStorageImplementation(storage()).readAccount()
        assertEquals(42L, account.userId)
        assertEquals("+40700000000", account.phone)
        assertEquals("Ioana", account.firstName)
        // The second BroadcastGroupDao argument is the one read back as group.
        assertEquals("1,2", account.broadcastGroups?.first()?.group)

        ClientAccountStorageImplementation(storage()).removeAccount()
        assertNull(ClientAccountStorageImplementation(storage()).readAccount().userId)
    }
}
