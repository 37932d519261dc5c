/*
 * Immutable ResponseBody holding the content type, length and source given to its constructor.
 * Each accessor returns its stored field unchanged, without reading or validating it.
 */
package app.core;

final class ResultHolder extends ResponseBody {
   final BufferSource body;
   final MediaType contentType;
   final long length;

   ResultHolder(MediaType contentType, long length, BufferSource body) {
      this.contentType = contentType;
      this.length = length;
      this.body = body;
   }

   @Override
   public MediaType contentType() {
      return this.contentType;
   }

   @Override
   public long contentLength() {
      return this.length;
   }

   @Override
   public BufferSource source() {
      return this.body;
   }
}
