package melsadex.common.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.exception.WarningException;

/**
* Common tools.
*/
public final class Util
{

/**
* Returns a hex dump of the supplied byte array, ten bytes per line, each
* line followed by the printable form of those bytes.

@param buffer The buffer to be converted
@return A string containing the converted buffer
*/
public static String hexPrint(byte[] buffer)
{
	return hexPrint(buffer, buffer.length);
}

public static String hexPrint(byte[] buffer, int size)
{
int          slen=size, j;
StringBuffer tmp, hex_str=new StringBuffer();

	if(slen > buffer.length)
		slen=buffer.length;
	for(int i=0; i < slen; i+=10) {
		for(j=0; i+j < slen; j++) {
			if(j >= 10)
				break;
			tmp=new StringBuffer("00");
			tmp.append(Integer.toHexString(0x00FF & buffer[i+j]));
			String ttt=tmp.toString();
			ttt=ttt.substring(ttt.length()-2, ttt.length());
			hex_str.append(ttt);
			hex_str.append(" ");
		}
		while(j < 10) {
			hex_str.append("   ");
			j++;
		}
		hex_str.append("     ");

		for(j=0; i+j < slen; j++) {
			if(j >= 10)
				break;
			char ch=(char)(0x00FF & buffer[i+j]);
			if(ch == '\r')
				hex_str.append("");
			else
			if(ch == '\n')
				hex_str.append("");
			else
			if(ch == '\b')
				hex_str.append("");
			else
			if(ch == '\t')
				hex_str.append("");
			else
			if(ch < 32) {                            // non-printable chars
				hex_str.append('^');
				hex_str.append((char)(ch ^ 64));     // get char from Ascii table starting at 64
			}
			else
			if(ch > 126) {
				hex_str.append("");
				hex_str.append(Integer.toHexString(ch));
			}
			else
				hex_str.append(ch);
		}
	hex_str.append("");
	}

	return hex_str.toString();
}

/**
* Prints a buffer in ASCII rather than in binary
* (e.g. 00 01 02 03 ..).
*/
public static String prettyPrint(byte[] buffer)
{
	return prettyPrint(new String(buffer, 0, buffer.length));
}

/**
* Print non-printable characters as well. Same conversion as for hexPrint().
* Characters above 126 are written in hex.
*/
public static String prettyPrint(Object obj)
{
    if(obj == null) return "null";
char[] buffer=obj.toString().toCharArray();
char   ch;

StringBuffer hex_str=new StringBuffer();

	for(int i=0; i < buffer.length; i++) {
		ch=buffer[i];
		if(ch == '\r')
			hex_str.append("");
		else
		if(ch == '\n')
		hex_str.append("");
		else
		if(ch == '\b')
			hex_str.append("");
		else
		if(ch == '\t')
			hex_str.append("");
		else
		if(ch < 32) {                              // non-printable chars
			hex_str.append('^');
			hex_str.append((char)(ch ^ 64));     // get char from Ascii table starting at 64
		}
		else
		if(ch > 126) {
			hex_str.append("");
			hex_str.append(Integer.toHexString(ch));
		}
		else
			hex_str.append(buffer[i]);
        }

	return hex_str.toString();
}



/**
* Aligns a string to the left if the string is shorter than width, by
* appending whitespaces to it. If longer than width, the string will be
* returned unchanged.
* @param s The string to be converted
* @param width The width of the field in which to display the left aligned string
*/
public static String justifyLeft(String s, int width)
{
int     len;
StringBuffer buf;

    len=s.length();
    if(len == width) return s;
    buf=new StringBuffer(s);
    for(int i=0; i < width-len; i++)
	buf.append(" ");
    return buf.toString();
}

/**
* Justifies a string to the right. If the string is shorter than width, whitespaces
* are prepended to it; otherwise it is returned unchanged.
* @param s The string to be converted
* @param width The width of the field in which to display the right aligned string
*/
public static String justifyRight(String s, int width)
{
int     len;
StringBuffer buf;

    len=s.length();
    if(len == width) return s;
    buf=new StringBuffer();
    for(int i=0; i < width-len; i++)
	buf.append(" ");
    buf.append(s);
    return buf.toString();
}


private static BufferedReader in;

/**
* Reads a line from stdin, and returns it without trailing \n or \r
*/
public static String readLine() throws IOException {
    String line;
    // One reader for every call: a reader buffers ahead, so a new one would lose those lines.
    if(in == null) in=new BufferedReader(new InputStreamReader(System.in));
    line=in.readLine();
    return line;
}


public static String repl(String input, char from, String to)
{
String str=""; // return string

	for(int i=0; i < input.length(); i++) {
		if(input.charAt(i) == from)
			str=str+to;
		else
			str=str+input.charAt(i);
	}
	return str;
}


public static boolean deleteFile(String path)
{
int     i;
String  tmpFiles[];
File    tmpFile;

	tmpFile=new File(path);
	if(tmpFile.isDirectory()) {
		tmpFiles=tmpFile.list();
		for(i=0; i < tmpFiles.length; i++) {
			if(!deleteFile(tmpFile.getAbsolutePath()+System.getProperty("file.separator")+tmpFiles[i]))
				return false;
		}
		return(tmpFile.delete());
	} else
		return(tmpFile.delete());
}

public static String format_domain_name(String domain){
    String formated=domain;
    if(formated.toLowerCase().startsWith("www")) {
		formated=formated.substring(3);
	}

	formated=formated.replace('.','_');
	formated=formated.replace('/','_');
	return formated;
}

public static boolean xcopy(String origen, String destino) throws IOException
{
int     i;
File    fileTmp,dirTmp;
File    ficheros[];

	fileTmp=new File(origen);

	if(!fileTmp.exists())
		return false;
	else {
		ficheros=fileTmp.listFiles();
		for(i=0;i<ficheros.length;i++) {
			if(ficheros[i].isDirectory()) {
				dirTmp=new File(destino+System.getProperty("file.separator")+ficheros[i].getName());
				if(!dirTmp.exists()) {
					if(!dirTmp.mkdir())
						return false;
				}
				if(!xcopy(ficheros[i].getAbsolutePath(), dirTmp.getAbsolutePath()))
					return false;
			} else
				copyFile(ficheros[i].getAbsolutePath(),destino+System.getProperty("file.separator")+ficheros[i].getName());
		}
		return true;
	}
}

private Util(){

}

public static String fileUrl(String s){
	String fileurl="";
	if(s.endsWith("/")){
		s=s.substring(0,s.lastIndexOf("/"));
		fileurl=s.substring(s.lastIndexOf("/")+1,s.length())+"/";
	}
	fileurl=s.substring(s.lastIndexOf("/")+1,s.length());
	return fileurl;
};

public static void copyFile(String sourceFile, String destinationFile) throws IOException{

    File inputFileObject = new File(sourceFile);
    File outputFileObject = new File(destinationFile);
    FileInputStream from = null;
    FileOutputStream to = null;
    try {
        // first make sure the source file exists, is a file, and is readable
        if (!inputFileObject.exists()) throw new IOException("FileCopy: " + "no such source file:" + sourceFile);
        if (!inputFileObject.isFile()) throw new IOException("FileCopy: " + "no such source file:" + sourceFile);
        if (!inputFileObject.canRead()) throw new IOException("FileCopy: " + "source file is unreadable: " + sourceFile);

        // then make sure an existing destination is a writeable file,
        // or else that its directory exists and is writeable
        if (outputFileObject.exists()) {
            if (!outputFileObject.isFile()) throw new IOException("FileCopy: " + "destination is not a file: " + destinationFile);

                DataInputStream response = new DataInputStream(System.in);
                if (!outputFileObject.canWrite()) throw new IOException("FileCopy: " + "destination file is unwriteable: " + destinationFile);
        } else {
            File parentOutputFileObject = getParentDir(outputFileObject);
            if (!parentOutputFileObject.exists()) throw new IOException("FileCopy: " + "destination directory doesn't exist: " +destinationFile);
            if (!parentOutputFileObject.canWrite()) throw new IOException("FileCopy: " + "destination directory is unwriteable: "+ destinationFile);
        }

        from = new FileInputStream(inputFileObject);
        to = new FileOutputStream(outputFileObject);
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = from.read(buffer)) != -1) to.write(buffer, 0, bytesRead); // write
    } finally {
        if (from != null) try {
            from.close();
        } catch (IOException e) {
            ;
        }
        if (to != null)
            try {
                to.close();
            } catch (IOException e) {
                ;
            }
    }
}

    /**
     * Gets the parent directory of a file.
     */
    private static File getParentDir(File fileObject) {
        String parentDirname = fileObject.getParent();
        if (parentDirname == null) {
            if (fileObject.isAbsolute()) return new File(File.separator);
            return new File(System.getProperty("user.dir"));
        }
        return new File(parentDirname);
    }


	/**
	 * Shortens a path by keeping its first and last elements and putting
	 * restring_str in place of the ones left out.
	 */
	public static String format_long_string(String path,String separator,int max_length,String restring_str){
		try {
			String begin="";
			String end="";
			String end_sep="";
			String begin_sep="";

			int chars_allowed=max_length-(separator+restring_str+separator).length();

			if(path.length()<=chars_allowed)
				return path;

			StringTokenizer st=new StringTokenizer(path,separator);
			Vector path_elements=new Vector();

			int n=st.countTokens();

			for(int i=0;i<n;i++){
				path_elements.add(st.nextToken());
			}

			int cur_element=0;
			int total_elements=n;
			while(true){
				begin+=separator+(String)path_elements.get(cur_element);
				cur_element++;

				if(cur_element==total_elements){
					break;
				}

				if(begin.length()+end.length()>=chars_allowed){
					break;
				}

				total_elements--;
				end=(String)path_elements.get(total_elements)+separator+end;

				if(cur_element>=total_elements)
					break;

				if(begin.length()+end.length()>=chars_allowed){
					break;
				}
				begin_sep=begin;
				end_sep=end;
			}

			if(end.length()>0){
				end=end.substring(0,end.length()-separator.length());
			}
			if(end_sep.length()>0){
				end_sep.substring(0,end_sep.length()-separator.length());
			}

			if(begin.length()>0){
				begin=begin.substring(separator.length(),begin.length());
			}
			if(begin_sep.length()>0){
				begin_sep.substring(separator.length(),begin_sep.length());
			}

			int size=begin.length()+end.length();

			String result="";

			if((size)>chars_allowed){
				if(end.length()>0){
					int remaining=chars_allowed-begin.length()-restring_str.length()-2*separator.length();
					if(end.length()>remaining && remaining>0){
						result=begin+separator+restring_str+separator+restring_str+end.substring(end.length()-remaining,end.length());
					}
					else{
						result=begin+separator+restring_str;
					}
				}
				else{
					int a=size/2-(size-chars_allowed)/2;
					int b=size/2+(size-chars_allowed)/2;

					result=begin.substring(1,a)+restring_str+begin.substring(b);
				}
			}
			else{
				result=begin+separator+restring_str+separator+end;
			}

				return result;
		}
		catch(Exception e){
		  System.err.println("Util.format_long_string: ");
		  e.printStackTrace();
		  return path;
		}
	}

	public static void main(String[] args) {
        System.err.println(Util.format_long_string("hola/que/tal/estamos", "/", 20, "..."));
        System.err.println(Util.format_long_string("hola/que/tal/eakl\u00f1dj\u00f1fljstamos", "/", 20, "..."));
        System.err.println(Util.format_long_string("", "/", 20, "..."));
    }

	public static void create_path(String store_path,int tries,boolean reescribir) throws WarningException {
		File path_of_store=new File(store_path);
        if (!path_of_store.exists()) {
            if (!create_dir(path_of_store,tries))
                throw new WarningException("Cannot create directory ("+tries+")");
        }
        else{
			if(reescribir){
                if(!deleteFile(store_path))
                    throw new WarningException("Can't delete directory");
                else{
                    if (!create_dir(path_of_store,tries))
                        throw new WarningException("Cannot re-create directory ("+tries+")");
                }

	        }
        }
	}

	public static boolean create_dir(File path_of_store,int tries){
        File val_dir=path_of_store;
        int test=0;
        while (test < tries && !path_of_store.mkdir()) {
            test++;
        }
        if (!val_dir.exists()) {
                return false;
        }
        return true;
	}

	public static String replace(String text, String reemplaza, String con_esto) {
		try {
			int idx = 0;
			int idx2 = -1;
			String resultado = "";
			while ((idx2 = text.indexOf(reemplaza, idx)) >= 0) {
				resultado += text.substring(idx, idx2) + (con_esto);
				idx = idx2 + reemplaza.length();
			}
			if (idx2 < text.length() - 1)
				resultado += text.substring(idx);

			return resultado;

		} catch (Exception e) {
			System.err.println("Util.replace (str, str, str) : ");
			System.err.println(e.getMessage());
			e.printStackTrace();
			return text;
		}
	}
}
