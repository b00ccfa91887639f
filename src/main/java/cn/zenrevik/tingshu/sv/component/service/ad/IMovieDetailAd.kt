package cn.zenrevik.tingshu.sv.component.service.ad

/** An ad shown inside a movie detail list (AdBusinessService.getMovieDetailAd), by where it is shown. */
interface IMovieDetailAd {
    enum class Scenes { RECOMMEND, CONTAINER }
}
