// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.source.AdSource, one ad network the game SDK loads from.
package com.cmcm.cmgame.adnew.source;

public abstract class AdSource {
}
