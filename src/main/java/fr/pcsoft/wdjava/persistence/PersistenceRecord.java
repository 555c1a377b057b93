package fr.pcsoft.wdjava.persistence;

public class PersistenceRecord {

   private String nodeName;

   private String value;

   private int type;

   private long timestamp;

   /**
    * Constructeur.
    *
    */
   public PersistenceRecord() {
      nodeName = "";
      type = 0;
      timestamp = 0;
      value = "0";
   }

   /**
    * Obtient le type de la valeur.
    *
    * @return Le type.
    */
   public int getType() {
      return type;
   }

   /**
    * Définit le type de la valeur.
    *
    * @param type Le type.
    */
   public void setType(int type) {
      this.type = type;
   }

   /**
    * Définit l'horodatage.
    *
    * @param timestamp L'horodatage.
    */
   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   /**
    * Définit le nom du nœud.
    *
    * @param nodeName Le nom du nœud.
    */
   public void setNodeName(String nodeName) {
      this.nodeName = nodeName;
   }

   /**
    * Efface les données de l'enregistrement.
    */
   public void clear() {
      nodeName = null;
      value = null;
   }

   /**
    * Définit la valeur.
    *
    * @param value La valeur.
    */
   public void setValue(String value) {
      this.value = value;
   }

   /**
    * Obtient le nom du nœud.
    *
    * @return Le nom du nœud.
    */
   public String getNodeName() {
      return nodeName;
   }

   /**
    * Obtient la valeur.
    *
    * @return La valeur.
    */
   public String getValue() {
      return value;
   }

   /**
    * Obtient l'horodatage.
    *
    * @return L'horodatage.
    */
   public long getTimestamp() {
      return timestamp;
   }
}
