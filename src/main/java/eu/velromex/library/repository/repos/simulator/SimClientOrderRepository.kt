/*
 * Adds nothing to ClientOrderRepository; SimClientOrderRepositoryImplementation fulfils it
 * entirely by inheriting ClientOrderRepositoryImplementation.
 */
package eu.velromex.library.repository.repos.simulator

import eu.velromex.library.repository.repos.ClientOrderRepository

interface SimClientOrderRepository : ClientOrderRepository
