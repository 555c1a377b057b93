package fr.pcsoft.wdjava.ui.picture;

interface NodeHolder extends PictureElement {
    PictureNodeBase getNode();

    void setNode(PictureNodeBase pictureNode);
}
