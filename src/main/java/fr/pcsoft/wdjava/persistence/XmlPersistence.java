package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.ErrorText;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ui.NodeElement;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gestionnaire de persistance basé sur un format XML.
 * <p>
 * Cette classe gère la sauvegarde des fenêtres et des champs dans un document XML, stocké dans un fichier ou dans un
 * objet. Elle permet de restaurer leurs propriétés à partir de ce document.
 */
public class XmlPersistence extends PersistenceStore {

   // constante du noeud racine
   private final static String rootTag;

   private final static String auxiliaryLabel;

   private final static String[] labels;

   private String filePath = ""; //$NON-NLS-1$

   final static int MODE_FILE = 0;

   final static int MODE_OBJECT = 1;

   private int storageMode = MODE_FILE;

   private WDObjet valueObject = null;

   private Document document;

   public XmlPersistence(Object stockage, int mode) {
      storageMode = mode;

      if (storageMode == MODE_FILE) {
         final String sNom = stockage.toString();
         filePath = FileHelper.resolvePath(sNom);

         final File oDocument = new File(filePath);

         if (oDocument.exists()) {
            try {
               document = createDocumentFactory().newDocumentBuilder().parse(oDocument);
            } catch (Exception e) {
               // si le document est invalide, on considère qu'il n'y a rien (en résultat d'une lecture)
               DebugAssert.reportException(labels[10], e);
               document = createDocument();
            }
         } else {
            document = createDocument();
         }
      } else {
         if (stockage == null || !(stockage instanceof WDObjet)) {
            valueObject = new WDChaine(""); //$NON-NLS-1$
         } else {
            valueObject = (WDObjet) stockage;
         }

         if (valueObject.getString().equals("")) { //$NON-NLS-1$
            try {
               document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            } catch (Exception ex) {
               document = null;
            }
         } else {
            final ByteArrayInputStream iStream = new ByteArrayInputStream(ErrorText.toBytes(valueObject.getString()));
            final DocumentBuilderFactory documentFactory = createDocumentFactory();
            try {
               document = documentFactory.newDocumentBuilder().parse(iStream);
            } catch (Exception e) {
               try {
                  document = documentFactory.newDocumentBuilder().newDocument();
               } catch (ParserConfigurationException e1) {
                  document = null;
               }
            }
         }
      }
   }

   /**
    * Crée une fabrique de parseurs XML qui ne résout pas les entités externes.
    *
    * @return la fabrique de parseurs.
    */
   private static DocumentBuilderFactory createDocumentFactory() {
      final DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
      try {
         documentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         documentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
         // fonctionnalité non supportée par le parseur
      }
      return documentFactory;
   }

   /**
    * Méthode interne pour retrouver un noeud XML à partir d'un chemin donné.
    * <p>
    * Cette méthode parcourt le document XML et retourne l'élément correspondant au chemin spécifié.
    *
    * @param sChemin Le chemin du noeud à retrouver.
    * @param bCreer Indique si le noeud doit être créé s'il n'existe pas.
    * @return L'élément XML correspondant au chemin ou {@code null} s'il n'est pas trouvé.
    */
   private Element findElementByPath(String sChemin, boolean bCreer) {
      // sChemin : un chemin ou un tag XML
      Element oElt = null;
      if (document != null) {
         final java.util.StringTokenizer oTokenizer = new java.util.StringTokenizer(sChemin, "");
         Element oChild = null;

         while (oTokenizer.hasMoreElements()) {
            String sTag = oTokenizer.nextToken();
            oChild = findChildElement(oChild, sTag, bCreer);
            if (oChild == null) {
               break;
            }
         }
         oElt = oChild;
      }

      return oElt;
   }

   /**
    * Méthode interne pour retrouver un noeud enfant d'un élément donné.
    *
    * @param oPere L'élément parent.
    * @param sNomFils Le nom du noeud enfant.
    * @param bCreer Indique si le noeud enfant doit être créé s'il n'existe pas.
    * @return L'élément enfant ou {@code null} s'il n'est pas trouvé.
    */
   private Element findChildElement(Element oPere, String sNomFils, boolean bCreer) {
      // oPere : le père (peut être null)
      // sNomFils : le nom du fils à retrouver (ou à créer)
      // bCreer : indique s'il faut créer le fils s'il ne le trouve pas

      final Element oSon2;

      if (oPere == null) {
         final NodeList oNodeList = document.getElementsByTagName(sNomFils);
         if (oNodeList != null && oNodeList.getLength() >= 1) {
            oSon2 = (Element) oNodeList.item(0);
         } else if (bCreer) { // création du fils
            oSon2 = appendElement(document, sNomFils);
         } else {
            oSon2 = null;
         }
      } else { // On cherche le fils pointé par l'élément passé en paramètre
         Node oChild = oPere.getFirstChild();
         while (oChild != null && !(oChild instanceof Element && oChild.getNodeName().equals(sNomFils))) {
            oChild = oChild.getNextSibling();
         }
         if (oChild != null) {
            oSon2 = (Element) oChild;
         } else if (bCreer) {
            // On crée le fils
            oSon2 = appendElement(oPere, sNomFils);
         } else {
            oSon2 = null;
         }
      }

      return oSon2;
   }

   /**
    * Méthode interne pour créer un élément sous un noeud.
    *
    * @param oParent Le noeud parent (le document pour la racine).
    * @param sNom Le nom de l'élément.
    * @return L'élément créé, ou {@code null} si le DOM refuse le nom ou une seconde racine.
    */
   private Element appendElement(Node oParent, String sNom) {
      try {
         return (Element) oParent.appendChild(document.createElement(sNom));
      } catch (DOMException e) {
         DebugAssert.reportException("", e); //$NON-NLS-1$
         return null;
      }
   }

   /**
    * Méthode interne pour définir le texte d'un noeud XML.
    *
    * @param oNoeud L'élément parent.
    * @param sTag Le nom du noeud contenant le texte.
    * @param sValeur La valeur du texte à ajouter.
    */
   private void setChildText(Element oNoeud, String sTag, String sValeur) {
      // oNoeud : un noeud XML (n'importe lequel)
      // sTag : un tag XML ou un chemin XML
      // sValeur : une valeur textuelle à affecter au noeud
      if (oNoeud != null) {
         final Element oChild = findChildElement(oNoeud, sTag, true);
         if (oChild == null) {
            return;
         }
         final Node nodeVal = oChild.getFirstChild();
         if (nodeVal != null && nodeVal.getNodeType() == Node.TEXT_NODE) {
            nodeVal.setNodeValue(sValeur);
         } else {
            oChild.appendChild(document.createTextNode(sValeur));
         }
      }
   }

   /**
    * Méthode interne pour supprimer un noeud enfant d'un élément donné.
    *
    * @param oNoeud L'élément parent.
    * @param sTag Le nom du noeud enfant à supprimer.
    * @return    {@code true} si le noeud a été supprimé, sinon {@code false}.
    */
   private boolean removeChildElement(Element oNoeud, String sTag) {
      // oNoeud : un noeud XML (n'importe lequel)
      // sTag : un tag XML ou un chemin XML
      boolean bRetour = false;
      if (oNoeud != null) {
         final Element oChild = findChildElement(oNoeud, sTag, false);
         if (oChild != null) {
            oNoeud.removeChild(oChild);
            bRetour = true;
         }
      }

      return bRetour;
   }

   /**
    * Méthode interne pour récupérer le texte d'un noeud XML.
    *
    * @param oNoeud L'élément parent.
    * @param sTag Le nom du noeud contenant le texte.
    * @return La valeur textuelle du noeud ou {@code null} si aucun texte n'est trouvé.
    */
   private String getChildText(Element oNoeud, String sTag) {
      // oNoeud : un noeud XML (n'importe lequel)
      // sTag : un tag XML ou un chemin XML
      String sValue = null;
      if (oNoeud != null) {
         final Element oChild = findChildElement(oNoeud, sTag, false);
         if (oChild != null) {
            final NodeList nodeList = oChild.getChildNodes();

            for (int i = 0; i < nodeList.getLength(); i++) {
               final Node node1 = nodeList.item(i);

               if (node1.getNodeType() == Node.TEXT_NODE) {
                  final String sTexte = node1.getNodeValue();
                  if (!sTexte.equals("\n")) { //$NON-NLS-1$
                     sValue = sTexte;
                     break;
                  }
               }
            }
         }
      }
      return sValue;
   }

   /**
    * Méthode interne pour créer un document XML de base.
    *
    * @return Le document XML créé ou {@code null} en cas d'erreur.
    */
   private Document createDocument() {
      // création document XML
      Document oDocument = null;
      try {
         oDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

         // création de l'élément racine
         oDocument.createElement(rootTag);
      } catch (ParserConfigurationException | DOMException e) {
         oDocument = null;
      }
      return oDocument;
   }

   /**
    * Initialisation statique label array.
    *
    */
   static
   {
      String[] aString = new String[22];

      rootTag = xorDecode(toChars(""));

      auxiliaryLabel = xorDecode(toChars(""));

      aString[0] = xorDecode(toChars(""));
      aString[1] = xorDecode(toChars(""));
      aString[2] = xorDecode(toChars(""));
      aString[3] = xorDecode(toChars(""));
      aString[4] = xorDecode(toChars(""));
      aString[5] = xorDecode(toChars(""));
      aString[6] = xorDecode(toChars(""));
      aString[7] = xorDecode(toChars(""));
      aString[8] = xorDecode(toChars(""));
      aString[9] = xorDecode(toChars(""));
      aString[10] = xorDecode(toChars(""));
      aString[11] = xorDecode(toChars(""));
      aString[12] = xorDecode(toChars(""));
      aString[13] = xorDecode(toChars(""));
      aString[14] = xorDecode(toChars(""));
      aString[15] = xorDecode(toChars(""));
      aString[16] = xorDecode(toChars(""));
      aString[17] = xorDecode(toChars(""));
      aString[18] = xorDecode(toChars(""));
      aString[19] = xorDecode(toChars(""));
      aString[20] = xorDecode(toChars(""));
      aString[21] = xorDecode(toChars(""));

      labels = aString;

   }

   /**
    * Décodeur des chaînes statiques
    *
    * @param arg0
    *           char[]
    * @return String
    */
   private static String xorDecode(char[] arg0) {
      final int nLength = arg0.length;
      int nDecode = 0;
      for (int nIndex = 0; nLength > nIndex; nIndex++) {
         switch (nIndex % 5) {
            case 0:
               nDecode = 0x10;
               break;
            case 1:
               nDecode = 0x7A;
               break;
            case 2:
               nDecode = 0x53;
               break;
            case 3:
               nDecode = 0x45;
               break;
            default:
               nDecode = 0x5F;
               break;
         }
         arg0[nIndex] = (char) (arg0[nIndex] ^ nDecode);
      }
      return new String(arg0).intern();
   }

   /**
    * Convertisseur en char[]
    *
    * @param arg0
    *           String
    * @return char[]
    */
   private static char[] toChars(String arg0) {
      final char[] a = arg0.toCharArray();
      if (a.length == 1) {
         a[0] = (char) (a[0] ^ 0x5F);
      }
      return a;
   }

   @Override
   public String getSeparator() {
      return ""; //$NON-NLS-1$
   }

   @Override
   public String loadValue(PersistentField champ) {
      String sValue = null;
      final Element nodeElt = findElementByPath(nodeKey(champ), false);
      if (nodeElt != null) {
         final String sCode = getChildText(nodeElt, labels[2]);
         final String sChecksum = getChildText(nodeElt, labels[1]);
         if (("" + champ.getQUID()).equals(sCode) && champ.getChecksum().equals(sChecksum)) { //$NON-NLS-1$
            sValue = getChildText(nodeElt, labels[0]);
         }
      }

      return sValue;
   }

   @Override
   public String loadByKey(String sNomPropriete) {
      final String[] sChemins = splitKey(sNomPropriete);
      final Element nodeElt = findElementByPath(sChemins[0], false); // le noeud racine
      return nodeElt != null ? getChildText(nodeElt, sChemins[1]) : null;
   }

   @Override
   public void saveValue(PersistentField champ, String sValeur) {
      String sCheminXML = champ.getNomNoeudPersistance();
      if (sCheminXML.equals("") || champ.getTypeSupportPersistance() != getType()) { // NOI18N
         sCheminXML = nodeKey(champ);
         champ.setNomNoeudPersistance(sCheminXML, getType());
      }
      final Element nodeElt = findElementByPath(sCheminXML, true);
      if (nodeElt != null) {
         setChildText(nodeElt, labels[0], sValeur);
         setChildText(nodeElt, labels[1], champ.getChecksum());
         setChildText(nodeElt, labels[2], "" + champ.getQUID()); //$NON-NLS-1$
      }
   }

   @Override
   public void saveByKey(String sNomPropriete, String sValeur) {
      final String[] sChemins = splitKey(sNomPropriete);
      final Element pNoeud = findElementByPath(sChemins[0], true);
      if (pNoeud != null) {
         setChildText(pNoeud, sChemins[1], sValeur);
      }
   }

   @Override
   public void saveBounds(String sNomNoeud, String sPosition, String sTaille, String sEtat, String sSignature) {
      final Element pNoeud = findElementByPath(sNomNoeud, true);
      if (pNoeud != null) {
         setChildText(pNoeud, labels[7], sPosition);
         setChildText(pNoeud, labels[4], sTaille);
         setChildText(pNoeud, labels[6], sEtat);
         setChildText(pNoeud, labels[1], sSignature);
      }
   }

   @Override
   public void saveLayout(String sNomNoeud, String sNumeroFenGraphique, String sTaille, String sHaut, String sGauche, String sLargeur, String sHauteur, String sPosRep, boolean bFenUtilisGraphique) {
      final Element pNoeud = findElementByPath(sNomNoeud, true);
      if (pNoeud != null) {
         if (!bFenUtilisGraphique) {
            setChildText(pNoeud, labels[15], sNumeroFenGraphique);
            setChildText(pNoeud, labels[1], sPosRep);
         } else {
            setChildText(pNoeud, labels[17], sTaille);
            setChildText(pNoeud, labels[16], sHaut);
            setChildText(pNoeud, labels[18], sGauche);
            setChildText(pNoeud, labels[20], sLargeur);
            setChildText(pNoeud, labels[19], sHauteur);
         }
      }
   }

   @Override
   public void saveFlags(String sNomNoeud, String sEtat, boolean bMaximise, boolean bTransparent, boolean bEstFenetre, boolean bAvecAudioCapture) {
      final String nodePath = labels[8];
      final Element pNoeud = findElementByPath(nodePath, true);

      if (pNoeud != null) {
         if (bAvecAudioCapture) {
            setChildText(pNoeud, labels[7], sNomNoeud);
            setChildText(pNoeud, labels[4], sEtat);
            setChildText(pNoeud, labels[6], bMaximise ? "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
         }
         setChildText(pNoeud, labels[9], bTransparent ? "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
         setChildText(pNoeud, labels[3], bEstFenetre ? "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
         setChildText(pNoeud, labels[5], bAvecAudioCapture ? "" : ""); //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   @Override
   public WDEntier[] loadIntegers(NodeElement noeud) {
      final String s = nodeKey(noeud);
      final WDEntier aiValeurs[] = new WDEntier[5];

      final Element nodeValue = findElementByPath(s, false);
      if (nodeValue != null) {
         final String sValeur0 = getChildText(nodeValue, labels[17]);
         if (sValeur0 != null) {
            aiValeurs[0] = new WDEntier(sValeur0);
         }
         final String sValeur1 = getChildText(nodeValue, labels[16]);
         if (sValeur1 != null) {
            aiValeurs[1] = new WDEntier(sValeur1);
         }
         final String sValeur2 = getChildText(nodeValue, labels[18]);
         if (sValeur2 != null) {
            aiValeurs[2] = new WDEntier(sValeur2);
         }
         final String sValeur3 = getChildText(nodeValue, labels[20]);
         if (sValeur3 != null) {
            aiValeurs[3] = new WDEntier(sValeur3);
         }
         final String sValeur4 = getChildText(nodeValue, labels[19]);
         if (sValeur4 != null) {
            aiValeurs[4] = new WDEntier(sValeur4);
         }
      }
      return aiValeurs;

   }

   @Override
   public WDEntier loadInteger(PersistentField champ) {
      WDEntier iValue = null;
      final Element nodeElt = findElementByPath(nodeKey(champ), false);
      if (nodeElt != null) {
         final String checksum = getChildText(nodeElt, labels[1]);
         if (champ.getChecksum().equals(checksum)) {
            final String sValue = getChildText(nodeElt, labels[15]);
            if (sValue != null) {
               iValue = new WDEntier(sValue);
            }
         }
      }
      return iValue;
   }

   @Override
   public String nodeKey(NodeElement noeud) {
      String s;

      final StringBuffer oBuffer = new StringBuffer(""); //$NON-NLS-1$

      if (noeud.isFenetre()) {
         oBuffer.append(rootTag);
         oBuffer.append("").append(noeud._getNom());

      } else if (noeud.isColonne()) {
         oBuffer.append(nodeKey(noeud.getPere()));
         oBuffer.append("").append(noeud._getNom());

      } else if (noeud.isChamp()) {
         oBuffer.append(rootTag);
         oBuffer.append("").append(noeud.getFenetreMere().getNomFenetre());
         oBuffer.append(buildContainerPath("", (PersistentField) noeud, ""));
         oBuffer.append("").append(noeud._getNom());
      }
      s = oBuffer.toString().replace(' ', '_'); //$NON-NLS-1$

      noeud.setNomNoeudPersistance(s, getType());

      return s;
   }

   /**
    * {@inheritDoc}
    * <p>
    * Sauvegarde les informations de restauration (données en mémoire) dans le fichier ou l'objet de stockage.
    * </p>
    */
   @Override
   public void save() {
      Document oXml = null;
      try {

         oXml = document;

         if (oXml != null) {
            // Transforme le DOM en XML.
            final DOMSource source = new DOMSource(document);

            File oFichier = null;

            final StringWriter sw = new StringWriter();
            StreamResult resFichier = null;

            oFichier = new File(filePath);
            if (storageMode == MODE_FILE) {
               resFichier = new StreamResult(oFichier);
            } else {
               resFichier = new StreamResult(sw);
            }

            final Transformer aTransformer = TransformerFactory.newInstance().newTransformer();
            aTransformer.setOutputProperty(labels[11], labels[12]);
            aTransformer.setOutputProperty(labels[14], labels[13]);
            aTransformer.transform(source, resFichier);

            if (storageMode == MODE_OBJECT) {
               valueObject.setValeur(sw.toString());

            }
            sw.close();
         }
      } catch (Exception e) {
         DebugAssert.reportException("", e); //$NON-NLS-1$
      }
   }

   @Override
   public boolean removeByKey(String sNomNoeud) {
      final String[] sChemins = splitKey(sNomNoeud);
      final Element rootNode = findElementByPath(sChemins[0], false); // le noeud racine
      if (rootNode != null) {
         return removeChildElement(rootNode, sChemins[1]);
      }

      return false;
   }

   @Override
   public WDEntier[] loadWindowLayout(WDFenetre fenetre) {
      final String s = nodeKey(fenetre);
      WDEntier tab[] = new WDEntier[5];
      final Element rootNode = findElementByPath(s, false);
      if (rootNode != null) {
         final String s2 = getChildText(rootNode, labels[1]);
         if (fenetre.getChecksum().equals(s2)) {
            final String sPositionGauche = getChildText(rootNode, labels[7]);
            if (sPositionGauche != null) {
               final String champ[] = sPositionGauche.split("");
               if (champ.length >= 2) {
                  tab[0] = new WDEntier(champ[0]);
                  tab[1] = new WDEntier(champ[1]);
               }
            }
            final String sPositionTaille = getChildText(rootNode, labels[4]);
            if (sPositionTaille != null) {
               final String v[] = sPositionTaille.split("");
               if (v.length >= 2) {
                  tab[2] = new WDEntier(v[0]);
                  tab[3] = new WDEntier(v[1]);
               }
            }
            final String s3 = getChildText(rootNode, labels[6]);
            if (s3 != null) {
               tab[4] = new WDEntier(s3);
            }
         } else {
            tab = null;
         }
      }
      return tab;
   }

   /**
    * {@inheritDoc}
    * <p>
    * Détruit le fichier utilisé pour la persistance, ou vide l'objet de stockage.
    * </p>
    */
   @Override
   public boolean clear() {
      if (storageMode == MODE_FILE) {
         final File oFichier = new File(filePath);

         if (oFichier.exists()) {
            return oFichier.delete();
         }
      } else {
         if (valueObject != null) {
            valueObject.setValeur(""); //$NON-NLS-1$
            return true;
         }
      }
      return false;
   }

   @Override
   public String[] splitKey(String sChemin) {
      if (sChemin == null) {
         sChemin = ""; //$NON-NLS-1$
      }
      sChemin = sChemin.replaceAll(labels[21], "").replace(' ', '_'); //$NON-NLS-1$
      final java.util.StringTokenizer oTsz = new java.util.StringTokenizer(sChemin, ""); //$NON-NLS-1$
      final StringBuffer sbChemin = new StringBuffer("");

      sbChemin.append("").append(rootTag);
      String sVarName = "";
      while (oTsz.hasMoreElements()) {
         String sTag = oTsz.nextToken();
         if (oTsz.countTokens() != 0) {
            // si on est sur le noeud parent (donc pas le dernier)
            sbChemin.append("").append(sTag);
         } else {
            sVarName = sTag;
         }
      }

      final String[] tab = new String[] { sbChemin.toString(),
            sVarName };
      return tab;
   }

   @Override
   public int getType() {
      return 1;
   }

   @Override
   public WDEntier[] loadWindowFlags() {
      final WDEntier tab[] = new WDEntier[8];
      final String sChemin = labels[8];

      final Element rootNode = findElementByPath(sChemin, false);
      if (rootNode != null) {
         final String sPositionGauche = getChildText(rootNode, labels[7]);
         if (sPositionGauche != null) {
            final String champ[] = sPositionGauche.split("");
            if (champ.length >= 2) {
               tab[0] = new WDEntier(champ[0]);
               tab[1] = new WDEntier(champ[1]);
            }
         }
         final String sPositionTaille = getChildText(rootNode, labels[4]);
         if (sPositionTaille != null) {
            final String v[] = sPositionTaille.split("");
            if (v.length >= 2) {
               tab[2] = new WDEntier(v[0]);
               tab[3] = new WDEntier(v[1]);
            }
         }
         final String s3 = getChildText(rootNode, labels[6]);
         if (s3 != null) {
            tab[4] = new WDEntier(s3);
         }
         final String sValeur5 = getChildText(rootNode, labels[9]);
         if (sValeur5 != null) {
            tab[5] = new WDEntier(sValeur5);
         }
         final String sValeur6 = getChildText(rootNode, labels[3]);
         if (sValeur6 != null) {
            tab[6] = new WDEntier(sValeur6);
         }
         final String sValeur7 = getChildText(rootNode, labels[5]);
         if (sValeur7 != null) {
            tab[7] = new WDEntier(sValeur7);
         }
      }
      return tab;
   }

}
