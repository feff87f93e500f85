// Stand-in for the Apollo event bus (com.lsxiao.apollo), which no registry serves: it keeps the
// scheduler that events are delivered on and the receivers bound to it.
package com.lsxiao.apollo.core

import android.content.Context
import io.reactivex.Scheduler

object Apollo {
    var scheduler: Scheduler? = null
        private set
    val receivers = mutableSetOf<Any>()

    fun init(scheduler: Scheduler, context: Context) {
        this.scheduler = scheduler
    }

    fun bind(receiver: Any) {
        receivers += receiver
    }
}
