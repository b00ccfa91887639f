package com.lordaren.modular.component.upload.bean

/** What a photo chooser page is opened with. */
interface IChoosePhotoFragmentEnterParam {
    var from: Int
    var lastSelectedTab: Int
    var tempType: Int
    var prdType: Long
    var choosePhotoLimitSize: Int
    var canSelectAddVideo: Boolean
    val stringList: MutableList<String>
}
