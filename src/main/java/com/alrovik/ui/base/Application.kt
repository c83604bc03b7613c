/*
 * Creates the shared AppDatabase at process start, before any screen reads the lateinit
 * appDatabase.
 */
package com.alrovik.ui.base

import com.alrovik.data.AppDatabase

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        appDatabase = AppDatabase(this)
    }

    companion object {
        lateinit var appDatabase: AppDatabase
    }
}
