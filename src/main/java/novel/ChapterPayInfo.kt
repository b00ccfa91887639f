package novel

import obtavex.PayPolicyDetailItem
import obtavex.PayRecordItem
import obtavex.ReadRecord

/**
 * A novel's directory detail: the chapters' reading records, the pay options on offer and the
 * items already bought.
 */
class ChapterPayInfo(
    val records: List<ReadRecord>,
    val policyItems: List<PayPolicyDetailItem>,
    val recordItems: List<PayRecordItem>,
)
