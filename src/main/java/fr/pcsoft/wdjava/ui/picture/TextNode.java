/*
 * Text node holding a string and a link to another node. appendText concatenates onto the current
 * string, treating null as empty.
 */
package fr.pcsoft.wdjava.ui.picture;

final class TextNode extends PictureNodeBase implements NodeHolder {
    private PictureNodeBase node;
    private String text;

    public TextNode(String str) {
        this.text = str;
    }

    @Override // fr.pcsoft.wdjava.ui.picture.NodeHolder
    public void setNode(PictureNodeBase pictureNode) {
        this.node = pictureNode;
    }

    public final void setText(String str) {
        this.text = str;
    }

    /**
     * If text is null, text becomes str, so appending "b" to "a" gives "ab".
     */
    public final void appendText(String str) {
        if (this.text != null) {
            this.text += str;
        } else {
            this.text = str;
        }
    }

    public final String getText() {
        return this.text;
    }

    @Override // fr.pcsoft.wdjava.ui.picture.NodeHolder
    public PictureNodeBase getNode() {
        return this.node;
    }
}
