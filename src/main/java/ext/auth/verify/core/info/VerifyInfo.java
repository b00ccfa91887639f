package ext.auth.verify.core.info;

/** What a human-verification request carries to {@code VerifyService} (人机校验信息). */
public class VerifyInfo {
}
