/*
 * A named task that tells the owner's pushObserver to evict the entry for an index and ErrorCode2.
 * It then removes that index from currentPushRequests while holding the owner's lock, so the
 * removal is serialized with other code that synchronizes on the owner.
 */
package app.core;

class RemoveEntryTask2 extends NamedRunnable {
   final Connection owner;
   final int index;
   final ErrorCode2 key;

   RemoveEntryTask2(Connection owner, String name, Object[] args, int index, ErrorCode2 key) {
      super(name, args);
      this.owner = owner;
      this.index = index;
      this.key = key;
   }

   @Override
   public void execute() {
      this.owner.pushObserver.evict(this.index, this.key);
      synchronized(this.owner) {
         this.owner.currentPushRequests.remove(this.index);
      }
   }
}
