package fr.pcsoft.wdjava.ftp;

import java.io.IOException;
import java.net.Socket;

/**
 * Thread servant à effectuer la connection à un serveur.
 */
class ConnectThread extends Thread
{

  /**
   * l'instance de {@link FtpClient} de la connexion
   */
  final FtpClient ftpClient;
  /**
   * Socket utilisé pour la connexion
   */
  final Socket[] sockets;
  /**
   * le nom du serveur auquel on va se connecter
   */
  final String server;
  /**
   * le port utilisé pour le serveur
   */
  final int port;

  /**
   * Constructeur du {@link ConnectThread}.
   * 
   * @param ftpClient l'instance de {@link FtpClient}
   * @param sockets la connexion utilisée
   * @param server le nom ou l'IP du serveur à contacter
   * @param port le port qui sera utilisé pour se connecter au serveur
   */
  ConnectThread( final FtpClient ftpClient, final Socket[] sockets, final String server, final int port)
  {
    super();
    this.ftpClient = ftpClient;
    this.sockets = sockets;
    this.server = server;
    this.port = port;
  }

  @Override
  public void run()
  {
    try
    {
      sockets[0] = new Socket( server, port );
    }
    catch( IOException e )
    {
    }
  }

}
