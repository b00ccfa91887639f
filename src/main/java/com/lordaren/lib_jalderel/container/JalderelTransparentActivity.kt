package com.lordaren.lib_jalderel.container

/**
 * The activity that [JalderelBaseActivity.start] opens: a Jalderel page over a transparent window
 * (its theme in the manifest).
 */
class JalderelTransparentActivity : JalderelBaseActivity()
