// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package mp;

/** Marks a client that also supplies the device and user details a report carries. */
public interface InfoProvider {
}
