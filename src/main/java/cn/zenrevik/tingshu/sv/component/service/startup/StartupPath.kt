package cn.zenrevik.tingshu.sv.component.service.startup

/**
 * The steps of a start, in the order they happen ([order]). Main stages add up to the start's
 * time; a negative stage is time inside it that the app does not own (the splash ad on screen).
 * The login and ad-request sub-steps run inside the splash and count toward neither.
 */
enum class StartupPath(
    val order: Int,
    val isMainStage: Boolean,
    val isNegativeStage: Boolean,
    val reportName: String
) {
    AppAttach(1, true, false, "StartupAppAttach"),
    AppCreate(2, true, false, "StartupAppCreate"),
    MainActivityCreate(3, true, false, "StartupMainActivityCreate"),
    MainActivityInit(4, true, false, "StartupMainActivityInit"),
    SplashCreate(5, true, false, "StartupSplashCreate"),
    SubStepLogin(6, false, false, "StartupSubStepLogin"),
    SubStepAdRequest(7, false, false, "StartupSubStepAdRequest"),
    SubStepAdExposure(8, false, true, "StartupSubStepAdExposure"),
    SplashExposure(9, true, false, "StartupSplashExposure"),
    RootViewDraw(10, true, false, "StartupRootViewDraw")
}
