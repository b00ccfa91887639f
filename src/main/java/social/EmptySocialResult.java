/*
 * Declares an empty class with no fields or methods.
 */
package social;

public class EmptySocialResult {
}
