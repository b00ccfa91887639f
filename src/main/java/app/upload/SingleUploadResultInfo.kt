package app.upload

import com.lordaren.modular.component.upload.UploadResult

/**
 * 单文件上传结果信息
 */
data class SingleUploadResultInfo(var uploadResult: UploadResult, var url: String?)
