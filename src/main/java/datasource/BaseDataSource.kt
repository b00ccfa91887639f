package datasource

/** What loads the pages of a movie list for its repository (the recommend cards, an album's episodes). */
abstract class BaseDataSource
