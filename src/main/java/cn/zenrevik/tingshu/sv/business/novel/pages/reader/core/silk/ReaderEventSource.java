/*
 * Model event listener that also declares the reader event data it provides. EventDataDefaults
 * supplies an implementation that returns an empty array.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk;

import org.jetbrains.annotations.NotNull;

import reader.events.ModelEventListener;

public interface ReaderEventSource extends ModelEventListener {

    @NotNull
    NovelReaderEventType.Data[] getEventData();

    // Default implementation of getEventData: no events.
    final class EventDataDefaults {
        @NotNull
        public static NovelReaderEventType.Data[] getDefaultEventData(@NotNull ReaderEventSource readerEventSource) {
            return new NovelReaderEventType.Data[0];
        }
    }

}
