/*
 * Two-way contract: the card implements the enable setters, and CardActions receives lock and
 * layer clicks plus the card itself through attach.
 */
package kk.design.bee.core;

public interface LayerButtonControl {

    void setLayerParentEnabled(boolean enabled);

    void setLayerUpEnabled(boolean enabled);

    void setLayerDownEnabled(boolean enabled);


    interface CardActions {

        void onLockChanged(boolean locked);

        void onLayerUp();

        void onLayerDown();

        void onLayerParent();

        void attach(LayerButtonControl control);

    }
}
