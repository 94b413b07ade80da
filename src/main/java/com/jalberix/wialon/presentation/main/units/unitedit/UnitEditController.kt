/*
 * Shows an editing screen for one unit inside a Conductor controller by hosting a Compose UI. The
 * unit travels through the controller's args bundle, so Conductor can rebuild the controller from
 * that bundle. onCreateView injects the update and analytics interactors, builds an
 * activity-scoped view model from them and passes the unit, the view model and a close callback to
 * UnitEditScreen.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.item.UpdateUnitName
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import javax.inject.Inject

class UnitEditController : Controller {

    companion object {
        const val TAG = "UnitEditController"
        private const val ARG_UNIT = "unit"
    }

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    @Inject
    lateinit var updateUnitName: UpdateUnitName

    val component: ActivityComponent by lazy {
        (context as MainActivity).component
    }

    /**
     * Lazy, so the activity is read once on first use; reading it before the controller is
     * attached throws.
     */
    private val context: Activity by lazy {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    private val unit: UnitModel

    /**
     * Conductor uses this bundle constructor to rebuild the controller, and a missing unit throws
     * instead of leaving the field unset.
     */
    @Suppress("DEPRECATION")
    constructor(args: Bundle) : this(
        args.getParcelable<UnitModel>(ARG_UNIT) ?: throw IllegalStateException("Argument is not initialized")
    )

    constructor(unit: UnitModel) {
        this.unit = unit
        // Putting the unit into args is what lets the bundle constructor restore it later.
        args.putParcelable(ARG_UNIT, unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Injection has to run before the content lambda reads the two interactors.
        component.inject(this)
        val composeView = ComposeView(context)
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            WialonTheme {
                val factory = UnitEditViewModelFactory(updateUnitName, analyticsPostEvent)
                // Keyed to the activity, so the view model outlives this controller and is reused
                // by later controllers in the same activity.
                val viewModel = ViewModelProvider(
                    composeView.context as MainActivity,
                    factory
                ).get(UnitEditViewModel::class.java)

                UnitEditScreen(
                    {
                        hideSoftKeyboard(composeView.context as MainActivity)
                        router.popCurrentController()
                    },
                    unit,
                    viewModel
                )
            }
        }
        return composeView
    }
}
