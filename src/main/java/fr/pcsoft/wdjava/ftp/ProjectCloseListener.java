/*
 * Reacts to application events by closing every FTP transfer through FtpTransfers when the project
 * closes, and ignores title changes and low-memory notices.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class ProjectCloseListener
  implements ApplicationListener
{

  @Override
  public void onFermetureProjet()
  {
    FtpTransfers.closeAll();
  }
  
  @Override
  public void onChangementTitre( String pNouveauTitre)
  {
    // rien de fait
  }
  
  @Override
  public void onLowMemory()
  {
    //rien de fait
  }

}
