package melsadex.common.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.StringTokenizer;

public class connection {

    private int code=0;
    private String url="";
    private boolean connected=true;
    private String signature="";

    public connection(String[] args) {
        this.url=args[0];
        this.signature=args.length>1 ? args[1] : "\n";
        System.out.println(this.getUrl());
        System.out.println(this.getSignature());
        this.connected=connect();
    }
    
    public int testCodeRequest(){
        if(this.isIsConnected()){
            if(99<this.getCode()&&this.getCode()<200){
                return 1;
            }
            else if(199<this.getCode()&&this.getCode()<300){
                return 2;
            }
            else if(299<this.getCode()&&this.getCode()<400){
                return 3;
            }
            else if(399<this.getCode()&&this.getCode()<500){
                return 4;
            }
            else if(499<this.getCode()&&this.getCode()<600){
                return 5;
            }
        }
        return -1;
    }

    private boolean connect() {
        Socket s = null;
        try {
        // Construct a URL object from the configured url
        URL url = new URL(this.getUrl());
        String host = url.getHost();
        String filename = url.getFile();
        if (filename.equals("")) filename = "/";
        int port = url.getPort();
        if (port == -1) port = 80;

        //Set properties
        URLUtil.set_properties();
        // Connect to the remote host on the specified port
        s = TimedSocket.getSocket(host, port, 6000);
        // Wait no more than 10 seconds for response data
        s.setSoTimeout(10000);

        InputStream in = s.getInputStream();
        // Use data streams to read the data
        DataInputStream din = new DataInputStream(in);
        PrintStream ps = new PrintStream(s.getOutputStream());

        String token = "Host: " + host+ "\n"+this.getSignature();

        ps.print("GET " + filename +" HTTP/1.0\n"+token);

        String line = null;
        while (((line = din.readLine()) != null)) {
            if(line.compareTo("")==0){
               break;
            }
            else{
                int pos_double_point=line.indexOf(":");
                // the status line is the one without a colon
                if(pos_double_point==-1){  
                    StringTokenizer st = new StringTokenizer(line);
                    String http = st.nextToken();
                    String code = st.nextToken();
                    this.setCode(Integer.valueOf(code));
                    return true;
                }
            }  
        }
        return false;
    }// Print an error message if anything goes wrong.
        catch (InterruptedIOException e) {
            System.out.println("Remote host timed out");
        }
        catch (MalformedURLException e) {
            System.out.println("Invalid URL");
        }
        catch (SocketException e) {
            System.out.println("Socket exception");
        }
        catch (IOException e) {
            System.out.println("Network I/O error - " + e);
        }
        finally {
            try { if (s != null) s.close(); } catch (IOException e) { }
        }
        return false;
    }


    public static void main(String[] args) throws Exception {
        String argsss[]={"http://www.sample-host.example"};
        connection test=new connection(argsss);
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @return whether the connection succeeded
     */
    public boolean isIsConnected() {
        return connected;
    }

    /**
     * @param connected whether the connection succeeded
     */
    public void setIsConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @param signature the signature to set
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
    



}
