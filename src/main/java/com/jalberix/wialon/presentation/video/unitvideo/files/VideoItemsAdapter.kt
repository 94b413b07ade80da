/*
 * Shows video files in a RecyclerView, narrowed by a text filter on each file's type, with
 * optional checkboxes for picking files. update() stores the full list in items and reports the
 * selected count through onItemsSelected. It then either reruns the filter or shows the whole
 * list. The filter writes its result to shownItems, which is what row binding and counting read.
 * The query is kept between calls, so a new list stays filtered by the last search, and checkbox
 * or row clicks write isSelected straight onto the items.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.item_video_file.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoItemsAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: OnItemClickListener<in VideoFilesItem>,
    private val onItemsSelected: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<VideoItemsAdapter.ViewHolder>(),
    Filterable {

    /**
     * Full unfiltered list from the last update(); selection counts are always taken over this
     * list, not over shownItems.
     */
    var items: List<VideoFilesItem> = emptyList()
    /**
     * Rows currently displayed; equals items when no query is set, otherwise the last published
     * filter result.
     */
    var shownItems: List<VideoFilesItem> = emptyList()
    private var filteringChars: CharSequence? = null
    /**
     * Set when a query differs from the previous one, so publishResults scrolls to the top once
     * per new search but not when update() reruns the same query.
     */
    private var isFilterChanged: Boolean = false

    /**
     * Read only at bind time for checkbox visibility and click toggling, so rows already bound
     * keep their old look until they are rebound.
     */
    var isDeleteMode: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent._inflate(R.layout.item_video_file), onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shownItems[position])
    }

    override fun getItemCount(): Int = shownItems.size

    override fun getFilter(): Filter {
        return valueFilter
    }

    private val valueFilter: Filter = object : Filter() {
        // Runs off the main thread, as Android Filter does. Matching is a case-insensitive
        // substring test on item.type, so the query "Ala" keeps a file of type "alarm". A null or
        // empty query returns items unchanged.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val isNewFindRequest = filteringChars != charSequence
            if (isNewFindRequest) {
                isFilterChanged = true
            }
            filteringChars = charSequence
            val results = FilterResults()

            if (charSequence != null && charSequence.isNotEmpty()) {
                val filtered = ArrayList<VideoFilesItem>()
                val length = items.size
                var i = 0
                while (i < length) {
                    val item = items[i]

                    if (item.type.lowercase().contains(charSequence.toString().lowercase())) {
                        filtered.add(item)
                    }

                    i++
                }

                results.values = filtered
                results.count = filtered.size

            } else {
                results.values = items
                results.count = items.size
            }

            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // The cast is unchecked; performFiltering only ever stores a List<VideoFilesItem> in
            // values.
            shownItems = filterResults.values as List<VideoFilesItem>
            notifyDataSetChanged()
            if (isFilterChanged) {
                isFilterChanged = false
                recyclerView.scrollToPosition(0)
            }
        }
    }

    fun update(items: List<VideoFilesItem>) {
        this.items = items
        // The selected count follows the new list.
        onItemsSelected?.invoke(items.filter { it.isSelected }.size)
        // With a stored query, shownItems is replaced later when the filter publishes, not during
        // this call.
        if (!filteringChars.isNullOrEmpty()) {
            valueFilter.filter(filteringChars)
        } else {
            shownItems = items
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(
        private val view: View,
        private val onItemClickListener: OnItemClickListener<in VideoFilesItem>
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: VideoFilesItem) {
            // Cleared first, so a recycled row does not change the file it showed before.
            view.selectVideoFile.setOnCheckedChangeListener(null)
            view.selectVideoFile.isChecked = item.isSelected

            view.selectVideoFile.visibility = if (isDeleteMode) View.VISIBLE else View.GONE

            // Also fires when the row click below sets isChecked, which writes the same value to
            // isSelected again and reports the count.
            view.selectVideoFile.setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
                onItemsSelected?.invoke(items.filter { it.isSelected }.size)
            }
            view.setOnClickListener {
                // The position passed is always 0, so listeners cannot rely on it.
                onItemClickListener.onItemClick(item, it, 0)
                if (isDeleteMode) {
                    item.isSelected = !item.isSelected
                    it.selectVideoFile.isChecked = item.isSelected
                }
            }


            val videoFileName = view.videoFileName
            videoFileName.text = item.name ?: view.context.getString(R.string.saved_manually)

            val videoFileDataAndTime = view.videoFileDataAndTime
            val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
            item.timeZone?.let { timeZone -> simpleDateFormat.timeZone = timeZone }
            // eventTime is in seconds, and multiplying by 1000 gives milliseconds, so 90 becomes
            // 90000. Without a time zone on the item, the formatter keeps the device default zone.
            videoFileDataAndTime.text = simpleDateFormat.format(Date(item.eventTime * 1000))

            val videoFileTag = view.videoFileTag
            videoFileTag.visibility =
                if (item.type.isBlank() || item.type == "unknown" || item.type == "none") View.GONE else View.VISIBLE
            // Text comes from the NotificationType whose type equals item.type; with no match it
            // is empty even if the tag is visible.
            videoFileTag.text = NotificationType.values()
                .firstOrNull { it.type == item.type }
                ?.let {
                    getNameForNotificationType(
                        view.context,
                        it
                    )
                }.orEmpty()
        }
    }
}
