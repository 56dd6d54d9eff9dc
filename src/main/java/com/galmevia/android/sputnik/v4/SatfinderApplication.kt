package com.galmevia.android.sputnik.v4

import android.app.Application
import catalog.CatalogUpdater
import jc.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import maintenance.BackgroundTasks
import satlist.SatListUpdater
import tracking.TrackedSatelliteManager
import z5.k_2

class SatfinderApplication : Application() {

    /**
     * One failing child does not cancel its siblings or the scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    override fun onCreate() {

        k_2.a(this)

        super.onCreate()

        a_2.a.p(a_2.a_3())

        // Runs on this thread until it first suspends, at joinAll at the latest, which blocks
        // nothing: onCreate returns while both updates run, and the rest follows on the main
        // thread once they finish.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            TrackedSatelliteManager.init(applicationContext)

            // run both updates in parallel and wait for them to finish
            val satListJob = scope.launch(Dispatchers.IO) { SatListUpdater.update(applicationContext) }
            val catalogJob = scope.launch(Dispatchers.IO) { CatalogUpdater.update(applicationContext) }
            joinAll(satListJob, catalogJob)

            // Not joined; background tasks start five seconds after the updates finish.
            scope.launch {
                delay(5000)
                BackgroundTasks.run()
            }
        }
    }

    override fun onTerminate() {
        job.cancel()
        super.onTerminate()
    }
}
