/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of units, their info, renames and addresses.
 */
package stubs

fun FleetServer.unitServices(): Map<String, Service> = mapOf()
