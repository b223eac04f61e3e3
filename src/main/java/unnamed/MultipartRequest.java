package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A multipart/form-data body: each entry of params becomes a form field, then the file follows.
 * The boundary is the one SyncManager.postForm names in its Content-Type header.
 */
public final class MultipartRequest {
    private static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";

    public String url;

    public byte[] body;

    public MultipartRequest(String url, Hashtable params, String fileField, String fileName, String fileType,
            byte[] fileBytes) throws Exception {
        this.url = url;
        StringBuffer head = new StringBuffer();
        Enumeration keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            head.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                    + params.get(key) + "\r\n");
        }
        head.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + fileType + "\r\n\r\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.toString().getBytes());
        out.write(fileBytes);
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes());
        this.body = out.toByteArray();
        out.close();
    }
}
