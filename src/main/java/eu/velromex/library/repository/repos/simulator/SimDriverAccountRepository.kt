/*
 * Adds nothing to DriverAccountRepository and only gives the simulator package a type of its own.
 */
package eu.velromex.library.repository.repos.simulator

import eu.velromex.library.repository.repos.DriverAccountRepository

interface SimDriverAccountRepository : DriverAccountRepository
