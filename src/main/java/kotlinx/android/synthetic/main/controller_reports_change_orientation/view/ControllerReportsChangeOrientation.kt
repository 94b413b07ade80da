/*
 * View accessors for the controller_reports_change_orientation layout. Each property calls
 * findViewById on every read and caches nothing.
 */
package kotlinx.android.synthetic.main.controller_reports_change_orientation.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.jalberix.wialon.R

val View.radio_group: RadioGroup get() = findViewById(R.id.radio_group)
val View.btn_ok: Button get() = findViewById(R.id.btn_ok)
val View.btn_dismiss: Button get() = findViewById(R.id.btn_dismiss)
val View.dialog_window: FrameLayout get() = findViewById(R.id.dialog_window)
