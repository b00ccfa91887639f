package com.norratra.ad.base.annotation

/** Marks SDK classes whose names must survive shrinking (read by reflection or Gson). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class KeepAnnotation
