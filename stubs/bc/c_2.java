// Stand-in for the Honor push SDK's data message (bc.c_2): written from this project's callers;
// not the vendor's code.
package bc;

/** A message from the Honor push service; callers only pass it on. */
public class c_2 {
}
