package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.interactor.UseCase
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

/**
 * The units a template binds, directly or through their groups; all units when it binds none or
 * none of them exists.
 */
class GetUnitsForBindings @Inject constructor(private val repository: ReportRepository) : UseCase<List<SimpleUnit>>() {

    private var unitBindings: List<Long>? = null
    private var unitsByGroupBindings: List<Long>? = null

    fun params(unitBindings: List<Long>?, unitsByGroupBindings: List<Long>?) = apply {
        this.unitBindings = unitBindings
        this.unitsByGroupBindings = unitsByGroupBindings
    }

    override fun run(): List<SimpleUnit> {
        val (groups, units) = repository.getGroupsAndUnits()
        val boundIds = (unitBindings ?: emptyList()) +
                groups.filter { unitsByGroupBindings?.contains(it.id) == true }.flatMap { it.unitIds }
        return units.filter { it.id in boundIds }.ifEmpty { units }
    }
}
