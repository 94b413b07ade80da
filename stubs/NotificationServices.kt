/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of notification templates and messages.
 */
package stubs

fun FleetServer.notificationServices(): Map<String, Service> = mapOf()
