/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of report templates and their runs.
 */
package stubs

fun FleetServer.reportServices(): Map<String, Service> = mapOf()
