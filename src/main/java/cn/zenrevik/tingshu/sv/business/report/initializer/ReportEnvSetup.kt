/*
 * Adds nothing to ReportEnv. ReportInitializer passes an instance to ReportEnv.initialize.
 */
package cn.zenrevik.tingshu.sv.business.report.initializer

import com.lordaren.rif.reporter.env.ReportEnv

class ReportEnvSetup : ReportEnv()
