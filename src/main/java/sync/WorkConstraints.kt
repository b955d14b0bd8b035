package sync

import androidx.work.Constraints
import androidx.work.NetworkType

/** The constraints the background sync workers run under: each talks to the backend, so it waits for a network. */
object WorkConstraints {
    fun defaultConstraints(): Constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
}
