package com.lordaren.rif.reporter.env

/**
 * The environment the reporter runs in. The app hands its instance over once at start; reports
 * made before that find no environment.
 */
open class ReportEnv {

    companion object {
        @Volatile
        private var current: ReportEnv? = null

        @JvmStatic
        fun initialize(env: ReportEnv) {
            current = env
        }

        @JvmStatic
        fun get(): ReportEnv? = current
    }
}
