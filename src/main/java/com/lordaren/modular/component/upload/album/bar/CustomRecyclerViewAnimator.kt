package com.lordaren.modular.component.upload.album.bar

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The item animator of the selected photos bar (the default add, move and remove animations).
 */
class CustomRecyclerViewAnimator : DefaultItemAnimator()
