/*
 * Drives a horizontally scrolling navigation bar whose items are each a quarter of the list's
 * inner width, keeping the selected item by id and by position plus a set of tab ids that show a
 * badge. Selection changes either through select() or through a row click, and both paths redraw
 * rows so only the row whose id matches stays highlighted. Adding or removing a badge redraws the
 * list and returns a HiddenBadge saying whether any badged, unselected tab lies scrolled off
 * either side. The badge and selection methods cast the RecyclerView's layout manager to
 * LinearLayoutManager.
 */
package com.jalberix.wialon.presentation.root

import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.isLeftToRightDirection
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.extensions.LayoutContainer

class NavigationMenuAdapter(
    val recyclerView: RecyclerView,
    val onClickListener: OnBottomNavigationItemClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Each row gets the device screen width minus the list's horizontal padding, divided by
         * this count; a 1080 px screen with 20 px padding on each side gives (1080 - 40) / 4 = 260
         * px per row.
         */
        const val ITEM_IN_VIEW = 4
    }

    /**
     * Updated only after a click that changes selection, so debounce is measured from the last
     * such click.
     */
    private var lastClickAtMs = 0L
    /**
     * Used for notifyItemChanged and for excluding the selected tab in checkBadges; kept in step
     * with selectedItemId.
     */
    private var selectedItemPosition = 0
    /**
     * Drives the highlight in onBindViewHolder; -1 leaves no row highlighted until select() or a
     * click sets it.
     */
    private var selectedItemId = -1

    var itemModels: List<NavigationMenuItemModel> = emptyList()
    private var badges: MutableSet<Int> = mutableSetOf()

    private var debounceTime = 300L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent._inflate(R.layout.item_bottom_navigation)
        return NavigationBarViewHolder(view).apply {
            itemView.layoutParams.width =
                (Resources.getSystem().displayMetrics.widthPixels - recyclerView.paddingStart - recyclerView.paddingEnd) / ITEM_IN_VIEW
        }
    }

    override fun getItemCount(): Int = itemModels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is Bindable<*> -> {
                (holder as Bindable<NavigationMenuItemModel>).bind(itemModels[position], position)
                // Highlight follows the id rather than the position, so it stays on the same item
                // after setData reorders the list.
                holder.itemView.isSelected = selectedItemId == itemModels[position].id
            }
        }
    }

    fun setData(items: List<NavigationMenuItemModel>) {
        itemModels = items
        notifyDataSetChanged()
    }

    fun select(itemId: Int) {
        // Falls back to the first position when no item has the given id
        var position = 0
        // The loop does not stop early, so with duplicate ids the last matching index wins.
        itemModels.forEachIndexed { index, navigationMenuItemModel ->
            if (navigationMenuItemModel.id == itemId)
                position = index
        }
        selectedItemId = itemId
        selectedItemPosition = position
        // A full redraw clears the highlight on whichever row held it before.
        notifyDataSetChanged()
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(position)
    }

    fun addBadge(tabId: Int): HiddenBadge {
        badges.add(tabId)
        notifyDataSetChanged()
        return checkBadges()
    }

    fun removeBadge(tabId: Int): HiddenBadge {
        badges.remove(tabId)
        notifyDataSetChanged()
        return checkBadges()
    }

    fun checkBadges(): HiddenBadge {
        // Without a layout manager the bounds fall back to -1 and 255, so no position of a list of
        // up to 256 items counts as hidden.
        val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: -1
        val lastVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 255

        var hasTopBadge = false
        var hasBottomBadge = false

        // The selected tab's badge, and one for a tab not in the list, never count as hidden.
        for (tabId in badges) {
            val position = findPosition(tabId)
            if (position == selectedItemPosition || position == -1)
                continue
            // In right-to-left layout lower indexes sit on the right, so the two flags swap; in
            // left-to-right with rows 2 to 5 visible, a badge on row 0 sets hasTopBadge.
            if (isLeftToRightDirection()) {
                if (position < firstVisiblePosition) {
                    hasTopBadge = true
                }
                if (position > lastVisiblePosition) {
                    hasBottomBadge = true
                }
            } else {
                if (position < firstVisiblePosition) {
                    hasBottomBadge = true
                }
                if (position > lastVisiblePosition) {
                    hasTopBadge = true
                }
            }
        }

        return HiddenBadge(hasTopBadge, hasBottomBadge)
    }

    /**
     * Returns -1 when no item has the id; with duplicates the last index wins.
     */
    private fun findPosition(tabId: Int): Int {
        var position = -1
        itemModels.forEachIndexed { index, navigationMenuItemModel ->
            if (navigationMenuItemModel.id == tabId)
                position = index
        }
        return position
    }

    inner class NavigationBarViewHolder(
        override val containerView: View
    ): RecyclerView.ViewHolder(containerView), Bindable<NavigationMenuItemModel>, View.OnClickListener,
        LayoutContainer {

        private lateinit var menuItem: NavigationMenuItemModel

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The model is kept for onClick, and the badge icon reads the adapter's shared badge set.
         */
        override fun bind(obj: NavigationMenuItemModel, position: Int) {
            containerView.findViewById<TextView>(R.id.textView).text = obj.getName(containerView.context)
            containerView.findViewById<ImageView>(R.id.imageView).setImageDrawable(obj.getIcon(containerView.context))
            setVisible(badges.contains(obj.id), containerView.findViewById<ImageView>(R.id.badgeImageView))
            menuItem = obj
        }

        override fun onClick(v: View) {
            // If the last accepted click was at 1000 ms and now is 1200 ms, 200 < 300 and the
            // click is dropped.
            val elapsedTimeMs = SystemClock.elapsedRealtime() - lastClickAtMs
            if (elapsedTimeMs < debounceTime)
                return

            // For the custom item (id 7) with an external link, selection is left unchanged and the
            // listener gets the current selected position.
            if (menuItem.id == NavigationMenuItemModel.CUSTOM && NavigationMenuItemModel.isExternalLink()) {
                onClickListener.onItemClick(selectedItemPosition, menuItem)
                return
            }

            // A holder being removed or not yet laid out has no position, so the click is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION)
                return

            // The old row is notified before selectedItemPosition is overwritten, so it redraws
            // without the highlight.
            notifyItemChanged(selectedItemPosition)
            selectedItemId = menuItem.id
            selectedItemPosition = adapterPosition
            notifyItemChanged(selectedItemPosition)
            onClickListener.onItemClick(selectedItemPosition, menuItem)
            // Set last, so clicks that return early never restart the debounce window.
            lastClickAtMs = SystemClock.elapsedRealtime()
        }
    }
}
