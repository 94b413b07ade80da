/*
 * View accessors for one row of the item_video_file layout. Each one searches under the row view
 * on every read.
 */
package kotlinx.android.synthetic.main.item_video_file.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.jalberix.wialon.R

val View.selectVideoFile: CheckBox get() = findViewById(R.id.selectVideoFile)
val View.videoFileName: TextView get() = findViewById(R.id.videoFileName)
val View.videoFileDataAndTime: TextView get() = findViewById(R.id.videoFileDataAndTime)
val View.videoFileTag: TextView get() = findViewById(R.id.videoFileTag)
