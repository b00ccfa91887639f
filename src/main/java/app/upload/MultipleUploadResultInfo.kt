package app.upload

import com.lordaren.modular.component.upload.UploadResult

/**
 * 多文件上传结果信息
 */
data class MultipleUploadResultInfo(var uploadResult:UploadResult,var collection:ArrayList<String>?)
