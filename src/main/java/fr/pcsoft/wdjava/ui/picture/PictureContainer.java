package fr.pcsoft.wdjava.ui.picture;

import java.util.List;

/**
 * Element that owns a list of child nodes; addChild may reject a child by throwing
 * PictureException.
 */
interface PictureContainer extends PictureElement {
    void addChild(PictureNodeBase pictureNodeBase) throws PictureException;

    List<PictureNodeBase> getChildren();
}
