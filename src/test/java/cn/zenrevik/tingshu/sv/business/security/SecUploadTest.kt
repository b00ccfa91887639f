package cn.zenrevik.tingshu.sv.business.security

import com.tencent.tme.security.tmesec.TMESec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecUploadTest {

    @Test
    fun theSecuritySdkTakesTheUploaderAsItsClient() {
        // An unknown client would get the bare prefix; the uploader's app id is accepted, and the
        // not-ready SDK answers with it.
        assertEquals("tmesec_510011120_", TMESec.getEmuaId(SecUpload))
    }
}
