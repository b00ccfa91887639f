package com.norratra.ad.tmead.core.madmodel

/** The ad's safety-sensitive creative elements, parsed from the UI info's JSON; no field is read yet. */
class SafetySensitiveCreativeElements
