package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sync phase 6: fetches the dashboard JSON and hands it to DashboardParser and StyleSheetLoader.
 * Nothing escapes, so the sync goes on with its next phases whatever happens here.
 */
public final class DashboardLoader {

    public final void download(String url, String params) {
        HttpConnection connection = null;
        InputStream stream = null;
        try {
            connection = (HttpConnection) Connector.open(url + params);
            connection.setRequestProperty("User-Agent", "SMS2.0");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
            connection.setRequestProperty("X-SMS2-HardwareInfo-DeviceModel", AppUtils.platform);
            connection.setRequestProperty("X-SMS2-OSInfo-OSName", "J2ME");
            connection.setRequestProperty("X-SMS2-OSInfo-OSVersion", AppUtils.fullProfile);
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                stream = connection.openInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                int n;
                while ((n = stream.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, n);
                }
                String json = new String(bos.toByteArray(), "UTF-8");
                // No image archive comes with the dashboard, so no long local names are known.
                Hashtable fileNameIndex = new Hashtable();
                new DashboardParser(json, fileNameIndex, DocumentParser.urlCache).parseDashboards();
                new StyleSheetLoader(json, fileNameIndex).load();
            }
        } catch (Exception e) {
            System.out.println("Dashboard download : " + e.toString());
        } finally {
            try {
                stream.close();
            } catch (Exception e) { }
            try {
                connection.close();
            } catch (Exception e) { }
        }
    }
}
