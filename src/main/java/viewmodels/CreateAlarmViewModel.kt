/*
 * Exposes one AlarmRepository, made from the Application when the view model is built, as a plain
 * Java field.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import repository.AlarmRepository

class CreateAlarmViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val repository = AlarmRepository(application)
}
