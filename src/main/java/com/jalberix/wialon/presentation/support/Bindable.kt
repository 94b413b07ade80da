/*
 * Lets a list row fill itself from an item and its position.
 */
package com.jalberix.wialon.presentation.support

interface Bindable<T> {
    fun bind(obj: T, position: Int)
}
