/*
 * Fetches the groups and units the reports screen can choose from as one pair, with groups first
 * and units second.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.repository.ReportRepository
import javax.inject.Inject

class SearchGroupsAndUnitsForReport @Inject constructor(private val repository: ReportRepository) :
    UseCase<Pair<List<Group>, List<SimpleUnit>>>() {

    override fun run(): Pair<List<Group>, List<SimpleUnit>> = repository.getGroupsAndUnits()
}
