/*
 * An address name with its position, which may be null.
 */
package com.jalberix.wialon.domain.entities

data class Address(val name: String, val position: Position?)
