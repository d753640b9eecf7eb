/*
 * Records a positive choice by passing ChoiceType.POSITIVE to setChoice.
 */
package app.offer

import app.settings.update.UpdateSettingsService
import com.zendavia.jedy_core_sdk.data.models.ChoiceType

internal suspend fun UpdateSettingsService.choosePositive() {
	setChoice(ChoiceType.POSITIVE)
}
