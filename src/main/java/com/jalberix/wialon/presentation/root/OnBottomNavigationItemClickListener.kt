/*
 * Receives a tap on a bottom navigation tab, with its position and item.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

interface OnBottomNavigationItemClickListener {
    fun onItemClick(position: Int, item: NavigationMenuItemModel)
}
