package crash

//异常描述：
//1.异常id(uuid)
//2.异常类型
//3.异常信息
//4.异常栈

data class CrashDesc(
    val exceptionUuid: String?,
    val exceptionType: String?,
    val exceptionMsg: String?,
    val exceptionStack: String?
)
