/*
 * A plain Exception subclass that carries only a message string.
 */
package cn.zenrevik.tingshu.sv.business.evvivo.prefetch

class PrefetchReplaceDataException(message: String) : Exception(message)
