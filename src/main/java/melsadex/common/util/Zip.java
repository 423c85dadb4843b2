/*
 * Extracts a zip archive into a target directory and can later delete what it extracted. The
 * constructor opens the archive as a ZipFile, which list_files reads. inflate_files instead
 * streams the same file entry by entry, creating directories and writing each file under
 * destiny_path. Every entry path first goes through entryPath, which rejects entries that resolve
 * outside the target. Extracted names are stored in inflatedFiles, so delete_inflate_files must be
 * called after inflate_files.
 */
package melsadex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Clase para descomprimir ficheros Zip.
 */

public class Zip{
	private String fileName;
	private File file;
	private ZipFile zipFile;
	private Vector inflatedFiles;

	public Zip(){}

	public Zip(String fileName){
		try {
			this.fileName=fileName;
			this.file=new File(fileName);
			// If opening fails, only the stack trace is printed and zipFile stays null, so
			// list_files cannot work afterwards.
			this.zipFile=new ZipFile(this.file);
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
	}

	public static void main(String [] args){
		long tini=new Date().getTime();
		Zip z=new Zip(args[0]);
		z.inflate_files(0,"",args[1]);
		long tfin=new Date().getTime();
		long tot=(tfin-tini)/1000;
		System.out.println("tiempo: "+tot);
	}

	/**
	 * Inflate el contenido del zip.
	 * @return un vector con los nombres de los ficheros extraidos (filename completo). null si no se pudo inflar.
	 */

	public Vector inflate_files(int mode,String subs,String destiny_path){
		String rute="";
		Vector ficheros_extraidos=new Vector();
		// Reset on every call, so delete_inflate_files only sees the files from the latest
		// extraction.
		inflatedFiles=new Vector();
		String extension="";
		String sss="";
		try {
			String fileName="";
			ZipInputStream zipInputStream=new ZipInputStream(new FileInputStream(this.file));

			Enumeration enumeration=zipFile.entries();


			ZipEntry zipEntry=null;
			while((zipEntry=zipInputStream.getNextEntry())!=null){
				String ruta="";
				if(zipEntry.isDirectory()){
					File tmpF;

					// A directory entry such as "a/b/" is trimmed to "a/b" before mkdir, which
					// creates only one level.
					if(zipEntry.getName().endsWith("/")){
						tmpF=new File(entryPath(destiny_path,zipEntry.getName().substring(0,zipEntry.getName().lastIndexOf("/"))));
					}
					else
						tmpF=new File(entryPath(destiny_path,zipEntry.getName()));
					tmpF.mkdir();
					continue;
				}
				else{
					// For "a/b/c.txt", ruta grows to "a", then "a" + separator + "b", then the
					// full name. Each parent is created in order, and the last step is skipped
					// because it ends with the file name.
					if(zipEntry.getName().indexOf("/")>0){
						String nombre_fichero=zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/")+1);
						StringTokenizer st=new StringTokenizer(zipEntry.getName(),"/");
						while(st.hasMoreTokens()){
							if(!ruta.equals("")){
								ruta=ruta+System.getProperty("file.separator");
							}
							ruta=ruta+st.nextToken();
							if(!ruta.endsWith(nombre_fichero)){
								File tmpF=new File(entryPath(destiny_path,ruta));
								tmpF.mkdir();
							}
						}
					}
				}

				// An escaping entry throws here, which stops the whole extraction and returns
				// null.
				fileName=entryPath(destiny_path,zipEntry.getName());
				OutputStream os=new FileOutputStream(fileName);
				byte[] buf=new byte[1024];
				int rb;
				while((rb=zipInputStream.read(buf))>0){
					os.write(buf,0,rb);
				}
				os.close();
				ficheros_extraidos.addElement(fileName);
				inflatedFiles.addElement(fileName);
			}
			zipInputStream.close();
			return ficheros_extraidos;
		}
		catch(IOException ex){
			ex.printStackTrace();
			return null;
		}
	}


	private static String entryPath(String basePath,String relative) throws IOException{
		String sep=System.getProperty("file.separator");
		String path=basePath+sep+relative;
		String base=new File(basePath+sep).getCanonicalPath();
		String target=new File(path).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/outside" from passing as being under
		// "/out". For example, "../x" under "/out" resolves to "/x" and is rejected.
		String prefix=base.endsWith(sep)?base:base+sep;
		if(!target.equals(base) && !target.startsWith(prefix))
			throw new IOException("Entry is outside of the target dir: "+relative);
		return path;
	}

	/**
	 * Lista de ficheros que contiene el Zip.
	 */

	public File[] list_files(){
		Vector vector=new Vector();
		Enumeration enumeration=zipFile.entries();
		while(enumeration.hasMoreElements()){
			vector.addElement(enumeration.nextElement());
		}
		File[] ficheros=new File[vector.size()];

		for(int i=0; i<vector.size();i++){
			// Built from entry names, so these are paths inside the archive, not locations on
			// disk.
			ficheros[i]=new File(vector.elementAt(i).toString());
		}
		return ficheros;
	}

	public boolean delete_inflate_files(){
		boolean deletes=false;
		Vector todelete=this.inflatedFiles;
		for(int i=0;i<todelete.size();i++){
			File f=new File(todelete.elementAt(i).toString());
			if(f.exists()){
				// The result reflects only the last delete attempted, and it is false if no listed
				// file still exists.
				deletes=f.delete();
			}
		}
		return deletes;
	}




}
