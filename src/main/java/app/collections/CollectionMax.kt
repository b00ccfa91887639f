/*
 * Returns the largest element by natural order, keeping the first among ties, or null when empty.
 */
package app.collections

fun <T : Comparable<T>> Iterable<T>.max(): T? {
  val iter = iterator()
  if (!iter.hasNext()) return null
  var max = iter.next()
  while (iter.hasNext()) {
    val e = iter.next()
    if (max < e) max = e
  }
  return max
}
