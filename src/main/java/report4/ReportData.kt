/*
 * Keeps report fields as strings in one mutable map, and the typed properties read and write
 * through it as delegates. Long fields are stored as decimal text and parsed back when read.
 * Assigning null removes the key. Equality and hashing depend only on mKey, never on the stored
 * fields.
 */
package report4

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ReportData(val mKey: String) {

    companion object {

        /**
         * Delegate that stores a Long as its decimal string under key, so 42 is saved as "42".
         */
        class LongProperty(
            @JvmField val key: String
        ) : ReadWriteProperty<ReportData, Long?> {

            override fun setValue(thisRef: ReportData, property: KProperty<*>, value: Long?) {
                thisRef.extras.run {
                    // Null deletes the entry rather than storing a marker, so a field that was
                    // never set and a field cleared with null read back the same.
                    if (value == null) remove(key)
                    else put(key, value.toString())
                }
            }

            /**
             * Returns null when the key is absent or its text isn't a valid Long, for example
             * "abc" or a number beyond Long range.
             */
            override fun getValue(thisRef: ReportData, property: KProperty<*>) =
                thisRef.extras[key]?.toLongOrNull()
        }

        class StringProperty(
            @JvmField val key: String
        ) : ReadWriteProperty<ReportData, String?> {

            override fun setValue(thisRef: ReportData, property: KProperty<*>, value: String?) {
                thisRef.extras.run {
                    if (value == null) remove(key)
                    else put(key, value)
                }
            }

            /**
             * Returns the raw stored text, or null when the key is absent.
             */
            override fun getValue(thisRef: ReportData, property: KProperty<*>) =
                thisRef.extras[key]
        }
    }

    /**
     * Shared by every delegated property. Writing to it directly skips conversion, so text put
     * under a long field's key may later read back as null.
     */
    val extras = mutableMapOf<String, String>()

    var mAlbumId by LongProperty("albumid")
    var mVideoId by LongProperty("videoid")

    var mFromPage by StringProperty("from_page")
    var mFromTag by StringProperty("from_tag")

    var mUid by LongProperty("uid")
    var mToUid by LongProperty("touid")
    var mActTimes by LongProperty("act_times")

    var mRecItemType by StringProperty("item_type")
    var mRecTraceId by StringProperty("trace_id")
    var mRecAlgorithmType by StringProperty("algorithm_type")
    var mRecAlgorithmId by StringProperty("algoritym_id")
    var mAbt by StringProperty("abt")

    var mType by LongProperty("type")

    var mInt1 by LongProperty("int1")
    var mInt2 by LongProperty("int2")
    var mInt3 by LongProperty("int3")
    var mInt4 by LongProperty("int4")
    var mInt5 by LongProperty("int5")
    var mInt6 by LongProperty("int6")
    var mInt7 by LongProperty("int7")
    var mInt8 by LongProperty("int8")
    var mInt9 by LongProperty("int9")
    var mInt10 by LongProperty("int10")

    var mStr1 by StringProperty("str1")
    var mStr2 by StringProperty("str2")
    var mStr3 by StringProperty("str3")
    var mStr4 by StringProperty("str4")
    var mStr5 by StringProperty("str5")
    var mStr6 by StringProperty("str6")
    var mStr7 by StringProperty("str7")
    var mStr8 by StringProperty("str8")
    var mStr9 by StringProperty("str9")
    var mStr10 by StringProperty("str10")
    var mStr11 by StringProperty("str11")
    var mStr12 by StringProperty("str12")

    /**
     * Two instances with equal mKey are equal even when their extras differ, which matches
     * hashCode.
     */
    override fun equals(other: Any?) = this === other ||
            other is ReportData && mKey == other.mKey

    override fun hashCode() = mKey.hashCode()

    override fun toString() = "ReportData(mKey=$mKey)"
}
