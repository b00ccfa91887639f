package mainpage

/** Marks an activity that hosts the root page: it may start before the application is initialized. */
interface RootPageCallback
