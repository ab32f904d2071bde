package unnamed

/** Marks the cold-launch splash activities: the hot splash is not opened over them. */
interface ColdSplashActivity

typealias SplashAdHost = ColdSplashActivity

typealias SplashHost = ColdSplashActivity
