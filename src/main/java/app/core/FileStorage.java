/*
 * Reads and writes whole files under a directory, which defaults to the external storage root. The
 * constructor checks the external storage state once. One matching state enables reading and
 * writing, a second enables reading only, and any other state disables both. writeFile acts only
 * when both flags are set. readFile needs only the readable flag and decodes the bytes with a
 * charset name built by decode. The flags are not checked again, so a later change in storage
 * state goes unseen until a new instance is made.
 */
package app.core;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class FileStorage {
   private static final byte[] encodedBytes = {61, -71, 99, 49, 5, 9, -4, 9, -12, 2, -2, 22, 0, 5, 9, -4, 9, -12, 2, 2, -11, -22,
           14};
   private static int seed = 69;
   /**
    * Replaceable through setDirectory. It is not created until writeFile runs.
    */
   private File directory;
   private boolean readable = false;
   private boolean writable = false;

   public FileStorage() {
      String state = Environment.getExternalStorageState();
      byte stateIndex = -1;
      // hashCode only narrows the candidates. equals against the decoded state name confirms the
      // match, so a colliding hash cannot set stateIndex, which stays -1 for unknown states.
      switch(state.hashCode()) {
      case 1242932856:
         if(state.equals(decode(encodedBytes[9], encodedBytes[9] - 1, encodedBytes[9]).intern())) {
            stateIndex = 0;
         }
         break;
      case 1299749220:
         if(state.equals(decode(encodedBytes[4], encodedBytes[4] - 4, encodedBytes[4]).intern())) {
            stateIndex = 1;
         }
      }

      switch(stateIndex) {
      case 0:
         this.writable = true;
         this.readable = true;
         break;
      case 1:
         this.readable = true;
         this.writable = false;
         break;
      default:
         this.writable = false;
         this.readable = false;
      }

      this.directory = Environment.getExternalStorageDirectory();
   }

   // Decodes an obfuscated string from encodedBytes.
   private static String decode(int extraLength, int start, int offset) {
      int index = 18 - offset * 3;
      byte[] data = encodedBytes;
      int length = extraLength + 5;
      int position = 0;
      int value = start * 24 + 85;
      byte[] result = new byte[length];
      int last = length - 1;
      if(data == null) {
         value = last + index - 3;
      }

      while(true) {
         ++index;
         result[position] = (byte)value;
         if(position == last) {
            return new String(result, 0);
         }

         ++position;
         value = value + data[index] - 3;
      }
   }

   /**
    * Changes only where later reads and writes go. The storage flags stay as the constructor set
    * them.
    */
   public final void setDirectory(String path) {
      this.directory = new File(path);
   }

   /**
    * Returns silently when either flag is false or the directory cannot be made. mkdirs returns
    * false for an existing directory, so isDirectory lets the write go ahead. Write errors
    * propagate after the stream is closed in finally.
    */
   public final void writeFile(String name, byte[] data) throws IOException {
      if(this.readable && this.writable) {
         FileOutputStream stream = null;

         try {
            if(this.directory.mkdirs() || this.directory.isDirectory()) {
               File file = new File(this.directory, name);
               stream = new FileOutputStream(file);
               stream.write(data);
            }
         } finally {
            StringUtils.closeQuietly(stream);
         }
      }

   }

   /**
    * A missing or unreadable file raises an IOException, such as FileNotFoundException, and yields
    * "" after the stream is closed. An unsupported charset name raises
    * UnsupportedEncodingException.
    */
   public final String readFile(String name) throws UnsupportedEncodingException {
      byte[] buffer = new byte[1024];
      if(this.readable) {
         FileInputStream stream = null;

         try {
            File file = new File(this.directory, name);
            stream = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int read;
            // Copies in chunks of up to 1024 bytes until read returns -1, so files of any size are
            // collected whole.
            for(read = stream.read(buffer, 0, 1024); read != -1; read = stream.read(buffer, 0, 1024)) {
               output.write(buffer, 0, read);
            }

            buffer = output.toByteArray();
         } catch (IOException e) {
            return "";
         } finally {
            StringUtils.closeQuietly(stream);
         }
      }

      return new String(buffer, decode(encodedBytes[12], encodedBytes[12], encodedBytes[12]).intern());
   }
}
