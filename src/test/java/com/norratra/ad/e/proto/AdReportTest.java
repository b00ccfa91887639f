/*
 * Round-trips protobuf-lite report messages through toByteArray and the type's parser. The first
 * test fills a nested AdReport and reads each field back, some through generated fields such as
 * name_ and numbers. The second test checks that a field set to its default value is still marked
 * present. It also checks that two encodings placed back to back parse as one message.
 */
package com.norratra.ad.e.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/**
 * The SDK's report message (protobuf-lite) written to bytes and read back.
 */
public class AdReportTest {

    @Test
    public void reportSurvivesTheWire() throws Exception {
        AdReport report = AdReport.newBuilder()
                .setHeader(AdSlotInfo.newBuilder().setName("splash").setIndex(2).build())
                .setInfo(AdReportEvent.newBuilder().setPlatform(2).setSdkVersion("2.10.0").build())
                .setDetail(AdReqInfoProto.newBuilder().setPosId(999999999L).setChannelId(0).setUpperLimit(1).build())
                .setName("preConnect")
                .addAllNumbers(Arrays.asList(1L, 300L))
                .build();

        // The parser comes from the message itself, so the bytes are read back as the same type.
        AdReport back = report.getParserForType().parseFrom(report.toByteArray());

        assertEquals("splash", back.getHeader().name_);
        assertEquals(2, back.getHeader().index_);
        assertEquals(2, back.getInfo().platform_);
        assertEquals("2.10.0", back.getInfo().sdkVersion_);
        assertEquals(999999999L, back.getDetail().getPosId());
        assertEquals(1, back.getDetail().getUpperLimit());
        assertEquals("preConnect", back.name);
        assertEquals(Arrays.asList(1L, 300L), back.numbers);
    }

    @Test
    public void fieldSetToItsDefaultStaysPresentAndRepeatedHeadersMerge() throws Exception {
        AdReqInfoProto detail = AdReqInfoProto.newBuilder().setChannelId(0).build();
        AdReqInfoProto detailBack = detail.getParserForType().parseFrom(detail.toByteArray());
        // channelId is set to 0, its default, yet the presence flag at mask 2 must still be set
        // after the round trip.
        assertTrue((detailBack.bitField0_ & 2) == 2);

        // two reports' bytes back to back read as one: the header fields of both are merged
        byte[] first = AdReport.newBuilder().setHeader(AdSlotInfo.newBuilder().setName("a").build()).build().toByteArray();
        byte[] second = AdReport.newBuilder().setHeader(AdSlotInfo.newBuilder().setIndex(5).build()).build().toByteArray();
        // Protobuf parses concatenated encodings as one message and merges a singular message
        // field, so header gets name from the first part and index from the second.
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        AdReport merged = AdReport.getDefaultInstance().getParserForType().parseFrom(both);
        assertEquals("a", merged.getHeader().name_);
        assertEquals(5, merged.getHeader().index_);
    }
}
