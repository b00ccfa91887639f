/*
 * Wraps a domain name with a mutable counter: equality and hashing use only the name, while
 * ordering compares counts.
 */
package app.dns

import java.util.concurrent.atomic.AtomicInteger

class Domain(
        val domain: String,
        val count: AtomicInteger = AtomicInteger(1)
) : Comparable<Domain> {


    override fun equals(other: Any?): Boolean {
        if (other is Domain) {
            return this.domain == other.domain
        }
        return false
    }

    override fun compareTo(other: Domain): Int {
        // Subtracts counts, so 3 against 5 gives -2.
        return this.count.get() - other.count.get()
    }

    override fun hashCode(): Int {
        return this.domain.hashCode()
    }

    override fun toString(): String {
        return "Domain(domain=$domain, count=$count)"
    }

}
