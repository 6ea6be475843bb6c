/*
 * Connects to an FTP server whose host, port, user and password are read from system properties,
 * and finds a file in a folder listing by a case-insensitive name match. Each DownloadContents
 * call puts a fresh FTPClient in the shared ftpClient field, then runs connect, login, cd and list
 * in that order. cd switches to binary type and passive mode before the listing and any retrieval.
 * One overload opens a stream on the matching file, while the other only returns its listing
 * entry. I/O errors are printed and become false, null or no action.
 */
package com.bixolon.labelartist.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtils
	{
		FTPClient ftpClient;
		String SERVERIP=System.getProperty("labelartist.ftp.host", "203.0.113.5");
		int PORT=Integer.getInteger("labelartist.ftp.port", 21);
		String SERVERID=System.getProperty("labelartist.ftp.user", "YOUR_FTP_USER");
		String SERVERPW=System.getProperty("labelartist.ftp.password", "YOUR_FTP_PASSWORD");
		InputStream is;

		public FTPUtils() {
			ftpClient = null;
		}

		/**
		 * Returns null when the listing fails or no name matches, and keyword must not be null. If
		 * several names match ignoring case, the stream opened for the last one is the one kept.
		 * The stream reads over the connection still held in ftpClient, which getFtpClient
		 * exposes.
		 */
		public InputStream DownloadContents(String keyword, String downloadfolder) {

			is = null;
			ftpClient = new FTPClient();
			connect();
			login(SERVERID, SERVERPW);
			cd(downloadfolder);
			FTPFile[] ftpFiles = list();
			String 	filename = null;
			if (ftpFiles == null)
			{
				return null;
			}
			for (int i = 0; i < ftpFiles.length; i++)
			{
				filename = ftpFiles[i].getName();
				if (keyword.equalsIgnoreCase(filename))
				{
					try {
						is = ftpClient.retrieveFileStream(filename);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return is;
		}

		public FTPClient getFtpClient()
		{
			return ftpClient;
		}

		/**
		 * Searches the fixed folder and returns the last matching listing entry, or null, leaving
		 * the connection open.
		 */
		public FTPFile DownloadContents(String keyword) {

			ftpClient = new FTPClient();
			connect();
			login(SERVERID, SERVERPW);
			cd("/android/apks");
			FTPFile[] ftpFiles = list();
			String 	filename = null;
			FTPFile ftpfile = null;
			if (ftpFiles == null)
			{
				return null;
			}
			for (int i = 0; i < ftpFiles.length; i++)
			{
				filename = ftpFiles[i].getName();
				if (keyword.equalsIgnoreCase(filename))
				{
					ftpfile = ftpFiles[i];
				}
			}

			return ftpfile;
		}

		public boolean login(String id, String password)
		{

			try {
				// Connects again when the earlier connect failed or was dropped.
				if (!ftpClient.isConnected()) connect();
				return  ftpClient.login(id, password);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}




					public void connect()
					{
						try {
							ftpClient.connect(SERVERIP, PORT);
							int reply = ftpClient.getReplyCode();

							// A reply that is not positive closes the connection, so the login
							// that follows reconnects.
							if(FTPReply.isPositiveCompletion(reply))
							{

							}
							else ftpClient.disconnect();
						} catch (IOException e) {
							e.printStackTrace();
							if(ftpClient.isConnected()==true)
							{

								try {
									ftpClient.disconnect();
								} catch (IOException e1) {
									e1.printStackTrace();
								}


							}
						}
					}




		public FTPFile[] list() {
			try {
				FTPFile[] ftpFiles = ftpClient.listFiles();
				return ftpFiles;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}


		public void cd(String dir) {
			try {
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				ftpClient.changeWorkingDirectory(dir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
