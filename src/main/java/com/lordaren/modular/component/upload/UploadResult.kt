package com.lordaren.modular.component.upload

/**
 * How an upload ended.
 */
enum class UploadResult {
    UploadSuccess,
    UploadFail
}
