// Stand-in for the OPPO (HeyTap) push SDK's subscribe result (zb.f_2): written from this
// project's callers; not the vendor's code.
package zb;

/** One account, tag or alias in an answer of the OPPO push service; callers only pass it on. */
public class f_2 {
}
