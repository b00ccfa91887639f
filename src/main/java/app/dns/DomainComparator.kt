/*
 * Orders Domains by descending count with nulls first: counts 5 and 2 give 2-5=-3, so 5 comes
 * first.
 */
package app.dns

class  DomainComparator : Comparator<Domain> {

    override fun compare(a: Domain?, b: Domain?): Int {
        if (a == null && b != null) {
            return -1
        }
        if (a != null && b == null) {
            return 1
        }
        if (a == null && b == null) {
            return 0
        }
        if (a != null && b != null) {
            return b.compareTo(a)
        }
        return 0
    }
}
