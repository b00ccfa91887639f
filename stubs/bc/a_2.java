// Stand-in for the Honor push SDK's callback (bc.a_2): written from this project's callers; not
// the vendor's code.
package bc;

/** The answer to a request to the Honor push service. */
public interface a_2<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage);
}
