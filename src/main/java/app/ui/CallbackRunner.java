/*
 * Runnable posted to the main thread that reports a failed image load to its ImageLoadCallback;
 * every kind value leads to onLoadFailed.
 */
package app.ui;

public final class CallbackRunner
implements Runnable {

   public final int kind;
   public final BitmapCallback callback;


   public CallbackRunner(int kind, BitmapCallback callback) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ((ImageLoadCallback)this.callback).onLoadFailed();
         return;
      default:
         ((ImageLoadCallback)this.callback).onLoadFailed();
         return;
      }
   }
}
