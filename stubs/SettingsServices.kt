/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of the user's settings and registered mobile apps.
 */
package stubs

fun FleetServer.settingsServices(): Map<String, Service> = mapOf()
