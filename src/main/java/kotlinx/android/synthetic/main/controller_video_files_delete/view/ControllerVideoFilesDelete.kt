/*
 * View accessors for the controller_video_files_delete layout, looked up by id under the receiver
 * view. Nothing is cached, so every read searches the view tree again.
 */
package kotlinx.android.synthetic.main.controller_video_files_delete.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R

val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val View.deleteSelected: TextView get() = findViewById(R.id.deleteSelected)
val View.selectAll: CheckBox get() = findViewById(R.id.selectAll)
val View.selectedCount: TextView get() = findViewById(R.id.selectedCount)
val View.filesRecycler: RecyclerView get() = findViewById(R.id.filesRecycler)
val View.noDataTextView: TextView get() = findViewById(R.id.noDataTextView)
