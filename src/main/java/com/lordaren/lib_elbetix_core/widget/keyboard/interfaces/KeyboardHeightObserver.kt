package com.lordaren.lib_elbetix_core.widget.keyboard.interfaces

import app.keyboard.KeyboardHeightListener

/** Told the soft keyboard's height in px whenever it changes (0 when it closes). */
interface KeyboardHeightObserver : KeyboardHeightListener
