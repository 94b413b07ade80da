/*
 * Builds its three children in code inside a vertical LinearLayout. XML attributes are read in
 * init and passed through the same setters that callers use later, so the hide-while-empty rule
 * holds both ways.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.setVisible

/**
 * A row with a title and, under it, a subtitle (hidden while empty), and a divider at its bottom
 * when asked. In layouts: app:title, app:subtitle, app:showBottomDivider.
 */
class TitleSubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Declared above init because Kotlin runs initializers in textual order, so these exist when
     * init adds them.
     */
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val divider = View(context)

    init {
        orientation = VERTICAL
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        title.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary))
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDivider))
        addView(title)
        addView(subtitle)
        // The divider is 1dp high and sits one padding (16dp) below the subtitle.
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, dp(1)).apply { topMargin = padding })
        val typedValue = TypedValue()
        // Resolving the theme's selectableItemBackground gives the row the theme's touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        setBackgroundResource(typedValue.resourceId)
        // With attrs null, as when built in code, every value falls back: empty title and
        // subtitle, both hidden, and no divider.
        val values = context.obtainStyledAttributes(attrs, R.styleable.TitleSubtitleView)
        setTitle(values.getString(R.styleable.TitleSubtitleView_title).orEmpty())
        setSubtitle(values.getString(R.styleable.TitleSubtitleView_subtitle).orEmpty())
        showBottomDivider(values.getBoolean(R.styleable.TitleSubtitleView_showBottomDivider, false))
        // The TypedArray must be recycled after the last read.
        values.recycle()
    }

    fun setTitle(text: CharSequence) {
        title.text = text
        // An empty title is GONE, so it takes no room.
        setVisible(text.isNotEmpty(), title)
    }

    fun setSubtitle(text: CharSequence) {
        subtitle.text = text
        setVisible(text.isNotEmpty(), subtitle)
    }

    fun setTitleTypeface(typeface: Typeface) {
        title.typeface = typeface
    }

    fun showBottomDivider(show: Boolean) = setVisible(show, divider)

    /**
     * Converts dp to pixels and truncates, e.g. 16dp at density 2.75 gives 44 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
