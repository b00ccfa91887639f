package cn.zenrevik.tingshu.sv.component.service.ad

/** An ad shown beside a movie detail list (AdBusinessService.getMovieDetailExternalAd), by kind. */
interface IMovieDetailExternalAd {
    enum class Scenes { FREE_MODE_TIP, BANNER }
}
