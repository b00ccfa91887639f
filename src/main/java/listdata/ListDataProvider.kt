package listdata

/** The page list a novel reader ad is inserted into (INovelReaderAd.setReaderPage). */
interface ListDataProvider
