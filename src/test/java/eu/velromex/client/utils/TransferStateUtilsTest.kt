/*
 * Checks every TransferStatus rule at once by running it over all statuses plus null and comparing
 * the passing ones, in declaration order, with the expected list.
 */
package eu.velromex.client.utils

import eu.velromex.client.main.transfer.list.TransferTab
import eu.velromex.library.network.dto.transfer.TransferStatus
import eu.velromex.library.network.dto.transfer.TransferStatus.*
import org.junit.Assert.assertEquals
import org.junit.Test

class TransferStateUtilsTest {

    /**
     * Null is appended last, so a rule that accepted null would show it at the end of the list.
     */
    private fun allowed(rule: (TransferStatus?) -> Boolean) = (TransferStatus.entries + null).filter(rule)

    @Test
    fun eachStatusAllowsOnlyWhatItsStateAllows() {
        // Null appears in no expected list, so a missing status allows nothing.
        assertEquals(listOf(CREATED, CONFIRMED), allowed { it.canBeCanceled() })
        assertEquals(listOf(CREATED), allowed { it.canBeCanceledWithoutPenalties() })
        assertEquals(listOf(CONFIRMED, IN_PROGRESS), allowed { it.canShowCancellationPolicy() })
        assertEquals(listOf(CREATED), allowed { it.canReceiveBids() })
        assertEquals(listOf(CONFIRMED), allowed { it.canCallDriver() })
        assertEquals(listOf(COMPLETED, CANCELED, TIMEOUT), allowed { it.isHistory })
        // The History tab holds exactly the statuses that isHistory accepts.
        assertEquals(listOf(COMPLETED, CANCELED, TIMEOUT), allowed { it.corespondentTransferTab == TransferTab.History })
    }
}
