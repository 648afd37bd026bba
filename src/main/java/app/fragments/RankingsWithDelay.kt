package app.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Waits for the given number of milliseconds off the main thread, then runs block
fun RankingsFragment.withDelay(block: () -> Unit, delay: Long) = lifecycleScope.launch {
    withContext(Dispatchers.Default) {
        kotlinx.coroutines.delay(delay)
    }
    block()
}
