/*
 * Binds one unit to a list row and fills in its address asynchronously. setUnitModel sets the
 * name, the state text and the tint, then asks GetAddress for the address. On a failure the row
 * subscribes once to ADDRESS_UPDATE and retries a single time when it fires. The unit field is the
 * shared state that lets a late answer be ignored if the row was rebound to another unit.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAddress
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

/**
 * A row of the units list: the unit's state, name and address, and its menu button. The address
 * comes from the cache, or once the lookup that a miss starts has ended (ADDRESS_UPDATE).
 */
class UnitView(context: Context) : LinearLayout(context) {

    @Inject
    lateinit var getAddress: GetAddress

    @Inject
    lateinit var subscriber: EventSubscriber

    private var unit: UnitModel? = null
    private var addressSubscription: String? = null

    init {
        // Injection runs in init, so getAddress and subscriber are set before any setUnitModel
        // call.
        App[context].component.createViewComponent().build().inject(this)
        LayoutInflater.from(context).inflate(R.layout.view_unit, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setUnitModel(unit: UnitModel) {
        this.unit = unit
        findViewById<TextView>(R.id.unitName).text = unit.name
        val (stateName, color) = when (unit.state) {
            // A moving unit with no position shows a speed of 0.
            UnitState.MOVING -> context.getString(R.string.unit_moving, unit.position?.speed ?: 0) to R.color.unitMoving
            UnitState.PARKED -> context.getString(R.string.unit_parked) to R.color.unitParked
            UnitState.NO_DATA -> context.getString(R.string.unit_no_data) to R.color.unitNoData
        }
        findViewById<TextView>(R.id.unitState).text = stateName
        // mutate() gives this row its own drawable state, so tinting it does not recolor other
        // views that share the drawable.
        findViewById<View>(R.id.stateIndicator).background.mutate().setTint(ContextCompat.getColor(context, color))
        loadAddress(true)
    }

    fun updateAddress(address: SpannableStringBuilder) {
        findViewById<TextView>(R.id.unitAddress).text = address
    }

    fun setMenuClickListener(listener: () -> Unit) {
        findViewById<View>(R.id.unitMenu).setOnClickListener { listener() }
    }

    private fun loadAddress(waitOnMiss: Boolean) {
        val unit = unit ?: return
        val position = unit.position ?: return
        // The row's unit is captured here. A success is applied only if the row still shows that
        // unit's id, since the row may be rebound before the answer arrives; a unit without a
        // position gets no lookup.
        getAddress.params(position).execute { either ->
            either.either({ if (waitOnMiss) waitForAddress() }, { addresses ->
                if (this.unit?.id == unit.id) updateAddress(SpannableStringBuilder(addresses.first().name))
            })
        }
    }

    private fun waitForAddress() {
        // Each row holds at most one ADDRESS_UPDATE subscription at a time.
        if (addressSubscription != null) return
        addressSubscription = subscriber.subscribe(Event.ADDRESS_UPDATE) {
            // The subscription is dropped before retrying, so it fires once. The retry passes
            // false, so a second miss does not subscribe again.
            addressSubscription?.let { subscriber.unsubscribe(it) }
            addressSubscription = null
            loadAddress(false)
        }
    }
}
