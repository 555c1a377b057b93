package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.Converter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDProcedure;
import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.core.exception.DetailedException;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.file.FileOperationException;
import fr.pcsoft.wdjava.file.WDFileTransfer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class FtpClient {
	private static final int	QUIT_CODE				= 3;
	public static final int		NO_CODE					= -1;
	public static final int		REPLY_OK_CODE			= 2;
	private static final int	REPLY_POSITIVE_CODE		= 2;
	public static final int		REPLY_INTERMEDIATE_CODE	= 3;
	public static final int		PWD_CODE				= 5;
	private static final int	CWD_CODE				= 7;
	private static final int	MKD_CODE				= 4;
	private static final int	RMD_CODE				= 6;
	private static final int	DELE_CODE				= 7;
	private static final int	RNTO_CODE				= 9;
	private static final int	PORT_CODE				= 11;
	private static final int	LIST_CODE				= 12;
	private static final int	STOR_CODE				= 16;
	private static final int	RETR_CODE				= 15;
	private static final int	TYPE_CODE				= 14;
	public static final int		TYPE_ASCII_CODE			= 1;
	private static final int	PASV_CODE				= 10;
	private static final int	USER_CODE				= 0;
	private static final int	CODE_ZERO				= 0;
	private static final int	CODE_FIVE				= 5;
	private static final int	SYST_CODE				= 13;
	private static final int	RNFR_CODE				= 8;
	private static final int	PASS_CODE				= 1;

	public static final int		STATUS_NONE				= 0;

	public static final byte		MODE_BLOCK_BYTE			= 2;
	public static final byte		MODE_ASCII_BYTE			= 1;
	public static final byte		MODE_IMAGE_BYTE			= 3;
	public static final byte		TRANSFER_NONE_BYTE		= 0;

	private static final byte[]	LINE_SEPARATOR			= Converter.toBytes(getProperty(xorDecode(toChars(""))));
	private static final int		BUFFER_SIZE				= 64000;

	private static final byte		NEWLINE_BYTE			= 10;
	private static final byte		CARRIAGE_RETURN_BYTE	= 13;

	private long					bytesTransferred		= 0;
	private long					totalSize				= 0;

	private String					host					= "";

	private int						timeoutSeconds			= 20 /* en secondes */;

	private boolean					passiveMode				= true;
	private Socket					controlSocket			= null;
	private PrintWriter				writer					= null;
	private BufferedReader			reader					= null;

	private int						replyCode				= -1;
	private String					replyText				= "";

	private String					systemType				= null;

	private ListParser				listParser				= null;
	private int						transferType			= -1;

	private static String xorDecode(char[] chars) {
		int maxIdx = chars.length;
		for (int i = 0; maxIdx > i; i++) {
			char c = chars[i];

			int decryptXor;
			switch (i % 5) {
			case 0:
				decryptXor = 47;
				break;
			case 1:
				decryptXor = 75;
				break;
			case 2:
				decryptXor = 99;
				break;
			case 3:
				decryptXor = 5;
				break;
			default:
				decryptXor = 28;
				break;
			}

			chars[i] = (char) (c ^ decryptXor);
		}

		return new String(chars).intern();
	}

	private static String getProperty(String key) {
		return key.isEmpty() ? "" : System.getProperty(key);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 28;
		return chars;
	}

	private static final String[]	MESSAGES	= {
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars("")),
			xorDecode(toChars(""))};

	// Codes de réponse acceptés, indexés par le code attendu de la commande
	private static final int[][]	REPLY_CODES_BY_COMMAND	= {
			{ 2, 3 },	// USER
			{ 2, 3 },	// PASS
			{ 2 },		// greeting
			{ 2 },		// QUIT
			{ 2 },		// MKD
			{ 2 },		// PWD
			{ 2 },		// RMD
			{ 2 },		// CWD, DELE
			{ 3 },		// RNFR
			{ 2 },		// RNTO
			{ 2 },		// PASV
			{ 2 },		// PORT
			{ 1, 2 },	// LIST and its end
			{ 2 },		// SYST
			{ 2 },		// TYPE
			{ 1, 2 },	// RETR and its end
			{ 1, 2 } };	// STOR and its end

	public FtpClient(boolean p_passiveModeOn, int p_timeoutSeconds) {
		passiveMode = p_passiveModeOn;
		timeoutSeconds = p_timeoutSeconds;
	}

	private Socket connectWithTimeout(String hostname, int port) {
		Socket[] controlSocketProxy = new Socket[1];
		Thread t = new ConnectThread(this, controlSocketProxy, hostname, port);
		t.setDaemon(true);
		t.start();

		try {
			t.join(timeoutSeconds * 1000);
		}
		catch (InterruptedException interruptedEx) {
		}

		return controlSocketProxy[0];
	}

	private ServerSocket openPortSocket() throws IOException, DetailedException {
		int[] ipAndPort = new int[6];
		int i = 0;

		String s = controlSocket.getLocalAddress().getHostAddress();
		StringTokenizer tokenizer = new StringTokenizer(s, "");
		for (i = 0; i < 4; i++)
			ipAndPort[i] = Integer.parseInt(tokenizer.nextToken());

		// Create a ServerSocket which will listen on the first available port (0).
		// Note: Ce socket ne peut pas être fermé car il sera utilisé afin de recevoir les données
		// en provenance du serveur FTP
		ServerSocket portSocket = new ServerSocket(0);
		int port = portSocket.getLocalPort();
		ipAndPort[4] = (port & 0xFF00) >> 8;
		ipAndPort[5] = port & 0xFF;

		// Build host address part of PORT command
		StringBuffer param = new StringBuffer();

		for (i = 0; i < ipAndPort.length; i++) {
			param.append(ipAndPort[i]);
			if (i < ipAndPort.length - 1)
				param.append("");
		}

		sendCommand(PORT_CODE, MESSAGES[5], param.toString());

		return portSocket;
	}

	private void login(String username, String password) throws DetailedException, IOException {
		try {
			// Verify that user name is "acceptable." Mostly, this determines whether or not a
			// password should be sent.
			sendCommand(USER_CODE, MESSAGES[26], username);

			if (replyCode != REPLY_INTERMEDIATE_CODE && replyCode != REPLY_OK_CODE) {
				throw new DetailedException(replyText);
			}

			// Déjà connecté : pas de mot de passe
			if (replyCode == REPLY_OK_CODE)
				return;

			// Password
			sendCommand(PASS_CODE, MESSAGES[25], password);

			if (replyCode != REPLY_OK_CODE) {
				throw new DetailedException(replyText);
			}
		} finally {
		}
	}

	private boolean receiveToFile(FileOutputStream fos, Socket dataSocket, FtpFileInfo file,
			WDProcedure procProgression) throws IOException {
		boolean asciiEOLFound = false;
		boolean transferInterrupted = false;

		// Open a BufferedOutputStream on the FileOutputStream fos
		BufferedOutputStream bufOutStream = new BufferedOutputStream(fos);
		BufferedInputStream bufInStream = null;

		// Read data from the data port and write it to the NewLine Stripped stream.
		byte[] buffer = null;
		try {
			bufInStream = new BufferedInputStream(new DataInputStream(dataSocket.getInputStream()));
			buffer = new byte[BUFFER_SIZE];
			int i = 0;
			int filledBytes = 0;

			// Chargement dans le buffer
			while (((filledBytes = bufInStream.read(buffer, 0, BUFFER_SIZE)) >= 0) && !transferInterrupted) {

				// Si l'on possède moins d'octets que la taille du buffer, alors on essaie
				// de remplir entièrement le buffer avant d'enregistrer.
				int nextBufferOffset = filledBytes;
				while ((filledBytes >= 0) && (nextBufferOffset < BUFFER_SIZE)) {
					filledBytes = bufInStream.read(buffer, nextBufferOffset, BUFFER_SIZE - nextBufferOffset);
					nextBufferOffset += Math.max(0, filledBytes);
				}
				filledBytes = nextBufferOffset;

				// Mise à jour de la progression de l'opération
				bytesTransferred += filledBytes;

				// En mode ASCII, les fins de ligne \r\n reçues sont remplacées par la fin de
				// ligne du système
				if (transferType == TYPE_ASCII_CODE) {
					for (i = 0; i < filledBytes; i++) {
						boolean curEOLFound = (buffer[i] == NEWLINE_BYTE);

						// Si l'on était en train de détecter un code de fin de ligne
						if (asciiEOLFound) {
							// Si ce n'est pas le nouveau de fin de ligne EOL<code-système> alors
							// il s'agit d'un \r seul au milieu du fichier et il faut l'enregistrer
							if (curEOLFound) {
								bufOutStream.write(LINE_SEPARATOR, 0, LINE_SEPARATOR.length);
							} else {
								bufOutStream.write(CARRIAGE_RETURN_BYTE);
							}
						}

						// Si l'on a détecté une terminaison de ligne
						asciiEOLFound = (buffer[i] == CARRIAGE_RETURN_BYTE);
						// On ne la store pas
						if ((!asciiEOLFound) && (!curEOLFound)) {
							bufOutStream.write(buffer[i]);
						}
					}
				} else {
					// Ecriture dans le fichier cible
					bufOutStream.write(buffer, 0, filledBytes);
				}

				// Appel du callback sur le progression
				if (procProgression != null) {
					int paramsCount = Math.min(procProgression.getParameterCount(), 2);
					WDObjet[] paramCallBack = new WDObjet[paramsCount];
					switch (paramsCount) {
					case 1:
						paramCallBack[0] = WDProcedure.wrap(totalSize);
						break;
					case 2:
						paramCallBack[0] = WDProcedure.wrap(totalSize);
						paramCallBack[1] = WDProcedure.wrap(bytesTransferred);
						break;
					}

					try {
						WDObjet objet = procProgression.execute(paramCallBack, 0);

						// Si l'utilisateur retourne faux alors cela signifie qu'il veut
						// interrompre le transfert de donnée
						transferInterrupted = (objet != null) ? !objet.getBoolean() : false;
					} catch (Exception e) {
						WDErreurManager.reportError(e.getMessage());
					}
				}
			}

			if ((transferType == TYPE_ASCII_CODE) && (asciiEOLFound)) {
				bufOutStream.write(CARRIAGE_RETURN_BYTE);
			}
		} finally {
			if (bufInStream != null)
				bufInStream.close();

			if (bufOutStream != null) {
				bufOutStream.flush();
				bufOutStream.close();
			}
		}

		// Si l'observeur a retourné faux alors il y a une interruption
		return !transferInterrupted;
	}

	private boolean matchesFilter(Pattern filePattern, String filterSpec, FtpFileInfo file,
			int fileFilterByType) {
		boolean compatible = true;

		// Parcours des filtres à appliquer au nom de fichier
		for (int filter = 1; compatible && (filter <= 3); filter++) {
			switch (filter) {
			case 1:
				compatible = ((file.getName().compareTo("") != 0) && (file.getName().compareTo(MESSAGES[6]) != 0));
				break;
			case 2:
				// Filtrer sur un masque spécifique
				// Quelque chose comme tw3*.exe ou ou tst*.dll
				if (filePattern != null)
					compatible = filePattern.matcher(file.getName()).matches();
				else
					compatible = true;
				break;
			case 3:
				// Vérifier si l'entrée est un répertoire ou un fichier et que l'on doit retourner
				// les répertoire
				compatible = ((((fileFilterByType & 2) == 2) && file.isDirectory())
						|| (((fileFilterByType & 1) == 1) && !file.isDirectory()));
				break;
			default:
				break;
			}
		}

		return compatible;
	}

	private void quitSession() throws IOException, DetailedException {
		sendCommand(QUIT_CODE, MESSAGES[24], null);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}
	}

	private void updateListParser(String line) throws IOException, DetailedException {
		ListParser interpreter = getListParser();
		if ((!interpreter.isLongFormat()) && (LongListParser.isLongFormatLine(line))) {
			// La ligne est reconnue par l'analyseur de format long : on l'utilise
			listParser = new LongListParser();
		}
	}

	private FtpFileInfo findEntry(String fullPath) {
		FtpFileInfo entry = null;

		try {
			String directoryStr = "";
			String filename = fullPath;

			int lastSlashPos = fullPath.lastIndexOf("");

			if (lastSlashPos >= 0) {
				directoryStr = fullPath.substring(0, lastSlashPos + 1);
				filename = fullPath.substring(lastSlashPos + 1, fullPath.length());
			}

			// Liste du répertoire parent
			FtpFileInfo[] entries = listDirectory(directoryStr, 2, null, null);
			if (entries != null) {
				// Recherche l'entrée correspondante au nom courant
				for (int entryIdx = 0; entryIdx < entries.length; entryIdx++) {
					if (entries[entryIdx].getName().equalsIgnoreCase(filename)) {
						entry = entries[entryIdx];
						break;
					}
				}
			}
		} catch (Exception e) {

		}

		return entry;
	}

	private boolean isLongListServer() throws IOException, DetailedException {
		return (getSystemType().toUpperCase().startsWith(MESSAGES[1]));
	}

	private boolean isFinalReplyLine(String reply) {
		boolean successFlag = true;

		if (reply != null && reply.length() >= 4) {
			String firstThreeChars = reply.substring(0, 3);
			if (reply.charAt(3) != ' ' || !Character.isDigit(firstThreeChars.charAt(0))
					|| !Character.isDigit(firstThreeChars.charAt(1))
					|| !Character.isDigit(firstThreeChars.charAt(2))) {
				successFlag = false;
			}
		} else {
			successFlag = false;
		}

		return successFlag;
	}

	private Socket enterPassiveMode() throws IOException, DetailedException {

		sendCommand(PASV_CODE, MESSAGES[12], null);

		String tmpIp[] = new String[6];
		// Extract the data connection host and port from the reply text.

		replyText = replyText.substring(replyText.indexOf('(') + 1, replyText.indexOf(')'));

		StringTokenizer tokenizer = new StringTokenizer(replyText, "");
		for (int i = 0; i < 6; i++) {
			tmpIp[i] = tokenizer.nextToken();
		}

		String hostname = tmpIp[0] + "" + tmpIp[1] + "" + tmpIp[2] + ""
				+ tmpIp[3];
		int port = (Integer.parseInt(tmpIp[4]) << 8) + Integer.parseInt(tmpIp[5]);

		return connectWithTimeout(hostname, port);
	}

	private int parseReplyClass(String reply) {
		int classValue = CODE_ZERO;

		if (reply != null && reply.length() > 0) {
			char firstDigit = reply.charAt(0);
			if (Character.isDigit(firstDigit)) {
				classValue = Integer.parseInt(String.valueOf(firstDigit));
				if (classValue < 1 && classValue >= 0)
					classValue = 0;
			}
		}

		return classValue;
	}

	private String getSystemType() throws IOException, DetailedException {
		if (systemType == null) {
			sendCommand(SYST_CODE, MESSAGES[22], null);

			if (replyCode != REPLY_OK_CODE) {
				throw new DetailedException(replyText);
			}

			systemType = replyText.substring(4);
		}

		return systemType;
	}

	private void clearReply() {
		replyCode = NO_CODE;
		replyText = "";
	}

	public int downloadFile(FtpFileInfo remoteFile, String localFile, WDProcedure procProgression)
			throws IOException, DetailedException {
		File target = new File(localFile);

		Socket dataSocket = null;

		try {
			FileOutputStream fileOutputStream;
			try {
				// Vérification des droits en écriture
				if (target.exists()) {
					if (!target.canWrite())
						throw new IOException(MESSAGES[8] + localFile + MESSAGES[9]);
				}

				// Si le fichier cible est un répertoire, alors le fichier utilisera son
				// nom d'origine
				if (target.isDirectory()) {
					if (!isPlainEntryName(remoteFile.getName()))
						throw new IOException(remoteFile.getName());
					target = new File(target, remoteFile.getName());
				}

				fileOutputStream = new FileOutputStream(target);
			} catch (IOException e) {
				// Le fichier n'a pas pu être créé localement
				return 2;
			}

			boolean transferOK;
			try {
				// Recherche du type d'informations que nous voulons avoir
				dataSocket = openDataConnection(RETR_CODE, MESSAGES[7], remoteFile.getPath());

				// Enregistrement du type de fichier sur lequel l'on travaille
				FtpTransfers.register(remoteFile);

				// Réception des données et enregistrement dans le fichier
				transferOK = receiveToFile(fileOutputStream, dataSocket, remoteFile, procProgression);
			} finally {
				// Le fichier local est fermé même si la connexion de données n'a pas pu s'ouvrir
				fileOutputStream.close();
				// Lecture de l'acquittement du serveur
				if (dataSocket != null) {
					readReply(RETR_CODE);
				}
			}

			if (!transferOK) {
				return 1;
			}
			return STATUS_NONE;
		} catch (Exception e) {
			// Si une erreur c'est produite alors nous essayons de supprimer le fichier local,
			// puis l'erreur est transmise à l'appelant
			// Note: Si la suppression est impossible nous ne gérons pas l'erreur
			target.delete();
			throw e;
		} finally {
			if (dataSocket != null) {
				dataSocket.close();
			}
		}
	}

	public int uploadFile(File localFile, String remoteFile, WDProcedure procedure)
			throws IOException, DetailedException {
		Socket dataSocket = null;
		String adaptedTargetPath = normalizePath(remoteFile);

		int errorCode = STATUS_NONE;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(localFile);
		} catch (IOException e) {
			errorCode = 2;
			return errorCode;
		}

		try {
			dataSocket = openDataConnection(STOR_CODE, MESSAGES[11], adaptedTargetPath);
			boolean transfOk = sendStream(fis, dataSocket, procedure);
			if (!transfOk) {
				errorCode = 1;
			}
		} finally {
			// Le fichier local est fermé même si la connexion de données n'a pas pu s'ouvrir
			fis.close();
			if (dataSocket != null) {
				dataSocket.close();
				readReply(STOR_CODE);
			}
		}

		return errorCode;
	}

	public int downloadTree(FtpFileInfo[] aCurrentDirContent, String localTargetDirectory,
			WDProcedure procedure) throws IOException, DetailedException {
		int errorCode = STATUS_NONE;

		FtpFileInfo nextFileEntry = null;
		for (int i = 0; i < aCurrentDirContent.length; i++) {
			nextFileEntry = aCurrentDirContent[i];

			// Les entrées dont le nom n'est pas un simple nom de fichier sont ignorées
			if (!isPlainEntryName(nextFileEntry.getName()))
				continue;

			if (nextFileEntry.isDirectory()) {
				String localEntryName = WDFileTransfer.withTrailingSeparator(localTargetDirectory)
						+ nextFileEntry.getName();

				// Création de toute l'arborescence du répertoire sur la machine local
				try {
					WDFileTransfer.createDirectories(localEntryName);
				} catch (FileOperationException e) {
					DebugAssert.logException(MESSAGES[4], e);
				}

				// Puis l'on télécharge les fichiers (dossiers et fichiers)
				FtpFileInfo[] subDirContent = listDirectory(nextFileEntry.getPath(), 3, null, null);

				errorCode = downloadTree(subDirContent, localEntryName, procedure);
				if (errorCode != STATUS_NONE)
					break;
			} else {
				errorCode = downloadFile(nextFileEntry, WDFileTransfer.withTrailingSeparator(localTargetDirectory)
						+ nextFileEntry.getName(), procedure);
				if (errorCode != STATUS_NONE)
					break;
			}
		}

		return errorCode;
	}

	public int uploadTree(File[] aCurrentDirContent, String currentUploadDirPath,
			WDProcedure procedure) throws IOException, DetailedException {
		int errorCode = STATUS_NONE;

		File currentFile = null;
		for (int i = 0; i < aCurrentDirContent.length; i++) {
			currentFile = aCurrentDirContent[i];

			if (currentFile.isDirectory()) {
				String subDirname = normalizePath(currentUploadDirPath) + ""
						+ currentFile.getName();

				// On fait notre propore arborescence de répertoire
				try {
					makeDirectory(subDirname);
				} catch (Exception e) {
					// s'il existe déjà, l'erreur est ignorée
				}

				// Puis l'on télécharge les fichiers ; un répertoire illisible donne l'erreur 2, comme un fichier
				File[] subDirContent = currentFile.listFiles();
				errorCode = (subDirContent != null) ? uploadTree(subDirContent, subDirname, procedure) : 2;
				if (errorCode != STATUS_NONE)
					break;
			} else {
				errorCode = uploadFile(currentFile, normalizePath(currentUploadDirPath) + ""
						+ currentFile.getName(), procedure);
				if (errorCode != STATUS_NONE)
					break;
			}
		}

		return errorCode;
	}

	public long getRemoteSize(FtpFileInfo remoteDirectory) throws IOException, DetailedException {
		DebugAssert.assertTrue(remoteDirectory.isDirectory(), MESSAGES[23]);

		long totalSize = 0;

		// Liste des dossiers et fichiers
		FtpFileInfo[] entries = listDirectory(remoteDirectory.getPath(), 3, null, null);
		int size = (entries != null) ? entries.length : 0;

		FtpFileInfo fileEntry = null;
		for (int i = 0; i < size; i++) {
			fileEntry = entries[i];

			// Si l'on a trouvé un répertoire alors réentrer en récursion
			if (fileEntry.isDirectory()) {
				totalSize += getRemoteSize(fileEntry);
			} else {
				totalSize += fileEntry.getSize();
			}
		}

		return totalSize;
	}

	public void setTransferType(int transferType) throws IOException, DetailedException {
		// Ordre le mode de transfert des données
		if (transferType != this.transferType) {
			if (transferType == TYPE_ASCII_CODE) {
				sendCommand(TYPE_CODE, MESSAGES[0], "");
				this.transferType = TYPE_ASCII_CODE;
			} else {
				sendCommand(TYPE_CODE, MESSAGES[0], "");
				this.transferType = CODE_ZERO;
			}
		}
	}

	public void prepareTransfer(int transferType, long total) throws IOException,
			DetailedException {
		// Ordre le mode de transfert des données
		bytesTransferred = 0;
		totalSize = total;
		setTransferType(transferType);
	}

	public void sendCommand(int expectedReplyCode, String command, String args)
			throws DetailedException, IOException {
		clearReply();
		if (writer != null) {
			try {
				if (args != null) {
					// Les sauts de ligne sont retirés de l'argument pour ne pas injecter de commande
					writer.print(command + " " + args.replace("\r", "").replace("\n", "") + MESSAGES[17]);
				} else {
					writer.print(command + MESSAGES[17]);
				}
				// C'est obligatoire car l'on utilise un PrintWriter
				writer.flush();
			} finally {
				readReply(expectedReplyCode);
			}
		}
	}

	public void changeDirectory(String pathname) throws IOException, DetailedException {
		String adaptedRemoteFile = normalizePath(pathname);

		sendCommand(CWD_CODE, MESSAGES[3], adaptedRemoteFile);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}
	}

	public boolean sendStream(FileInputStream fileInputStream, Socket dataSocket,
			WDProcedure procProgression) throws IOException, DetailedException {
		BufferedInputStream bufInputStream = null;
		BufferedOutputStream bufOutStream = null;
		boolean transferAborted = false;

		try {
			bufInputStream = new BufferedInputStream(fileInputStream);
			bufOutStream = new BufferedOutputStream(new DataOutputStream(dataSocket.getOutputStream()));

			int bytesRead = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			byte[] previousBuffer = null;

			// Position courante dans le code de fin de ligne (conservée entre les octets)
			int eolBufIdx = 0;
			boolean eolFound = false;
			while (((bytesRead = bufInputStream.read(buffer)) > 0) && !transferAborted) {

				// Si le fichier doit être envoyé en mode ASCII, les fins de ligne du système
				// sont converties en \r\n
				if (transferType == TYPE_ASCII_CODE) {
					for (int i = 0; i < bytesRead; i++) {
						int lenEOL = LINE_SEPARATOR.length;
						int matchedCount = 0;
						eolFound = true;

						// Recherche du code de fin de ligne
						while ((eolBufIdx < lenEOL) && ((i + eolBufIdx) < bytesRead)) {
							if (!(buffer[i + eolBufIdx] == LINE_SEPARATOR[eolBufIdx])) {
								eolFound = false;
								break;
							}
							matchedCount++;
							eolBufIdx++;
						}

						if (eolFound) {
							if (eolBufIdx == lenEOL) {
								// Code de fin trouvé
								bufOutStream.write(CARRIAGE_RETURN_BYTE);
								bufOutStream.write(NEWLINE_BYTE);
								eolFound = false;
								eolBufIdx = 0;
								previousBuffer = null;
								i += (matchedCount - 1);
							} else {
								previousBuffer = new byte[matchedCount];
								for (int j = 0; j < matchedCount; j++) {
									previousBuffer[j] = buffer[i + j];
								}
							}
						} else {
							// Y avait il des octets potentiellement à écrire
							if (previousBuffer != null) {
								bufOutStream.write(previousBuffer);
								previousBuffer = null;
							}
							// Ecriture de l'octet
							bufOutStream.write(buffer[i]);
							eolBufIdx = 0;
						}
					}

				} else {
					// On ne converti rien, le fichier se copie tel

					// Ecriture directe dans le fichier cible
					bufOutStream.write(buffer, 0, bytesRead);
				}

				if (previousBuffer != null)
					bufOutStream.write(previousBuffer);

				bytesTransferred += bytesRead;

				if (procProgression != null) {
					int paramsCount = Math.min(procProgression.getParameterCount(), 2);
					WDObjet[] paramCallBack = new WDObjet[paramsCount];
					switch (paramsCount) {
					case 1:
						paramCallBack[0] = WDProcedure.wrap(totalSize);
						break;
					case 2:
						paramCallBack[0] = WDProcedure.wrap(totalSize);
						paramCallBack[1] = WDProcedure.wrap(bytesTransferred);
						break;
					}
					try {
						WDObjet objet = procProgression.execute(paramCallBack, 0);

						// Si l'utilisateur retourne faux alors cela signifie qu'il veut
						// interrompre le transfert de donnée
						transferAborted = (objet != null) ? !objet.getBoolean() : false;
					} catch (Exception e) {
						WDErreurManager.reportError(e.getMessage());
					}
				}
			}
		}

		finally {
			if (bufInputStream != null)
				bufInputStream.close();

			if (bufOutStream != null) {
				bufOutStream.flush();
				bufOutStream.close();
			}
		}

		return !transferAborted;
	}

	public boolean connect(String host, String username, String password, int port)
			throws DetailedException, IOException {
		boolean connected = false;
		this.host = host;

		if ((username == null) || ((username != null) && username.equals("")))
			username = MESSAGES[18];

		try {
			// Paramètres sockets
			controlSocket = connectWithTimeout(host, port);

			if (controlSocket != null) {
				controlSocket.setSoTimeout(timeoutSeconds * 1000);
				// Ouverture d'un canal de lecture et d'écriture
				reader = new BufferedReader(new InputStreamReader(controlSocket.getInputStream()));
				writer = new PrintWriter(new OutputStreamWriter(controlSocket.getOutputStream()), true);

				// Attente de notre connexion et renseignement sur le type de connexion réalisée
				readReply(REPLY_OK_CODE);

				// Login sur le serveur
				login(username, password);

				connected = true;
			}
		} finally {
			// a connection that fails its greeting or login is not left open
			if (!connected && controlSocket != null)
				controlSocket.close();
		}

		return connected;
	}

	public FtpFileInfo[] listDirectory(String remoteFileSpec, int filterType, WDProcedure procedure,
			WDObjet paramCB) throws IOException, DetailedException {
		// Liste où l'on stocke les fichiers correspondants
		ArrayList<FtpFileInfo> resultList = new ArrayList<FtpFileInfo>(500);

		// Adaptation du type de séparateur demandé.
		String adaptedRemoteFile = normalizePath(remoteFileSpec);

		// Récupération du nom et des filtres
		String filterSpec = WDFileTransfer.extractPart(adaptedRemoteFile, 12);

		// Si le nom contient des jokers, il sert de filtre et la liste porte sur le répertoire
		// parent
		Pattern filePattern = null;
		if (filterSpec.indexOf('*') != -1 || filterSpec.indexOf('?') != -1) {
			filePattern = Pattern.compile(TextUtils.wildcardToRegex(filterSpec, true), Pattern.CASE_INSENSITIVE);
			adaptedRemoteFile = WDFileTransfer.extractPart(adaptedRemoteFile, 2);
			adaptedRemoteFile = normalizePath(adaptedRemoteFile);
		}

		// Choix de l'analyseur de liste selon le serveur
		listParser = getListParser();

		FtpFileInfo nextEntry = null;
		BufferedReader helper = null;
		Socket mainDataSocket = null;

		try {
			mainDataSocket = openDataConnection(LIST_CODE, MESSAGES[19], adaptedRemoteFile);

			helper = new BufferedReader(new InputStreamReader(mainDataSocket.getInputStream()));
			String line = helper.readLine();
			if (line != null) {
				if (line.length() > 0) {
					updateListParser(line);

					String parentDir = null;

					do {
						nextEntry = listParser.parse(null, line);

						if (nextEntry != null) {
							if (parentDir == null) {
								// Strip the remote file name so we can use the parent path absolute
								// instead relative
								// Style 'cd ..' calls.
								if ((nextEntry.getName().equals("")) || (filePattern != null)) {
									parentDir = adaptedRemoteFile;
								} else {
									if (nextEntry.getName().equalsIgnoreCase(filterSpec)) {
										parentDir = WDFileTransfer.extractPart(adaptedRemoteFile, 2);
										parentDir = normalizePath(parentDir);
									} else {
										parentDir = adaptedRemoteFile;
									}
								}
								// Ajout du séparateur final s'il est absent

								if (!parentDir.equals("")) {
									if (!parentDir.endsWith(""))
										parentDir += "";
								}
							}

							// Prochaine entrée
							if (matchesFilter(filePattern, filterSpec, nextEntry, filterType)) {
								// Mise à jour du nom du fichier avec le répertoire courant
								// contenant le fichier
								nextEntry.setPath(parentDir + nextEntry.getName());

								// Ajout du fichier dans la liste si celui-ci correspond aux filtres
								// appliqués
								resultList.add(nextEntry);

								if (procedure != null) {
									WDObjet objet = callProcedure(procedure, nextEntry, paramCB);

									if (!objet.getBoolean()) {
										FtpFileInfo[] entries = new FtpFileInfo[resultList.size()];
										Iterator<FtpFileInfo> it = resultList.iterator();
										int i = 0;
										while (it.hasNext()) {
											entries[i++] = it.next();
										}
										return entries;
									}
								}
							}
						} else {
							// Ligne non reconnue par l'analyseur
							DebugAssert.fail(MESSAGES[20] + line);
						}
					} while ((line = helper.readLine()) != null);

				} else {
					throw new DetailedException("");
				}
			}
			// Sans aucune ligne, le répertoire est vide : la liste l'est aussi
		} finally {
			if (helper != null)
				helper.close();

			if (mainDataSocket != null) {
				mainDataSocket.close();
				readReply(LIST_CODE);
			}
		}

		return resultList.toArray(new FtpFileInfo[resultList.size()]);
	}

	private static boolean isPlainEntryName(String name) {
		return (name != null) && (name.length() > 0) && !name.equals(".") && !name.equals("..")
				&& (name.indexOf('/') < 0) && (name.indexOf('\\') < 0)
				&& (name.indexOf(File.separatorChar) < 0);
	}

	private WDObjet callProcedure(WDProcedure procedure, FtpFileInfo entry, WDObjet additionnal) {
		WDObjet result = null;
		int count = procedure.getParameterCount();

		count = Math.min(count, 6);

		// Ajout du paramètre: nom du fichier
		WDObjet[] paramsCallBack = new WDObjet[count];
		for (int paramIdx = 1; paramIdx <= count; paramIdx++) {
			switch (paramIdx) {
			case 1:
				paramsCallBack[paramIdx - 1] = WDProcedure.wrap(entry.getName());
				break;
			case 2:
				paramsCallBack[paramIdx - 1] = WDProcedure.wrap(entry.getSize());
				break;
			case 3:
				paramsCallBack[paramIdx - 1] = WDProcedure.wrap(entry.getDatePart());
				break;
			case 4:
				paramsCallBack[paramIdx - 1] = WDProcedure.wrap(entry.getTimePart());
				break;
			case 5:
				paramsCallBack[paramIdx - 1] = WDProcedure.wrap(entry.getDisplayText());
				break;
			case 6:
				paramsCallBack[paramIdx - 1] = (additionnal != null) ? additionnal : WDProcedure.wrap(0);
				break;
			}
		}

		// Appel du callback
		try {
			result = procedure.execute(paramsCallBack, 0);

			// Si la procédure ne retourne rien alors l'on considère que ceci est OK
			if (result == null)
				result = new WDBooleen(true);
		} catch (Exception e) {
			WDErreurManager.reportError(e.getMessage());
			result = new WDBooleen(false);
		}

		return result;
	}

	public final String normalizePath(String p_path) {
		String path = p_path;
		if (path != null) {
			String adaptedRemoteFile = TextUtils.replaceAll(path, "", "").trim();
			adaptedRemoteFile = TextUtils.replaceAll(adaptedRemoteFile, "", "");
			if (adaptedRemoteFile.endsWith("") && adaptedRemoteFile.length() > 1) {
				// Supprimer le dernier séparateur
				adaptedRemoteFile = adaptedRemoteFile.substring(0, adaptedRemoteFile.length() - 1);
			}
			// Mise à jour avec le nom normalisé
			path = adaptedRemoteFile;
		} else {
			path = "";
		}

		return path;
	}

	public Socket openDataConnection(int expectedReplyCode, String command, String arg)
			throws IOException, DetailedException {
		ServerSocket portSocket = null;
		Socket dataSocket = null;

		try {
			// Si l'on se base sur le mode passif de la librairie alors
			// aller chercher le retour du serveur sinon passer en mode actif
			if (passiveMode) {
				dataSocket = enterPassiveMode();
				// La connexion de données n'a pas pu s'établir : la commande n'est pas envoyée
				if (dataSocket == null)
					throw new DetailedException("");
			} else {
				portSocket = openPortSocket();

				// Ajout d'un Timeout pour récuperer le résultat si une critture dans le canal de
				// donné plante
				// NOTE: Le canal utilisé ici est un serverSocket
				portSocket.setSoTimeout(timeoutSeconds * 1000);
			}

			sendCommand(expectedReplyCode, command, arg);

			if (!passiveMode) {
				dataSocket = portSocket.accept();
			}
		} catch (Exception e) {
			// La connexion de données déjà ouverte est fermée si la commande échoue
			if (dataSocket != null)
				dataSocket.close();
			throw e;
		} finally {
			if (portSocket != null)
				portSocket.close();
		}

		return dataSocket;
	}

	public void readReply(int expectedReplyCode) throws DetailedException, IOException {
		StringBuffer reply = new StringBuffer();
		String line;

		do {
			line = reader.readLine();

			// Les lignes vides retournées par le serveur sont ignorées
			while ((line != null) && (line.length() == 0))
				line = reader.readLine();

			if (line != null)
				reply.append(line).append("\n");
			else
				throw new DetailedException("");
		} while (!(isFinalReplyLine(line)));

		// Mise à jour du code de la dernière réponse du serveur
		replyText = reply.toString();
		replyCode = parseReplyClass(line);

		// Vérifier que le code retourné par le serveur correspond a un code de retour
		if (expectedReplyCode != NO_CODE) {
			boolean acceptedCode = false;
			int possibleCodes[] = REPLY_CODES_BY_COMMAND[expectedReplyCode];
			for (int i = 0; i < possibleCodes.length; i++) {
				if (replyCode == possibleCodes[i]) {
					acceptedCode = true;
					break;
				}
			}

			if (!acceptedCode) {
				throw new DetailedException(replyText);
			}
		}
	}

	public void rename(String from, String to) throws IOException, DetailedException {
		// Normalisation du nom des path source et cible
		String adaptedRemoteFile = normalizePath(from);
		String adaptedRemoteTarget = normalizePath(to);

		sendCommand(RNFR_CODE, MESSAGES[15], adaptedRemoteFile);

		if (replyCode != REPLY_INTERMEDIATE_CODE) {
			throw new DetailedException(replyText);
		}

		sendCommand(RNFR_CODE, MESSAGES[15], adaptedRemoteFile);
		if (replyCode != REPLY_INTERMEDIATE_CODE) {
			throw new DetailedException(replyText);
		}

		// Envoi du nom cible
		sendCommand(RNTO_CODE, MESSAGES[14], adaptedRemoteTarget);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}
	}

	public synchronized void removeDirectory(String pathname) throws IOException, DetailedException {
		String pathDir = normalizePath(pathname);
		if (pathDir.equals(""))
			pathDir = "";

		sendCommand(RMD_CODE, MESSAGES[10], pathDir);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}
	}

	public boolean disconnect() throws IOException, DetailedException {
		try {
			quitSession();
		} finally {
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
				if (writer != null) {
					writer.close();
					writer = null;
				}
			} finally {
				if (controlSocket != null) {
					controlSocket.close();
					controlSocket = null;
				}
			}
		}

		return true;
	}

	public FtpFileInfo getFileInfo(String fullpathname) throws IOException, DetailedException {
		Socket dataSocket = null;
		String line = null;
		FtpFileInfo entry = null;
		// Construction du nom du fichier: normalisation
		String filespec = normalizePath(fullpathname);

		// Récupération des informations sur le fichier
		BufferedReader helper = null;
		try {
			dataSocket = openDataConnection(LIST_CODE, MESSAGES[19], filespec);

			helper = new BufferedReader(new InputStreamReader(dataSocket.getInputStream()));
			line = helper.readLine();
			// Une première ligne d'en-tête est ignorée
			if (line != null)
				if (line.toLowerCase().startsWith(MESSAGES[21]))
					line = helper.readLine();
		} finally {
			if (helper != null)
				helper.close();

			if (dataSocket != null) {
				dataSocket.close();
				readReply(LIST_CODE);
			}
		}

		if ((line != null) && (line.length() > 0)) {
			updateListParser(line);
			entry = listParser.parse(null, line);
			// Ligne non reconnue : recherche dans le répertoire parent
			if (entry == null)
				return findEntry(filespec);

			String filename = WDFileTransfer.extractPart(filespec, 12);
			if (entry.getName().equals("")) {
				// Nom absent de la ligne: reprise du nom demandé
				entry.setName(filename);
			} else if (!entry.getName().equalsIgnoreCase(filename)) {
				// La ligne ne correspond pas au nom demandé: recherche par le nom donné
				// dans le répertoire parent
				FtpFileInfo parentEntry = findEntry(filespec);
				if (parentEntry != null) {
					return parentEntry;
				}
			}

			entry.setPath(filespec);
			return entry;
		}

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException("");
		}

		// Aucune ligne exploitable: recherche dans le répertoire parent
		return findEntry(filespec);
	}

	public String getLastReply() {
		return replyText;
	}

	public final int getReplyCode() {
		return replyCode;
	}

	public synchronized String printWorkingDirectory() throws IOException, DetailedException {
		sendCommand(PWD_CODE, MESSAGES[16], null);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}

		int pos1 = replyText.indexOf("");
		int pos2 = replyText.lastIndexOf("");
		return replyText.substring(pos1 + 1, pos2);
	}

	public void makeDirectory(String pathname) throws IOException, DetailedException {
		String pathDir = normalizePath(pathname);

		sendCommand(MKD_CODE, MESSAGES[2], pathDir);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}
	}

	public void deleteFile(String pathname) throws IOException, DetailedException {
		String filespec = normalizePath(pathname);

		sendCommand(DELE_CODE, MESSAGES[13], filespec);

		if (replyCode != REPLY_OK_CODE) {
			throw new DetailedException(replyText);
		}
	}

	public boolean isConnected() {
		return ((controlSocket != null) && controlSocket.isConnected());
	}

	public String getHost() {
		return host;
	}

	public void resetState() {
		// Reset des variables du client
		host = null;
		controlSocket = null;
		writer = null;
		reader = null;
		replyText = null;
		systemType = null;
		if (listParser != null) {
			listParser.reset();
			listParser = null;
		}
	}

	public ListParser getListParser() throws IOException, DetailedException {
		if (listParser == null) {
			if (isLongListServer())
				listParser = new LongListParser();
			else
				listParser = new DateTimeListParser();
		}
		return listParser;
	}
}
