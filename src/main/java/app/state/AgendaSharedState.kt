package app.state

import androidx.lifecycle.MutableLiveData
import app.model2.AgendaGroup

/** A day of the agenda and the group it is shown for. */
data class AgendaState(val day: Int, val group: AgendaGroup?)

/** The agenda's shared state: the chosen day and group, and a flag that asks the open agenda to reload (true). */
class AgendaSharedState {
    val state = MutableLiveData<AgendaState>()
    val changed = MutableLiveData(false)

    fun post(value: Boolean) = changed.postValue(value)

    companion object {
        val instance = AgendaSharedState()
        @JvmName("sharedInstance") fun getInstance() = instance
    }
}
