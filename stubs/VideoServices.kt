/*
 * Part of the fleet-server stand-in (FleetServer.kt): the services of video files of units.
 */
package stubs

fun FleetServer.videoServices(): Map<String, Service> = mapOf()
