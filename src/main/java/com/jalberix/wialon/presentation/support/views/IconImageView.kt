package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An item's icon. The server's icon at iconUrl is not fetched here (no image loader is had):
 * the view shows the drawable its layout gives.
 */
class IconImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var iconUrl: String? = null
}
