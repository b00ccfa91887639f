package com.norratra.ad.nativead.card

/**
 * The mid card of a native ad's video, whose text TruncateTextAction shortens to two lines (the
 * action only carries it on to its next pass). Nothing in the tree builds a mid card.
 */
class MidcardDelegate
