package fr.pcsoft.wdjava.ui.picture;

interface NodeHolder extends PictureElement {
    PictureNode getNode();

    void setNode(PictureNode pictureNode);
}
