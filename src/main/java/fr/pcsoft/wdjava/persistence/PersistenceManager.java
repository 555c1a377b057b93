package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileHelper;

/**
 *
 * <p>
 * Cette classe permet la gestion des persistances.
 * </p>
 *
 */
public class PersistenceManager {
   private final static String strings[];

   public final static String storageName;

   private static int mode = 0;

   private static StorageHandle handle;

   /**
    * Sauvegarde la persistance courante lorsque le mode le nécessite (modes 1 et 2).
    */
   public static void save() {
      if (mode == 1 || mode == 2) {
         handle.save();
      }
   }

   /**
    * Définit le mode de gestion de persistance.
    *
    * @param pMode
    *           un des modes de persistance (0 à 3), sinon une erreur est déclenchée
    * @param pParametre
    *           le paramètre dépendant du mode (chemin de fichier pour les modes 1 et 3, objet de stockage pour le mode 2)
    */
   public static void setMode(int pMode, WDObjet pParametre) {
      switch (pMode) {
         case 0: {
            mode = pMode;
            handle = PersistenceStore.create(1, WDProjet.getInstance().getNom());
            break;
         }
         case 1: {
            mode = pMode;
            handle = PersistenceStore
                  .create(3,
                     pParametre == null
                        ? FileHelper.withTrailingSeparator(WDProjet.getInstance().getRepertoireExecution())
                        + WDProjet.getInstance().getNom() + strings[1]
                        : pParametre.getString());
            break;
         }
         case 2: {
            mode = pMode;
            handle = PersistenceStore.create(4, pParametre);
            break;
         }
         case 3: {
            mode = pMode;
            handle = PersistenceStore
                  .create(2,
                     pParametre == null
                        ? FileHelper.withTrailingSeparator(WDProjet.getInstance().getRepertoireExecution())
                        + WDProjet.getInstance().getNom() + strings[2]
                        : pParametre.getString());
            break;
         }
         default: {
            WDErreurManager.raiseError(Messages.getMessage(strings[0]));
            break;
         }
      }
   }

   /**
    * Retourne l'implémentation de gestion de persistance courante.
    *
    * @return un objet persistance avec  les méthodes permettant la persistance des valeurs
    */
   public static StorageHandle getHandle() {
      if (handle == null) {
         handle = PersistenceStore.create(1, WDProjet.getInstance().getNom());
      }
      return handle;
   }

   static {
      String astring[] = new String[3];

      storageName = decode(toChars(""));

      astring[0] = decode(toChars(""));
      astring[1] = decode(toChars(""));
      astring[2] = decode(toChars(""));

      strings = astring;

      mode = 0;
   }

   private static String decode(char[] args) {
      final int i = args.length;
      int j = 0;
      for (int k = 0; i > k; k++) {
         switch (k % 5) {
            case 0:
               j = 0x53;
               break;
            case 1:
               j = 0x3D;
               break;
            case 2:
               j = 0x51;
               break;
            case 3:
               j = 0x6D;
               break;
            case 4:
               j = 0x14;
               break;
         }
         args[k] = (char) (args[k] ^ j);
      }

      return new String(args).intern();
   }

   private static char[] toChars(String arg) {
      final char[] args = arg.toCharArray();
      if (args.length == 1) {
         args[0] = (char) (args[0] ^ 0x14);
      }
      return args;
   }
}
