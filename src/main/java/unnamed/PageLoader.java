package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads a resource over HTTP into the byte cache
 */

public final class PageLoader {
    /**
     * Each loader has its own ByteCache; every instance reads and writes the same stores as AppUtils.cache.
     */
    private final ByteCache cache = new ByteCache();

    public final boolean ensureCached(String name, String url) {
        // A cached name skips the network; the key is name, but the fetch uses url.
        if (cache.fileExists(name)) {
            return true;
        }
        HttpConnection connection = null;
        DataInputStream dataInputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            connection = (HttpConnection)   Connector.open(url);
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("HTTP-Version",  "HTTP/1.0");
            // Any status other than 200 returns false without an exception.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {               
                bos = new ByteArrayOutputStream();
                dataInputStream = connection.openDataInputStream();
                byte[] arr = new byte[256];
                int add = 0;
                while ((add = dataInputStream.read(arr, 0, arr.length)) != -1) {
                    bos.write(arr, 0, add);
                }
                bos.flush(); 
                byte[] b = bos.toByteArray();
                if (b != null) {
                    cache.writeFile(b, name);
                    return true;
                }              
             } 
        } catch (Exception exc) { 
        	System.out.println(exc);
        } finally  {
            // Each close has its own try, since any of the three may still be null when an error
            // happens early.
            try {
                connection.close();
            } catch (Exception redundant) { }
            try {
                dataInputStream.close();
            } catch (Exception redundant) { }
            try {
                bos.close();
            } catch (Exception redundant) { }
        }       
        return false;
    }
}
