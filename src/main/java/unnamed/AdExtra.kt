package unnamed

/**
 * Optional extras of the config (initAd gives none).
 */
interface AdExtra
