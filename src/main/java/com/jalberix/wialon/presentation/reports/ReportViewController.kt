/*
 * Shows a report result file read from the path in its args, with a toolbar back button that pops
 * the screen. The path is kept in the bundle so the screen can be rebuilt from it.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import java.io.File

/**
 * Shows a report's result file as it is: a text table.
 */
class ReportViewController(args: Bundle) : Controller(args) {

    constructor(filePath: String) : this(bundleOf(FILE_PATH to filePath))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_report_view).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this@ReportViewController) }
            // The whole file is read as text each time the view is created.
            findViewById<TextView>(R.id.reportText).text = File(args.getString(FILE_PATH)!!).readText()
        }

    companion object {
        private const val FILE_PATH = "filePath"
    }
}
