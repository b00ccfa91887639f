package novelad

/** A reader page model that can carry a novel ad (INovelAd.bindAdData). */
interface NovelAdData
