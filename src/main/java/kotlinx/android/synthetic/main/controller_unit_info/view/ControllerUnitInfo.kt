/*
 * View accessors for the controller_unit_info layout. Each read runs findViewById again, so
 * repeated access in hot paths repeats the lookup.
 */
package kotlinx.android.synthetic.main.controller_unit_info.view

import android.view.View
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView

val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val View.sectionSettings: TitleSubtitleView get() = findViewById(R.id.sectionSettings)
val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val View.content: NestedScrollView get() = findViewById(R.id.content)
