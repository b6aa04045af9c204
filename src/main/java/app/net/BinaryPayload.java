/*
 * Holds a named piece of binary content for an upload, taken from either an InputStream or a File,
 * and reads it fully into a byte array on demand. When a stream is set it takes priority over the
 * file. The stream's bytes are cached after the first read, because that read consumes and closes
 * the stream.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryPayload{
    public String name;
    public String title;
    public String contentType="application/octet-stream";
    private InputStream inputStream;
    private byte[] streamBytes;
    private File file;

    public BinaryPayload(){

    }

    public BinaryPayload(String name,String title,File file,String contentType){
        this.name=name;
        this.title=title;
        this.file=file;
        this.contentType=contentType;
    }



    /**
     * Returns null on an I/O error. File content is read again on every call, while stream content
     * comes from the cache after the first successful read.
     */
    public byte[] readBytes(){
        if (inputStream != null && streamBytes != null) {
            return streamBytes;
        }
        InputStream input=null;
        ByteArrayOutputStream output=null;
        try {
            input = inputStream!= null ? inputStream : new FileInputStream(file);
            output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while (-1 != (n = input.read(buf))) {
                output.write(buf, 0, n);
            }
            byte[] data = output.toByteArray();
            // Only stream reads are cached, since a stream cannot be read twice.
            if (input == inputStream) {
                streamBytes = data;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(input != null){
                try {
                    // This also closes a stream the caller supplied.
                    input.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
            if(output!=null){
                try{
                    output.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    public void setInputStream(InputStream inputStream) {
        // Dropping the cache makes the next readBytes read the new stream.
        this.inputStream = inputStream;
        this.streamBytes = null;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
