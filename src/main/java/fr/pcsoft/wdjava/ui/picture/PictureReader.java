/*
 * Reads an SVG-style XML stream with a namespace-aware SAX parser and builds a PictureDocument
 * tree from it. startElement creates a node for each supported tag, attaches it under currentNode
 * and descends into containers; endElement climbs back up, and characters routes text either into
 * the capture buffer or into TextNode children. Attribute values go through a family of parse
 * helpers that turn colors, lengths, transforms (into an android Matrix) and path data (into an
 * android Path, with arcs turned into cubic Béziers) into typed values. All of these helpers share
 * one cached ValueScanner from getScanner, and each releases it in a finally block. Unsupported
 * elements put the reader into skipping mode until their subtree closes. The same instance needs
 * reset between two parse calls, because startDocument asserts that no document is left; strict
 * mode stops parsing as soon as the document has a root element.
 */
package fr.pcsoft.wdjava.ui.picture;

import static fr.pcsoft.wdjava.ui.picture.PathStyle.*;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

import fr.pcsoft.wdjava.core.ErrorText;
import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineCap;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin;

/**
 * Parseur SAX pour les images SVG.
 */
public class PictureReader extends DefaultHandler2 {

    /** Valeur absente. */
    private static final int NO_VALUE = Integer.MIN_VALUE;

    /** Espace de noms exigé pour un des attributs. */
    private static final String attributeNamespace;

    /** Mot-clé sans valeur (couleur nulle, pas de pointillés, non affiché). */
    private static final String nullValueKeyword;

    /** Seconde balise dont le texte est capturé. */
    private static final String descTag;

    /** Préfixe d'une référence de remplissage. */
    private static final String paintReferencePrefix;

    /** Préfixe d'une couleur par composantes. */
    private static final String componentColorPrefix;

    /** Valeur de style ignorée. */
    private static final String ignoredValueKeyword;

    /** Espace de noms des éléments pris en charge. */
    private static final String elementNamespace;

    /** Mot-clé de la peinture prédéfinie. */
    private static final String predefinedPaintKeyword;

    /** Première balise dont le texte est capturé. */
    private static final String titleTag;

    /**
     * Indexed table of message prefixes and keywords filled by the static initializer; helpers
     * compare input against fixed slots or build messages from them, so an entry cannot move
     * without updating every index that reads it.
     */
    private static final String[] STRINGS;

    static {
        // Sized 99 so that slots 0 to 98, every one of which is assigned below, fit exactly; each
        // named field and each slot is produced by prepareChars followed by decodeChars.
        String[] texts = new String[99];

        attributeNamespace = decodeChars(prepareChars(""));
        nullValueKeyword = decodeChars(prepareChars(""));
        descTag = decodeChars(prepareChars(""));
        paintReferencePrefix = decodeChars(prepareChars(""));
        componentColorPrefix = decodeChars(prepareChars(""));
        ignoredValueKeyword = decodeChars(prepareChars(""));
        elementNamespace = decodeChars(prepareChars(""));
        predefinedPaintKeyword = decodeChars(prepareChars(""));
        titleTag = decodeChars(prepareChars(""));
        texts[0] = decodeChars(prepareChars(""));
        texts[1] = decodeChars(prepareChars(""));
        texts[2] = decodeChars(prepareChars(""));
        texts[3] = decodeChars(prepareChars(""));
        texts[4] = decodeChars(prepareChars(""));
        texts[5] = decodeChars(prepareChars(""));
        texts[6] = decodeChars(prepareChars(""));
        texts[7] = decodeChars(prepareChars(""));
        texts[8] = decodeChars(prepareChars(""));
        texts[9] = decodeChars(prepareChars(""));
        texts[10] = decodeChars(prepareChars(""));
        texts[11] = decodeChars(prepareChars(""));
        texts[12] = decodeChars(prepareChars(""));
        texts[13] = decodeChars(prepareChars(""));
        texts[14] = decodeChars(prepareChars(""));
        texts[15] = decodeChars(prepareChars(""));
        texts[16] = decodeChars(prepareChars(""));
        texts[17] = decodeChars(prepareChars(""));
        texts[18] = decodeChars(prepareChars(""));
        texts[19] = decodeChars(prepareChars(""));
        texts[20] = decodeChars(prepareChars(""));
        texts[21] = decodeChars(prepareChars(""));
        texts[22] = decodeChars(prepareChars(""));
        texts[23] = decodeChars(prepareChars(""));
        texts[24] = decodeChars(prepareChars(""));
        texts[25] = decodeChars(prepareChars(""));
        texts[26] = decodeChars(prepareChars(""));
        texts[27] = decodeChars(prepareChars(""));
        texts[28] = decodeChars(prepareChars(""));
        texts[29] = decodeChars(prepareChars(""));
        texts[30] = decodeChars(prepareChars(""));
        texts[31] = decodeChars(prepareChars(""));
        texts[32] = decodeChars(prepareChars(""));
        texts[33] = decodeChars(prepareChars(""));
        texts[34] = decodeChars(prepareChars(""));
        texts[35] = decodeChars(prepareChars(""));
        texts[36] = decodeChars(prepareChars(""));
        texts[37] = decodeChars(prepareChars(""));
        texts[38] = decodeChars(prepareChars(""));
        texts[39] = decodeChars(prepareChars(""));
        texts[40] = decodeChars(prepareChars(""));
        texts[41] = decodeChars(prepareChars(""));
        texts[42] = decodeChars(prepareChars(""));
        texts[43] = decodeChars(prepareChars(""));
        texts[44] = decodeChars(prepareChars(""));
        texts[45] = decodeChars(prepareChars(""));
        texts[46] = decodeChars(prepareChars(""));
        texts[47] = decodeChars(prepareChars(""));
        texts[48] = decodeChars(prepareChars(""));
        texts[49] = decodeChars(prepareChars(""));
        texts[50] = decodeChars(prepareChars(""));
        texts[51] = decodeChars(prepareChars(""));
        texts[52] = decodeChars(prepareChars(""));
        texts[53] = decodeChars(prepareChars(""));
        texts[54] = decodeChars(prepareChars(""));
        texts[55] = decodeChars(prepareChars(""));
        texts[56] = decodeChars(prepareChars(""));
        texts[57] = decodeChars(prepareChars(""));
        texts[58] = decodeChars(prepareChars(""));
        texts[59] = decodeChars(prepareChars(""));
        texts[60] = decodeChars(prepareChars(""));
        texts[61] = decodeChars(prepareChars(""));
        texts[62] = decodeChars(prepareChars(""));
        texts[63] = decodeChars(prepareChars(""));
        texts[64] = decodeChars(prepareChars(""));
        texts[65] = decodeChars(prepareChars(""));
        texts[66] = decodeChars(prepareChars(""));
        texts[67] = decodeChars(prepareChars(""));
        texts[68] = decodeChars(prepareChars(""));
        texts[69] = decodeChars(prepareChars(""));
        texts[70] = decodeChars(prepareChars(""));
        texts[71] = decodeChars(prepareChars(""));
        texts[72] = decodeChars(prepareChars(""));
        texts[73] = decodeChars(prepareChars(""));
        texts[74] = decodeChars(prepareChars(""));
        texts[75] = decodeChars(prepareChars(""));
        texts[76] = decodeChars(prepareChars(""));
        texts[77] = decodeChars(prepareChars(""));
        texts[78] = decodeChars(prepareChars(""));
        texts[79] = decodeChars(prepareChars(""));
        texts[80] = decodeChars(prepareChars(""));
        texts[81] = decodeChars(prepareChars(""));
        texts[82] = decodeChars(prepareChars(""));
        texts[83] = decodeChars(prepareChars(""));
        texts[84] = decodeChars(prepareChars(""));
        texts[85] = decodeChars(prepareChars(""));
        texts[86] = decodeChars(prepareChars(""));
        texts[87] = decodeChars(prepareChars(""));
        texts[88] = decodeChars(prepareChars(""));
        texts[89] = decodeChars(prepareChars(""));
        texts[90] = decodeChars(prepareChars(""));
        texts[91] = decodeChars(prepareChars(""));
        texts[92] = decodeChars(prepareChars(""));
        texts[93] = decodeChars(prepareChars(""));
        texts[94] = decodeChars(prepareChars(""));
        texts[95] = decodeChars(prepareChars(""));
        texts[96] = decodeChars(prepareChars(""));
        texts[97] = decodeChars(prepareChars(""));
        texts[98] = decodeChars(prepareChars(""));

        // Published in one assignment once every slot has been filled.
        STRINGS = texts;
    }

    /** Construit le lecteur dans son état initial. */
    PictureReader() {
    }

    /** Document en cours de construction. */
    private PictureDocument document = null;

    /** Conteneur courant. */
    private PictureElement currentNode = null;

    /** Décodeur de valeurs réutilisé. */
    private ValueScanner scanner = null;

    /** Capture le contenu textuel courant. */
    private boolean capturing = false;

    /** Balise dont on capture le contenu. */
    private String capturingTag = null;

    /** Texte capturé. */
    private StringBuilder textBuffer = null;

    /** Ignore un sous-arbre non pris en charge. */
    private boolean skipping = false;

    /** Profondeur du sous-arbre ignoré. */
    private int skipDepth = 0;

    /** Arrête la lecture dès que le document a une racine. */
    private boolean strictMode = false;

    /**
     * Rewrites the array in place, XOR-ing each character with one of five masks chosen by its
     * position modulo 5, so position 5 reuses the mask of position 0; the array comes from
     * toCharArray in prepareChars, so no shared data is altered.
     */
    private static String decodeChars(char[] cipher) {
        int length = cipher.length;

        for (int i = 0; length > i; i++) {
            int mask;

            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 118;
                    break;
            }

            cipher[i] = (char) (mask ^ cipher[i]);
        }

        // Interning makes every equal text resolve to one shared String instance, which the equals
        // comparisons throughout the reader then use.
        return (new String(cipher)).intern();
    }

    /**
     * Copies the text into a new array; only a one-character input is XOR-ed with 0x76 before
     * decodeChars applies its positional mask, while longer inputs pass through unchanged.
     */
    private static char[] prepareChars(String encoded) {
        char[] data = encoded.toCharArray();

        if (data.length == 1) {
            data[0] ^= 0x76;
        }

        return data;
    }

    /**
     * Maps one of three exact, case-sensitive keywords to a LineJoin; STRINGS[7] is the same slot
     * parseLineCap maps to ROUNDED, so one keyword means round for both. Any other value throws
     * with the value appended to the STRINGS[94] message.
     */
    private final LineJoin parseLineJoin(String value)
            throws PictureException {
        if (STRINGS[92].equals(value)) {
            return LineJoin.MITER;
        }
        if (STRINGS[7].equals(value)) {
            return LineJoin.ROUND;
        }
        if (STRINGS[93].equals(value)) {
            return LineJoin.BEVEL;
        }
        throw new PictureException(STRINGS[94] + value);
    }

    /**
     * Parse un fichier image SVG.
     */
    public final PictureDocument parse(InputStream input, int flags)
            throws PictureException {
        try {
            // Only bit 0 of flags is read here, so flags 3 behaves like 1 and flags 2 like 0.
            boolean strict = (flags & 1) > 0;

            try {
                // Kept on the instance because endElement, called back by the parser, reads it to
                // decide whether to stop early.
                strictMode = strict;
                // noms d'éléments et d'attributs séparés de leur espace de noms, comme sous Android
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                // A new parser is built for each call, so only this handler's fields carry state
                // through a parse.
                XMLReader parser = factory.newSAXParser().getXMLReader();

                // pas de résolution des entités externes
                try {
                    // Each feature is set in its own try block so a parser that rejects one
                    // feature still receives the other; a refused feature is ignored.
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                } catch (SAXException ignored) {
                }
                try {
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }

                // The reader itself receives all content callbacks, so its fields hold the build
                // state for the whole parse.
                parser.setContentHandler(this);
                try {
                    // Also registers this instance under the parser property held in STRINGS[17];
                    // DefaultHandler2 implements the SAX extension handler interfaces, and a
                    // parser that rejects the property still parses because the SAXException is
                    // swallowed.
                    parser.setProperty(STRINGS[17], this);
                } catch (SAXException ignored) {
                }
                // Runs synchronously over the whole stream: startDocument creates the document and
                // the element callbacks fill it before this returns.
                parser.parse(new InputSource(input));

                // The reader keeps its reference to the returned document, so reset must run
                // before this instance parses again.
                return document;
            } catch (PictureParsingException stop) {
                // arrêt anticipé demandé par endElement
                if (document == null) {
                    // A stop signal with no document built is reported as an error instead of
                    // returning null.
                    throw new PictureException(STRINGS[16]);
                }

                return document;
            } catch (Exception ex) {
                // Any other exception, such as a PictureException thrown from a callback or a
                // parser configuration error, is replaced by a new PictureException carrying only
                // its message, so the original type and cause are not kept.
                throw new PictureException(ex.getMessage());
            }
        } finally {
            // Closes the stream on every exit path, success or failure, so callers cannot reuse it
            // after parse.
            StreamUtils.closeQuietly(input);
        }
    }

    /**
     * Libère l'état de lecture.
     */
    public void reset() {
        // Dropping the document is what lets the next startDocument assertion pass; skipping,
        // skipDepth, capturing and strictMode are left as they are because startDocument and parse
        // set them again.
        document = null;
        currentNode = null;
        // Also discards the cached ValueScanner, so the next getScanner call creates a fresh one.
        scanner = null;
        capturingTag = null;
        textBuffer = null;
    }

    /**
     * Vérifie le type d'un noeud avant de le convertir.
     */
    @SuppressWarnings("unchecked")
    private static final <T extends PictureElement> T castNode(Class<T> type, PictureElement node)
            throws PictureException {
        // Rejects a node of the wrong class with a message built by substituting its runtime class
        // name into the STRINGS[25] template, so parseAttributes reports an attribute placed on an
        // element that cannot hold it.
        if (!type.isInstance(node)) {
            throw new PictureException(
                    TextUtils.substitute(STRINGS[25], new String[]{node.getClass().getName()}));
        }

        // The unchecked cast matches the isInstance test just made.
        return (T) node;
    }

    /**
     * Capture le texte des éléments.
     */
    @Override
    public void characters(char[] buffer, int offset, int length)
            throws SAXException {
        // Text inside an ignored subtree is dropped entirely.
        if (!skipping) {
            // While a captured tag is open, every chunk goes into textBuffer; SAX may deliver one
            // run of text in several calls, so chunks are appended rather than replacing each
            // other.
            if (capturing) {
                if (textBuffer == null) {
                    textBuffer = new StringBuilder(length);
                }

                textBuffer.append(buffer, offset, length);
            } else if (currentNode instanceof TextContentElement) {
                TextContentElement parent = (TextContentElement) currentNode;
                PictureNodeBase lastNode = parent.getLastChild();

                // Consecutive chunks merge into the last TextNode so text split across callbacks
                // stays one node; a chunk that follows a child element starts a new TextNode,
                // which collapseWhitespace later trims on its own.
                if (lastNode instanceof TextNode) {
                    ((TextNode) lastNode).appendText(new String(buffer, offset, length));
                } else {
                    parent.addChild(new TextNode(new String(buffer, offset, length)));
                }
            }
        }
    }

    /**
     * Termine un élément : fin de capture de texte, remontée au conteneur parent
     * ou fin d'un sous-arbre ignoré.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Only outside a skipped subtree does an end tag touch the tree; end tags in another
        // namespace reach neither branch, matching startElement, which ignores such elements too.
        if (!skipping) {
            if (TextUtils.isEmpty(uri) || uri.equals(elementNamespace)) {
                // Sends the end of a captured tag to the capture branch below and every other
                // in-namespace end tag to the tree branch; descTag always takes the capture
                // branch, titleTag only while a capture with a buffer is open.
                if (!(capturing && textBuffer != null && localName.equals(titleTag))
                        && !localName.equals(descTag)) {
                    ElementKind elementKind = ElementKind.getElementByName(localName);

                    // collapseWhitespace acts only if currentNode is a TextContentElement; it then
                    // walks that node's children, marking the first and last child as section
                    // edges, now that all of them are known.
                    if (elementKind == ElementKind.text) {
                        collapseWhitespace(currentNode, false, false);
                    }
                    // Pops one level for every container kind, mirroring startElement, which
                    // pushes only ContainerElement instances; the two must agree or later siblings
                    // would attach to the wrong parent.
                    if (elementKind.isContainer()) {
                        currentNode = currentNode.getParent();
                    }
                    // In strict mode the first end tag seen after the document reports a root
                    // element aborts the SAX run by exception; parse catches
                    // PictureParsingException and returns the document built so far.
                    if (strictMode && document.getElement() != null) {
                        throw new PictureParsingException();
                    }
                    return;
                }

                // The capture ends: the buffered text becomes the document name for titleTag or
                // its description for descTag, and the buffer is dropped so later text is not
                // added to it.
                capturing = false;
                if (capturingTag.equals(titleTag)) {
                    document.setName(textBuffer.toString());
                } else if (capturingTag.equals(descTag)) {
                    document.setDescription(textBuffer.toString());
                }
                textBuffer = null;
            }
        } else {
            // Inside an ignored subtree each end tag undoes one increment from startElement; the
            // unsupported element itself started at depth 1, so its own end tag brings the depth
            // to 0 and ends skipping. For an ignored element a holding one child b, the depth runs
            // 1, 2, 1, 0.
            skipDepth--;
            if (skipDepth <= 0) {
                skipping = false;
            }
        }
    }

    /**
     * Prépare un nouveau document.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Asserts that no earlier document is still held, which is why reset must run between two
        // parses on one reader.
        DebugAssert.assertTrue(document == null, STRINGS[0]);
        document = new PictureDocument();
        // The document itself is the root container, so top-level elements attach directly under
        // it.
        currentNode = document;
        // Per-parse flags are cleared here rather than in reset, so a run aborted by an exception
        // cannot leave skipping or capturing set for the next document.
        capturing = false;
        capturingTag = null;
        textBuffer = null;
        skipping = false;
        skipDepth = 0;
    }

    /**
     * Crée l'élément correspondant à la balise et lit ses attributs.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Within an ignored subtree every nested start tag only deepens the count, so endElement
        // can match the end tags.
        if (skipping) {
            skipDepth++;
            return;
        }

        // Elements in a namespace other than elementNamespace are ignored but not skipped, so
        // their children are still examined and attach to the current container; an element with
        // no namespace URI is accepted.
        if (!TextUtils.isEmpty(uri) && !uri.equals(elementNamespace)) {
            return;
        }

        // The two captured tags create no node: this only starts the capture, characters fills
        // textBuffer, and endElement stores the text.
        if (localName.equals(titleTag) || localName.equals(descTag)) {
            capturing = true;
            capturingTag = localName;
            // un élément vide donne un texte vide
            textBuffer = new StringBuilder();
            return;
        }

        NamedPictureElement element = null;
        // AttributeSwitchMap.elementIndex turns the ElementKind ordinal into a case number, so
        // that table and this switch must change together; cases 2 and 3 both build a
        // GroupElement.
        switch (AttributeSwitchMap.elementIndex[ElementKind.getElementByName(localName).ordinal()]) {
            case 1:
                element = new DefinitionsElement();
                break;
            case 2:
            case 3:
                element = new GroupElement();
                break;
            case 4:
                element = new UseElement();
                break;
            case 5:
                element = new RectElement();
                break;
            case 6:
                element = new CircleElement();
                break;
            case 7:
                element = new EllipseElement();
                break;
            case 8:
                element = new LineElement();
                break;
            case 9:
                element = new PolylineElement();
                break;
            case 10:
                element = new PolygonElement();
                break;
            case 11:
                element = new PathElement();
                break;
            case 12:
                element = new TextElement();
                break;
            case 13:
                element = new TextSpanElement();
                break;
            case 14:
                element = new LinearGradientElement();
                break;
            case 15:
                element = new RadialGradientElement();
                break;
            case 16:
                element = new GradientStopElement();
                break;
            case 17:
                element = new SolidColorElement();
                break;
            case 18:
                // élément non pris en charge : son sous-arbre est ignoré
                DebugAssert.warning(STRINGS[6] + localName);
                // skipDepth starts at 1 for the unsupported element itself, so its end tag alone
                // brings it back to 0.
                skipping = true;
                skipDepth = 1;
                break;
            // Kinds mapped to no case create nothing and are not skipped, so their children attach
            // to the current container.
            default:
                break;
        }

        if (element != null) {
            // The node is attached before its attributes are read, so an attribute error leaves it
            // already in the tree while the parse as a whole fails.
            document.attach(currentNode, element);
            parseAttributes(element, attributes);
            // Only containers become current, so leaf shapes get no children and the next siblings
            // stay under the same parent.
            if (element instanceof ContainerElement) {
                currentNode = element;
            }
        }
    }

    /**
     * Convertit un arc en courbes de Bézier sur le cercle unité.
     */
    private static float[] arcToCubics(double angleStart, double angleExtent) {
        // One cubic per started 90 degrees: 90 gives 1 segment, 91 gives 2, 270 gives 3, and a
        // zero extent gives 0 segments and an empty array.
        int segments = (int) Math.ceil(Math.abs(angleExtent) / 90.0d);
        angleStart = Math.toRadians(angleStart);
        angleExtent = Math.toRadians(angleExtent);

        // Every segment spans an equal share; 180 degrees over 2 segments gives π/2 radians each.
        float angleIncrement = (float) (angleExtent / segments);

        // Distance of each control point from its end point along the tangent on the unit circle;
        // for a 90-degree segment it is 4/3 · sin(45°) / (1 + cos(45°)) ≈ 0.5523.
        double controlLength = 4.0d / 3.0d * Math.sin(angleIncrement / 2.0d)
                / (1.0d + Math.cos(angleIncrement / 2.0d));

        // Six floats per segment (first control, second control, end point); the start point is
        // left out because it is the path's current point when cubicTo runs.
        float[] result = new float[segments * 6];
        int resultIndex = 0;

        for (int i = 0; i < segments; ++i) {
            double angle = angleStart + i * angleIncrement;
            double dx = Math.cos(angle);
            double dy = Math.sin(angle);

            // First control point: the start point pushed along its tangent (−sin, cos) by
            // controlLength, so a quarter arc from 0 degrees gets (1, 0.5523).
            result[resultIndex++] = (float) (dx - controlLength * dy);
            result[resultIndex++] = (float) (dy + controlLength * dx);

            angle += angleIncrement;
            dx = Math.cos(angle);
            dy = Math.sin(angle);

            // Second control point: the end point pulled back along its tangent, giving (0.5523,
            // 1) for that same quarter arc ending at (0, 1).
            result[resultIndex++] = (float) (dx + controlLength * dy);
            result[resultIndex++] = (float) (dy - controlLength * dx);
            result[resultIndex++] = (float) dx;
            result[resultIndex++] = (float) dy;
        }

        return result;
    }

    /**
     * Ajoute au chemin un arc elliptique SVG sous forme de courbes de Bézier.
     */
    private static void addArc(float fromX, float fromY, float rx, float ry, float angle, boolean largeArc,
            boolean sweep, float toX, float toY, Path path) {
        // Coincident end points draw nothing, not even a line.
        if (fromX != toX || fromY != toY) {
            // A zero radius turns the arc into a straight line to the end point.
            if (rx != 0.0f && ry != 0.0f) {
                // Radii are used by their absolute value; parsePath has already refused negative
                // radii before calling.
                rx = Math.abs(rx);
                ry = Math.abs(ry);
                // The axis rotation is reduced modulo 360 before conversion; Java's % keeps the
                // sign, so −30 stays −30.
                float angleRadians = (float) Math.toRadians(angle % 360.0d);

                double angleCosine = Math.cos(angleRadians);
                double angleSine = Math.sin(angleRadians);
                // Half the chord between the end points, rotated by minus the axis angle into the
                // ellipse's own frame as (xp, yp); the centre is found in that frame first.
                double xpComponent = (fromX - toX) / 2.0d;
                double ypComponent = (fromY - toY) / 2.0d;
                double xp = angleSine * ypComponent + angleCosine * xpComponent;
                double yp = xpComponent * -angleSine + ypComponent * angleCosine;
                double rxCoeff = rx * rx;
                double ryCoeff = ry * ry;
                double xpComponent2 = xp * xp;
                double ypComponent2 = yp * yp;
                // A sum above 1 means the radii cannot reach both points, so both radii are scaled
                // by its square root until the ellipse just fits. From (0, 0) to (10, 0) with
                // radii 1 and angle 0, xp is −5, yp is 0, the sum is 25, and both radii become 5.
                double radiiCheck = xpComponent2 / rxCoeff + ypComponent2 / ryCoeff;
                if (radiiCheck > 1.0d) {
                    rx *= (float) Math.sqrt(radiiCheck);
                    ry *= (float) Math.sqrt(radiiCheck);
                    rxCoeff = rx * rx;
                    ryCoeff = ry * ry;
                }

                // Squared ratio that places the centre on the chord's perpendicular bisector;
                // rounding after a rescale can push it slightly below zero, so it is clamped to 0.
                // In the example above it is exactly 0, so the centre is the chord midpoint (5,
                // 0).
                double sq = (rxCoeff * ryCoeff - rxCoeff * ypComponent2 - ryCoeff * xpComponent2)
                        / (ryCoeff * xpComponent2 + rxCoeff * ypComponent2);
                // Of the two possible centres, the sign picks the one consistent with the flags:
                // equal large-arc and sweep flags take the negative root.
                double coeff = (largeArc == sweep ? -1.0d : 1.0d) * Math.sqrt(sq < 0.0d ? 0.0d : sq);
                double cxp = rx * yp / ry * coeff;
                double cyp = coeff * -(ry * xp / rx);
                // The centre is rotated back by the axis angle and moved to the chord midpoint,
                // giving it in path coordinates.
                double cx = (fromX + toX) / 2.0d + (angleCosine * cxp - angleSine * cyp);
                double cy = angleCosine * cyp + angleSine * cxp + (fromY + toY) / 2.0d;
                // Unit-circle vectors from the centre to the start and end points; the start angle
                // is measured from the x axis, and the sweep is the angle between the vectors,
                // signed by their cross product.
                double startVectorX = (xp - cxp) / rx;
                double startVectorY = (yp - cyp) / ry;
                double endVectorX = (-xp - cxp) / rx;
                double endVectorY = (-yp - cyp) / ry;
                // un cosinus arrondi au-delà de ±1 donnerait un angle NaN et aucune courbe
                double startAngle = Math.toDegrees((startVectorY < 0.0d ? -1.0d : 1.0d)
                        * Math.acos(Math.max(-1.0d, Math.min(1.0d,
                        startVectorX / Math.sqrt(startVectorX * startVectorX + startVectorY * startVectorY)))));
                // In the example the start vector is (−1, 0) and the end vector (1, 0), so the
                // start angle is 180 and the raw sweep is 180 degrees.
                double sweepAngle = Math.toDegrees((startVectorX * endVectorY - endVectorX * startVectorY < 0.0d ? -1.0d : 1.0d)
                        * Math.acos(Math.max(-1.0d, Math.min(1.0d, (startVectorY * endVectorY + startVectorX * endVectorX)
                        / Math.sqrt((startVectorX * startVectorX + startVectorY * startVectorY)
                        * (endVectorX * endVectorX + endVectorY * endVectorY))))));
                // The sweep flag fixes the direction: without it the sweep must be negative, with
                // it positive, so the example's 180 becomes −180 when the flag is false.
                if (!sweep && sweepAngle > 0.0d) {
                    sweepAngle -= 360.0d;
                } else if (sweep && sweepAngle < 0.0d) {
                    sweepAngle += 360.0d;
                }

                // Cubics are built on the unit circle and then mapped by scaling to the radii,
                // rotating by the axis angle in degrees and translating to the centre, in that
                // order of post calls.
                float[] arcCurves = arcToCubics(startAngle % 360.0d, sweepAngle % 360.0d);
                Matrix m = new Matrix();
                m.postScale(rx, ry);
                m.postRotate(angle);
                m.postTranslate((float) cx, (float) cy);
                m.mapPoints(arcCurves);
                // The last point is overwritten with the exact target so float rounding in the
                // mapping cannot leave the path's current point slightly off the requested end
                // point.
                arcCurves[arcCurves.length - 2] = toX;
                arcCurves[arcCurves.length - 1] = toY;

                // Each group of six floats becomes one cubicTo from the current point.
                for (int i = 0; i < arcCurves.length; i += 6) {
                    path.cubicTo(arcCurves[i], arcCurves[i + 1], arcCurves[i + 2], arcCurves[i + 3],
                            arcCurves[i + 4], arcCurves[i + 5]);
                }
            } else {
                path.lineTo(toX, toY);
            }
        }
    }

    /**
     * Rogne les blancs en début et fin de texte, en gardant un espace
     * de séparation entre les morceaux voisins.
     */
    private void collapseWhitespace(PictureElement node, boolean atSectionStart, boolean atSectionEnd) {
        // On a text container, each child is visited and told whether it is the first (index 0) or
        // last (index total − 1) child; a single child is both.
        if (node instanceof TextContentElement) {
            TextContentElement container = (TextContentElement) node;
            int total = container.getChildCount();
            int index = 0;

            for (PictureNodeBase child : container.getChildren()) {
                collapseWhitespace(child, index == 0, index >= total - 1);
                ++index;
            }
        } else if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            String text = textNode.getText();
            // Every character up to ' ', including tabs, newlines and other control characters,
            // counts as blank; only leading and trailing blanks are changed, blanks inside the
            // text stay as they are.
            if (!TextUtils.isEmpty(text)) {
                int length = text.length();
                char[] chars = text.toCharArray();

                int start;
                // start stops at the first non-blank character, or at length when the text is all
                // blank.
                for (start = 0; start < length; start++) {
                    if (chars[start] > ' ') {
                        break;
                    }
                }

                int count;
                // count ends as the number of characters from start through the last non-blank
                // one, or 0 when there is none.
                for (count = length - start; count > 0; count--) {
                    if (chars[start + count - 1] > ' ') {
                        break;
                    }
                }

                int offset = 0;
                int size = 1;
                if (count != 0) {
                    // A node that is not first in its section and had leading blanks keeps one
                    // space before its text, written over the last blank. '  ab  ' becomes ' ab '
                    // in the middle of a section, 'ab ' as first child, and 'ab' as only child.
                    if (start > 0 && !atSectionStart) {
                        start--;
                        chars[start] = ' ';
                        count++;
                    }
                    offset = start;
                    size = count;
                    // In the same way, one trailing space is kept when blanks followed the text
                    // and the node is not last in its section.
                    if (offset + size < text.length() && !atSectionEnd) {
                        chars[offset + size] = ' ';
                        size++;
                    }
                } else if (!atSectionStart && !atSectionEnd) {
                    chars[0] = ' ';
                } else {
                    offset = start;
                    size = count;
                }

                textNode.setText(new String(chars, offset, size));
            }
        }
    }

    /**
     * Parse tous les attributs d'un élément.
     */
    private final void parseAttributes(PictureNodeBase current, Attributes attributes) throws PictureException {
        String styleAttribute = null;

        int attributeCount = attributes.getLength();

        int index = 0;
        // Attributes are visited in document order, and each raw value is trimmed before any
        // conversion.
        while (index < attributeCount) {
            String attributeName = attributes.getLocalName(index);
            // Matching uses the local name, so a prefixed attribute maps to the same kind as an
            // unprefixed one; only case 28 also checks the namespace URI.
            PropertyKind kind = PropertyKind.getAttributeByName(attributeName);
            String value = attributes.getValue(index).trim();

            // AttributeSwitchMap.propertyIndex maps the kind to a case number; applyAttribute
            // reads the same table, so cases 2 to 23 must keep the same meaning in both switches.
            switch (AttributeSwitchMap.propertyIndex[kind.ordinal()]) {
                case 1:
                    castNode(NamedPictureElement.class, current).setId(value);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    // Presentation attributes go to the element's style through applyAttribute,
                    // which skips empty values and the ignored keyword.
                    applyAttribute(castNode(NamedPictureElement.class, current).getStyle(), kind, value);
                    break;
                case 24:
                    // The style attribute is only remembered here and applied after the loop, so
                    // its declarations override presentation attributes whatever the attribute
                    // order.
                    styleAttribute = value;
                    break;
                case 25:
                    // Both transform kinds replace the holder's matrix with a newly composed one;
                    // an element that is not a MatrixHolder makes castNode throw.
                    castNode(MatrixHolder.class, current).setMatrix(parseTransform(value));
                    break;
                case 26:
                    castNode(MatrixHolder.class, current).setMatrix(parseTransform(value));
                    break;
                case 27:
                    parsePoints(castNode(NamedPictureElement.class, current), value);
                    break;
                case 28:
                    // Accepted only when the attribute's namespace URI equals attributeNamespace;
                    // the same local name in any other namespace, or in none, is ignored.
                    if (attributeNamespace.equals(attributes.getURI(index))) {
                        castNode(NamedPictureElement.class, current).setAttribute(kind, value);
                    }
                    break;
                case 29:
                    // Stored as a float already clamped by parsePercent.
                    castNode(NamedPictureElement.class, current).setAttribute(kind, parsePercent(value));
                    break;
                case 30:
                    castNode(NamedPictureElement.class, current).setAttribute(kind, parseFloat(value));
                    break;
                case 31:
                case 32:
                    castNode(NamedPictureElement.class, current).setAttribute(kind, value);
                    break;
                case 33:
                case 34:
                case 35:
                case 36:
                    // On text containers these four kinds take a list, with each length appended
                    // in turn; on other elements exactly one length is read.
                    if (current instanceof TextContentElement) {
                        parseLengthList(kind, castNode(NamedPictureElement.class, current), value);
                    } else {
                        castNode(NamedPictureElement.class, current).setAttribute(kind, parseLength(value));
                    }
                    break;
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                    castNode(NamedPictureElement.class, current).setAttribute(kind, parseLength(value));
                    break;
                case 50:
                    castNode(NamedPictureElement.class, current).setAttribute(kind, parseRect(value));
                    break;
                case 51:
                    castNode(NamedPictureElement.class, current).setAttribute(kind, parsePath(value));
                    break;
                case 52:
                    castNode(NamedPictureElement.class, current).setAttribute(kind, value);
                    break;
                case 53:
                case 54:
                    // Recognised but unsupported attributes only log a warning with the attribute
                    // name and do not fail the parse.
                    DebugAssert.warning(STRINGS[62] + attributeName + STRINGS[63]);
                    break;
                default:
                    break;
            }

            ++index;
        }

        if (styleAttribute != null) {
            // Requires a NamedPictureElement even though only its style is used.
            parseStyle(castNode(NamedPictureElement.class, current).getStyle(), styleAttribute);
        }
    }

    /**
     * Applique une propriété de style.
     */
    private final void applyAttribute(StyleTarget style, PropertyKind kind, String value)
            throws PictureException {
        // An empty value or ignoredValueKeyword leaves the style untouched, so any value set
        // earlier stays in force.
        if (!TextUtils.isEmpty(value) && !value.equals(ignoredValueKeyword)) {
            switch (AttributeSwitchMap.propertyIndex[kind.ordinal()]) {
                case 2:
                    style.setFill(parseColor(value));
                    return;
                case 3:
                    style.setFillOpacity(parseFloat(value));
                    return;
                case 4:
                    style.setStroke(parseColor(value));
                    return;
                case 5:
                    style.setStrokeOpacity(parseFloat(value));
                    return;
                case 6:
                    style.setStrokeWidth(parseLength(value));
                    return;
                case 7:
                    style.setLineCap(parseLineCap(value));
                    return;
                case 8:
                    style.setLineJoin(parseLineJoin(value));
                    return;
                case 9:
                    style.setMiterLimit(parseFloat(value));
                    return;
                case 10:
                    style.setDashArray(parseDashArray(value));
                    return;
                case 11:
                    style.setDashOffset(parseLength(value));
                    return;
                case 12:
                    style.setOpacity(parseFloat(value));
                    return;
                case 13:
                    // The predefined keyword yields the shared SvgPaint.PREDEFINED instead of
                    // being parsed as a color; case 22 does the same.
                    style.setStopColor(value.equals(predefinedPaintKeyword) ? SvgPaint.PREDEFINED : parseColor(value));
                    return;
                case 14:
                    // The font shorthand may set several font fields at once through
                    // StyleTarget.setFont.
                    parseFontShorthand(style, value);
                    return;
                case 15:
                    style.setFontFamily(parseNameList(value));
                    return;
                case 16:
                    style.setFontSize(parseFontSize(value));
                    return;
                case 17:
                    style.setFontStyle(parseFontStyle(value));
                    return;
                case 18:
                    style.setFontWeight(parseFontWeight(value));
                    return;
                case 19:
                    style.setTextAnchor(parseTextAnchor(value));
                    return;
                case 20:
                    style.setDisplay(parseDisplay(value));
                    return;
                case 21:
                    style.setVisibility(parseVisibility(value));
                    return;
                case 22:
                    style.setViewportFill(value.equals(predefinedPaintKeyword) ? SvgPaint.PREDEFINED : parseColor(value));
                    return;
                case 23:
                    style.setViewportFillOpacity(parseFloat(value));
                    return;
                default:
                    // Kinds outside cases 2 to 23, such as one reached from an inline style, only
                    // log a warning.
                    DebugAssert.warning(STRINGS[70] + kind.name() + STRINGS[71]);
                    return;
            }
        }
    }

    /**
     * Parse les styles inline et les applique au noeud.
     */
    private final void parseStyle(StyleTarget style, String content) throws PictureException {
        // Every match of the STRINGS[42] regular expression is removed first; the rest is read as
        // name ':' value ';' declarations.
        ValueScanner scanner = getScanner(content.replaceAll(STRINGS[42], ""));

        try {
            while (true) {
                String propertyName = scanner.nextToken(':');
                scanner.skipWhitespace();
                // A name with no colon after it ends parsing quietly, keeping the declarations
                // already applied.
                if (!scanner.consume(':')) {
                    return;
                }

                scanner.skipWhitespace();
                String propertyValue = scanner.nextToken(';');
                // A missing value also ends parsing.
                if (propertyValue == null) {
                    return;
                }

                scanner.skipWhitespace();
                // When something other than ';' follows a value, that declaration is not applied
                // and scanning goes on from the current position.
                if (!scanner.isEnd() && !scanner.consume(';')) {
                    continue;
                }

                // Names unknown to PropertyKind are skipped; the last declaration may end without
                // a ';'.
                PropertyKind property = PropertyKind.getAttributeByName(propertyName);
                if (property != null) {
                    applyAttribute(style, property, propertyValue);
                }

                scanner.skipWhitespace();
            }
        } finally {
            // Released on every exit so getScanner can hand the cached scanner out again.
            scanner.release();
        }
    }

    /**
     * Parse une liste de points (couples de coordonnées).
     */
    private final void parsePoints(NamedPictureElement node, String value)
            throws PictureException {
        ValueScanner scanner = getScanner(value);

        try {
            scanner.skipWhitespace();
            // Coordinates are read in pairs; a pair whose x or y cannot be read throws. '0,0 10,5'
            // stores 0, 0, 10, 5 in that order.
            while (!scanner.isEnd()) {
                float x = scanner.nextFloat();
                if (Float.isNaN(x)) {
                    throw new PictureException(STRINGS[66]);
                }

                scanner.skipSeparator();
                float y = scanner.nextFloat();
                if (Float.isNaN(y)) {
                    throw new PictureException(STRINGS[67]);
                }

                scanner.skipSeparator();
                // Each coordinate is appended to the points attribute on its own, x then y, so the
                // stored sequence alternates.
                node.setAttribute(PropertyKind.points, x);
                node.setAttribute(PropertyKind.points, y);
            }
        } finally {
            scanner.release();
        }
    }

    /**
     * Parse une liste de longueurs.
     */
    private final void parseLengthList(PropertyKind attribute, NamedPictureElement node, String input)
            throws PictureException {
        // Empty input is an error, not an empty list.
        if (TextUtils.isEmpty(input)) {
            throw new PictureException(STRINGS[20]);
        }

        ValueScanner scanner = getScanner(input);

        try {
            scanner.skipWhitespace();
            while (!scanner.isEnd()) {
                // Each length is appended in order; a token that is not a length throws.
                PictureLength length = scanner.nextLength();
                if (length == null) {
                    throw new PictureException(STRINGS[19]);
                }

                node.setAttribute(attribute, length);
                scanner.skipSeparator();
            }
        } finally {
            scanner.release();
        }
    }

    /**
     * Parse un mot-clé parmi trois (0, 1 ou 2).
     */
    private final int parseTextAnchor(String input) throws PictureException {
        // Exact, case-sensitive match against three keywords; the codes 0, 1 and 2 follow the
        // order STRINGS[12], STRINGS[15], STRINGS[13].
        if (input.equals(STRINGS[12])) {
            return 0;
        }
        if (input.equals(STRINGS[15])) {
            return 1;
        }
        if (input.equals(STRINGS[13])) {
            return 2;
        }
        throw new PictureException(STRINGS[14] + input);
    }

    /**
     * Parse une propriété de police abrégée.
     */
    private final void parseFontShorthand(StyleTarget style, String input)
            throws PictureException {
        // A value found inside the STRINGS[40] text has no effect; any other value is split into
        // tokens.
        int keywordIndex = STRINGS[40].indexOf("" + input + "");

        if (keywordIndex == -1) {
            ValueScanner scanner = getScanner(input);
            String fontVariant = null;
            int fontStyle = NO_VALUE;
            int fontWeight = NO_VALUE;

            try {
                while (true) {
                    // Tokens end at '/', so a font size followed by a slash and a line spacing can
                    // be split apart.
                    String token = scanner.nextToken('/');
                    scanner.skipWhitespace();
                    if (token == null) {
                        throw new PictureException(STRINGS[39] + input);
                    }

                    // The STRINGS[4] token is passed over before the style and weight tries,
                    // although parseFontStyle and parseFontWeight would both accept it.
                    if (token.equals(STRINGS[4])) {
                        continue;
                    }

                    // Leading tokens are tried as font style, then weight, then variant, each
                    // filled at most once; a thrown PictureException only means the token is not
                    // of that kind.
                    if (fontStyle == NO_VALUE) {
                        try {
                            fontStyle = parseFontStyle(token);
                        } catch (PictureException ignored) {
                        }
                        if (fontStyle != NO_VALUE) {
                            continue;
                        }
                    }

                    if (fontWeight == NO_VALUE) {
                        try {
                            fontWeight = parseFontWeight(token);
                        } catch (PictureException ignored) {
                        }
                        if (fontWeight != NO_VALUE) {
                            continue;
                        }
                    }

                    if (fontVariant == null && token.equals(STRINGS[38])) {
                        fontVariant = token;
                        continue;
                    }

                    // The first token that matches none of them must be the font size, or
                    // parseFontSize throws.
                    PictureLength fontSize = parseFontSize(token);
                    // An optional '/' introduces a line spacing, which parseLength checks and
                    // which is then discarded.
                    if (scanner.consume('/')) {
                        scanner.skipWhitespace();
                        String lineSpacing = scanner.nextToken(' ');
                        if (lineSpacing == null) {
                            throw new PictureException(STRINGS[41]);
                        }

                        parseLength(lineSpacing);
                        scanner.skipWhitespace();
                    }

                    // Whatever remains is the family list; style and weight stay NO_VALUE when the
                    // shorthand left them out, so setFont can tell them from real values.
                    style.setFont(parseNameList(scanner.remaining()), fontStyle, fontSize, fontWeight);
                    return;
                }
            } finally {
                scanner.release();
            }
        }
    }

    /**
     * Parse le style de police (0 ou 2).
     */
    private final int parseFontStyle(String input) throws PictureException {
        // Returns 0 for STRINGS[4], 2 for STRINGS[59] or STRINGS[61], and throws otherwise;
        // parseFontShorthand relies on that throw to try the token as something else.
        int style = 2;

        if (input.equals(STRINGS[4])) {
            style = 0;
        } else if (!input.equals(STRINGS[59]) && !input.equals(STRINGS[61])) {
            throw new PictureException(STRINGS[60] + input);
        }

        return style;
    }

    /**
     * Renvoie le décodeur partagé, ou un nouveau s'il est déjà utilisé.
     */
    private final ValueScanner getScanner(String value) {
        // One cached scanner serves every helper; while it is in use, as when parseFontShorthand
        // reaches parseLength through parseFontSize, a new scanner is created and becomes the
        // cached one. Callers release what they get in a finally block, so the cached instance
        // becomes reusable.
        if (this.scanner == null || this.scanner.isInUse()) {
            this.scanner = new ValueScanner(value);
        } else {
            this.scanner.reset(value);
        }

        return this.scanner;
    }

    /**
     * Construit un chemin à partir des données de tracé SVG.
     */
    private final Path parsePath(String value) throws PictureException {
        // An empty value yields an empty Path rather than an error.
        Path outline = new Path();

        if (!TextUtils.isEmpty(value)) {
            // start holds the current subpath's start for closing, control the last control point
            // that smooth curves reflect, and x, y the current point.
            float startX = 0.0f;
            float startY = 0.0f;
            float controlX = 0.0f;
            float controlY = 0.0f;

            ValueScanner scanner = getScanner(value);

            try {
                int operator = scanner.nextCommand();
                // Path data must begin with a move command; anything else throws before drawing.
                if (operator != MOVE_ABS && operator != MOVE_REL) {
                    throw new PictureException(STRINGS[89]);
                }

                float y = 0.0f;
                float x = 0.0f;

                commands:
                while (true) {
                    scanner.skipWhitespace();

                    float nextY;
                    float nextX;
                    switch (operator) {
                        case ARC_ABS:
                        case ARC_REL: {
                            float arcRadiusX = scanner.nextFloat();
                            scanner.skipSeparator();
                            float arcRadiusY = scanner.nextFloat();
                            scanner.skipSeparator();
                            float arcAngle = scanner.nextFloat();
                            scanner.skipSeparator();
                            boolean arcLarge = scanner.nextFlag() != 0;
                            scanner.skipSeparator();
                            boolean arcSweep = scanner.nextFlag() != 0;
                            scanner.skipSeparator();
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();

                            // An unreadable end coordinate or a negative radius stops parsing: a
                            // warning is logged and the outline drawn so far is returned.
                            if (!Float.isNaN(controlY) && !(arcRadiusX < 0.0f) && !(arcRadiusY < 0.0f)) {
                                // Relative arcs offset only the end point by the current point;
                                // radii and angle are never shifted.
                                if (operator == ARC_REL) {
                                    controlX += x;
                                    controlY += y;
                                }

                                // control already holds the arc's end point, so a smooth curve
                                // after an arc reflects through the current point.
                                addArc(x, y, arcRadiusX, arcRadiusY, arcAngle, arcLarge, arcSweep, controlX,
                                        controlY, outline);
                                nextY = controlY;
                                nextX = controlX;
                                break;
                            }

                            DebugAssert.warning(STRINGS[90]);
                            return outline;
                        }
                        case CUBIC_ABS:
                        case SMOOTH_CUBIC_ABS:
                        case CUBIC_REL:
                        case SMOOTH_CUBIC_REL: {
                            boolean curveSmoothing = operator == SMOOTH_CUBIC_ABS || operator == SMOOTH_CUBIC_REL;
                            float firstControlY;
                            float firstControlX;
                            if (curveSmoothing) {
                                // For a smooth cubic the first control is the previous second
                                // control reflected through the current point; current (10, 10)
                                // and previous control (8, 6) give (12, 14).
                                firstControlY = 2.0f * y - controlY;
                                firstControlX = 2.0f * x - controlX;
                            } else {
                                firstControlX = scanner.nextFloat();
                                scanner.skipSeparator();
                                firstControlY = scanner.nextFloat();
                                scanner.skipSeparator();
                            }

                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            scanner.skipSeparator();
                            nextX = scanner.nextFloat();
                            scanner.skipSeparator();
                            nextY = scanner.nextFloat();

                            if (Float.isNaN(nextY)) {
                                DebugAssert.warning(STRINGS[90]);
                                return outline;
                            }

                            // Relative values are offsets from the segment's start point; a
                            // reflected control is already absolute and is not shifted.
                            if (operator == CUBIC_REL || operator == SMOOTH_CUBIC_REL) {
                                nextX += x;
                                nextY += y;
                                if (!curveSmoothing) {
                                    firstControlX += x;
                                    firstControlY += y;
                                }

                                controlX += x;
                                controlY += y;
                            }

                            outline.cubicTo(firstControlX, firstControlY, controlX, controlY, nextX, nextY);
                            break;
                        }
                        case HORIZONTAL_ABS:
                        case HORIZONTAL_REL:
                            controlX = scanner.nextFloat();
                            if (Float.isNaN(controlX)) {
                                DebugAssert.warning(STRINGS[90]);
                                return outline;
                            }

                            if (operator == HORIZONTAL_REL) {
                                controlX += x;
                            }

                            // controlX becomes the new x and controlY the unchanged y, so the
                            // stored control equals the new current point.
                            outline.lineTo(controlX, y);
                            // une courbe lissée qui suit part du point courant
                            controlY = y;
                            nextY = y;
                            nextX = controlX;
                            break;
                        case LINE_ABS:
                        case LINE_REL:
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            if (Float.isNaN(controlY)) {
                                DebugAssert.warning(STRINGS[90]);
                                return outline;
                            }

                            if (operator == LINE_REL) {
                                controlX += x;
                                controlY += y;
                            }

                            outline.lineTo(controlX, controlY);
                            nextY = controlY;
                            nextX = controlX;
                            break;
                        case MOVE_ABS:
                        case MOVE_REL:
                            controlX = scanner.nextFloat();
                            scanner.skipSeparator();
                            controlY = scanner.nextFloat();
                            if (Float.isNaN(controlY)) {
                                DebugAssert.warning(STRINGS[90]);
                                return outline;
                            }

                            // A relative move on an empty path is taken as absolute since nothing
                            // precedes it; later relative moves are offset from the current point.
                            if (operator == MOVE_REL && !outline.isEmpty()) {
                                controlX += x;
                                controlY += y;
                            }

                            outline.moveTo(controlX, controlY);
                            // les coordonnées suivantes sont des segments de droite
                            operator = operator == MOVE_REL ? LINE_REL : LINE_ABS;
                            // The move opens a new subpath, whose start is where a later close
                            // returns.
                            startY = controlY;
                            startX = controlX;
                            nextY = controlY;
                            nextX = controlX;
                            break;
                        case QUAD_ABS:
                        case SMOOTH_QUAD_ABS:
                        case QUAD_REL:
                        case SMOOTH_QUAD_REL: {
                            boolean curveSmoothing = operator == SMOOTH_QUAD_ABS || operator == SMOOTH_QUAD_REL;
                            if (curveSmoothing) {
                                // For a smooth quadratic the control is the previous one reflected
                                // through the current point, and it stays in control so
                                // consecutive smooth segments keep chaining.
                                controlX = 2.0f * x - controlX;
                                controlY = 2.0f * y - controlY;
                            } else {
                                controlX = scanner.nextFloat();
                                scanner.skipSeparator();
                                controlY = scanner.nextFloat();
                                scanner.skipSeparator();
                            }

                            nextX = scanner.nextFloat();
                            scanner.skipSeparator();
                            nextY = scanner.nextFloat();

                            if (Float.isNaN(nextY)) {
                                DebugAssert.warning(STRINGS[90]);
                                return outline;
                            }

                            if (operator == QUAD_REL || operator == SMOOTH_QUAD_REL) {
                                nextX += x;
                                nextY += y;
                                if (!curveSmoothing) {
                                    controlX += x;
                                    controlY += y;
                                }
                            }

                            outline.quadTo(controlX, controlY, nextX, nextY);
                            break;
                        }
                        case VERTICAL_ABS:
                        case VERTICAL_REL:
                            controlY = scanner.nextFloat();
                            if (Float.isNaN(controlY)) {
                                DebugAssert.warning(STRINGS[90]);
                                return outline;
                            }

                            if (operator == VERTICAL_REL) {
                                controlY += y;
                            }

                            outline.lineTo(x, controlY);
                            // As in the horizontal case, the stored control equals the new current
                            // point.
                            controlX = x;
                            nextY = controlY;
                            nextX = x;
                            break;
                        case CLOSE_ABS:
                        case CLOSE_REL:
                            // Closing returns both the current point and the control point to the
                            // subpath start, so the next relative command is measured from there.
                            outline.close();
                            controlY = startY;
                            controlX = startX;
                            nextY = startY;
                            nextX = startX;
                            break;
                        default:
                            // An unrecognised command ends parsing with a warning, and the outline
                            // built so far is returned.
                            DebugAssert.warning(STRINGS[91]);
                            break commands;
                    }

                    scanner.skipWhitespace();
                    if (scanner.isEnd()) {
                        return outline;
                    }

                    // sans nouvelle commande, la précédente se répète, sauf une fermeture qui ne lit rien
                    if (scanner.hasCommand()) {
                        operator = scanner.nextCommand();
                    } else if (operator == CLOSE_ABS || operator == CLOSE_REL) {
                        DebugAssert.warning(STRINGS[90]);
                        return outline;
                    }

                    // The end of the segment just drawn becomes the current point for the next
                    // command.
                    y = nextY;
                    x = nextX;
                }
            } finally {
                scanner.release();
            }
        }

        return outline;
    }

    /**
     * Parse l'état de visibilité.
     */
    private final boolean parseVisibility(String value) throws PictureException {
        // Three keywords are accepted; only STRINGS[98] gives true, the other two give false, and
        // any other value throws.
        if (!value.equals(STRINGS[98]) && !value.equals(STRINGS[96]) && !value.equals(STRINGS[95])) {
            throw new PictureException(STRINGS[97] + value);
        }

        return value.equals(STRINGS[98]);
    }

    /**
     * Parse une longueur.
     */
    private final PictureLength parseLength(String input) throws PictureException {
        if (TextUtils.isEmpty(input)) {
            throw new PictureException(STRINGS[36]);
        }

        ValueScanner scanner = getScanner(input);

        PictureLength length;
        try {
            // Reads one length from the start of the value; if the scanner finds none, the message
            // includes the whole input.
            length = scanner.nextLength();
            if (length == null) {
                throw new PictureException(STRINGS[37] + input);
            }
        } finally {
            scanner.release();
        }

        return length;
    }

    /**
     * Parse une valeur éventuellement exprimée en pourcentage, bornée à [0, 100].
     */
    private final float parsePercent(String input) throws PictureException {
        if (TextUtils.isEmpty(input)) {
            throw new PictureException(STRINGS[57]);
        }

        int sLength = input.length();
        // A trailing '%' divides the number by 100, otherwise it is used as written; either way
        // the result is clamped to [0, 100]. '50%' gives 0.5, '0.3' gives 0.3, '150' gives 100,
        // '-2' gives 0.
        boolean isScale = input.charAt(sLength - 1) == '%';

        String lengthText = isScale ? input.substring(0, sLength - 1) : input;

        try {
            float ptLength = Float.parseFloat(lengthText);
            return Math.max(Math.min(100.0f, isScale ? ptLength / 100.0f : ptLength), 0.0f);
        } catch (NumberFormatException e) {
            // Text that Float.parseFloat rejects, such as '12px', throws.
            throw new PictureException(STRINGS[58]);
        }
    }

    /**
     * Parse un nombre décimal.
     */
    private final float parseFloat(String input) throws PictureException {
        // Empty input and text rejected by Float.parseFloat end in the same error;
        // Float.parseFloat also accepts forms like '1e3' and 'NaN'.
        if (!TextUtils.isEmpty(input)) {
            try {
                return Float.parseFloat(input);
            } catch (NumberFormatException ignored) {
            }
        }

        throw new PictureException(STRINGS[18] + input);
    }

    /**
     * Parse le mode d'affichage ; faux seulement pour la valeur nulle.
     */
    private final boolean parseDisplay(String value) throws PictureException {
        // Accepts sixteen STRINGS keywords plus nullValueKeyword; every accepted value except
        // nullValueKeyword means displayed, and anything else throws.
        if (!value.equals(STRINGS[78])
                && !value.equals(STRINGS[73])
                && !value.equals(STRINGS[84])
                && !value.equals(STRINGS[74])
                && !value.equals(STRINGS[87])
                && !value.equals(STRINGS[82])
                && !value.equals(STRINGS[77])
                && !value.equals(STRINGS[86])
                && !value.equals(STRINGS[80])
                && !value.equals(STRINGS[85])
                && !value.equals(STRINGS[76])
                && !value.equals(STRINGS[88])
                && !value.equals(STRINGS[72])
                && !value.equals(STRINGS[75])
                && !value.equals(STRINGS[83])
                && !value.equals(STRINGS[79])
                && !value.equals(nullValueKeyword)) {
            throw new PictureException(STRINGS[81] + value);
        }

        return !value.equals(nullValueKeyword);
    }

    /**
     * Parse une liste de noms séparés par des virgules.
     */
    private final List<String> parseNameList(String input) throws PictureException {
        ValueScanner scanner = getScanner(input);

        List<String> names = null;

        try {
            // Each name is a quoted string if one starts here, otherwise the text up to the next
            // comma.
            while (!scanner.isEnd()) {
                String name = scanner.nextQuotedString();
                if (name == null) {
                    name = scanner.nextToken(',');
                }

                // When no further name can be read, the names gathered so far are returned; input
                // with no names at all yields null, not an empty list.
                if (name == null) {
                    return names;
                }

                if (names == null) {
                    names = new LinkedList<String>();
                }

                names.add(name);
                scanner.skipSeparator();
            }

            return names;
        } finally {
            scanner.release();
        }
    }

    /**
     * Parse une liste de transformations SVG et la compose en matrice.
     */
    private Matrix parseTransform(String input) throws PictureException {
        // Starts from identity and pre-concatenates each function, so the product is first ·
        // second · …, and on a point the last function acts first. A translation by (10, 0)
        // followed by a scale by 2 maps (1, 0) to (2, 0) and then to (12, 0).
        Matrix result = new Matrix();

        ValueScanner scanner = getScanner(input);

        try {
            scanner.skipWhitespace();
            while (!scanner.isEnd()) {
                // Each function name must be followed by its arguments and a closing ')'; a list
                // without a readable name throws.
                String token = scanner.nextFunctionName();
                if (token == null) {
                    throw new PictureException(STRINGS[48]);
                }

                if (token.equals(STRINGS[44])) {
                    scanner.skipWhitespace();
                    float pm1 = scanner.nextFloat();
                    scanner.skipSeparator();
                    float pm2 = scanner.nextFloat();
                    scanner.skipSeparator();
                    float pm3 = scanner.nextFloat();
                    scanner.skipSeparator();
                    float pm4 = scanner.nextFloat();
                    scanner.skipSeparator();
                    float pm5 = scanner.nextFloat();
                    scanner.skipSeparator();
                    float pm6 = scanner.nextFloat();
                    scanner.skipWhitespace();

                    if (Float.isNaN(pm6) || !scanner.consume(')')) {
                        throw new PictureException(STRINGS[46]);
                    }

                    Matrix m = new Matrix();
                    // The six values a to f fill Android's row-major 3×3 matrix as [a c e; b d f;
                    // 0 0 1].
                    m.setValues(new float[]{pm1, pm3, pm5, pm2, pm4, pm6, 0f, 0f, 1f});
                    result.preConcat(m);
                } else if (token.equals(STRINGS[45])) {
                    scanner.skipWhitespace();
                    float pm1 = scanner.nextFloat();
                    float pm2 = scanner.nextOptionalFloat();
                    scanner.skipWhitespace();

                    if (Float.isNaN(pm1) || !scanner.consume(')')) {
                        throw new PictureException(STRINGS[53]);
                    }

                    // In the preTranslate branch a missing second value means no vertical offset.
                    if (Float.isNaN(pm2)) {
                        pm2 = 0f;
                    }

                    result.preTranslate(pm1, pm2);
                } else if (token.equals(STRINGS[49])) {
                    scanner.skipWhitespace();
                    float pm1 = scanner.nextFloat();
                    float pm2 = scanner.nextOptionalFloat();
                    scanner.skipWhitespace();

                    if (Float.isNaN(pm1) || !scanner.consume(')')) {
                        throw new PictureException(STRINGS[56]);
                    }

                    // In the preScale branch a single value scales both axes equally.
                    if (Float.isNaN(pm2)) {
                        pm2 = pm1;
                    }

                    result.preScale(pm1, pm2);
                } else if (token.equals(STRINGS[47])) {
                    scanner.skipWhitespace();
                    float pm1 = scanner.nextFloat();
                    float pm2 = scanner.nextOptionalFloat();
                    float pm3 = scanner.nextOptionalFloat();
                    scanner.skipWhitespace();

                    if (Float.isNaN(pm1) || !scanner.consume(')')) {
                        throw new PictureException(STRINGS[50]);
                    }

                    // Either an angle alone, rotating about the origin, or an angle with both
                    // pivot coordinates; an angle with only one pivot coordinate throws.
                    if (Float.isNaN(pm2)) {
                        result.preRotate(pm1);
                    } else {
                        if (Float.isNaN(pm3)) {
                            throw new PictureException(STRINGS[50]);
                        }
                        result.preRotate(pm1, pm2, pm3);
                    }
                } else if (token.equals(STRINGS[52])) {
                    scanner.skipWhitespace();
                    float pm1 = scanner.nextFloat();
                    scanner.skipWhitespace();

                    if (Float.isNaN(pm1) || !scanner.consume(')')) {
                        throw new PictureException(STRINGS[54]);
                    }

                    // Angles are in degrees and become a shear factor through tan, so 45 gives 1;
                    // this branch shears along x and the next one along y.
                    result.preSkew((float) Math.tan(Math.toRadians(pm1)), 0f);
                } else if (token.equals(STRINGS[51])) {
                    scanner.skipWhitespace();
                    float pm1 = scanner.nextFloat();
                    scanner.skipWhitespace();

                    if (Float.isNaN(pm1) || !scanner.consume(')')) {
                        throw new PictureException(STRINGS[43]);
                    }

                    result.preSkew(0f, (float) Math.tan(Math.toRadians(pm1)));
                } else if (token != null) {
                    throw new PictureException(STRINGS[55]);
                }

                scanner.skipWhitespace();
            }
        } finally {
            scanner.release();
        }

        return result;
    }

    /**
     * Parse une liste de longueurs de pointillés ; null si aucune ou de somme nulle.
     */
    private final PictureLength[] parseDashArray(String value) throws PictureException {
        PictureLength[] lengths = null;

        // nullValueKeyword and blank input give null, meaning no dashes.
        if (!value.equals(nullValueKeyword)) {
            ValueScanner decoder = getScanner(value);

            try {
                decoder.skipWhitespace();
                if (!decoder.isEnd()) {
                    PictureLength length = decoder.nextLength();
                    // A first token that is not a length also yields null without error, while a
                    // bad later token throws.
                    if (length == null) {
                        return lengths;
                    }

                    float sum = length.getValue();
                    // Negative lengths throw, for the first entry as for the rest.
                    if (sum < 0.0f) {
                        throw new PictureException(STRINGS[65]);
                    }

                    List<PictureLength> rules = new LinkedList<PictureLength>();
                    rules.add(length);
                    while (!decoder.isEnd()) {
                        decoder.skipSeparator();
                        PictureLength next = decoder.nextLength();
                        if (next == null) {
                            throw new PictureException(STRINGS[64] + value);
                        }

                        float f = next.getValue();
                        if (f < 0.0f) {
                            throw new PictureException(STRINGS[65]);
                        }

                        rules.add(next);
                        sum += f;
                    }

                    // A list summing to zero counts as no dashes: '5 0' keeps both entries (sum
                    // 5), while '0 0' gives null.
                    if (sum == 0.0f) {
                        return lengths;
                    }

                    return rules.toArray(new PictureLength[rules.size()]);
                }
            } finally {
                decoder.release();
            }
        }

        return lengths;
    }

    /**
     * Parse un rectangle (x, y, largeur, hauteur).
     */
    private final RectF parseRect(String value) throws PictureException {
        ValueScanner scanner = getScanner(value);

        try {
            scanner.skipWhitespace();

            float minx = scanner.nextFloat();
            scanner.skipSeparator();

            float miny = scanner.nextFloat();
            scanner.skipSeparator();

            float width = scanner.nextFloat();
            scanner.skipSeparator();
            float height = scanner.nextFloat();

            // All four numbers must be present; a NaN from the scanner for any of them throws.
            if (Float.isNaN(minx) || Float.isNaN(miny) || Float.isNaN(width)
                    || Float.isNaN(height)) {
                throw new PictureException(STRINGS[68]);
            }

            if (width < 0 || height < 0) {
                throw new PictureException(STRINGS[69]);
            }

            // Width and height become the right and bottom edges: '10 20 100 50' gives left 10,
            // top 20, right 110, bottom 70, and a zero size is allowed.
            return new RectF(minx, miny, width + minx, height + miny);
        } finally {
            scanner.release();
        }
    }

    /**
     * Parse une peinture : référence, couleur hexadécimale, par composantes ou système.
     */
    private final SvgPaint parseColor(String input) throws PictureException {
        SvgPaint back;

        // Reference form: the text after the prefix up to the first ')' is the trimmed reference,
        // and whatever follows the ')' is parsed recursively as a fallback paint.
        if (input.startsWith(paintReferencePrefix)) {
            int endIndex = input.indexOf(')');
            if (endIndex == -1) {
                throw new PictureException("");
            }

            String reference = input.substring(paintReferencePrefix.length(), endIndex).trim();
            endIndex++;
            String fallbackColour = input.substring(endIndex).trim();
            SvgPaint fallback = fallbackColour.length() > 0 ? parseColor(fallbackColour) : null;

            back = new SvgPaintUrl(reference, fallback);
        } else if (input.equals(nullValueKeyword)) {
            back = null;
        } else {
            if (input.equals(predefinedPaintKeyword)) {
                return SvgPaint.PREDEFINED;
            }

            // Callers reach here only with non-empty text, since applyAttribute skips empty values
            // and a fallback is parsed only when its length is positive.
            if (input.charAt(0) == '#') {
                String hexDigits = input.substring(1);

                try {
                    int hexInputLength = hexDigits.length();
                    // Six hex digits are read directly as 0xRRGGBB.
                    if (hexInputLength == 6) {
                        return ColorFactory.fromRgb(Integer.parseInt(hexDigits, 16));
                    }
                    if (hexInputLength == 3) {
                        // chaque chiffre est doublé
                        int rgb = Integer.parseInt(hexDigits, 16);
                        // Hex 'abc' is 0xabc, and the shifts place each nibble twice, giving
                        // 0xaabbcc.
                        return ColorFactory.fromRgb(rgb & 0xf | ((rgb & 0xf00) << 8
                                | (rgb & 0xf00) << 12 | (rgb & 0xf0) << 8
                                | (rgb & 0xf0) << 4 | (rgb & 0xf) << 4));
                    }
                } catch (NumberFormatException ignored) {
                }

                // Any other digit count, or a non-hex character, ends here.
                throw new PictureException(STRINGS[23] + hexDigits);
            }

            // The component prefix is matched ignoring case, and the rest is read as three
            // integers.
            if (input.toLowerCase().startsWith(componentColorPrefix)) {
                ValueScanner scanner = getScanner(input.substring(componentColorPrefix.length()));

                try {
                    scanner.skipWhitespace();
                    // channel counts down 2, 1, 0, selecting shifts 16, 8 and 0, so the first
                    // number lands in the top byte; a separator is required before the second and
                    // third numbers.
                    int channel = 2;
                    int rgb = 0;

                    while (true) {
                        if (channel < 0) {
                            scanner.skipWhitespace();
                            if (!scanner.consume(')')) {
                                throw new PictureException(STRINGS[21]);
                            }

                            return ColorFactory.fromRgb(rgb);
                        }

                        if (channel < 2 && !scanner.skipSeparator()) {
                            throw new PictureException(STRINGS[22]);
                        }

                        int component = scanner.nextInt();
                        if (component == NO_VALUE) {
                            throw new PictureException(STRINGS[21]);
                        }

                        // A '%' suffix scales 0–100 onto 0–255 with integer division, so 50% gives
                        // 127; plain numbers are clamped to 0–255, so 300 gives 255 and −5 gives
                        // 0.
                        rgb |= (scanner.consume('%')
                                ? Math.max(0, Math.min(100, component)) * 255 / 100
                                : Math.max(0, Math.min(255, component))) << channel * 8;
                        channel--;
                    }
                } finally {
                    scanner.release();
                }
            }

            // Any other text must name a SystemColor, whose RGB value is wrapped like the other
            // colors.
            SystemColor parsedColor = SystemColor.getSystemColorByName(input);
            if (parsedColor == null) {
                throw new PictureException(STRINGS[24]);
            }

            back = ColorFactory.fromRgb(parsedColor.getColor());
        }

        return back;
    }

    /**
     * Parse une graisse de police.
     */
    private final int parseFontWeight(String input) throws PictureException {
        // Four keywords map to 400, 700, 1 and −1; STRINGS[4] is the same keyword that
        // parseFontStyle maps to 0.
        if (input.equals(STRINGS[4])) {
            return 400;
        }
        if (input.equals(STRINGS[3])) {
            return 700;
        }
        if (input.equals(STRINGS[5])) {
            return 1;
        }
        if (input.equals(STRINGS[2])) {
            return -1;
        }

        int value = ErrorText.toInt(input);
        // Numeric weights must lie between 100 and 900 in steps of 100 and be written exactly as
        // String.valueOf prints them, so '400' passes while '450', '0400' and '+400' throw.
        if (value >= 100 && value <= 900 && String.valueOf(value).equals(input)) {
            int remainder = value % 100;
            if (remainder == 0) {
                return value;
            }
        }

        throw new PictureException(STRINGS[1] + input);
    }

    /**
     * Parse la taille du texte (mot-clé ou longueur).
     */
    private final PictureLength parseFontSize(String input) throws PictureException {
        // Nine keywords map to fixed sizes, seven in LengthUnit.pt and two in LengthUnit.percent;
        // any other text must be a length.
        if (input.equals(STRINGS[35])) {
            return new PictureLength(0.694f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[26])) {
            return new PictureLength(0.833f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[28])) {
            return new PictureLength(10f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[34])) {
            return new PictureLength(12f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[31])) {
            return new PictureLength(14.4f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[30])) {
            return new PictureLength(17.3f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[27])) {
            return new PictureLength(20.7f, LengthUnit.pt);
        }
        if (input.equals(STRINGS[33])) {
            return new PictureLength(83.33f, LengthUnit.percent);
        }
        if (input.equals(STRINGS[32])) {
            return new PictureLength(120f, LengthUnit.percent);
        }

        // parseLength throws on failure, so the message below is reached only if it returns null.
        PictureLength length = parseLength(input);
        if (length == null) {
            throw new PictureException(STRINGS[29] + input);
        }

        return length;
    }

    /**
     * Parse un entier.
     */
    private final int parseInt(String input) throws PictureException {
        // Accepts whatever Integer.parseInt accepts, such as '-12' or '+7'; empty or non-numeric
        // text throws with the input appended.
        if (!TextUtils.isEmpty(input)) {
            try {
                return Integer.parseInt(input);
            } catch (NumberFormatException ignored) {
            }
        }

        throw new PictureException(STRINGS[11] + input);
    }

    /**
     * Parse une terminaison de trait.
     */
    private final LineCap parseLineCap(String value)
            throws PictureException {
        // Three exact keywords; STRINGS[7] is shared with parseLineJoin.
        if (STRINGS[9].equals(value)) {
            return LineCap.BUTT;
        }
        if (STRINGS[7].equals(value)) {
            return LineCap.ROUNDED;
        }
        if (STRINGS[10].equals(value)) {
            return LineCap.SQUARE;
        }
        throw new PictureException(STRINGS[8] + value);
    }
}
