package cn.zenrevik.tingshu.sv.business.movie.scene.container

import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel

/**
 * Whether [model] is the episode the container was opened at: its feed id when the param names
 * one ([MovieRouter.MovieListEnterParam.targetId]), else its video id.
 */
fun MovieRouter.MovieListEnterParam.matchesModel(model: MovieModel): Boolean =
    if (!targetId.isNullOrBlank()) model.id == targetId else model.videoId == videoId
