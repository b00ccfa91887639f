package com.norratra.ad.tme.render.card

/**
 * Renders a native ad's card.
 */
class AdCardDelegate
